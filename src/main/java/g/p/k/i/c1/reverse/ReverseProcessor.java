/*
 * Reverses one video from srcPath into dstPath in two stages. An NvsMediaFileConvertor writes
 * tempPath, and ConvertorCallback then either renames that file or re-encodes it through a
 * timeline on an auxiliary streaming context. Each outcome handled here ends in notifyCancelled,
 * notifyFinished or notifyFailed, which delete the temp file, tell the listener and call release.
 * release marks the processor cancelled, stops and frees the context, cancels the convertor task
 * and frees the convertor.
 */
package g.p.k.i.c1.reverse;

import com.meicam.sdk.NvsMediaFileConvertor;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.eltator.library.base.utils.file.FileUtils;

import app.video.remake.task.ConvertParamsKt;
import app.util.store.AppContext;
import app.log.AppLog;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;


public final class ReverseProcessor implements Processor<ReverseProcessor> {
    public final String srcPath;
    public final String dstPath;
    public final NvsMediaFileConvertor convertor;
    public final NvsStreamingContext context;
    public final String tempPath;
    /**
     * The listener is optional; each notify method and each progress callback checks it for null
     * before calling it.
     */
    public ProcessListener<ReverseProcessor> listener;
    /**
     * Only CompileTimelineTask sets this. It stays null when the convertor output is just renamed,
     * a case ReleaseContextTask checks for.
     */
    public NvsTimeline timeline;
    public long taskId;
    /**
     * Only release sets this to true, so a compile callback that arrives after a terminal
     * notification takes the cancelled branch.
     */
    public boolean cancelled;

    public ReverseProcessor(String srcPath, String dstPath) {
        this.srcPath = srcPath;
        this.dstPath = dstPath;
        this.convertor = new NvsMediaFileConvertor();
        this.context = NvsStreamingContext.getInstance().createAuxiliaryStreamingContext(4);
        // Example: a dstPath of out.mp4 gives a tempPath of out.mp4_reverseTemp, next to the
        // destination.
        this.tempPath = Intrinsics.stringPlus(dstPath, "_reverseTemp");
    }

    public static final void notifyCancelled(ReverseProcessor processor) {
        FileUtils.deleteRecursively(new File(processor.tempPath));

        ProcessListener<ReverseProcessor> listener = processor.listener;
        if (listener != null) {
            listener.onCancel(processor);
        }

        processor.release();
    }

    public static final void notifyFinished(ReverseProcessor processor) {
        // After a rename the temp file is already gone, and after a compile it is the consumed
        // input, so deleting it here covers both success routes.
        FileUtils.deleteRecursively(new File(processor.tempPath));

        ProcessListener<ReverseProcessor> listener = processor.listener;
        if (listener != null) {
            listener.onFinish(processor);
        }

        processor.release();
    }

    public void release() {
        AppLog.debug("ReverseProcessor.release()", "invoke");

        this.cancelled = true;

        NvsStreamingContext context = this.context;
        if (context != null) {
            context.stop();
        }

        // The timeline release and context destruction are posted to the main handler and so run
        // after this method returns, while the cache clear below runs straight away.
        AppContext.MainHandlerHolder.instance.mainHandler.post(new ReleaseContextTask(this));

        NvsStreamingContext streamingContext = this.context;
        if (streamingContext != null) {
            streamingContext.clearCachedResources(true);
        }

        this.convertor.cancelTask(this.taskId);
        this.convertor.release();
    }

    public final void notifyFailed() {
        FileUtils.deleteRecursively(new File(this.tempPath));
        // Failure also removes any partial output at dstPath, which the cancel and finish paths
        // leave in place.
        FileUtils.deleteRecursively(new File(this.dstPath));

        ProcessListener<ReverseProcessor> listener = this.listener;
        if (listener != null) {
            // The failure code passed here is 0 whatever caused the failure.
            listener.onFail(this, 0);
        }

        this.release();
    }

    public final class CompileListener implements NvsStreamingContext.CompileCallback, NvsStreamingContext.CompileCallback2 {
        @Override
        public void onCompileCompleted(NvsTimeline timeline, boolean success) {
            NvsStreamingContext nvsContext = ReverseProcessor.this.context;
            ReverseProcessor processor = ReverseProcessor.this;
            ConvertParamsKt.checkParams(nvsContext, processor.tempPath, processor.dstPath, "ReverseProcessor");

            // Neither branch deletes dstPath; cancelled only chooses whether the listener hears
            // onCancel or onFinish.
            if (ReverseProcessor.this.cancelled) {
                notifyCancelled(ReverseProcessor.this);
            } else {
                notifyFinished(ReverseProcessor.this);
            }
        }

        @Override
        public void onCompileFailed(NvsTimeline timeline) {
            ReverseProcessor.this.notifyFailed();
        }

        @Override
        public void onCompileFinished(NvsTimeline timeline) {
            NvsStreamingContext context = ReverseProcessor.this.context;
            ReverseProcessor processor = ReverseProcessor.this;
            ConvertParamsKt.checkParams(context, processor.tempPath, processor.dstPath, "ReverseProcessor");

            if (ReverseProcessor.this.cancelled) {
                notifyCancelled(ReverseProcessor.this);
                return;
            }

            notifyFinished(ReverseProcessor.this);
        }

        @Override
        public void onCompileProgress(NvsTimeline timeline, int progress) {
            ReverseProcessor processor = ReverseProcessor.this;
            // Compilation covers the second half of the overall progress.
            float fraction = 0.5f + (progress * 1.0f / 100) / 2;

            ProcessListener<ReverseProcessor> listener = processor.listener;
            if (listener != null) {
                listener.onProgress(processor, fraction);
            }
        }

        public CompileListener() {
        }
    }
}
