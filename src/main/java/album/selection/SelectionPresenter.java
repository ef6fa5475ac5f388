/*
 * Turns the album selection into import results and leaves the picker. ImportCallback receives the
 * compression outcome and forwards it to onMaterialsLoaded. That method pairs each selected item
 * with its compressed path, if any, and reports the import time. finishWithResults then either
 * returns the results to the caller or opens an editor, clears the selection and usually finishes
 * the activity. Two helper methods report the frame rate and GOP length of imported videos.
 */
package album.selection;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.album.listener.MaterialListCallback;
import app.album.material.fetch.SelectionCallback;
import app.album.selection.SelectionBoxController;
import app.log.AppLog;
import app.log.DebugLog;
import app.stat.event.ChannelFilter;
import app.stat.event.EventReports;
import app.stat.event.TimeStats;
import app.track.impl.TrackerHub;
import app.video.effect.HardwareTierDetector;
import app.video.timeline.build.TimelineBuilder;
import app.videocheck.CompressRequest;
import app.videocheck.VideoCheckPop;

import com.eltator.vanilla.activity.album.MaterialWarehouseActivity;
import com.eltator.vanilla.activity.album.bean.Selection;
import com.eltator.vanilla.activity.album.bean.album.AlbumResult;
import com.eltator.vanilla.activity.album.viewmodel.MaterialSelectionViewModel;
import com.eltator.vanilla.activity.album.viewmodel.StatisticsViewModel;
import com.eltator.vanilla.activity.ralmevel.RalmeVelActivity;
import com.eltator.vanilla.activity.video.VideoEditActivity;
import com.eltator.vanilla.base.activity.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SelectionPresenter implements MaterialListCallback, SelectionCallback {
    /**
     * The source of selected items; it is cleared after each finish.
     */
    public MaterialSelectionViewModel viewModel;
    public final AppCompatActivity lifecycleOwner;
    public final MaterialWarehouseActivity.PURPOSE_ENUM purpose;
    public final boolean returnToCaller;
    public final boolean singleSelect;
    public final SelectionBoxController selectionController;
    public VideoCheckPop responseListener;
    /**
     * When no request code is given, this flag together with purpose chooses between the video
     * editor and the RalmeVel launcher.
     */
    public boolean fromHomeSource;

    public SelectionPresenter(MaterialSelectionViewModel viewModel,
                               AppCompatActivity lifecycleOwner,
                               MaterialWarehouseActivity.PURPOSE_ENUM purpose,
                               boolean returnToCaller,
                               boolean singleSelect,
                               SelectionBoxController selectionController) {
        this.viewModel = viewModel;
        this.lifecycleOwner = lifecycleOwner;
        this.purpose = purpose;
        this.returnToCaller = returnToCaller;
        this.singleSelect = singleSelect;
        this.selectionController = selectionController;

        new HardwareTierDetector().getPerformanceTier();
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onItemPreview(Selection selection) {
    }

    @Override
    public void onItemToggled(Selection selection, int position, boolean selected) {
        selectionController.removeSelection(position, selected);
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onMaterialsLoaded(List<? extends CompressRequest> responses, Integer requestCode) {

        DebugLog.trace("Statistics");

        // Maps each original path to its compressed path, only for responses that have one. A
        // later response with the same path overwrites an earlier one.
        var pathMap = new HashMap<String, String>();

        for (var response : responses) {
            if (response.compressPath != null) {
                var path = response.path;
                pathMap.put(path, response.compressPath);
            }
        }

        var list = new ArrayList<AlbumResult>();
        var selectedItems = viewModel.getSelectedItems();

        // Without a selection, nothing is reported or finished.
        if (selectedItems == null) {
            return;
        }

        for (var albumItem : selectedItems) {
            albumItem = albumItem.cloneItem();
            // An item with no compressed entry gets a null compressed path. For example, /a.mp4
            // compressed to /c.mp4 yields AlbumResult(item, "/c.mp4").
            list.add(new AlbumResult(albumItem, pathMap.get(albumItem.getPath())));
        }

        // An empty selection also exits before reporting, so finishWithResults always receives at
        // least one result from here.
        if (list.size() == 0) {
            return;
        }

        var vmProvider = new ViewModelProvider(lifecycleOwner);
        var statisticsViewModel = vmProvider.get(StatisticsViewModel.class);
        long currentTimeMillis = System.currentTimeMillis();
        Long pendingTime = statisticsViewModel.pendingTime;
        // Elapsed seconds since pendingTime. For example, pending 10000 ms and now 12500 ms give
        // 2.5. A null pendingTime counts as 0.
        statisticsViewModel.reportImportDone(StatisticsViewModel.ExitActivityReason.IMPORT,
                (double) (currentTimeMillis - (pendingTime == null ? 0L : pendingTime)) / 1000);

        finishWithResults(list, requestCode);
    }

    public final void finishWithResults(List<? extends AlbumResult> resultList, Integer requestCode) {
        ChannelFilter channelFilter = ChannelFilter.instance;
        System.currentTimeMillis();
        TimeStats timeStats = TimeStats.instance;
        // The import's duration (now minus startTime), read by the import-done reports.
        TimeStats.mImportDuration = System.currentTimeMillis() - TimeStats.startTime;

        FragmentActivity activity = lifecycleOwner;
        // Resolves the host activity. A null owner leaves activity null, which skips every
        // setResult, launch and finish below.
        if (!(activity instanceof Activity)) {
            if ((Object) activity instanceof Fragment) {
                var fragment = (Fragment) (Object) activity;
                activity = fragment.requireActivity();
            } else activity = null;
        }

        if (returnToCaller) {
            Intent intent = new Intent();
            // Single-select returns only the first result; otherwise the whole list is sent as an
            // ArrayList.
            intent.putExtra("ALBUM_RESULT",
                    singleSelect ? (Serializable) resultList.get(0) : (Serializable) (ArrayList) resultList);

            if (activity != null) {
                // -1 is Activity.RESULT_OK.
                activity.setResult(-1, intent);
            }
        } else {
            ChannelFilter.logVideoAddResource("AddNew");

            if (activity != null) {
                // A request code takes priority and opens VideoEditActivity for a result with that
                // code.
                if (requestCode != null) {
                    int code = requestCode;
                    boolean launchFlag = VideoEditActivity.launchFlag;
                    Intent intent = new Intent(activity, VideoEditActivity.class);
                    intent.putExtra("ALBUMS", (Serializable) resultList);
                    activity.startActivityForResult(intent, code);
                } else if (!fromHomeSource && purpose != MaterialWarehouseActivity.PURPOSE_ENUM.FAST_CLIP) {
                    VideoEditActivity.start(activity, (List) resultList);
                } else {
                    // This cast throws if the host is not a BaseActivity.
                    var baseActivity = (BaseActivity) activity;
                    RalmeVelActivity.ActivityLauncher.start(baseActivity, resultList, purpose);
                }
            }
        }

        var viewModel = this.viewModel;
        if (viewModel != null) {
            // The selection is cleared and the response listener dropped on every route, including
            // when the activity stays open.
            viewModel.clearSelections();
        }
        responseListener = null;

        // For HOME_MATERIAL the activity is kept open after the results are delivered.
        if (purpose == MaterialWarehouseActivity.PURPOSE_ENUM.HOME_MATERIAL) {
            return;
        }

        if (activity != null) {
            activity.finish();
        }

    }

    @Override
    public void onItemSelected(Selection selection) {
    }

    @Override
    public void onItemDeselected(Selection selection) {
        selectionController.addSelection(selection);
    }

    @Override
    public void onItemRemoved(Selection selection) {
    }

    /**
     * Response listener that runs the end callback and then dispatches the results to the presenter.
     */
    public static final class ImportCallback implements VideoCheckPop.CheckCallback {
        /**
         * The presenter is held weakly, so a collected presenter simply receives no results.
         */
        public final WeakReference<MaterialListCallback> presenterRef;
        public final WeakReference<Function0<Unit>> endRef;
        /**
         * This strong reference keeps the end action alive, so endRef resolves for as long as this
         * callback exists.
         */
        public final Function0<Unit> onEnd;
        public final Integer requestCode;

        public ImportCallback(MaterialListCallback iMaterialPresenter,
                              Integer requestCode,
                              Function0<Unit> end) {
            this.requestCode = requestCode;
            this.onEnd = end;
            this.presenterRef = new WeakReference<>(iMaterialPresenter);
            this.endRef = new WeakReference<>(end);
        }

        @Override
        public void onResult(List<CompressRequest> responses) {
            // The end action runs before results are dispatched, and on failure it is the only
            // thing that runs.
            var end = endRef.get();
            if (end != null) {
                end.invoke();
            }

            MaterialListCallback presenter = presenterRef.get();
            if (presenter != null) {
                presenter.onMaterialsLoaded(responses, requestCode);
            }
        }

        @Override
        public void onFailed() {
            var action = endRef.get();
            if (action != null) {
                action.invoke();
            }
        }
    }

    /**
     * Reports the frame rate and maximum frame rate of each video response, truncated to int.
     * Non-video entries and entries with empty paths are skipped.
     */
    public final void reportVideoFps(List<? extends CompressRequest> responses) {
        try {
            for (CompressRequest response : responses) {
                //获取数据
                String path = response.path;
                boolean isVideo = response.isVideo;
                if (TextUtils.isEmpty(path) || !isVideo) {
                    continue;
                }
                AppLog.infoAll("reportVideoFps", "path = " + path);
                //获取视频帧率
                EventReports.Companion companion = EventReports.Companion;
                int fps = (int) TimelineBuilder.getVideoFrameRate(path);
                int maxFps = (int) TimelineBuilder.getVideoMaxFrameRate(path);
                EventReports.Companion.reportVideoFps(fps, maxFps);
            }
        } catch (Exception e) {
            AppLog.error("reportVideoFps", e.toString());
        }
    }

    /**
     * GOP 数据上报
     */
    public final void reportVideoGopLength(List<? extends CompressRequest> responses) {
        try {
            for (CompressRequest response : responses) {
                //获取数据
                String path = response.path;
                boolean isVideo = response.isVideo;
                if (TextUtils.isEmpty(path) || !isVideo) {
                    continue;
                }
                //获取视频GOP长度
                int gopLength = TimelineBuilder.getKeyframeInterval(path);
                AppLog.infoAll("reportVideoGopLength", "path = " + path + "、gopLength = " + gopLength);
                EventReports.Companion companion = EventReports.Companion;
                HashMap<String, Object> channelMap = new HashMap<>();
                channelMap.put("channel", "VideoImport");
                channelMap.put("videoGopLength", gopLength);
                TrackerHub.trackValues("Import_Video_Gop", channelMap);
            }
        } catch (Exception e) {
            AppLog.error("reportVideoGopLength", e.toString());
        }
    }
}
