/*
 * Holds a user count and a list of texture records for one EGL context. The texture pool keeps one
 * instance per context for idle textures and another for textures in use. Equality and hashing
 * cover both fields.
 */
package app.gl.texturepool;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class EglTextureBuffer {

    public int count;

    public final List<TextureBuffer> buffers;


    public EglTextureBuffer() {
        this(0, null, 3);
    }

    /**
     * Bit 0 of mask forces count to 1 and bit 1 replaces list with a new empty ArrayList, so mask
     * 3 gives count 1 and an empty list whatever else is passed. With bit 1 clear, a null list is
     * rejected.
     */
    public EglTextureBuffer(int count, List list, int mask) {
        if ((mask & 0x1) != 0) {
            count = 1;
        }
        if ((mask & 0x2) != 0) {
            list = new ArrayList();
        }
        Intrinsics.checkNotNullParameter(list, "buffers");
        this.count = count;
        this.buffers = (List<TextureBuffer>) list;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EglTextureBuffer)) {
            return false;
        }

        if (count != ((EglTextureBuffer) other).count) {
            return false;
        }

        if (!Intrinsics.areEqual(buffers, ((EglTextureBuffer) other).buffers)) {
            return false;
        }
        return true;
    }

    /**
     * An empty list hashes to 1, so count 1 with no buffers gives 1 + 31 = 32.
     */
    public int hashCode() {
        return buffers.hashCode() + Integer.hashCode(count) * 31;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("EglTextureBuffer(count=");
        sb.append(count);
        sb.append(", buffers=");
        sb.append(buffers);
        sb.append(')');
        return sb.toString();
    }

}
