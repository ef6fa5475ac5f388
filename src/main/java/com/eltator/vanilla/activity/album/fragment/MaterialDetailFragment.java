/*
 * Shows one album material in a detail page that subclasses finish, and lets the user favor it,
 * select or deselect it, or go back. onCreate reads the selection, collection, material and source
 * from the arguments and adds a listener to the activity-scoped MaterialSelectionViewModel.
 * onViewCreated adds a video or image preview child under the subclass's tag and starts a download
 * when the material is neither downloaded nor downloading. It also shows the favor controls and
 * queries their state. onDestroyView undoes the EventBus, selection-listener and download-callback
 * registrations and removes the child. Statistics go through the activity-scoped
 * StatisticsViewModel and TrackerHub.
 */
package com.eltator.vanilla.activity.album.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.ui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.library.video.utils.download.IDownloadItem;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.DownloadTrigger;
import com.eltator.vanilla.activity.album.bean.FavorMaterialResult;
import com.eltator.vanilla.activity.album.bean.Selection;
import com.eltator.vanilla.activity.album.bean.album.AlbumVideo;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;
import com.eltator.vanilla.activity.album.preview.fragment.AlbumIJKPreviewVideoFragment;
import com.eltator.vanilla.activity.album.preview.fragment.AlbumPreviewImageFragment;
import com.eltator.vanilla.activity.album.viewmodel.FavorSyncViewModel;
import com.eltator.vanilla.activity.album.viewmodel.MaterialSelectionViewModel;
import com.eltator.vanilla.activity.album.viewmodel.PreviewViewModel;
import com.eltator.vanilla.activity.album.viewmodel.StatisticsViewModel;
import com.eltator.vanilla.ex.MaterialSelectionMismatchException;
import com.eltator.vanilla.user.UserDataManager;

import app.track.impl.TrackerHub;
import app.video.util.VideoUtils;
import app.log.AppLog;
import g.p.k.i.n0.materialpackage.FavorSucceedToastDialog;
import g.p.k.i.n0.download.DefaultMaterialFilter;
import g.p.k.i.n0.download.DownloadCallback;
import g.p.k.i.n0.download.DownloadManager;
import g.p.k.i.n0.download.MaterialFilter;
import g.p.k.i.n0.download.ZoomMaterialFilter;
import album.selection.StatisticsReporter;
import app.album.fragment.listener.MaterialAnimationUpdateListener;
import app.album.fragment.listener.MaterialFavorObserver;
import app.player.control.PlaybackCallback;
import app.player.control.PlayerController;
import app.favor.request.FavorRequests;
import app.album.material.fetch.SelectionCallback;
import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

// 定义抽象类 MaterialDetailFragment，继承自 Fragment，实现点击事件处理、播放回调、页面可见性监听等接口
public abstract class MaterialDetailFragment extends Fragment implements View.OnClickListener, PlaybackCallback, MaterialPreviewListFragment.PageVisibilityListener {

    /**
     * Looked up in updateEmptyState; updateFavorState dereferences both views, so updateEmptyState
     * must have run first.
     */
    public ImageView favorIcon;  // 收藏图标视图
    public TextView favorText;   // 收藏文本视图
    /**
     * Activity-scoped, so fragments of the same activity share it; assigned in onCreate.
     */
    public MaterialSelectionViewModel selectionViewModel;    // 素材选择视图模型
    /**
     * Only registered in onResume when non-null; it is bound to the view lifecycle owner, so the
     * dispatcher drops it when the view is destroyed.
     */
    public OnBackPressedCallback backCallback;   // 返回按钮回调
    /**
     * Read from the "selection" argument; its page and resource ids gate onSelectionUpdated, and
     * its positions go to the download and favor-sync calls.
     */
    public Selection selection;  // 当前选择
    /**
     * Passed together with selection to addSelection when the item is chosen.
     */
    public Selection collection;   // 当前集合
    /**
     * Mirrors selection.getSelectedItem(); its type picks the preview fragment and an empty path
     * triggers the loading animation.
     */
    public IAlbumItem selectedItem;  // 选中的相册项
    public ValueAnimator loadingAnimator;    // 加载动画
    /**
     * Only "list_fragment" and "collection_fragment" start a download in onViewCreated; any other
     * value skips both the download and its start report.
     */
    public String sourceFragment = "list_fragment";  // 来源fragment
    /**
     * Null marks a local item: favor controls are hidden and selections are recorded as LOCAL.
     */
    public BaseMaterial baseMaterial;    // 基础素材
    public boolean disableSelect = false; // 是否禁用选择
    /**
     * Set in onClick when select is tapped on a remote material that is not yet downloaded and not
     * selected.
     */
    public boolean pendingDownload = false;    // 是否挂起下载
    public Fragment previewFragment; // 预览的Fragment
    public boolean pendingFlag = false; // 挂起标志
    /**
     * Placeholder page id and position before the source is matched.
     */
    public static final int DEFAULT_POSITION = 0;
    /**
     * Shared singleton; this fragment's callback is added in onViewCreated and removed in
     * onDestroyView.
     */
    public DownloadManager downloadController = DownloadManager.INSTANCE;
    // 生成一个随机的UUID字符串
    // 调用 UUID.randomUUID() 生成一个随机的 UUID 对象
    // 调用 toString() 方法将 UUID 对象转换为字符串
    public final String requestId = UUID.randomUUID().toString();
    /**
     * Created in onAttach and used by the favor click to send the favor request.
     */
    public StatisticsReporter favorManager;

    // 定义抽象方法，用于获取选择监听器
    public abstract SelectionCallback getSelectionListener();

    /**
     * Called once to add and once to remove the download callback, so both calls are expected to
     * return the same callback object.
     */
    public abstract DownloadCallback getDownloadController();

    /**
     * Runs right after the preview child is committed synchronously, so the child already exists
     * when this runs.
     */
    public abstract void setupChildren();

    /**
     * 当选择更新时的回调方法
     * @param newSelection 新的选择
     */
    public void onSelectionUpdated(Selection newSelection) {
        // 新选择与当前选择的页面ID相同，说明是同一个页面的选择
        boolean isSamePage = newSelection.getPageId().equals(this.selection.getPageId());

        // 新选择与当前选择的资源ID相同，说明是同一个资源
        boolean isSameResource = isSamePage && newSelection.getResourceId().equals(this.selection.getResourceId());

        // Both page id and resource id must match; for example, an update from another page with
        // the same resource id is ignored. newSelection's page id must be non-null for equals.
        if (isSamePage && isSameResource) {

            // The cached item, the material and the selection are all pointed at the new item
            // before refreshItem redraws.
            selectedItem = newSelection.getSelectedItem();

            if (baseMaterial != null) {
                baseMaterial.setAlbumItem(selectedItem);
            }
            selection.setSelectedItem(selectedItem);

            refreshItem();
        }
    }

    /**
     * 报告统计信息。
     * 此方法用于记录素材下载完成的统计数据。
     *
     * @param materialFilter 下载的素材过滤器
     */
    public void reportStatistics(MaterialFilter materialFilter) {
        // The material comes from the filter that finished, not from this fragment's field.
        BaseMaterial baseMaterial = materialFilter.material;
        // 如果基本素材为空，则不进行统计
        if (baseMaterial == null) {
            return;
        }

        // 获取统计视图模型，用于管理统计数据
        StatisticsViewModel statisticsViewModel = new ViewModelProvider(requireActivity()).get(StatisticsViewModel.class);
        // 尝试获取已下载素材的实体信息
        StatisticsViewModel.DownloadEntity entity = statisticsViewModel.getDownload(baseMaterial.getResourceId());
        // 如果实体信息为空，则不进行统计
        if (entity == null) {
            // Without a recorded start entry there is no start time, so no duration can be
            // reported.
            return;
        }

        // 计算下载耗时
        long spendTime = System.currentTimeMillis() - entity.startTime;
        // Milliseconds to seconds, e.g. 2500 ms becomes 2.5.
        double spendTimeDouble = ((double) spendTime) / 1000.0;
        // 报告下载完成的统计数据
        statisticsViewModel.reportDownloadComplete(entity.tab, entity.subTab, entity.categoryName, baseMaterial.getResourceId(),
                baseMaterial.getResourceName(), baseMaterial.getResourceType(), spendTimeDouble);
    }

    /**
     * 当播放开始时调用此方法。
     * 此方法负责显示加载动画，以给用户提供播放过程中的反馈。
     */
    @Override
    public void onPlaybackStarted() {
        // The spinner is shown only when the item has no path; TextUtils.isEmpty treats both null
        // and "" as empty.
        if (TextUtils.isEmpty(selectedItem.getPath())) {
            // Cancels any running animator first so two never drive the spinner at once.
            stopLoading();

            setLoadingVisibility(View.VISIBLE);
            // Counts 0 to 360 every 500 ms and restarts without end, one full turn per half
            // second, until stopLoading cancels it.
            loadingAnimator = ValueAnimator.ofInt(0, 360).setDuration(500);
            loadingAnimator.setRepeatMode(ValueAnimator.RESTART);
            loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            loadingAnimator.addUpdateListener(new MaterialAnimationUpdateListener(this));
            loadingAnimator.start();

            AppLog.infoAll("previewLoading", "start loading");
        }
    }

    /**
     * 停止加载并隐藏加载动画。
     * 此方法用于在播放过程中停止加载并隐藏加载动画。
     */
    public final void stopLoading() {
        // Hidden before the animator is cancelled; the field is nulled so the next start always
        // builds a new animator.
        setLoadingVisibility(View.GONE);

        if (loadingAnimator != null) {
            loadingAnimator.removeAllListeners();
            loadingAnimator.cancel();
        }
        loadingAnimator = null;

        AppLog.infoAll("previewLoading", "stop loading");
    }

    /**
     * 当任何组件中的视图被点击时调用。
     * 此方法为视图中的点击效果提供了通用的处理入口。
     * @param v 被点击的视图
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Captured once so the callback toggles the material that was current when the click
        // happened.
        final BaseMaterial material = baseMaterial;
        switch (v.getId()) {
            case R.id.favorContainer:
                // The favor request is only sent when requireLogin returns true.
                if (UserDataManager.Companion.requireLogin(requireActivity())) {
                    // Runs on the request result: flips the favor state between 1 and 0 from
                    // isFavor, redraws the icon and text, and shows the toast only for a new favor
                    // with a non-null result.
                    FavorRequests.FavorListResultCallback callback = new FavorRequests.FavorListResultCallback() {
                        @Override
                        public void onResult(BaseObjModel<FavorMaterialResult> response) {
                            // 切换收藏状态
                            material.setFavorState(material.isFavor() ? 0 : 1);
                            // 更新收藏UI显示
                            updateFavorState(material.isFavor());

                            // 成功收藏，显示成功收藏toast
                            if (material.getFavorState() == 1 && response.getResult() != null) {
                                FavorSucceedToastDialog dialog = new FavorSucceedToastDialog((AppCompatActivity) requireActivity());
                                dialog.showToast(material.getResourceId(), material.getResourceType(), response.getResult().getName());
                            }

                            // 通知收藏状态同步
                            ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity());
                            FavorSyncViewModel syncViewModel = viewModelProvider.get(FavorSyncViewModel.class);
                            // Broadcasts page id, both positions and the material to listeners of
                            // the activity-scoped FavorSyncViewModel.
                            syncViewModel.notifyListeners(selection.getPageId(), selection.getVerticalPosition(), selection.getHorizontalPosition(), baseMaterial);

                            if (response.getResult() != null) {
                                VideoUtils.saveFavorPackage(requireActivity(), response.getResult());
                            }
                        }
                    };
                    // The same callback object fills two parameter slots; the operation is tagged
                    // with the PREVIEW position.
                    favorManager.reportOperation(material, callback, callback, null, null, null, StatisticsViewModel.OperationPosition.PREVIEW);
                }
                break;

            case R.id.btnSelect:
                // 预览Fragment尚未创建时不处理
                if (previewFragment == null) {
                    // Tracked here because the early return skips the shared tracking call at the
                    // end.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Three cases: an undownloaded, unselected remote material only flags
                // pendingDownload; a selected item is removed and reported; otherwise the item is
                // selected now.
                if (baseMaterial != null && !baseMaterial.isDownload() && !selectedItem.getSelected()) {
                    pendingDownload = true;
                } else if (selectedItem.getSelected()) {
                    selectionViewModel.removeSelection(selection, false);

                    // Local items have no material, so an empty name is reported.
                    String resourceName = baseMaterial != null ? baseMaterial.getResourceName() : "";
                    IAlbumItem albumItem = selection.getSelectedItem();
                    // 记录删除操作的统计数据。
                    ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity());
                    StatisticsViewModel statisticsViewModel = viewModelProvider.get(StatisticsViewModel.class);
                    statisticsViewModel.reportOptionRemove(statisticsViewModel.category, albumItem.getResourceId(), resourceName, albumItem.getResourceType(), StatisticsViewModel.OperationPosition.PREVIEW);
                } else {
                    selectCurrent();
                }
                break;

            // Goes through the activity's back handling, which runs backCallback when it is
            // registered.
            case R.id.backImage:
                // 触发Activity的返回操作
                requireActivity().onBackPressed();
                break;

            default:
                break;
        }

        // Reached by every case except the early return in the select branch, so each click is
        // tracked once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 将当前媒体素材添加到选择集合中。
     * 此方法用于处理用户选择操作。
     */
    public void selectCurrent() {
        // addSelection can reject the pair; the exception message is shown as a toast and nothing
        // is recorded or reported.
        try {
            selectionViewModel.addSelection(collection, selection);
        } catch (MaterialSelectionMismatchException e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }

        String resourceName = baseMaterial != null ? baseMaterial.getResourceName() : "";
        IAlbumItem item = selection.getSelectedItem();
        ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity());
        StatisticsViewModel statisticsViewModel = viewModelProvider.get(StatisticsViewModel.class);
        // LOCAL when there is no material, REMOTE otherwise.
        StatisticsViewModel.ResourcePosition position = baseMaterial == null ? StatisticsViewModel.ResourcePosition.LOCAL : StatisticsViewModel.ResourcePosition.REMOTE;
        // Records the material in the statistics first, then reports the choose operation.
        statisticsViewModel.addMaterial(statisticsViewModel.category, item.getResourceId(), resourceName, position);
        statisticsViewModel.reportOptionChoose(statisticsViewModel.category, item.getResourceId(), resourceName, item.getResourceType(), StatisticsViewModel.OperationPosition.PREVIEW);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = requireActivity();
        // Taken from the activity so the listener list is shared with other fragments of that
        // activity.
        selectionViewModel = new ViewModelProvider(activity).get(MaterialSelectionViewModel.class);
        // Paired with the removal in onDestroyView, which also calls getSelectionListener.
        selectionViewModel.listeners.add(getSelectionListener());

        Bundle bundle = getArguments();
        // Later steps dereference selection, so arguments with a "selection" entry are a
        // precondition.
        if (bundle != null) {
            selection = (Selection) bundle.getSerializable("selection");
            collection = (Selection) bundle.getSerializable("collection");
            baseMaterial = (BaseMaterial) bundle.getSerializable("baseMaterial");
            // Falls back to "list_fragment" when the argument is absent.
            sourceFragment = bundle.getString("source_fragment", "list_fragment");
            disableSelect = getArguments().getBoolean("disableSelect");
            selectedItem = selection.getSelectedItem();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels the spinner before the view goes away.
        stopLoading();

        // Unregisters the same object registered in onViewCreated.
        EventBus.getDefault().unregister(getFragment());
        selectionViewModel.listeners.remove(getSelectionListener());
        downloadController.removeCallback(getDownloadController());

        super.onDestroyView();

        // 创建子Fragment事务
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();

        // 获取要移除的Fragment实例
        Fragment fragment = childFragmentManager.findFragmentByTag(getFragmentTag());

        if (fragment != null) {
            // 使用remove()方法移除Fragment，并立即同步提交。The child manager already counts as stopped
            // here, so the removal is committed allowing state loss.
            transaction.remove(fragment);
            transaction.commitNowAllowingStateLoss();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // Added on every resume; binding it to the view lifecycle owner removes it when the view
        // is destroyed.
        if (backCallback != null) {
            OnBackPressedDispatcher onBackPressedDispatcher = requireActivity().getOnBackPressedDispatcher();
            // 添加回调监听器，在当前生命周期内拦截系统返回操作
            onBackPressedDispatcher.addCallback(getViewLifecycleOwner(), backCallback);
        }

        ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity());
        StatisticsViewModel statisticsViewModel = viewModelProvider.get(StatisticsViewModel.class);
        String resourceName = baseMaterial != null ? baseMaterial.getResourceName() : "";
        IAlbumItem item = selection.getSelectedItem();
        String resourceId = item.getResourceId();
        int resourceType = item.getResourceType();

        // 上报素材浏览事件
        Map<String, Object> map = new LinkedHashMap<>();
        // LinkedHashMap keeps the keys in insertion order for the event.
        map.put("source", statisticsViewModel.source);
        map.put("tab", statisticsViewModel.tab);
        map.put("theme", statisticsViewModel.theme);
        map.put("list", statisticsViewModel.category);
        map.put("code", resourceId);
        // A null name from the material becomes an empty string.
        map.put("option", resourceName != null ? resourceName : "");
        map.put("type", statisticsViewModel.typeName(resourceType));
        map.put("mediaSSID", statisticsViewModel.mediaSSID);
        map.put("packSSID", statisticsViewModel.packSSID);
        TrackerHub.trackValues("Media_View_Click", map);

        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registers the object from getFragment with EventBus; onDestroyView unregisters it.
        EventBus.getDefault().register(getFragment());
        // 判断selectedItem是否为AlbumVideo类，如果是，则使用视频预览Fragment，否则使用图片预览Fragment
        previewFragment = selectedItem instanceof AlbumVideo ? new AlbumIJKPreviewVideoFragment() : new AlbumPreviewImageFragment();

        // The preview child receives the item under the "ITEM" key.
        Bundle bundle = new Bundle();
        bundle.putSerializable("ITEM", selectedItem);
        previewFragment.setArguments(bundle);

        // 通过getChildFragmentManager()获取子Fragment管理器，并开始事务
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();

        // 用previewFragment替换container中的内容
        transaction.replace(R.id.container, previewFragment, getFragmentTag());
        // commitNow runs the replace synchronously, so the child is attached before setupChildren
        // and the callback registration.
        transaction.commitNow();

        setupChildren();

        // From here until onDestroyView the subclass's download callback receives download events.
        downloadController.addCallback(getDownloadController());

        // 判断是否需要下载基础材料
        if (baseMaterial != null && selection != null && baseMaterial.getDownloadState() != IDownloadItem.STATE.DOWNLOADED && baseMaterial.getDownloadState() != IDownloadItem.STATE.DOWNLOADING) {
            // Overwritten by both source branches; with any other source they are not used.
            int pageId = DEFAULT_POSITION;
            int position = DEFAULT_POSITION;
            // 开始下载基础材料
            if ("list_fragment".equals(sourceFragment)) {
                pageId = selection.getVerticalPosition();
                position = selection.getHorizontalPosition();
                // List sources use the zoom filter with the page id; collection sources use the
                // default filter.
                downloadController.startDownload(new ZoomMaterialFilter(baseMaterial, requestId, selection.getPageId()), baseMaterial,
                        pageId, position, DownloadTrigger.PREVIEW);
            } else if ("collection_fragment".equals(sourceFragment)) {
                pageId = selection.getVerticalPosition();
                position = selection.getHorizontalPosition();
                downloadController.startDownload(new DefaultMaterialFilter(baseMaterial, requestId), baseMaterial, pageId, position, DownloadTrigger.PREVIEW);
            }

            BaseMaterial material = baseMaterial;

            ViewModelProvider mediaProvider = new ViewModelProvider(requireActivity());
            StatisticsViewModel statisticsViewModel = mediaProvider.get(StatisticsViewModel.class);
            // The start report uses the same source check, so no report is sent when no download
            // started.
            if ("list_fragment".equals(sourceFragment) || "collection_fragment".equals(sourceFragment)) {
                statisticsViewModel.reportDownloadStart(statisticsViewModel.category, material.getResourceId(), material.getResourceName(), material.getResourceType());
            }
        }

        // Without a material the favor controls are hidden and no favor query runs.
        if (baseMaterial == null) {
            updateEmptyState(false);
        } else {
            updateEmptyState(true);

            // 绑定 PreviewViewModel
            PreviewViewModel viewModel = new ViewModelProvider(this).get(PreviewViewModel.class);
            // 监听收藏状态
            viewModel.favorStatus.observe(getViewLifecycleOwner(), new MaterialFavorObserver(MaterialDetailFragment.this, baseMaterial));
            // 根据资源类型和资源 ID 查询收藏状态
            int resourceType = baseMaterial.getResourceType();
            // The observer is attached before the query so the answer reaches it; this ViewModel
            // is scoped to the fragment, not the activity.
            String resourceId = baseMaterial.getResourceId();
            viewModel.queryFavorStatus(resourceType, resourceId);
        }

        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setPageVisible(boolean isVisible) {
        // Only previews that implement PlayerController react; looping is switched on while the
        // page is visible and off otherwise.
        if (previewFragment instanceof PlayerController) {
            PlayerController playController = (PlayerController) previewFragment;
            playController.setLooping(isVisible);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        /*
         * 参数hidden表示Fragment当前是否隐藏，true表示隐藏，false表示显示。
         */
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Created on attach so it exists before any favor click.
        favorManager = new StatisticsReporter(requireActivity(), this);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        // Playback is stopped on every pause when the preview is a player.
        if (previewFragment instanceof PlayerController) {
            PlayerController playController = (PlayerController) previewFragment;
            playController.stop();
        }
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onPlaybackStopped() {
        // Ending playback also ends the loading spinner.
        stopLoading();
    }

    public abstract void refreshItem();

    public abstract void updateProgress(float percent);

    public abstract MaterialDetailFragment getFragment();

    public abstract String getFragmentTag();

    /**
     * Receives View.VISIBLE or View.GONE from this class.
     */
    public abstract void setLoadingVisibility(int visibility);

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * isFavor 更新显示 收藏 图标
     *
     * @param isFavor 是否已收藏
     */
    public final void updateFavorState(Boolean isFavor) {
        // Picks one of two fixed resource ids for each state; the icon and text ids are chosen the
        // same way.
        int favorIconCurrent = isFavor ? 2131231157 : 2131231132;
        int favorTextCurrent = isFavor ? 2131820934 : 2131820926;
        favorIcon.setBackground(getResources().getDrawable(favorIconCurrent));
        favorText.setText(getResources().getText(favorTextCurrent));
    }

    /**
     * 主要是 收藏 的“初始化”。
     *
     * @param show 是否显示收藏控件
     */
    public final void updateEmptyState(boolean show) {
        // Needs a created view because getView() is dereferenced; onViewCreated calls this after
        // its view exists.
        favorIcon = getView().findViewById(R.id.favorIcon);
        favorText = getView().findViewById(R.id.favorText);
        // Both controls share the same visibility, so they are shown or hidden together.
        favorText.setVisibility(show ? View.VISIBLE : View.GONE);
        favorIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
