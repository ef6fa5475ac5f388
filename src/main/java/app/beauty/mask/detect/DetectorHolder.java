package app.beauty.mask.detect;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DetectorHolder {
    public final AtomicBoolean destroyed = new AtomicBoolean(false);
    public final Object lock = new Object();
    
    public FaceModelLoader detector;

    public DetectorHolder() {
    }

    /**
     * Builds the loader on the first call. The second null check inside the lock stops callers
     * that race past the first check from building two.
     */
    public final FaceModelLoader getDetector() {
        if (this.detector == null) {
            synchronized (this.lock) {
                if (this.detector == null) {
                    this.detector = new FaceModelLoader();
                }
            }
        }
        FaceModelLoader faceModelLoader = this.detector;
        Intrinsics.checkNotNull(faceModelLoader);
        return faceModelLoader;
    }
}
