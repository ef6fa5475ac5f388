/*
 * Eight constants naming mask-effect render states, including three transition animations.
 */
package com.eltator.library.video.core.op.fx.mask.policy;

public enum MaskFxRenderState {
    TRANSPARENT,
    ORIGINAL,
    BLEND_MASK,
    EDIT_MASK,
    SEG_TO_SEG_ANIM,
    SEG_TO_ORI_ANIM,
    ORI_TO_SEG_ANIM,
    GRAY_SCALE_MASK
}
