/*
 * Base fragment that wraps each page's layout in a StateLayout, so subclasses can switch between
 * content, a loading placeholder and an error view with setState. The root is built on the first
 * onCreateView; later calls detach it from its old parent and return it again, so views and their
 * state outlive view recreation. Each instance is registered with ActivityRefTracker when
 * constructed, and lifecycle and visibility callbacks report to the tracking helper after calling
 * super.
 */
package com.eltator.vanilla.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.eltator.refreshlayout.state.StateLayout;

import app.memory.monitor.ActivityRefTracker;
import app.music.library.list.HotPlaceholderBinder;
import app.ui.state.DefaultErrorState;

import org.jetbrains.annotations.NotNull;

public abstract class BaseFragment extends Fragment {
    /**
     * The page layout inflated from getLayoutId and placed inside stateLayout; subclasses bind to
     * this view, not to rootView.
     */
    public View contentView;

    public StateLayout stateLayout;
    public DefaultErrorState errorView;

    /**
     * The same object as stateLayout; set on the first onCreateView and never cleared here, which
     * is what lets later calls reuse it.
     */
    public View rootView;

    public BaseFragment() {
        super();
        ActivityRefTracker.INSTANCE.track(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = stateLayout = new StateLayout(requireContext());
            // Inflated with no parent, so the layout's own root layout_ attributes give no params
            // until StateLayout adds it.
            contentView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
            if (stateLayout != null) stateLayout.setContentView(contentView);
            if (stateLayout != null) stateLayout.setLoadingView(new HotPlaceholderBinder());
            // Kept in a field as well as installed, so later code can reach the same error view
            // that is shown.
            errorView = new DefaultErrorState();
            if (stateLayout != null) stateLayout.setErrorView(errorView);

        } else {
            // On reuse the old root may still sit in its previous container. A view can have only
            // one parent, so it must be detached before being added again. removeView detaches
            // only this view and leaves the container's other children in place.
            ViewParent parent = rootView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(rootView);
            }
        }
        return rootView;
    }

    @LayoutRes
    public abstract int getLayoutId();

    /**
     * Does nothing before the first onCreateView, while stateLayout is still null; type goes
     * straight to StateLayout.
     */
    public void setState(@NotNull String type) {
        if (stateLayout != null) stateLayout.setState(type, true);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }
}
