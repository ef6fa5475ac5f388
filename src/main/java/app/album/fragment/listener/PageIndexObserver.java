/*
 * Forwards an observed page index to the host fragment, which schedules selecting that zone.
 */
package app.album.fragment.listener;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.album.fragment.RemoteMaterialHostFragment;

public final class PageIndexObserver implements Observer {
    public final RemoteMaterialHostFragment fragment;

    public PageIndexObserver(RemoteMaterialHostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        RemoteMaterialHostFragment fragment = this.fragment;
        // Unboxing means a null value would throw a NullPointerException here.
        int position = (Integer) obj;
        int i2 = RemoteMaterialHostFragment.defaultPosition;
        fragment.scheduleZoneSelection(position);
    }
}
