/*
 * Tears down the effect thread's EGL state on that thread: it calls the processor's start(),
 * unbinds and destroys the EGL surface and context, terminates the display, then resets the
 * processor. It is posted to the effect thread's handler by the loader release tasks.
 */
package app.thumbnail.loader;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import app.log.AppLog;
import kotlin.jvm.internal.Intrinsics;

public final class EglReleaseTask implements Runnable {
    public final EffectThread thread;

    public EglReleaseTask(EffectThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        EffectThread thread = this.thread;
        Intrinsics.checkNotNullParameter(thread, "this$0");
        // The recorder's start() cleans up its render core, and reset() drops the effect.
        thread.processor.start();
        // Each EGL handle is read and checked before use; an unset one throws an
        // uninitialized-property exception and the teardown stops there.
        EGLDisplay display = thread.eglDisplay;
        if (display == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEglDisplay");
            throw null;
        }
        EGLSurface surface = thread.eglSurface;
        if (surface == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEglSurface");
            throw null;
        }
        // The context is unbound from this thread first, because EGL defers destroying a surface
        // or context that is still current until it is released.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(display, surface);
        EGLDisplay display2 = thread.eglDisplay;
        if (display2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEglDisplay");
            throw null;
        }
        EGLContext context = thread.eglContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEglContext");
            throw null;
        }
        // Destroying the context before terminating the display lets the terminate release
        // everything tied to that display.
        EGL14.eglDestroyContext(display2, context);
        EGL14.eglTerminate(display2);
        thread.processor.reset();
        AppLog.debug("EffectTH", "release");
    }
}
