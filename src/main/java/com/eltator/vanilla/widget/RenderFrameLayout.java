/*
 * A FrameLayout with no behaviour of its own: each constructor hands its arguments straight to
 * FrameLayout, so it measures, lays out and draws its children exactly as one would.
 */
package com.eltator.vanilla.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The editor's render area: the frame that holds the preview's live window.
 */
public class RenderFrameLayout extends FrameLayout {

    public RenderFrameLayout(@NonNull Context context) {
        super(context);
    }

    public RenderFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RenderFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
