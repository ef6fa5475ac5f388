/*
 * Runnable that fetches the recognition result for one object key on behalf of a
 * LegacyCaptionRecognizer. The reply is routed to consumers that keep the start time and the key.
 */
package app.caption.recognize.callback;

import android.annotation.SuppressLint;

import app.core.net.ServiceFactory;
import app.core.VideoUtils;
import app.network.service.MontageApi;

public class LegacyFetchUploadUrlTask implements Runnable {
    public final LegacyCaptionRecognizer recognizer;
    public final String objectKey;
    public final long startMillis;

    public LegacyFetchUploadUrlTask(LegacyCaptionRecognizer recognizer, String objectKey, long startMillis) {
        this.recognizer = recognizer;
        this.objectKey = objectKey;
        this.startMillis = startMillis;
    }

    @SuppressLint("CheckResult")
    @Override
    public void run() {
        // Unlike the multi-clip task, this calls getRecoCaptionResult and hands objectKey to the
        // success consumer as well. The returned subscription is dropped, as the CheckResult
        // suppression shows.
        ServiceFactory.INSTANCE.create(MontageApi.class).getRecoCaptionResult(objectKey)
            .compose(VideoUtils.toRxTransformer(recognizer.activity))
            .subscribe(new RecognizeWithTaskConsumer(this, startMillis, objectKey),
                new RecognizeErrorConsumer(this));
    }
}
