/*
 * Draws a horizontal strip of equal colour segments from a fixed 25-colour table and lets the user
 * pick one by touch, reporting through ColorPickerChangeListener. onMeasure sizes the view.
 * onLayout derives the strip rectangle, allocates bitmapForColor and paints the segments into it,
 * and onDraw then blits that bitmap with a rounded indicator at curX. Touches move curX,
 * calcuColor reads the pixel under it, and setPosition snaps curX back to the centre of the
 * segment whose colour matches. The bitmap, curX and currentColor are shared state kept in step by
 * that read-then-snap pair, and save and restore carry curX, curY and the bitmap across
 * recreation.
 */
package com.eltator.vanilla.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

	/**
	 * Used by onMeasure only when a dimension is not EXACTLY, with padding added on top, so a view
	 * with no padding measures 420 by 70.
	 */
	private final static int defaultSizeLong = 420;
	private final static int defaultSizeShort = 70;

	private final static int TAB_COLOR = Color.parseColor("#FF007AFF");

	public interface ColorPickerChangeListener {
		/** 颜色变更回调 */
		void onColorChanged(ColorPickerView siv, int color, boolean fromUser);

		void onStartTrackingTouch(ColorPickerView siv);

		void onStopTrackingTouch(ColorPickerView siv);
	}

	private int mLeft;
	private int mTop;
	private int mRight;
	private int mBottom;
	public final Rect rect = new Rect();
	public Bitmap bitmapForColor;
	public final Paint paint;
	public final Paint paintForIndicator;
	/**
	 * Set by setColors and on restore so the next onDraw repaints the segments into
	 * bitmapForColor; createColorTableBitmap clears it.
	 */
	public boolean needReDrawColorTable = true;
	private int[] colors = null;

	/**
	 * As an int, -1 is 0xFFFFFFFF, which equals the opaque white entry at index 3, so before any
	 * pick the first layout places the indicator on that segment.
	 */
	public int currentColor = -1;

	public int curX;
	public int curY;

	public ColorPickerView(Context context) {
		super(context);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		paint = new Paint();
		paint.setAntiAlias(true);
		paintForIndicator = new Paint();
		paintForIndicator.setAntiAlias(true);
		paintForIndicator.setStyle(Paint.Style.FILL);
		// Integer.MAX_VALUE keeps the indicator far off to the right until setPosition finds a
		// table match.
		curX = curY = Integer.MAX_VALUE;
		setColors(createDefaultColorTable());
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		paint = new Paint();
		paint.setAntiAlias(true);
		paintForIndicator = new Paint();
		paintForIndicator.setAntiAlias(true);
		paintForIndicator.setStyle(Paint.Style.FILL);
		curX = curY = Integer.MAX_VALUE;
		setColors(createDefaultColorTable());
	}

	public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		paint = new Paint();
		paint.setAntiAlias(true);
		paintForIndicator = new Paint();
		paintForIndicator.setAntiAlias(true);
		paintForIndicator.setStyle(Paint.Style.FILL);
		curX = curY = Integer.MAX_VALUE;

		setColors(createDefaultColorTable());
	}

	private int[] createDefaultColorTable() {
		return new int[] {
				Color.parseColor("#000000"), Color.parseColor("#555555"), Color.parseColor("#999999"), Color.parseColor("#FFFFFF"),
				Color.parseColor("#EA3F2E"), Color.parseColor("#FF6E3F"), Color.parseColor("#FE974A"), Color.parseColor("#FDBA37"),
				Color.parseColor("#FFFF00"), Color.parseColor("#FFFF88"), Color.parseColor("#FFFFBC"), Color.parseColor("#D3FE61"),
				Color.parseColor("#03B401"), Color.parseColor("#00D47F"), Color.parseColor("#00F4D5"), Color.parseColor("#02B1F5"),
				Color.parseColor("#057AEE"), Color.parseColor("#4D4EFF"), Color.parseColor("#734CFF"), Color.parseColor("#985AFE"),
				Color.parseColor("#D180FF"), Color.parseColor("#FF9DFF"), Color.parseColor("#FE6998"), Color.parseColor("#E73F58"),
				Color.parseColor("#BA0002")
		};
	}

	/** 设置颜色表颜色 */
	private void setColors(int... colors) {
		this.colors = colors;
		needReDrawColorTable = true;
		invalidate();
	}

	/**
	 * Before the first layout there is no bitmap, so the stored value is returned; after it, the
	 * colour is re-read from the pixel under curX, which also snaps curX.
	 */
	public int getColor() {
		if (bitmapForColor == null) {
			return currentColor;
		}
		return calcuColor();
	}

	public void updateColor(int color) {
		// Runs before currentColor is stored and does nothing while there is no bitmap; in that
		// case onLayout later positions the indicator from currentColor. postInvalidate allows
		// calls from a non-UI thread.
		setPosition(color);
		this.currentColor = color;
		this.postInvalidate();
	}

	/**
	 * Only the horizontal range is tested, strictly inside the padding, and y is accepted whatever
	 * its value.
	 */
	private boolean inBoundOfColorTable(int x, int y) {
		if (x > mLeft && x < mRight) {
			return true;
		}

		return false;
	}

	private int pixelToColor(int pixel) {
		return Color.argb(Color.alpha(pixel), Color.red(pixel), Color.green(pixel), Color.blue(pixel));
	}

	private int calcuColor() {
		int y = rect.height() / 2;
		// Maps the view x to a bitmap column: left of the strip reads column 1, right of it the
		// last column. Example with a 420 px view and no padding: curX 70 reads column 70, inside
		// segment 4 (70 / 16), and setPosition then moves curX to 72.
		int x = curX < rect.left ? 1 : curX > rect.right ? bitmapForColor.getWidth() - 1 : curX - rect.left;

		currentColor = pixelToColor(bitmapForColor.getPixel(x, y));
		setPosition(currentColor);

		return currentColor;
	}

	private void setPosition(int color) {
		if (bitmapForColor == null) {
			return;
		}
		int reCalcuX = 0;

		// Segment width uses integer division, so leftover columns stay white; with 420 px and 25
		// colours each segment is 16 px, columns 400 to 419 are white, and they match index 3,
		// which snaps the indicator to x = 56.
		int off = colors.length;
		int offset = bitmapForColor.getWidth() / off;
		// Only the first matching entry counts. A colour not in the table leaves reCalcuX at 0,
		// which fails the strict bound test when left padding is zero or more, so curX and curY
		// keep their values.
		for (int i = 0; i < colors.length; i++) {
			if (colors[i] == color) {
				// Centre of segment i: for i = 3 with 16 px segments, 16 * 3.5 = 56, plus
				// rect.left.
				reCalcuX = rect.left + (int) (offset * (0.5f + i));
				break;
			}
		}

		int reCalcuY = getHeight() / 2;

		if (inBoundOfColorTable(reCalcuX, reCalcuY)) {
			curX = reCalcuX;
			curY = reCalcuY;
		}
	}
	
	
	public void createColorTableBitmap() {
		// The whole bitmap is filled white first, so columns past the last full segment read as
		// white.
		Canvas canvas = new Canvas(bitmapForColor);
		paint.setColor(Color.WHITE);
		canvas.drawRect(new RectF(0, 0, bitmapForColor.getWidth(), bitmapForColor.getHeight()), paint);

		int off = colors.length;
		int step = bitmapForColor.getWidth() / off;
		for (int i = 0; i < colors.length; i++) {
			RectF segRectF = new RectF(i * step, 0, (i + 1) * step, bitmapForColor.getHeight());
			paint.setColor(colors[i]);
			canvas.drawRect(segRectF, paint);
		}

		needReDrawColorTable = false;
	}

	public int mIndicatorHeight;
	public int mIndicatorRadius;
	public int mIndicatorWidth;

	/** 创建bitmapForColor */
	private void createBitmapForColorBitmap() {
		// Recycles any live previous bitmap before allocating one the size of rect; rect must have
		// positive width and height, or createBitmap throws.
		int bitmapForColorHeight = rect.height();
		int bitmapForColorWidth = rect.width();
		if (bitmapForColor == null || bitmapForColor.isRecycled()) {
			bitmapForColor = null;
		} else {
			bitmapForColor.recycle();
			bitmapForColor = null;
		}
		bitmapForColor = Bitmap.createBitmap(bitmapForColorWidth, bitmapForColorHeight, Bitmap.Config.ARGB_8888);
	}

	public final RectF rectForIndicator = new RectF();

	@Override
	public void onDraw(Canvas canvas) {
		if (needReDrawColorTable) {
			createColorTableBitmap();
		}
		canvas.drawBitmap(bitmapForColor, null, rect, paint);
		paintForIndicator.setColor(TAB_COLOR);
		// The indicator spans the full padded height and is centred on curX; curY plays no part in
		// drawing.
		rectForIndicator.set(curX - mIndicatorWidth / 2F, mTop, curX + mIndicatorWidth / 2F, mBottom);
		canvas.drawRoundRect(rectForIndicator, mIndicatorRadius, mIndicatorRadius, paintForIndicator);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		mTop = getPaddingTop();
		mLeft = getPaddingLeft();
		mBottom = getMeasuredHeight() - getPaddingBottom();
		mRight = getMeasuredWidth() - getPaddingRight();
		// Order matters here: bounds first, then a bitmap sized from rect, then its segments, then
		// setPosition, which needs the bitmap to place the indicator.
		calculBounds();
		createBitmapForColorBitmap();
		createColorTableBitmap();
		setPosition(currentColor);
	}

	private void calculBounds() {
		int iconHeight = mBottom - mTop;
		int iconWidth = mRight - mLeft;
		mIndicatorHeight = iconHeight;
		// Half a segment width: 420 / 25 = 16, halved to 8 px, with a 4 px corner radius.
		mIndicatorWidth = iconWidth / colors.length / 2;
		mIndicatorRadius = mIndicatorWidth / 2;

		// The strip's half-height is about 15% of the padded height: 70 / 6.6666665 truncates to
		// 10, so with no padding the strip spans y 25 to 45 of a 70 px view.
		int offsetHeight = (int) (iconHeight / 6.6666665f);
		int top = getHeight() / 2 - offsetHeight;
		int bottom = getHeight() / 2 + offsetHeight;
		rect.set(mLeft, top, mRight, bottom);
	}

	private ColorPickerChangeListener colorPickerChangeListener;

	private boolean mTracking;

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		int w, h;

		if (widthMode == MeasureSpec.EXACTLY) {
			w = widthSpecSize;
		} else {
			w = Math.max(getSuggestedMinimumWidth(), defaultSizeLong) + getPaddingLeft() + getPaddingRight();
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			h = heightSpecSize;
		} else {
			h = Math.max(getSuggestedMinimumHeight(), defaultSizeShort) + getPaddingTop() + getPaddingBottom();
		}

		setMeasuredDimension(w, h);
	}

	/**
	 * The parcel holds super state, x, y, the bitmap, then an int array written as null that is
	 * read back and dropped; the Parcel constructor must keep this exact order.
	 */
	public static class SavedState extends BaseSavedState {
		public int savedX;
		public int savedY;
		public Bitmap savedBitmap;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			savedX = in.readInt();
			savedY = in.readInt();
			savedBitmap = in.readParcelable(Bitmap.class.getClassLoader());
			in.createIntArray();
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(savedX);
			out.writeInt(savedY);
			out.writeParcelable(savedBitmap, flags);
			out.writeIntArray(null);
		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		curX = ss.savedX;
		curY = ss.savedY;
		// Colours return to the default table, and the flag makes the next onDraw repaint the
		// restored bitmap.
		colors = createDefaultColorTable();
		bitmapForColor = ss.savedBitmap;
		needReDrawColorTable = true;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable p = super.onSaveInstanceState();
		SavedState ss = new SavedState(p);
		ss.savedX = curX;
		ss.savedY = curY;
		ss.savedBitmap = bitmapForColor;
		return ss;
	}

	/**
	 * Always returns true, so the view consumes every gesture, including touches outside the
	 * strip. calcuColor and the callbacks run only when a listener is set, so currentColor is not
	 * updated by touch without one. Only ACTION_UP and ACTION_CANCEL report fromUser as true.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int slideX = (int) event.getX();
		int slideY = (int) event.getY();

		if (inBoundOfColorTable(slideX, slideY)) {

			// Stops a scrolling parent from taking over the gesture while the finger is on the
			// strip.
			getParent().requestDisallowInterceptTouchEvent(true);
			curX = slideX;
			// The indicator always sits on the vertical centre, whatever the touch y.
			curY = getHeight() / 2;

			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				mTracking = true;
				if (colorPickerChangeListener != null) {
					colorPickerChangeListener.onStartTrackingTouch(this);
					calcuColor();
					colorPickerChangeListener.onColorChanged(this, currentColor, false);
				}
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
				stopTracking();
			} else {
				if (colorPickerChangeListener != null) {
					calcuColor();
					colorPickerChangeListener.onColorChanged(this, currentColor, false);
				}
			}
			invalidate();
		} else if (mTracking && (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
			stopTracking();
			invalidate();
		}
		return true;
	}

	/**
	 * onStopTrackingTouch fires before the colour is read; the colour is then reported with
	 * fromUser true.
	 */
	private void stopTracking() {
		mTracking = false;
		if (colorPickerChangeListener != null) {
			colorPickerChangeListener.onStopTrackingTouch(this);
			calcuColor();
			colorPickerChangeListener.onColorChanged(this, currentColor, true);
		}
	}

	public void setOnColorPickerChangeListener(ColorPickerChangeListener colorPickerChangeListener) {
		this.colorPickerChangeListener = colorPickerChangeListener;
	}
}
