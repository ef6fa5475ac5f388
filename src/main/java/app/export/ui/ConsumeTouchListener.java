/*
 * Shared, stateless touch listener that reports every touch as handled, so any view it is attached
 * to swallows its touch events.
 */
package app.export.ui;

import android.view.MotionEvent;
import android.view.View;

import com.eltator.vanilla.activity.export.ExportSettingFragment;

public final class ConsumeTouchListener implements View.OnTouchListener {
    public static final ConsumeTouchListener instance = new ConsumeTouchListener();


    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int defaultIndex = ExportSettingFragment.defaultIndex;
        // Returning true marks the event as consumed, so the view's own touch and click handling
        // never sees it.
        return true;
    }

}
