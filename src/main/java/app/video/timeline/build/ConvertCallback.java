/*
 * Bridges a media file convertor's callbacks to a ConvertListener, forwarding progress events and
 * splitting the single finish event into success or failure.
 */
package app.video.timeline.build;

import com.meicam.sdk.NvsMediaFileConvertor;

public class ConvertCallback implements NvsMediaFileConvertor.MeidaFileConvertorCallback {
    public final ConvertListener listener;
    public final NvsMediaFileConvertor convertor;

    public ConvertCallback(ConvertListener listener, NvsMediaFileConvertor convertor) {
        this.listener = listener;
        this.convertor = convertor;
    }

    @Override
    public void onProgress(long taskId, float progress) {
        if (listener != null) {
            listener.onProgress(taskId, progress);
        }
    }


    @Override
    public void onFinish(long taskId, String inputPath, String outputPath, int errorCode) {
        if (listener != null) {
            if (errorCode == 0) {
                listener.onSuccess(taskId, inputPath, outputPath, errorCode);
            } else {
                listener.onFailure(taskId, inputPath, outputPath, errorCode);
            }
        }
        if (convertor != null) {
            convertor.setMeidaFileConvertorCallback(null, false);
        }
    }

    @Override
    public void notifyAudioMuteRage(long start, long end, long longVal) {

    }
}
