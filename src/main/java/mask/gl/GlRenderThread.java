package mask.gl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * A texture upload thread. It owns an EGL context shared with the renderer's context, so the
 * textures it fills are visible there, and a 1x1 pbuffer to make that context current. Once ready
 * it offers itself to the session's idle queue; each upload task offers it back when done.
 */
public final class GlRenderThread extends HandlerThread {
    public final EGLContext sharedContext;
    public final GlContextSession session;
    public volatile Handler handler;
    /** The same handler, under the name the texture composer uses. */
    public volatile Handler mHandler;
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLSurface surface = EGL14.EGL_NO_SURFACE;

    public GlRenderThread(EGLContext sharedContext, GlContextSession session) {
        super("MaskGlUpload");
        this.sharedContext = sharedContext;
        this.session = session;
    }

    @Override
    protected void onLooperPrepared() {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(display, version, 0, version, 1);
        int[] configAttribs = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, count, 0);
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        context = EGL14.eglCreateContext(display, configs[0], sharedContext, contextAttribs, 0);
        int[] surfaceAttribs = {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE};
        surface = EGL14.eglCreatePbufferSurface(display, configs[0], surfaceAttribs, 0);
        EGL14.eglMakeCurrent(display, surface, surface, context);
        Handler ready = new Handler(getLooper());
        handler = ready;
        mHandler = ready;
        session.idleThreads.offer(this);
    }

    /** Called by an upload task when it is done, so the next upload can take this thread. */
    public void markIdle() {
        session.idleThreads.offer(this);
    }

    @Override
    public void run() {
        super.run();
        // The looper has quit: the context and surface go with the thread.
        if (display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
        }
    }
}
