/*
 * Lists ten kinds of seg lookups; ordinals follow declaration order.
 */
package com.eltator.library.recognize.seg.project.thing.find;

public enum FindSegType {
    FIRST,
    IFRAME,
    SEG,
    SEEK,
    FORCE,
    FORCE_UNFINISH,
    THUMB,
    PLAY,
    BACKGROUND,
    SEG_NO_REFRESH,
}
