/*
 * Value object carrying the texture id and flip flag that ImageRenderer reads on each draw;
 * equality and hashing use both fields.
 */
package app.tracking.depth;

import androidx.annotation.NonNull;

public final class TextureRenderContext {

    public int texture;
    public boolean isUpsideDown;

    /**
     * Bit 2 of {@code defaults} makes {@code isUpsideDown} default to false.
     */
    public TextureRenderContext(int texture, boolean isUpsideDown, int defaults) {
        // Only the bit with value 2 is checked; all other bits are ignored.
        boolean upsideDown = (defaults & 2) != 0 ? false : isUpsideDown;
        this.texture = texture;
        this.isUpsideDown = upsideDown;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TextureRenderContext)) {
            return false;
        }
        TextureRenderContext other = (TextureRenderContext) o;
        if (texture != other.texture) {
            return false;
        }
        return isUpsideDown == other.isUpsideDown;
    }

    @Override
    public int hashCode() {
        // Example: texture 5, upside down gives 5 × 31 + 1 = 156.
        int result = Integer.hashCode(texture) * 31;
        return result + (isUpsideDown ? 1 : 0);
    }

    @NonNull
    @Override
    public String toString() {
        return "TextureRenderContext(tex=" + texture + ", IsUpsideDown=" + isUpsideDown + ')';
    }
}
