/*
 * Draws a translucent black vertical gradient over a linear control bar, so its children stay
 * readable over video. The first boolean of the UpgradeVideoPlay styleable says whether the bar
 * sits at the bottom. That choice picks which edge is darkest.
 */
package com.eltator.vanilla.upgrade.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.vanilla.R;

public class UpgradeControlLayout extends LinearLayout {

    @NonNull
    private Paint mPaint;
    @NonNull
    private Shader mShader;
    private boolean mIsAtBottom;

    public UpgradeControlLayout(Context context) {
        super(context);
        init(context, null);
    }

    public UpgradeControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UpgradeControlLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Attrs are absent when built from code, so the bar is then treated as a top bar.
     */
    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        mPaint = new Paint();

        boolean isBottom = false;
        if (null != attrs) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UpgradeVideoPlay);
            isBottom = ta.getBoolean(0, false);
            ta.recycle();
        }

        mIsAtBottom = isBottom;
    }

    /**
     * Drawing after super.dispatchDraw places the gradient over the children rather than under
     * them.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
    }

    /**
     * The shader spans the measured height, so it is rebuilt on every size change. Alpha 0x3f is
     * 63/255, about 25% black at the darkest end.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Bottom bar: transparent at its top, darkest at the screen's bottom edge; a top bar uses
        // the reverse.
        if (mIsAtBottom) {
            mShader = new LinearGradient(
                    0,
                    0,
                    0,
                    getMeasuredHeight(),
                    new int[]{
                            Color.argb(0x00, 0x00, 0x00, 0x00),
                            Color.argb(0x3f, 0x00, 0x00, 0x00)},
                    new float[]{0, 1},
                    Shader.TileMode.CLAMP
            );
        } else {
            mShader = new LinearGradient(
                    0,
                    0,
                    0,
                    getMeasuredHeight(),
                    new int[]{
                            Color.argb(0x3f, 0x00, 0x00, 0x00),
                            Color.argb(0x00, 0x00, 0x00, 0x00)},
                    new float[]{0, 1},
                    Shader.TileMode.CLAMP
            );
        }

        mPaint.setShader(mShader);
    }
}
