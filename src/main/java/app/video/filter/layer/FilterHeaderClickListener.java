/*
 * Click handler for the header row of the filter list. It reaches the layer by casting the
 * holder's listener to FilterLayer, so it acts only when that listener is set.
 */
package app.video.filter.layer;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.bean.Filter;
import com.eltator.vanilla.activity.video.menu.layer.filter.FilterAdapter;
import com.eltator.vanilla.activity.video.menu.layer.filter.FilterLayer;
import com.eltator.vanilla.activity.video.menu.layer.toolview.ToolView;

public final class FilterHeaderClickListener implements View.OnClickListener {
    public final FilterAdapter.FilterHeaderHolder holder;
    public final boolean checked;

    public FilterHeaderClickListener(FilterAdapter.FilterHeaderHolder holder, boolean checked) {
        this.holder = holder;
        this.checked = checked;
    }

    @Override
    public final void onClick(View view) {
        FilterAdapter.FilterActionListener listener = holder.listener;
        if (listener != null) {
            FilterLayer layer = (FilterLayer) listener;
            Filter selectedFilter = layer.selectedFilter;
            if (selectedFilter != null) {
                // Progress is read before the selection flips, so the same strength is passed to
                // updateState.
                float progress = selectedFilter.getProgress();
                Filter headerFilter = layer.currentFilter;
                if (headerFilter != null) {
                    // The layer's currentFilter is toggled and the selected filter copies its new
                    // flag; when currentFilter is null, neither changes.
                    headerFilter.setSelect(!headerFilter.isSelect());
                    layer.selectedFilter.setSelect(layer.currentFilter.isSelect());
                }
                // The first argument is true when the selected filter ends up deselected; the tool
                // view is then enabled again.
                layer.updateState(!layer.selectedFilter.isSelect(), progress, true);
                ToolView toolView = layer.toolView;
                if (toolView != null) {
                    toolView.setEnabled(true);
                }
            }
            // Runs whenever the listener is set, even without a selected filter, and flips the
            // header from the checked value captured when this listener was made.
            layer.pagerAdapter.updateHeaderSelected(!checked);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
