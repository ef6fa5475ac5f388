/*
 * Per-thread reusable byte buffer that receives a bitmap's pixels.
 */
package app.recognize.save;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public final class MaskBufferPool {
    public ThreadLocal<ByteBuffer> buffers;

    public MaskBufferPool() {
        this.buffers = new ThreadLocal<>();
    }

    public final ByteBuffer acquireBuffer(Bitmap bmp) {
        ByteBuffer byteBuffer = this.buffers.get();
        // An existing buffer is reused if it holds at least the bitmap's byte count; otherwise a
        // new, exactly sized one replaces it for this thread.
        if (byteBuffer == null || byteBuffer.capacity() < bmp.getByteCount()) {
            byteBuffer = ByteBuffer.allocate(bmp.getByteCount());
            this.buffers.set(byteBuffer);
        }

        byteBuffer.position(0);
        bmp.copyPixelsToBuffer(byteBuffer);
        // Rewinding after the copy lets callers read the pixels from the start.
        byteBuffer.position(0);
        return byteBuffer;
    }
}
