/*
 * Drives the video editor's filter picker. createView builds the views, starts a "FILTER" record
 * on every presenter and loads the category list. A tapped filter then either reuses its unpacked
 * folder under the app's external "filter" directory or is downloaded and unpacked, and is then
 * applied to the current clip. Public fields carry the shared state: selectedFilter and
 * noFilterSelected drive updateState, and updateState calls applyFilterToClips, which logs each
 * clip's filter in appliedFilters and runs apply or remove actions on every presenter. onConfirm
 * commits the record, onCancel rolls back to originalFilters, and onConfirm and onDismiss call
 * release.
 */
package com.eltator.vanilla.activity.video.menu.layer.filter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.base.net.response.BaseListModel;
import com.eltator.library.video.bean.Filter;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.net.utils.RxLive;
import com.eltator.vanilla.net.model.filter.FilterMenuResponse;
import com.eltator.vanilla.activity.video.menu.layer.RecyclerItemMarginDecoration;
import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionInstructionKt;
import com.eltator.vanilla.activity.video.menu.layer.toolview.ToolView;
import com.eltator.vanilla.activity.video.widget.tabview.RecyclerTabLayoutKt;
import com.eltator.vanilla.widget.CenterLayoutManager;
import com.eltator.vanilla.widget.error.NetErrorView;
import com.eltator.vanilla.widget.seekbar.BaseSeekBar;

import app.video.util.VideoUtils;
import app.util.store.MainHandlerHolder;
import app.net.progress.ProgressListener;
import app.timeline.selector.SelectorEventListener;
import app.core.net.ServiceFactory;
import app.net.signing.ResponseListenerInterceptor;
import app.track.impl.TrackerHub;
import app.network.service.MontageApi;
import app.video.edit.action.VideoEditPresenter;
import app.editor.menu.AdjustPreviewMenu;
import app.editor.menu.PopLayerManager;
import app.video.layer.download.ConfirmCancelLayer;
import app.video.filter.layer.FilterCategory;
import app.video.filter.layer.ClearFilterAction;
import app.video.filter.layer.ClearInstructionRunnable;
import app.video.filter.layer.DownloadFailureConsumer;
import app.video.filter.layer.DownloadProgressUpdater;
import app.video.filter.layer.DownloadStartConsumer;
import app.video.filter.layer.DownloadSuccessConsumer;
import app.video.filter.layer.FileDownloadMapper;
import app.video.filter.layer.FilterAllClickListener;
import app.video.filter.layer.FilterListLoadConsumer;
import app.video.filter.layer.FilterListMapper;
import app.video.filter.layer.FilterZipUnpacker;
import app.video.filter.layer.LoadErrorConsumer;
import app.video.filter.layer.ResponseSuccessChecker;
import app.video.filter.layer.ScrollToFilterRunnable;
import app.video.filter.layer.SeekBarListener;
import app.editor.clip.action.EditorActionListener;
import app.editor.clip.action.VideoEditSubtitlePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The layer is also the ProgressListener of its own HTTP client, which is how download byte counts
 * reach onProgress.
 */
public class FilterLayer extends ConfirmCancelLayer implements FilterAdapter.FilterActionListener, ProgressListener {

    public RecyclerTabLayoutKt tabLayout;
    public RecyclerView recyclerView;
    public LinearLayout filterContainer;
    public BaseSeekBar seekBar;
    public ViewPager viewPager;
    public NetErrorView errorView;

    /**
     * Category tabs as last loaded; selectFilter searches this list by category id to set
     * selectedTabIndex, which is -1 when no category matches.
     */
    public List<FilterCategory> tabs;
    public int selectedTabIndex;
    public AppCompatActivity activity;
    public FilterFragmentStatePagerAdapter pagerAdapter;

    /**
     * When false, the next applyFilterToClips call only updates appliedFilters, sets this back to
     * true and skips the presenter actions; selectListener clears it so that restoring a clip's
     * own filter does not apply it again.
     */
    public boolean suppressApply = true;
    /**
     * Prefix of the "channel" value sent with the cancel and tick tracking events, joined to the
     * filter name by "-".
     */
    public String channelPrefix = "";
    /**
     * Main-looper handler created in createView; it carries download progress to the UI thread,
     * and release drops its pending posts.
     */
    public Handler handler;
    /**
     * Holds the list load and every download subscription so that release can stop them all at
     * once.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public File cacheDir;

    /**
     * True while the "none" choice is in effect; updateState and applyFilterToClips keep it in
     * step with whether a filter is applied.
     */
    public boolean noFilterSelected = true;
    @Nullable
    public Filter currentFilter;
    @Nullable
    public Filter selectedFilter;

    @Nullable
    public ToolView toolView;
    // 应用的滤镜 原始滤镜
    public Map<String, Filter> appliedFilters;
    /**
     * Passed to CancelFiltersAction on cancel, and compared with appliedFilters on confirm to tell
     * whether a new filter was picked for a clip.
     */
    public Map<String, Filter> originalFilters;

    /**
     * Filters with a download in flight, keyed by the resource's zip path, so repeated taps start
     * only one request per path.
     */
    public final Map<String, Filter> downloadingFilters = new HashMap<>();
    /**
     * Set when createView found no current clip; onCancel then posts ClearInstructionRunnable.
     */
    public boolean noClipSelected;

    /**
     * Retrofit bound to httpClient and used for filter package downloads; the filter list is
     * fetched through ServiceFactory instead.
     */
    public final Retrofit retrofit;
    /**
     * Layer-owned OkHttp client with 60-second connect and read timeouts and logging level NONE;
     * release shuts down its dispatcher executor.
     */
    public final OkHttpClient httpClient;

    @Keep
    public FilterLayer(String layerId, PopLayerManager manager, VideoEditPresenter publisher, EditorActionListener layerStateListener) {
        super(layerId, manager, publisher, layerStateListener);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60L, TimeUnit.SECONDS);
        builder.connectTimeout(60L, TimeUnit.SECONDS);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(httpLoggingInterceptor);
        // Passes this layer to the interceptor as its ProgressListener, which is what feeds
        // onProgress.
        builder.addInterceptor(new ResponseListenerInterceptor(this));
        this.httpClient = builder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl("https://api.example/");
        retrofitBuilder.client(this.httpClient);
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        this.retrofit = retrofitBuilder.build();
        ((VideoEditSubtitlePresenter) mActivityCtrl).hideHintView();
    }

    /**
     * Uses an unpacked folder only when no filter is selected or this filter is still the selected
     * one, so a download that finishes after the user moved on is ignored. The folder must hold
     * both a ".lic" and a ".videofx" file, and the first of each becomes the resource's lic path
     * and file path. If either is missing, the folder is deleted (when a resource exists) and
     * nothing is applied. On success the zip path is pointed at the folder, the filter is marked
     * selected and applied at its stored progress, and the lists are redrawn.
     */
    public final void handleFilterFile(Filter filter, File filterDir) {
        if (this.selectedFilter == null
                || filter == this.selectedFilter) {
            // fixme 这里为什么判断下载下来的lic文件夹下面有多少文件 两个会不会导致lic和videofx文件无法使用
            List<File> licFiles = FileUtils.findFiles(filterDir, ".lic");

            boolean b = false;
            Filter.Resource resource = filter.getResource();
            if (resource != null
                    && licFiles != null
                    && licFiles.size() > 0) {
                resource.setLicPath(licFiles.get(0).getAbsolutePath());
                List<File> videoFxFiles = FileUtils.findFiles(filterDir, ".videofx");
                if (videoFxFiles != null && videoFxFiles.size() > 0) {
                    resource.setFilePath(videoFxFiles.get(0).getAbsolutePath());
                    b = true;
                }
            }
            // Reached when a file type is missing or the resource is null; deleting the folder
            // makes the next selectFilter miss the cache and download again.
            if (!b) {
                if (resource != null) {
                    FileUtils.deleteRecursively(filterDir);
                }
                return;
            }
            // From here on the zip path names the local folder, not the download source.
            filter.getResource().setZipPath(filterDir.getAbsolutePath());
            filter.setSelect(true);
            updateState(false, filter.getProgress(), true);
            notifyAdapters();
        }
    }

    /**
     * Records the choice per clip, then applies it. With a clip, appliedFilters gets a clone under
     * the clip id, or null for "none". With no clip, every entry already in the map is overwritten
     * with the same uncloned filter. Each presenter in the instruction list then gets a synced
     * remove or apply action on its own clip with that id, or on the given clip if it finds none.
     */
    public void applyFilterToClips(Clip clip, Filter filter, boolean record) {
        Map<String, Filter> appliedFilters = this.appliedFilters;
        if (clip != null) {
            appliedFilters.put(clip.getId(), filter == null ? null : filter.clone());
        } else {
            // fixme 理论不该出现没有选中Clip的情况
            for (Map.Entry<String, Filter> entry : appliedFilters.entrySet()) {
                entry.setValue(filter);
            }
        }
        // One-shot skip set up by selectListener: the map is updated but no action runs, and the
        // flag is reset so the next call applies normally.
        if (!this.suppressApply) {
            this.suppressApply = true;
            return;
        }
        if (filter == null) {
            this.noFilterSelected = true;
            VideoEditPresenter instruction = getInstruction();
            for (VideoEditPresenter impl : (Iterable<VideoEditPresenter>) instruction.asList()) {
                // A null id is passed when no clip was given; a presenter that finds nothing falls
                // back to the given clip itself.
                Clip target = impl.findClip(clip == null ? null : clip.getId());
                if (target == null) {
                    target = clip;
                }
                impl.syncController.runSynced(new RemoveFilterAction(target, impl, record));
            }
        } else {
            VideoEditPresenter instruction = getInstruction();
            for (VideoEditPresenter impl : (Iterable<VideoEditPresenter>) instruction.asList()) {
                Clip target = impl.findClip(clip == null ? null : clip.getId());
                if (target == null) {
                    target = clip;
                }
                impl.syncController.runSynced(new ApplyFilterAction(target, impl, filter, record));
            }
            this.noFilterSelected = false;
        }
    }

    /**
     * Shows the placeholder row, then fetches the category list on the io scheduler.
     * ResponseSuccessChecker validates it and FilterListMapper converts it. The result or the
     * error reaches the consumers on the main thread, and the subscription is kept in disposables.
     */
    public final void loadFilters() {
        setLoading(true);
        Observable<BaseListModel<FilterMenuResponse>> filters = ServiceFactory.apiFactory.create(MontageApi.class).getFilters();
        final ResponseSuccessChecker checker = ResponseSuccessChecker.INSTANCE;
        this.disposables.add(filters.doOnNext(checker).map(new FilterListMapper(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FilterListLoadConsumer(this), new LoadErrorConsumer(this), Functions.EMPTY_ACTION, Functions.emptyConsumer()));
    }

    /**
     * The "no filter" header of a category list was chosen: as the "none" row, the previous filter
     * is released and the clip's filter removed (intensity 0).
     */
    @Override
    public void onHeaderSelectChanged(boolean selected) {
        resetPreviousFilter();
        updateState(selected, 0f, true);
    }

    /**
     * Handles a tap on a filter. A different filter first resets the previous one, while the same
     * filter only re-enables the tool view. The filter becomes both current and selected, and its
     * category's tab index is stored. A folder named by getFilterKey in cacheDir is used directly
     * if it exists; otherwise a download by zip path starts, unless one is already running for
     * that path. Professional filters also send Pro_Option_Click, and every tap is noted for
     * tracking.
     */
    @Override
    public void selectFilter(Filter filter, int position) {
        int indexOf;
        if (this.currentFilter != filter) {
            resetPreviousFilter();
        } else {
            ToolView toolView2 = this.toolView;
            if (toolView2 != null) {
                toolView2.setEnabled(true);
            }
        }
        this.currentFilter = filter;
        this.selectedFilter = this.currentFilter;
        // Linear search by category id; tabs must already be loaded here, and with no match
        // selectedTabIndex becomes -1.
        Iterator<FilterCategory> it = this.tabs.iterator();
        while (true) {
            if (!it.hasNext()) {
                indexOf = -1;
                break;
            }
            FilterCategory next = it.next();
            if (next.categoryId == this.currentFilter.getCategoryId()) {
                indexOf = this.tabs.indexOf(next);
                break;
            }
        }
        this.selectedTabIndex = indexOf;
        // Cache folder name; for example, a filter with an empty resource id and id 42 maps to
        // cacheDir/42.
        File file = new File(this.cacheDir, getFilterKey(filter));
        if (file.exists() && file.isDirectory()) {
            handleFilterFile(filter, file);
        } else {
            String zipPath = filter.getResource().getZipPath();
            if (this.downloadingFilters.get(zipPath) == null) {
                this.downloadingFilters.put(zipPath, filter);
                // Marks the download as started, saves the body to a file and unpacks it, all on
                // io. Results come back on the main thread, and the stream is bound to the
                // context's lifecycle, so getContext must be a LifecycleOwner here.
                this.disposables.add(this.retrofit.create(MontageApi.class).downloadFile(zipPath).doOnSubscribe(new DownloadStartConsumer(this, filter)).map(new FileDownloadMapper(this, zipPath)).map(new FilterZipUnpacker(this, filter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(RxLive.create2((LifecycleOwner) this.getContext())).subscribe(new DownloadSuccessConsumer(this, filter, zipPath), new DownloadFailureConsumer(this, filter, zipPath), Functions.EMPTY_ACTION, Functions.emptyConsumer()));
            }
        }
        Integer professionConfig = filter.getProfessionConfig();
        // Only a config value of exactly 1 counts; null or any other value skips the event.
        boolean isProfessional = professionConfig != null && 1 == professionConfig;
        if (isProfessional) {
            String name = defaultFilterName;
            // With no matching tab (index -1), the "tab" value is empty.
            String tab = this.selectedTabIndex >= 0 ? this.tabs.get(this.selectedTabIndex).categoryName : "";
            String option = filter.getName();
            String code = "" + filter.getId();
            Map<String, String> map = new HashMap<>();
            map.put("name", name);
            map.put("tab", tab);
            map.put("option", option);
            map.put("code", code);
            TrackerHub.instance.trackValues("Pro_Option_Click", map);
        }
        noteOptionByTarget(filter.getName(), true);
        noteCode(filter.getId() + "", true);
    }

    /**
     * Replays a clip's filter onto freshly shown category lists, and does nothing without a video
     * or with an empty list. With a filter, the first list entry with the same id takes over its
     * resource, download and progress state; the pager scrolls to that entry and selectFilter runs
     * on it. If no entry matches, nothing changes. Without a filter, the pager scrolls to the
     * start and the "none" state is shown.
     */
    public final void restoreSelection(List<FilterCategory> list, Video video, Filter filter) {
        if (video == null
                || list == null
                || list.size() == 0) {
            return;
        }
        if (filter != null) {
            for (int tabIndex = 0; tabIndex < list.size(); tabIndex++) {
                List<Filter> list2 = list.get(tabIndex).filters;
                for (int idx = 0; idx < list2.size(); idx++) {
                    Filter filterVal = list2.get(idx);
                    if (filter.getId() == filterVal.getId()) {
                        filterVal.setId(filter.getId());
                        filterVal.setResourceId(filter.getResourceId());
                        filterVal.setDownloadState(filter.getDownloadState());
                        filterVal.setSelect(filter.isSelect());
                        filterVal.setResource(filter.getResource());
                        filterVal.setDownloadProgress(filter.getDownloadProgress());
                        filterVal.setProgress(filter.getProgress());
                        filterVal.setName(filter.getName());
                        filterVal.setIconUrl(filter.getIconUrl());

                        viewPager.post(new ScrollToFilterRunnable(this, tabIndex, idx));
                        // Goes through the normal tap path, so a cached folder is applied again;
                        // because suppressApply was cleared, applyFilterToClips skips its actions
                        // once.
                        selectFilter(filterVal, idx);
                        return;
                    }
                }
            }
            return;
        }
        viewPager.post(new ScrollToFilterRunnable(this, 0, 0));

        // record is false, so showing "none" for a clip without a filter is not logged as an edit.
        updateState(true, 0, false);
        notifyAdapters();
    }

    /**
     * Stops all work the layer owns: pending progress posts, the list and download subscriptions,
     * preview looping, the timeline listener and the download map. It also shuts down the HTTP
     * client's executor. Called from both onConfirm and onDismiss.
     */
    public final void release() {
        Handler handler2 = this.handler;
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
        // A disposed CompositeDisposable disposes anything added later, so no new load or download
        // runs after this.
        this.disposables.dispose();
        getInstruction().setLooping(false);
        getInstruction().removeSelectorListener(this.selectListener);
        this.downloadingFilters.clear();
        this.httpClient.dispatcher().executorService().shutdown();
    }

    /**
     * Keeps the controls in step with a choice. For example, updateState(false, 80, true) shows
     * 80, enables the bar and applies selectedFilter at 80. updateState(true, 80, true) shows 0,
     * disables the bar, dims the container to 0.4, stores 80 on selectedFilter and removes the
     * clip's filter. record is passed through to the apply or remove action.
     */
    public void updateState(boolean filterEmpty, float progress, boolean record) {
        this.noFilterSelected = filterEmpty;
        this.pagerAdapter.updateHeaderSelected(filterEmpty);
        // 若无滤镜被选中 则置zero
        float displayProgress = filterEmpty ? 0 : progress;
        // noFilterSelected was just set to filterEmpty, so this is true exactly when filterEmpty
        // is true.
        boolean b = displayProgress == 0 && this.noFilterSelected;
        this.seekBar.setEnabled(!b);
        this.filterContainer.setAlpha(b ? 0.4f : 1);
        // none是否选中决定三方控件
        if (this.noFilterSelected) {
            this.seekBar.setOnAndTabColorRes(2131099983);
        } else {
            this.seekBar.setOnAndTabColorRes(2131099749);
        }
        // 更新进度三方控件和其余组件记录或增删
        this.seekBar.setDisplayValue(displayProgress, false);
        if (this.selectedFilter != null) {
            // Stores the raw progress argument, not displayProgress, so with filterEmpty the
            // filter still receives the given value.
            this.selectedFilter.setProgress(progress);
        }
        applyFilterToClips(getInstruction().getCurrentClip(), b ? null : this.selectedFilter, record);
        ToolView tooView = this.toolView;
        if (tooView != null) {
            tooView.setEnabled(true);
        }
    }

    // 更新分页的缩略图列表
    public final void notifyAdapters() {
        // Fragments not yet created, or without an adapter, are skipped.
        for (FilterFragment filterFragment : this.pagerAdapter.fragments) {
            if (filterFragment != null && filterFragment.adapter != null) {
                filterFragment.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the layer: a placeholder row for loading, a disabled and dimmed seek bar, a "FILTER"
     * record on every presenter, the per-clip maps, the main handler and the cache folder.
     * Playback is stopped. If the current clip is not a video and no current video exists, the
     * error view is shown and loading is skipped. Otherwise the list load starts, preview looping
     * is turned on and timeline selections are listened to.
     */
    @Override
    public View createView(AppCompatActivity activity) {
        View contentView = LayoutInflater.from(activity).inflate(2131493158, mLayerRootView, false);
        this.activity = activity;
        viewPager = contentView.findViewById(2131297812);
        tabLayout = contentView.findViewById(2131297422);
        errorView = contentView.findViewById(2131297666);
        filterContainer = contentView.findViewById(2131297269);
        errorView.setOnRetry(new ClearFilterAction(this));

        recyclerView = contentView.findViewById(2131297192);
        recyclerView.setLayoutManager(new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new RecyclerItemMarginDecoration(contentView.getContext()));
        FilterAdapter adapter = new FilterAdapter(null, true);
        List<Filter> filterList = new ArrayList<>();
        // Five blank Filter items stand in for the row until the real list arrives.
        for (int i = 0; i < 5; i++) {
            filterList.add(new Filter());
        }
        adapter.filters.clear();
        adapter.filters.addAll(filterList);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);

        seekBar = contentView.findViewById(2131296338);
        seekBar.setEnabled(false);
        filterContainer.setAlpha(0.4f);
        seekBar.setTextSize(10);
        seekBar.addOnSeekValueChangedListener(new SeekBarListener(this));

        VideoEditPresenter instruction = getInstruction();
        for (VideoEditPresenter impl : (Iterable<VideoEditPresenter>) instruction.asList()) {
            // Paired with commitRecord in onConfirm; onCancel instead steps each presenter back
            // with opManager.prev.
            VideoUtils.beginRecord(impl, "FILTER");
        }

        // Created here, not in the constructor, so both maps stay null until createView runs.
        this.appliedFilters = new HashMap();
        this.originalFilters = new HashMap();

        this.handler = new Handler(Looper.getMainLooper());
        // Unpacked filter folders live under the app's external files directory, named by
        // getFilterKey.
        this.cacheDir = new File(getContext().getExternalFilesDir(null), "filter");
        getInstruction().stopPlayback();

        Clip currentClip = getInstruction().getCurrentClip();
        if (currentClip == null) {
            this.noClipSelected = true;
        }
        // 选中的不是视频片段时 改用当前视频
        if (!(currentClip instanceof Video)) {
            // A selected clip that is not a video falls back to the current video.
            currentClip = getInstruction().getCurrentVideo();
            if (currentClip == null) {
                this.activity.getString(2131821529);
                showError();
                return contentView;
            }
        }

        // 非视频或视频无滤镜时 视为未选中滤镜
        this.noFilterSelected = !(currentClip instanceof Video)
                || ((Video) currentClip).getFilter() == null;
        loadFilters();

        getInstruction().setLooping(true);
        getInstruction().addSelectorListener(this.selectListener);
        return contentView;
    }

    /**
     * Reverts the session when a clip is current. It sends Filter_Cancel with the selected
     * filter's name, or a fixed string when none is selected. Then, on every presenter, it
     * refreshes the filter track, restores originalFilters in a synced action and steps the
     * operation history back once. If createView found no clip, the instruction is cleared
     * afterwards through the main handler.
     */
    @Override
    public void onCancel() {
        if (getInstruction().getCurrentClip() == null) {
            return;
        }
        Map<String, String> args;
        if (this.selectedFilter != null) {
            String channel = this.channelPrefix + "-" + this.selectedFilter.getName();
            args = new HashMap<>();
            args.put("channel", channel);
        } else {
            String channel = this.channelPrefix + "-" + getContext().getResources().getString(2131821204);
            args = new HashMap<>();
            args.put("channel", channel);
        }
        TrackerHub.instance.trackValues("Filter_Cancel", args);
        VideoEditPresenter instruction = getInstruction();
        for (VideoEditPresenter impl : (Iterable<VideoEditPresenter>) instruction.asList()) {
            CaptionInstructionKt.refreshFilterTrack(impl);
            impl.syncController.runSynced(new CancelFiltersAction(this.originalFilters, impl));
            impl.opManager.prev(true);
        }
        if (this.noClipSelected) {
            MainHandlerHolder.INSTANCE.mainHandler.post(new ClearInstructionRunnable(this));
        }
    }

    /**
     * Keeps the choice, and release runs first even when no clip is current. The first non-null
     * entry of appliedFilters sets the professional resource state, and every nested presenter
     * commits its "FILTER" record. One Filter_Tick is sent for the first clip whose filter is new
     * or differs in id from its original; HashMap order is unspecified, so which entry comes first
     * is not fixed.
     */
    @Override
    public void onConfirm() {
        release();
        if (getInstruction().getCurrentClip() == null) {
            return;
        }
        for (Map.Entry<String, Filter> entry : this.appliedFilters.entrySet()) {
            if (entry.getValue() != null) {
                ((VideoEditSubtitlePresenter) mActivityCtrl).getProfessionalViewModel().setResPro(entry.getValue().getResourceId(),
                        entry.getValue().getProfessionConfig());
                break;
            }
        }

        VideoEditPresenter instruction = getInstruction();
        for (VideoEditPresenter impl : (Iterable<VideoEditPresenter>) instruction.asList()) {
            for (VideoEditPresenter subImpl : (Iterable<VideoEditPresenter>) impl.asList()) {
                VideoUtils.commitRecord(subImpl, "FILTER");
            }
        }

        for (Map.Entry<String, Filter> entry : this.appliedFilters.entrySet()) {
            Filter value = entry.getValue();
            Filter filterCache = this.originalFilters.get(entry.getKey());
            // For example, original id 3 replaced by id 5 counts, id 3 kept does not, and a
            // cleared (null) filter never counts.
            boolean b = value != null
                    && (filterCache == null || value.getId() != filterCache.getId());
            if (b) {
                String from = this.channelPrefix + "-" + value.getName();
                Map<String, String> map = new HashMap<>();
                map.put("channel", from);
                TrackerHub.instance.trackValues("Filter_Tick", map);
                break;
            }
        }
    }

    /**
     * Cache key: the resource id when it is non-empty, otherwise the numeric id as text.
     */
    public static String getFilterKey(Filter filter) {
        return !TextUtils.isEmpty(filter.getResourceId()) ? filter.getResourceId() : new StringBuilder("").append(filter.getId()).toString();
    }

    /**
     * Switches between the placeholder row and the pager; in both states the error view is hidden
     * and the seek bar is disabled and dimmed until a filter is applied.
     */
    public final void setLoading(boolean loading) {
        viewPager.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        errorView.setVisibility(View.INVISIBLE);
        seekBar.setOnAndTabColor(2131099983);
        filterContainer.setVisibility(View.VISIBLE);
        seekBar.setEnabled(false);
        filterContainer.setAlpha(0.4f);
        recyclerView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Deselects the last tapped filter and resets its intensity to 100, so it starts at full
     * strength next time.
     */
    public final void resetPreviousFilter() {
        if (this.currentFilter != null) {
            this.currentFilter.setSelect(false);
            this.currentFilter.setProgress(100);
        }
        ToolView toolView2 = this.toolView;
        if (toolView2 != null) {
            toolView2.setEnabled(true);
        }
    }

    /**
     * Leaves only the error view visible; its retry runs ClearFilterAction.
     */
    public final void showError() {
        viewPager.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
        filterContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void calculateHeight(AppCompatActivity activity, FrameLayout.LayoutParams params) {
        super.calculateHeight(activity, params);
    }

    @Override
    public boolean canOutsideClose() {
        // Tapping outside does not close this layer.
        return false;
    }

    @Nullable
    @Override
    public List<Class<?>> canSelectClipClasses() {
        // Only video clips can be chosen on the timeline while this layer is open, which the cast
        // in selectListener depends on.
        List<Class<?>> classes = new ArrayList<>();
        classes.add(Video.class);
        return classes;
    }

    /**
     * No tool button is offered when mLayer is an AdjustPreviewMenu. Otherwise the button runs
     * FilterAllClickListener and is kept in toolView, which other steps re-enable.
     */
    @Override
    public View createRightToolsView() {
        if (mLayer instanceof AdjustPreviewMenu) {
            return null;
        }
        toolView = new ToolView(getContext(), 2131231318, 2131820618);
        toolView.setOnClickListener(new FilterAllClickListener(this));
        return toolView;
    }

    @Override
    public String getDesc(AppCompatActivity activity) {
        return activity.getString(2131820945);
    }

    @Override
    public boolean needSelectedClip() {
        return true;
    }

    /**
     * Undoes the setup: detaches the pager adapter, shows the hint view hidden in the constructor,
     * refreshes the filter track, dismisses the tab strip and releases resources.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        viewPager.setAdapter(null);
        ((VideoEditSubtitlePresenter) mActivityCtrl).showHintView();
        CaptionInstructionKt.refreshFilterTrack(getInstruction());
        tabLayout.onDismiss();
        release();
    }

    @Override
    public void onProgress(String url, @Nullable Object requestTag, long currentLength, long totalLength, boolean done) {
        // Progress can arrive off the main thread, so the byte counts and done flag are posted to
        // the main-looper handler.
        this.handler.post(new DownloadProgressUpdater(this, url, done, currentLength, totalLength));
    }

    @Override
    public boolean unCoverTimelineView() {
        return true;
    }

    /**
     * Reacts to a timeline clip change: clears the old selection flag, takes the new video's own
     * filter as selectedFilter and replays it through restoreSelection. suppressApply is cleared
     * first, so the replay records the filter without running an apply action again.
     */
    public SelectorEventListener selectListener = new SelectorEventListener() {
        @Override
        public void onSelectItem(Clip clip) {
            if (clip == null) {
                return;
            }
            if (selectedFilter != null) {
                selectedFilter.setSelect(false);
            }
            // The cast holds because canSelectClipClasses allows only Video.
            Video video = (Video) clip;
            selectedFilter = video.getFilter();
            noFilterSelected = selectedFilter == null;
            suppressApply = false;
            restoreSelection(tabs, video, selectedFilter);
        }
    };

    /**
     * Read once from the app context when the class loads, and sent as "name" with
     * Pro_Option_Click.
     */
    public static final String defaultFilterName = VideoUtils.appContext.getString(2131820944);

}
