/*
 * Renames the converted temporary file to the task's output path on the thread that runs it, then
 * posts the rename's result to the app handler.
 */
package app.video.remake.task;

import app.util.store.AppContext;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class RenameConvertedFileTask implements Runnable {
  /**
   * Temporary file written by the convertor; if the rename fails, the notify task deletes it.
   */
  public final String srcPath;
  public final MediaConvertor.ConvertCallback owner;

  @Override public final void run() {
    String dstFile = this.srcPath;
    MediaConvertor.ConvertCallback owner = this.owner;
    Intrinsics.checkNotNullParameter(dstFile, "$dstFile");
    Intrinsics.checkNotNullParameter(owner, "this$0");
    AppContext.instance.handler.post(new NotifyConvertResultTask(
        new File(dstFile).renameTo(new File(owner.task.outputPath)), owner, dstFile));
  }

  public RenameConvertedFileTask(String srcPath, MediaConvertor.ConvertCallback owner) {
    this.srcPath = srcPath;
    this.owner = owner;
  }
}
