package com.eltator.library.video.widget.seek.module.thumbnail.normal.keyframe;

import i.c_2;

/**
 * Key frame states: selecting, unselecting, or disabled.
 */
@c_2
public enum KeyFrameState {
    SELECTING,

    UNSELECTING,
    DISABLE,
}
