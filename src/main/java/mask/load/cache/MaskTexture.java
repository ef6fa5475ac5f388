/*
 * Immutable value pairing a texture id with a mask mode and a key-frame flag.
 */
package mask.load.cache;

import com.eltator.library.base.utils.recognize.MASK_MODE;

import kotlin.jvm.internal.Intrinsics;

public final class MaskTexture {
    public final int textureId;
    public final MASK_MODE mode;
    public final boolean isKeyFrame;

    public MaskTexture(int texture, MASK_MODE maskMode, boolean keyFrame) {
        Intrinsics.checkNotNullParameter(maskMode, "maskMode");
        this.textureId = texture;
        this.mode = maskMode;
        this.isKeyFrame = keyFrame;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MaskTexture)) {
            return false;
        }
        MaskTexture maskTexture = (MaskTexture) obj;
        // Equality and hashCode both use all three fields, so equal textures hash alike. mode
        // cannot be null because the constructor checks it.
        return this.textureId == maskTexture.textureId && this.mode == maskTexture.mode && this.isKeyFrame == maskTexture.isKeyFrame;
    }

    @Override
    public int hashCode() {
        // Combines the fields as (id * 31 + mode hash) * 31, plus 1 for a key frame or 0
        // otherwise.
        return ((Integer.hashCode(this.textureId) * 31 + this.mode.hashCode()) * 31) + (this.isKeyFrame ? 1 : 0);
    }

    @Override
    public String toString() {
        return "Texture(texture=" + this.textureId + ", maskMode=" + this.mode + ", iFrame=" + this.isKeyFrame + ')';
    }
}
