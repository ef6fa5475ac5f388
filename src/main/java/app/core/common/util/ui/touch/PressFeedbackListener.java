/*
 * Gives a view press feedback and delays its action. Touching down shrinks the view to 0.9.
 * Releasing posts a PressTask and a ResetScaleTask on the main-thread handler, reached through
 * MainThread.Accessor. The fields carry state between touch events: the running scale animation,
 * the pending press, the last accepted release and the time of the down event. Subclasses supply
 * performPress.
 */
package app.core.common.util.ui.touch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

import app.core.common.util.thread.MainThread;

public abstract class PressFeedbackListener implements View.OnTouchListener {

    public AnimatorSet animatorSet;

    public Runnable pendingPress;

    public long lastUpTime = 0;

    public long pressDownTimeMs = 0;

    public long pressDurationMs;

    public PressFeedbackListener() {
        pendingPress = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event, so the view's own click handling never sees it; the
        // action runs only through performPress.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                animateScale(v, 0.9f);
                pressDownTimeMs = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // Any press still waiting to run is dropped before this release is handled.
                if (pendingPress != null) {
                    ((MainThread.Accessor) null).instance.handler.removeCallbacks(pendingPress);
                }
                // A release within 300 ms of the last accepted one schedules no press, only a
                // scale reset.
                if (System.currentTimeMillis() - lastUpTime < 300) {
                    ((MainThread.Accessor) null).instance.handler.postDelayed(new ResetScaleTask(this, v), 100 - (System.currentTimeMillis() - pressDownTimeMs));
                    break;
                }
                // lastUpTime starts at 0, so the first release is always accepted.
                lastUpTime = System.currentTimeMillis();

                // Delays count from the down event. Held 60 ms, the press runs 140 ms later (200
                // ms after down) and the reset 40 ms later (100 ms after down). Longer holds give
                // negative delays, which Handler treats as zero. A plain cancel reuses this field
                // from the last accepted release, or 0 before any.
                pressDurationMs = System.currentTimeMillis() - pressDownTimeMs;
                pendingPress = new PressTask(this, v);
                ((MainThread.Accessor) null).instance.handler.postDelayed(pendingPress, 200 - pressDurationMs);
                // falls through: the scale is reset on release as on cancel
            case MotionEvent.ACTION_CANCEL:
                ((MainThread.Accessor) null).instance.handler.postDelayed(new ResetScaleTask(this, v), 100 - pressDurationMs);
                break;
        }
        return true;
    }

    /**
     * Any exception thrown here is caught and printed by PressTask.
     */
    public abstract void performPress(View v) throws InterruptedException;

    public final void animateScale(View v, float toScale) {
        if (animatorSet != null) {
            // Cancelling fires the old set's listener, which nulls the field before the new set is
            // assigned, so the old callback cannot clear the new set.
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(v, "scaleX", v.getScaleX(), toScale),
                ObjectAnimator.ofFloat(v, "scaleY", v.getScaleY(), toScale)
        );
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animatorSet = null;
            }
        });
        // Duration scales with the distance left to travel: 1.0 to 0.9 takes 100 ms, 0.95 to 1.0
        // takes 50 ms, and a view already at the target gets 0.
        long duration = (long) (Math.abs(v.getScaleX() - toScale) / (1.0f - 0.9f) * 100.f);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }
}
