/*
 * Delivers a decoded mask thumbnail: it stores the bitmap in the task's thumbnail set under the
 * task timestamp, then notifies the thread's listener with the same bitmap.
 */
package app.thumbnail.loader;

import android.graphics.Bitmap;

import app.thumbnail.task.ThumbnailFrameListener;
import app.thumbnail.task.model.ThumbnailMaskTask;
import com.eltator.library.video.widget.seek.module.thumbnail.thumbnail.thread.MaskThumbnailHandlerThread;

import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailPutTask implements Runnable {
    public final ThumbnailMaskTask task;
    public final Bitmap bitmap;
    public final MaskThumbnailHandlerThread thread;

    public ThumbnailPutTask(ThumbnailMaskTask task,
                            Bitmap bitmap,
                            MaskThumbnailHandlerThread thread) {
        this.task = task;
        this.bitmap = bitmap;
        this.thread = thread;
    }

    @Override
    public final void run() {
        ThumbnailMaskTask task = this.task;
        Bitmap bitmap = this.bitmap;
        MaskThumbnailHandlerThread thread = this.thread;
        Intrinsics.checkNotNullParameter(task, "$task");
        Intrinsics.checkNotNullParameter(thread, "this$0");
        // Stored before the listener runs, so a listener that reads the thumbnail set at this
        // timestamp finds the new bitmap; storing happens even when no listener is set.
        task.thumbnail.putThumbnail(task.timestamp, bitmap);
        ThumbnailFrameListener listener = thread.getListener();
        if (listener == null) return;
        // The bitmap is passed on unchecked, so a null here would reach the listener exactly as
        // the fail path's null does.
        listener.onFrameDecoded(task.thumbnail, task.timestamp, bitmap);
    }
}
