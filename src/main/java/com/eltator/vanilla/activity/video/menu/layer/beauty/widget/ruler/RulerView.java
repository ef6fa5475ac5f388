/*
 * Draws a horizontally scrolling ruler: evenly spaced ticks around an anchor at scroll offset
 * zero, with every markStep-th tick drawn as a darker, wider step mark, and a cursor line that
 * stays at the view's horizontal center. Dragging comes from AbsDragView, which this class feeds
 * scroll limits derived from the left and right mark counts. onLayout must run before drawing
 * makes sense, because it derives the tick spacing and anchor from the view width and then fires
 * the onSourceReady hook. All drawing shares one Paint, reset per draw, and fades towards the view
 * edges.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.widget.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.eltator.vanilla.activity.video.menu.layer.beauty.widget.scroll.AbsDragView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class RulerView
  extends AbsDragView
{
  /**
   * Each draw method sets color before alpha because setColor also overwrites the paint's alpha.
   */
  private final Paint paint = new Paint();
  private int anchorX;
  private float anchorPointSize;
  private float anchorPointMargin;
  private int markColor;
  private int stepMarkColor;
  private int cursorColor;
  private float markWidth;
  private float stepMarkWidth;
  private float cursorWidth;
  private float markHeight;
  private float cursorHeight;
  /**
   * onLayout divides the view width by this to get markInterval.
   */
  private int visibleMarkCount;//33
  private int markInterval;
  /**
   * A tick whose index is a multiple of this is drawn as a step mark; Java's remainder keeps
   * negative indexes like -5 on step marks.
   */
  private int markStep;
  /**
   * Ticks allowed left and right of the anchor; these also set the scroll edges, and a negative
   * value removes that limit.
   */
  private int leftMarkCount;
  private int rightMarkCount;
  private boolean sourceReady;
  
  public void onSourceReady() {}
  
  private float dp2px(float dpValue)
  {
    float scale = getContext().getResources().getDisplayMetrics().density;
    // The 0.5 rounding offset is added but not truncated, so 2 dp at density 3 gives 6.5 px.
    return dpValue * scale + 0.5F;
  }
  
  private int getMarkCount()
  {
    return leftMarkCount + rightMarkCount + 1;
  }
  
  private float markIndexToX(int index)
  {
    return anchorX + index * markInterval;
  }
  
  // Fades marks out towards the view's horizontal edges.
  private int animPaintAlpha(float x)
  {
    float maxJ2 = getWidth() * 0.5F;
    // Example with width 330 and scrollX 0: x 165 gives 255, x 82.5 still gives 255, x 41.25 gives
    // 127, x 0 gives 0, so the middle half is opaque.
    float abs = Math.abs(x - getScrollX() - maxJ2) / maxJ2;
    float standard = Math.max(0.0F, Math.min(1.0F, (1 - abs) * 2));
    return (int) (standard * 255);
  }
  
  /**
   * Reports whether moving between two offsets crosses a tick boundary: fromX at zero or a sign
   * change always counts, otherwise it compares interval indexes.
   */
  public final boolean containsMark(int x, int fromX)
  {
    if (fromX == 0) {
      return true;
    }
    if (x * fromX < 0) {
      return true;
    }
    // Integer division truncates toward zero, so with interval 10, 21 and 29 share index 2
    // (false), while 25 and 31 differ (true).
    int fromMark = x / markInterval;
    int toMark = fromX / markInterval;
    return fromMark != toMark;
  }
  
  private void drawAnchorMark(float anchorX, Canvas canvas)
  {
    drawStepMark(anchorX, canvas);
    paint.setColor(stepMarkColor);
    // setColor reset alpha to opaque, so this dot is not faded like the lines.
    paint.setStrokeWidth(anchorPointSize);
    float centerY = getHeight() * 0.5F;
    float markBottomY = centerY + markHeight * 0.5F;
    // Centers the round dot so its top edge sits anchorPointMargin below the bottom of the mark.
    canvas.drawPoint(anchorX,
      markBottomY + anchorPointMargin + anchorPointSize * 0.5F, paint);
  }
  
  private void drawStepMark(float markX, Canvas canvas)
  {
    paint.setColor(stepMarkColor);
    paint.setStrokeWidth(stepMarkWidth);
    float centerY = getHeight() * 0.5F;
    float h = markHeight * 0.5F;
    paint.setAlpha(animPaintAlpha(markX));
    canvas.drawLine(markX, centerY - h, markX, centerY + h, paint);
  }
  
  private void drawMark(float markX, Canvas canvas)
  {
    paint.setColor(markColor);
    paint.setStrokeWidth(markWidth);
    float centerY = getHeight() * 0.5F;
    float h = markHeight * 0.5F;
    paint.setAlpha(animPaintAlpha(markX));
    canvas.drawLine(markX, centerY - h, markX, centerY + h, paint);
  }
  
  private void drawCursor(Canvas canvas)
  {
    paint.setColor(cursorColor);
    paint.setStrokeWidth(cursorWidth);
    float centerY = getHeight() * 0.5F;
    float h = cursorHeight * 0.5F;
    // Adding scrollX keeps the cursor at the visible center in content coordinates, so it sits
    // over the tick at offset scrollX from the anchor.
    float cursorX = getScrollX() + getWidth() * 0.5F;
    paint.setAlpha(animPaintAlpha(cursorX));
    canvas.drawLine(cursorX, centerY - h, cursorX, centerY + h, paint);
  }
  
  private void drawOneSideMarks(Canvas canvas,
                                int relativeIndex,
                                float left,
                                float right)
  {
    float markX = anchorX + relativeIndex * markInterval;
    int markIndex = relativeIndex;
    int markStep = this.markStep;
    int markMaxIndex = relativeIndex < 0 ? leftMarkCount : rightMarkCount;
    while (markMaxIndex > 0) {
      if (left <= markX && markX <= right) {
        if (markIndex % markStep == 0) {
          drawStepMark(markX, canvas);
        } else {
          drawMark(markX, canvas);
        }
      }
      markX += relativeIndex * markInterval;
      markIndex += relativeIndex;
      markMaxIndex--;
    }
  }
  
  private void drawMarks(Canvas canvas)
  {
    float left = getScrollX();
    float right = getScrollX() + getWidth();
    drawAnchorMark(anchorX, canvas);
    drawAllMarks(canvas, left, right);
  
  }
  
  private void drawAllMarks(Canvas canvas, float left, float right)
  {
    // Example with width 330 (interval 10, anchor 165) at scrollX 0: start is floor(-16.5) = -17
    // and last is 17, so ticks -17 through 17 are drawn.
    int start = (int) Math.floor((left - anchorX) / markInterval);
    int last = (int) Math.ceil((right - anchorX) / markInterval);
    for (int i = start; i <= last; i++) {
      // A negative count leaves that side unbounded.
      if ((leftMarkCount >= 0 && i < -leftMarkCount)) continue;
      if ((rightMarkCount >= 0 && i > rightMarkCount)) continue;
      if (i % markStep == 0) {
        drawStepMark(markIndexToX(i), canvas);
      } else {
        drawMark(markIndexToX(i), canvas);
      }
    }
  }
  
  @Override
  public int getSupportScrollDirection()
  {
    return 0;
  }
  
  @Override
  public int getScrollEdgeLeft()
  {
    // With 20 ticks at interval 10 the left edge is -200, where the cursor rests on tick -20.
    return leftMarkCount < 0 ? Integer.MIN_VALUE : -(leftMarkCount * markInterval);
  }
  
  @Override
  public int getScrollEdgeRight()
  {
    return rightMarkCount < 0 ? Integer.MAX_VALUE : rightMarkCount * markInterval;
  }
  
  @Override
  public int getScrollEdgeTop()
  {
    return 0;
  }
  
  @Override
  public int getScrollEdgeBot()
  {
    return 0;
  }
  
  @Override
  public int getDragOverRange()
  {
    return getWidth() / 2;
  }
  
  @Override
  public void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // Marks come before the cursor so the cursor is painted on top.
    drawMarks(canvas);
    drawCursor(canvas);
  }
  
  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    // Integer division: a width of 1080 gives an interval of 32 and anchor 540.
    markInterval = getWidth() / visibleMarkCount;//33
    anchorX = getWidth() / 2;
    // Set only after the interval and anchor are known, so the hook sees valid geometry.
    this.sourceReady = true;
    onSourceReady();
  }
  
  public final void setLeftMarkCount(int leftMarkCount)
  {
    this.leftMarkCount = leftMarkCount;
    this.invalidate();
  }
  
  public final void setRightMarkCount(int rightMarkCount)
  {
    this.rightMarkCount = rightMarkCount;
    this.invalidate();
  }
  
  public final void setDisable(boolean disabled)
  {
    int color;
    if(disabled) {
      // Disabling halves the view opacity, stops dragging and greys the cursor.
      this.setAlpha(0.5F);
      this.setDragEnable(false);
      color = Color.parseColor( "#999999");
    } else {
      this.setAlpha(1.0F);
      this.setDragEnable(true);
      color = Color.parseColor( "#FF007AFF");
    }
    
    this.cursorColor = color;
    this.invalidate();
  }
  
  public final boolean getSourceReady() {
    return this.sourceReady;
  }
  
  public final void setSourceReady(boolean sourceReady) {
    this.sourceReady = sourceReady;
  }
  
  public final int getMarkInterval() {
    return this.markInterval;
  }
  
  public RulerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    this.paint.setAntiAlias(true);
    this.paint.setStrokeCap(Paint.Cap.ROUND);
    this.cursorColor = Color.parseColor( "#FF007AFF");
    this.markColor = Color.parseColor( "#CCCCCC");
    this.stepMarkColor = Color.parseColor( "#999999");
    this.cursorWidth = this.dp2px( 2.0F);
    this.stepMarkWidth = this.dp2px( 1.5F);
    this.markWidth = this.dp2px( 1.0F);
    this.anchorPointSize = this.dp2px( 4.0F);
    this.anchorPointMargin = this.dp2px( 7.0F);
    this.markHeight = this.dp2px( 10.0F);
    this.cursorHeight = this.dp2px( 26.0F);
    this.visibleMarkCount = 33;
    this.markStep = 5;
    this.leftMarkCount = 20;
    this.rightMarkCount = 20;
  }
  
  // Bits of mask select which of the trailing arguments take their defaults.
  public RulerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int mask, DefaultConstructorMarker marker) {
    this(context,
      (mask & 2) != 0 ? null : attrs,
      (mask & 4) != 0 ? 0 : defStyleAttr,
      (mask & 8) != 0 ? 0 : defStyleRes);
  }
  
  public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0, 8, null);
  }
  
  public RulerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0, 0, 12, null);
  }
  
  /**
   * Mask 14 sets bits 2, 4 and 8, so attrs becomes null and both style values 0.
   */
  public RulerView(Context context) {
    this(context, null, 0, 0, 14, null);
  }
  
  public void _$_clearFindViewByIdCache() {
  }
}
