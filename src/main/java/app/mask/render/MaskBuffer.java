/*
 * Holder whose final fields pair a byte buffer of mask data with the reference width and height
 * that go with it.
 */
package app.mask.render;

import java.nio.ByteBuffer;

public final class MaskBuffer {

    public final ByteBuffer buffer;
    public final int width;
    public final int height;

    public MaskBuffer(ByteBuffer byteBuffer, int referenceWidth, int referenceHeight) {
        this.buffer = byteBuffer;
        this.width = referenceWidth;
        this.height = referenceHeight;
    }
}
