/*
 * Receives the mapped categories and builds the filter screen. It ends loading, stores the
 * categories as tabs, records each clip's filter, and wires up the pager, tab layout and page
 * listener. It then restores the selection for the selected clip and sets the tracking channel
 * prefix.
 */
package app.video.filter.layer;

import com.eltator.library.video.bean.Filter;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.filter.FilterFragmentStatePagerAdapter;
import com.eltator.vanilla.activity.video.menu.layer.filter.FilterLayer;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class FilterListLoadConsumer implements Consumer<List<FilterCategory>> {
    public final FilterLayer layer;

    public FilterListLoadConsumer(FilterLayer layer) {
        this.layer = layer;
    }

    @Override
    public final void accept(List<FilterCategory> categories) {
        layer.setLoading(false);
        layer.tabs = categories;
        // remember each clip's filter and a copy of its starting state
        for (Video video : layer.getInstruction().getVideos()) {
            Filter filter = video.getFilter();
            // Both maps are keyed by clip id; originalFilters holds a clone, or null for a clip
            // without a filter.
            layer.appliedFilters.put(video.getId(), filter);
            layer.originalFilters.put(video.getId(), filter == null ? null : filter.clone());
        }
        layer.pagerAdapter = new FilterFragmentStatePagerAdapter(layer.activity.getSupportFragmentManager(), layer.tabs, layer);
        layer.viewPager.addOnPageChangeListener(new PageChangeListener(layer));
        layer.viewPager.setAdapter(layer.pagerAdapter);
        // setupWithViewPager follows setAdapter so the tabs take their titles from the new
        // adapter.
        layer.tabLayout.setupWithViewPager(layer.viewPager);
        Video video = layer.getInstruction().getSelectedVideo();
        // The instruction must have a selected video here, since its filter is read directly.
        layer.restoreSelection(categories, video, video.getFilter());
        // The first page title, or a string resource when there are no categories.
        layer.channelPrefix = layer.tabs.size() > 0
                ? layer.pagerAdapter.getPageTitle(0).toString()
                : layer.activity.getString(2131820996);
    }
}
