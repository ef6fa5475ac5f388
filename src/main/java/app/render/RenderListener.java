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

    /** The names MaskBlendHelper calls: create, size change and draw of one frame. */
    default void onCreate(ObjectPool eglCore, int width, int height) {
        onInit(eglCore, width, height);
    }

    default void onSizeChanged(ObjectPool eglCore, int width, int height) {
        onResize(eglCore, width, height);
    }

    /** Draws the current frame into the bound surface (MaskLayerRenderer draws in onPause). */
    default void onDraw(ObjectPool eglCore) {
        onPause(eglCore);
    }
}
