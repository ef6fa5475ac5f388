/*
 * Click handler that calls toggle on a CheckableImageButton, flipping its checked state on each
 * click, then passes the view to Sensors Data tracking.
 */
package app.draft.popup;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.widget.image.CheckableImageButton;

// Toggles the checked state of the button on click.
public final class PasswordToggleClickListener implements View.OnClickListener {
    /**
     * The button whose state changes; the clicked view is used only for tracking.
     */
    public final CheckableImageButton passwordToggle;

    public PasswordToggleClickListener(CheckableImageButton passwordToggle) {
        this.passwordToggle = passwordToggle;
    }

    @Override
    public final void onClick(View view) {
        this.passwordToggle.toggle();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
