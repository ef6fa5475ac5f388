/*
 * Keeps animation state for clips on a seek view, in two maps with String keys; the end listeners
 * remove entries from both by clip id. An AnimRange is a span whose currentValue an animator moves
 * from startValue to endValue. An AnimHolder queues ValueAnimators and plays them one at a time:
 * each frame writes the range's currentValue and asks the seek view to redraw. When an animator
 * ends, it removes itself, clears the holder's current animator and calls start2 to begin the
 * next. Once the queue is empty and no range is short of its end, the holder's end listener fires;
 * cancel fires it at once.
 */
package app.video.anim.combo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import app.util.StringHelpers;
import app.video.editor.timeline.TimelineController;
import app.video.editor.timeline.TimelineEditor;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.widget.seek.VideoSeekView;
import recognize.mask.RecognizeTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnimSeekController {

    public VideoSeekView seekView;
    public TimelineEditor config;
    public VideoClipDrawer host;
    public TimelineController drawerManager;

    public AnimSeekController(VideoClipDrawer host, TimelineEditor config,
                              TimelineController drawerManager, VideoSeekView seekView) {
        this.seekView = seekView;
        this.host = host;
        this.config = config;
        this.drawerManager = drawerManager;
    }

    /**
     * Entries are removed by ClipMaskEndListener or VideoMaskEndListener when a holder's animation
     * ends, so the map size is the count of holders still running.
     */
    public Map<String, AnimHolder> animators = new HashMap<>();
    public Map<String, Clip> clips = new HashMap<>();

    /**
     * currentValue starts at startValue and only moves when an animator built by addAnimator
     * updates it; animating is set true as soon as that animator is built, not when it starts.
     */
    public static class AnimRange {
        public long startValue, currentValue, endValue, duration;
        public boolean animating;

        public AnimRange(long startValue, long endValue, long duration) {
            this.startValue = startValue;
            this.currentValue = startValue;
            this.endValue = endValue;
            this.duration = duration;
        }
    }

    public static class AnimHolder {
        public Clip clip;
        public boolean isImage;

        /**
         * ranges are only read by start2 to decide whether the end listener may fire; in animators
         * the element at index 0 is the one playing, and it stays in the list until its own end
         * callback removes it.
         */
        public List<AnimRange> ranges = new ArrayList<>();
        public List<ValueAnimator> animators = new ArrayList<>();

        /**
         * Non-null exactly while a queued animator is playing; start2 uses it as a guard so two
         * animators never run at once.
         */
        public ValueAnimator animator;

        public AnimatorListenerAdapter endListener;
        /**
         * The whole span the holder covers; it must be set before addAnimator is called, because
         * its length fixes the time per unit.
         */
        public AnimRange range;

        public AnimHolder(Clip clip, AnimatorListenerAdapter endListener) {
            this.clip = clip;
            this.endListener = endListener;
            // isImage is true only when the clip is a RecognizeTrack.
            this.isImage = clip instanceof RecognizeTrack;
        }

        // Runs the queued animators one after another; once the queue is empty and no
        // range is still behind its end value, the end listener is notified.
        public void start2() {
            // A call made while an animator plays does nothing; that animator's end callback calls
            // start2 again.
            if (this.animator != null) {
                return;
            }

            if (this.animators.size() == 0) {
                // With an empty ranges list the loop never clears the flag, so the end listener
                // fires; a range counts as finished once currentValue is at or past endValue.
                boolean needCallAnimEnd = true;
                for (AnimRange range : this.ranges) {
                    if (range.endValue > range.currentValue) {
                        needCallAnimEnd = false;
                        break;
                    }
                }
                if (needCallAnimEnd) {
                    if (this.endListener != null) {
                        this.endListener.onAnimationEnd(null);
                    }
                }
            } else {
                // The head is only peeked here; removing it is left to its end listener so the
                // queue and the guard change together.
                this.animator = this.animators.get(0);
                this.animator.start();
            }
        }

        public void addAnimator(final VideoSeekView seekView, final AnimRange range) {
            // 150 ms span the whole holder range; each part gets its share of it
            final double initDuration = this.range.endValue - this.range.startValue;
            // Example: a holder range of 0 to 3000 gives 150 / 3000 = 0.05 ms per unit, so a part
            // from 1000 to 2000 runs 50 ms; the cast below truncates fractions.
            double durationPixel = 150d / initDuration;
            final ValueAnimator animator = new ValueAnimator();
            StringHelpers.setLinearInterpolator(animator);
            animator.setDuration((long) (durationPixel * (range.endValue - range.startValue)));
            animator.setFloatValues(0f, 1f);
            range.animating = true;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (float) animation.getAnimatedValue();
                    // Linear interpolation; for start 1000, end 2000 and progress 0.25 the value
                    // is 1000 + 1000 * 0.25 = 1250.
                    range.currentValue = (long) (range.startValue + (range.endValue - range.startValue) * progress);
                    seekView.invalidateForAnim();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Removing the animator and clearing the guard before calling start2 lets
                    // start2 see the next head and start it, or check the ranges if none is left.
                    AnimHolder.this.animators.remove(animator);
                    AnimHolder.this.animator = null;
                    AnimHolder.this.start2();
                }
            });
            // Queuing does not start playback; start2 must be called afterwards.
            this.animators.add(animator);
        }

        public void cancel() {
            // The queue is cleared before cancelling, so the end callback the cancelled animator
            // delivers finds nothing left to start. Ranges keep whatever currentValue they had
            // reached.
            this.animators.clear();
            if (this.animator != null) {
                this.animator.cancel();
                this.animator = null;
            }
            // The end listener is notified even when nothing was playing.
            if (this.endListener != null) {
                this.endListener.onAnimationEnd(null);
            }
        }
    }
}
