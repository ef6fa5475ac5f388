/*
 * Flips a recognition panel's selected flag on each click of the option group and shows the new
 * state on the SelectButton, using index 0 for selected and -1 for cleared. The click is then
 * reported to analytics.
 */
package caption.recognize.popup;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.widget.SelectButton;

public final class ToggleSelectClickListener implements View.OnClickListener {
    public final RecognizeCaptionLayer layer;
    public final SelectButton button;

    public ToggleSelectClickListener(RecognizeCaptionLayer layer, SelectButton button) {
        this.layer = layer;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // The field is flipped before the button is updated, so the button always shows the new
        // value. Starting from true after createView, the first click gives false and select(-1),
        // and the second gives true and select(0).
        layer.selected = !layer.selected;
        button.select(layer.selected ? 0 : -1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
