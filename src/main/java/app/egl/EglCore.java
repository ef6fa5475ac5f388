/*
 * Sets up an EGL display, config and GLES 2 context once in the constructor, and throws if any
 * step fails. Later calls create pbuffer surfaces with that config, bind them together with the
 * context to the calling thread, and destroy them. release unbinds and tears everything down. The
 * display and context fields are shared by all methods, so surfaces must be made and bound between
 * construction and release.
 */
package app.egl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * GLES 2 EGL context on the default display, shared with {@code sharedContext} when given.
 * Flag 1 (FLAG_RECORDABLE, as the callers note) asks for a config that can feed a video encoder.
 */
public final class EglCore implements IEglCore {
    public static final int FLAG_RECORDABLE = 1;
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    /**
     * release compares display with EGL_NO_DISPLAY to decide whether there is anything to
     * terminate.
     */
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLConfig config;

    public EglCore(EGLContext sharedContext, int flags) {
        if (sharedContext == null) {
            sharedContext = EGL14.EGL_NO_CONTEXT;
        }
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        int[] version = new int[2];
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            display = EGL14.EGL_NO_DISPLAY;
            throw new RuntimeException("unable to initialize EGL14");
        }
        // The EGL_NONE, 0 pair is a spare slot. Without the flag, the first EGL_NONE ends the list
        // and the pair is ignored. With it, indices 10 and 11 of the 13 entries become the
        // recordable attribute and 1.
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE, 0,
                EGL14.EGL_NONE
        };
        if ((flags & FLAG_RECORDABLE) != 0) {
            attribs[attribs.length - 3] = EGL_RECORDABLE_ANDROID;
            attribs[attribs.length - 2] = 1;
        }
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Only one config is asked for; a count of 0 means nothing matched, even when the call
        // itself succeeds.
        if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] <= 0) {
            throw new RuntimeException("unable to find a GLES2 EGLConfig");
        }
        config = configs[0];
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        // Client version 2 matches the ES2 renderable bit; a shared context lets this context use
        // the other's textures.
        context = EGL14.eglCreateContext(display, config, sharedContext, contextAttribs, 0);
        // eglCreateContext reports failure through eglGetError rather than throwing, so the error
        // is checked here.
        checkEglError("eglCreateContext");
    }

    @Override
    public Object createOffscreenSurface(int width, int height) {
        int[] surfaceAttribs = {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE};
        // A pbuffer is an offscreen surface of width by height pixels, made with this context's
        // config.
        EGLSurface surface = EGL14.eglCreatePbufferSurface(display, config, surfaceAttribs, 0);
        checkEglError("eglCreatePbufferSurface");
        if (surface == null) {
            throw new RuntimeException("surface was null");
        }
        return surface;
    }

    @Override
    public void makeCurrent(Object surface) {
        EGLSurface eglSurface = (EGLSurface) surface;
        // The same surface is bound for both drawing and reading.
        if (!EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    @Override
    public void releaseSurface(Object surface) {
        EGL14.eglDestroySurface(display, (EGLSurface) surface);
    }

    @Override
    public void release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            // The context is unbound from this thread before it is destroyed; eglReleaseThread
            // then frees the thread's EGL state before the display is terminated.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }
        // With the fields reset, a second release call skips the teardown.
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        config = null;
    }

    private static void checkEglError(String msg) {
        int error = EGL14.eglGetError();
        if (error != EGL14.EGL_SUCCESS) {
            // The EGL error code is shown in hex.
            throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }
}
