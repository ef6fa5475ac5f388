/*
 * Holds a checked flag and calls refreshDrawableState only when setChecked changes it. The
 * framework then calls onCreateDrawableState, which adds state_checked while the flag is set.
 */
package com.eltator.vanilla.widget.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * An image button that holds a checked state; its drawables follow state_checked.
 */
public class CheckableImageButton extends AppCompatImageButton implements Checkable {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    private boolean checked;

    public CheckableImageButton(Context context) {
        super(context);
    }

    public CheckableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the value it already has does nothing, so there is no needless redraw.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        // Goes through setChecked, so the drawable state is refreshed as well.
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one spare slot so that mergeDrawableStates has room for the single
        // state_checked entry.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}
