/*
 * Bridges a ViewPager2 to a TabPagerAdapter, which supplies the page count and creates each page's
 * fragment. The TabPagerAdapter is fetched through provider on every call, so it may be null or
 * replaced between calls. After each bind, the fragment at that position is looked up and handed
 * back through bindFragment.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.tabpager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.adapter.FragmentViewHolder;

import app.core.VideoUtils;
import app.sticker.ui.tabs.TabPagerAdapter;

import kotlin.jvm.functions.Function0;

import java.util.List;

public final class PagerAdapter extends FragmentStateAdapter {
    @Override
    public void onBindViewHolder(@NonNull FragmentViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Runs after super has bound the holder, so the fragment for this position can be found;
        // if the lookup returns null, bindFragment is skipped.
        Fragment adapterFragment = VideoUtils.getAdapterFragment(this, position);
        if (adapterFragment != null) {
            TabPagerAdapter invoke = this.provider.invoke();
            if (invoke != null) {
                invoke.bindFragment(position, adapterFragment);
            }
        }
    }

    /**
     * Invoked on every call instead of being cached, so the count, fragment creation and binding
     * always follow whatever the function returns right now, including null.
     */
    public final Function0<TabPagerAdapter> provider;

    @SuppressWarnings("unchecked")
    public PagerAdapter(FragmentActivity activity, Function0<? extends TabPagerAdapter> provider) {
        super(activity);
        // The cast only widens the result type: a function returning a subtype of TabPagerAdapter
        // can be read as returning TabPagerAdapter.
        this.provider = (Function0<TabPagerAdapter>) provider;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        TabPagerAdapter invoke = this.provider.invoke();
        Fragment createFragment = invoke == null ? null : invoke.createFragment(position);
        if (createFragment != null) {
            return createFragment;
        }
        // Reached when the provider returns null or its createFragment returns null;
        // FragmentStateAdapter needs a non-null fragment.
        throw new RuntimeException("not support");
    }

    @Override
    public int getItemCount() {
        //判空
        TabPagerAdapter invoke = this.provider.invoke();
        // With no TabPagerAdapter the pager shows zero pages, so createFragment is not asked for
        // any position.
        if (invoke == null) {
            return 0;
        }
        return invoke.getCount();
    }
}
