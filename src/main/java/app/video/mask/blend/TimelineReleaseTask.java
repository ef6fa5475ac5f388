/*
 * Tears down a grab's auxiliary streaming context. The timeline is removed from that context
 * before the context itself is destroyed.
 */
package app.video.mask.blend;

import com.meicam.sdk.NvsStreamingContext;

public final class TimelineReleaseTask implements Runnable {
    public final FrameGrabPop grabPop;

    public TimelineReleaseTask(FrameGrabPop this_capture) {
        this.grabPop = this_capture;
    }

    @Override
    public final void run() {
        FrameGrabPop grabPop = this.grabPop;
        grabPop.streamingContext.removeTimeline(grabPop.timeline);
        NvsStreamingContext.getInstance().destoryAuxiliaryStreamingContext(grabPop.streamingContext);
    }
}
