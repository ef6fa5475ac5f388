package com.eltator.vanilla.upgrade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A row of dots, one per page, with the dot of the active page drawn solid. The pagers loop, so
 * the active index may be any position; it is taken modulo the count.
 */
public class UpgradePageIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int activeIndex;

    public UpgradePageIndicatorView(Context context) {
        super(context);
    }

    public UpgradePageIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UpgradePageIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCountAndActiveIndex(int count, int activeIndex) {
        this.count = count;
        this.activeIndex = count > 0 ? activeIndex % count : 0;
        // A single page needs no indicator.
        setVisibility(count > 1 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 1) {
            return;
        }
        float radius = getHeight() / 2f;
        float step = radius * 4;
        float start = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == activeIndex ? Color.WHITE : Color.argb(0x66, 0xff, 0xff, 0xff));
            canvas.drawCircle(start + step * i, radius, radius, paint);
        }
    }
}
