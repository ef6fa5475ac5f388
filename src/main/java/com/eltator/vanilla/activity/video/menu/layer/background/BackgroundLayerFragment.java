/*
 * Shows one category page. onCreateView reads the BackgroundCategory stored under KEY_DATA, then
 * builds a horizontal RecyclerView with margin decoration and a BackgroundInnerAdapter. The
 * listener field must be set before onCreateView runs, because the adapter takes it at creation;
 * BackgroundFragmentAdapter sets it in getItem. The adapter receives its own copy of the
 * category's item list, so later changes to category.getItems() reach the screen only if copied in
 * again. The remaining overrides call the framework and then report the lifecycle event to the
 * Sensors Data tracker.
 */
package com.eltator.vanilla.activity.video.menu.layer.background;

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
import com.eltator.R;
import com.eltator.vanilla.activity.video.menu.layer.RecyclerItemMarginDecoration;

import background.layer.BackgroundActionListener;

import java.util.List;

public class BackgroundLayerFragment extends Fragment {
    public View rootView;
    public RecyclerView recyclerView;

    public BackgroundInnerAdapter adapter;
    public BackgroundCategory category;
    public BackgroundActionListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The key must match what BackgroundFragmentAdapter.getItem puts into the arguments.
        category = (BackgroundCategory) getArguments().getSerializable("KEY_DATA");
        rootView = inflater.inflate(R.layout.menu_video_layout_background, null);
        recyclerView = rootView.findViewById(R.id.content_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Fixed size tells RecyclerView that item changes do not resize the list itself, so it can
        // skip relayout of the list's own bounds.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecyclerItemMarginDecoration(recyclerView.getContext()));
        adapter = new BackgroundInnerAdapter(listener);
        List<BackgroundMenuItem> items = category.getItems();
        // Clearing first means the adapter shows exactly the category's items, with no leftovers.
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each tracked override calls super before the tracker, so the fragment's state is already
        // updated when the event is recorded.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
