/*
 * Routes an observed unlock-code result to the zone page it belongs to. The zone id is turned into
 * a page index. When that page is already showing, delivery to it is posted for 100 ms later
 * through UnlockPageRunnable. When it is not showing, the pager is moved there and the result is
 * stored on the fragment as pendingUnlockResult.
 */
package app.album.fragment.listener;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.album.fragment.RemoteMaterialHostFragment;
import com.eltator.vanilla.net.model.material.UnlockCodeVerifyResult;

import app.util.store.MainHandlerHolder;

import kotlin.Pair;

public final class UnlockCodeObserver implements Observer {
    public final RemoteMaterialHostFragment fragment;

    public UnlockCodeObserver(RemoteMaterialHostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        RemoteMaterialHostFragment fragment = this.fragment;
        final Pair<String, UnlockCodeVerifyResult> pair = (Pair) obj;
        // The result's zone id is converted to a page index; this code treats a negative index as
        // not found.
        int zoneId = fragment.adapter.indexOfZoneId(pair.getSecond().getZoneId());
        // Same page: deliver the result shortly; otherwise switch pages and keep the result pending.
        if (zoneId == fragment.viewPager.getCurrentItem()) {
            // A negative index that matches the current item delivers nothing and stores nothing.
            if (zoneId >= 0) {
                // Example: the current item and the result's zone index are both 2, so page 2
                // receives the result about 100 ms later on the main handler.
                MainHandlerHolder.instance.handler.postDelayed(new UnlockPageRunnable(fragment, zoneId, pair), 100L);
                return;
            }
            return;
        }
        // An index that is not found leaves the pager where it is, but the result below is still
        // stored.
        if (zoneId >= 0) {
            fragment.viewPager.setCurrentItem(zoneId);
        }
        // Example: current item 2 and zone index 4 move the pager to 4 and keep the pair pending,
        // replacing any earlier pending pair.
        fragment.pendingUnlockResult = pair;
    }
}
