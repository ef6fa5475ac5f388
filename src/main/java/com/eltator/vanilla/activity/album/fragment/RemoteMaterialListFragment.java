/*
 * Shows the material categories of one remote material zone as a vertical RecyclerView of rows,
 * driven by AllTypeMaterialAdapter and RemoteMaterialListPresenter. The fragment listens to the
 * shared selection view model and the activity-scoped FavorSyncViewModel. It turns any change that
 * belongs to its own zone into small adapter payload updates, addressed by category row (vertical
 * position) and material cell (horizontal position). onCreate reads the zone and registers the
 * listeners, and onViewCreated builds the presenter, adapter and banner load. showCategories fills
 * the adapter, rebuilds the lock-state query and reapplies selections, and onDestroyView drops the
 * view-bound objects. Presses stop any audio preview and navigate to the collection or preview
 * destinations, while favorite clicks go through the statistics reporter.
 */
package com.eltator.vanilla.activity.album.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;

import com.bumptech.glide.Glide;
import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.album.MaterialWarehouseActivity;
import com.eltator.vanilla.activity.album.adapter.AllTypeMaterialAdapter;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.FavorMaterialResult;
import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper;
import com.eltator.vanilla.activity.album.bean.MaterialZone;
import com.eltator.vanilla.activity.album.bean.PreviewPositionInfo;
import com.eltator.vanilla.activity.album.bean.Selection;
import com.eltator.vanilla.activity.album.bean.SelectionUIType;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;
import com.eltator.vanilla.activity.album.decoration.WarningDecoration;
import com.eltator.vanilla.activity.album.presenter.MaterialZoneBannerPresenter;
import com.eltator.vanilla.activity.album.presenter.RemoteMaterialListPresenter;
import com.eltator.vanilla.activity.album.selection.SelectionNavOb;
import com.eltator.vanilla.activity.album.viewmodel.FavorSyncViewModel;
import com.eltator.vanilla.activity.album.viewmodel.RemoteMaterialListViewModel;
import com.eltator.vanilla.activity.album.viewmodel.StatisticsViewModel;
import com.eltator.vanilla.activity.web.WebActivity;
import com.eltator.vanilla.ex.MaterialSelectionMismatchException;
import com.eltator.vanilla.fragment.album.db.MaterialDatabase;
import com.eltator.vanilla.livedata.DistinctObserver;
import com.eltator.vanilla.net.model.material.UnlockCodeVerifyResult;
import com.eltator.vanilla.net.model.template.MaterialZoneBanner;
import com.eltator.vanilla.net.model.template.MaterialZoneBannerItem;
import com.eltator.vanilla.template.activity.UseTemplateReplaceActivity;
import com.eltator.vanilla.user.UserDataManager;
import com.eltator.vanilla.viewmodel.GlobalViewModel;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.album.listener.AlbumMaterialListener;
import g.p.k.i.n0.download.DownloadManager;
import g.p.k.i.n0.download.MaterialFilter;
import g.p.k.i.n0.download.ZoomMaterialFilter;
import app.favor.request.FavorRequests;
import app.album.fragment.listener.LoginResultObserver;
import album.selection.AlbumMarker;
import album.selection.AudioPreviewPlayer;
import album.selection.MaterialActionListener;
import album.selection.MaterialCallback;
import album.selection.PlaybackCallback;
import album.selection.RemoteMaterialObserver;
import album.selection.ScopedPresenter;
import album.selection.StatisticsReporter;
import app.album.material.fetch.SelectionCallback;
import app.material.lock.MaterialLockDao;
import app.material.lock.MaterialLockDaoImpl;
import app.material.lock.MaterialLockInfo;
import app.material.lock.MaterialLockListQuery;
import app.tordevia.Payload;
import app.tordevia.SelectStrategyPayload;
import app.log.AppLog;
import app.log.DebugLog;
import app.core.common.util.ui.touch.PressFeedbackListener;
import app.video.util.VideoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public class RemoteMaterialListFragment extends RemoteMaterialFragment
        implements RemoteMaterialListPresenter.IRemoteMaterialListFragment, MaterialCallback, AlbumMaterialListener, OnRefreshLoadMoreListener,
        AlbumMarker.AlbumMarkerInner,
        SelectionCallback, FavorSyncViewModel.MaterialListener {

    public static final int DEFAULT_INDEX = 0;
    public RecyclerView recyclerView;
    public AlbumMarker albumMarker;
    /**
     * Read from the "material_zone" argument in onCreate; every selection, favor and
     * download-filter callback compares its page id with zone.zoneId, so events from other zones
     * are ignored.
     */
    public MaterialZone zone;

    /**
     * Created in onViewCreated and set to null in onDestroyView; the selection and favor callbacks
     * dereference it directly.
     */
    public AllTypeMaterialAdapter adapter;
    /**
     * Built in onViewCreated with this fragment, viewModel and zone, and cleared in onDestroyView
     * after it is unhooked from DownloadManager and the view model.
     */
    public RemoteMaterialListPresenter presenter;
    public RemoteMaterialListViewModel viewModel;

    /**
     * An unlock result that arrived while the adapter had no categories yet; showCategories
     * applies it once rows exist and then clears it.
     */
    public Pair<String, UnlockCodeVerifyResult> pendingUnlock = null;
    /**
     * Created in onAttach and attached as a destination-changed listener to the NavController
     * before each navigation from onItemPressed.
     */
    public SelectionNavOb selectionNavOb;
    public AppCompatImageView bannerImage;
    public View bannerContainer;
    /**
     * Created in onAttach with the activity; onMaterialClick sends favor operations through it.
     */
    public StatisticsReporter statisticsReporter;

    /**
     * The ScopedPresenter serves as the album marker and is later cast back in onViewCreated to
     * act as the coroutine scope for loading the zone banner.
     */
    public RemoteMaterialListFragment() {
        albumMarker = new ScopedPresenter(this, this);
    }

    /**
     * Rebinds every row with a SelectStrategyPayload that carries the current selection mode, so
     * rows redraw their selection UI without a full data rebind.
     */
    @Override
    public void onReset() {
        adapter.notifyItemRangeChanged(0, adapter.getItemCount(),
                                       new SelectStrategyPayload(
                selectionViewModel.mode));
    }

    /**
     * Favor sync callback: copies only the favor state onto the material instance the adapter
     * already holds, leaving its other fields alone, then refreshes that one category row with a
     * Payload naming the material. For example, catIdx 2 and matIdx 5 notify row 2 with
     * Payload(5).
     */
    @Override
    public void onMaterialChanged(@NonNull String pageId, int catIdx, int matIdx, @NonNull BaseMaterial material) {
        if (!pageId.equals(zone.zoneId)) {
            return;
        }
        // Skips positions the adapter reports as invalid, which keeps the list lookups below
        // within range if the list changed after the event was sent.
        if (!adapter.isInvalidPosition(catIdx,
                                       matIdx)) {
            BaseMaterial oldMat = adapter.categories.get(catIdx)
                    .getMaterials()
                    .get(matIdx);
            oldMat.setFavorState(material.getFavorState());
            adapter.notifyItemChanged(catIdx, new Payload(matIdx));
        }
    }

    /**
     * Adapter callback: builds a Selection for this zone, then removes it from the shared
     * selection view model, drops the material from the statistics and reports the removal from
     * the list. catIndex comes from indexOf, so it is -1 if the category is not in the adapter's
     * list. Always returns true.
     */
    @Override
    public boolean onItemSelected(MaterialCategoryWrapper category, IAlbumItem albumItem, int materialIdx) {
        int catIndex = adapter.categories.indexOf(category);
        Selection invalid = new Selection(zone.zoneId,
                                          albumItem.getResourceId(),
                                          catIndex,
                                          materialIdx,
                                          albumItem);

        selectionViewModel.removeSelection(invalid, false);
        StatisticsViewModel statVM = new ViewModelProvider(requireActivity()).get(
                StatisticsViewModel.class);
        statVM.removeMaterial(albumItem.getResourceId());
        statVM.reportOptionRemove(category.getMaterialGroup().getCategoryName(),
                                  albumItem.getResourceId(),
                                  category.getMaterials().get(materialIdx).getResourceName(),
                                  albumItem.getResourceType(),
                                  StatisticsViewModel.OperationPosition.LIST); // 记录删除
        return true;
    }

    /**
     * Adapter callback that adds the item as a selection. If the selection view model throws
     * MaterialSelectionMismatchException, the message is shown as a toast and false is returned
     * with no statistics recorded. On success, the material is added to the statistics under the
     * REMOTE resource position and a choose event is reported from the list.
     */
    @Override
    public boolean onItemDeselected(MaterialCategoryWrapper category, IAlbumItem albumItem, int materialIdx) {
        int catIndex = adapter.categories.indexOf(category);
        Selection invalid = new Selection(zone.zoneId,
                                          albumItem.getResourceId(),
                                          catIndex,
                                          materialIdx,
                                          albumItem);
        try {
            selectionViewModel.addSelection(null, invalid);
        } catch (MaterialSelectionMismatchException e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            return false;
        }
        StatisticsViewModel statVM = new ViewModelProvider(requireActivity()).get(
                StatisticsViewModel.class);
        statVM.addMaterial(category.getMaterialGroup().getCategoryName(),
                           albumItem.getResourceId(),
                           category.getMaterials().get(materialIdx).getResourceName(),
                           StatisticsViewModel.ResourcePosition.REMOTE);
        statVM.reportOptionChoose(category.getMaterialGroup().getCategoryName(),
                                  albumItem.getResourceId(),
                                  category.getMaterials().get(materialIdx).getResourceName(),
                                  albumItem.getResourceType(),
                                  StatisticsViewModel.OperationPosition.LIST);
        return true;
    }

    /**
     * Same full-list payload refresh as onReset, so every row picks up the final selection mode.
     */
    @Override
    public void onDone() {
        adapter.notifyItemRangeChanged(0, adapter.getItemCount(),
                                       new SelectStrategyPayload(
                selectionViewModel.mode));
    }

    /**
     * Accepts only a ZoomMaterialFilter whose zoomId matches this zone, which is the kind of
     * filter createFilter builds. TextUtils.equals also treats two null ids as equal.
     */
    @Override
    public boolean accepts(MaterialFilter filter) {
        if (!(filter instanceof ZoomMaterialFilter)) {
            return false;
        }
        String pageId = ((ZoomMaterialFilter) filter).zoomId;
        if (!TextUtils.equals(pageId, zone.zoneId)) {
            return false;
        }
        return true;
    }


    /**
     * For selections on this zone, syncSelection updates the adapter's own selection state. Only
     * when it reports a change is the single material cell at the selection's vertical and
     * horizontal position rebound.
     */
    @Override
    public void onItemPreview(@Nullable Selection selection) {
        if (selection.getPageId().equals(zone.zoneId)) {
            if (adapter.syncSelection(selection)) {
                adapter.notifyMaterialPayload(selection.getVerticalPosition(), selection.getHorizontalPosition(),
                                              new SelectStrategyPayload(selectionViewModel.mode));
            }
        }
    }

    /**
     * Removal follows the same zone check, sync and single-cell refresh as onItemPreview.
     */
    @Override
    public void onItemRemoved(@Nullable Selection selection) {
        if (selection.getPageId().equals(zone.zoneId)) {
            if (adapter.syncSelection(selection)) {
                adapter.notifyMaterialPayload(selection.getVerticalPosition(), selection.getHorizontalPosition(),
                                              new SelectStrategyPayload(selectionViewModel.mode));
            }
        }
    }
    @Override
    public void onItemSelected(@Nullable Selection selection) {
        // In multiple selection mode a full selection changes every item's state
        if (selectionViewModel.mode == 2
                && selectionViewModel.isFull()) {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(),
                                           new SelectStrategyPayload(
                    selectionViewModel.mode));
        }
        // After any full refresh, the changed item itself is still synced, so its own selected
        // state is up to date on this zone.
        if (selection.getPageId().equals(zone.zoneId)) {
            if (adapter.syncSelection(selection)) {
                adapter.notifyMaterialPayload(selection.getVerticalPosition(), selection.getHorizontalPosition(),
                                              new SelectStrategyPayload(selectionViewModel.mode));
            }
        }
    }

    /**
     * Mirrors onItemSelected(Selection): a full-list refresh when mode 2 is full, then the sync
     * for this zone's item.
     */
    @Override
    public void onItemDeselected(@Nullable Selection selection) {
        if (selectionViewModel.mode == 2
                && selectionViewModel.isFull()) {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(),
                                           new SelectStrategyPayload(
                    selectionViewModel.mode));
        }
        if (selection.getPageId().equals(zone.zoneId)) {
            if (adapter.syncSelection(selection)) {
                adapter.notifyMaterialPayload(selection.getVerticalPosition(), selection.getHorizontalPosition(),
                                              new SelectStrategyPayload(selectionViewModel.mode));
            }
        }
    }

    /**
     * The listener registrations here are undone in onDestroy, so they span the fragment's whole
     * life and not just its view. viewModel is scoped to this fragment, while FavorSyncViewModel
     * is shared through the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            zone = (MaterialZone) getArguments().getSerializable("material_zone");
            getArguments().getInt("material_position");
        }
        selectionViewModel.listeners.add(this);
        viewModel = new ViewModelProvider(this).get(RemoteMaterialListViewModel.class);
        ViewModelProvider mainVM = new ViewModelProvider(requireActivity());
        FavorSyncViewModel favorVM = mainVM.get(FavorSyncViewModel.class);
        favorVM.listeners.add(this);

    }

    /**
     * Unregisters from the same listener lists that onCreate added to, so the shared view models
     * stop calling into this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        selectionViewModel.listeners.remove(this);
        ViewModelProvider mainVM = new ViewModelProvider(requireActivity());
        FavorSyncViewModel favorVM = mainVM.get(FavorSyncViewModel.class);
        favorVM.listeners.remove(this);
    }

    /**
     * Both helpers need the host context, so they are built when the fragment attaches, before
     * onCreate and onViewCreated use them.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        selectionNavOb = new SelectionNavOb(context);
        statisticsReporter = new StatisticsReporter(requireActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_remote_list, container, false);
    }

    /**
     * Removes the presenter's fragment from the DownloadManager singleton and clears the view
     * model's view reference, so neither calls into a destroyed view. It then drops the adapter,
     * presenter and RecyclerView.
     */
    @Override
    public void onDestroyView() {
        DebugLog.log("Crash:" + isDetached() + ", " + isAdded());
        super.onDestroyView();
        RemoteMaterialListPresenter presenter = this.presenter;
        DownloadManager.INSTANCE.removeCallback(presenter.fragment);
        presenter.viewModel.view = null;
        adapter = null;
        this.presenter = null;
        recyclerView = null;
    }

    /**
     * Stops and releases the static audio preview player. Its prepared and completion listeners
     * are removed before stopping, so no callbacks fire during teardown. The static playback
     * listener gets onComplete so its UI can reset, and both static fields are cleared so the next
     * preview starts a fresh player.
     */
    @Override
    public void onPause() {
        super.onPause();
        MediaPlayer player = AudioPreviewPlayer.player;
        if (player != null) {
            player.setOnPreparedListener(null);
            player.setOnCompletionListener(null);
            player.stop();
            player.reset();
            player.release();
        }
        AudioPreviewPlayer.player = null;
        PlaybackCallback playbackCallback = AudioPreviewPlayer.listener;
        if (playbackCallback != null) {
            playbackCallback.onComplete();
        }
        AudioPreviewPlayer.listener = null;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The presenter must exist before the categories LiveData is observed, because
     * presenter.fragment serves as the lifecycle owner and presenter.categoriesObserver receives
     * the lists.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new RemoteMaterialListPresenter(this, viewModel, zone, this);
        presenter.viewModel.categories.observe(presenter.fragment, presenter.categoriesObserver);
        ScopedPresenter bannerPresenter = (ScopedPresenter) albumMarker;
        // The banner is fetched only for zones that ask for it; the coroutine delegates to
        // MaterialZoneBannerPresenter with the ScopedPresenter as receiver.
        if (zone.isNeedLoadBanner()) {
            // Loads the zone banner in the presenter's coroutine scope
            BuildersKt.launch(bannerPresenter, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> MaterialZoneBannerPresenter.loadZoneBanner(bannerPresenter, zone, continuation));
        }
        // The banner area is the screen width minus a 20dp margin on each side, with a height of
        // 27% of that width. For example, on a 1080px screen at density 3: 1080 - 60*2 = 960 wide
        // and (int)(960*0.27) = 259 high.
        int width = VideoUtils.getScreenWidth(requireContext())
                - VideoUtils.dpToPx(20.0F) * 2;
        View view2 = view.findViewById(R.id.hibxHeightGroup);
        ViewGroup.LayoutParams params = view2.getLayoutParams();
        params.width = width;
        params.height = (int) (width * 0.27F);
        boolean isInMain = (AppCompatActivity) requireActivity() instanceof MainActivity;
        bannerImage = view.findViewById(R.id.bannerImgv);
        bannerContainer = view.findViewById(R.id.bannerConstraintlayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AllTypeMaterialAdapter(requireActivity(), recyclerView, this, 1);
        // The host activity decides how selections are reported and drawn: the template replace
        // screen shows imported UI, and a warehouse in single-choice mode shows the selected
        // index. Other hosts keep the adapter's defaults.
        if (requireActivity() instanceof UseTemplateReplaceActivity) {
            adapter.selectionListener = ((UseTemplateReplaceActivity) requireActivity()).getSelectionListener();
            adapter.uiType = SelectionUIType.SHOW_IMPORTED_UI;
        } else if (requireActivity() instanceof MaterialWarehouseActivity
                && ((MaterialWarehouseActivity) requireActivity()).onlyOne) {
            adapter.selectionListener = ((MaterialWarehouseActivity) requireActivity()).helper;
            adapter.uiType = SelectionUIType.SHOW_SELECTED_INDEX_UI;
        }
        // Spacing comes first and the warning decoration second; the adapter is set after both so
        // the first layout already includes their offsets.
        recyclerView.addItemDecoration(new ListSpacingDecoration());
        recyclerView.addItemDecoration(new WarningDecoration(recyclerView));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(true);
        adapter.notifyDataSetChanged();
        // The login result observer is bound to the view lifecycle, so it stops with the view
        // rather than with the fragment.
        GlobalViewModel.getInstance()
                .getLoginResultLiveData()
                .observe(getViewLifecycleOwner(), new LoginResultObserver(this));
    }


    /**
     * Tags downloads with the session id and this zone's id, which is the pairing that accepts
     * checks.
     */
    @Override
    public MaterialFilter createFilter(BaseMaterial mat) {
        return new ZoomMaterialFilter(mat, sessionId, zone.zoneId);
    }

    /**
     * Uses the same zone check, sync and single-cell refresh as the other selection callbacks;
     * pageId and toggle are not read.
     */
    @Override
    public void onItemToggled(@Nullable Selection selection, int pageId, boolean toggle) {
        if (selection.getPageId().equals(zone.zoneId)) {
            if (adapter.syncSelection(selection)) {
                adapter.notifyMaterialPayload(selection.getVerticalPosition(), selection.getHorizontalPosition(),
                                              new SelectStrategyPayload(selectionViewModel.mode));
            }
        }
    }

    /**
     * Handles a press on a material. Every event except 3 first stops the audio preview in the
     * same way as onPause. Any exception, such as an out-of-range position or a failed cast, is
     * caught and printed, so the user stays on the list.
     */
    @Override
    public void onItemPressed(MaterialCategoryWrapper catWrapper, List<? extends IAlbumItem> materials,
                                 int position,
                                 View view, int event, long limitVideoDuration) {
        try {
            int catIndex = adapter.categories.indexOf(catWrapper);
            IAlbumItem selectedMaterial = materials.get(position);
            PreviewPositionInfo previewPositionInfo = new PreviewPositionInfo(zone.zoneId, catIndex, event);
            if (event != 3) {
                MediaPlayer player = AudioPreviewPlayer.player;
                if (player != null) {
                    player.setOnPreparedListener(null);
                    player.setOnCompletionListener(null);
                    player.stop();
                    player.reset();
                    player.release();
                }
                AudioPreviewPlayer.player = null;
                PlaybackCallback playbackCallback = AudioPreviewPlayer.listener;
                if (playbackCallback != null) {
                    playbackCallback.onComplete();
                }
                AudioPreviewPlayer.listener = null;
            }
            StatisticsViewModel statVM = new ViewModelProvider(requireActivity()).get(
                    StatisticsViewModel.class);
            // Event 0 opens the collection page, 3 is ignored, any other event opens the preview
            switch (event) {
                case 0:
                    // Event 0 opens the collection page. The arguments carry a (zoneId, catIndex,
                    // position) triple, the material's resource id and lock status, and a
                    // Selection for the pressed item. selectedMaterial must be a BaseMaterial
                    // here, because of the casts.
                    MainMaterialHostFragmentDirections.CollectionAction action = MainMaterialHostFragmentDirections.collectionAction();

                    Triple<String, Integer, Integer> triplet = new Triple<>(zone.zoneId, catIndex, position);

                    action.argumentMap.put("listFragmentCoordinate", triplet);

                    action.setResourceId(selectedMaterial.getResourceId());
                    action.setMaterialLockStatus(((BaseMaterial) selectedMaterial).materialLockStatus);

                    Selection entry = new Selection(zone.zoneId, selectedMaterial.getResourceId(),
                        catIndex,
                        position, selectedMaterial);

                    action.argumentMap.put("Collection", entry);
                    // The category and chosen package are recorded in the statistics before
                    // navigating.
                    statVM.setCategory(catWrapper.getMaterialGroup().getCategoryName());
                    statVM.choosePackage(catWrapper.getMaterialGroup().getCategoryName(),
                                         selectedMaterial.getResourceId(),
                                         ((BaseMaterial) selectedMaterial).getResourceName());
                    NavController controller = Navigation.findNavController(view);
                    // Removing before adding keeps selectionNavOb registered only once, even after
                    // repeated presses.
                    controller.removeOnDestinationChangedListener(selectionNavOb);
                    controller.addOnDestinationChangedListener(selectionNavOb);
                    controller.navigate(action);
                    break;
                case 3:
                    break;
                default:
                    // The preview receives the whole list of materials plus the pressed position.
                    // The list must be Serializable at runtime for the cast to succeed.
                    Bundle arguments = new Bundle();
                    arguments.putLong("limitVideoDuration", limitVideoDuration);
                    arguments.putInt("position", position);
                    arguments.putSerializable("preview_position_info", previewPositionInfo);
                    arguments.putSerializable("baseMaterials", (Serializable) materials);
                    arguments.putString("source_fragment", "list_fragment");
                    NavController controller2 = Navigation.findNavController(view);
                    controller2.removeOnDestinationChangedListener(selectionNavOb);
                    controller2.addOnDestinationChangedListener(selectionNavOb);
                    controller2.navigate(R.id.previewPlayFragment, arguments);
                    statVM.setCategory(catWrapper.getMaterialGroup().getCategoryName());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes only the category at position; the wrappers list is not read.
     */
    @Override
    public void showCategoryAt(List<MaterialCategoryWrapper> wrappers, int position) {
        adapter.notifyGroupChanged(position);
    }

    /**
     * Replaces the adapter's contents with the new wrappers and does a full rebind before the lock
     * and selection work below.
     */
    @Override
    public void showCategories(List<MaterialCategoryWrapper> wrappers) {
        adapter.categories.clear();
        adapter.categories.addAll(wrappers);
        adapter.notifyDataSetChanged();

        RemoteMaterialListPresenter presenter = this.presenter;
        if (presenter != null) {
            List<MaterialCategoryWrapper> categories = presenter.categories;
            if (categories != null && !categories.isEmpty()) {
                // Remember where the categories of resource type 4 are
                for (MaterialCategoryWrapper wrapper : presenter.categories) {
                    // Maps the categoryId of each category whose resource type is 4 to its index
                    // in presenter.categories. indexOf returns the first equal wrapper, so equal
                    // duplicates share one index.
                    if (wrapper.getMaterialGroup().resourceType.intValue() == 4) {
                        presenter.categoryIndexes.put(wrapper.getMaterialGroup().categoryId,
                                presenter.categories.indexOf(wrapper));
                    }
                }
                // The previous lock-state LiveData loses its observers before it is replaced, so
                // old queries stop updating the presenter.
                LiveData<List<MaterialLockInfo>> lockLiveData = presenter.materialsLiveData;
                if (lockLiveData != null) {
                    lockLiveData.removeObservers(presenter.fragment);
                }
                RemoteMaterialListViewModel listViewModel = presenter.viewModel;
                MediatorLiveData<List<MaterialLockInfo>> data;
                // With no locked ids there is nothing to watch, and presenter.materialsLiveData
                // becomes null.
                if (listViewModel.lockedIds.isEmpty()) {
                    data = null;
                } else {
                    // Watches the lock state of the listed titles
                    MaterialLockDao dao = MaterialDatabase.getInstance(VideoUtils.appContext).materialLockDao();
                    ArrayList<String> idList = new ArrayList<>(listViewModel.lockedIds);
                    MaterialLockDaoImpl daoImpl = (MaterialLockDaoImpl) dao;
                    // Builds an IN query with one placeholder per id. For 3 ids: SELECT * FROM
                    // material_lock_table WHERE titleId in (?,?,?). Arguments bind from index 1 in
                    // list order, and null ids bind as SQL NULL.
                    StringBuilder builder = StringUtil.newStringBuilder();
                    builder.append("SELECT ");
                    builder.append("*");
                    builder.append(" FROM material_lock_table WHERE titleId in (");
                    int size = idList.size();
                    StringUtil.appendPlaceholders(builder, size);
                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size + 0);
                    int argIndex = 1;
                    for (String id : idList) {
                        if (id == null) {
                            query.bindNull(argIndex);
                        } else {
                            query.bindString(argIndex, id);
                        }
                        argIndex++;
                    }
                    // Room's invalidation tracker reruns the query each time material_lock_table
                    // changes. The false flag means the query does not run inside a transaction.
                    // Results reach data through a DistinctObserver.
                    LiveData source = daoImpl.database.getInvalidationTracker()
                            .createLiveData(new String[]{"material_lock_table"}, false,
                                    new MaterialLockListQuery(daoImpl, query));
                    data = new MediatorLiveData<>();
                    data.addSource(source, new DistinctObserver(data));
                }
                presenter.materialsLiveData = data;
                // A freshly created MediatorLiveData has no observers, so each rebuild attaches a
                // new RemoteMaterialObserver bound to the presenter's fragment.
                if (data != null && !data.hasObservers()) {
                    presenter.materialsLiveData.observe(presenter.fragment, new RemoteMaterialObserver(presenter));
                }
            }
        }

        // Selections made earlier, including those from other pages, are reapplied to the new
        // rows; only the ones for this zone change cells. The cast requires getSelections to
        // return an ArrayList.
        List<Selection> existedSelections = (ArrayList<Selection>) selectionViewModel.getSelections(true);
        if (!existedSelections.isEmpty()) {
            for (Selection selection : existedSelections) {
                if (selection.getPageId().equals(zone.zoneId)) {
                    if (adapter.syncSelection(selection)) {
                        adapter.notifyMaterialPayload(selection.getVerticalPosition(), selection.getHorizontalPosition(),
                                                      new SelectStrategyPayload(selectionViewModel.mode));
                    }
                }
            }
        }
        // Applies an unlock that arrived before the categories were loaded, once only.
        if (pendingUnlock != null) {
            adapter.onResourceUnlocked(pendingUnlock.getFirst(), pendingUnlock.getSecond());
            pendingUnlock = null;
        }
    }

    @Override
    public void onItemClick(@NonNull IAlbumItem material) {
    }

    @Override
    public void reloadData() {
        // Reloads through the presenter's view model with presenter.fragment; presenter is null
        // after onDestroyView.
        presenter.viewModel.loadMaterials(presenter.fragment);
    }

    /**
     * While the adapter has no categories, the result is stored in pendingUnlock and
     * showCategories applies it later. Otherwise it goes straight to the adapter after logging the
     * first category's name.
     */
    public void applyUnlockResult(String materialId, final UnlockCodeVerifyResult result) {
        // Kept until the categories are loaded
        if (adapter.categories == null ||adapter.categories.isEmpty()) {
            pendingUnlock = new Pair<>(materialId, result);
        } else {
            String name = adapter.categories.get(0).getMaterialGroup().categoryName;
            AppLog.d("RemoteMaterialListFragment", "查看问题数据: " + name);
            adapter.onResourceUnlocked(materialId, result);
        }
    }

    /**
     * A locally locked material only shows a toast, and a user who is not logged in is stopped by
     * requireLogin. Otherwise the favor operation goes through the statistics reporter. Both
     * favor-list callbacks end in toggleFavor with the response, and the first also saves the
     * favor package. The same boolean callback is passed twice and calls toggleFavor with a null
     * response.
     */
    @Override
    public void onMaterialClick(@NonNull MaterialCategoryWrapper wrapper, @NonNull BaseMaterial material,
                                   int position) {
        if (material.isLocalLocked()) {
            Context context = requireContext();
            VideoUtils.showToastRes(context, R.string.ap_mb_please_remove_candidate);
            return;
        }
        if (!UserDataManager.Companion.requireLogin(requireActivity())) {
            return;
        }

        FavorRequests.BooleanResultCallback callback2 = new FavorRequests.BooleanResultCallback() {
            @Override
            public void onResult(BaseObjModel<Boolean> response) {

                toggleFavor(wrapper, material, position, null);

            }
        };

        statisticsReporter.reportOperation(
                material,
                new FavorRequests.FavorListResultCallback() {
                    @Override
                    public void onResult(BaseObjModel<FavorMaterialResult> response) {
                        VideoUtils.saveFavorPackage(requireActivity(), response.getResult());

                        toggleFavor(wrapper, material, position, response);
                    }
                },
                new FavorRequests.FavorListResultCallback() {
                    @Override
                    public void onResult(BaseObjModel<FavorMaterialResult> response) {
                        toggleFavor(wrapper, material, position, response);
                    }
                },
                callback2, callback2,
                wrapper.getMaterialGroup().getCategoryName(),
                StatisticsViewModel.OperationPosition.LIST);
    }

    @Override
    @NonNull
    public AllTypeMaterialAdapter getAdapter() {
        return adapter;
    }

    @Override
    @NonNull
    public MaterialActionListener getPresenter() {
        return presenter;
    }

    /**
     * Makes the banner visible and sizes the image to the screen width minus twice the dp20
     * dimension, with a height of 27% of that width. Only the first banner item is shown, so an
     * empty banner list throws. A press opens its link in WebActivity.
     */
    public void showBanner(BaseObjModel<MaterialZoneBanner> response) {
        bannerContainer.setVisibility(View.VISIBLE);
        float dimension = getResources().getDimension(R.dimen.dp20) * 2.0F;
        float width = VideoUtils.getScreenWidth(requireContext()) - dimension;

        ViewGroup.LayoutParams layoutParams = (bannerImage.getLayoutParams());
        ((FrameLayout.LayoutParams) layoutParams).width = (int) width;
        layoutParams.height = (int) (width * 0.27F);

        MaterialZoneBannerItem banner = response.getResult().getBanners().get(0);
        Glide.with(requireActivity()).load(banner.getImageUrl()).into(bannerImage);
        bannerContainer.setOnTouchListener(new PressFeedbackListener() {
            @Override
            public void performPress(View v) {
                // 图片点击跳转
                WebActivity.launchUrl(requireActivity(), banner.getLinkUrl());
            }
        });
    }

    /**
     * Vertical spacing between category rows: 20dp above the first row, 30dp above every other row
     * and 30dp below the last. For 4 rows, emptySize is 3: row 0 gets top 20, rows 1 and 2 get top
     * 30, and row 3 gets top 30 and bottom 30.
     */
    public class ListSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            RecyclerView.Adapter adapter = parent.getAdapter();
            // With no layout manager, no adapter or no items, no offsets are added.
            if (layoutManager == null) {
                return;
            }
            if (adapter == null) {
                return;
            }

            int emptySize = adapter.getItemCount() - 1;
            if (emptySize < 0) {
                return;
            }
            int position = layoutManager.getPosition(view);
            if (position == 0) {
                outRect.top = VideoUtils.dpToPx(20.0F);
            } else {
                outRect.top = VideoUtils.dpToPx(30.0F);
            }
            if (position == emptySize) {
                outRect.bottom = VideoUtils.dpToPx(30.0F);
            }
        }
    }
}
