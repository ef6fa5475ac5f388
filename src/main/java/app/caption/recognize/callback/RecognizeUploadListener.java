/*
 * Upload callbacks for one converted clip in a multi-clip run. After a successful upload it builds
 * the OSS URL, stores it on the clip's converter info and posts it with the recognizer's caption
 * type to request a recognition task id. TaskIdConsumer receives the id together with that info.
 * Upload progress is ignored, since the bar is driven by elapsed time. A failure ends the whole
 * run with status 0 and is tracked with whichever exception details are present.
 */
package app.caption.recognize.callback;

import app.core.net.ServiceFactory;
import app.core.VideoUtils;
import app.log.AppLog;
import app.network.service.MontageApi;
import app.oss.OssManager;
import app.oss.UploadListener;
import app.track.impl.TrackerHub;

import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.vanilla.activity.video.menu.layer.caption.recognize.model.NvsConverterInfo;
import com.eltator.vanilla.ex.RecoCaptionException;
import com.eltator.vanilla.net.model.caption.recognizecaption.RecoCaptionUrlReq;

import java.util.HashMap;

public class RecognizeUploadListener implements UploadListener {
    public final MultiClipCaptionRecognizer recognizer;
    public final long startMillis;
    public final NvsConverterInfo convertInfo;

    public RecognizeUploadListener(MultiClipCaptionRecognizer recognizer, long startMillis, NvsConverterInfo convertInfo) {
        this.recognizer = recognizer;
        this.startMillis = startMillis;
        this.convertInfo = convertInfo;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String objectName) {
        AppLog.debug("onUploadSuccess", objectName);
        // Logged before the cancel check, so the upload time appears in the log even after a
        // cancel.
        recognizer.logBuilder.append("上传OSS耗时：").append(System.currentTimeMillis() - startMillis).append("ms  ").append("\n");
        if (recognizer.cancelled) {
            return;
        }
        // Endpoint and object name are simply concatenated.
        String url = OssManager.getInstance(recognizer.activity).getCredentials().getEndpoint() + objectName;
        RecoCaptionUrlReq recoCaptionUrlReq = new RecoCaptionUrlReq(url, RecognizeCaption.getTypeParam(recognizer.captionType));
        // The URL is kept on this clip's converter info, which is handed on to
        // TaskIdConsumer.
        convertInfo.ossUrl = url;
        // Start time for the task-id request, passed to TaskIdConsumer.
        long accessStart = System.currentTimeMillis();
        ServiceFactory.INSTANCE.create(MontageApi.class).postRecoCaptionUrl(recoCaptionUrlReq)
            .compose(VideoUtils.toRxTransformer(recognizer.activity))
            .subscribe(new TaskIdConsumer(recognizer, accessStart, convertInfo),
                new TaskIdErrorConsumer(recognizer));
    }

    @Override
    public void onProgress(long currentSize, long totalSize) {
    }

    @Override
    public void onFailure(String objectName, Exception clientException, Exception serviceException) {
        AppLog.debug("onUploadFail", objectName);
        // A single failed upload ends the whole run, even if other clips are still in progress.
        recognizer.onStatusChanged(recognizer.captionType, 0);
        HashMap<String, String> params = new HashMap<>();
        params.put("channel", "uploading");
        // Either exception may be null; only the present ones are added to the tracked values.
        if (clientException != null) {
            params.put("clientExcepion", clientException.toString());
        }
        if (serviceException != null) {
            params.put("serviceException", serviceException.toString());
        }
        TrackerHub.INSTANCE.trackValues("Auto_Subtitle_Id_Fail", params);

        RecoCaptionException ex = new RecoCaptionException("Type:uploading; " + objectName, null);
        TrackerHub.INSTANCE.trackError(ex);
    }
}
