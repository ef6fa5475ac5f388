/*
 * Uploads the audio of one converted clip for the multi-clip recognizer; clipKey identifies the
 * clip's entry in the recognizer's convertInfos map. Like the legacy upload, it waits up to 15
 * seconds for fresh object-storage credentials when the current ones are invalid, sets stage 3 and
 * names the object by the MD5 string of the file's absolute path. The upload task is stored on
 * that clip's NvsConverterInfo, and a RecognizeUploadListener holding the same info and the upload
 * start time receives the result, which keeps each clip's upload tied to its own entry.
 */
package app.caption.recognize.callback;

import com.eltator.vanilla.activity.video.menu.layer.caption.recognize.model.NvsConverterInfo;
import com.eltator.vanilla.ex.RecoCaptionException;
import com.eltator.vanilla.oss.OssUploader;
import com.eltator.vanilla.oss.UploadObject;

import app.core.VideoUtils;
import app.tordevia.BlockingFuture;
import app.oss.OssManager;
import app.stat.event.SubtitleReportHolder;
import app.track.impl.TrackerHub;
import app.video.util.VideoUtilsKt;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class ClipAudioUploadTask implements Runnable {
    public final MultiClipCaptionRecognizer presenter;
    public final long clipKey;
    public final File audioFile;

    public ClipAudioUploadTask(MultiClipCaptionRecognizer presenter, long clipKey, File audioFile) {
        this.presenter = presenter;
        this.clipKey = clipKey;
        this.audioFile = audioFile;
    }

    @Override
    public void run() {
        final MultiClipCaptionRecognizer captionRecognizer = this.presenter;
        final long clipKey = this.clipKey;
        final File audioFile = this.audioFile;
        try {
            OssManager ossManager = OssManager.getInstance(captionRecognizer.activity);
            if (!ossManager.isCredentialValid()) {
                Future<Object> fetchCredential = VideoUtilsKt.fetchAsync(captionRecognizer.activity);
                TimeUnit seconds = TimeUnit.SECONDS;
                ((BlockingFuture) fetchCredential).get(15, seconds);
            }
            captionRecognizer.stage = 3;
            final long mAudiosEndTime = System.currentTimeMillis();
            // clipKey is boxed to Long to match the map keys. A missing entry reports status 0 for
            // the current caption type, with no cancelled check, no "uploading" report and no
            // upload.
            NvsConverterInfo converterInfo = captionRecognizer.convertInfos.get(Long.valueOf(clipKey));
            if (converterInfo == null) {
                captionRecognizer.onStatusChanged(captionRecognizer.captionType, 0);
            } else {
                final NvsConverterInfo converterInfo1 = converterInfo;
                String absolutePath = audioFile.getAbsolutePath();
                String absoluteFilePath = VideoUtils.md5String(absolutePath);
                converterInfo1.ossAsyncTask = new OssUploader().upload(captionRecognizer.activity, OssManager.getInstance(captionRecognizer.activity), absoluteFilePath, new UploadObject(absolutePath, UploadObject.UploadMIME.AUDIO), true, new RecognizeUploadListener(captionRecognizer, mAudiosEndTime, converterInfo1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only the status change depends on cancelled; the report and the error tracking
            // always happen in this branch.
            if (!captionRecognizer.cancelled) {
                captionRecognizer.onStatusChanged(captionRecognizer.captionType, 0);
            }
            SubtitleReportHolder.reporter.report("uploading");
            TrackerHub.trackError(new RecoCaptionException("Type:uploading; ", e));
        }
    }
}
