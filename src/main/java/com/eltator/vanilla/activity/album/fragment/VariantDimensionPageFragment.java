/*
 * Shows one page of material categories in a RecyclerView and keeps its rows in step with
 * downloads, favorites and material selections. Subclasses supply the page id, the page view model
 * and the LiveData of categories. onViewCreated builds the adapter and registers this fragment
 * with DownloadManager and three view models, and onDestroyView undoes those registrations. Events
 * carry a group position and an item position; page index 0 uses the group position as the row,
 * while any other page index maps every event to row 0. accepts admits only download filters
 * tagged with this page's id.
 */
package com.eltator.vanilla.activity.album.fragment;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.library.video.utils.download.IDownloadItem;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.MaterialWarehouseActivity;
import com.eltator.vanilla.activity.album.adapter.AllTypeMaterialHolder;
import com.eltator.vanilla.activity.album.adapter.FavorNestedAdapter;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.DownloadTrigger;
import com.eltator.vanilla.activity.album.bean.FavorMaterialResult;
import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper;
import com.eltator.vanilla.activity.album.bean.MaterialGroup;
import com.eltator.vanilla.activity.album.bean.Selection;
import com.eltator.vanilla.activity.album.bean.SelectionUIType;
import com.eltator.vanilla.activity.album.selection.SelectionNavOb;
import com.eltator.vanilla.activity.album.viewmodel.FavorHostViewModel;
import com.eltator.vanilla.activity.album.viewmodel.FavorSyncViewModel;
import com.eltator.vanilla.activity.album.viewmodel.MaterialSelectionViewModel;
import com.eltator.vanilla.activity.album.viewmodel.StatisticsViewModel;
import com.eltator.vanilla.activity.album.viewmodel.VariantDimensionPageViewModel;
import com.eltator.vanilla.template.activity.UseTemplateReplaceActivity;
import com.eltator.vanilla.user.UserDataManager;

import app.util.StringHelpers;
import app.video.util.VideoUtils;
import app.tordevia.DefaultSizedHolder;
import app.tordevia.Payload;
import app.tordevia.SelectStrategyPayload;
import app.album.listener.AlbumMaterialListener;
import g.p.k.i.n0.materialpackage.FavorSucceedToastDialog;
import g.p.k.i.n0.download.DownloadCallback;
import g.p.k.i.n0.download.DownloadManager;
import g.p.k.i.n0.download.MaterialFilter;
import g.p.k.i.n0.download.ZoomMaterialFilter;
import app.album.fragment.listener.MaterialCategoryObserver;
import app.album.fragment.listener.VariantPageObserver;
import album.selection.StatisticsReporter;
import album.selection.AudioPreviewPlayer;
import album.selection.PlaybackCallback;
import app.favor.request.FavorRequests;
import app.album.material.fetch.SelectionCallback;

import java.util.List;
import java.util.UUID;

public abstract class VariantDimensionPageFragment extends Fragment
        implements AlbumMaterialListener,
        DownloadCallback,
        SelectionCallback,
        FavorHostViewModel.LoadCallback,
        FavorSyncViewModel.MaterialListener {
    /**
     * Random per instance; stored in each ZoomMaterialFilter this fragment creates, so
     * onDownloadFinished can tell its own downloads from ones started elsewhere.
     */
    public String uniqueId = UUID.randomUUID().toString();
    public MaterialGroup materialGroup;
    public VariantDimensionPageViewModel pageViewModel;
    /**
     * Zero means rows line up with group positions; for any other value the page shows a single
     * row at position 0, and downloads started here use pageIndex - 1 as their group position.
     */
    public int pageIndex;
    public RecyclerView recyclerView;
    public FavorNestedAdapter favorAdapter;
    public SmartRefreshLayout refreshLayout;
    public MaterialSelectionViewModel materialSelectionViewModel;
    public FavorHostViewModel favorHostViewModel;
    public FavorSucceedToastDialog favorRequester;
    /**
     * Created in onAttach; onMaterialClick passes the favorite add, delete and message callbacks
     * to its reportOperation.
     */
    public StatisticsReporter favorActionHandler;
    /**
     * Created in onAttach and registered as a destination listener by setupNavController.
     */
    public SelectionNavOb host;

    /**
     * Page 0 keeps the position; any other page returns 0. For example, pos 5 stays 5 on page 0
     * but becomes 0 on page 2.
     */
    public int adjustPosition(int pos) {
        int page = pageIndex;
        if (page == 0) {
            return pos;
        } else {
            return 0;
        }
    }

    /**
     * Changes the selection in place, so callers pass a clone to leave the shared selection
     * untouched.
     */
    public void normalizeVerticalPosition(Selection selection) {
        selection.setVerticalPosition(adjustPosition(selection.getVerticalPosition()));
    }

    /**
     * Removing before adding keeps repeated calls from registering the same listener twice.
     */
    public NavController setupNavController(View root) {
        NavController navController = Navigation.findNavController(root);
        navController.removeOnDestinationChangedListener(host);
        navController.addOnDestinationChangedListener(host);
        return navController;
    }

    public String getCategoryName2(MaterialCategoryWrapper wrapper) {
        return wrapper.getMaterialGroup().getCategoryName();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both objects are built here, after attach, because requireActivity only works once the
        // fragment is attached.
        favorActionHandler = new StatisticsReporter(requireActivity(), this);
        host = new SelectionNavOb(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favor_page, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes each registration made in onViewCreated. Asking the activity-scoped provider
        // again returns the same FavorSyncViewModel instance, so the removal reaches the list this
        // fragment was added to.
        DownloadManager.INSTANCE.removeCallback(this);
        materialSelectionViewModel.listeners.remove(this);
        favorHostViewModel.listeners.remove(this);
        FavorSyncViewModel favorSyncViewModel = new ViewModelProvider(requireActivity()).get(FavorSyncViewModel.class);
        favorSyncViewModel.listeners.remove(this);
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
        // Stop and release any audio preview that is still playing
        MediaPlayer player = AudioPreviewPlayer.player;
        if (player != null) {
            StringHelpers.resetPlayer(player, null, null);
        }
        AudioPreviewPlayer.player = null;
        PlaybackCallback callback = AudioPreviewPlayer.listener;
        if (callback != null) {
            callback.onComplete();
        }
        AudioPreviewPlayer.listener = null;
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.favor_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This fragment is the adapter's material listener, so clicks and download starts come
        // back to onMaterialClick and onDownloadStart.
        favorAdapter = new FavorNestedAdapter(requireActivity(), recyclerView, this, 1);
        recyclerView.setAdapter(favorAdapter);
        recyclerView.setNestedScrollingEnabled(true);
        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        // Pull-to-refresh is turned off; the layout is only used for load-more.
        refreshLayout.setEnableRefresh(false);
        // Built only after the adapter exists, because the observers attached below read both.
        pageViewModel = createViewModel();
        DownloadManager.INSTANCE.addCallback(this);
        materialSelectionViewModel = new ViewModelProvider(requireActivity()).get(MaterialSelectionViewModel.class);
        materialSelectionViewModel.listeners.add(this);
        // Scoped to the parent fragment, so sibling pages share one FavorHostViewModel and its
        // listener list; toggleFavor relies on this to update the other pages. The parent fragment
        // must be present here.
        favorHostViewModel = new ViewModelProvider(getParentFragment()).get(FavorHostViewModel.class);
        favorHostViewModel.listeners.add(this);

        FavorSyncViewModel favorSyncViewModel = new ViewModelProvider(requireActivity()).get(FavorSyncViewModel.class);
        favorSyncViewModel.listeners.add(this);

        // A group with resource type -1 gets no load-more and no category observer; every other
        // group observes categoryLiveData.
        if (materialGroup.getResourceType() == -1) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            pageViewModel.categoryLiveData.observe(getViewLifecycleOwner(), new MaterialCategoryObserver(this));
        }
        // Starts the page counter for this group at 1.
        pageViewModel.pageCounts.put(pageViewModel.getGroupKey(materialGroup), 1);
        // The host activity picks how selections look: replacing a template shows imported items,
        // and a warehouse in single-pick mode shows selection indexes. Any other host keeps the
        // adapter defaults.
        if (requireActivity() instanceof UseTemplateReplaceActivity) {
            favorAdapter.listener = ((UseTemplateReplaceActivity) requireActivity()).getSelectionListener();
            favorAdapter.selectionUiType = SelectionUIType.SHOW_IMPORTED_UI;
        } else if (requireActivity() instanceof MaterialWarehouseActivity && ((MaterialWarehouseActivity) requireActivity()).onlyOne) {
            favorAdapter.listener = ((MaterialWarehouseActivity) requireActivity()).helper;
            favorAdapter.selectionUiType = SelectionUIType.SHOW_SELECTED_INDEX_UI;
        }
        // Observed with the view lifecycle owner, so updates stop when the view is destroyed and
        // begin again when it is recreated.
        getMaterialsLiveData().observe(getViewLifecycleOwner(), new VariantPageObserver(this));
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Observed in onViewCreated with a VariantPageObserver.
     */
    public abstract MutableLiveData<List<MaterialCategoryWrapper>> getMaterialsLiveData();

    /**
     * Called each time the view is created.
     */
    public abstract VariantDimensionPageViewModel createViewModel();

    @Override
    public void onMaterialClick(@NonNull MaterialCategoryWrapper wrapper, @NonNull BaseMaterial material, int adapterPos) {
        // Does nothing unless requireLogin returns true.
        if (!UserDataManager.Companion.requireLogin(requireActivity())) {
            return;
        }
        // All three callbacks flip the favorite through toggleFavor. Only the add path saves the
        // returned package first, and the Boolean callback, passed in two slots, sends a null
        // result, so no name reaches the toast.
        FavorRequests.FavorListResultCallback favorAddCallback = new FavorRequests.FavorListResultCallback() {
            @Override
            public void onResult(BaseObjModel<FavorMaterialResult> result) {
                VideoUtils.saveFavorPackage(VariantDimensionPageFragment.this.requireActivity(), result.getResult());
                toggleFavor(VariantDimensionPageFragment.this, result, wrapper, material, adapterPos);
            }
        };
        FavorRequests.FavorListResultCallback favorDeleteCallback = new FavorRequests.FavorListResultCallback() {
            @Override
            public void onResult(BaseObjModel<FavorMaterialResult> result) {
                toggleFavor(VariantDimensionPageFragment.this, result, wrapper, material, adapterPos);
            }
        };
        FavorRequests.BooleanResultCallback messageCallback = new FavorRequests.BooleanResultCallback() {
            @Override
            public void onResult(BaseObjModel<Boolean> result) {
                toggleFavor(VariantDimensionPageFragment.this, null, wrapper, material, adapterPos);
            }
        };
        favorActionHandler.reportOperation(material, favorAddCallback, favorDeleteCallback, messageCallback,
                messageCallback, getCategoryName2(wrapper), StatisticsViewModel.OperationPosition.LIST);
    }

    @Override
    public void onDownloadStart(MaterialCategoryWrapper wrapper, BaseMaterial material, int adapterPos, DownloadTrigger trigger) {
        // Page 0 looks up the wrapper's row in the adapter, giving -1 if it is missing; other
        // pages use pageIndex - 1, so page 3 reports group 2.
        int groupPosition = this.pageIndex;
        if (groupPosition == 0) {
            groupPosition = favorAdapter.categories.indexOf(wrapper);
        } else {
            groupPosition--;
        }
        ZoomMaterialFilter filter = new ZoomMaterialFilter(material, uniqueId, getPageId());
        IDownloadItem.STATE downloadState = material.getDownloadState();
        // A material that is already downloading or downloaded is not started again; its state is
        // set to DOWNLOADING before the call so a second tap is skipped.
        if (downloadState != IDownloadItem.STATE.DOWNLOADING && downloadState != IDownloadItem.STATE.DOWNLOADED) {
            material.setDownloadState(IDownloadItem.STATE.DOWNLOADING);
            DownloadManager.INSTANCE.startDownload(filter, material, groupPosition, adapterPos, trigger);
        }
        // The start statistic is reported even when no new download was started.
        new ViewModelProvider(requireActivity()).get(StatisticsViewModel.class)
                .reportDownloadStart(getCategoryName2(wrapper), material.getResourceId(), material.getResourceName(), material.getResourceType());
    }


    /**
     * Flips state 0 to 1 and any other value to 0, then moves the count the same way: state 0 with
     * count 7 becomes state 1 with count 8. The row is refreshed with a Payload, then every
     * FavorHostViewModel listener is told, this fragment included. onLoaded skips the call that
     * comes from the same page.
     */
    public static void toggleFavor(VariantDimensionPageFragment fragment, BaseObjModel result, MaterialCategoryWrapper wrapper1, BaseMaterial material, int adapterPos) {
        material.setFavorState(material.getFavorState() == 0 ? 1 : 0);
        material.setFavorCount(material.getFavorState() == 1 ? material.getFavorCount() + 1 : material.getFavorCount() - 1);
        int posFavorHost = fragment.favorAdapter.categories.indexOf(wrapper1);
        fragment.favorAdapter.notifyItemChanged(posFavorHost, new Payload(adapterPos));
        for (FavorHostViewModel.LoadCallback callback : fragment.favorHostViewModel.listeners) {
            callback.onLoaded(fragment.pageIndex, posFavorHost, adapterPos);
        }
        // Type 4 shows a fixed toast when the material reports isFavor; other types call
        // favorRequester.showToast when the new state is 1, passing the result's name if there is
        // a result.
        if (material.getResourceType() == 4) {
            if (material.isFavor()) {
                VideoUtils.showToastRes(fragment.requireContext(), R.string.favor_succeed);
            }
        } else {
            if (material.getFavorState() == 1) {
                fragment.favorRequester.showToast(material.getResourceId(), material.getResourceType(),
                        result == null ? null : ((FavorMaterialResult) result.getResult()).getName());
            }
        }
    }

    @Override
    public void onItemSelected(@Nullable Selection selection) {
        // In mode 2, once the selection view model reports full, every row is rebound with the
        // current mode.
        if (materialSelectionViewModel.mode == 2) {
            if (materialSelectionViewModel.isFull()) {
                favorAdapter.notifyItemRangeChanged(0, favorAdapter.getItemCount(), new SelectStrategyPayload(materialSelectionViewModel.mode));
            }
        }
        // Only selections whose page id matches this page are applied, and a clone is changed so
        // the shared selection keeps its values.
        if (getPageId().equals(selection.getPageId())) {
            // Unlike normalizeVerticalPosition, the row here depends on the group's resource type:
            // -1 keeps the vertical position and any other value uses row 0.
            int mPo = materialGroup.resourceType == -1 ? selection.getVerticalPosition() : 0;
            Selection newSelection = selection.clone();
            newSelection.setVerticalPosition(mPo);
            favorAdapter.syncSelection(newSelection);
            favorAdapter.notifyMaterialChanged(newSelection.getVerticalPosition(),
                    newSelection.getHorizontalPosition(), new SelectStrategyPayload(materialSelectionViewModel.mode));
        }
    }

    @Override
    public void onItemRemoved(@Nullable Selection selection) {
        // The row comes from the page index through normalizeVerticalPosition, applied to a clone.
        if (getPageId().equals(selection.getPageId())) {
            Selection newSelection = selection.clone();
            normalizeVerticalPosition(newSelection);
            favorAdapter.syncSelection(newSelection);
            favorAdapter.notifyMaterialChanged(newSelection.getVerticalPosition(),
                    newSelection.getHorizontalPosition(), new SelectStrategyPayload(materialSelectionViewModel.mode));
        }
    }

    @Override
    public void onItemToggled(@Nullable Selection selection, int mode, boolean increase) {
        // Same matching and row mapping as onItemRemoved; the mode and increase arguments are not
        // read, and the payload uses the view model's mode.
        if (getPageId().equals(selection.getPageId())) {
            Selection newSelection = selection.clone();
            normalizeVerticalPosition(newSelection);
            favorAdapter.syncSelection(newSelection);
            favorAdapter.notifyMaterialChanged(newSelection.getVerticalPosition(),
                    newSelection.getHorizontalPosition(), new SelectStrategyPayload(materialSelectionViewModel.mode));
        }
    }

    @Override
    public void onItemDeselected(@Nullable Selection selection) {
        // Rebinds every row in the same mode 2, full case as onItemSelected, then updates the
        // matching item through the page-index mapping.
        if (materialSelectionViewModel.mode == 2) {
            if (materialSelectionViewModel.isFull()) {
                favorAdapter.notifyItemRangeChanged(0, favorAdapter.getItemCount(), new SelectStrategyPayload(materialSelectionViewModel.mode));
            }
        }
        if (getPageId().equals(selection.getPageId())) {
            Selection newSelection = selection.clone();
            normalizeVerticalPosition(newSelection);
            favorAdapter.syncSelection(newSelection);
            favorAdapter.notifyMaterialChanged(newSelection.getVerticalPosition(),
                    newSelection.getHorizontalPosition(), new SelectStrategyPayload(materialSelectionViewModel.mode));
        }
    }

    @Override
    public void onItemPreview(@Nullable Selection selection) {
        if (getPageId().equals(selection.getPageId())) {
            // Row mapping by resource type, as in onItemSelected.
            int mPo = materialGroup.resourceType == -1 ? selection.getVerticalPosition() : 0;
            Selection newSelection = selection.clone();
            newSelection.setVerticalPosition(mPo);
            favorAdapter.syncSelection(newSelection);
            favorAdapter.notifyMaterialChanged(newSelection.getVerticalPosition(),
                    newSelection.getHorizontalPosition(), new SelectStrategyPayload(materialSelectionViewModel.mode));
        }
    }

    @Override
    public void onLoaded(int pageIndex, int pos, int adapterPos) {
        // The page that sent the change has already refreshed itself in toggleFavor, so it is
        // skipped here. Other pages map pos by their own rule: page 0 uses pos, any other page
        // uses row 0.
        if (pageIndex == this.pageIndex) {
            return;
        } else {
            int tmp;
            if (this.pageIndex == 0) {
                tmp = pos;
            } else {
                tmp = 0;
            }
            favorAdapter.notifyItemChanged(tmp, new Payload(adapterPos));
        }
    }

    @Override
    public void onDownloadStart(String itemId, MaterialFilter filter, int groupPosition, int adapterPos) {
        // Download callbacks can arrive while the fragment is detached or before its view is
        // built; both cases are ignored.
        if (this.isAdded() && this.favorAdapter != null) {
            // Item ids containing ".mkn" or ".mgc" are skipped.
            if (!(itemId.contains(".mkn") || itemId.contains(".mgc"))) {
                int tmp;
                if (pageIndex == 0) {
                    tmp = groupPosition;
                } else {
                    tmp = 0;
                }
                // Bounds checks on both the row and the item index return early instead of
                // throwing on stale positions.
                if (tmp >= favorAdapter.categories.size()) {
                    return;
                }
                List<BaseMaterial> materials = favorAdapter.categories.get(tmp).getMaterials();
                if (adapterPos >= materials.size()) {
                    return;
                }
                BaseMaterial bm = materials.get(adapterPos);
                // The resource ids are compared because a position from the download may now hold
                // a different material.
                if (filter.material.getResourceId().equals(bm.getResourceId())) {
                    AllTypeMaterialHolder holder = favorAdapter.findHolder(tmp);
                    if (holder != null) {
                        holder.startDownload(adapterPos);
                    }
                }
            }
        }
    }

    @Override
    public void onDownloadProgress(MaterialFilter filter, int groupPosition, int adapterPos, int progress, int fileSize) {
        if (this.isAdded() && this.favorAdapter != null) {
            int tmp;
            if (pageIndex == 0) {
                tmp = groupPosition;
            } else {
                tmp = 0;
            }
            if (tmp >= favorAdapter.categories.size()) {
                return;
            }
            List<BaseMaterial> materials = favorAdapter.categories.get(tmp).getMaterials();
            if (adapterPos >= materials.size()) {
                return;
            }
            BaseMaterial bm = materials.get(adapterPos);
            if (filter.material.getResourceId().equals(bm.getResourceId())) {
                bm.setDownloadState(IDownloadItem.STATE.DOWNLOADING);
                // Gives a whole-number percent using integer division. Size 2000 with progress 500
                // gives 500 / 20 = 25; size 50 with progress 20 gives 2000 / 50 = 40; size 0 or
                // less gives 0. For sizes of 100 or more, dividing the size first avoids
                // multiplying progress by 100.
                int percent = fileSize >= 100 ? progress / (fileSize / 100)
                        : (fileSize > 0 ? progress * 100 / fileSize : 0);
                bm.setProgress(percent);
                // The key is row and item joined by a dash, for example "0-3". One holder per item
                // is reused for later progress updates and is cleared through removeItemState when
                // the download finishes or fails.
                String key = tmp + "-" + adapterPos;
                DefaultSizedHolder payload = this.favorAdapter.itemStates.get(key);
                if (payload == null) {
                    payload = new DefaultSizedHolder(adapterPos);
                    this.favorAdapter.itemStates.put(key, payload);
                }
                favorAdapter.notifyItemChanged(tmp, payload);
            }

        }
    }

    @Override
    public void onDownloadFinished(String itemId, MaterialFilter filter, int groupPosition, int adapterPos, DownloadTrigger trigger) {
        if (this.isAdded() && this.favorAdapter != null) {
            if (!(itemId.contains(".mkn") || itemId.contains(".mgc"))) {
                DownloadTrigger tgr = trigger;
                // A download whose filter was not created by this instance is finished as PREVIEW,
                // whatever trigger it carries.
                if (!TextUtils.equals(uniqueId, filter.who)) {
                    tgr = DownloadTrigger.PREVIEW;
                }

                int tmp;
                if (pageIndex == 0) {
                    tmp = groupPosition;
                } else {
                    tmp = 0;
                }
                if (tmp < favorAdapter.categories.size()) {
                    List<BaseMaterial> materials = favorAdapter.categories.get(tmp).getMaterials();
                    if (adapterPos < materials.size()) {
                        BaseMaterial bm = materials.get(adapterPos);
                        if (filter.material.getResourceId().equals(bm.getResourceId())) {
                            AllTypeMaterialHolder holder = this.favorAdapter.findHolder(tmp);
                            // With no bound holder for the row, only the data is marked DOWNLOADED
                            // so the next bind shows it; a bound holder updates itself using the
                            // trigger.
                            if (holder == null) {
                                bm.setDownloadState(IDownloadItem.STATE.DOWNLOADED);
                            } else {
                                holder.onDownloadFinished(adapterPos, tgr);
                            }
                            favorAdapter.removeItemState(tmp, adapterPos);
                        }
                    }
                }
                // Looks up the item again for statistics; the completion report runs only when the
                // ids match and a start entry exists. The duration is in seconds, so 3500 ms gives
                // 3.5.
                BaseMaterial bm = null;
                if (!favorAdapter.isInvalidPosition(tmp, adapterPos)) {
                    BaseMaterial candidate = favorAdapter.categories.get(tmp).getMaterials().get(adapterPos);
                    if (filter.material.getResourceId().equals(candidate.getResourceId())) {
                        bm = candidate;
                    }
                }
                if (bm != null) {
                    StatisticsViewModel sta = new ViewModelProvider(requireActivity()).get(StatisticsViewModel.class);
                    StatisticsViewModel.DownloadEntity entity = sta.getDownload(bm.getResourceId());
                    if (entity != null) {
                        sta.reportDownloadComplete(entity.tab, entity.subTab, entity.categoryName, bm.getResourceId(), bm.getResourceName(), bm.getResourceType(), (double) (System.currentTimeMillis() - entity.startTime) / 1000d);
                    }
                }

            }
        }
    }

    @Override
    public void onDownloadError(MaterialFilter filter, int groupPosition, int adapterPos) {
        if (this.isAdded() && this.favorAdapter != null) {
            int tmp;
            if (pageIndex == 0) {
                tmp = groupPosition;
            } else {
                tmp = 0;
            }
            // With no bound holder, the data item is marked DOWNLOAD_FAIL when the indexes are in
            // range and the whole row is rebound; otherwise the holder resets the item itself.
            AllTypeMaterialHolder holder = this.favorAdapter.findHolder(tmp);
            if (holder == null) {
                if (tmp < favorAdapter.categories.size()) {
                    List<BaseMaterial> materials = favorAdapter.categories.get(tmp).getMaterials();
                    if (adapterPos < materials.size()) {
                        materials.get(adapterPos).setDownloadState(IDownloadItem.STATE.DOWNLOAD_FAIL);
                    }
                }

                this.favorAdapter.notifyItemChanged(tmp);
            } else {
                holder.resetDownloadState(adapterPos);
            }

            // The stored progress holder is dropped in both branches.
            favorAdapter.removeItemState(tmp, adapterPos);
        }
    }

    @Override
    public void onReset() {
        // Rebinds every row with the current selection mode.
        favorAdapter.notifyItemRangeChanged(0, favorAdapter.getItemCount(), new SelectStrategyPayload(materialSelectionViewModel.mode));
    }

    @Override
    public void onMaterialChanged(@NonNull String categoryName, int groupPosition, int adapterPos, @NonNull BaseMaterial material) {
        int tmp;
        if (pageIndex == 0) {
            tmp = groupPosition;
        } else {
            tmp = 0;
        }
        if (favorAdapter.isInvalidPosition(tmp, adapterPos)) {
            return;
        }
        BaseMaterial bm = favorAdapter.categories.get(tmp).getMaterials().get(adapterPos);
        if (bm.getResourceId().equals(material.getResourceId())) {
            bm.setFavorState(material.getFavorState());
            this.favorAdapter.notifyItemChanged(tmp, new Payload(adapterPos));
        }
    }

    @Override
    public void onDone() {
        // Rebinds every row with the current selection mode, as onReset does.
        this.favorAdapter.notifyItemRangeChanged(0, this.favorAdapter.getItemCount(), new SelectStrategyPayload(materialSelectionViewModel.mode));
    }

    @Override
    public boolean accepts(MaterialFilter filter) {
        // Only zoom filters whose zoomId equals this page's id are accepted; anything else returns
        // false.
        if (!(filter instanceof ZoomMaterialFilter)) {
            return false;
        }
        if (!TextUtils.equals(((ZoomMaterialFilter) filter).zoomId, getPageId())) {
            return false;
        }
        return true;
    }

    /**
     * Matched against selection page ids and filter zoom ids, and stored in each filter created in
     * onDownloadStart.
     */
    public abstract String getPageId();

    @Override
    public void onPageChanged(int pager) {
        FavorHostFragment parentFragment = (FavorHostFragment) getParentFragment();
        int next = pager + 1;
        if (next >= 0 && next <= parentFragment.pagerAdapter.getCount() - 1) {
            parentFragment.viewPager.setCurrentItem(next);
        }
    }
}
