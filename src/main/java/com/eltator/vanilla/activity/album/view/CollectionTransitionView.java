/*
 * Overlay shown during a collection transition that stays up at least MIN_KEEP_TIME and then fades
 * out over DISMISS_TIME. show() posts dismissTask, and the fade starts only once both that task
 * and dismiss() have run; whichever runs second starts it through the shared dismissEnable flag. A
 * finished or cancelled fade and detaching from the window each reset the view to hidden and
 * opaque, with no pending task.
 */
package com.eltator.vanilla.activity.album.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.eltator.vanilla.R;

public final class CollectionTransitionView extends FrameLayout {

    private static final long MIN_KEEP_TIME = 400;
    private static final long DISMISS_TIME = 200;
    private boolean dismissEnable;

    /**
     * Example: with show() at 0 ms and dismiss() at 100 ms, dismiss() sets the flag and this task
     * fades out at 400 ms; if dismiss() only comes at 600 ms, this task sets the flag at 400 ms
     * and dismiss() starts the fade.
     */
    private final Runnable dismissTask = () -> {
        if(!dismissEnable){
            dismissEnable =true;
            return;
        }
        startDismissAnim();
    };

    public CollectionTransitionView(Context context) {
        this(context, null);
    }

    public CollectionTransitionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectionTransitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CollectionTransitionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context, R.layout.layout_collection_transition,this);
        resetSelf();
    }

    private void resetSelf(){
        dismissEnable = false;
        setVisibility(GONE);
        setAlpha(1f);
        removeCallbacks(dismissTask);
    }

    private void startDismissAnim(){
        setVisibility(VISIBLE);
        animate().alpha(0f).setDuration(DISMISS_TIME).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                resetSelf();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                resetSelf();
            }
        }).start();
    }

    public final void show(){
        setVisibility(View.VISIBLE);
        postDelayed(dismissTask, MIN_KEEP_TIME);
    }

    public final void dismiss(){
        // A hidden view ignores dismiss(), so a call before show() does not arm the flag.
        if(getVisibility() != View.VISIBLE) return;
        if(dismissEnable) {
            // resetSelf clears the flag and the pending task and hides the view; startDismissAnim
            // then makes it visible again for the fade.
            resetSelf();
            startDismissAnim();
        }else{
            dismissEnable = true;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resetSelf();
    }
}
