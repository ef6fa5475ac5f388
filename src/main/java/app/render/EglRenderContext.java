package app.render;

import app.egl.IEglCore;

import java.nio.ByteBuffer;

public final class EglRenderContext {

    public final int width;
    public final int height;
    public final RenderListener render;
    public IEglCore mEglCore;
    public Thread mThread;
    public Object mEglSurface;
    public ByteBuffer mBitmapBuffer;

    /**
     * Sizes must be positive; mEglCore, mThread, mEglSurface and mBitmapBuffer stay null until
     * assigned.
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
        // While mThread is null every check fails, since the current thread is never null.
        if (!current.equals(mThread)) {
            throw new IllegalArgumentException(msg);
        }
    }

    public void release() {
        checkThread("should invoke release() on init() thread");
        // The listener releases first while mEglCore is alive, then the surface is recycled before
        // mEglCore itself is released.
        render.onRelease(mEglCore);
        mEglCore.recycle(mEglSurface);
        mEglCore.release();
    }
}
