/*
 * Switches the pager to the given page, then smooth-scrolls the current fragment's list to the
 * offset. It does nothing if that fragment has no RecyclerView yet.
 */
package app.video.filter.layer;

import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.activity.video.menu.layer.filter.FilterFragment;
import com.eltator.vanilla.activity.video.menu.layer.filter.FilterLayer;

public final class ScrollToFilterRunnable implements Runnable {
    public final FilterLayer layer;
    public final int position;
    public final int offset;

    public ScrollToFilterRunnable(FilterLayer layer, int position, int offset) {
        this.layer = layer;
        this.position = position;
        this.offset = offset;
    }

    @Override
    public final void run() {
        int target = offset;
        layer.viewPager.setCurrentItem(position);
        FilterFragment fragment = layer.pagerAdapter.currentFragment;
        boolean hasHeader = fragment.addHeader;
        RecyclerView recyclerView = fragment.recyclerView;
        // With a header, the target shifts by one, so offset 3 scrolls to position 4.
        if (hasHeader) {
            if (recyclerView == null) {
                return;
            }
            // the header occupies the first row
            target++;
        } else if (recyclerView == null) {
            return;
        }
        recyclerView.smoothScrollToPosition(target);
    }
}
