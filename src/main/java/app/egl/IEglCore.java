package app.egl;

import app.pool.ObjectPool;

/**
 * An EGL display and context bound to one thread; the render executors draw into offscreen
 * surfaces made by it. Surfaces are passed around as plain objects (EGLSurface). As an
 * ObjectPool (the type the render listeners and filters take) it hands out and takes back those
 * surfaces.
 */
public interface IEglCore extends ObjectPool<Object> {

    Object createOffscreenSurface(int width, int height);

    void makeCurrent(Object surface);

    void releaseSurface(Object surface);

    void release();

    @Override
    default Object acquire(int width, int height) {
        return createOffscreenSurface(width, height);
    }

    @Override
    default void recycle(Object surface) {
        releaseSurface(surface);
    }

    @Override
    default void discard(Object surface) {
        releaseSurface(surface);
    }
}
