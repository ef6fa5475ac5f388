/*
 * Releases the auxiliary streaming context of a finished frame grab. The grab's timeline is
 * released through the shared timeline manager first, then the context that owns it is destroyed.
 */
package app.video.mask.blend;

import app.video.effect.TimelineManager;
import com.meicam.sdk.NvsStreamingContext;

public final class AuxContextReleaseTask implements Runnable {
    public final FrameGrabPop grabPop;

    public AuxContextReleaseTask(FrameGrabPop this_capture) {
        this.grabPop = this_capture;
    }

    @Override
    public final void run() {
        FrameGrabPop this_disposeAuxiliaryContext = this.grabPop;
        TimelineManager.INSTANCE.releaseTimeline(this_disposeAuxiliaryContext.streamingContext, this_disposeAuxiliaryContext.timeline);
        NvsStreamingContext.getInstance().destoryAuxiliaryStreamingContext(this_disposeAuxiliaryContext.streamingContext);
    }
}
