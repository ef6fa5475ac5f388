/*
 * Shows one category's filters in a horizontal RecyclerView. The pager adapter sets the public
 * fields filters, listener and addHeader before the view is created. onViewCreated then builds a
 * FilterAdapter from them and copies the filters into it. Only addHeader is written to the saved
 * state. The overridden lifecycle methods pass each event on to the Sensors Data fragment tracker
 * after calling super.
 */
package com.eltator.vanilla.activity.video.menu.layer.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.eltator.library.video.bean.Filter;
import com.eltator.share.R;
import com.eltator.vanilla.activity.video.menu.layer.RecyclerItemMarginDecoration;
import com.eltator.vanilla.widget.CenterLayoutManager;

import java.util.List;

public final class FilterFragment extends Fragment {

    public RecyclerView recyclerView;
    public FilterAdapter adapter;
    public List<? extends Filter> filters;
    public FilterAdapter.FilterActionListener listener;
    public boolean addHeader;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.edit_filter_fragment, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key must match the one read in onViewCreated.
        outState.putBoolean("ADD_HEADER", addHeader);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }

        if (recyclerView != null) {
            recyclerView.addItemDecoration(new RecyclerItemMarginDecoration(view.getContext()));
        }

        // After recreation, the saved flag replaces whatever value was set on the field before the
        // view was created.
        if (savedInstanceState != null) {
            addHeader = savedInstanceState.getBoolean("ADD_HEADER");
        }
        // A new adapter starts with headerSelected true, whatever value the pager last pushed to
        // other pages.
        adapter = new FilterAdapter(listener, addHeader);
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }

        if (filters != null && adapter != null) {
            // The filters are copied into the adapter's own list, so changes made later to this
            // fragment's filters field do not reach the adapter until this code runs again.
            adapter.filters.clear();
            adapter.filters.addAll(filters);
            adapter.notifyDataSetChanged();
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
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

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
