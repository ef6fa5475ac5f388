/*
 * Shows combined caption styles in a five-column grid fetched from the network, with an error view
 * that offers a retry. onCreateView wires up the grid and the error view, then onActivityCreated
 * calls loadStyles. On success, loadStyles hides the error view and installs an adapter built from
 * the results, the presenter and combinedStyleId. On failure, it shows the error view. The
 * remaining lifecycle overrides forward to the analytics helper.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewKt;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.eltator.library.base.net.response.BaseListModel;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.caption.adapter.CombinedCaptionStyleSelectRVAdapter;
import com.eltator.vanilla.widget.error.NetErrorView;

import app.core.VideoUtils;
import app.net.callback.BaseObserver;
import caption.style.layer.LayerMarker;
import app.video.captionanim.CombinedCaptionStyleCallback;
import app.caption.style.listeners.CaptionApplyAllHelper;
import app.network.service.MontageApi;
import app.core.net.ServiceFactory;

import java.util.List;

/**
 * Combined caption style tab
 */
public class CombinedCaptionStyleFragment extends Fragment implements CaptionApplyAllHelper {
    public RecyclerView recyclerView;
    public NetErrorView errorView;

    public LayerMarker presenter;
    /**
     * Read from the caption once, in the constructor; later changes to the caption's combined
     * style are not reflected here.
     */
    public String combinedStyleId;
    public Caption caption;

    public CombinedCaptionStyleFragment() {
    }

    @MainThread
    public CombinedCaptionStyleFragment(Caption caption, LayerMarker presenter) {
        this.presenter = presenter;
        // The caption is dereferenced immediately, so this constructor requires a non-null
        // caption.
        this.combinedStyleId = caption.getCombinedStyleId();
        this.caption = caption;
    }

    @Override
    public void onApplyAllChanged(boolean selected) {
        CaptionApplyAllHelper.setApplyAllSelected(this, selected);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called after onCreateView, so errorView and recyclerView are already assigned when the
        // callbacks run.
        loadStyles();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_combined_caption, container, false);
        recyclerView = rootView.findViewById(R.id.rv_caption_type_ttf);

        errorView = rootView.findViewById(R.id.net_error_view);
        // The retry action is a CombinedCaptionStyleCallback built from this fragment.
        errorView.setOnRetry(new CombinedCaptionStyleCallback(this));
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 5));
        return rootView;
    }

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
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        CaptionApplyAllHelper.bindApplyAll(view, caption, presenter);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Can run more than once, such as on retry; each successful response with a non-null result
     * replaces the grid's adapter.
     */
    public final void loadStyles() {
        ServiceFactory.INSTANCE.create(MontageApi.class)
                .getCaptionFlourishes()
                .compose(VideoUtils.toRxTransformer(this))
                .subscribe(new BaseObserver<BaseListModel>() {
                    @Override
                    public void onSuccess(BaseListModel listModel) {
                        // The error view is hidden before the context and null checks, so even an
                        // empty or late response clears a previous error while leaving the grid
                        // unchanged.
                        ViewKt.setVisible(errorView, false);
                        if (getContext() == null) {
                            return;
                        }
                        if (listModel == null) {
                            return;
                        }
                        List effectBeans = listModel.getResult();
                        if (effectBeans != null) {
                            recyclerView.setAdapter(
                                    new CombinedCaptionStyleSelectRVAdapter(
                                            effectBeans
                                            , presenter
                                            , combinedStyleId));
                        }
                    }

                    @Override
                    public void onFailure(String code, @Nullable String message, @Nullable Throwable error) {
                        // A failure only reveals the error view; any adapter set by an earlier
                        // success stays in place.
                        ViewKt.setVisible(errorView, true);
                    }
                });
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
