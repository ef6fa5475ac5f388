/*
 * Uploads one bitmap into an already created GL texture on a GlRenderThread, whose current context
 * shares objects with the renderer's context. It sets the texture's filtering and wrapping, fills
 * mip level 0 from the bitmap and waits for GL to finish. The thread then goes back to its
 * session's idle queue before the callback runs.
 */
package mask.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Fills a texture with a bitmap on an upload thread, waits for GL to finish, hands the thread back
 * and then calls back (which releases the waiting renderer).
 */
public class BitmapUploadTask implements Runnable {
    public final int textureId;
    public final Bitmap bitmap;
    public final GlRenderThread thread;
    public final Function0<Unit> callback;

    public BitmapUploadTask(int textureId, Bitmap bitmap, GlRenderThread thread, Function0<Unit> callback) {
        this.textureId = textureId;
        this.bitmap = bitmap;
        this.thread = thread;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The finally block makes sure the thread returns to the idle queue and the callback fires
        // even if a GL call throws, so a waiting renderer is not left blocked.
        try {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // Linear filtering without mipmaps plus clamp-to-edge wrapping is what OpenGL ES 2.0
            // needs to sample a texture whose sides are not powers of two.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // glFinish blocks until the upload is complete, so the other context reads finished
            // pixels once the callback has run.
            GLES20.glFinish();
        } finally {
            // The thread is offered back before the callback, so the renderer it releases can take
            // this thread again straight away.
            thread.markIdle();
            callback.invoke();
        }
    }
}
