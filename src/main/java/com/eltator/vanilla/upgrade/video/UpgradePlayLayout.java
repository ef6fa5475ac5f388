/*
 * Shows and hides the top and bottom control bars of a video screen on touch, without owning a
 * player. A tap on the open area hides them. A tap on a bar, or a finger held down, keeps them up,
 * and after 3 seconds with no touch they fade out over 500 ms. The runnable and mIsdown form the
 * timer state, which dispatchTouchEvent sets and onDetachedFromWindow clears.
 */
package com.eltator.vanilla.upgrade.video;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.vanilla.R;

public class UpgradePlayLayout extends RelativeLayout {

    @Nullable
    private LinearLayout mTopControlLayout;
    @Nullable
    private LinearLayout mBottomControlLayout;
    private boolean mIsdown;
    @NonNull
    private Runnable mRunner;
    @NonNull
    private Handler mHandler;


    public UpgradePlayLayout(Context context) {
        super(context);
        init();
    }

    public UpgradePlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UpgradePlayLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Uses the looper of the constructing thread, normally the main thread, so the runnable
        // may change view visibility.
        mHandler = new Handler();
        mRunner = new Runnable() {
            @Override
            public void run() {
                // While a finger is still down the timer re-arms itself every 3 seconds instead of
                // hiding.
                if (mIsdown) {
                    mHandler.postDelayed(mRunner, 3000);
                } else {
                    mBottomControlLayout.setVisibility(INVISIBLE);
                    mTopControlLayout.setVisibility(INVISIBLE);
                    Animation animation = new AlphaAnimation(1.0f, 0.0f);
                    animation.setDuration(500);
                    mBottomControlLayout.startAnimation(animation);
                    mTopControlLayout.startAnimation(animation);
                }
            }
        };
    }

    /**
     * Every gesture passes through here before the children, and the method always returns true,
     * so this layout claims it after the children have seen it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(null == mBottomControlLayout)
            mBottomControlLayout = findViewById(R.id.video_control_bar);

        if(null == mTopControlLayout)
            mTopControlLayout = findViewById(R.id.video_top_control_bar);

        // Hidden bars fade in on a down event; on visible bars the down position picks hiding now
        // or restarting the timer.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if(mBottomControlLayout.getVisibility() == View.INVISIBLE) {
                mBottomControlLayout.setVisibility(View.VISIBLE);
                mTopControlLayout.setVisibility(View.VISIBLE);
                Animation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(500);
                mBottomControlLayout.startAnimation(animation);
                mTopControlLayout.startAnimation(animation);
                mIsdown = true;
                mHandler.removeCallbacks(mRunner);
                mHandler.postDelayed(mRunner, 3000);
            } else {
                // The top bar's height serves as its bottom edge, which holds when it sits at the
                // top of this layout.
                if (event.getY() < mBottomControlLayout.getTop() && event.getY() > mTopControlLayout.getHeight()) {
                    mIsdown = false;
                    mHandler.removeCallbacks(mRunner);
                    mRunner.run();
                } else {
                    mIsdown = true;
                    mHandler.removeCallbacks(mRunner);
                    mHandler.postDelayed(mRunner, 3000);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Releasing the finger lets the pending timer hide the bars when it fires.
            mIsdown = false;
        }

        super.dispatchTouchEvent(event);
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mRunner);
    }
}
