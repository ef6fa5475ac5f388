/*
 * Puts a five-column grid RecyclerView inside a fragment and reports the fragment's lifecycle and
 * visibility changes to the Sensors Data FragmentTrackHelper. The adapter builds plain ImageView
 * cells wrapped in PasterItemHolder, while its item count and binding throw as the comments there
 * state. Every lifecycle override calls the superclass method first and then the matching tracking
 * call.
 */
package com.eltator.vanilla.activity.video.menu.layer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.eltator.share.R;

import caption.style.layer.LayerOption;

import java.util.Objects;

public class PasterResouresListFragment extends Fragment {
    public static final int defaultPosition = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paster_resoures_list, container, false);
        RecyclerView rv = view.findViewById(R.id.rv);

        // The second argument is the span count, so each row holds five cells; GridLayoutManager
        // lays rows out vertically by default.
        GridLayoutManager layoutManager = new GridLayoutManager(inflater.getContext(), 5);
        rv.setLayoutManager(layoutManager);

        rv.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                // No resource list is ever set, so this always throws.
                Objects.requireNonNull(PasterResouresListFragment.this);
                throw null;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The cast holds because onCreateViewHolder below only ever creates
                // PasterItemHolder instances.
                final PasterItemHolder pasterItemHolder = (PasterItemHolder) holder;
                // No resource list is ever set, so this always throws.
                Objects.requireNonNull(PasterResouresListFragment.this);
                throw null;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                Context context = parent.getContext();
                // The ImageView gets no layout params here; RecyclerView gives it the layout
                // manager's default params when the view is attached.
                ImageView imageView = new ImageView(context);
                Objects.requireNonNull(PasterResouresListFragment.this);
                // null is passed as the item, and the PasterItemHolder constructor does not keep
                // that argument.
                return new PasterItemHolder(imageView, null);
            }
        });

        return view;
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

    /**
     * Holder for one grid cell whose item field starts as null; the constructor only hands the
     * view to RecyclerView.ViewHolder, so any item must be assigned to the field afterwards.
     */
    public static class PasterItemHolder extends RecyclerView.ViewHolder {
        public LayerOption item = null;

        public PasterItemHolder(@NonNull View itemView, LayerOption item) {
            super(itemView);
        }
    }
}
