/*
 * Marker type that joins the key frame touch handler to the IToucher contract and adds no members.
 */
package app.timeline.keyframe.control;

import com.eltator.library.video.widget.seek.module.IToucher;


public abstract interface KeyFrameToucher
extends IToucher {
}
