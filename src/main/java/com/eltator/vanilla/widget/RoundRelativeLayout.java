/*
 * Every constructor chains to the three-argument one, which installs an outline provider and turns
 * on outline clipping, so the layout and its children draw only inside a rounded rectangle.
 */
package com.eltator.vanilla.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * RelativeLayout whose content is clipped to a rounded rectangle (4 dp corners).
 */
public class RoundRelativeLayout extends RelativeLayout {

    public RoundRelativeLayout(@NonNull Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converted to pixels once, e.g. 12 px at density 3.
        final float radius = 4 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Built from the view's current width and height each time the outline is asked
                // for.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
