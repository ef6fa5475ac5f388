/*
 * Click listener that passes a ListFragment's current presenter back to its setPresenter, then
 * records the click with SensorsData auto-tracking.
 */
package sticker.list;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.AbsFragment;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.ListFragment;

public final class ListFragmentClickListener implements View.OnClickListener {
    public final ListFragment fragment;

    public ListFragmentClickListener(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        AbsFragment fragment = this.fragment;

        AbsFragmentPresenter presenter = fragment.presenter;
        // With no presenter attached, setPresenter is skipped, but the click is still tracked
        // below.
        if (presenter != null) {
            fragment.setPresenter(presenter);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }
}
