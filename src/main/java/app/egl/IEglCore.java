package app.egl;

/**
 * An EGL display and context bound to one thread; the render executors draw into offscreen
 * surfaces made by it. Surfaces are passed around as plain objects (EGLSurface).
 */
public interface IEglCore {

    Object createOffscreenSurface(int width, int height);

    void makeCurrent(Object surface);

    void releaseSurface(Object surface);

    void release();
}
