package app.render;

import app.pool.ObjectPool;

import java.nio.ByteBuffer;

public final class EglRenderContext {

    public final int width;
    public final int height;
    public final RenderListener render;
    public ObjectPool eglCore;
    public Thread glOwnerThread;
    public Object surface;
    public ByteBuffer buffer;

    /**
     * Sizes must be positive; eglCore, glOwnerThread, surface and buffer stay null until assigned.
     */
    public EglRenderContext(int width, int height, RenderListener render) {
        if (width <= 0) {
            throw new IllegalArgumentException("width must > 0");
        }
        if (height <= 0) {
            throw new IllegalArgumentException("height must > 0");
        }
        this.width = width;
        this.height = height;
        this.render = render;
    }

    public void checkThread(String msg) {
        final Thread current = Thread.currentThread();
        // While glOwnerThread is null every check fails, since the current thread is never null.
        if (!current.equals(glOwnerThread)) {
            throw new IllegalArgumentException(msg);
        }
    }

    public void release() {
        checkThread("should invoke release() on init() thread");
        // The listener releases first while eglCore is alive, then the surface is recycled before
        // eglCore itself is released.
        render.onRelease(eglCore);
        eglCore.recycle(surface);
        eglCore.release();
    }
}
