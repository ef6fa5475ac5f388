package app.video.editor.timeline.seek.core.module.touch;

import android.view.MotionEvent;

/**
 * Sees each touch event of the seek view before its touchers; returning true keeps the event from
 * them.
 */
public interface TouchInterceptor {
    boolean intercept(MotionEvent event);
}
