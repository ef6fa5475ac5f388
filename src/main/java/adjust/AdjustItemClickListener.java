/*
 * Handles a tap on one row of the adjust list: it tells the layer which setting was picked, then
 * moves the adapter's selection highlight from the old row to the tapped row.
 */
package adjust;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.menu.layer.adjust.AdjustAdapter;
import com.eltator.vanilla.activity.video.menu.layer.adjust.AdjustBean;
import com.eltator.vanilla.activity.video.menu.layer.adjust.AdjustLayer;

public final class AdjustItemClickListener implements View.OnClickListener {
    public final AdjustAdapter.AdjustRV holder;
    public final AdjustAdapter adapter;

    public AdjustItemClickListener(AdjustAdapter.AdjustRV holder, AdjustAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        AdjustAdapter.AdjustRV holder = this.holder;
        AdjustAdapter adapter = this.adapter;
        int i = AdjustAdapter.AdjustRV.defaultValue;
        AdjustBean bean = holder.bean;
        // A row with no bean does nothing except report the click.
        if (bean != null) {
            AdjustListener listener = adapter.layer;
            if (listener != null) {
                ((AdjustLayer)listener).updateForBean(bean);
            }
            // The old row must be refreshed before selectedPosition is overwritten, or it would
            // keep drawing as selected.
            adapter.notifyItemChanged(adapter.selectedPosition);
            adapter.selectedPosition = holder.getAdapterPosition();
            adapter.notifyItemChanged(holder.getAdapterPosition());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
