/*
 * Supplies one BackgroundLayerFragment page for each BackgroundCategory in categories. getItem
 * builds a page, gives it the shared listener, and passes the category in its arguments under
 * KEY_DATA. It also records the page in fragments under its position, and destroyItem removes that
 * entry. getItemPosition returns POSITION_NONE, so after a data change notification the pager
 * treats every existing page as gone and builds it again through getItem.
 */
package com.eltator.vanilla.activity.video.menu.layer.background;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.eltator.vanilla.activity.video.widget.tabview.ViewPageStateAdapter;

import background.layer.BackgroundActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackgroundFragmentAdapter extends ViewPageStateAdapter {
    public BackgroundActionListener listener;
    public List<BackgroundCategory> categories = new ArrayList<>();
    /**
     * Keyed by page position and holding only pages that getItem built and destroyItem has not yet
     * removed, so a lookup for an off-screen page can return null.
     */
    public Map<Integer, BackgroundLayerFragment> fragments = new HashMap<>();
    // The selected cell (BackgroundSelectCallback): its category page and its index in that page.
    public int selectedGroup = -1;
    /**
     * Both start at -1, before any cell has been chosen.
     */
    public int selectedIndex = -1;

    public BackgroundFragmentAdapter(@NonNull FragmentManager fm, BackgroundActionListener listener) {
        super(fm, 1);
        this.listener = listener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);

        // Dropping the entry here keeps the map from holding fragments the pager has already torn
        // down.
        fragments.remove(position);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        BackgroundLayerFragment fragment = new BackgroundLayerFragment();
        fragment.listener = listener;
        Bundle bundle = new Bundle();
        // The key must match the one BackgroundLayerFragment reads in onCreateView.
        bundle.putSerializable("KEY_DATA", categories.get(position));
        fragment.setArguments(bundle);

        fragments.put(position, fragment);

        return fragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone forces a rebuild, so replacing categories and notifying
        // shows the new pages instead of stale fragments.
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String title = categories.get(position).getTitle();
        // A category without a title shows an empty tab label rather than null.
        return title == null ? "" : title;
    }
}
