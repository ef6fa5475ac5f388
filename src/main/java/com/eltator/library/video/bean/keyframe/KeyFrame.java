/*
 * Stores one keyframe's visual state for a clip: a transform matrix, an opacity, twelve
 * colour-adjust values and an overlay. Each adjust setter and the opacity setter writes its field
 * and then, when a clip is attached, marks that clip ADJUST_DIRTY or OPACITY_DIRTY. The keyframe
 * registers itself as listener on its own matrix copy, and onMatrixChanged marks the attached clip
 * MATRIX_DIRTY. The clip and matrix fields are transient, so after Java deserialization both are
 * null until setMClip and setMatrix are called again. clone copies all values into a new keyframe
 * bound to a given clip.
 */
package com.eltator.library.video.bean.keyframe;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.clip.OnMatrixChangedListener;
import com.eltator.library.video.bean.flag.ClipDirtyFlag;
import com.eltator.library.video.bean.overlay.Overlay;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class KeyFrame implements Serializable, OnMatrixChangedListener {

    /**
     * Set through setOverlay, so after construction it is never null.
     */
    private Overlay mOverlay;

    // region matrix部分
    private float opacity;

    /**
     * Clip that receives dirty flags; while it is null, setters only store their values.
     */
    private transient Clip mClip;

    /**
     * A new ClipMatrix built from the one handed to setMatrix, not the caller's object itself.
     */
    private transient ClipMatrix mMatrix;
    // endregion matrix部分

    // region adjusts部分
    private float adjustContrast;

    private float adjustBrightness;

    private float adjustSaturation;

    private float adjustSharpness;

    private float adjustDarkAngle;

    private float adjustTemperature;

    private float adjustTint;

    private float adjustHighlight;

    private float adjustShadow;

    private float adjustBlackPoint;

    private float adjustReddening;

    private float adjustExposure;
    // endregion adjusts部分

    // region clone
    public final KeyFrame clone(Clip clip) {
        // The argument order follows the constructor, which takes brightness before contrast even
        // though the fields are declared with contrast first. A null matrix stays null in the
        // copy.
        Intrinsics.checkNotNullParameter(clip, "clip");
        KeyFrame keyFrame = new KeyFrame(mMatrix, opacity, adjustBrightness, adjustContrast, adjustSaturation, adjustSharpness, adjustDarkAngle, adjustTemperature, adjustTint, adjustHighlight, adjustShadow, adjustBlackPoint, adjustReddening, adjustExposure, mOverlay);
        keyFrame.mClip = clip;
        return keyFrame;
    }
    // endregion clone

    // region get
    public final float getAdjustBlackPoint() {
        return adjustBlackPoint;
    }

    public final float getAdjustBrightness() {
        return adjustBrightness;
    }

    public final float getAdjustContrast() {
        return adjustContrast;
    }

    public final float getAdjustDarkAngle() {
        return adjustDarkAngle;
    }

    public final float getAdjustExposure() {
        return adjustExposure;
    }

    public final float getAdjustHighlight() {
        return adjustHighlight;
    }

    public final float getAdjustReddening() {
        return adjustReddening;
    }

    public final float getAdjustSaturation() {
        return adjustSaturation;
    }

    public final float getAdjustShadow() {
        return adjustShadow;
    }

    public final float getAdjustSharpness() {
        return adjustSharpness;
    }

    public final float getAdjustTemperature() {
        return adjustTemperature;
    }

    public final float getAdjustTint() {
        return adjustTint;
    }

    public final Clip getMClip() {
        return mClip;
    }

    public final ClipMatrix getMatrix() {
        // Returns the internal matrix object itself; it is null when none was set or after
        // deserialization.
        return mMatrix;
    }

    public final float getOpacity() {
        return opacity;
    }

    public final Overlay getOverlay() {
        return mOverlay;
    }
    // endregion get

    // region constructor
    public KeyFrame() {
        // Mask 32767 sets all fifteen low bits, so every argument falls back to its default: a
        // null matrix, opacity 1, zero for every adjust, and a fresh Overlay through setOverlay.
        this(null, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null, 32767, null);
    }

    /**
     * Fields are assigned directly rather than through the setters, so no dirty flag is raised;
     * mClip is still null at this point in any case.
     */
    public KeyFrame(ClipMatrix matrix, float opacity, float adjustBrightness, float adjustContrast, float adjustSaturation, float adjustSharpness, float adjustDarkAngle, float adjustTemperature, float adjustTint, float adjustHighlight, float adjustShadow, float adjustBlackPoint, float adjustReddening, float adjustExposure, Overlay overlay) {
        this.opacity = opacity;
        this.adjustBrightness = adjustBrightness;
        this.adjustContrast = adjustContrast;
        this.adjustSaturation = adjustSaturation;
        this.adjustSharpness = adjustSharpness;
        this.adjustDarkAngle = adjustDarkAngle;
        this.adjustTemperature = adjustTemperature;
        this.adjustTint = adjustTint;
        this.adjustHighlight = adjustHighlight;
        this.adjustShadow = adjustShadow;
        this.adjustBlackPoint = adjustBlackPoint;
        this.adjustReddening = adjustReddening;
        this.adjustExposure = adjustExposure;
        setMatrix(matrix);
        setOverlay(overlay);
    }

    // each set bit in mask replaces the matching argument with its default (opacity 1, others 0 or null)
    public KeyFrame(ClipMatrix matrix, float opacity, float adjustBrightness, float adjustContrast, float adjustSaturation, float adjustSharpness, float adjustDarkAngle, float adjustTemperature, float adjustTint, float adjustHighlight, float adjustShadow, float adjustBlackPoint, float adjustReddening, float adjustExposure, Overlay overlay, int mask, DefaultConstructorMarker marker) {
        // Bits map to parameters in order: 1 is the matrix, 2 opacity, 4 brightness, and so on up
        // to 0x4000 for the overlay. For example, mask 6 keeps the matrix but uses opacity 1 and
        // brightness 0.
        this((mask & 1) != 0 ? null : matrix, (mask & 2) != 0 ? 1.0f : opacity, (mask & 4) != 0 ? 0.0f : adjustBrightness,
                (mask & 8) != 0 ? 0.0f : adjustContrast, (mask & 0x10) != 0 ? 0.0f : adjustSaturation, (mask & 0x20) != 0 ? 0.0f : adjustSharpness,
                (mask & 0x40) != 0 ? 0.0f : adjustDarkAngle, (mask & 0x80) != 0 ? 0.0f : adjustTemperature, (mask & 0x100) != 0 ? 0.0f : adjustTint,
                (mask & 0x200) != 0 ? 0.0f : adjustHighlight, (mask & 0x400) != 0 ? 0.0f : adjustShadow, (mask & 0x800) != 0 ? 0.0f : adjustBlackPoint,
                (mask & 0x1000) != 0 ? 0.0f : adjustReddening, (mask & 0x2000) != 0 ? 0.0f : adjustExposure, (mask & 0x4000) != 0 ? null : overlay);
    }
    // endregion constructor

    // region callback
    @Override
    public void onMatrixChanged() {
        // With no clip attached, the matrix change is not reported anywhere.
        Clip clip = mClip;
        if (clip != null) {
            clip.setDirty(ClipDirtyFlag.MATRIX_DIRTY);
        }
    }
    // endregion callback

    // region reset部分
    public final void resetAdjusts() {
        // Goes through the setters, so an attached clip receives ADJUST_DIRTY once per value, the
        // same bit each time. Opacity, matrix and overlay are left unchanged.
        setAdjustBrightness(0.0f);
        setAdjustContrast(0.0f);
        setAdjustSaturation(0.0f);
        setAdjustSharpness(0.0f);
        setAdjustDarkAngle(0.0f);
        setAdjustTemperature(0.0f);
        setAdjustTint(0.0f);
        setAdjustHighlight(0.0f);
        setAdjustShadow(0.0f);
        setAdjustBlackPoint(0.0f);
        setAdjustReddening(0.0f);
        setAdjustExposure(0.0f);
    }
    // endregion reset部分

    // region set部分
    public final void setAdjustBlackPoint(float value) {
        // Stores the value with no range check. All twelve adjust setters raise the same
        // ADJUST_DIRTY bit, so the flag alone does not say which adjust changed.
        adjustBlackPoint = value;
        Clip clip = mClip;
        if (clip != null) {
            clip.setDirty(ClipDirtyFlag.ADJUST_DIRTY);
        }
    }

    public final void setAdjustBrightness(float value) {
        adjustBrightness = value;
        Clip clip = mClip;
        if (clip != null) {
            clip.setDirty(ClipDirtyFlag.ADJUST_DIRTY);
        }
    }

    public final void setAdjustContrast(float value) {
        adjustContrast = value;
        Clip clip = mClip;
        if (clip != null) {
            clip.setDirty(ClipDirtyFlag.ADJUST_DIRTY);
        }
    }

    public final void setAdjustDarkAngle(float value) {
        adjustDarkAngle = value;
        Clip clip = mClip;
        if (clip != null) {
            clip.setDirty(ClipDirtyFlag.ADJUST_DIRTY);
        }
    }

    public final void setAdjustExposure(float value) {
        adjustExposure = value;
        Clip clip = mClip;
        if (clip != null) {
            clip.setDirty(ClipDirtyFlag.ADJUST_DIRTY);
        }
    }

    public final void setAdjustHighlight(float value) {
        adjustHighlight = value;
        Clip clip = mClip;
        if (clip != null) {
            clip.setDirty(ClipDirtyFlag.ADJUST_DIRTY);
        }
    }

    public final void setAdjustReddening(float value) {
        adjustReddening = value;
        Clip clip = mClip;
        if (clip != null) {
            clip.setDirty(ClipDirtyFlag.ADJUST_DIRTY);
        }
    }

    public final void setAdjustSaturation(float value) {
        adjustSaturation = value;
        Clip clip = mClip;
        if (clip != null) {
            clip.setDirty(ClipDirtyFlag.ADJUST_DIRTY);
        }
    }

    public final void setAdjustShadow(float value) {
        adjustShadow = value;
        Clip clip = mClip;
        if (clip != null) {
            clip.setDirty(ClipDirtyFlag.ADJUST_DIRTY);
        }
    }

    public final void setAdjustSharpness(float value) {
        adjustSharpness = value;
        Clip clip = mClip;
        if (clip != null) {
            clip.setDirty(ClipDirtyFlag.ADJUST_DIRTY);
        }
    }

    public final void setAdjustTemperature(float value) {
        adjustTemperature = value;
        Clip clip = mClip;
        if (clip != null) {
            clip.setDirty(ClipDirtyFlag.ADJUST_DIRTY);
        }
    }

    public final void setAdjustTint(float value) {
        adjustTint = value;
        Clip clip = mClip;
        if (clip != null) {
            clip.setDirty(ClipDirtyFlag.ADJUST_DIRTY);
        }
    }

    public final void setMClip(Clip clip) {
        // Attaching a clip marks nothing dirty by itself; only later setter calls and matrix
        // changes do.
        mClip = clip;
    }

    public final void setMatrix(ClipMatrix matrix) {
        // The previous matrix is kept so that setOnMatrixChangedListener receives both the old
        // matrix and this keyframe. Passing null clears the matrix and registers no listener.
        ClipMatrix oldMatrix = mMatrix;
        mMatrix = matrix == null ? null : new ClipMatrix(matrix);
        ClipMatrix newMatrix = mMatrix;
        if (newMatrix != null) {
            newMatrix.setOnMatrixChangedListener(oldMatrix, this);
        }
    }

    public final void setOpacity(float value) {
        // Opacity has its own OPACITY_DIRTY bit, separate from the adjust values; the masked
        // constructor defaults it to 1.
        opacity = value;
        Clip clip = mClip;
        if (clip != null) {
            clip.setDirty(ClipDirtyFlag.OPACITY_DIRTY);
        }
    }

    public final void setOverlay(Overlay overlay) {
        // A null argument becomes a new default Overlay; otherwise the result of overlay.clone()
        // is stored rather than the argument itself.
        mOverlay = overlay == null ? new Overlay() : overlay.clone();
    }
    // endregion set部分

}
