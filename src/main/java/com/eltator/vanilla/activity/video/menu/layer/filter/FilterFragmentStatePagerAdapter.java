/*
 * Backs a ViewPager with one FilterFragment per FilterCategory, titled by the category's name.
 * Only page 0 gets the header row. getItem stores each new fragment in the fragments slot for its
 * position, and destroyItem clears that slot. updateHeaderSelected uses these slots to push the
 * header state to every live page. setPrimaryItem keeps currentFragment pointing at the page that
 * is currently shown.
 */
package com.eltator.vanilla.activity.video.menu.layer.filter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.eltator.library.video.bean.Filter;
import com.eltator.vanilla.activity.video.widget.tabview.ViewPageStateAdapter;

import app.video.filter.layer.FilterCategory;

import java.util.ArrayList;
import java.util.List;

public class FilterFragmentStatePagerAdapter extends ViewPageStateAdapter {

    public List<FilterCategory> categories;
    public List<FilterFragment> fragments;
    public final FilterAdapter.FilterActionListener listener;
    public FilterFragment currentFragment;


    public FilterFragmentStatePagerAdapter(@NonNull FragmentManager fm, List<FilterCategory> categories, FilterAdapter.FilterActionListener listener) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.categories = categories;
        // Filled with nulls so that set(position, ...) in getItem and destroyItem works. The
        // list's size is fixed by the number of categories at construction.
        fragments = new ArrayList<>(this.categories.size());
        for (int i = 0; i < this.categories.size(); ++i) {
            fragments.add(null);
        }
        this.listener = listener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        // Clearing the slot stops updateHeaderSelected from touching a fragment that has been torn
        // down.
        fragments.set(position, null);

    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).categoryName;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        boolean addHeader = false;

        List<Filter> filters = categories.get(position).filters;
        // Only the first page shows the header item
        if (position == 0) {
            addHeader = true;
        }
        FilterFragment fragment = new FilterFragment();
        fragment.addHeader = addHeader;
        fragment.filters = filters;
        fragment.listener = listener;
        // The slot is replaced on every call, so it always refers to the fragment most recently
        // created for that page.
        fragments.set(position, fragment);
        return fragments.get(position);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // The cast is valid because getItem only ever returns FilterFragment instances.
        currentFragment = (FilterFragment) object;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    /**
     * Fragments whose view has not been created yet have no adapter and are skipped. Their adapter
     * will later start with headerSelected true, not with the value passed here.
     */
    public void updateHeaderSelected(boolean headerSelected) {
        for (FilterFragment filterFragment : fragments) {
            if (filterFragment != null) {
                FilterAdapter adapter = filterFragment.adapter;
                if (adapter != null) {
                    adapter.headerSelected = headerSelected;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
