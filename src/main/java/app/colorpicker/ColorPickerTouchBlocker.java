package app.colorpicker;

import android.view.MotionEvent;
import android.view.View;

// Consumes every touch so it does not reach the views below.
public final class ColorPickerTouchBlocker implements View.OnTouchListener {

    /**
     * Holds no state, so one shared instance serves every view.
     */
    public static final ColorPickerTouchBlocker INSTANCE = new ColorPickerTouchBlocker();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
