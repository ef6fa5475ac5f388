/*
 * Draws a selection badge: a grey rounded square always, plus, when an index is selected, a blue
 * rounded square holding either a check icon (only-one mode) or the index as white text. select()
 * starts a 150 ms ValueAnimator whose value goes into mAnimateProgress; onDraw takes the animated
 * branch while mAnimator is non-null, and the end listener clears it. The squares are sized from
 * the measured width alone, while icon and text are centred using the height too.
 */
package com.eltator.vanilla.activity.album.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.eltator.vanilla.R;

import app.core.VideoUtils;
import app.util.StringHelpers;

public class SelectButton extends View {

    private Paint mGreyPaint;
    private Paint mBluePaint;
    private Paint mNumPaint;

    /**
     * Fractions of the measured width: EDGE_SIZE is the grey square's inset on each side, and
     * RADIUS_SIZE times the square's side gives the corner radius.
     */
    private float EDGE_SIZE = 0.1f;
    private float RADIUS_SIZE = 0.3f;
    private Drawable mSelectDrawable;
    private ValueAnimator mAnimator;
    private boolean mOnlyOne;
    private int mSelectedIndex = -1;
    private int mNumTextSize;
    /**
     * Latest animator value, read by the animated draw methods; it exceeds 1 during the select
     * overshoot.
     */
    private float mAnimateProgress = 0f;
    private float mNumWidth;
    /**
     * Index and text width saved when deselecting, because mSelectedIndex is already negative
     * while the old number fades out.
     */
    private int mAnimateIndex = -1;
    private float mAnimateTextWidth = 0f;

    public SelectButton(Context context) {
        super(context);
        init();
    }

    public SelectButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mGreyPaint = new Paint();
        mGreyPaint.setAntiAlias(true);
        mGreyPaint.setStyle(Paint.Style.FILL);
        // 30%
        mGreyPaint.setColor(Color.parseColor("#4D000000"));

        mBluePaint = new Paint();
        mBluePaint.setAntiAlias(true);
        mBluePaint.setStyle(Paint.Style.FILL);
        mBluePaint.setColor(ResourcesCompat.getColor(VideoUtils.appContext.getResources(), R.color.p0_brand_blue, VideoUtils.appContext.getTheme()));

        mNumTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.x25);

        mNumPaint = new Paint();
        mNumPaint.setAntiAlias(true);
        mNumPaint.setStyle(Paint.Style.FILL);
        mNumPaint.setColor(Color.WHITE);
        mNumPaint.setTextSize(mNumTextSize);

        mSelectDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_selected_24dp, getContext().getTheme());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With a 100 px width: side 80, inset 10, corner radius 24, so the grey square spans
        // 10..90 on both axes.
        float height = (1f - 2 * EDGE_SIZE) * getMeasuredWidth();
        float edgeSize = EDGE_SIZE * getMeasuredWidth();
        float radius = RADIUS_SIZE * height;
        rectF.set(edgeSize, edgeSize, edgeSize + height, edgeSize + height);
        canvas.drawRoundRect(rectF, radius, radius, mGreyPaint);

        if (mSelectedIndex >= 0) {
            if (mAnimator == null) {
                drawSelectStatus(canvas, radius);
            } else {
                drawSelectStatusAnimated(canvas, radius);
            }
        } else {
            if (mAnimator == null) {
                drawUnSelectStatus(canvas);
            } else {
                drawUnSelectStatusAnimated(canvas, radius);
            }
        }
    }

    private void drawSelectStatusAnimated(Canvas canvas, float radius) {
        drawBlueRoundRect(canvas, radius, mAnimateProgress);
        // Content fades in three times faster than progress: 0.2 gives 153, and from 1/3 onward it
        // stays 255, including during the overshoot past 1.
        int alpha = (int) Math.min(255f, mAnimateProgress * 255f * 3);
        if (mOnlyOne) {
            drawSelect(canvas, alpha, mAnimateProgress);
        } else {
            String text = StringHelpers.newBuilderString("").append(mSelectedIndex).toString();
            drawText(canvas, text, mNumWidth, alpha, mAnimateProgress);
        }
    }

    private void drawSelectStatus(Canvas canvas, float radius) {
        drawBlueRoundRect(canvas, radius, 1f);
        if (mOnlyOne) {
            drawSelect(canvas, 255, 1f);
        } else {
            String text = StringHelpers.newBuilderString("").append(mSelectedIndex).toString();
            drawText(canvas, text, mNumWidth, 255, 1f);
        }
    }

    /**
     * Side is width times scale passed through StringHelpers.affineSubtract, then centred by half
     * the leftover width; the corner radius stays the one from onDraw at any scale.
     */
    private void drawBlueRoundRect(Canvas canvas, float radius, float scale) {
        float height = getMeasuredWidth() * scale;
        height = StringHelpers.affineSubtract(EDGE_SIZE, 2f, 1f, height);

        float edgeSize = (getMeasuredWidth() - height) / 2;
        rectF.set(edgeSize, edgeSize, edgeSize + height, edgeSize + height);

        canvas.drawRoundRect(rectF, radius, radius, mBluePaint);
    }

    private void drawSelect(Canvas canvas, int alpha, float scale) {
        // Icon width is capped at half the view width and height keeps the drawable's aspect ratio
        // in integer math, e.g. a 48 px icon in an 80 px view becomes 40 px wide.
        int w = Math.min(mSelectDrawable.getIntrinsicWidth(), getMeasuredWidth() / 2);
        int h = mSelectDrawable.getIntrinsicHeight() * w / mSelectDrawable.getIntrinsicWidth();
        int left = (getMeasuredWidth() - w) / 2;
        int top = (getMeasuredHeight() - h) / 2;
        rect.set(left, top, left + w, top + h);
        mSelectDrawable.setBounds(rect);
        mSelectDrawable.setAlpha(alpha);
        canvas.save();
        canvas.scale(scale, scale, rect.centerX(), rect.centerY());
        mSelectDrawable.draw(canvas);
        canvas.restore();
    }

    private void drawText(Canvas canvas, String text, float textWidth, int alpha, float scale) {
        mNumPaint.setAlpha(alpha);
        // Text size is capped at half the view width; baseline takes glyph height as 0.8 of the
        // size, and startY centres that height vertically with the baseline at its bottom.
        mNumPaint.setTextSize(Math.min(mNumTextSize, getMeasuredWidth() / 2));
        float baseline = mNumPaint.getTextSize() * 0.8f;
        float startX = (getMeasuredWidth() - textWidth)/2;
        float startY = (getMeasuredHeight() - baseline)/2 + baseline;
        canvas.save();
        canvas.scale(scale, scale, textWidth / 2 + startX, startY - baseline / 2);
        canvas.drawText(text, startX, startY, mNumPaint);
        canvas.restore();
    }

    private void drawUnSelectStatus(Canvas canvas) {

    }

    private void drawUnSelectStatusAnimated(Canvas canvas, float radius) {
        // Outer square grows from scale 1 and stops at 1/(1−2·EDGE_SIZE) = 1.25, reached at
        // progress 0.25.
        float scale = Math.min(mAnimateProgress + 1f, 1 / (1f - 2 * EDGE_SIZE));

        // Offscreen layer so the DST_OUT pass below erases only the blue drawn here, not the grey
        // square beneath; restore composites the result.
        canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), null, Canvas.ALL_SAVE_FLAG);
        // 画大圆
        drawBlueRoundRect(canvas, radius, scale);
        // 画小圆
        float scale2 = mAnimateProgress / (1 - 2 * EDGE_SIZE);
        // The inner square, scale progress/0.8 from 0 to 1.25, cuts a widening hole into the outer
        // one; the Xfermode is cleared right after so later fills paint normally.
        mBluePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        drawBlueRoundRect(canvas, radius, scale2);
        mBluePaint.setXfermode(null);
        canvas.restore();

        // Old content fades three times faster than progress: 0.1 gives 178, and it is 0 from 1/3
        // on.
        int alpha = (int) Math.max(0f, (1 - mAnimateProgress * 3) * 255f);

        if (mOnlyOne) {
            drawSelect(canvas, alpha, 1f);
        } else {
            String text = StringHelpers.newBuilderString("").append(mAnimateIndex).toString();
            drawText(canvas, text, mAnimateTextWidth, alpha, 1f);
        }

    }

    private Rect rect = new Rect();
    private RectF rectF = new RectF();

    public void select(int index) {
        if (mSelectedIndex == index) {
            return;
        }

        // Keep the outgoing number and its width before setSelectedIndex overwrites the index, for
        // the fade-out drawing.
        if (index < 0) {
            mAnimateIndex = mSelectedIndex;
            mAnimateTextWidth = mNumPaint.measureText(StringHelpers.newBuilderString("").append(mAnimateIndex).toString());
        }
        setSelectedIndex(index);

        // end() jumps a running animation to its final value and fires its end listener, which
        // nulls mAnimator before the new one is assigned.
        if (mAnimator != null) {
            mAnimator.end();
        }
        mAnimator = new ValueAnimator();
        mAnimator.setDuration(150);
        // Selecting runs 0 → 1.2 → 1, so the blue square and content grow past full size before
        // settling; deselecting runs 0 → 1.
        if (mSelectedIndex >= 0) {
            mAnimator.setFloatValues(0, 2 * EDGE_SIZE + 1, 1f);
        } else {
            mAnimator.setFloatValues(0, 1f);
        }
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float current = (Float) animation.getAnimatedValue();
                mAnimateProgress = current;
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAnimator = null;
            }
        });
        mAnimator.start();
    }

    public void setOnlyOne(boolean onlyOne) {
        mOnlyOne = onlyOne;
        invalidate();
    }

    /**
     * Sets the index without animation and remeasures its text; while an animator runs, onDraw
     * still uses the animated branch.
     */
    public void setSelectedIndex(int index) {
        if (mSelectedIndex == index) {
            return;
        }

        mSelectedIndex = index;
        mNumWidth = mNumPaint.measureText("" + index);

        invalidate();
    }
}
