/*
 * Fragment pager adapter that tells every listener in its public list after the pager has been
 * notified of a data change. It reuses the listener interface declared in ViewPageStateAdapter.
 */
package com.eltator.vanilla.activity.video.widget.tabview;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewPageAdapter extends FragmentPagerAdapter {

    public final List<ViewPageStateAdapter.OnNotifyDataListener> listeners = new ArrayList<>();

    public ViewPageAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public void notifyDataSetChanged() {
        // The superclass call comes first, so listeners run only after the pager has processed the
        // change.
        super.notifyDataSetChanged();
        for (ViewPageStateAdapter.OnNotifyDataListener listener : listeners) {
            listener.onNotifyData();
        }
    }

}
