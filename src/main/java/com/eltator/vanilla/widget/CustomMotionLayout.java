/*
 * A MotionLayout that ignores nested scrolling from its children and, when detached from the
 * window, cancels its animator and removes that animator's listeners. It also keeps a minPercent
 * value exposed only through a getter and setter.
 */
package com.eltator.vanilla.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

public final class CustomMotionLayout extends MotionLayout {

    public static final String TAG = "CustomMotionLayout";
    private ValueAnimator mAnimator;
    private float minPercent;
    private boolean mScrollToMinPercent;
    public static final CompanionObject Companion = new CompanionObject();
    public float getMinPercent() {
        return minPercent;
    }

    public void setMinPercent(float minPercent) {
        this.minPercent = minPercent;
    }

    // Nested scroll from children is ignored.
    @Override
    public void onNestedScroll(View target,
                               int dxConsumed,
                               int dyConsumed,
                               int dxUnconsumed,
                               int dyUnconsumed,
                               int type,
                               int[] consumed) {

    }

    /**
     * Each step runs only when an animator exists; cancelling comes first, so updates stop before
     * the listeners are removed.
     */
    private void resetAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mAnimator != null) {
            mAnimator.removeAllUpdateListeners();
        }
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // The animator is stopped before the parent's detach handling runs.
        resetAnimator();
        super.onDetachedFromWindow();
    }

    public void _$_clearFindViewByIdCache() {
    }

    public static final class CompanionObject {
        private CompanionObject() {
        }
    }
    public CustomMotionLayout(Context context) {
        this(context, null, 0);
    }

    public CustomMotionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors pass null attributes and a zero default style to this one.
     */
    public CustomMotionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
