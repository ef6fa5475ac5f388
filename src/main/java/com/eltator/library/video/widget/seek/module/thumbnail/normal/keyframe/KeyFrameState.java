/*
 * Three keyframe states: selecting, unselecting, and disabled.
 */
package com.eltator.library.video.widget.seek.module.thumbnail.normal.keyframe;


public enum KeyFrameState {
    SELECTING,

    UNSELECTING,
    DISABLE,
}
