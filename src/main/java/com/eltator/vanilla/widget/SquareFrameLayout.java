/*
 * Frame layout that measures itself square, with its height matched to its width.
 */
package com.eltator.vanilla.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed as the height spec too, so height follows width; e.g. an exact
        // 300 px width yields a 300 px height, whatever height the parent asked for.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
