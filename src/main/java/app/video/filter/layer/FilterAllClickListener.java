/*
 * Click handler that applies the current choice to every clip. It shows a toast, disables the tool
 * view, records a "Filter_All" tracking event whose channel is the layer's channelPrefix plus a
 * name, and calls applyFilterToClips with true as the third argument.
 */
package app.video.filter.layer;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.menu.layer.filter.FilterLayer;
import com.eltator.vanilla.activity.video.menu.layer.toolview.ToolView;

import app.core.VideoUtils;
import app.track.impl.TrackerHub;

import java.util.HashMap;

public final class FilterAllClickListener implements View.OnClickListener {
    public final FilterLayer layer;

    public FilterAllClickListener(FilterLayer layer) {
        this.layer = layer;
    }

    @Override
    public final void onClick(View view) {
        VideoUtils.showToast(layer.getContext(), layer.getContext().getString(2131820604));
        ToolView toolView = layer.toolView;
        if (toolView != null) {
            toolView.setEnabled(false);
        }
        // With no filter selected, the channel uses a string resource and null is applied;
        // otherwise the selected filter's name and the filter itself are used. If neither case
        // holds, only the toast and the disabled tool view remain.
        if (layer.noFilterSelected) {
            String channel = layer.channelPrefix + "-" + layer.getContext().getResources().getString(2131821204);
            HashMap map = new HashMap();
            map.put("channel", channel);
            TrackerHub.INSTANCE.trackValues("Filter_All", map);
            layer.applyFilterToClips(null, null, true);
        } else if (layer.selectedFilter != null) {
            String channel = layer.channelPrefix + "-" + layer.selectedFilter.getName();
            HashMap map = new HashMap();
            map.put("channel", channel);
            TrackerHub.INSTANCE.trackValues("Filter_All", map);
            layer.applyFilterToClips(null, layer.selectedFilter, true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
