package com.eltator.library.video.widget.seek.module.selector;

import i.c_2;

/**
 * Kinds of selection target, with UNKNOWN as the fallback value.
 */
@c_2
public enum SELECT_TYPE {
    CLIP,
    TRACKABLE_ITEM,
    UNKNOWN;
}
