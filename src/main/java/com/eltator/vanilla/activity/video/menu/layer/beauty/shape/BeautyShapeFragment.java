/*
 * Shows a beauty shape panel, made of a ruler and a selectable effect list, and owns the
 * StBeautyPresenter that drives it. BeautyPanel calls (show, hide, init, dismiss, reset,
 * isAnimating) are passed straight to the presenter. The presenter in turn calls back through
 * MakeupRefreshListener to update list rows, the ruler and the selection. The adapter is built in
 * the constructor with no items, the views are wired in onViewCreated, and
 * presenter.bindView(this) runs last. Lifecycle and visibility changes are also reported to
 * FragmentTrackHelper.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.shape;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.core.VideoUtils;
import app.beauty.makeup.MakeupRefreshListener;
import app.video.beauty.effect.BaseEffect;
import beauty.effect.BeautyPanel;
import beauty.effect.StBeautyPresenter;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.eltator.R;
import com.eltator.vanilla.activity.video.menu.layer.beauty.shape.adapter.StBeautyShapeListAdapter;
import com.eltator.vanilla.activity.video.menu.layer.beauty.widget.recyclerview.SelectedRecyclerView;
import com.eltator.vanilla.activity.video.menu.layer.beauty.widget.ruler.BeautyRulerView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Objects;

public final class BeautyShapeFragment extends Fragment implements BeautyPanel, MakeupRefreshListener {

    /**
     * One presenter per fragment, created with it and never replaced.
     */
    public final StBeautyPresenter presenter = new StBeautyPresenter();

    public int screenWidth;

    public int itemWidth;

    /**
     * Null until onViewCreated runs, and refreshRuler throws UninitializedPropertyAccessException
     * if it is called earlier. beautyListView follows the same rule for selectPosition.
     */
    public BeautyRulerView rulerView;

    /**
     * Created in the constructor with a null item list, which refreshAllEffect(List) fills in.
     */
    public StBeautyShapeListAdapter adapter;

    public SelectedRecyclerView beautyListView;

    @Override
    public boolean isAnimating() {
        return presenter.isAnimating();
    }

    @Override
    public void refreshAllEffect(List<? extends BaseEffect> effects) {
        Intrinsics.checkNotNullParameter(effects, "effects");
        StBeautyShapeListAdapter adapter2 = this.adapter;
        Objects.requireNonNull(adapter2);
        Intrinsics.checkNotNullParameter(effects, "effects");
        adapter2.items = effects;
        adapter2.notifyDataSetChanged();
    }

    @Override
    public void refresh() {}

    public BeautyShapeFragment() {
        // VideoUtils.appContext must already be set when the fragment is constructed, otherwise
        // the check throws.
        Context sAppContext = VideoUtils.appContext;
        Intrinsics.checkNotNullExpressionValue(sAppContext, "sAppContext");
        screenWidth = VideoUtils.getScreenWidth(sAppContext);
        // Integer division gives one sixth of the width, so 1080 px gives 180.
        itemWidth = screenWidth / 6;
        adapter = new StBeautyShapeListAdapter(null, itemWidth);
    }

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
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // The layout is not attached to group here, because the fragment machinery adds the
        // returned view itself.
        return inflater.inflate(R.layout.fragment_beauty_shape, group, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each tracked override calls super first and then reports the change to the analytics
        // helper.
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
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);


        final BeautyRulerView ruler = view.findViewById(R.id.ruler);
        // Ruler moves go straight to presenter.onDrag, together with whether the drag has
        // finished.
        ruler.addOnProgressCallback((new BeautyRulerView.ProgressCallback() {
            @Override
            public void onProgressChanged(int progress, float percent, boolean dragFinish) {
                presenter.onDrag(progress, dragFinish);
            }
        }));

        Intrinsics.checkNotNullExpressionValue(ruler,
                "view.findViewById<BeautyRulerView>(R.id.ruler).apply {\n            addOnProgressCallback(object : BeautyRulerView.OnProgressCallback {\n                override fun onProgress(progress: Int, percent: Float, dragFinish: Boolean) {\n                    presenter.updateCurrentEffect(progress.toFloat(), dragFinish)\n                }\n            })\n        }");
        this.rulerView = ruler;
        SelectedRecyclerView listView = view.findViewById(R.id.beauty_list);
        SelectedRecyclerView selectedView = listView;
        selectedView.setAdapter(this.adapter);
        // Tapping the already selected item sends its position to setValue, while a new selection
        // sends both positions to onChannelChange.
        selectedView.setOnSelectedListener(new SelectedRecyclerView.OnSelectedListener() {


            @Override
            public void onSelectionChanged(int selectedPosition, int reselectedPosition) {
                Log.i("beautyShape", Intrinsics.stringPlus("onItemAutoSelected = ", selectedPosition));
                BeautyShapeFragment.this.presenter.onChannelChange(selectedPosition, reselectedPosition);
            }

            @Override
            public void onItemReselected(int clickPosition) {
                BeautyShapeFragment.this.presenter.setValue(clickPosition);
            }
        });
        Intrinsics.checkNotNullExpressionValue(listView,
                "view.findViewById<SelectedRecyclerView>(R.id.beauty_list).apply {\n            adapter = beautyListAdapter\n            onSelectedListener = object : SelectedRecyclerView.OnItemSelectedListener {\n                override fun onItemSelected(selectedPosition: Int, unSelectedPosition: Int) {\n                    Log.i(\"beautyShape\", \"onItemAutoSelected = $selectedPosition\")\n                    presenter.selectOneEffect(selectedPosition, unSelectedPosition)\n                }\n\n                override fun onItemClicked(clickPosition: Int) {\n                    presenter.clickOneEffect(clickPosition)\n                }\n            }\n        }");
        this.beautyListView = listView;
        // Binding happens only after rulerView and beautyListView are assigned, so any
        // refreshRuler or selectPosition call the presenter makes from here on finds them set
        // instead of throwing.
        presenter.bindView(this);
        FragmentTrackHelper.onFragmentViewCreated(this, view, bundle);
    }

    @Override
    public void refreshAllEffect() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshEffect(final int position) {
        // Redraws only the row at that position.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void refreshError(int position) {}

    @Override
    public void refreshRuler(BaseEffect valueEffect) {
        Intrinsics.checkNotNullParameter(valueEffect, "valueEffect");
        BeautyRulerView rulerView = this.rulerView;
        if (rulerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rulerView");
            throw null;
        }

        rulerView.setProgressRule((int) valueEffect.leftPgsValue(), (int) valueEffect.rightPgsValue(), (int) valueEffect.anchorPgsValue(), (int)valueEffect.getCurrentProgress());
        rulerView.setDisable(valueEffect.isEffectClosed());
    }

    @Override
    public void reset() {
        presenter.reset();
    }

    @Override
    public void selectPosition(int position) {
        // Delegates to the list view, whose selection callback then reaches the presenter through
        // onSelectionChanged.
        SelectedRecyclerView beautyListView = this.beautyListView;
        if (beautyListView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("beautyListView");
            throw null;
        }

        beautyListView.selectPosition(position);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
