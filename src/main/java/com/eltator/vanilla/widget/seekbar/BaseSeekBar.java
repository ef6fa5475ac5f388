/*
 * A horizontal seek bar view that maps touch positions linearly onto a float range, draws the
 * track, a rounded-rectangle tab and an optional value label, and reports changes to SeekListener
 * instances. Touches and setters both go through setDisplayValue, which clamps the value into
 * [mMinValue, mMaxValue], stores it in mProgress and redraws. During each draw, drawLine turns
 * mProgress into the pixel position mTabCenterX, which drawTab and drawText then read. The track
 * between mDefaultValue and mProgress uses the "on" color and the rest uses the "off" color. Touch
 * handling shares the gesture with the parent through requestDisallowInterceptTouchEvent and the
 * touch slop.
 */
package com.eltator.vanilla.widget.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.vanilla.R;

import app.core.VideoUtils;
import app.ui.misc.seekbar.SeekListener;
import app.util.StringHelpers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class BaseSeekBar extends View {
    public int mOffColor;
    public int mOnColor;
    public int mTabColor;
    public int mTabTextColor;

    public int mTabWidth;
    public int mTabHeight;
    public int mTabRadius;

    public int mTextSize;
    public boolean mShouldDrawLeftText;
    public int mTextBaselineMargin;

    /**
     * Vertical middle of the padded content area, set in onSizeChanged; it is the y of the track,
     * the tab centre and the base for the text baseline.
     */
    public int mLineCenterY;
    public int mLineWidth;

    public float mMinValue;
    public float mMaxValue;
    public float mDefaultValue;

    public DecimalFormat mFormat;

    public float mProgress;
    /**
     * Written by drawLine on every draw and read by drawTab and drawText in the same pass, so it
     * only holds a valid position after the first draw.
     */
    public float mTabCenterX;

    /**
     * Becomes true once a drag moves horizontally past mTouchSlop from the down point, then stays
     * true until actionUp clears it, even if the finger returns.
     */
    public boolean mDisallowInterceptTouchEventRequested;

    /**
     * When true, moves before the slop is passed do not change the value; see
     * changeValueAndNotifyInTouch.
     */
    public boolean mOnlyChangeValueAfterDisallowInterceptTouchEventRequested;

    public int mTouchSlop;

    public SeekTouchListener mOnTouchListener;

    @NonNull
    public final Paint mTabPaint = new Paint();

    @NonNull
    public Paint mLinePaint = new Paint();

    @NonNull
    public Paint mTextPaint = new Paint();

    /**
     * Raw x of ACTION_DOWN, padding included, compared against raw x on each move.
     */
    public float mTouchDownX;

    /**
     * Set by any ACTION_MOVE and cleared in actionUp, so a tap with no moves still updates the
     * value on release.
     */
    private boolean mMoved = false;

    @Nullable
    public List<SeekListener> mSeekValueChangedListeners = new ArrayList<>();

    @NonNull
    public String mTextFormat;

    public BaseSeekBar(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public BaseSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Tab, line and text sizes are read first; initAttr runs last and applies range, default
     * value, format and colors through the public setters.
     */
    public void init(@NonNull Context context, @Nullable AttributeSet attrs) {

        ViewConfiguration config = ViewConfiguration.get(getContext());
        mTouchSlop = config.getScaledTouchSlop();

        initTab();
        initLine();
        initText();
        initAttr(context, attrs);
    }

    public void initAttr(@NonNull Context context, @Nullable AttributeSet attrs) {
        int minValue = 0;
        int maxValue = 100;
        int defValue = 0;
        boolean shouldDrawLeftText = false;

        int offColor = getContext().getResources().getColor(R.color.skin_red_progress_bg);
        int onColor = getContext().getResources().getColor(R.color.skin_blue3);
        int tabColor = getContext().getResources().getColor(R.color.skin_blue3);
        int tabTextColor = getContext().getResources().getColor(R.color.skin_red_progress_bg);

        String format = "%d";
        // Without attributes the bar gets range 0..100, default 0, no label and the "%d" text
        // format.
        if (attrs != null) {
            // max min value init;
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.BaseSeekBar);
            minValue = attributes.getInteger(R.styleable.BaseSeekBar_min_value, 0);
            maxValue = attributes.getInteger(R.styleable.BaseSeekBar_max_value, 100);
            defValue = attributes.getInteger(R.styleable.BaseSeekBar_default_value, 0);

            shouldDrawLeftText = attributes.getBoolean(R.styleable.BaseSeekBar_should_draw_left_value_text, false);

            offColor = attributes.getColor(R.styleable.BaseSeekBar_line_color, getContext().getResources().getColor(R.color.skin_red_progress_bg));
            onColor = attributes.getColor(R.styleable.BaseSeekBar_left_line_color, getContext().getResources().getColor(R.color.skin_blue3));
            tabColor = attributes.getColor(R.styleable.BaseSeekBar_tab_color, getContext().getResources().getColor(R.color.skin_blue3));
            String formatString = attributes.getString(R.styleable.BaseSeekBar_left_text_Format);
            tabTextColor = attributes.getColor(R.styleable.BaseSeekBar_left_text_color, getContext().getResources().getColor(R.color.skin_blue_stroke));
            if (!TextUtils.isEmpty(formatString)) {
                format = formatString;
            }

            attributes.recycle();
        }
        // The range must be set before the default, because setDefaultValue clamps into it; e.g.
        // range 0..100 with default 150 stores 100.
        setMaxAndMinInternal(maxValue, minValue);
        setDefaultValue(defValue, false);
        shouldDrawText(shouldDrawLeftText);
        setTextFormat(format);
        setAllColor(offColor, onColor, tabColor, tabTextColor);
    }

    public void initLine() {
        mLineWidth = getContext().getResources().getDimensionPixelSize(R.dimen.tab_seek_bar_line_height);
        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setAntiAlias(true);
    }


    public void initTab() {
        mTabWidth = getContext().getResources().getDimensionPixelSize(R.dimen.tab_seek_bar_tab_width);
        mTabHeight = getContext().getResources().getDimensionPixelSize(R.dimen.tab_seek_bar_tab_height);
        mTabRadius = getContext().getResources().getDimensionPixelSize(R.dimen.tab_seek_bar_tab_radius);
        mTabPaint.setAntiAlias(true);
        mTabPaint.setStyle(Paint.Style.FILL);
    }

    public void initText() {
        mTextBaselineMargin = getContext().getResources().getDimensionPixelSize(R.dimen.tab_seek_bar_text_baseline_margin);
        // Replaces the Paint created by the field initializer, so any paint set up earlier is
        // discarded.
        mTextPaint = new Paint();
        mTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.tab_seek_bar_text_size);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);

        // "#0" prints no fraction digits, rounding half-even, so 42.6 becomes "43" and 42.5
        // becomes "42".
        mFormat = new DecimalFormat("#0");
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas);
        drawTab(canvas);
        drawText(canvas);
    }

    public void drawLine(Canvas canvas) {
        mLinePaint.setColor(mOnColor);
        float onLineStartX = getPaddingLeft();
        float percent = getPercentWidth();
        // percent is pixels per value unit; e.g. a content width of 200 px over range 0..100 gives
        // 2, so with left padding 10, default 20 and progress 70, the ends are 50 and 150.
        float lineLeftEndX = (mDefaultValue - mMinValue) * percent + getPaddingLeft();
        float lineRightEndX = (mProgress - mMinValue) * percent + getPaddingLeft();
        // The tab follows the progress end, taken before the swap below.
        mTabCenterX = lineRightEndX;

        // The swap lets the highlighted segment run from default to progress in either direction.
        if (lineLeftEndX > lineRightEndX) {
            float temp = lineRightEndX;
            lineRightEndX = lineLeftEndX;
            lineLeftEndX = temp;
        }
        if (lineLeftEndX < lineRightEndX) {
            canvas.drawLine(lineLeftEndX, mLineCenterY, lineRightEndX, mLineCenterY, mLinePaint);
        }

        mLinePaint.setColor(mOffColor);
        // Off segments stop one stroke width short of the highlighted ends; with round caps each
        // end reaches half a width further, so the caps meet without overlap. Segments too short
        // to draw are skipped.
        if (onLineStartX < lineLeftEndX - mLineWidth) {
            canvas.drawLine(onLineStartX, mLineCenterY, lineLeftEndX - mLineWidth, mLineCenterY, mLinePaint);
        }
        // The right off segment starts at the larger of the default and progress positions, since
        // the swap has run.
        onLineStartX = lineRightEndX;

        if (onLineStartX + mLineWidth < getWidth() - getPaddingRight()) {
            canvas.drawLine(onLineStartX + mLineWidth, mLineCenterY, getWidth() - getPaddingRight(), mLineCenterY, mLinePaint);
        }
    }

    public void drawTab(@NonNull Canvas canvas) {
        mTabPaint.setColor(mTabColor);
        // The tab is centered on the track at mTabCenterX; because the padding getters add half
        // the tab width, it stays inside the view at both the minimum and maximum.
        canvas.drawRoundRect(mTabCenterX - mTabWidth / 2.0f, mLineCenterY - mTabHeight / 2.0f, mTabCenterX + mTabWidth / 2.0f, mLineCenterY + mTabHeight / 2.0f,
                mTabRadius, mTabRadius, mTabPaint);
    }

    public void drawText(Canvas canvas) {
        if (mShouldDrawLeftText) {
            mTextPaint.setColor(mTabTextColor);
            String valuesInTag = getFormatString();
            int textWidth = (int) mTextPaint.measureText(valuesInTag);
            // The label is centered over the tab and then clamped to [0, width]; for text wider
            // than the view, the second clamp wins and startX can be negative.
            int startX = (int) mTabCenterX - textWidth / 2;
            if (startX < 0) {
                startX = 0;
            }
            if (startX + textWidth > getWidth()) {
                startX = getWidth() - textWidth;
            }
            // The baseline sits mTextBaselineMargin above the top edge of the tab.
            canvas.drawText(valuesInTag, startX, mLineCenterY - mTabHeight / 2.0f - mTextBaselineMargin, mTextPaint);
        }
    }

    public String getFormatString() {
        String formatString = mFormat.format(mProgress);
        // Drops the sign from negative-zero results; e.g. -0.3 with "#0" formats as "-0" and is
        // shown as "0".
        if (Pattern.matches("^-0\\.?0*$", formatString)) {
            formatString = formatString.substring(1);
        }
        return formatString;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only top and bottom padding are used here; those getters are not overridden.
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        mLineCenterY = height / 2 + getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }

        // x relative to the track start, where the left padding includes half the tab width, so
        // touchU 0 maps to mMinValue.
        float touchU = event.getX() - getPaddingLeft();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mTouchDownX = event.getX();
                if (mOnTouchListener != null) {
                    mOnTouchListener.onTouchDown();
                }
                // The parent is blocked on down so it cannot take the gesture at once; a move
                // before the slop hands it back.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Only horizontal distance from the down point counts toward the slop.
                if (Math.abs(mTouchDownX - event.getX()) > mTouchSlop) {
                    if (!mDisallowInterceptTouchEventRequested) {
                        mDisallowInterceptTouchEventRequested = true;
                    }
                }
                mMoved = true;
                if (mDisallowInterceptTouchEventRequested) {
                    if (mOnTouchListener != null) {
                        mOnTouchListener.onTouchMove();
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                    changeValueAndNotifyInTouch(touchU, SeekSource.MOVE);
                } else {
                    // Until the slop is passed, the parent may intercept, for example to scroll.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
            // UP notifies the touch listener and then falls into the cancel path, so both end the
            // gesture the same way.
            case MotionEvent.ACTION_UP: {
                if (mOnTouchListener != null) {
                    mOnTouchListener.onTouchUp();
                }
                // falls through to the cancel handling
            }
            case MotionEvent.ACTION_CANCEL: {
                actionUp(touchU);
                break;
            }
        }
        return true;
    }

    private void actionUp(float touchU) {
        // The final position is applied on cancel as well as on up.
        changeValueAndNotifyInTouch(touchU, SeekSource.UP_OR_CANCAL);
        mDisallowInterceptTouchEventRequested = false;
        mMoved = false;
        getParent().requestDisallowInterceptTouchEvent(false);
    }


    public void changeValueAndNotifyInTouch(float touchU, SeekSource seekSource) {
        // 在父亲没有主动拦截事件时，不对value做改变。
        if (!mOnlyChangeValueAfterDisallowInterceptTouchEventRequested || mDisallowInterceptTouchEventRequested || !mMoved) {
            // Linear map from pixels to value; e.g. content width 200, range 0..100, touchU 50
            // gives 25, and touchU -10 gives -5, which setDisplayValue clamps to 0.
            float value = (mMaxValue - mMinValue) * touchU / (getWidth() - getPaddingLeft() - getPaddingRight()) + mMinValue;
            // Passed false so setDisplayValue does not notify; the loop below notifies once, with
            // the touch source.
            setDisplayValue(value, false);
            for (SeekListener l : mSeekValueChangedListeners) {
                // The second argument is the fraction of the range, from 0 at min to 1 at max.
                l.onSeekChanged(mProgress, (mProgress - mMinValue) / (mMaxValue - mMinValue), seekSource);
            }
        }
    }

    public float getMaxValue() {
        return mMaxValue;
    }

    public float getMinValue() {
        return mMinValue;
    }

    public float getPercentWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight())
                / (mMaxValue - mMinValue);
    }

    /**
     * Every padding-based calculation in this class includes half the tab width, so the track ends
     * where the tab can still be drawn in full.
     */
    @Override
    public int getPaddingLeft() {
        return super.getPaddingLeft() + mTabWidth / 2;
    }

    @Override
    public int getPaddingRight() {
        return super.getPaddingRight() + mTabWidth / 2;
    }

    public float getProgress() {
        return mProgress;
    }

    public void setOnTouchListener(SeekTouchListener listener) {
        mOnTouchListener = listener;
    }


    public interface SeekTouchListener {
        void onTouchUp();

        void onTouchMove();

        void onTouchDown();
    }

    public void addOnSeekValueChangedListener(SeekListener listener) {
        mSeekValueChangedListeners.add(listener);
    }

    public void removeOnSeekValueChangedListener(SeekListener listener) {
        mSeekValueChangedListeners.remove(listener);
    }

    /**
     * The value is clamped, becomes the progress as well, and the clamped result is kept as the
     * default, the fixed end of the highlighted segment.
     */
    public void setDefaultValue(float value, boolean isFromUser) {
        setDisplayValue(value, isFromUser);
        mDefaultValue = mProgress;
    }

    /**
     * Clamps to the maximum first and then the minimum; listeners hear of the change only when
     * isFromUser is true, with source USER_SELF_CALL.
     */
    public void setDisplayValue(float v, boolean isFromUser) {
        float value = v;
        value = Math.min(value, mMaxValue);
        value = Math.max(value, mMinValue);
        mProgress = value;
        invalidate();
        if (isFromUser) {
            for (SeekListener l : mSeekValueChangedListeners) {
                l.onSeekChanged(mProgress, (mProgress - mMinValue) / (mMaxValue - mMinValue), SeekSource.USER_SELF_CALL);
            }
        }
    }

    public void setTextSize(int dpSize) {
        // The argument is in dp and converted to pixels for the paint.
        mTextSize = VideoUtils.dpToPxWithContext(getContext(), dpSize);
        mTextPaint.setTextSize(mTextSize);
    }

    public void setAllColor(int offColor, int onColor, int tabColor, int tabTextColor) {
        mOffColor = offColor;
        mOnColor = onColor;
        mTabColor = tabColor;
        mTabTextColor = tabTextColor;
        invalidate();
    }

    /**
     * Unlike setOnAndTabColorRes, this also sets the label color to the tab color.
     */
    public void setOnAndTabColor(int colorId) {
        mOnColor = getContext().getResources().getColor(colorId);
        mTabColor = getContext().getResources().getColor(colorId);
        mTabTextColor = mTabColor;
        invalidate();
    }

    public void setTabTextColor(int colorId) {
        mTabTextColor = getContext().getResources().getColor(colorId);
        invalidate();
    }

    public void setOnAndTabColorRes(int colorId) {
        mOnColor = getContext().getResources().getColor(colorId);
        mTabColor = getContext().getResources().getColor(colorId);
        invalidate();
    }

    public void setMaxAndMin(float maxValue, float minValue) {
        setMaxAndMinInternal(maxValue, minValue);
        // Only the progress is re-clamped into the new range, and setDisplayValue is called with
        // false, so no listener is notified.
        if (mProgress < minValue || mProgress > maxValue) {
            float newProgress = mProgress;
            newProgress = Math.min(newProgress, maxValue);
            newProgress = Math.max(newProgress, minValue);
            setDisplayValue(newProgress, false);
        }
    }

    public void setMaxAndMinInternal(float maxValue, float minValue) {
        // Equal bounds pass this check.
        if (maxValue < minValue) {
            throw new IllegalStateException("maxValue can not be smaller than minValue");
        }
        mMaxValue = maxValue;
        mMinValue = minValue;
    }

    public void setOnlyChangeValueAfterDisallowInterceptTouchEventRequested(boolean onlyRespond) {
        mOnlyChangeValueAfterDisallowInterceptTouchEventRequested = onlyRespond;
    }

    public void setPercentProgress(float percent) {
        // Assigns mProgress directly rather than through setDisplayValue, so no listener is
        // notified here.
        mProgress = StringHelpers.affineOffset(mMaxValue, mMinValue, percent, mMinValue);
        invalidate();
    }

    public void shouldDrawText(boolean shouldDraw) {
        mShouldDrawLeftText = shouldDraw;
    }

    public void setTextFormat(String textFormat) {
        mTextFormat = textFormat;
    }

    public void setFormat(DecimalFormat format) {
        // Used by getFormatString for the label text.
        mFormat = format;
    }
}
