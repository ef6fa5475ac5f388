/*
 * Ends the panel's drawing as cancelled when its view is pressed.
 */
package app.render.drawing;

import android.view.View;

import app.core.common.util.ui.touch.PressFeedbackListener;

public class CancelDrawingClick extends PressFeedbackListener {
    public final RenderPanel panel;

    @Override
    public void performPress(View view) {
            // false makes the panel log the cancel event.
            panel.onDrawingFinished(false);
    }

    public CancelDrawingClick(RenderPanel panel) {
        this.panel = panel;
    }
}
