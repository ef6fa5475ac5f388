/*
 * Runs on the main thread after an entry has gone unused for 20 seconds. It removes the entry for
 * its path, releases the entry's timeline, and destroys the auxiliary context. When the entry is
 * already gone, for example after ReleaseAllTask, it does nothing.
 */
package app.beauty.timeline;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

import app.video.effect.TimelineManager;

public final class ReleaseTimelineTask implements Runnable {
    public final TimelineFrameGrabber owner;
    public final String key;

    @Override
    public final void run() {
        TimelineFrameGrabber owner = this.owner;
        String key = this.key;

        // Removing the entry first means a later grab for the same path builds a fresh entry
        // instead of using a released one.
        TimelineFrameGrabber.TimelineEntry removed = owner.entries.remove(key);

        // 释放离屏流程上下文
        if (removed != null) {
            NvsStreamingContext streamingContext = removed.context;
            NvsTimeline timeline = removed.timeline;
            // Release and destroy run only when both the context and the timeline are present.
            if (streamingContext != null && timeline != null) {
                TimelineManager.INSTANCE.releaseTimeline(streamingContext, timeline);
                owner.streamingContext.destoryAuxiliaryStreamingContext(streamingContext);
            }
        }
    }

    public ReleaseTimelineTask(TimelineFrameGrabber owner, String key) {
        this.owner = owner;
        this.key = key;
    }
}
