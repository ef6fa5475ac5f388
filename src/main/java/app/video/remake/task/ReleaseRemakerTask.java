/*
 * Runnable that releases a remaker when run; the rename-and-probe task posts it after the finish
 * report, so the listener hears the result before the release.
 */
package app.video.remake.task;

import com.eltator.vanilla.activity.video.supplier.remake.VideoCheckerTimelineRemaker;

import kotlin.jvm.internal.Intrinsics;

public final class ReleaseRemakerTask implements Runnable {
  public final VideoCheckerTimelineRemaker remaker;

  @Override public final void run() {
    VideoCheckerTimelineRemaker remaker = this.remaker;
    Intrinsics.checkNotNullParameter(remaker, "this$0");
    remaker.release();
  }

  public ReleaseRemakerTask(VideoCheckerTimelineRemaker remaker) {
    this.remaker = remaker;
  }
}
