package app.tracking.attach.grab;

public final class TimeUtils {

    // True when frameTime lies between cameraTime - 100000 and cameraTime + 50000
    public static final boolean isWithinTimeWindow(long cameraTime, long frameTime) {
        // Both ends are inclusive: for cameraTime 1_000_000, frames 900_000 through 1_050_000
        // pass.
        return frameTime <= cameraTime + 50_000 && cameraTime - 100_000 <= frameTime;
    }
}
