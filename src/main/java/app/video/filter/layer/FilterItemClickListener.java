/*
 * Click handler for one cell of the filter list, holding the cell's filter and its position.
 */
package app.video.filter.layer;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.bean.Filter;
import com.eltator.vanilla.activity.video.menu.layer.filter.FilterAdapter;
import com.eltator.vanilla.activity.video.menu.layer.filter.FilterLayer;

public final class FilterItemClickListener implements View.OnClickListener {
    public final boolean isNoneItem;
    public final FilterAdapter.FilterHolder holder;
    public final Filter filter;
    public final int position;

    public FilterItemClickListener(boolean isNoneItem, FilterAdapter.FilterHolder holder, Filter filter, int position) {
        this.isNoneItem = isNoneItem;
        this.holder = holder;
        this.filter = filter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The none item sets the tab index to -1, resets the previous filter, deselects itself and
        // becomes the selected filter. It then calls updateState with true and zero progress
        // before refreshing the adapters.
        if (isNoneItem) {
            FilterAdapter.FilterActionListener listener = holder.listener;
            if (listener != null) {
                FilterLayer layer = (FilterLayer) listener;
                layer.selectedTabIndex = -1;
                layer.resetPreviousFilter();
                filter.setSelect(false);
                layer.selectedFilter = filter;
                layer.updateState(true, 0.0F, true);
                layer.notifyAdapters();
            }
        } else {
            // Any other item is handed to the layer's selectFilter with its position. Both
            // branches do nothing when the holder has no listener.
            FilterAdapter.FilterActionListener listener = holder.listener;
            if (listener != null) {
                ((FilterLayer) listener).selectFilter(filter, position);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
