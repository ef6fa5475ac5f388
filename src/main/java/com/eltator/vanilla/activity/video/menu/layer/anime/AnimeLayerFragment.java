/*
 * Shows one category as a horizontal RecyclerView of menu items. The category arrives in the
 * arguments Bundle under KEY_DATA. The public listener field must be set before the view is
 * created, because the adapter receives it at that point; AnimeFragmentAdapter.getItem does both.
 * The lifecycle overrides only call the superclass and then report the event to an analytics
 * tracking helper.
 */
package com.eltator.vanilla.activity.video.menu.layer.anime;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.eltator.vanilla.activity.video.menu.layer.RecyclerItemMarginDecoration;

import anime.apply.AnimeHost;

import java.util.List;

public class AnimeLayerFragment extends Fragment {

  public static final String KEY_DATA = "KEY_DATA";

  public View rootView;
  public RecyclerView recyclerView;
  public AnimeInnerAdapter adapter;

  public AnimeCategory category;
  public AnimeHost listener;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Read again on every view creation, so arguments must be set before the view is created, and
    // a recreated view rebuilds from them.
    category = (AnimeCategory) getArguments().getSerializable(KEY_DATA);

    // With a null root, the layout's top view gets no layout params from a container.
    rootView = inflater.inflate(R.layout.layout_anime_layer, null);

    recyclerView = rootView.findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    // Declares that the RecyclerView's own size does not change when the adapter content changes.
    recyclerView.setHasFixedSize(true);
    recyclerView.addItemDecoration(new RecyclerItemMarginDecoration(recyclerView.getContext()));

    // A new adapter is made each time the view is created and replaces the field.
    // AnimeFragmentAdapter reaches it through this field to send selection payloads.
    adapter = new AnimeInnerAdapter(listener);
    final List<AnimeMenuItem> items = category.getItems();
    // The item references are copied into the adapter's own list. The list object is not shared,
    // but the item objects are, so selection changes on them show up here.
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
