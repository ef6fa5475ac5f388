/*
 * Base fragment for screens that use a ViewBinding. It keeps the binding in a field while the view
 * exists. onCreateView asks the subclass to inflate a new binding, or, when the fragment already
 * has a view, to bind that view again after detaching it from its parent. The lifecycle and
 * visibility overrides call super first and then report the event to the analytics fragment
 * tracker.
 */
package com.eltator.vanilla.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewBindingFragment<VB extends ViewBinding> extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView. Use it only between those two calls.
     */
    public VB binding;

    /**
     * Builds a binding around an already inflated root view. It is used when the fragment's view
     * is reused.
     */
    public abstract VB bindView(View view);

    /**
     * Inflates a new layout and returns its binding. It is used when the fragment has no view yet.
     */
    public abstract VB inflateBinding(LayoutInflater inflater, ViewGroup container);

    @CallSuper
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // 如果没有创建view，
        View view = getView();
        if (view == null) {
            // 创建一个新的view
            binding = inflateBinding(inflater, container);
            view = binding.getRoot();
        } else {
            // 如果有view不会重新创建
            ViewParent parent = view.getParent();
            // A View can have only one parent, so the reused view must leave its old container
            // before the fragment framework attaches it again.
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(view);
            }

            binding = bindView(view);
        }

        return view;
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding here keeps the destroyed view hierarchy from being held by the
        // fragment.
        binding = null;
    }

    /**
     * These tracking overrides call super first, so the fragment's state is already updated when
     * the event is reported.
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
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
