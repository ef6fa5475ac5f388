package app.beauty.mask.detect;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DetectorHolder {
    public final AtomicBoolean destroyed = new AtomicBoolean(false);
    public final Object lock = new Object();
    
    public FaceModelLoader detector;

    public DetectorHolder() {
    }

    /** The loader built so far, or null before the first detection or prepareInstance. */
    public final FaceModelLoader getInstance() {
        return this.detector;
    }

    /**
     * Makes the detector ready again. After a release (destroyed set, native instance freed) a new
     * loader is built.
     */
    public final void prepareInstance() {
        synchronized (this.lock) {
            if (this.destroyed.get()) {
                this.detector = new FaceModelLoader();
                this.destroyed.set(false);
            } else {
                getDetector();
            }
        }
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
