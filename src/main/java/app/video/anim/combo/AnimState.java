/*
 * Mutable holder for one running animator, its progress and the seek view it redraws.
 */
package app.video.anim.combo;

import android.animation.ValueAnimator;

import com.eltator.library.video.widget.seek.VideoSeekView;

public final class AnimState {
    public ValueAnimator animator;
    public float progress;
    public VideoSeekView seekView;
}
