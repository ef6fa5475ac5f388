/*
 * Draws a horizontal scale of large and small tick marks with a draggable tab, and can switch into
 * a "sticky" mode where the tab position is a 0..1 fraction that snaps to anchors matching a list
 * of values. setValues supplies those values, which become both the large-tick labels and the
 * points the sticky position interpolates between. In sticky mode touches are handled here: x is
 * turned into a snapped fraction, stored via setStickyProgress, and every SeekListener is told the
 * source with zero arguments. Otherwise touches and tab placement go through BaseSeekBar and
 * mProgress. onDraw reads all of this state on each invalidate().
 */
package com.eltator.vanilla.widget.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.vanilla.R;

import app.util.StringHelpers;
import app.ui.misc.seekbar.SeekListener;
import app.core.VideoUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class DegreeSeekBar extends BaseSeekBar
{
	/**
	 * Number of large ticks; kept at 2 or more by setLargeLineCount because onDraw and the anchor
	 * math divide by count - 1.
	 */
	private int               mLargeLineCount;
	/**
	 * Small ticks drawn between each neighbouring pair of large ticks, kept at 1 or more.
	 */
	private int               mInternalSmallLineCount;
	@NonNull
	private Paint             mLargeLinePaint;
	@NonNull
	private Paint             mSmallLinePaint;
	private int               mLargeLineHeight;
	private int               mSmallLineHeight;
	private float             mBottomSmallTextSize;
	private float             mTopTextSize;
	@NonNull
	private DecimalFormat     mBottomTextFormat;
	@NonNull
	private DecimalFormat     mBottomTextFormatDouble;
	private int               mTabStroke;
	
	// values
	@Nullable
	private List<Float> mValues;
	/**
	 * Fraction 0..1 of the content width, or -1 meaning sticky mode is off; toStickyProgress
	 * clamps to 0..1, so a touch can never turn sticky mode back off.
	 */
	private float       mStickyProgress = -1;
	
	public DegreeSeekBar(@NonNull Context context)
	{
		super(context);
	}
	
	public DegreeSeekBar(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public DegreeSeekBar(@NonNull Context context,
	                     @Nullable AttributeSet attrs,
	                     int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * Values below 0.5 keep two decimals and larger ones one, both truncated by FLOOR rounding,
	 * e.g. 0.25 gives "0.25" and 1.75 gives "1.7"; the digits are passed as a String into
	 * mTextFormat.
	 */
	private String getFormattedText(float value)
	{
		if (value < 0.5f)
		{
			return String.format(mTextFormat, mBottomTextFormat.format(value));
		} else
		{
			return String.format(mTextFormat, mBottomTextFormatDouble.format(value));
		}
	}
	
	/**
	 * Maps a touch x to a clamped fraction of the space between paddings, then snaps it to an
	 * anchor k / (size - 1) when within 0.01. With 5 values the anchors are 0, 0.25, 0.5, 0.75, 1,
	 * so 0.505 becomes 0.5 while 0.52 stays 0.52. Needs mValues set.
	 */
	private float toStickyProgress(float x)
	{
		float instrinctWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		float curPro         = (x - getPaddingLeft()) / instrinctWidth;
		curPro = Math.min(curPro, 1.0f);
		curPro = Math.max(curPro, 0.0f);
		
		float anchor = 1f / (mValues.size() - 1);
		
		// snap to the nearest anchor when close enough
		float next = 0;
		while (next <= 1.0f)
		{
			if (Math.abs(next - curPro) <= 0.01f)
			{
				curPro = next;
				break;
			}
			next += anchor;
		}
		
		return curPro;
	}
	
	/**
	 * Finds the anchor segment holding mStickyProgress and interpolates linearly between its two
	 * values. With values [0.5, 1, 2] the anchor is 0.5; progress 0.75 lands in segment 1 (start
	 * 0.5), percent is 0.25 / 0.5 = 0.5, giving 1 + (2 - 1) * 0.5 = 1.5. Returns 1 when no segment
	 * matches, as with the -1 non-sticky value.
	 */
	public float getStickyValue()
	{
		float anchor = 1f / (mValues.size() - 1);
		float start  = 0;
		for (int i = 0; i < mValues.size() - 1; i++)
		{
			float end = start + anchor;
			if (start <= mStickyProgress && mStickyProgress <= end)
			{
				float startValue = mValues.get(i);
				float endValue   = mValues.get(i + 1);
				
				// Rounds the offset to four decimals before dividing by the anchor.
				float percentProgress = (float) Math.round((mStickyProgress - start) * 10000) / 10000;
				float percent         = percentProgress / anchor;
				return startValue + (endValue - startValue) * percent;
			}
			start += anchor;
		}
		return 1;
	}
	
	/**
	 * Sets paints, text sizes, number formats and tab sizes, then applies line settings. The
	 * paints must exist before setLargeAndSmallLineColor, which colours them. Defaults are 7 large
	 * and 4 small ticks with heights 15 and 12, which XML attributes may override.
	 */
	@Override
	public void init(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		super.init(context, attrs);
		
		mLargeLinePaint = new Paint();
		mLargeLinePaint.setStrokeWidth(getContext().getResources()
		                                           .getDimensionPixelSize(R.dimen.dp_2));
		mLargeLinePaint.setAntiAlias(true);
		mSmallLinePaint = new Paint();
		mSmallLinePaint.setStrokeWidth(getContext().getResources()
		                                           .getDimensionPixelSize(R.dimen.dp_1));
		mSmallLinePaint.setAntiAlias(true);
		mBottomSmallTextSize = getContext().getResources()
		                                   .getDimensionPixelSize(R.dimen.sp_12);
		mTopTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.sp_18);
		mBottomTextFormat = new DecimalFormat("#0.00");
		mBottomTextFormat.setRoundingMode(RoundingMode.FLOOR);
		mBottomTextFormatDouble = new DecimalFormat("#0.0");
		mBottomTextFormatDouble.setRoundingMode(RoundingMode.FLOOR);
		
		mTabWidth = getContext().getResources().getDimensionPixelSize(R.dimen.dp_38);
		mTabHeight = getContext().getResources().getDimensionPixelSize(R.dimen.dp_24);
		mTabRadius = getContext().getResources().getDimensionPixelSize(R.dimen.dp_8);
		mTabStroke = getContext().getResources().getDimensionPixelSize(R.dimen.dp_4);
		
		int largeLineCount     = 7;
		int smallLineCount     = 4;
		int largeLineColor     = getContext().getResources().getColor(R.color.color_e4);
		int smallLineLineColor = getContext().getResources().getColor(R.color.color_b4);
		int largeLineHeight    = 15;
		int smallLineHeight    = 12;
		
		if (attrs != null)
		{
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DegreeBaseSeekBar);
			largeLineCount = a.getInteger(R.styleable.DegreeBaseSeekBar_largeLineCount,
			                              largeLineCount);
			smallLineCount = a.getInteger(R.styleable.DegreeBaseSeekBar_smallLineCount,
			                              smallLineCount);
			largeLineColor = a.getColor(R.styleable.DegreeBaseSeekBar_largeLineColor, getContext()
			                                                                             .getResources()
			                                                                             .getColor(R.color.color_e4));
			smallLineLineColor = a.getColor(R.styleable.DegreeBaseSeekBar_smallLineLineColor, getContext()
			                                                                                     .getResources()
			                                                                                     .getColor(R.color.color_b4));
			largeLineHeight = a.getInteger(R.styleable.DegreeBaseSeekBar_largeLineHeight, 15);
			smallLineHeight = a.getInteger(R.styleable.DegreeBaseSeekBar_smallLineHeight, 12);
			a.recycle();
		}
		
		setLargeAndSmallLineCount(largeLineCount, smallLineCount);
		setLargeAndSmallLineColor(largeLineColor,
		                          smallLineLineColor);
		// Heights are passed through VideoUtils.dpToPxWithContext before being stored.
		setLargeAndSmallLineHeight(largeLineHeight, smallLineHeight);
	}
	
	/**
	 * True once setStickyProgress or setStickyValue has stored anything other than -1.
	 */
	public boolean isSticky()
	{
		return mStickyProgress != -1;
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		// draw lines
		int largeInterval      = (getWidth() - getPaddingLeft() - getPaddingRight()) / (mLargeLineCount - 1);
		int smallLineDrawWidth = largeInterval / (mInternalSmallLineCount + 1);
		
		for (int i = 0; i < mLargeLineCount; i++)
		{
			// draw largeLine
			canvas.drawLine(getPaddingLeft() + (largeInterval) * i,
			                mLineCenterY - mLargeLineHeight / 2.0f,
			                getPaddingLeft() + (largeInterval) * i,
			                mLineCenterY + mLargeLineHeight / 2.0f,
			                mLargeLinePaint);
			
			// The last large tick has no segment to its right, so it gets no small ticks.
			if (i == mLargeLineCount - 1)
			{
				continue;
			}
			
			for (int j = 0; j < mInternalSmallLineCount; j++)
			{
				// draw smallLine
				canvas.drawLine(getPaddingLeft() + (largeInterval) * i + smallLineDrawWidth * (j + 1),
				                mLineCenterY - mSmallLineHeight / 2.0f,
				                getPaddingLeft() + (largeInterval) * i + smallLineDrawWidth * (j + 1),
				                mLineCenterY + mSmallLineHeight / 2.0f,
				                mSmallLinePaint);
			}
		}
		
		// Can be narrower than the content width, because largeInterval was truncated.
		int totalWidth = (mLargeLineCount - 1) * largeInterval;
		
		// draw tab
		if (isSticky())
		{
			mTabPaint.setStyle(Paint.Style.FILL);
			int color = getContext().getResources().getColor(R.color.theme_pink_0);
			mTabPaint.setColor(color);
			mTabPaint.setAlpha(255);
			float x = getPaddingLeft() + mStickyProgress * (getWidth() - getPaddingLeft() - getPaddingRight());
			canvas.drawCircle(x, mLineCenterY, mTabRadius, mTabPaint);
			
			mTabPaint.setStyle(Paint.Style.STROKE);
			mTabPaint.setStrokeWidth(mTabStroke);
			mTabPaint.setColor(mTabColor);
			canvas.drawCircle(x, mLineCenterY, mTabRadius, mTabPaint);
		} else
		{
			// Maps mProgress linearly from the min..max range onto the tick span, then lets
			// BaseSeekBar draw the tab there.
			mTabCenterX = (mProgress - getMinValue()) * totalWidth / (getMaxValue() - getMinValue()) + getPaddingLeft();
			drawTab(canvas);
		}
		
		// draw texts
		if (mShouldDrawLeftText)
		{
			// draw smaller texts
			if (mValues != null)
			{
				// Reads one value per large tick, which holds after setValues because it sets the
				// tick count to the list size.
				for (int i = 0; i < mLargeLineCount; i++)
				{
					mTextPaint.setTextSize(mBottomSmallTextSize);
					mTextPaint.setColor(Color.BLACK);
					// Alpha is set after the colour, since setColor also replaces the alpha.
					mTextPaint.setAlpha(102);
					float value = mValues.get(i);
					String text = getFormattedText(value / 1.0f);
					int textStart = (int) (i * largeInterval + getPaddingLeft() - mTextPaint.measureText(text) / 2.0f);
					canvas.drawText(text,
					                textStart,
					                mLineCenterY + mLargeLineHeight / 2f + mBottomSmallTextSize +
					                mTextBaselineMargin,
					                mTextPaint);
				}
			}
			
			// draw bigger text with format string
			String text;
			mTextPaint.setTextSize(mTopTextSize);
			mTextPaint.setColor(mTabTextColor);
			mTextPaint.setAlpha(255);
			// The sticky label shows the interpolated value; the normal label shows mProgress
			// rounded up to a whole number, and its x is recomputed over the full content width.
			if (isSticky())
			{
				mTabCenterX = getPaddingLeft() + mStickyProgress * (getWidth() - getPaddingLeft() - getPaddingRight());
				text = getFormattedText(getStickyValue());
				
			} else
			{
				mTabCenterX = (mProgress - getMinValue()) * (getWidth() -
				                                             getPaddingLeft() - getPaddingRight()) /
				              (getMaxValue() - getMinValue()) + getPaddingLeft();
				text = String.format(mTextFormat, (long) Math.ceil(mProgress));
			}
			
			int textStart = (int) (mTabCenterX - mTextPaint.measureText(text) / 2.0f);
			
			// limit text to in available area
			int textWidth = (int) mTextPaint.measureText(text);
			// Keeps the label inside the view, first against the left edge, then the right edge.
			if (textStart < 0)
			{
				textStart = 0;
			}
			if (textStart + textWidth > getWidth())
			{
				textStart = getWidth() - textWidth;
			}
			canvas.drawText(text,
			                textStart,
			                mLineCenterY - mTopTextSize - mTextBaselineMargin,
			                mTextPaint);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Sticky mode consumes every event itself and never calls BaseSeekBar, so listeners get
		// only a SeekSource with both numbers 0 and must read getStickyValue.
		if (isSticky())
		{
			switch (event.getActionMasked())
			{
				case MotionEvent.ACTION_DOWN:
				{
					mTouchDownX = event.getX();
					setStickyProgress(toStickyProgress(event.getX()));
					for (SeekListener listener : mSeekValueChangedListeners)
					{
						listener.onSeekChanged(0,
						                       0,
						                       SeekSource.DOWN);
					}
					break;
				}
				case MotionEvent.ACTION_MOVE:
				{
					float touchSlop = Math.abs(mTouchDownX - event.getX());
					// Once the finger has moved past the slop, the parent is asked not to steal
					// the drag.
					if (touchSlop > mTouchSlop)
					{
						getParent().requestDisallowInterceptTouchEvent(true);
					}
					
					setStickyProgress(toStickyProgress(event.getX()));
					for (SeekListener listener : mSeekValueChangedListeners)
					{
						listener.onSeekChanged(0,
						                       0,
						                       SeekSource.MOVE);
					}
				}
				break;
				case MotionEvent.ACTION_UP:
				{
					setStickyProgress(toStickyProgress(event.getX()));
					
					for (SeekListener listener : mSeekValueChangedListeners)
					{
						listener.onSeekChanged(0, 0, SeekSource.UP_OR_CANCAL);
					}
				}
				break;
			}
			
			return true;
		} else
		{
			return super.onTouchEvent(event);
		}
	}
	
	/**
	 * Delegates to BaseSeekBar with 0 and false; mStickyProgress is left unchanged.
	 */
	public void reset()
	{
		setDisplayValue(0, false);
	}
	
	public void setLargeAndSmallLineColor(int largeLineColor, int smallLineColor)
	{
		mLargeLinePaint.setColor(largeLineColor);
		mSmallLinePaint.setColor(smallLineColor);
		invalidate();
	}
	
	public void setLargeAndSmallLineCount(int largeCount, int smallCount)
	{
		setLargeLineCount(largeCount);
		setSmallLineCount(smallCount);
	}
	
	public void setLargeAndSmallLineHeight(int largeHeight, int smallHeight)
	{
		mLargeLineHeight = VideoUtils.dpToPxWithContext(getContext(), largeHeight);
		mSmallLineHeight = VideoUtils.dpToPxWithContext(getContext(), smallHeight);
		invalidate();
	}
	
	public void setLargeLineCount(int count)
	{
		// Below 2, onDraw would divide by zero when spacing the ticks.
		if (count < 2)
		{
			throw new IllegalStateException("largeLineCount can not be smaller than 2");
		}
		mLargeLineCount = count;
		invalidate();
	}
	
	public void setSmallLineCount(int count)
	{
		if (count < 1)
		{
			throw new IllegalStateException("smallLineCount can not be smaller than 1");
		}
		mInternalSmallLineCount = count;
		invalidate();
	}
	
	public void setStickyProgress(float progress)
	{
		mStickyProgress = progress;
		invalidate();
	}
	
	/**
	 * Inverse of getStickyValue: value 1.5 in segment [1, 2] of [0.5, 1, 2] gives percent 0.5,
	 * position 1.5, scaled by 1 / 2 to 0.75. Only segments whose first entry is not larger than
	 * the second can match, and a value outside every segment leaves the state unchanged.
	 */
	public void setStickyValue(float value)
	{
		for (int i = 0; i < mValues.size() - 1; ++i)
		{
			float valueRangeStart = mValues.get(i);
			float valueRangeEnd   = mValues.get(i + 1);
			
			if (valueRangeStart <= value && value <= valueRangeEnd)
			{
				float percent  = 1f * (value - valueRangeStart) / (valueRangeEnd - valueRangeStart);
				float position = i + percent;
				position = (1f / (mValues.size() - 1)) * position;
				setStickyProgress(position);
				return;
			}
		}
	}
	
	/**
	 * At least two values are needed, since the anchor is 1 / (size - 1). The large tick count
	 * follows the list size. Left and right padding become half the width of the labels for the
	 * first entry and for the entry StringHelpers.listAtOffsetFromEnd returns with -1, measured at
	 * the bottom label size so the centred end labels fit.
	 */
	public void setValues(@NonNull List<Float> values)
	{
		if (values.size() < 2)
		{
			throw new IllegalStateException("values length can not be smaller than 2");
		}
		mValues = values;
		setLargeLineCount(values.size());
		mTextPaint.setTextSize(mBottomSmallTextSize);
		setPadding((int) mTextPaint.measureText(getFormattedText(mValues.get(0))) / 2,
		           0,
		           (int) mTextPaint.measureText(getFormattedText((Float) StringHelpers.listAtOffsetFromEnd(mValues, -1))) / 2,
		           0);
	}
}
