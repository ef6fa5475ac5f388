/*
 * Tears down a remaker's streaming state: stops its context, releases its timeline through the
 * timeline manager, clears cached resources and drops both references.
 */
package app.video.remake.task;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.eltator.vanilla.activity.video.supplier.remake.VideoCheckerTimelineRemaker;

import app.video.effect.TimelineManager;

import kotlin.jvm.internal.Intrinsics;

public final class StopTimelineTask implements Runnable {
  public final VideoCheckerTimelineRemaker remaker;

  @Override public final void run() {
    VideoCheckerTimelineRemaker remaker = this.remaker;
    Intrinsics.checkNotNullParameter(remaker, "this$0");
    NvsStreamingContext streamingContext = remaker.streamingContext;
    if (streamingContext != null) {
      streamingContext.stop();
      NvsTimeline timeline = remaker.timeline;
      if (timeline != null) {
        // The timeline is released before the context may be destroyed below.
        TimelineManager.INSTANCE.releaseTimeline(streamingContext, timeline);
      }

      streamingContext.clearCachedResources(true);
      // Auxiliary contexts are destroyed; the shared instance is kept.
      if (!Intrinsics.areEqual(NvsStreamingContext.getInstance(), streamingContext)) {
        NvsStreamingContext.getInstance().destoryAuxiliaryStreamingContext(streamingContext);
      }
    }
    // Both fields are cleared even when the context was already null, so running the task again
    // does nothing further.
    remaker.streamingContext = null;
    remaker.timeline = null;
  }

  public StopTimelineTask(VideoCheckerTimelineRemaker remaker) {
    this.remaker = remaker;
  }
}
