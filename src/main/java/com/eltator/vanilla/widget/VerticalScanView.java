/*
 * Draws a scanning line that sweeps down through this view again and again. startScan animates the
 * inflated moveView's translationY from 0 to the view's measured height and repeats without end.
 * It stops when the caller's condition returns true, when endScan is called, or when the view is
 * detached. Only one animator is kept, and starting a new scan cancels the previous one.
 */
package com.eltator.vanilla.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.eltator.vanilla.R;

import kotlin.jvm.functions.Function0;

public final class VerticalScanView extends FrameLayout {
    private View mRoot;
    private View view;
    /**
     * The running animator, or null when no scan is active; endScan resets it to null.
     */
    private ObjectAnimator animate;
    public VerticalScanView(Context context) {
        this(context, null, 0);
    }

    public VerticalScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRoot = LayoutInflater.from(context).inflate(R.layout.layout_vertical_scan_view, this, true);
        view = mRoot.findViewById(R.id.moveView);
    }

    public final void startScan(long duration, Function0<Boolean> stopScanCondition) {
        final VerticalScanView scanView = this;
        // Posted so the height is read later rather than at call time, when the view may not be
        // measured yet and would report 0.
        scanView.post(() -> {
            if (animate != null) {
                animate.cancel();
            }
            animate = ObjectAnimator.ofFloat(scanView.view, "translationY", 0f, (float) scanView.getMeasuredHeight());
            if (animate != null) {
                // Each repeat restarts from the top, so with a duration of 2000 the line crosses
                // the view once every two seconds.
                animate.setRepeatCount(ValueAnimator.INFINITE);
                animate.setDuration(duration);
                animate.removeAllUpdateListeners();
                animate.addUpdateListener(animation -> {
                    // The condition is checked on every animation frame. Once it is true, the
                    // listener removes itself before endScan ends the animator, so the final
                    // update does not call it again.
                    if (stopScanCondition.invoke()) {
                        animation.removeAllUpdateListeners();
                        scanView.endScan();
                    }
                });
                animate.start();
            }
        });
    }

    public final void endScan() {
        if (animate != null) {
            animate.end();
        }
        animate = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the infinite animator so it does not keep running after the view leaves its window.
        endScan();
        super.onDetachedFromWindow();
    }
}
