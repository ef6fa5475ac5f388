/*
 * Click listener for one list item's view holder. It hands the click to the owning ListFragment,
 * then reports the view to the SensorsData auto-track helper.
 */
package sticker.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.ListFragment;

public final class HolderClickListener implements View.OnClickListener {
    public final ListFragment fragment;
    public final RecyclerView.ViewHolder holder;

    public HolderClickListener(ListFragment fragment, RecyclerView.ViewHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        ListFragment fragment = this.fragment;
        RecyclerView.ViewHolder holder = this.holder;
        // The second argument is always 0 for clicks coming through this listener. The fragment
        // handles the click before tracking runs.
        fragment.onItemClicked(holder, 0);
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }

}
