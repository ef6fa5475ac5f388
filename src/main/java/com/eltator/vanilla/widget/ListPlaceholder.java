package com.eltator.vanilla.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Stands in for a list while its rows load: grey bars, one per text row, down the whole height.
 * Every third bar is shorter, like the last line of a sentence.
 */
public class ListPlaceholder extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float rowGap;

    public ListPlaceholder(@NonNull Context context) {
        this(context, null);
    }

    public ListPlaceholder(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        barHeight = 14 * density;
        rowGap = 12 * density;
        barPaint.setColor(Color.parseColor("#FFE6E6E6"));
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float radius = barHeight / 2;
        int row = 0;
        for (float top = getPaddingTop(); top + barHeight <= getHeight() - getPaddingBottom(); top += barHeight + rowGap) {
            float end = row % 3 == 2 ? left + (right - left) * 0.6f : right;
            canvas.drawRoundRect(left, top, end, top + barHeight, radius, radius, barPaint);
            row++;
        }
    }
}
