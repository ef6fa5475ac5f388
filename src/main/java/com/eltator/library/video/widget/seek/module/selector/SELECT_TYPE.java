/*
 * Kinds of selectable timeline object: clip, trackable item, or unknown.
 */
package com.eltator.library.video.widget.seek.module.selector;


public enum SELECT_TYPE {
    CLIP,
    TRACKABLE_ITEM,
    UNKNOWN;
}
