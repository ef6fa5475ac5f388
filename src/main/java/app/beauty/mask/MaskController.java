/*
 * Pairs a save backend, which must not be null, with a SaveTaskHolder created for this controller
 * alone.
 */
package app.beauty.mask;

import app.recognize.save.spi.SaveBackend;
import app.recognize.save.writer.SaveTaskHolder;

import kotlin.jvm.internal.Intrinsics;

public final class MaskController {
    public final SaveBackend mapManager;
    public final SaveTaskHolder maskLoader;

    public MaskController(SaveBackend mMapManager) {
        Intrinsics.checkNotNullParameter(mMapManager, "mMapManager");
        this.mapManager = mMapManager;
        this.maskLoader = new SaveTaskHolder();
    }
}
