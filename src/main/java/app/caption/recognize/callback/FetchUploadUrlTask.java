/*
 * Runnable that asks the montage service for the multi-segment recognition result of one uploaded
 * object key and passes the reply back into its MultiClipCaptionRecognizer.
 */
package app.caption.recognize.callback;

import android.annotation.SuppressLint;

import app.core.net.ServiceFactory;
import app.core.VideoUtils;
import app.network.service.MontageApi;

public class FetchUploadUrlTask implements Runnable {
    public final MultiClipCaptionRecognizer recognizer;
    public final String objectKey;
    public final long startMillis;

    public FetchUploadUrlTask(MultiClipCaptionRecognizer recognizer, String objectKey, long startMillis) {
        this.recognizer = recognizer;
        this.objectKey = objectKey;
        this.startMillis = startMillis;
    }

    @SuppressLint("CheckResult")
    @Override
    public void run() {
        // The call is composed with the transformer built from the recognizer's activity. A result
        // goes to RecognizeResultConsumer with startMillis for timing, and an error goes to
        // PipelineErrorConsumer. The subscription is not kept, hence the CheckResult suppression.
        ServiceFactory.INSTANCE.create(MontageApi.class).getMultiSegmentRecoCaption(objectKey)
            .compose(VideoUtils.toRxTransformer(recognizer.activity))
            .subscribe(new RecognizeResultConsumer(this, startMillis), new PipelineErrorConsumer(this));
    }
}
