/*
 * Draws a horizontal ruler with an anchor mark in the middle, evenly spaced marks on each side and
 * a cursor line that stays at the visible center while the content scrolls through the drag base
 * class. onLayout derives the mark spacing and the anchor position from the view width, then calls
 * onSourceReady. onDraw paints the marks first and the cursor last, so the cursor sits on top.
 * Marks fade out with distance from the visible center. The scroll limits are the side mark counts
 * times the spacing, and one shared Paint is reset by each draw helper before use.
 */
package com.eltator.vanilla.activity.video.menu.layer.body.widget.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.eltator.vanilla.activity.video.menu.layer.body.widget.scroll.AbsDragView;

/**
 * 基础游标刻度尺
 */
public class RulerView extends AbsDragView {

    private float anchorPointSize;             // 指示点大小
    private float anchorPointMargin;           // 指示点与 Ruler 的间距
    private float markHeight;                  // 刻度线高度
    private float markWidth;                   // 普通刻度线宽度
    private float stepMarkWidth;               // 特殊刻度线宽度
    private int markColor;                     // 普通刻度颜色
    private int stepMarkColor;                 // 特殊刻度颜色
    private int anchorX;                       // 指针位置
    private float cursorHeight;                // 光标高度
    private float cursorWidth;                 // 光标宽度
    private int cursorColor;                   // 光标颜色
    private int leftMarkCount;                 // 左侧刻度数量
    private int rightMarkCount;                // 右侧刻度数量
    private int markStep;                      // 刻度步长（几个普通刻度之后是一个粗刻度）
    private int visibleMarkCount;              // 控件在屏幕可见的刻度数量
    private int markInterval;                  // 相邻刻度之间的像素间隔
    private final Paint paint;
    private boolean sourceReady;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        cursorColor = Color.parseColor("#FF007AFF");
        markColor = Color.parseColor("#CCCCCC");
        stepMarkColor = Color.parseColor("#999999");
        cursorWidth = dp2px(2);
        stepMarkWidth = dp2px(1.5f); // 亚像素模式
        markWidth = dp2px(1); // 亚像素模式
        anchorPointSize = dp2px(4);
        anchorPointMargin = dp2px(7);
        markHeight = dp2px(10);
        cursorHeight = dp2px(26);
        markStep = 5;
        leftMarkCount = 20;
        rightMarkCount = 20;
        visibleMarkCount = 33;
    }

    /**
     * Alpha stays full within a quarter of the width of the visible center and falls linearly to
     * zero at half the width. For example, with width 400 a mark 100 px away gives delta 0.5 and
     * scale 1 (255), 150 px gives 0.5 (127), and 200 px or more gives 0.
     */
    private int animPaintAlpha(float x) {
        float cursorX = getScrollX() + getWidth() / 2f;
        float minAlphaLength = getWidth() / 2f;
        float delta = Math.abs(x - cursorX) / minAlphaLength;
        float alphaScale = Math.max(0, Math.min(1, 2 * (1 - delta)));
        return (int) (0xFF * alphaScale);
    }

    /**
     * Total marks including the anchor, e.g. 20 + 20 + 1 = 41 with the defaults.
     */
    private int getMarkCount() {
        return leftMarkCount + rightMarkCount + 1;
    }

    /**
     * Scales by display density and adds 0.5 without truncating, so at density 3 a value of 2 dp
     * becomes 6.5 px.
     */
    private float dp2px(float dpVal) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return dpVal * scale + 0.5f;
    }

    /**
     * @param x      刻度中心位置（像素）
     * @see {@link #onDraw(Canvas)}
     */
    private void drawAnchorMark(float x, Canvas canvas) {
        // The anchor is a step mark plus a round dot below it.
        drawStepMark(x, canvas);

        // setColor also sets alpha from the opaque color, so the dot is drawn at full alpha
        // whatever fade the step mark just used.
        paint.setColor(stepMarkColor);
        paint.setStrokeWidth(anchorPointSize);
        float centerY = getMarkCenterY();
        // The dot center sits below the mark's lower end by the margin plus the dot radius, so
        // with the round cap the dot's top edge is exactly anchorPointMargin below the mark.
        float anchorY = centerY + markHeight / 2f
                + anchorPointMargin + anchorPointSize / 2f;
        canvas.drawPoint(x, anchorY, paint);
    }

    public float getMarkCenterY(){
        return getHeight() / 2f;
    }

    private void drawCursor(Canvas canvas) {
        paint.setColor(cursorColor);
        paint.setStrokeWidth(cursorWidth);
        float anchorY = getMarkCenterY();
        float halfHeight = cursorHeight / 2f;

        float cursorX = getScrollX() + getWidth() / 2f;
        // Alpha must be set after setColor, which would overwrite it; the cursor is always at the
        // center, so this yields 255.
        paint.setAlpha(animPaintAlpha(cursorX));
        canvas.drawLine(cursorX,
                anchorY - halfHeight, cursorX, anchorY + halfHeight, paint);
    }

    /**
     * @param x      刻度中心位置（像素）
     * @see {@link #onDraw(Canvas)}
     */
    private void drawMark(float x, Canvas canvas) {
        paint.setColor(markColor);
        paint.setStrokeWidth(markWidth);
        float anchorY = getMarkCenterY();
        float markDx = markHeight / 2f;
        paint.setAlpha(animPaintAlpha(x));
        canvas.drawLine(x, anchorY - markDx, x, anchorY + markDx, paint);
    }

    /**
     * @param x      刻度中心位置（像素）
     * @see {@link #onDraw(Canvas)}
     */
    private void drawStepMark(float x, Canvas canvas) {
        paint.setColor(stepMarkColor);
        paint.setStrokeWidth(stepMarkWidth);
        float anchorY = getMarkCenterY();
        float markDx = markHeight / 2f; // 半 markHeight
        paint.setAlpha(animPaintAlpha(x));
        canvas.drawLine(x, anchorY - markDx, x, anchorY + markDx, paint);
    }

    /**
     * @see {@link RulerView#onDraw(Canvas)}
     */
    private void drawOneSideMarks(Canvas canvas, int sign,
                                  float leftEdge, float rightEdge) {
        // Walks outward from the anchor, left for sign -1 and right for sign +1, one markInterval
        // per mark. step is the signed offset from the anchor, and Java's remainder keeps
        // multiples at zero on both sides, e.g. with markStep 5 the offsets -10, -5, 5 and 10 get
        // thick marks. Marks outside the visible edges are skipped but still counted, so the
        // thick-mark pattern stays fixed to the anchor.
        float x = anchorX + sign * markInterval;
        int step = sign;
        for (int i = sign < 0 ? leftMarkCount : rightMarkCount; i > 0; --i) {
            boolean visible = leftEdge <= x && x <= rightEdge;
            if (visible) {
                if (step % markStep == 0) { // 第 markStep 个画 step mark
                    drawStepMark(x, canvas);
                } else {
                    drawMark(x, canvas);
                }
            }
            x += sign * markInterval;
            step += sign;
        }
    }

    /**
     * 绘制刻度
     */
    private void drawMarks(Canvas canvas) {
        // The visible range in content coordinates runs from scrollX to scrollX + width.
        float leftEdge = getScrollX();
        float rightEdge = leftEdge + getWidth();
        // anchor
        drawAnchorMark(anchorX, canvas);
        drawOneSideMarks(canvas, -1, leftEdge, rightEdge);
        // right
        drawOneSideMarks(canvas, 1, leftEdge, rightEdge);
    }

    /**
     * 游标刻度尺拖拽判定以左右短一半计算，拖拽范围
     */
    @Override
    public int getDragOverRange() {
        // Dragging may pass the scroll edges by at most half the view width.
        return getWidth() / 2;
    }

    @Override
    public int getScrollEdgeLeft() {
        // Scrolling to this edge puts the leftmost mark under the cursor. For example, with width
        // 330 and 33 visible marks the interval is 10, so anchorX is 165 and the leftmost mark is
        // at -35; at scrollX -200 the cursor is at -200 + 165 = -35.
        return -leftMarkCount * markInterval;
    }

    @Override
    public int getScrollEdgeTop() {
        return 0;
    }

    @Override
    public int getScrollEdgeRight() {
        return rightMarkCount * markInterval;
    }

    @Override
    public int getScrollEdgeBot() {
        return 0;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Integer division truncates, e.g. 1080 / 33 gives 32. Until the first layout the interval
        // is 0, so both scroll edges are 0.
        markInterval = getWidth() / visibleMarkCount;
        // Anchor at the middle of the content, which the cursor overlays when scrollX is 0.
        anchorX = getWidth() / 2;
        sourceReady = true;
        onSourceReady();
    }

    @Override
    public int getSupportScrollDirection() {
        return 0;
    }

    /**
     * Empty hook called after every layout, once spacing and anchor are known.
     */
    public void onSourceReady(){

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMarks(canvas);
        drawCursor(canvas);
    }

    public final float getCursorHeight() {
        return cursorHeight;
    }

    public final void setCursorHeight(float cursorHeight) {
        this.cursorHeight = cursorHeight;
    }

    /**
     * Scroll edges read the count on each call, so a new count changes the scroll range as well as
     * the drawing.
     */
    public final void setLeftMarkCount(int leftMarkCount) {
        this.leftMarkCount = leftMarkCount;
        invalidate();
    }

    public final void setRightMarkCount(int rightMarkCount) {
        this.rightMarkCount = rightMarkCount;
        invalidate();
    }

    public final void stopScroll(){
        // Stops any running fling by aborting the base class flinger's scroller animation.
        getViewFlinger().scroller.abortAnimation();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every event, so the parent never takes over a drag that started on the ruler.
        getParent().requestDisallowInterceptTouchEvent(true); //阻止父容器滑动
        return super.dispatchTouchEvent(ev);
    }

    public final int getMarkInterval() {
        return markInterval;
    }

    public final boolean getSourceReady() {
        return sourceReady;
    }

    /**
     * onLayout sets this back to true on each layout.
     */
    public final void setSourceReady(boolean sourceReady) {
        this.sourceReady = sourceReady;
    }
}
