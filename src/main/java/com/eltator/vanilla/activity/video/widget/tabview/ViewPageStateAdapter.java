/*
 * Gives the state-saving fragment pager adapter the same change notification as ViewPageAdapter,
 * and declares the OnNotifyDataListener interface that both adapters share.
 */
package com.eltator.vanilla.activity.video.widget.tabview;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewPageStateAdapter extends FragmentStatePagerAdapter {
    public interface OnNotifyDataListener {
        void onNotifyData();
    }

    /**
     * Callers add and remove entries directly. Each listener is called once per
     * notifyDataSetChanged, in insertion order.
     */
    public final List<OnNotifyDataListener> listeners = new ArrayList<>();

    public ViewPageStateAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for (OnNotifyDataListener listener : listeners) {
            listener.onNotifyData();
        }
    }

}
