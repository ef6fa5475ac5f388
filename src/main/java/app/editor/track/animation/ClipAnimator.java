package app.editor.track.animation;

import android.animation.ValueAnimator;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;

import java.util.HashMap;
import java.util.List;

import kotlin.Pair;
import video.seek.module.BaseSeekModule;
import video.seek.module.SeekModule;

/**
 * The presenter of the seek view's ANIMATION part: plays the animations that move clips on the
 * tracks, writing each frame's offsets into its drawer, the ClipOffsetController.
 */
public class ClipAnimator extends BaseSeekModule<ClipAnimator, ClipOffsetController, SeekModule> {

    public static final long DURATION = 300L;

    /**
     * Slides the clips from the offsets in startOffsets (x, y) back to their laid-out place.
     */
    public ValueAnimator animateClipsBack(List<Clip> clips, HashMap<Clip, Pair<Number, Number>> startOffsets) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ClipPairAnimListener(clips, startOffsets, this));
        animator.start();
        return animator;
    }

    /**
     * Moves a tracking item's origin clip from one vertical offset and height scale to another.
     */
    public ValueAnimator animateTracking(AbsTracking3DItem item, float fromOffsetY, float toOffsetY,
                                         float fromScaleY, float toScaleY) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new TrackingAnimListener(fromOffsetY, toOffsetY, fromScaleY, toScaleY, this, item));
        animator.start();
        return animator;
    }
}
