package app.timeline.keyframe.control;

import com.eltator.library.video.widget.seek.module.IToucher;

import i.c_2;

/**
 * Marker type that adds nothing to IToucher. KeyFrameTouchHandler implements it.
 */
@c_2
public abstract interface KeyFrameToucher
extends IToucher {
}
