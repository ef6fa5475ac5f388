/*
 * Reloads the manager's tracking engine and then clears its cached last result; if
 * sSegThingManager was never set, it throws instead.
 */
package segment.thing;

import recognize.preprocess.ThingSegmentTask;
import recognize.track.engine.TrackEngine;

import com.eltator.library.recognize.seg.project.thing.VersaSegThingManager;

import kotlin.jvm.internal.Intrinsics;

public final class ThingManagerReleaseTask implements Runnable {

    public final VersaSegThingManager owner;

    public ThingManagerReleaseTask(VersaSegThingManager manager) {
        this.owner = manager;
    }

    @Override
    public final void run() {
        VersaSegThingManager _this = owner;
        TrackEngine<ThingSegmentTask> segThingManager = _this.sSegThingManager;
        if (segThingManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sSegThingManager");
            throw null;
        } else {
            // load runs before lastResult is cleared, so a throwing load leaves the previous
            // result in place.
            segThingManager.load();
            _this.lastResult = null;
        }
    }
}
