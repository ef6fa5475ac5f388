/*
 * Shows album material in a three-column grid and keeps its selection styling in step with
 * MaterialSelectionViewModel, which is shared across the hosting activity. The fragment registers
 * as a SelectionCallback in onCreate and unregisters in onDestroy. Each callback turns a selection
 * event into a payload notification carrying the view model's mode, which AlbumAdapter uses to
 * restyle only the affected cells. selectionChecker, selectionListener and uiType are copied into
 * the adapter in onActivityCreated, so they must be set before then.
 */
package com.eltator.vanilla.activity.album;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.Selection;
import com.eltator.vanilla.activity.album.bean.SelectionUIType;
import com.eltator.vanilla.activity.album.viewmodel.MaterialSelectionViewModel;
import com.eltator.vanilla.widget.recyclerview.GridSpaceItemDecoration;

import app.core.VideoUtils;
import app.tordevia.SelectStrategyPayload;
import app.album.listener.AlbumSelectionListener;
import app.album.listener.AlbumMaterialListener;
import app.album.material.fetch.SelectionCallback;

@SuppressWarnings("FieldCanBeLocal")
public class AlbumSelectFragment extends Fragment implements SelectionCallback {
    public AlbumAdapter adapter;
    public AlbumSelectionListener selectionChecker;
    public AlbumMaterialListener selectionListener;
    public MaterialSelectionViewModel viewModel;
    public SelectionUIType uiType;
    @BindView(R.id.recyclerView) public RecyclerView mRecyclerView;

    public AlbumSelectFragment() {
        super(R.layout.fragment_album_material_select);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are bound here because the fragment's layout view exists by this point.
        if (getView() != null) {
            ButterKnife.bind(this, getView());
        }

        // Zero durations and no change animations make payload updates redraw cells in place
        // instead of cross-fading them.
        mRecyclerView.getItemAnimator().setAddDuration(0);
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecyclerView.getItemAnimator().setMoveDuration(0);
        mRecyclerView.getItemAnimator().setRemoveDuration(0);

        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView.setHasFixedSize(true);
        // Leaves 10 dp gaps between cells and none at the grid edges; the span count of 3 matches
        // the layout manager and the adapter.
        GridSpaceItemDecoration.Builder builder = new GridSpaceItemDecoration.Builder(requireContext());
        builder.spanCount = 3;
        builder.verticalSpacing = VideoUtils.dpToPx(10f);
        builder.horizontalSpacing = VideoUtils.dpToPx(10f);
        builder.edgeStart = 0;
        builder.edgeEnd = 0;
        builder.includeEdge = false;
        mRecyclerView.addItemDecoration(builder.build());

        adapter = new AlbumAdapter(getActivity(), 3);
        mRecyclerView.setAdapter(adapter);

        adapter.selectionListener = selectionListener;
        adapter.selectionChecker = selectionChecker;
        adapter.selectionUiType = uiType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to the activity, so the same view model instance and listener list serve every
        // fragment of that activity.
        viewModel = new ViewModelProvider(requireActivity()).get(MaterialSelectionViewModel.class);
        //noinspection ConstantConditions
        viewModel.listeners.add(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //noinspection ConstantConditions
        viewModel.listeners.remove(this);
    }

    @Override
    public void onItemSelected(@Nullable Selection selection) {

    }

    @Override
    public void onItemDeselected(@Nullable Selection selection) {
        // In mode 2, a deselection while the view model reports full refreshes every cell, so each
        // reruns bindItemAlpha through strategy 2; the deselected cell is then refreshed as well.
        if (viewModel.mode == 2) {
            if (viewModel.isFull()) {
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), new SelectStrategyPayload(viewModel.mode));
            }
        }

        // Single-cell updates apply only when the selection's page id equals its resource id; the
        // cell index comes from getHorizontalPosition.
        if (!selection.getPageId().equals(selection.getResourceId())) {
            return;
        }

        adapter.notifyItemChanged(selection.getHorizontalPosition(), new SelectStrategyPayload(viewModel.mode));
    }

    @Override
    public void onItemRemoved(@Nullable Selection selection) {
        if (!selection.getPageId().equals(selection.getResourceId())) {
            return;
        }

        adapter.notifyItemChanged(selection.getHorizontalPosition(), new SelectStrategyPayload(viewModel.mode));
    }

    @Override
    public void onItemToggled(@Nullable Selection selection, int selectionMode, boolean selected) {
        if (!selection.getPageId().equals(selection.getResourceId())) {
            return;
        }

        adapter.notifyItemChanged(selection.getHorizontalPosition(), new SelectStrategyPayload(viewModel.mode));
    }

    @Override
    public void onItemPreview(@Nullable Selection selection) {

    }

    @Override
    public void onReset() {
        // A reset restyles every cell with the current mode.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), new SelectStrategyPayload(viewModel.mode));
    }

    @Override
    public void onDone() {
        // Completion restyles every cell the same way as a reset.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), new SelectStrategyPayload(viewModel.mode));
    }
}
