/*
 * Main-thread task that releases an AuxCompileExporter's timeline on its auxiliary context and
 * then destroys that context.
 */
package app.editor.clip.cleanup;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

import app.video.effect.TimelineManager;

import kotlin.jvm.internal.Intrinsics;

public final class ContextReleaseTask implements Runnable {
    public final AuxCompileExporter owner;

    @Override
    public final void run() {
        AuxCompileExporter auxCompileExporter = this.owner;
        Intrinsics.checkNotNullParameter(auxCompileExporter, "this$0");
        NvsTimeline timeline = auxCompileExporter.timeline;
        // A null timeline means it was never assigned; the task throws instead of destroying the
        // context.
        if (timeline == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timeline");
            throw null;
        }
        // The timeline is released while auxContext still exists, and only then is the context
        // destroyed.
        TimelineManager.INSTANCE.releaseTimeline(auxCompileExporter.auxContext, timeline);
        NvsStreamingContext.getInstance().destoryAuxiliaryStreamingContext(auxCompileExporter.auxContext);
    }

    public ContextReleaseTask(AuxCompileExporter exporter) {
        super();
        this.owner = exporter;
    }
}
