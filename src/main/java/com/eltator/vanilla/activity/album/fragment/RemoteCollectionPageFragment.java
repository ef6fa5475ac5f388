/*
 * Shows one tab of a remote material collection. Arguments give the page id, collection, material
 * group, tab index and selection switch, and the list data comes from a
 * RemoteMaterialCollectionViewModel scoped to the parent fragment. Selection callbacks update
 * materialSelectionViewModel and report to StatisticsViewModel. Item presses stop any audio
 * preview, then open the collection detail or the preview page. Load-more requests go to
 * pageViewModel, and its callbacks end the refresh layout's loading state.
 */
package com.eltator.vanilla.activity.album.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper;
import com.eltator.vanilla.activity.album.bean.MaterialGroup;
import com.eltator.vanilla.activity.album.bean.PreviewPositionInfo;
import com.eltator.vanilla.activity.album.bean.Selection;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;
import com.eltator.vanilla.activity.album.viewmodel.CollectionPageViewModel;
import com.eltator.vanilla.activity.album.viewmodel.RemoteMaterialCollectionViewModel;
import com.eltator.vanilla.activity.album.viewmodel.StatisticsViewModel;
import com.eltator.vanilla.activity.album.viewmodel.VariantDimensionPageViewModel;
import com.eltator.vanilla.ex.MaterialSelectionMismatchException;

import album.selection.AudioPreviewPlayer;
import album.selection.MaterialCallback;
import album.selection.PlaybackCallback;
import g.p.k.i.n0.materialpackage.FavorSucceedToastDialog;
import app.video.util.VideoUtils;

import java.io.Serializable;
import java.util.List;

import kotlin.Triple;

public class RemoteCollectionPageFragment extends VariantDimensionPageFragment
        implements OnLoadMoreListener, MaterialCallback {
    public String favorPageId;
    public Selection pageCollection;
    public boolean disableSelect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields keep their defaults: null ids and collection, tab 0,
        // selection enabled.
        Bundle arguments = getArguments();
        if (arguments != null) {
            favorPageId = arguments.getString("favor_page_id");
            pageCollection = (Selection) arguments.getSerializable("page_collection");
            materialGroup = (MaterialGroup) arguments.getSerializable("material_group");
            pageIndex = arguments.getInt("tab_position");
            disableSelect = arguments.getBoolean("disable_select", false);
        }

        // The host activity must be an AppCompatActivity, or this cast throws.
        favorRequester = new FavorSucceedToastDialog(((AppCompatActivity) requireActivity()));
    }

    @Override
    public VariantDimensionPageViewModel createViewModel() {
        return new ViewModelProvider(this).get(CollectionPageViewModel.class);
    }

    @Override
    public MutableLiveData<List<MaterialCategoryWrapper>> getMaterialsLiveData() {
        // Scoping to the parent fragment shares one category list across the sibling tabs;
        // getParentFragment() must be non-null.
        RemoteMaterialCollectionViewModel collectionViewModel = new ViewModelProvider(getParentFragment()).get(RemoteMaterialCollectionViewModel.class);
        return collectionViewModel.categories;
    }

    @Override
    public boolean onItemSelected(MaterialCategoryWrapper category, IAlbumItem item, int i) {
        // On tab 0 the position is the category's index in the adapter (-1 if absent); on other
        // tabs it is the tab index minus one, so tab 3 gives 2.
        int position = pageIndex == 0 ? favorAdapter.categories.indexOf(category) : pageIndex - 1;
        Selection selection = new Selection(favorPageId, item.getResourceId(), position, i, item);
        // Removes the selection built for this item from the shared view model, then drops the
        // material from statistics and reports a removal; the index i must be valid in the
        // category's materials.
        materialSelectionViewModel.removeSelection(selection, false);

        StatisticsViewModel statisticsViewModel = new ViewModelProvider(requireActivity()).get(StatisticsViewModel.class);
        statisticsViewModel.removeMaterial(item.getResourceId());
        statisticsViewModel.reportOptionRemove(
                statisticsViewModel.category,
                item.getResourceId(),
                category.getMaterials().get(i).getResourceName(),
                item.getResourceType(),
                StatisticsViewModel.OperationPosition.LIST
        );
        return true;
    }

    @Override
    public boolean onItemDeselected(MaterialCategoryWrapper category, IAlbumItem item, int i) {
        int position = pageIndex == 0 ? favorAdapter.categories.indexOf(category) : pageIndex - 1;
        Selection selection = new Selection(favorPageId, item.getResourceId(), position, i, item);
        try {
            // A mismatch with pageCollection shows the exception message as a toast and returns
            // false, skipping statistics.
            materialSelectionViewModel.addSelection(pageCollection, selection);
        } catch (MaterialSelectionMismatchException e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            return false;
        }

        StatisticsViewModel statisticsViewModel = new ViewModelProvider(requireActivity()).get(StatisticsViewModel.class);
        statisticsViewModel.addMaterial(category.getMaterialGroup().getCategoryName(), item.getResourceId(), category.getMaterials().get(i).getResourceName(), StatisticsViewModel.ResourcePosition.REMOTE);
        statisticsViewModel.reportOptionChoose(
                statisticsViewModel.category,
                item.getResourceId(),
                category.getMaterials().get(i).getResourceName(),
                item.getResourceType(),
                StatisticsViewModel.OperationPosition.LIST
        );
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Item selection in the adapter follows disableSelect, and this fragment receives the
        // refresh layout's load-more requests.
        favorAdapter.selectionEnabled = !disableSelect;
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onItemPressed(MaterialCategoryWrapper category, List<? extends IAlbumItem> items, int index, View itemView, int pressState, long limitVideoDuration) {
        try {
            int position = favorAdapter.categories.indexOf(category);
            IAlbumItem item = items.get(index);
            PreviewPositionInfo info = new PreviewPositionInfo(favorPageId, position, pressState);

            // Any press other than an audio preview stops the running audio preview
            if (pressState != 3) {
                // Listeners are cleared before stop and release, so the released player fires no
                // callback; the static player and listener are then cleared after the listener has
                // been told it completed.
                MediaPlayer mediaPlayer = AudioPreviewPlayer.player;
                if (mediaPlayer != null) {
                    mediaPlayer.setOnPreparedListener(null);
                    mediaPlayer.setOnCompletionListener(null);
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
                AudioPreviewPlayer.player = null;
                PlaybackCallback callback = AudioPreviewPlayer.listener;
                if (callback != null) {
                    callback.onComplete();
                }
                AudioPreviewPlayer.listener = null;
            }

            if (pressState == 0) {
                // A plain press opens the collection detail with the (page id, category position,
                // item index) coordinate; the item must be a BaseMaterial for the lock-status
                // cast.
                MainMaterialHostFragmentDirections.CollectionAction action = MainMaterialHostFragmentDirections.collectionAction();
                Triple<String, Integer, Integer> coordinate = new Triple<>(favorPageId, position, index);
                action.setListFragmentCoordinate(coordinate);
                action.setResourceId(item.getResourceId());
                action.setMaterialLockStatus(((BaseMaterial) item).materialLockStatus);

                Selection collection = new Selection(favorPageId, item.getResourceId(), position, index, item);
                action.setCollection(collection);
                setupNavController(itemView).navigate(action);
            } else if (pressState != 3) {
                // Other presses open the preview page; MaterialPreviewFragment.onCreate reads
                // "limitVideoDuration", and the items list must be Serializable at runtime.
                Bundle args = new Bundle();
                args.putLong("limitVideoDuration", limitVideoDuration);
                args.putInt("position", index);
                args.putSerializable("preview_position_info", info);
                args.putSerializable("baseMaterials", (Serializable) items);
                args.putString("source_fragment", "list_fragment");

                setupNavController(itemView).navigate(R.id.preview_action, args);
            }
        } catch (Exception exception) {
            // Any failure while handling the press is printed and the press is ignored.
            exception.printStackTrace();
        }
    }

    @Override
    public String getPageId() {
        return favorPageId;
    }

    /**
     * Returns the statistics category shared through the activity, whatever category is passed.
     */
    @Override
    public String getCategoryName2(MaterialCategoryWrapper category) {
        StatisticsViewModel statisticsViewModel = new ViewModelProvider(requireActivity()).get(StatisticsViewModel.class);
        return statisticsViewModel.category;
    }

    @Override
    public void onItemClick(@NonNull IAlbumItem item) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Loads more for the first category only, so the adapter must hold at least one category.
        pageViewModel.loadMore(favorAdapter.categories.get(0), this);
    }

    @Override
    public void onLoadStarted() {
        // A started load ends the load-more animation, skipped once the fragment is detached.
        if (isDetached()) {
            return;
        }
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onLoadFailed(@NonNull String s) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (isDetached()) {
            return;
        }
        // Load-more stays enabled only while the flag passed in is true.
        refreshLayout.setEnableLoadMore(isLoading);
    }
}
