/*
 * Feeds the makeup pager one page per presenter in its list. Every page uses the same holder class
 * whatever its view type. Binding stores the presenter on the holder and then passes the holder to
 * the presenter's bindView.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.makeup;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.holder.SingleMakeupPageHolder;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.presenter.ComposeMakeupItemPresenter;

import beauty.effect.BeautyEffectView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * beauty makeup pager adapter
 */
public final class BeautyMakeupPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public so the list can be replaced; the page count always equals its size.
     */
    public List<? extends BeautyEffectView> presenters;

    public BeautyMakeupPagerAdapter(
            @NotNull List<? extends BeautyEffectView> pagerPresenters, @NotNull ViewPager2 viewPager2) {
        presenters = pagerPresenters;
    }

    @Override
    public int getItemViewType(int position) {
        BeautyEffectView presenter = presenters.get(position);
        // Composed-item presenters get type 0 and all others type 1, so the two kinds are recycled
        // in separate pools even though both use the same holder class.
        return presenter instanceof ComposeMakeupItemPresenter ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SingleMakeupPageHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SingleMakeupPageHolder h = (SingleMakeupPageHolder) holder;

        BeautyEffectView presenter = presenters.get(position);

        // The presenter is stored on the holder before bindView, so the holder already references
        // its presenter while being bound.
        h.presenter = presenter;
        presenter.bindView(h);
    }

    @Override
    public int getItemCount() {
        return presenters.size();
    }
}
