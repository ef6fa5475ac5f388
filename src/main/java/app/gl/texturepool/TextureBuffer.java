/*
 * Immutable record of one pooled GL texture: its size, whether it is single-channel alpha or RGBA,
 * and its GL name. The pool matches idle records by size and format and finds in-use records by
 * name.
 */
package app.gl.texturepool;


public final class TextureBuffer {

    public final int width;

    public final int height;

    public final boolean isAlpha;

    public final int textureId;


    public TextureBuffer(int width, int height, boolean isAlpha, int textureId) {
        this.width = width;
        this.height = height;
        this.isAlpha = isAlpha;
        this.textureId = textureId;
    }

    /**
     * Equal only when all four fields match, so records of the same size with different texture
     * names stay distinct in list removal.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TextureBuffer)) {
            return false;
        }
        if (this.width != ((TextureBuffer) other).width) {
            return false;
        }

        if (this.height != ((TextureBuffer) other).height) {
            return false;
        }

        if (this.isAlpha != ((TextureBuffer) other).isAlpha) {
            return false;
        }
        return this.textureId == ((TextureBuffer) other).textureId;
    }

    /**
     * A 31-multiplier fold over all four fields. For example, width 2, height 3, alpha true and id
     * 5 give ((2·31+3)·31+1)·31+5 = 62501.
     */
    public int hashCode() {
        int result = Integer.hashCode(this.width) * 31;
        result = (result + Integer.hashCode(this.height)) * 31;
        result = (result + (isAlpha ? 1 : 0)) * 31;
        return Integer.hashCode(textureId) + result;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TextureBuffer(width=");
        sb.append(width);
        sb.append(", height=");
        sb.append(height);
        sb.append(", isAlpha=");
        sb.append(isAlpha);
        sb.append(", textureId=");
        sb.append(textureId);
        sb.append(')');
        return sb.toString();
    }

}
