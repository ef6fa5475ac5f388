package app.mask.render.gl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import mask.gl.GlRenderThread;

/**
 * Fills a texture with a mask of one byte per pixel on an upload thread, waits for GL to finish,
 * hands the thread back and then calls back (which releases the waiting renderer).
 */
public class BufferUploadTask implements Runnable {
    public final int textureId;
    public final int width;
    public final int height;
    public final ByteBuffer buffer;
    public final GlRenderThread thread;
    public final Function0<Unit> callback;

    public BufferUploadTask(int textureId, int width, int height, ByteBuffer buffer, GlRenderThread thread, Function0<Unit> callback) {
        this.textureId = textureId;
        this.width = width;
        this.height = height;
        this.buffer = buffer;
        this.thread = thread;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            buffer.position(0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // Rows of one byte are not 4-byte aligned in general.
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, buffer);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glFinish();
        } finally {
            thread.markIdle();
            callback.invoke();
        }
    }
}
