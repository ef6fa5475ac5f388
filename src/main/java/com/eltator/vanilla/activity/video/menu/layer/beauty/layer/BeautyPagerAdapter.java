/*
 * Supplies the pages of the beauty pager: position 0 gets a face-shape fragment, and any other
 * position gets a makeup fragment. Each fragment's presenter is wired to the shared beauty context
 * before the fragment is returned. The page count is the size of the titles list, so callers must
 * fill titles before the pager asks for its count.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.layer;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.BeautyMakeupFragment;
import com.eltator.vanilla.activity.video.menu.layer.beauty.shape.BeautyShapeFragment;
import com.eltator.vanilla.activity.video.menu.layer.beauty.shape.apply.StBeautyApply;

import beauty.context.AbstractBeautyContext;
import app.beauty.loader.VideoTaskRunner;
import app.beauty.makeup.apply.BeautyMakeupApply;
import app.beauty.makeup.layer.MakeupLoadCallback;
import app.beauty.makeup.layer.MakeupPanelController;
import beauty.pop.BeautyPopPresenter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 美颜 pager adapter
 *
 */
public final class BeautyPagerAdapter extends FragmentStateAdapter {

    /**
     * Page titles; their count is the page count, and changes made after the adapter is attached
     * need a RecyclerView adapter notification to take effect.
     */
    public final List<String> titles = new ArrayList<>();

    /**
     * Context shared by every created page; its instruction feeds both the shape task runner and
     * the makeup loader, and its clip is what the makeup helper loads.
     */
    public final AbstractBeautyContext layerContext;

    public BeautyPagerAdapter(
            @NotNull FragmentActivity activity, @NotNull AbstractBeautyContext layerContext,
            @NotNull BeautyPopPresenter layerPresenter) {
        super(activity);
        this.layerContext = layerContext;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        if (position == 0) {
            BeautyShapeFragment fragment = new BeautyShapeFragment();
            // The presenter is attached before the fragment is returned, so it already holds the
            // context, an apply object and a task runner built from the same instruction.
            fragment.presenter.attach(layerContext, new StBeautyApply(layerContext),
                    new VideoTaskRunner(layerContext.getInstruction()));
            return fragment;
        }

        // 美妆
        BeautyMakeupFragment fragment = new BeautyMakeupFragment();
        MakeupPanelController presenter = fragment.presenter;
        // A loader is created only when none is set, so a loader already on the presenter is kept.
        if (presenter.makeupLoader == null) {
            presenter.makeupLoader = new BeautyMakeupApply(layerContext.getInstruction());
        }
        // The clip must be a Video or this cast throws ClassCastException; load results go to a
        // callback that holds both the presenter and the context.
        presenter.makeupHelper.load((Video) layerContext.getClip(),
                new MakeupLoadCallback(presenter, layerContext));
        return fragment;
    }
}
