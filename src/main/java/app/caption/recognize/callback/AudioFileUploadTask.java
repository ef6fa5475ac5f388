/*
 * Uploads one extracted audio file for the legacy recognizer. When the object-storage credentials
 * are not valid, it first blocks on an asynchronous credential fetch for up to 15 seconds. It then
 * sets stage 3 and starts an upload whose object key is the MD5 string of the file's absolute
 * path. The returned task goes into the recognizer's uploadTask field, and a LegacyUploadListener,
 * built with the upload start time, receives the outcome.
 */
package app.caption.recognize.callback;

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

public final class AudioFileUploadTask implements Runnable {
    public final LegacyCaptionRecognizer presenter;
    public final File audioFile;

    public AudioFileUploadTask(LegacyCaptionRecognizer presenter, File audioFile) {
        this.presenter = presenter;
        this.audioFile = audioFile;
    }

    @Override
    public void run() {
        final LegacyCaptionRecognizer captionRecognizer = this.presenter;
        final File audioFile = this.audioFile;
        try {
            OssManager ossManager = OssManager.getInstance(captionRecognizer.activity);
            if (!ossManager.isCredentialValid()) {
                // The fetch result is discarded; only the wait matters. Anything the wait throws
                // lands in the catch below, before stage 3 is set and before any upload starts.
                Future<Object> fetchCredential = VideoUtilsKt.fetchAsync(captionRecognizer.activity);
                TimeUnit seconds = TimeUnit.SECONDS;
                ((BlockingFuture) fetchCredential).get(15, seconds);
            }
            captionRecognizer.stage = 3;
            final long startUploadTime = System.currentTimeMillis();
            String absolutePath = audioFile.getAbsolutePath();
            // Hashing the path gives the same object key whenever the same file path is uploaded.
            String absoluteFilePath = VideoUtils.md5String(absolutePath);
            captionRecognizer.uploadTask = new OssUploader().upload(captionRecognizer.activity, OssManager.getInstance(captionRecognizer.activity), absoluteFilePath, new UploadObject(absolutePath, UploadObject.UploadMIME.AUDIO), true, new LegacyUploadListener(captionRecognizer, startUploadTime));
        } catch (Exception e) {
            e.printStackTrace();
            // Status 0 is skipped after cancellation, but the "uploading" report and the error
            // tracking below run either way.
            if (!captionRecognizer.cancelled) {
                captionRecognizer.onStatusChanged(0, 0);
            }
            SubtitleReportHolder.reporter.report("uploading");
            TrackerHub.trackError(new RecoCaptionException("Type:uploading; ", e));
        }
    }
}
