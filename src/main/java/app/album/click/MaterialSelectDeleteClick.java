/*
 * Click handler for the delete control on a selected material. A tap asks the adapter's delete
 * listener to remove the bound selection, unless ClickThrottle reports a repeat tap, and then
 * reports the tap to Sensors Data auto-tracking.
 */
package app.album.click;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.adapter.MaterialSelectAdapter;
import com.eltator.vanilla.activity.album.bean.Selection;

import app.core.common.util.ui.touch.ClickThrottle;

public final class MaterialSelectDeleteClick implements android.view.View.OnClickListener{
    public final MaterialSelectAdapter adapter;
    public final Selection selection;

    public MaterialSelectDeleteClick(MaterialSelectAdapter adapter, Selection selection) {
        this.adapter = adapter;
        this.selection = selection;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MaterialSelectAdapter adapter = this.adapter;
        Selection item = selection;
        // The throttle key is the selection's hashCode. Rapid repeat taps on the same selection
        // are dropped, while taps on other selections still go through.
        if (!ClickThrottle.isRepeatTap(item.hashCode())) {
            adapter.deleteListener.onMaterialDelete(item);
        }
        // Tracking runs even when a throttled tap skipped the delete.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
