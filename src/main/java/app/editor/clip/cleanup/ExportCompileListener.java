/*
 * Base for export listeners that relay a streaming context's compile events to an ExportCallback.
 * startExport records the output path, marks compiling and registers this object for both callback
 * interfaces on getContext(); it does not itself start the compile. Progress, completion,
 * cancellation and failure are forwarded with that path. After success, the output file is deleted
 * when deletesExportedFile allows. Any context other than the shared singleton is handed to
 * resetContext once compiling ends.
 */
package app.editor.clip.cleanup;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

import app.video.effect.TimelineEditor;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 导出编译回调的抽象基类
 */
public abstract class ExportCompileListener implements NvsStreamingContext.CompileCallback2, NvsStreamingContext.CompileCallback {
    public final TimelineEditor videoOp;
    /**
     * Held weakly, so once the callback is collected every event below is dropped silently while
     * the compile continues.
     */
    public WeakReference<ExportCallback> exportCallbackRef;
    public String exportFilePath;
    /**
     * Guards against a second startExport while a compile is running; it is cleared by
     * stopCompile, completion and failure.
     */
    public boolean compiling;

    public ExportCompileListener(TimelineEditor videoOp, ExportCallback exportCallback) {
        Intrinsics.checkNotNullParameter(videoOp, "videoOp");
        Intrinsics.checkNotNullParameter(exportCallback, "exportCallback");
        this.videoOp = videoOp;
        exportCallbackRef = new WeakReference<>(exportCallback);
    }

    public final void startExport(String videoPath) {
        Intrinsics.checkNotNullParameter(videoPath, "videoPath");
        // A repeated call while compiling returns early, keeping the first path and callback
        // registrations.
        if (compiling) {
            return;
        }
        this.exportFilePath = videoPath;
        compiling = true;
        getContext().setCompileCallback2(this);
        getContext().setCompileCallback(this);
    }

    public final void stopCompile() {
        // Stops the context, then clears the flag so startExport is accepted again.
        getContext().stop();
        compiling = false;
    }

    /**
     * Removes both registrations from getContext(); startExport sets them again on its next
     * accepted call.
     */
    public void clearCompileCallbacks() {
        getContext().setCompileCallback2(null);
        getContext().setCompileCallback(null);
    }

    public abstract NvsStreamingContext getContext();

    /**
     * True for the temporary audio the auxiliary exporters compile for recognition.
     */
    public boolean deletesExportedFile() {
        // When this returns false, the compiled file is kept after onExportSuccess.
        return true;
    }

    public abstract void resetContext();

    @Override
    public void onCompileFinished(NvsTimeline timeline) {

    }

    @Override
    public void onCompileProgress(NvsTimeline timeline, int progress) {
        ExportCallback exportCallback = this.exportCallbackRef.get();
        if (exportCallback != null) {
            String filePath = this.exportFilePath;
            // A null path means an event arrived before startExport; this throws rather than
            // reporting a null path.
            if (filePath == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExportFilePath");
                throw null;
            }
            exportCallback.onExportProgress(filePath, progress);
        }
    }

    @Override
    public void onCompileCompleted(NvsTimeline timeline, boolean isCanceled) {
        // Cleared before any callback runs, so a callback may start a new export from inside this
        // method.
        compiling = false;
        // The engine passes true when the compile was cancelled; that is reported as a
        // cancellation, not a failure.
        if (!isCanceled) {
            ExportCallback exportCallback = this.exportCallbackRef.get();
            if (exportCallback != null) {
                String filePath = this.exportFilePath;
                if (filePath == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mExportFilePath");
                    throw null;
                }
                // A temporary export is deleted right after this returns, so the callback must
                // finish using it synchronously.
                exportCallback.onExportSuccess(filePath);
            }

            // 成功回调后删除导出的文件
            String exportPath = this.exportFilePath;
            // Unlike the check above, this one runs even with no callback, so a completion before
            // startExport always throws here.
            if (exportPath == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExportFilePath");
                throw null;
            }
            // Deletion happens even when the callback has been collected; the user's video
            // export is kept.
            File audioFile = new File(exportPath);
            if (deletesExportedFile() && audioFile.exists()) {
                audioFile.delete();
            }
        } else {
            ExportCallback exportCallback2 = this.exportCallbackRef.get();
            if (exportCallback2 != null) {
                String filePath = this.exportFilePath;
                if (filePath == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mExportFilePath");
                    throw null;
                }
                exportCallback2.onExportCancelled(filePath);
            }
        }
        NvsStreamingContext currentContext = NvsStreamingContext.getInstance();
        // Only an auxiliary context differs from the shared instance; the shared one is never
        // reset here.
        if (!Intrinsics.areEqual(getContext(), currentContext)) {
            resetContext();
        }
    }

    @Override
    public void onCompileFailed(NvsTimeline timeline) {
        compiling = false;
        ExportCallback exportCallback = this.exportCallbackRef.get();
        if (exportCallback != null) {
            String filePath = this.exportFilePath;
            if (filePath == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mExportFilePath");
                throw null;
            }
            // The engine's failure callback carries no exception, so null is passed.
            exportCallback.onExportFailed(filePath, null);
        }
        // Same cleanup as after completion: auxiliary contexts are reset even on failure.
        NvsStreamingContext currentContext = NvsStreamingContext.getInstance();
        if (!Intrinsics.areEqual(getContext(), currentContext)) {
            resetContext();
        }
    }

    public interface ExportCallback {
        /**
         * @param filePath 已导出的文件路径
         */
        void onExportSuccess(String filePath);

        /**
         *
         * @param filePath 已导出的文件路径
         * @param e 传入null
         */
        void onExportFailed(String filePath, Exception e);

        /**
         * @param filePath 已导出的文件路径
         * @param progress 导出进度
         */
        void onExportProgress(String filePath, int progress);

        /**
         * Called when the compile was cancelled.
         */
        void onExportCancelled(String filePath);
    }
}
