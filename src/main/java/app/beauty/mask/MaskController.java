package app.beauty.mask;

import app.recognize.save.spi.SaveBackend;
import app.recognize.save.writer.SaveTaskHolder;

import i.s.b.r_2;

/**
 * Each controller gets its own SaveTaskHolder; the backend is required.
 */
public final class MaskController {
    public final SaveBackend mapManager;
    public final SaveTaskHolder maskLoader;

    public MaskController(SaveBackend mMapManager) {
        r_2.e(mMapManager, "mMapManager");
        this.mapManager = mMapManager;
        this.maskLoader = new SaveTaskHolder();
    }
}
