/*
 * Finishes a remake: moves the temporary output to the task's output path, checks the result with
 * the remaker's streaming context, then posts the finish report and the remaker release to the app
 * handler in that order.
 */
package app.video.remake.task;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsStreamingContext;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.activity.video.supplier.remake.VideoCheckerTimelineRemaker;

import app.util.store.AppContext;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class RenameAndProbeTask implements Runnable {
  public final VideoCheckerTimelineRemaker.RemakeCompileCallback callback;
  public final VideoCheckerTimelineRemaker owner;

  @Override public final void run() {
    VideoCheckerTimelineRemaker.RemakeCompileCallback callback = this.callback;
    VideoCheckerTimelineRemaker owner = this.owner;
    Intrinsics.checkNotNullParameter(callback, "this$0");
    Intrinsics.checkNotNullParameter(owner, "this$1");

    // renameTo reports failure by returning false, not by throwing, so a failed move carries on to
    // the probe.
    boolean succeeded = new File(callback.outputTempPath).renameTo(new File(callback.task.outputPath));

    NvsStreamingContext streamingContext = owner.streamingContext;
    // A context already set to null leaves the info null, which counts as a failure below; e.g. a
    // failed rename with no file at the output path also probes as null.
    NvsAVFileInfo svFileInfo = (streamingContext == null) ? null : streamingContext.getAVFileInfo(callback.task.outputPath);
    // Only an output with a positive duration is reported as produced; otherwise it is deleted and a
    // failure is reported.
    if (svFileInfo != null && svFileInfo.getDuration() > 0) {
      AppContext.instance.handler.post(new RemakeFinishTask(succeeded, callback));
    } else {
      FileUtils.deleteRecursively(new File(callback.task.outputPath));
      AppContext.instance.handler.post(new RemakeFinishTask(false, callback));
    }

    // The release is posted on both paths and always after the finish report.
    AppContext.instance.handler.post(new ReleaseRemakerTask(owner));
  }

  public RenameAndProbeTask(VideoCheckerTimelineRemaker.RemakeCompileCallback callback, VideoCheckerTimelineRemaker owner) {
    this.callback = callback;
    this.owner = owner;
  }
}
