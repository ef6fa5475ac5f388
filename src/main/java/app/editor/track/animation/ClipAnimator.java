package app.editor.track.animation;

import android.animation.ValueAnimator;

import com.eltator.library.video.bean.clip.Clip;

import java.util.ArrayList;
import java.util.List;

import video.seek.module.BaseSeekModule;
import video.seek.module.SeekModule;

/**
 * The presenter of the seek view's ANIMATION part; its drawer is the ClipOffsetController.
 */
public class ClipAnimator extends BaseSeekModule<ClipAnimator, ClipOffsetController, SeekModule> {

    /**
     * Grows the clip's row, and those of the others with it, from nothing to its full height over
     * the duration (ms), so that the eye finds them on the tracks (a tracking just applied).
     */
    public void animateClip(Clip clip, long duration, List<Clip> others) {
        List<Clip> clips = new ArrayList<>();
        clips.add(clip);
        clips.addAll(others);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            float scale = (Float) animation.getAnimatedValue();
            for (Clip item : clips) {
                drawer.setClipScaleY(item, scale);
            }
            seekView.invalidate();
        });
        animator.start();
    }
}
