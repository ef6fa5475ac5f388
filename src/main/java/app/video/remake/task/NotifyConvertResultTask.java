/*
 * Delivers the outcome of renaming a converted temporary file to the task's listener; the rename
 * task posts it to the app handler with the rename's result.
 */
package app.video.remake.task;

import com.eltator.library.base.utils.file.FileUtils;

import app.videocheck.TaskRunner;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class NotifyConvertResultTask implements Runnable {
  public final boolean succeeded;
  public final MediaConvertor.ConvertCallback owner;
  public final String dstPath;

  @Override public final void run() {
    boolean succeeded = this.succeeded;
    MediaConvertor.ConvertCallback owner = this.owner;
    String dstPath = this.dstPath;
    Intrinsics.checkNotNullParameter(owner, "this$0");
    Intrinsics.checkNotNullParameter(dstPath, "$dstFile");
    // On failure the rename did not happen, so the temporary file still sits at dstPath; it is
    // deleted after the listener is told, and a null listener only skips the report.
    if (succeeded) {
      TaskRunner.TaskListener listener = owner.listener;
      if (listener != null) {
        listener.onTaskSucceeded(owner.task);
      }
    } else {
      TaskRunner.TaskListener listener = owner.listener;
      if (listener != null) {
        listener.onTaskFailed(owner.task);
      }
      FileUtils.deleteRecursively(new File(dstPath));
    }
  }

  public NotifyConvertResultTask(boolean succeeded, MediaConvertor.ConvertCallback owner, String dstPath) {
    this.succeeded = succeeded;
    this.owner = owner;
    this.dstPath = dstPath;
  }
}
