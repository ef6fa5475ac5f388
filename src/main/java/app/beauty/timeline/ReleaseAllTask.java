/*
 * Posted to the main thread by destroy. For every cached entry it releases the timeline and
 * destroys the entry's auxiliary context, then empties the map. Release tasks still pending for
 * those entries later find no entry and do nothing.
 */
package app.beauty.timeline;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

import app.video.effect.TimelineManager;

import java.util.Iterator;
import java.util.Map;

public final class ReleaseAllTask implements Runnable {
    public final TimelineFrameGrabber owner;

    @Override
    public final void run() {
        TimelineFrameGrabber owner = this.owner;

        Iterator iterator = owner.entries.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            NvsStreamingContext streamingContext = ((TimelineFrameGrabber.TimelineEntry) entry.getValue()).context;
            NvsTimeline timeline = ((TimelineFrameGrabber.TimelineEntry) entry.getValue()).timeline;
            TimelineManager.INSTANCE.releaseTimeline(streamingContext, timeline);
            // The auxiliary context is destroyed through the shared context that created it, and
            // only after its timeline has been released.
            owner.streamingContext.destoryAuxiliaryStreamingContext(streamingContext);
        }

        // The map is cleared only after the loop, so iteration does not run over a map that is
        // changing.
        owner.entries.clear();
    }

    public ReleaseAllTask(TimelineFrameGrabber owner) {
        this.owner = owner;
    }
}
