/*
 * Receives NvsMediaFileConvertor events for one ReverseProcessor. On success it uses the temp
 * file's frame rates to choose between two routes: re-encode through CompileTimelineTask on the
 * main executor, or rename through RenameAndFinishTask on the io executor. Error code 1 leads to
 * cancellation and any other non-zero code to failure. Progress is forwarded to the processor's
 * listener.
 */
package g.p.k.i.c1.reverse;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsMediaFileConvertor;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;

import app.util.store.AppContext;
import app.log.AppLog;
import app.video.remake.task.ConvertParamsKt;


public final class ConvertorCallback implements NvsMediaFileConvertor.MeidaFileConvertorCallback {
    @Override
    public void notifyAudioMuteRage(long taskId, long startTime, long endTime) {
        // Do nothing
    }

    public final ReverseProcessor processor;

    @Override
    public void onFinish(long taskId, String srcFile, String dstFile, int errorCode) {
        switch (errorCode) {
            case 0:
                // On code 0 the frame rates are read from the processor's tempPath, not from the
                // dstFile argument.
                NvsStreamingContext context = this.processor.context;
                ConvertParamsKt.checkParams(context, srcFile, dstFile, "ReverseProcessor");

                NvsStreamingContext streamingContext = this.processor.context;
                String tempPath = this.processor.tempPath;
                NvsAVFileInfo avFileInfo = streamingContext.getAVFileInfo(tempPath);

                NvsRational imageRate = avFileInfo.getVideoStreamFrameRate(0);
                NvsRational maxFrameRate = avFileInfo.getVideoStreamMaxFrameRate(0);

                // Re-encode unless both frame rates are known, at most 30 fps and consistent.
                boolean needCompress = true;

                if (imageRate != null && maxFrameRate != null) {
                   int num = imageRate.num;
                   if (num > 0 && imageRate.den > 0 && maxFrameRate.num > 0 && maxFrameRate.den > 0) {
                      float imageFps = num * 1.0f / imageRate.den;
                      float maxFps = maxFrameRate.num * 1.0f / maxFrameRate.den;
                      float highestFps = Math.max(maxFps, imageFps);

                      // Example: 30/1 and a max of 60/1 give a highest rate of 60, which is above
                      // 30, so the file is compressed. 30/1 for both gives 30 with maxFps equal to
                      // imageFps, so the file is only renamed. 25/1 with a max of 24/1 is
                      // compressed because maxFps is lower.
                      needCompress = (highestFps > 30.f) || (maxFps < imageFps);
                   }
                }

                if (needCompress) {
                    AppLog.debug("ReverseProcessor", "need compress");
                    AppContext.MainHandlerHolder.instance.mainExecutor.execute(new CompileTimelineTask(this.processor));
                } else {
                    AppContext.MainHandlerHolder.instance.ioExecutor.execute(new RenameAndFinishTask(this.processor));
                }
                break;
            case 1:
                ReverseProcessor.notifyCancelled(this.processor);
                break;
            default:
                this.processor.notifyFailed();
                break;
        }
    }

    @Override
    public void onProgress(long taskId, float progress) {
        ReverseProcessor processor = this.processor;
        // The convertor's progress is forwarded unchanged; the compile step reports its own
        // progress through CompileListener.
        float fraction = progress / (float) 1;

        ProcessListener<ReverseProcessor> listener = processor.listener;
        if (listener != null) {
            listener.onProgress(processor, fraction);
        }
    }

    public ConvertorCallback(ReverseProcessor reverseProcessor) {
        this.processor = reverseProcessor;
    }
}
