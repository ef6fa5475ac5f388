/*
 * Pill-shaped on/off switch drawn on a canvas, with a round knob that slides between the two ends.
 * onSizeChanged builds the track path and knob bounds, then creates or retunes an ObjectAnimator
 * on the buttonOffset property. onDraw paints the track in the on or off color and draws the knob
 * shifted by buttonOffset. A single tap, or switchState with a different value, flips the state,
 * runs the animator forward or in reverse, and then notifies the listener. Disabling the view
 * stops touch handling but not switchState.
 */
package com.eltator.vanilla.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.eltator.vanilla.R;

import app.core.VideoUtils;

public final class SwitchView extends View {

    /**
     * Initial value comes from the XML attributes; onSizeChanged reads it to place the knob.
     */
    private boolean switchOn;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @SuppressLint({"AnimatorKeep"})
    private float buttonOffset;
    private int switchBg;
    private int offBg;
    private int onBg;
    private int buttonColor;
    private float buttonPadding;
    private final RectF buttonRectF;
    private final RectF rectFLeft;
    private final RectF rectFRight;
    private final RectF mainRectF;
    private final Path mainPath;
    private final Path leftPath;
    private final Path rightPath;
    public ObjectAnimator translateAnime;
    private boolean freeze;
    private OnSwitchListener mOnSwitchListener;
    private final GestureDetector mGestureDetector;

    public SwitchView(Context context) {
        this(context, null, 0);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.switchBg = Color.parseColor("#1a000000");
        this.offBg = Color.parseColor("#1a000000");
        this.onBg = Color.parseColor("#80007AFF");
        this.buttonPadding = VideoUtils.dpToPx(2.0F);
        this.buttonColor = -1;
        this.buttonRectF = new RectF();
        this.rectFLeft = new RectF();
        this.rectFRight = new RectF();
        this.mainRectF = new RectF();
        this.mainPath = new Path();
        this.leftPath = new Path();
        this.rightPath = new Path();
        this.paint.setStyle(Paint.Style.FILL);
        this.mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returning true from onDown keeps the detector receiving the rest of the gesture,
            // which it needs in order to report onSingleTapUp.
            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                press();
                return super.onSingleTapUp(event);
            }
        });
        // Styleable indices 0 to 4 are read as off color, on color, knob color, knob padding and
        // initial state, overriding the defaults set above.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SwitchView);
        this.switchOn = attributes.getBoolean(4, false);
        this.buttonColor = attributes.getColor(2, -1);
        this.offBg = attributes.getColor(0, Color.parseColor("#1a000000"));
        this.onBg = attributes.getColor(1, Color.parseColor("#80007AFF"));
        this.buttonPadding = attributes.getDimension(3, VideoUtils.dpToPx(2.0F));
        attributes.recycle();
    }

    public final ObjectAnimator getTranslateAnime()  {
        return this.translateAnime;
    }

    public final void setTranslateAnime(ObjectAnimator translateAnime) {
        this.translateAnime = translateAnime;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        return this.freeze ? false : this.mGestureDetector.onTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the knob's left and right edges move; its top and bottom stay as onSizeChanged set
        // them. Example with w 100, h 40 and padding 2: off spans 2 to 38, and on (offset 60)
        // spans 62 to 98.
        this.buttonRectF.left = this.buttonPadding + this.buttonOffset;
        this.buttonRectF.right = this.getHeight() + buttonOffset - buttonPadding;
        int flag = canvas.save();
        this.switchBg = this.switchOn ? this.onBg : this.offBg;
        this.paint.setColor(this.switchBg);
        canvas.drawPath(this.mainPath, this.paint);
        canvas.restoreToCount(flag);
        canvas.save();
        this.paint.setColor(this.buttonColor);
        canvas.drawOval(this.buttonRectF, this.paint);
        canvas.restore();
    }

    @Override
    @SuppressLint({"AnimatorKeep"})
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A switch that is on places the knob at the right end, w - h.
        this.buttonOffset = this.switchOn ? (float) w - h : 0.0F;
        // The track is a centre rectangle from h/2 to w - h/2 joined with two h-sized circles at
        // the ends; for w 100 and h 40 the rectangle spans 20 to 80 and the circles extend it to 0
        // and 100.
        this.mainRectF.set((float) h / 2, 0.0F, (float) w - (float) h / 2, (float) h);
        this.rectFLeft.set(0.0F, 0.0F, (float) h, (float) h);
        this.rectFRight.set((float) w - (float) h, 0.0F, (float) w, (float) h);
        this.buttonRectF.set(this.buttonPadding, this.buttonPadding, (float) h - this.buttonPadding, (float) h - this.buttonPadding);
        this.leftPath.reset();
        this.rightPath.reset();
        this.mainPath.reset();
        this.leftPath.addOval(this.rectFLeft, Path.Direction.CCW);
        this.rightPath.addOval(this.rectFRight, Path.Direction.CCW);
        this.mainPath.addRect(this.mainRectF, Path.Direction.CCW);
        this.mainPath.op(this.leftPath, Path.Op.UNION);
        this.mainPath.op(this.rightPath, Path.Op.UNION);
        // The animator is built only once; its end value w - h follows each new size.
        if (this.translateAnime != null) {
            this.translateAnime.setFloatValues((float) w - (float) h);
        } else {
            // ObjectAnimator reaches setButtonOffset through the property name; with a single
            // value it animates from the current offset to w - h over 300 ms and redraws on each
            // frame.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "buttonOffset", new float[]{(float) w - (float) h});
            animator.setDuration(300L);
            animator.setRepeatCount(0);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener((valueAnimator) -> this.invalidate());
            this.setTranslateAnime(animator);
        }
    }

    private void press() {
        // The offset is set to 0 before the animator runs, and the listener is called right after
        // the animation starts, with the new state.
        this.buttonOffset = 0.0F;
        if (this.switchOn) {
            this.pressOff();
        } else {
            this.pressOn();
        }
        OnSwitchListener listener = this.mOnSwitchListener;
        if (listener != null) {
            listener.onSwitch(this.switchOn);
        }

    }

    private void pressOn() {
        this.switchOn = true;
        // The animator exists only after the first onSizeChanged, so before layout a press only
        // records the state.
        if (this.getTranslateAnime() != null) {
            this.getTranslateAnime().start();
        }
    }

    private void pressOff() {
        this.switchOn = false;
        if (this.getTranslateAnime() != null) {
            this.getTranslateAnime().reverse();
        }
    }

    public void _$_clearFindViewByIdCache() {
    }

    public final float getButtonOffset() {
        return this.buttonOffset;
    }

    /**
     * Must stay public under this name, because the animator sets the "buttonOffset" property by
     * reflection.
     */
    public final void setButtonOffset(float f) {
        this.buttonOffset = f;
    }

    public final boolean getState() {
        return this.switchOn;
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        // While frozen, onTouchEvent returns false, so taps are ignored; switchState still works.
        this.freeze = !enable;
    }

    public final void setOnSwitchListener(OnSwitchListener l) {
        this.mOnSwitchListener = l;
    }

    /**
     * Only a differing state goes through press, so the animation and the listener call happen
     * only on a real change.
     */
    public final void switchState(boolean state) {
        if (state != this.switchOn) {
            this.press();
        }

    }

    public interface OnSwitchListener {
        void onSwitch(boolean isOn);
    }
}
