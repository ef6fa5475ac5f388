/*
 * Shuts down a mask thumbnail thread: it closes the video and image processes, clears tasks,
 * resets the shared mask blender, stops the thread's looper, then posts EGL teardown to its effect
 * thread and stops that thread.
 */
package app.thumbnail.loader;

import android.os.Handler;

import app.video.bridge.MaskBlender;
import com.eltator.library.video.widget.seek.module.thumbnail.thumbnail.thread.MaskThumbnailHandlerThread;

import kotlin.jvm.internal.Intrinsics;

public final class ThreadReleaseTask implements Runnable {
    public final MaskThumbnailHandlerThread thread;

    public ThreadReleaseTask(MaskThumbnailHandlerThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        MaskThumbnailHandlerThread thread = this.thread;
        Intrinsics.checkNotNullParameter(thread, "this$0");
        thread.getVideoProcess().close();
        thread.getImageProcess().close();
        thread.getTaskQueue().clear();
        Object maskBlender = MaskBlender.instance.proxy.value;
        // Throws if the blender instance has not been created, before any handler or looper is
        // touched.
        Intrinsics.checkNotNull(maskBlender);
        ((MaskBlender) maskBlender).reset();
        // Removes every pending message and callback so nothing runs against the closed processes.
        thread.getMHandler().removeCallbacksAndMessages(null);
        thread.getMHandler().getLooper().quitSafely();
        EffectThread effectThread = thread.getMMaskThreads();
        Handler handler = effectThread.handler;
        if (handler != null) {
            handler.post(new EglReleaseTask(effectThread));
        }
        // The effect thread quits safely, so the EglReleaseTask already posted above still runs
        // first.
        effectThread.quitSafely();
        effectThread.handler = null;
    }
}
