/*
 * Mutable state shared by the picture-in-picture animation listeners: two alpha values, the in and
 * out animators, the mask item, and the tracks and item lists involved.
 */
package app.editor.timeline.track;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import app.video.editor.timeline.TimelineController;
import app.video.editor.timeline.TimelineEditor;
import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.track.MasterTrack;
import com.eltator.library.video.bean.track.PicInPicTrack;
import com.eltator.library.video.widget.seek.VideoSeekView;

import java.util.List;

public class PicInPicState {
    public VideoSeekView seekView;
    public DrawerModeCallback callback;
    public TimelineEditor controller;
    public TimelineController model;

    public Rect bounds = new Rect();

    /**
     * Written by ScaleUpdater on each frame.
     */
    public float alpha = 0.0f;
    /**
     * Written by PicInPicAlphaUpdater on each frame and reset to 0 by FadeInEndListener before the
     * second stage.
     */
    public float targetAlpha = 0.0f;

    /**
     * FadeInEndListener nulls inAnimator and creates outAnimator; PicInPicAlphaResetListener nulls
     * outAnimator when that animation ends.
     */
    public ValueAnimator
            inAnimator,
            outAnimator;

    /**
     * Cleared when the out animation ends.
     */
    public MaskPicInPic maskItem;

    public PicInPicTrack pipTrack;
    public PicInPicTrack pipTrackTarget;

    public MasterTrack masterTrack;

    public List<PicInPic>
            pipItemsTarget;
    public List<PicInPic>
            pipItems;

    public PicInPicState(VideoSeekView seekView, DrawerModeCallback callback,
                         TimelineEditor controller, TimelineController model) {
        this.seekView = seekView;
        this.callback = callback;
        this.controller = controller;
        this.model = model;
    }
}
