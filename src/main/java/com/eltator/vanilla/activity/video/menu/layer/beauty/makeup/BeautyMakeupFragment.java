/*
 * Hosts the makeup panel: a pager of makeup pages with a title indicator above it, while the
 * panel's behaviour is handed to a controller the fragment owns. onViewCreated builds the views,
 * feeds pager scroll events to the indicator and starts the pager with an empty adapter. Only
 * after that does it link the controller back to the fragment and ask it to refresh its views. The
 * panel interface methods forward to the controller, and the lifecycle overrides report visibility
 * changes to an analytics tracking helper.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.makeup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.eltator.vanilla.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import beauty.effect.BeautyEffectView;
import beauty.effect.BeautyPanel;
import app.beauty.makeup.MakeupTitleAdapter;
import app.beauty.makeup.layer.MakeupPanelController;

import kotlin.collections.EmptyList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 美妆面板
 */
public final class BeautyMakeupFragment extends Fragment implements BeautyPanel {

    public ViewPager2 makeupPager;
    public MagicIndicator subTitleIndicator;

    public MakeupTitleAdapter subTitleAdapter;
    public BeautyMakeupPagerAdapter makeupPagerAdapter;

    /**
     * Created together with the fragment, so the parent pager adapter can configure it right after
     * construction, before any view exists.
     */
    public final MakeupPanelController presenter = new MakeupPanelController();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_beauty_make_up, container, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 化妆
        makeupPager = view.findViewById(R.id.view_pager);
        // Swiping is turned off, so pages change only from code or from the title indicator, whose
        // adapter is given this pager.
        makeupPager.setUserInputEnabled(false);

        subTitleIndicator = view.findViewById(R.id.indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        subTitleAdapter = new MakeupTitleAdapter(makeupPager);
        commonNavigator.setAdapter(subTitleAdapter);
        subTitleIndicator.setNavigator(commonNavigator);

        // The indicator moves only when it is fed these events, so each of the three callbacks
        // forwards to it.
        makeupPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrolled(
                    int position, float positionOffset, int positionOffsetPixels) {
                subTitleIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                subTitleIndicator.onPageSelected(position);
                // The controller's selected index is kept equal to the visible page.
                presenter.selectedIndex = position;
                // Only a non-null page presenter is refreshed; the lookup assumes the controller's
                // list has an entry for every page position.
                BeautyEffectView pagePresenter = presenter.presenters.get(position);
                if (pagePresenter != null) {
                    pagePresenter.refresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                subTitleIndicator.onPageScrollStateChanged(state);
            }
        });

        // 初始化
        makeupPagerAdapter = new BeautyMakeupPagerAdapter(EmptyList.INSTANCE, makeupPager);
        // The pager starts with no pages, because the empty list keeps the item count at zero
        // until presenters are supplied.
        makeupPager.setAdapter(makeupPagerAdapter);

        // 绑定美妆面板
        presenter.fragment = this;
        // The back-reference is set only after the views and adapters exist, and the controller
        // then refreshes them once.
        presenter.refreshViews();
        // Tracking is reported last, after the views and the controller are set up.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * The panel interface methods from here on forward directly to the controller, with no logic
     * of their own.
     */
    @Override
    public void showPanel() {
        presenter.showPanel();
    }

    @Override
    public void hidePanel() {
        presenter.hidePanel();
    }

    @Override
    public void initView() {
        presenter.initView();
    }

    @Override
    public void dismiss() {
        presenter.dismiss();
    }

    @Override
    public boolean isAnimating() {
        return presenter.isAnimating();
    }

    /**
     * Each tracked override calls the superclass first and then reports the change to the tracking
     * helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void refresh() {
        presenter.refresh();
    }

    @Override
    public void reset() {
        presenter.reset();
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
