/*
 * Carries TaskRunner events for one ReCompressOperation pass back to a VideoChecker.CheckListener.
 * Progress and failure are passed on as they come. When all tasks finish, the listener receives
 * the original request list, whose compressPath and reversePath were set before the tasks started,
 * and an import event is reported. After each finished task, its output is checked against its
 * source and measured, then registered in the owner's reverse or media cache.
 */
package app.videocheck;

import app.log.AppLog;
import app.video.timeline.build.TimelineBuilder;
import app.core.VideoUtils;
import app.stat.event.EventReports;
import app.video.remake.task.ConvertParamsKt;
import com.meicam.sdk.NvsStreamingContext;
import app.util.StringHelpers;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.List;

public final class CompressTaskCallback implements TaskRunner.TaskCallback {
    /**
     * May be null, in which case every callback skips forwarding.
     */
    public final VideoChecker.CheckListener listener;
    public final List<CompressRequest> requests;
    public final ReCompressOperation owner;

    @Override
    public void onProgress(float progress) {
        VideoChecker.CheckListener listener = this.listener;
        if (listener != null) {
            listener.onProgress(progress);
        }

    }

    @Override
    public void onFailed() {
        VideoChecker.CheckListener listener = this.listener;
        if (listener != null) {
            listener.onFailed();
        }

    }

    @Override
    public void onAllDone() {
        VideoChecker.CheckListener listener = this.listener;
        // The import event is reported only inside this check, so a null listener also suppresses
        // the report.
        if (listener != null) {
            listener.onResult(this.requests);
            EventReports.Events events = EventReports.events;
            EventReports.Events.reportImportZip();
        }

    }

    @Override
    public void onItemDone(CompressTask task) {
        Intrinsics.checkNotNullParameter(task, "task");
        NvsStreamingContext context = NvsStreamingContext.getInstance();
        Intrinsics.checkNotNullExpressionValue(context, "getInstance()");
        String path = task.path;
        Intrinsics.checkNotNullExpressionValue(path, "task.path");
        String outputPath = task.outputPath;
        Intrinsics.checkNotNullExpressionValue(outputPath, "task.outputPath");
        // Passes source and output to checkParams under the ReCompressChecker tag; the same check
        // runs again under the VideoDebug tag at the end.
        ConvertParamsKt.checkParams(context, path, outputPath, "ReCompressChecker");
        int[] videoSize = TimelineBuilder.getVideoSizeOnMain(task.outputPath);
        // Output whose size cannot be read, or that isLargerThan1080p reports as too large, is not
        // cached. Otherwise the cache is chosen by task.reverse.
        if (videoSize != null && !VideoUtils.isLargerThan1080p(videoSize[0], videoSize[1])) {
            (task.reverse ? this.owner.compressCache : this.owner.mediaCache).touchWithSize(task.path, task.outputPath, videoSize);
        }

        // The output path and its existence flag are appended with no separator, for example a
        // path ending in out.mp4 logs as "...out.mp4true".
        AppLog.debug("ReCompressChecker", StringHelpers.newBuilderString("compress result: ").append(task.outputPath).append(new File(task.outputPath).exists()).toString());
        NvsStreamingContext debugContext = NvsStreamingContext.getInstance();
        Intrinsics.checkNotNullExpressionValue(debugContext, "getInstance()");
        String debugPath = task.path;
        Intrinsics.checkNotNullExpressionValue(debugPath, "task.path");
        String debugOutputPath = task.outputPath;
        Intrinsics.checkNotNullExpressionValue(debugOutputPath, "task.outputPath");
        ConvertParamsKt.checkParams(debugContext, debugPath, debugOutputPath, "VideoDebug");
    }

    public CompressTaskCallback(VideoChecker.CheckListener listener, List<CompressRequest> requests, ReCompressOperation owner) {
        this.listener = listener;
        this.requests = requests;
        this.owner = owner;
    }
}
