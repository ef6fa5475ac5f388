/*
 * Upload callbacks for one legacy recognition run. Once the audio reaches OSS, the public URL is
 * built from the credential endpoint and posted to the service to get a recognition task id, which
 * TaskIdResultConsumer handles. Upload progress is forwarded as a percentage, and a failure is
 * reported, tracked and sent to the recognizer as status 0.
 */
package app.caption.recognize.callback;

import app.core.net.ServiceFactory;
import app.core.VideoUtils;
import app.log.AppLog;
import app.network.service.MontageApi;
import app.oss.OssManager;
import app.oss.UploadListener;
import app.stat.event.SubtitleReportHolder;
import app.track.impl.TrackerHub;

import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.vanilla.ex.RecoCaptionException;
import com.eltator.vanilla.net.model.caption.recognizecaption.RecoCaptionUrlReq;

/**
 * Same upload flow for LegacyCaptionRecognizer. Type 0 is fixed for status, progress and the request.
 */
public class LegacyUploadListener implements UploadListener {
    public final LegacyCaptionRecognizer recognizer;
    public final long startMillis;

    public LegacyUploadListener(LegacyCaptionRecognizer recognizer, long startMillis) {
        this.recognizer = recognizer;
        this.startMillis = startMillis;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String objectName) {
        AppLog.debug("onUploadSuccess", objectName);
        // Upload time is appended before the cancel check, so it is logged even for a run that was
        // cancelled meanwhile.
        recognizer.timingLog.append("上传OSS耗时：").append(System.currentTimeMillis() - startMillis).append("ms  ").append("\n");
        if (recognizer.cancelled) {
            return;
        }
        // Plain string concatenation of endpoint and object name; no separator is inserted.
        String url = OssManager.getInstance(recognizer.activity).getCredentials().getEndpoint() + objectName;
        RecoCaptionUrlReq recoCaptionUrlReq = new RecoCaptionUrlReq(url, RecognizeCaption.getTypeParam(0));
        // Start of the task-id request, so TaskIdResultConsumer can time the round trip.
        long accessStart = System.currentTimeMillis();
        ServiceFactory.INSTANCE.create(MontageApi.class).postRecoCaptionUrl(recoCaptionUrlReq)
            .compose(VideoUtils.toRxTransformer(recognizer.activity))
            .subscribe(new TaskIdResultConsumer(recognizer, accessStart),
                new IdErrorConsumer(recognizer));
    }

    @Override
    public void onProgress(long currentSize, long totalSize) {
        // Byte count as a percentage, e.g. 512 of 2048 bytes gives 25. The recognizer then caps
        // what it passes on.
        recognizer.onCountChanged(0, (int) ((float) currentSize / totalSize * 100f));
    }

    @Override
    public void onFailure(String objectName, Exception clientException, Exception serviceException) {
        AppLog.debug("onUploadFail", objectName);
        // Status 0 is the upload-failure status; the report label and the tracked exception both
        // use "uploading".
        recognizer.onStatusChanged(0, 0);
        SubtitleReportHolder.INSTANCE.report("uploading");
        RecoCaptionException ex = new RecoCaptionException("Type:uploading; " + objectName, null);
        TrackerHub.INSTANCE.trackError(ex);
    }
}
