/*
 * Four constants naming the contexts that a mask is rendered for.
 */
package com.eltator.library.video.core.op.fx.mask.policy;

public enum RenderMode {
    EDIT_ACTIVITY,
    EDIT_LAYER,
    GRAYSCALE_PAGE,
    EDIT_FRAGMENT
}
