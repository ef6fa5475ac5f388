/*
 * Refills the host fragment's zone adapter from an observed list, then applies a pending zone
 * selection once if one is stored, and otherwise reports the first page's title.
 */
package app.album.fragment.listener;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.album.fragment.RemoteMaterialHostFragment;

import java.util.List;

public final class RemoteMaterialListObserver implements Observer {
    public final RemoteMaterialHostFragment fragment;

    public RemoteMaterialListObserver(RemoteMaterialHostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        RemoteMaterialHostFragment fragment = this.fragment;
        List list = (List) obj;
        RemoteMaterialHostFragment.RemoteMaterialAdapter adapter = fragment.adapter;
        // Clearing first means a null list leaves the adapter with no zones.
        adapter.zones.clear();
        if (list != null) {
            adapter.zones.addAll(list);
            RemoteMaterialHostFragment remoteMaterialHostFragment = fragment;
            int i2 = remoteMaterialHostFragment.pendingZonePosition;
            // A negative pendingZonePosition means nothing is pending, so the title of page 0 is
            // reported instead.
            if (i2 < 0) {
                remoteMaterialHostFragment.reportPageTitle(0);
            } else {
                // The zones are already filled, so the selection can find its target.
                remoteMaterialHostFragment.selectZoneByType(i2);
                // Resetting to -1 makes the pending selection apply only once. Example: with
                // pending 2, zone 2 is selected now, and the next list reports page 0's title.
                fragment.pendingZonePosition = -1;
            }
        }
        // Runs on every delivery, including a null one, so the cleared list is always redrawn.
        adapter.notifyDataSetChanged();
    }
}
