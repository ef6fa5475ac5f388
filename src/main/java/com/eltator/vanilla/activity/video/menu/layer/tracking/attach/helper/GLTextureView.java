/*
 * The view listens to its own SurfaceTexture. When the texture becomes available it starts a
 * RenderThread for it, passes size changes on to that thread, and tells it to finish when the
 * texture is destroyed. The thread sets up EGL with the config and client version it reads at
 * start, calls onSurfaceCreated, then loops under a lock: in when-dirty mode it waits for a
 * request, calls onSurfaceChanged after a size change, then draws and swaps. Settings and requests
 * made before a surface exists are picked up when the thread reads them; the thread always asks
 * for its own first frame.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.attach.helper;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A TextureView that draws with OpenGL ES on its own render thread, the way GLSurfaceView does
 * for a SurfaceView: the client version and the config sizes are set before the renderer; render
 * mode 0 draws on requestRender only, 1 draws continuously. The view can be non-opaque, so the
 * drawing lies over what is beneath it.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    /** The renderer's calls, all on the render thread. */
    public interface GlTextureRenderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);
    }

    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    /**
     * This is the attribute key paired with clientVersion when the context is created; EGL10 has
     * no constant for it.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    /**
     * Goes with EGL_RENDERABLE_TYPE so that only configs able to host an ES 2 context are chosen.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;

    /**
     * Read once, when a render thread creates its context; a change takes effect only with the
     * next surface.
     */
    private int clientVersion = 2;
    /**
     * Red, green, blue, alpha, depth and stencil sizes in this order, matching the attribute list
     * in run; the default asks for 8 bits per colour channel, a 16-bit depth buffer and no
     * stencil.
     */
    private int[] configSpec = {8, 8, 8, 8, 16, 0};
    private GlTextureRenderer renderer;
    /**
     * The render thread reads this on each pass of its wait loop, so a change takes effect on the
     * next pass.
     */
    private int renderMode = RENDERMODE_CONTINUOUSLY;
    private RenderThread renderThread;

    public GLTextureView(Context context) {
        this(context, null);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextClientVersion(int version) {
        this.clientVersion = version;
    }

    public void setEGLConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
        this.configSpec = new int[]{red, green, blue, alpha, depth, stencil};
    }

    public void setRenderer(GlTextureRenderer renderer) {
        this.renderer = renderer;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        // This wakes a waiting thread, so a switch to continuous mode starts drawing without
        // another request.
        requestRender();
    }

    /** Asks for one more frame; in continuous mode frames come anyway. */
    public void requestRender() {
        // A local copy is taken because onSurfaceTextureDestroyed may null the field meanwhile;
        // with no thread the request is dropped.
        RenderThread thread = renderThread;
        if (thread != null) {
            thread.requestRender();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Each new surface gets a new thread, and the first size goes with it so that the first
        // frame reports it.
        renderThread = new RenderThread(surface, width, height);
        renderThread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        RenderThread thread = renderThread;
        if (thread != null) {
            thread.resize(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        RenderThread thread = renderThread;
        // The field is cleared before finish, so later requestRender and resize calls reach no
        // thread.
        renderThread = null;
        if (thread != null) {
            thread.finish();
        }
        // The render thread releases the surface texture once its EGL surface is gone.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private final class RenderThread extends Thread {
        private final SurfaceTexture surfaceTexture;
        private final Object lock = new Object();
        private int width;
        private int height;
        /**
         * Both flags start true, so even in when-dirty mode the first pass draws once and reports
         * the size.
         */
        private boolean sizeChanged = true;
        private boolean renderRequested = true;
        /**
         * Set only by finish, under the lock; it ends both the wait after a failed config and the
         * render loop.
         */
        private boolean done;

        RenderThread(SurfaceTexture surfaceTexture, int width, int height) {
            super("GLTextureView");
            this.surfaceTexture = surfaceTexture;
            this.width = width;
            this.height = height;
        }

        void requestRender() {
            synchronized (lock) {
                renderRequested = true;
                lock.notifyAll();
            }
        }

        /**
         * A resize also asks for a frame, so in when-dirty mode the new size is drawn at once.
         */
        void resize(int width, int height) {
            synchronized (lock) {
                this.width = width;
                this.height = height;
                sizeChanged = true;
                renderRequested = true;
                lock.notifyAll();
            }
        }

        void finish() {
            synchronized (lock) {
                done = true;
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl.eglInitialize(display, new int[2]);
            int[] attributes = {
                    EGL10.EGL_RED_SIZE, configSpec[0],
                    EGL10.EGL_GREEN_SIZE, configSpec[1],
                    EGL10.EGL_BLUE_SIZE, configSpec[2],
                    EGL10.EGL_ALPHA_SIZE, configSpec[3],
                    EGL10.EGL_DEPTH_SIZE, configSpec[4],
                    EGL10.EGL_STENCIL_SIZE, configSpec[5],
                    EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                    EGL10.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // With no matching config nothing is ever drawn, but the thread still waits for
            // finish, so the surface texture is released only after the view lets go of it.
            if (!egl.eglChooseConfig(display, attributes, configs, 1, count) || count[0] == 0) {
                egl.eglTerminate(display);
                synchronized (lock) {
                    while (!done) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            // An interrupt stops the wait early; the flag is set again before the
                            // texture is released.
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                }
                surfaceTexture.release();
                return;
            }
            EGLConfig config = configs[0];
            EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                    new int[]{EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL10.EGL_NONE});
            EGLSurface surface = egl.eglCreateWindowSurface(display, config, surfaceTexture, null);
            egl.eglMakeCurrent(display, surface, surface, context);
            GL10 gl = (GL10) context.getGL();
            // A renderer set after this point gets no onSurfaceCreated call from this thread;
            // later passes read the field again.
            GlTextureRenderer renderer = GLTextureView.this.renderer;
            if (renderer != null) {
                renderer.onSurfaceCreated(gl, config);
            }
            try {
                while (true) {
                    int frameWidth;
                    int frameHeight;
                    boolean changed;
                    synchronized (lock) {
                        // In continuous mode the condition is false at once, so frames follow one
                        // another without waiting.
                        while (!done && !renderRequested && renderMode == RENDERMODE_WHEN_DIRTY) {
                            lock.wait();
                        }
                        if (done) {
                            break;
                        }
                        // Flags and size are copied and cleared under the lock and used outside
                        // it, so calls from the view never wait for a frame; a request made during
                        // a frame sets the flag again and gives one more frame.
                        renderRequested = false;
                        changed = sizeChanged;
                        sizeChanged = false;
                        frameWidth = width;
                        frameHeight = height;
                    }
                    renderer = GLTextureView.this.renderer;
                    if (renderer == null) {
                        continue;
                    }
                    if (changed) {
                        renderer.onSurfaceChanged(gl, frameWidth, frameHeight);
                    }
                    renderer.onDrawFrame(gl);
                    // Presents the drawn frame on the TextureView's surface.
                    egl.eglSwapBuffers(display, surface);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                // This runs whether the loop ended by finish or by interrupt: the context is
                // unbound, the surface and context are destroyed, and the texture is released
                // last, since onSurfaceTextureDestroyed returned false.
                egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                egl.eglDestroySurface(display, surface);
                egl.eglDestroyContext(display, context);
                egl.eglTerminate(display);
                surfaceTexture.release();
            }
        }
    }
}
