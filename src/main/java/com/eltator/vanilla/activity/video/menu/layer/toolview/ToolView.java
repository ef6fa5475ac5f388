/*
 * Builds a vertical icon-over-label button and, the first time it is about to be drawn, briefly
 * shows its label and then collapses it. A show count per count tag is kept in PreferenceStore
 * under "<tag>_TOOLVIEW_SHOW". While that count is at most THRESHOLD, the label is shown, the
 * count is bumped and an animator shrinks and fades the label after a delay. Otherwise the label
 * is hidden at once. Enabling or disabling recolors both icon and label.
 */
package com.eltator.vanilla.activity.video.menu.layer.toolview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eltator.vanilla.R;

import app.log.AppLog;
import app.util.store.PreferenceStore;

public class ToolView extends LinearLayout {
    private static final String TAG = "ToolView";
    /**
     * Stored counts 0 through 15 still show the label, so with a fresh store it appears on the
     * first 16 showings and not after.
     */
    private static final int THRESHOLD = 15;

    /**
     * Optional key prefix for the show count; when empty, the class's simple name is used instead,
     * so all instances of one class share a count by default.
     */
    private String mCountTag;
    private ImageView mIcon;
    private TextView mText;
    /**
     * Non-null only while a hide animation is pending or running; cleared when it ends or is
     * cancelled.
     */
    private ValueAnimator mValueAnimator;

    public ToolView(Context context, int icon, int text) {
        super(context);
        init();
        setIcon(icon);
        setText(text);
    }

    public ToolView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        // Indexes 0 and 1 of the ToolView styleable are read as the icon drawable and the label
        // text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ToolView);
        setIcon(typedArray.getDrawable(0));
        setText(typedArray.getString(1));
        typedArray.recycle();
    }

    /**
     * After a 3000 ms delay, animates a value from 0 to 1 over 300 ms and maps it to the label's
     * height (measured height down to 0) and alpha (1 down to 0), then sets the label GONE.
     */
    private void startHideAnimation() {
        mValueAnimator = new ValueAnimator();
        mValueAnimator.setFloatValues(0, 1);
        mValueAnimator.setDuration(300);
        mValueAnimator.setStartDelay(3000);
        mValueAnimator.setInterpolator(new DecelerateInterpolator());
        // Captured once before the animation starts, so every frame scales from the same starting
        // height; at value 0.5 a 40 px label is set to 20 px high.
        int measuredHeight = mText.getMeasuredHeight();
        mValueAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = mText.getLayoutParams();
            params.height = (int) (measuredHeight + value * (0 - measuredHeight));
            mText.setLayoutParams(params);

            //alpha
            mText.setAlpha(1 + value * (0 - 1));
        });
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mText.setVisibility(GONE);
                mValueAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mText.setVisibility(GONE);
                mValueAnimator = null;
            }
        });
        mValueAnimator.start();
    }

    /**
     * Reports whether the label would still be shown, using the same key and limit as
     * showAnimIfNecessary but without changing the count.
     */
    public boolean animEnable() {
        int showCount = PreferenceStore.getInstance(getContext()).getInt(getCountTAG() + "_TOOLVIEW_SHOW", 0);
        return showCount <= THRESHOLD;
    }

    public String getCountTAG() {
        if (TextUtils.isEmpty(mCountTag)) {
            return getClass().getSimpleName();
        }
        return mCountTag;
    }

    /**
     * Returns the raw tag, which may be null or empty, unlike getCountTAG with its class-name
     * fallback.
     */
    public String getCountTag() {
        return mCountTag;
    }

    public void hideText() {
        mText.setVisibility(GONE);
    }

    public void init() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.video_menu_tool_view, this, true);
        mIcon = findViewById(R.id.video_menu_tool_view_icon);
        mText = findViewById(R.id.video_menu_tool_view_text);
        // Registered on each init so the label logic runs just before the first draw.
        getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling triggers the cancel listener, which hides the label and drops the animator
        // reference.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
    }

    /**
     * Only stops the pending first-draw check; it neither hides the label nor cancels a running
     * animation.
     */
    public void removeAnimation() {
        getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);
    }

    public void setCountTag(String countTag) {
        mCountTag = countTag;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Recoloring happens only when the enabled flag actually flips; since a view starts
        // enabled, a button never disabled keeps its untinted icon and the label color from the
        // layout.
        boolean isChanged = isEnabled() != enabled;
        super.setEnabled(enabled);
        if (!isChanged) {
            return;
        }
        int color;
        if (enabled) {
            color = Color.parseColor("#cc000000");
            mIcon.setColorFilter(null);
        } else {
            color = getContext().getResources().getColor(R.color.color_cccccc);
            // SRC_IN replaces every icon pixel's color with this one while keeping its shape.
            mIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        mText.setTextColor(color);
    }

    public void setIcon(int icon) {
        mIcon.setImageResource(icon);
    }

    public void setIcon(Drawable drawable) {
        mIcon.setImageDrawable(drawable);
    }

    public void setIgnoreAnimation() {
        getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);
        mText.setVisibility(GONE);
    }

    public void setImageSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = mIcon.getLayoutParams();
        // A missing layout params object is replaced with a LinearLayout one, matching this view's
        // LinearLayout parent type.
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(width, height);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        mIcon.setLayoutParams(layoutParams);
        mIcon.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public void setText(int text) {
        mText.setText(text);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    /**
     * Example: a stored count of 15 shows the label and writes 16; the next call reads 16, which
     * is above THRESHOLD, and hides the label.
     */
    public void showAnimIfNecessary() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(getContext());
        String tag = getCountTAG() + "_TOOLVIEW_SHOW";
        int showCount = preferenceStore.getInt(tag, 0);
        AppLog.infoAll(TAG, "hashcode = " + hashCode() + "、showCount = " + showCount);
        if (showCount <= THRESHOLD) {
            preferenceStore.putInt(tag, ++showCount);
            mText.setVisibility(VISIBLE);
            startHideAnimation();
        } else {
            mText.setVisibility(GONE);
        }
    }

    private ViewTreeObserver.OnPreDrawListener mPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Removing itself first makes this run once; returning false cancels the current draw
            // pass, so the frame is drawn again after the label's visibility has been set.
            getViewTreeObserver().removeOnPreDrawListener(this);
            showAnimIfNecessary();
            return false;
        }
    };
}
