/*
 * Holds the makeup panel's presenters and forwards each panel call to them. MakeupLoadCallback
 * fills makeupInfo and presenters, then calls refreshViews, which hands the subtitle list and the
 * presenter list to the fragment's adapters. showPanel, hidePanel, initView, reset and dismiss
 * visit every presenter in list order, while refresh reaches only the one at selectedIndex.
 */
package app.beauty.makeup.layer;

import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.BeautyMakeupFragment;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.BeautyMakeupPagerAdapter;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.BeautyMakeupInfoWrap;

import beauty.effect.BeautyAutoAdjuster;
import beauty.effect.BeautyEffectView;
import beauty.effect.BeautyPanel;
import app.beauty.makeup.MakeupTitleAdapter;
import app.beauty.makeup.SubTitleProvider;
import app.beauty.makeup.load.MakeupLoader;

import java.util.ArrayList;
import java.util.List;

public final class MakeupPanelController implements BeautyPanel {

    public BeautyMakeupFragment fragment;
    /**
     * Serves as the auto-adjuster for each single presenter and as the renderer for the compose
     * presenter; dismiss releases it.
     */
    public BeautyAutoAdjuster makeupLoader;
    public BeautyMakeupInfoWrap makeupInfo;
    /**
     * Index into presenters; after a load, 0 is the compose presenter.
     */
    public int selectedIndex;

    public final List<BeautyEffectView> presenters = new ArrayList<>();
    public final MakeupLoader makeupHelper = new MakeupLoader();

    public final void refreshViews() {
        BeautyMakeupInfoWrap makeupInfo = this.makeupInfo;
        if (makeupInfo != null) {
            BeautyMakeupFragment fragment = this.fragment;
            if (fragment != null) {
                List<SubTitleProvider> subTitles = makeupInfo.getSubTitles();
                MakeupTitleAdapter subTitleAdapter = fragment.subTitleAdapter;
                // Skipped while makeupInfo or fragment is still null, so the subtitle adapter
                // keeps its old items until both are present.
                subTitleAdapter.items = subTitles;
                subTitleAdapter.notifyDataSetChanged();
            }
        }
        BeautyMakeupFragment fragment = this.fragment;
        if (fragment != null) {
            BeautyMakeupPagerAdapter makeupPagerAdapter = fragment.makeupPagerAdapter;
            // The adapter gets this same list object, so later edits to presenters reach it only
            // after another notifyDataSetChanged.
            makeupPagerAdapter.presenters = presenters;
            makeupPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showPanel() {
        for (BeautyEffectView presenter : presenters) {
            presenter.showPanel();
        }
    }

    @Override
    public void hidePanel() {
        for (BeautyEffectView presenter : presenters) {
            presenter.hidePanel();
        }
    }

    @Override
    public void initView() {
        for (BeautyEffectView presenter : presenters) {
            presenter.initView();
        }
    }

    @Override
    public void dismiss() {
        BeautyAutoAdjuster makeupLoader = this.makeupLoader;
        if (makeupLoader != null) {
            // The shared adjuster is released before the presenters are dismissed.
            makeupLoader.release();
        }
        if (presenters != null) {
            for (BeautyEffectView presenter : presenters) {
                presenter.dismiss();
            }
        }
    }

    @Override
    public boolean isAnimating() {
        boolean animating = false;
        // every presenter is asked, without stopping at the first animating one
        for (BeautyEffectView presenter : presenters) {
            if (presenter.isAnimating()) {
                animating = true;
            }
        }
        return animating;
    }

    @Override
    public void reset() {
        for (BeautyEffectView presenter : presenters) {
            presenter.reset();
        }
    }

    @Override
    public void refresh() {
        // selectedIndex must lie within the size of presenters; with an empty list or a stale
        // index, get throws IndexOutOfBoundsException.
        BeautyPanel panel = presenters.get(selectedIndex);
        if (panel != null) {
            panel.refresh();
        }
    }
}
