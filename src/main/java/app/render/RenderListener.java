package app.render;

import android.graphics.Bitmap;

import app.pool.ObjectPool;

/**
 * EglRenderContext.release calls onRelease before the surface is recycled.
 */
public interface RenderListener {

    void onInit(ObjectPool eglCore, int width, int height);

    void onFrame(Bitmap tex);

    void onPause(ObjectPool eglCore);

    void onResize(ObjectPool eglCore, int width, int height);

    void onRelease(ObjectPool eglCore);
}
