/*
 * ReverseProcessor.release posts this to the main handler. It first releases the processor's
 * timeline through TimelineManager, but only when the compile route created one. It then destroys
 * the auxiliary streaming context through the shared NvsStreamingContext instance.
 */
package g.p.k.i.c1.reverse;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

import app.video.effect.TimelineManager;

public final class ReleaseContextTask implements Runnable {
    public final ReverseProcessor processor;

    @Override
    public final void run() {
        ReverseProcessor processor = this.processor;
        NvsStreamingContext context = processor.context;
        if (context != null) {
            NvsTimeline timeline = processor.timeline;
            if (timeline != null) {
                TimelineManager.INSTANCE.releaseTimeline(context, timeline);
            }
            NvsStreamingContext.getInstance().destoryAuxiliaryStreamingContext(context);
        }
    }

    public ReleaseContextTask(ReverseProcessor reverseProcessor) {
        this.processor = reverseProcessor;
    }
}
