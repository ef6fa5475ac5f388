/*
 * Handles the compile events for exporting one track. On success or failure it removes the
 * timeline and drops the track from the pending list shared with the helper. It then reports that
 * file's result, fires onAllFinished once the list is empty, and hands the list back to
 * exportTimeline for the next export. Progress is stored per track in the helper's progressMap and
 * reported as the mean over all entries. sizeMap is only passed through to exportTimeline.
 */
package app.template.mkn;

import android.media.MediaScannerConnection;


import app.core.VideoUtils;

import app.log.AppLog;

import app.template.mkn.VideoExporter.ExportCallback;

import app.util.StringHelpers;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsStreamingContext.CompileCallback;
import com.meicam.sdk.NvsTimeline;
import com.eltator.vanilla.template.business.model.GrayScaleVideoExportResult;
import com.eltator.vanilla.template.util.GrayScaleVideoExportHelper;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import recognize.mask.RecognizeTrack;
import kotlin.collections.CollectionsKt;

public final class ExportCompileCallback implements CompileCallback {
    public final GrayScaleVideoExportHelper exportHelper;
    public final ExportCallback callback;
    public final RecognizeTrack exportTask;
    public final File outputFile;
    /**
     * Shared and mutable: each callback removes its own track, and the list then goes back to the
     * helper, so callbacks for one batch all see the same list.
     */
    public final List<RecognizeTrack> pendingTasks;
    public final String sourcePath;
    public final NvsStreamingContext streamingContext;
    public final HashMap<RecognizeTrack, Integer> sizeMap;

    public ExportCompileCallback(GrayScaleVideoExportHelper grayScaleVideoExportHelper, RecognizeTrack recognizeTrack, ExportCallback exportCallback, NvsStreamingContext nvsStreamingContext, List<RecognizeTrack> list, File file, String path, HashMap<RecognizeTrack, Integer> sizes) {
        this.exportHelper = grayScaleVideoExportHelper;
        this.exportTask = recognizeTrack;
        this.callback = exportCallback;
        this.streamingContext = nvsStreamingContext;
        this.pendingTasks = list;
        this.outputFile = file;
        this.sourcePath = path;
        this.sizeMap = sizes;
    }

    @Override
    public void onCompileFinished(NvsTimeline nvsTimeline) {
        this.streamingContext.removeTimeline(nvsTimeline);
        this.pendingTasks.remove(this.exportTask);
        // Asks the media scanner to index the finished file; no completion listener is given.
        MediaScannerConnection.scanFile(VideoUtils.appContext, new String[]{this.outputFile.getAbsolutePath()}, null, null);
        // Read after the removal, so the callback for the last track sees true; onSuccess for this
        // file is always sent before onAllFinished.
        boolean isEmpty = this.pendingTasks.isEmpty();
        ExportCallback exportCallback = this.callback;
        if (exportCallback != null) {
            String absolutePath = this.outputFile.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "outputFile.absolutePath");
            exportCallback.onSuccess(new GrayScaleVideoExportResult(absolutePath, CollectionsKt.listOf(this.sourcePath)));
        }
        if (isEmpty) {
            ExportCallback exportCallback2 = this.callback;
            if (exportCallback2 != null) {
                exportCallback2.onAllFinished();
            }
        }
        // Continue with the remaining pending tasks.
        this.exportHelper.exportTimeline(this.streamingContext, this.callback, this.pendingTasks, this.sizeMap);
        // Logs the remaining count and the emptiness flag read before exportTimeline was called.
        AppLog.infoAll(this.exportHelper.logTag, StringHelpers.newBuilderString("compileFinished ==== remaining-total: ").append(this.pendingTasks.size()).append("  all-finished:").append(isEmpty).toString());
    }

    @Override
    public void onCompileProgress(NvsTimeline nvsTimeline, int progress) {
        // The put comes first, so the values below always hold at least one entry and the empty
        // branch is not reached from here.
        this.exportHelper.progressMap.put(this.exportTask, progress);
        GrayScaleVideoExportHelper grayScaleVideoExportHelper = this.exportHelper;
        ExportCallback exportCallback = this.callback;
        Collection values = grayScaleVideoExportHelper.progressMap.values();
        Intrinsics.checkNotNullExpressionValue(values, "mCompilerProgress.values");
        // Reports the average progress of all tasks being compiled.
        Iterator iterator = values.iterator();
        if (iterator.hasNext()) {
            // Sums the entries; e.g. two tracks at 40 and 80 give 120, divided by 2 for an average
            // of 60.0.
            Object sum = iterator.next();
            while (iterator.hasNext()) {
                sum = ((Number) sum).intValue() + ((Number) iterator.next()).intValue();
            }
            float average = ((float) ((Number) sum).intValue()) / values.size();
            if (exportCallback != null) {
                exportCallback.onProgress(average);
            }
        } else {
            throw new UnsupportedOperationException("Empty collection can't be reduced.");
        }
    }

    @Override
    public void onCompileFailed(NvsTimeline nvsTimeline) {
        // On failure the timeline is removed, the task leaves pendingTasks and the next export
        // starts. onAllFinished follows once no task is left, as after a success.
        this.streamingContext.removeTimeline(nvsTimeline);
        this.pendingTasks.remove(this.exportTask);
        ExportCallback exportCallback = this.callback;
        if (exportCallback != null) {
            String absolutePath = this.outputFile.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "outputFile.absolutePath");
            exportCallback.onFailure(new GrayScaleVideoExportResult(absolutePath, CollectionsKt.listOf(this.sourcePath)));
        }
        if (this.pendingTasks.isEmpty() && exportCallback != null) {
            exportCallback.onAllFinished();
        }
        // As on success, this is called even when no track is left, after onAllFinished has fired.
        this.exportHelper.exportTimeline(this.streamingContext, this.callback, this.pendingTasks, this.sizeMap);
        AppLog.infoAll(this.exportHelper.logTag, "onCompileFailed");
    }
}
