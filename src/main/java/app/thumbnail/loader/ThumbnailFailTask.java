/*
 * Reports a failed mask thumbnail to the thread's listener as a decoded-frame callback carrying a
 * null bitmap.
 */
package app.thumbnail.loader;

import app.thumbnail.task.ThumbnailFrameListener;
import app.thumbnail.task.model.ThumbnailMaskTask;
import com.eltator.library.video.widget.seek.module.thumbnail.thumbnail.thread.MaskThumbnailHandlerThread;

import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailFailTask implements Runnable {
    public final ThumbnailMaskTask task;
    public final MaskThumbnailHandlerThread thread;

    public ThumbnailFailTask(MaskThumbnailHandlerThread thread, ThumbnailMaskTask task) {
        this.thread = thread;
        this.task = task;
    }

    @Override
    public final void run() {
        MaskThumbnailHandlerThread thread = this.thread;
        ThumbnailMaskTask task = this.task;
        Intrinsics.checkNotNullParameter(thread, "this$0");
        Intrinsics.checkNotNullParameter(task, "$task");
        ThumbnailFrameListener listener = thread.getListener();
        // With no listener registered the failure is dropped silently.
        if (listener == null) return;
        // A null bitmap is how the failure is signalled; the same callback carries the real bitmap
        // on success.
        listener.onFrameDecoded(task.thumbnail, task.timestamp, null);
    }
}
