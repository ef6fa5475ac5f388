/*
 * Shows one tab of favourite materials. It reads its group and tab position from the arguments
 * built by the host's pager adapter, and it takes its category list from favorHostViewModel
 * instead of its own view model. Selection callbacks turn an item into a Selection for
 * materialSelectionViewModel and record the change in the activity-scoped StatisticsViewModel. A
 * press navigates either to a collection detail or to a preview. Load callbacks drive
 * refreshLayout and stateLayout.
 */
package com.eltator.vanilla.activity.album.fragment;

import static androidx.navigation.Navigation.findNavController;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.video.util.VideoUtils;
import app.ui.state.FavorEmptyState;
import app.music.library.list.HotPlaceholderBinder;
import g.p.k.i.n0.materialpackage.FavorSucceedToastDialog;

import com.eltator.refreshlayout.state.StateLayout;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper;
import com.eltator.vanilla.activity.album.bean.MaterialGroup;
import com.eltator.vanilla.activity.album.bean.PreviewPositionInfo;
import com.eltator.vanilla.activity.album.bean.Selection;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;
import com.eltator.vanilla.activity.album.viewmodel.FavorPageViewModel;
import com.eltator.vanilla.activity.album.viewmodel.StatisticsViewModel;
import com.eltator.vanilla.activity.album.viewmodel.VariantDimensionPageViewModel;
import com.eltator.vanilla.ex.MaterialSelectionMismatchException;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import album.selection.AudioPreviewPlayer;
import album.selection.MaterialCallback;
import album.selection.PlaybackCallback;

import java.io.Serializable;
import java.util.List;

import kotlin.Triple;

/**
 * One favourite tab page; onRefresh does nothing and onLoadMore loads the next page of the first
 * wrapper.
 */
public class FavorListFragment extends VariantDimensionPageFragment implements MaterialCallback, OnRefreshLoadMoreListener {


    /**
     * Assigned in onViewCreated, and used to show load failures.
     */
    public StateLayout stateLayout;

    @Override
    public VariantDimensionPageViewModel createViewModel() {
        // Scoped to this fragment, so each tab page gets its own FavorPageViewModel.
        return new ViewModelProvider(this).get(FavorPageViewModel.class);
    }

    @Override
    public String getPageId() {
        return "favor_page_id";
    }

    @Override
    public MutableLiveData<List<MaterialCategoryWrapper>> getMaterialsLiveData() {
        // Returns favorHostViewModel's categories live data, the same object the host observes.
        return favorHostViewModel.categories;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, materialGroup and pageIndex keep whatever values they had before.
            materialGroup = (MaterialGroup) arguments.getSerializable("material_group");
            pageIndex = arguments.getInt("tab_position");
        }
        // The cast requires the hosting activity to be an AppCompatActivity; otherwise it throws
        // ClassCastException during creation.
        favorRequester = new FavorSucceedToastDialog((AppCompatActivity) requireActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stateLayout = view.findViewById(R.id.stateLayout);
        stateLayout.setEmptyView(new FavorEmptyState());
        stateLayout.setLoadingView(new HotPlaceholderBinder());
        // Only load-more is wired to this fragment; pull-to-refresh is not connected here.
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public boolean onItemSelected(MaterialCategoryWrapper categoryWrapper, IAlbumItem iAlbumItem, int selectPosition) {
        int index;
        // On tab 0 the wrapper is looked up in the adapter, which gives -1 if it is absent. Other
        // tabs subtract one to skip the total tab that the host puts first. For example, pageIndex
        // 3 gives category index 2.
        if (pageIndex == 0) {
            index = favorAdapter.categories.indexOf(categoryWrapper);
        } else {
            index = pageIndex - 1;
        }
        Selection selection = new Selection("favor_page_id", iAlbumItem.getResourceId(), index, selectPosition, iAlbumItem);
        // In this callback the selection is removed, not added, and the statistics record a
        // removal. The false argument is passed through as given.
        this.materialSelectionViewModel.removeSelection(selection, false);
        StatisticsViewModel statisticsViewModel = new ViewModelProvider(requireActivity()).get(StatisticsViewModel.class);
        statisticsViewModel.removeMaterial(iAlbumItem.getResourceId());
        statisticsViewModel.reportOptionRemove(
                categoryWrapper.getMaterialGroup().getCategoryName(),
                iAlbumItem.getResourceId(),
                categoryWrapper.getMaterials().get(selectPosition).getResourceName(),
                iAlbumItem.getResourceType(),
                StatisticsViewModel.OperationPosition.LIST);
        return true;
    }

    @Override
    public boolean onItemDeselected(MaterialCategoryWrapper categoryWrapper, IAlbumItem iAlbumItem, int selectPosition) {
        int index;
        if (pageIndex == 0) {
            index = favorAdapter.categories.indexOf(categoryWrapper);
        } else {
            index = pageIndex - 1;
        }
        Selection selection = new Selection("favor_page_id", iAlbumItem.getResourceId(), index, selectPosition, iAlbumItem);
        try {
            // A mismatch exception is shown as a toast, and the method returns false before
            // anything is recorded in the statistics.
            this.materialSelectionViewModel.addSelection(null, selection);
        } catch (MaterialSelectionMismatchException ex) {
            Toast.makeText(this.getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            return false;
        }
        StatisticsViewModel statisticsViewModel = new ViewModelProvider(requireActivity()).get(StatisticsViewModel.class);
        statisticsViewModel.addMaterial(
                categoryWrapper.getMaterialGroup().getCategoryName(),
                iAlbumItem.getResourceId(),
                categoryWrapper.getMaterials().get(selectPosition).getResourceName(),
                StatisticsViewModel.ResourcePosition.REMOTE);
        statisticsViewModel.reportOptionChoose(
                categoryWrapper.getMaterialGroup().getCategoryName(),
                iAlbumItem.getResourceId(),
                categoryWrapper.getMaterials().get(selectPosition).getResourceName(),
                iAlbumItem.getResourceType(),
                StatisticsViewModel.OperationPosition.LIST);
        // Statistics are recorded only after addSelection succeeded.
        return true;
    }

    @Override
    public void onItemClick(@NonNull IAlbumItem selection) {

    }

    @Override
    public void onItemPressed(
            MaterialCategoryWrapper categoryWrapper,
            List<? extends IAlbumItem> iAlbumItems,
            int pressPosition,
            View view,
            int type,
            long limitVideoDuration) {
        try {
            // wIndex is -1 when the wrapper is not in the adapter's list.
            int wIndex = favorAdapter.categories.indexOf(categoryWrapper);
            IAlbumItem item = iAlbumItems.get(pressPosition);
            PreviewPositionInfo previewPositionInfo = new PreviewPositionInfo("favor_page_id", wIndex, type);
            // For every type except 3, the shared audio preview is stopped and released before
            // navigating. Its listener is then told playback completed, so it can reset its own
            // state.
            if (type != 3) {
                // 释放正在预览的音频
                MediaPlayer player = AudioPreviewPlayer.player;
                if (player != null) {
                    player.setOnPreparedListener(null);
                    player.setOnCompletionListener(null);
                    player.stop();
                    player.reset();
                    player.release();
                }
                // Clearing both static fields stops later code from reusing the released player or
                // calling the old listener again.
                AudioPreviewPlayer.player = null;
                PlaybackCallback callback = AudioPreviewPlayer.listener;
                if (callback != null) {
                    callback.onComplete();
                }
                AudioPreviewPlayer.listener = null;
            }
            StatisticsViewModel statisticsViewModel = new ViewModelProvider(requireActivity()).get(StatisticsViewModel.class);
            switch (type) {
                case 0:
                    // Type 0 opens a collection detail. The item is cast to BaseMaterial, and a
                    // failing cast is caught by the handler below.
                    MainMaterialHostFragmentDirections.CollectionAction action = MainMaterialHostFragmentDirections.collectionAction();
                    action.setListFragmentCoordinate(new Triple<>("favor_page_id", wIndex, pressPosition));
                    action.setResourceId(item.getResourceId());
                    action.setMaterialLockStatus(((BaseMaterial) item).materialLockStatus);
                    Selection selection = new Selection("favor_page_id", item.getResourceId(), wIndex, pressPosition, item);
                    action.setCollection(selection);
                    // Only a collect type other than 3 marks the navigation as coming from the
                    // favourite list.
                    if (((BaseMaterial) item).getCollectType() != 3) {
                        action.setFromCreateFavorList(true);
                    }
                    findNavController(view).navigate(action);
                    statisticsViewModel.choosePackage(
                            categoryWrapper.getMaterialGroup().getCategoryName(),
                            item.getResourceId(),
                            ((BaseMaterial) item).getResourceName());
                    break;
                // Type 3 does nothing beyond the audio check above, so any preview audio keeps
                // playing.
                case 3:
                    break;
                default:
                    Bundle bundle = new Bundle();
                    bundle.putLong("limitVideoDuration", limitVideoDuration);
                    bundle.putInt("position", pressPosition);
                    bundle.putSerializable("preview_position_info", previewPositionInfo);
                    // The cast requires the list to be Serializable; if it is not, the exception
                    // is caught below and navigation does not happen.
                    bundle.putSerializable("baseMaterials", (Serializable) iAlbumItems);
                    bundle.putString("source_fragment", "list_fragment");

                    findNavController(view)
                            .navigate(R.id.favorListFragment2favorPreviewFragment, bundle);
                    statisticsViewModel.setCategory(categoryWrapper.getMaterialGroup().getCategoryName());
                    break;
            }
        } catch (Exception e) {
            // Any failure, including index, cast or navigation errors, is printed and swallowed,
            // so the press simply has no effect.
            e.printStackTrace();
        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        // Always loads more for the first wrapper; get throws if the adapter's categories list is
        // empty.
        pageViewModel.loadMore(favorAdapter.categories.get(0), this);
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onLoadStarted() {
        if (isDetached()) {
            return;
        }
        // The load-more indicator is ended as soon as a load starts, not when it finishes.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadFailed(@NonNull String errorMsg) {
        if (isDetached()) {
            return;
        }

        stateLayout.setState(errorMsg, true);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (isDetached()) {
            return;
        }
        // Load-more is enabled while isLoading is true and disabled when it is false.
        refreshLayout.setEnableLoadMore(isLoading);
    }
}
