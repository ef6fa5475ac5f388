/*
 * Runnable posted by the rename-and-probe task, carrying its verdict for one remake compile
 * callback.
 */
package app.video.remake.task;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.activity.video.supplier.remake.VideoCheckerTimelineRemaker;

import app.videocheck.TaskRunner;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

/**
 * Reports the remake result to the listener and deletes the temporary output on failure.
 */
public final class RemakeFinishTask implements Runnable {
  /**
   * False when the rename failed or the renamed output could not be probed with a positive
   * duration.
   */
  public final boolean succeeded;
  public final VideoCheckerTimelineRemaker.RemakeCompileCallback remaker;

  @Override public final void run() {
    boolean succeeded = this.succeeded;
    VideoCheckerTimelineRemaker.RemakeCompileCallback remaker= this.remaker;
    Intrinsics.checkNotNullParameter(remaker, "this$0");
    if (succeeded) {
      TaskRunner.TaskListener listener = remaker.listener;
      if (listener != null) {
        listener.onTaskSucceeded(remaker.task);
      }
    } else {
      TaskRunner.TaskListener listener = remaker.listener;
      if (listener != null) {
        listener.onTaskFailed(remaker.task);
      }
      // After a failed rename the output still sits at the temporary path; when the probe failed
      // the renamed file was already deleted, so this delete may find nothing.
      FileUtils.deleteRecursively(new File(remaker.outputTempPath));
    }
  }

  public RemakeFinishTask(boolean succeeded, VideoCheckerTimelineRemaker.RemakeCompileCallback remaker) {
    this.succeeded = succeeded;
    this.remaker = remaker;
  }
}
