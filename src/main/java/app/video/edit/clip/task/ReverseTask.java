/*
 * Reacts to the stages of a clip reverse job and applies the result to the editor. onBind stores
 * the compressed file on the selected clip and sets hasPendingRequest, and onProgress stores the
 * total duration. onStart then builds the reversed clips, optionally rescales them and opens a
 * sync transaction. It either hands mask recognition to the shared executor or calls reverseClips,
 * whose finally block commits that transaction. onDismiss and onCancel only restore touch, show a
 * message and report timing, and onFinish files the path pair in a cache chosen by resolution.
 */
package app.video.edit.clip.task;

import android.app.Activity;
import android.graphics.Matrix;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.track.impl.TrackerHub;
import app.log.AppLog;
import app.util.store.AppContext;
import app.video.op.VideoOp;
import app.video.timeline.build.TimelineBuilder;
import app.video.editor.timeline.TimelineEditor;
import recognize.mask.RecognizeTrack;
import g.p.k.cache.ReverseCache;
import app.stat.event.EventReports;
import app.monitor.lifecycle.StackTimer;
import app.video.edit.action.VideoEditPresenter;
import g.p.k.i.c1.reverse.ReverseCallback;
import app.editor.menu.PopLayerManager;
import app.videocheck.CompressRequest;
import app.sync.SyncController;
import app.core.VideoUtils;
import app.util.StringHelpers;
import com.eltator.library.recognize.seg.project.thing.find.FindSegType;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;
import com.eltator.vanilla.activity.video.op.OpManager;
import com.eltator.vanilla.activity.video.reverse.ReversePop;
import com.eltator.library.base.diskcache.FileLruCache;
import com.eltator.vanilla.cache.UHDReverseCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ReverseTask implements ReverseCallback {

    /**
     * Last value received from onProgress; stays 0 if no progress arrived before the cancel or
     * done report reads it.
     */
    public long totalDuration;
    /**
     * Weak handles to the editor objects, read again in each callback because any of them may have
     * been collected in between.
     */
    public final ReverseRefs refs;

    // set once a compressed file has been bound to the selected clip
    public boolean hasPendingRequest;

    /**
     * Returns with no change if the activity is finishing or any weakly held object other than the
     * timeline was collected; a null timeline only skips re-enabling touch, a null size the rescaling.
     */
    @Override
    public void onStart(@NonNull ReversePop pop) {
        if (!isActivityAlive()) return;
        final var timeline = refs.timelineRef.get();
        final var clip = refs.clipRef.get();
        if (clip == null) return;
        final var presenter = refs.presenterRef.get();
        if (presenter == null) return;
        final var videoOp = refs.videoOpRef.get();
        if (videoOp == null) return;
        final var maskPresenter = refs.maskRef.get();
        if (maskPresenter == null) return;
        final var syncManager = refs.syncRef.get();
        if (syncManager == null) return;
        final var size = refs.sizeRef;

        if (timeline != null) timeline.setLayerTouchable(true);

        // Returns the original, reversed and following clips plus a category map; only the
        // reversed clip is measured, rescaled and passed on below.
        final var result = presenter.buildReverse(clip);
        final var originVideo = result.originVideo;
        var reverseVideo = result.reverseVideo;
        final var nextVideo = result.nextVideo;
        final var categoryMap = result.categoryMap;

        // Runs only after onBind has set the flag; the file size is then read from the reversed
        // clip's compress path.
        if (hasPendingRequest) {
            final var sizeInfo = TimelineBuilder.getVideoSizeOnMain(reverseVideo.getAttachItem().getCompressPath());

            // the reversed file is smaller than the target size
            if (sizeInfo != null && size != null && (sizeInfo[0] < size[0] || sizeInfo[1] < size[1])) {
                // With target {1920, 1080} and file {960, 540} the factors are 2.0 and 2.0; a null
                // measurement or null target size skips this block entirely.
                Matrix reverseMatrix = reverseVideo.getMatrix();
                float[] values2 = new float[9];
                reverseMatrix.getValues(values2);
                // Scaling happens only for a picture-in-picture selection whose reversed clip has
                // an x scale of at most 1; the * 1.0f forces float division, so 1080 / 720 gives
                // 1.5, not 1.
                if (clip instanceof PicInPic && values2[Matrix.MSCALE_X] <= 1.0f) {
                    reverseVideo.getBaseMatrix().preScale(size[0] / (sizeInfo[0] * 1.0f), size[1] / (sizeInfo[1] * 1.0f));
                    reverseVideo.getMatrix().preScale(size[0] / (sizeInfo[0] * 1.0f), size[1] / (sizeInfo[1] * 1.0f));
                }
                // The matrix is pushed whenever the file was smaller, even if the
                // picture-in-picture condition skipped the scaling.
                videoOp.changeClipMatrix(reverseVideo, true);
            }
            // Notify and refresh run whenever a compressed file was bound, whether or not the size
            // check passed.
            presenter.notifyClipChanged();

            videoOp.refresh();
        }
        // Opens the transaction that reverseClips commits in its finally block; on the executor
        // branch it is committed only once reverseClips is reached.
        syncManager.beginTransaction(false);
        // Clips carrying recognition data first abort pending IFRAME and FIRST segmentation jobs,
        // then continue on the shared executor with this task passed along.
        if (reverseVideo instanceof RecognizeTrack) {
            List<FindSegType> abortTasks = new ArrayList<>();
            abortTasks.add(FindSegType.IFRAME);
            abortTasks.add(FindSegType.FIRST);
            maskPresenter.abortTasks(abortTasks);
            AppContext.Holder.INSTANCE.executor.execute(new ReverseMaskRecognizeTask(
                    maskPresenter,
                    originVideo,
                    reverseVideo,
                    categoryMap,
                    presenter,
                    this,
                    nextVideo,
                    pop));
        } else {
            reverseClips(reverseVideo, nextVideo, pop);
        }

        StackTimer.Companion.reportTakeTime(VideoUtils.appContext, StackTimer.Companion.getStartTimeType(), "TICK");
    }

    @Override
    public void onDismiss() {
        AppLog.debug("Reverse", "cancel");
        // The cancel log is written before the liveness check, so it appears even when the
        // activity is gone.
        if (!isActivityAlive()) return;
        final var timeline = refs.timelineRef.get();
        if (timeline != null) timeline.setLayerTouchable(true);
        VideoUtils.showToastRes(VideoUtils.appContext, 2131821354);
        final long duration = totalDuration;
        HashMap<String, String> map = new HashMap<>();
        // Elapsed milliseconds divided by 1000f, so 2500 elapsed is formatted from 2.5.
        String takeTime = EventReports.format.format((System.currentTimeMillis() - EventReports.reverseStart) / 1000f);
        map.put("takeTime", takeTime);
        // Long integer division drops the remainder before formatting, so 7,500,000 becomes 7.
        String durationText = EventReports.format.format(duration / 1000000);
        map.put("duration", durationText);
        TrackerHub.INSTANCE.onEvent("Back_Load_Cancel", map);
        StackTimer.Companion.reportTakeTime(VideoUtils.appContext, StackTimer.Companion.getStartTimeType(), "TICK");
    }

    @Override
    public void onCancel() {
        if (!isActivityAlive()) return;
        final var timeline = refs.timelineRef.get();
        if (timeline != null) timeline.setLayerTouchable(true);
        VideoUtils.showToastRes(VideoUtils.appContext, 2131821355);
        StackTimer.Companion.reportTakeTime(VideoUtils.appContext, StackTimer.Companion.getStartTimeType(), "TICK");
    }

    @Override
    public void onProgress(float progress, long totalDuration) {
        this.totalDuration = totalDuration;
    }

    @Override
    public void onBind(@NonNull ReversePop pop, @NonNull CompressRequest request) {
        if (!isActivityAlive()) return;
        final var clip = refs.clipRef.get();
        if (clip == null) return;
        final String compressPath = request.compressPath;
        final int[] newSize = TimelineBuilder.getVideoSizeOnMain(compressPath);
        // Width and height change only when the size could be read and the file exists, but the
        // compress path below is stored either way.
        if (newSize != null && StringHelpers.fileExists(compressPath)) {
            clip.getAttachItem().setWidth(newSize[0]);
            clip.getAttachItem().setHeight(newSize[1]);
        }
        clip.getAttachItem().setCompressPath(compressPath);
        // Makes the next onStart run its size check and refresh.
        hasPendingRequest = true;
    }

    @Override
    public void onSuccess(String originPath, String reversePath) {
        //NO-OP
    }

    @Override
    public void onFail(@NonNull String originPath, @NonNull String reversePath) {
        //NO-OP
    }

    @Override
    public void onFinish(@NonNull String originPath, @NonNull String reversePath) {
        if (!isActivityAlive()) return;
        final int[] newSize = TimelineBuilder.getVideoSizeOnMain(reversePath);
        if (newSize == null) return;
        // Files larger than 1080p go to the separate high-resolution cache and all others to the
        // regular reverse cache; an unreadable file returned above without caching.
        final boolean uhd = VideoUtils.isLargerThan1080p(newSize[0], newSize[1]);
        FileLruCache cache = uhd ? UHDReverseCache.Companion.getInstance() : ReverseCache.ReverseCacheHolder.INSTANCE;
        cache.touch(originPath, reversePath);
    }

    /**
     * Returns false, with a debug log, when the activity was collected or is finishing or
     * destroyed; the callbacks that touch the editor call it first.
     */
    public final boolean isActivityAlive() {
        final var activity = refs.activityRef.get();
        if (activity == null) {
            AppLog.debug("Reverse", "destroyed");
            return false;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            AppLog.debug("Reverse", "destroyed");
            return false;
        }
        return true;
    }

    public final void reverseClips(Video clip, Video nextVideo, ReversePop pop) {
        final var syncManager = refs.syncRef.get();
        // A missing sync controller returns before the try, so no commit is attempted in that
        // case.
        if (syncManager == null) return;
        // The finally commits the transaction from onStart even when a later check returns early
        // or a call throws.
        try {
            if (!isActivityAlive()) return;
            final TimelineEditor presenter = refs.presenterRef.get();
            if (presenter == null) return;
            final var videoOp = refs.videoOpRef.get();
            if (videoOp == null) return;
            final var opManager = refs.opManagerRef.get();
            if (opManager == null) return;

            // The recognition map reaches the presenter before the reverse calls run.
            if (clip instanceof RecognizeTrack) {
                final var originAreaMap = ((RecognizeTrack) clip).getRecognizedMap();
                presenter.setRecognizedMap(originAreaMap);
            }

            videoOp.reverse(clip, nextVideo);
            opManager.reverse(clip, nextVideo);
            EventReports.Companion.reportBackDone(totalDuration);
            // Dismissal is posted to the main handler rather than run directly.
            AppContext.Holder.INSTANCE.mainHandler.post(new ReversePopDismissTask(pop));
        } finally {
            syncManager.commitTransaction();
        }
    }

    public ReverseTask(
            @NonNull Activity context,
            @NonNull Video selectedClip,
            @Nullable PopLayerManager timelineLayerManager,
            @NonNull TimelineEditor presenter,
            @NonNull VideoOp videoOp,
            @Nullable int[] size,
            @NonNull MaskPresenter maskPresenter,
            @NonNull OpManager opManager,
            @NonNull SyncController syncManager,
            @NonNull VideoEditPresenter instruction
    ) {
        refs = new ReverseRefs(
                context,
                selectedClip,
                timelineLayerManager,
                presenter,
                videoOp,
                size,
                maskPresenter,
                opManager,
                syncManager,
                instruction);
    }

}
