/*
 * Draws a full-screen tutorial overlay that dims everything except one highlighted rectangle, then
 * points at it with a dot, a vertical line and a text box, plus animated touch circles. show()
 * takes the target rectangle and a guide type, fills the shared layout fields through
 * updateParameters, fades the view in and then starts an endless pulse animator whose value drives
 * the drawing in onDraw. hide() fades the view out, stores a preference flag through the listener
 * cast to NewbieGuideController, stops the pulse and makes the view GONE. A touch-down on the
 * overlay calls hide().
 */
package com.eltator.vanilla.activity.video.widget.newbie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.eltator.vanilla.R;

import app.util.StringHelpers;
import app.log.DebugLog;
import app.util.store.PreferenceStore;
import newbie.NewbieGuideController;

/**
 * Must be built with an Activity as its context, because init casts the given context to Activity.
 */
public class NewbieGuideView extends View {

    /**
     * Guide type values. They are distinct powers of two, but every check in this class uses ==,
     * so one type is in effect at a time. DEFAULT gets the default texts, no outer fulcrum ring
     * and no touch circle.
     */
    public static final int DEFAULT = 0;

    public static final int SCALE_TRACK = 1;

    public static final int DRAG_CLIP = 2;

    public static final int LONG_CLICK_TO_PREVIEW_BY_FRAME = 4;

    public static final int DRAG_TO_PREVIEW_BY_FRAME = 8;

    public static final int EXPAND_ALL_TRACK = 16;

    public static final int EXPAND_CONTRACTED_TRACK = 32;

    public static final int TRACKING = 64;

    private Activity mContext;

    private Paint mPaint;

    /**
     * Bounds of the whole view, refreshed in onMeasure; the dimmed background is drawn over it.
     */
    private Rect mScreenRect;
    private int mBgColor;

    /**
     * Text box placed above the fulcrum by updateDesRect and drawn by drawDesRect.
     */
    private Rect mDesRect;
    private float mDesMargin;
    private float mDesRadius;
    private float mDesHeight;
    private int mDesBgColor;
    private String mTitle;
    private float mTitleSize;
    private int mTitleColor;
    private float mMargin;
    private float mTrackingMarginBottom;
    private String mSummary;
    private float mSummarySize;
    private int mSummaryColor;

    private float mTextWidth;
    private float mTextHeight;

    private float mLineWidth;
    private float mLineHeight;

    /**
     * Anchor dot near the top edge of the highlight. The vertical line rises from it and ends at
     * the bottom of the text box.
     */
    private Point mFulcrum;
    private float mFulcrumMarginStart;
    private float mFulcrumMarginTop;
    private float mFulcrumInnerRadius;
    private int mFulcrumInnerColor;
    private float mFulcrumOuterRadius;
    private int mFulcrumOuterColor;
    private boolean mIsDrawOutCircle;

    private float mTouchInnerRadius;
    private int mTouchInnerColor;
    private float mTouchOuterRadius;
    private int mTouchOuterColor;
    private Point[] mTouch;

    /**
     * Area left undimmed; onDraw clips it out of the background fill.
     */
    private Rect mHighlightRect;
    private float mHighlightRadius;

    /**
     * Pulse phase copied from mValueAnimator and floored at 0.2, so it stays in [0.2, 1]. It
     * shrinks the outer rings and moves the touch points.
     */
    private float mAnimateValue;

    private ValueAnimator mValueAnimator;
    /**
     * Base travel distance of the touch circles. Each guide type scales it by mAnimateValue in its
     * own way.
     */
    private float mAnimateDistance;
    private int mGuideType;
    private Listener mListener;
    private ObjectAnimator mObjectAnimator;

    public NewbieGuideView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public NewbieGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0, 0);
    }

    public NewbieGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr, 0);
    }

    public NewbieGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Changes the caller's rect in place and returns the screen width for updateDesRect. Example
     * with width 1080 and radius 12: left -50 becomes max(-12, -50) = -12, and right 1200 becomes
     * min(1092, 1200) = 1092. A rounded corner may stick out by at most one radius.
     */
    private int clampHighlightRect(Rect rect, int guideType) {
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

        rect.left = (int)Math.max(0 - mHighlightRadius, rect.left);
        if (guideType == EXPAND_ALL_TRACK) {
            // Only the all-tracks guide moves the left edge inward by mMargin after the clamp.
            rect.left += mMargin;
        }

        rect.right = (int)Math.min(screenWidth + mHighlightRadius, rect.right);

        return screenWidth;
    }

    private void drawBg(Canvas canvas) {
        mPaint.setColor(mBgColor);
        canvas.drawRect(mScreenRect, mPaint);
    }

    private void drawDesRect(Canvas canvas) {
        mPaint.setColor(mDesBgColor);
        canvas.drawRoundRect(mDesRect.left, mDesRect.top, mDesRect.right, mDesRect.bottom, mDesRadius, mDesRadius, mPaint);

        mPaint.setColor(mTitleColor);
        mPaint.setTextSize(mTitleSize);
        float baseX = mDesRect.left + mDesMargin;
        // Centres the two-line text block in the box. Example: top 100, bottom 160, mTextHeight
        // 40, mMargin 4 gives 100 + (60 - 40 - 4) / 2 = 108. Adding the title size 24 gives the
        // title baseline 132, and adding 4 + 16 gives the summary baseline 152.
        float baseY = mDesRect.top + (mDesRect.bottom - mDesRect.top - mTextHeight - mMargin) / 2;
        baseY += mPaint.getTextSize();
        canvas.drawText(mTitle, baseX, baseY, mPaint);

        mPaint.setColor(mSummaryColor);
        mPaint.setTextSize(mSummarySize);
        baseY += mMargin;
        baseY += mPaint.getTextSize();
        canvas.drawText(mSummary, baseX, baseY, mPaint);
    }

    private void drawFulcrum(Canvas canvas) {
        if (mGuideType == EXPAND_ALL_TRACK || mGuideType == EXPAND_CONTRACTED_TRACK) {
            mPaint.setColor(mFulcrumOuterColor);
            // For the two expand guides the outer ring shrinks as the pulse rises. With outer 20
            // and inner 10 it has radius 18 at phase 0.2 and 10 at phase 1, where it is hidden
            // under the inner dot.
            canvas.drawCircle(mFulcrum.x, mFulcrum.y, mFulcrumOuterRadius - (mFulcrumOuterRadius - mFulcrumInnerRadius) * mAnimateValue, mPaint);
        }

        mPaint.setColor(mFulcrumInnerColor);
        canvas.drawCircle(mFulcrum.x, mFulcrum.y, mFulcrumInnerRadius, mPaint);
    }

    private void drawHighlightRect(Canvas canvas) {
        drawRoundCorner(canvas, mPaint, mHighlightRect, mHighlightRadius);
    }

    private void drawRoundCorner(Canvas canvas, Paint paint, Rect rect, float radius) {
        // Rounds the hole's corners. For each corner it builds a region from the corner point, the
        // point one radius along the side and a quarter arc. Clipped to that region, it fills the
        // space between the square corner and the arc with the background colour.
        RectF rectF = new RectF();

        Path path = new Path();
        path.reset();
        path.moveTo(rect.left, rect.top);
        path.lineTo(rect.left, rect.top + radius);
        rectF.set(rect.left,rect.top,rect.left + 2 * radius,rect.top + 2 * radius);
        path.arcTo(rectF,180,90);
        path.close();
        canvas.save();
        canvas.clipPath(path);
        canvas.drawColor(mBgColor);
        canvas.restore();

        path.reset();
        path.moveTo(rect.left,rect.bottom);
        path.lineTo(rect.left,rect.bottom - radius);
        rectF.set(rect.left,rect.bottom - 2 * radius,rect.left + 2 * radius,rect.bottom);
        // The negative sweeps here and for the top-right corner turn the arc so it ends on the
        // corner's other side.
        path.arcTo(rectF,180,-90);
        path.close();
        canvas.save();
        canvas.clipPath(path);
        canvas.drawColor(mBgColor);
        canvas.restore();

        path.reset();
        path.moveTo(rect.right,rect.top);
        path.lineTo(rect.right,rect.top + radius);
        rectF.set(rect.right - 2 * radius,rect.top,rect.right,rect.top + 2 * radius);
        path.arcTo(rectF,0,-90);
        path.close();
        canvas.save();
        canvas.clipPath(path);
        canvas.drawColor(mBgColor);
        canvas.restore();

        path.reset();
        path.moveTo(rect.right,rect.bottom);
        path.lineTo(rect.right,rect.bottom - radius);
        rectF.set(rect.right - 2 * radius,rect.bottom - 2 * radius,rect.right,rect.bottom);
        path.arcTo(rectF,0,90);
        path.close();
        canvas.save();
        canvas.clipPath(path);
        canvas.drawColor(mBgColor);
        canvas.restore();
    }

    private void drawTouchCircle(Canvas canvas) {
        float cx;
        float cy;

        Rect rect = mHighlightRect;

        if (mGuideType == SCALE_TRACK) {
            // two touch points moving apart from each other
            cx = StringHelpers.divideOffsetInt(rect.right, rect.left, 3, rect.left);
            cy = rect.bottom;

            float animateDistance = mAnimateDistance * mAnimateValue;
            mPaint.setColor(mTouchInnerColor);
            canvas.drawCircle(cx - animateDistance, cy, mTouchInnerRadius, mPaint);

            // Integer arithmetic: with left 0 and right 300 this gives 200. At phase 0.5 and
            // distance 8 it is shifted to 204, so the two points move apart.
            cx = (rect.right - rect.left) * 2 / 3 + rect.left;
            cy = rect.top;

            cx += animateDistance;

            canvas.drawCircle(cx, cy, mTouchInnerRadius, mPaint);
            return;
        }

        if (mGuideType == DRAG_TO_PREVIEW_BY_FRAME) {
            // touch point sliding horizontally below the highlight
            float animateDistance = mAnimateDistance * 2 * mAnimateValue;
            cx = rect.centerX() - mAnimateDistance + animateDistance;
            cy = rect.bottom + mTouchInnerRadius;

            mPaint.setColor(mTouchInnerColor);
            canvas.drawCircle(cx, cy, mTouchInnerRadius, mPaint);
            return;
        }

        // Tracking puts the pulsing touch at two thirds of the width, lifted above the bottom
        // edge. Drag and long-click guides put it at the centre. Any other type draws no touch
        // circle.
        if (mGuideType == TRACKING) {
            cx = rect.left + rect.width() * 2 / 3;
            cy = rect.bottom - mTrackingMarginBottom;
        } else if (mGuideType == DRAG_CLIP || mGuideType == LONG_CLICK_TO_PREVIEW_BY_FRAME) {
            cx = rect.centerX();
            cy = rect.centerY();
        } else {
            return;
        }

        // The outer ring shrinks from mTouchOuterRadius at phase 0 toward the inner radius at
        // phase 1, which gives the press effect.
        float radius = mTouchOuterRadius - (mTouchOuterRadius - mTouchInnerRadius) * mAnimateValue;
        mPaint.setColor(mTouchOuterColor);
        canvas.drawCircle(cx, cy, radius, mPaint);

        mPaint.setColor(mTouchInnerColor);
        canvas.drawCircle(cx, cy, mTouchInnerRadius, mPaint);
    }

    private void drawVerticalLine(Canvas canvas) {
        mPaint.setColor(mFulcrumInnerColor);

        // Spans exactly mLineHeight above the fulcrum. Because updateDesRect puts the box bottom
        // at fulcrum.y - mLineHeight, the line meets the box.
        canvas.drawRect(mFulcrum.x - mLineWidth / 2, mFulcrum.y - mLineHeight, mFulcrum.x + mLineWidth / 2, mFulcrum.y, mPaint);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mContext = ((Activity)context);

        Resources resources = context.getResources();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mScreenRect = new Rect();
        mBgColor = resources.getColor(R.color.main_color);

        mDesRect = new Rect();
        mDesHeight = resources.getDimension(R.dimen.padding_normal);
        mDesBgColor = resources.getColor(R.color.text_white);
        mTitle = resources.getString(R.string.newbie_guide_scale_track);
        mTitleColor = resources.getColor(R.color.text_secondary);
        mTitleSize = resources.getDimension(R.dimen.text_body);
        mMargin = resources.getDimension(R.dimen.padding_tiny);
        mTrackingMarginBottom = resources.getDimension(R.dimen.margin_small);
        mSummary = resources.getString(R.string.newbie_guide_scale_track_summary);
        mSummaryColor = resources.getColor(R.color.light_gray);
        mSummarySize = resources.getDimension(R.dimen.text_caption);
        mDesMargin = resources.getDimension(R.dimen.padding_normal_2);
        mDesRadius = resources.getDimension(R.dimen.radius_dialog_view);

        // Placeholder only; measureDesWidth overwrites it with the two text sizes added together
        // before any layout uses it.
        mTextHeight = resources.getDimension(R.dimen.padding_normal);

        mLineWidth = resources.getDimension(R.dimen.divider_tall);
        mLineHeight = resources.getDimension(R.dimen.padding_xxlarge);

        mFulcrum = new Point(0, 0);
        mFulcrumMarginStart = resources.getDimension(R.dimen.margin_small);
        mFulcrumMarginTop = resources.getDimension(R.dimen.margin_tiny);
        mFulcrumInnerRadius = resources.getDimension(R.dimen.padding_normal_1);
        mFulcrumInnerColor = resources.getColor(R.color.text_white);
        mFulcrumOuterRadius = resources.getDimension(R.dimen.divider_xtall);
        mFulcrumOuterColor = resources.getColor(R.color.guide_fulcrum_outer);
        mIsDrawOutCircle = false;

        mTouchInnerRadius = resources.getDimension(R.dimen.padding_normal_2);
        mTouchInnerColor = resources.getColor(R.color.white_60);
        mTouchOuterRadius = resources.getDimension(R.dimen.max_border);
        mTouchOuterColor = resources.getColor(R.color.white_20_percent);

        mHighlightRect = new Rect();
        mHighlightRadius = resources.getDimension(R.dimen.radius_dialog_view);

        mAnimateDistance = resources.getDimension(R.dimen.margin_tiny);

        // Runs 0 to 1 and back forever. Every update redraws the view, so it must be cancelled or
        // ended when the view goes away; onDetachedFromWindow and hide do this.
        mValueAnimator = ValueAnimator.ofFloat(0, 1f);
        mValueAnimator.setDuration(resources.getInteger(android.R.integer.config_longAnimTime));
        mValueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mAnimateValue = Math.max(0.2f, (float) valueAnimator.getAnimatedValue());
                invalidate();
            }
        });
    }

    /**
     * Must run after updateDes, because it measures the current strings, and before updateDesRect,
     * which reads mTextWidth. It leaves the paint at the summary size; drawDesRect sets the size
     * again before each text.
     */
    private void measureDesWidth() {
        mPaint.setTextSize(mTitleSize);
        float titleWidth = mPaint.measureText(mTitle);
        float titleHeight = mPaint.getTextSize();
        mPaint.setTextSize(mSummarySize);
        float summaryWidth = mPaint.measureText(mSummary);
        float summaryHeight = mPaint.getTextSize();

        mTextWidth = Math.max(titleWidth, summaryWidth);
        mTextHeight = titleHeight + summaryHeight;
    }

    private void onActionUp() {
        DebugLog.trace();
    }

    /**
     * Unmatched types, including DEFAULT and TRACKING, keep the default title and summary.
     */
    private void updateDes(int guideType) {
        Resources resources = mContext.getResources();

        int title = R.string.newbie_guide_default_title;
        int summary = R.string.newbie_guide_default_summary;
        if (guideType == SCALE_TRACK) {
            title = R.string.newbie_guide_scale_track;
            summary = R.string.newbie_guide_scale_track_summary;
        } else if (guideType == DRAG_CLIP) {
            title = R.string.newbie_guide_drag;
            summary = R.string.newbie_guide_drag_summary;
        } else if (guideType == LONG_CLICK_TO_PREVIEW_BY_FRAME) {
            title = R.string.newbie_guide_preview_one_frame_title;
            summary = R.string.newbie_guide_preview_one_frame_summary;
        } else if (guideType == DRAG_TO_PREVIEW_BY_FRAME) {
            title = R.string.newbie_guide_preview_multi_frame_title;
            summary = R.string.newbie_guide_preview_multi_frame_summary;
        } else if (guideType == EXPAND_ALL_TRACK) {
            title = R.string.newbie_guide_all_track_title;
            summary = R.string.newbie_guide_all_track_summary;
        } else if (guideType == EXPAND_CONTRACTED_TRACK) {
            title = R.string.newbie_guide_contracted_track_title;
            summary = R.string.newbie_guide_contracted_track_summary;
        }

        mTitle = resources.getString(title);
        mSummary = resources.getString(summary);
    }

    /**
     * The box is centred on fulcrum.x and is mTextWidth plus two margins wide, then shifted to
     * stay mMargin from the screen edges. Example: x 40, text 200, margin 16, mMargin 8 gives left
     * -76. The offset 84 moves it to [8, 240]. The left check comes first, so a box wider than the
     * screen is aligned to the left edge.
     */
    private void updateDesRect(int screenWidth, Point fulcrum, Rect rect) {
        int desLeft = (int)(fulcrum.x - mTextWidth / 2 - mDesMargin);
        int desRight = (int)(fulcrum.x + mTextWidth / 2 + mDesMargin);

        int offsetX = 0;

        if (desLeft < mMargin) {
            offsetX = (int)mMargin - desLeft;
        } else if (desRight > (screenWidth - mMargin)) {
            offsetX = screenWidth - (int)mMargin - desRight;
        }

        int desBottom = (int)(fulcrum.y - mLineHeight);
        int desTop = (int)(desBottom - mDesHeight);

        mDesRect.set(desLeft, desTop, desRight, desBottom);

        mDesRect.offset(offsetX, 0);
    }

    /**
     * The fulcrum starts at the rect's top-left corner. For the frame-drag, expand and tracking
     * guides it moves to the top centre; tracking also drops it by mFulcrumMarginTop. Other types
     * inset it by the start and top margins.
     */
    private void updateHighlightRect(Rect rect, int guideType) {
        mFulcrum.set(rect.left, rect.top);

        if (guideType == DRAG_TO_PREVIEW_BY_FRAME || guideType == EXPAND_ALL_TRACK || guideType == EXPAND_CONTRACTED_TRACK) {
            mFulcrum.offset(rect.width() >> 1, 0);
        } else if (guideType == TRACKING) {
            mFulcrum.offset(rect.width() >> 1, (int)mFulcrumMarginTop);
        } else {
            mFulcrum.offset((int)mFulcrumMarginStart, (int)mFulcrumMarginTop);
        }

        mHighlightRect.set(rect);
    }

    /**
     * The order matters. The clamp changes rect before the fulcrum and highlight copy are taken
     * from it. The texts are chosen and measured before the box is sized around them.
     */
    private void updateParameters(Rect rect, int guideType) {
        mGuideType = guideType;

        int screenWidth = clampHighlightRect(rect, guideType);

        updateDes(guideType);
        measureDesWidth();

        updateHighlightRect(rect, guideType);

        updateDesRect(screenWidth, mFulcrum, rect);
    }

    /**
     * Twice the fulcrum's start inset: the room a highlight needs to hold the inset fulcrum with
     * the same space on its right.
     */
    public float getMinWidthToShow() {
        return mFulcrumMarginStart * 2;
    }

    public void hide() {
        // end(), unlike cancel(), runs the old fade's end callbacks at once before the new fade
        // replaces it.
        if (mObjectAnimator != null) {
            mObjectAnimator.end();
        }

        mObjectAnimator = ObjectAnimator.ofFloat(this, ALPHA, 1, 0);
        mObjectAnimator.setDuration(300);
        mObjectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The listener must be a NewbieGuideController set through setListener. It stores
                // true under the key for the controller's current guide type, then resets that
                // type to 0.
                NewbieGuideController controller = (NewbieGuideController) mListener;
                PreferenceStore.getInstance(controller.guideView.getContext()).putBoolean(controller.getSpKey(controller.guideType), true);
                controller.guideType = 0;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mValueAnimator.end();
                setVisibility(GONE);
            }
        });
        mObjectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                DebugLog.log(String.valueOf(valueAnimator.getAnimatedValue()));
                setAlpha((Float) valueAnimator.getAnimatedValue());
            }
        });
        mObjectAnimator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DebugLog.trace();

        // Hidden views skip all drawing. That is why show() makes the view VISIBLE when the fade
        // starts.
        if (getVisibility() != VISIBLE) {
            return;
        }
        DebugLog.log(String.valueOf(getVisibility()));

        canvas.save();
        // The background is drawn everywhere except the highlight, which leaves a square hole.
        // drawHighlightRect then fills the hole's corners back in to round them.
        canvas.clipRect(mHighlightRect, Region.Op.DIFFERENCE);
        drawBg(canvas);
        canvas.restore();

        drawHighlightRect(canvas);

        // Later draws land on top: the line first, then the dot over its lower end, the text box,
        // and the touch circles last.
        drawVerticalLine(canvas);

        drawFulcrum(canvas);

        drawDesRect(canvas);

        drawTouchCircle(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // mScreenRect starts at (0, 0), so it becomes (0, 0, measured width, measured height).
        mScreenRect.set(mScreenRect.left,
                        mScreenRect.top,
                        mScreenRect.left + getMeasuredWidth(),
                        mScreenRect.top + getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DebugLog.trace();
        // Any press on the overlay starts the fade-out. Returning false leaves the down event
        // unconsumed, so this view gets no further events from that gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hide();

            DebugLog.log("hide");

            return false;
        }

        return super.onTouchEvent(event);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless pulse so it no longer redraws a detached view.
        mValueAnimator.cancel();
        super.onDetachedFromWindow();
    }

    public void show(Rect rect, int type) {
        // Layout is computed before the fade-in starts, so the first visible frame already uses
        // the new rect and type.
        updateParameters(rect, type);

        if (mObjectAnimator != null) {
            mObjectAnimator.end();
        }

        mObjectAnimator = ObjectAnimator.ofFloat(this, ALPHA, 0, 1);
        mObjectAnimator.setDuration(300);
        mObjectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The pulse starts only once fully faded in. Until then mAnimateValue keeps its
                // last value, 0 on first show.
                mValueAnimator.start();
                invalidate();
            }
        });
        mObjectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                DebugLog.log(String.valueOf(valueAnimator.getAnimatedValue()));
                setAlpha((Float) valueAnimator.getAnimatedValue());
            }
        });
        mObjectAnimator.start();
    }

    /**
     * Has no methods; hide() casts whatever was set to NewbieGuideController.
     */
    public interface Listener {

    }
}
