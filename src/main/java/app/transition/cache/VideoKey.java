/*
 * Identifies cached data by video path and start time; as a HashMap and LruCache key, equal path
 * and start always give equal hashes.
 */
package app.transition.cache;

import kotlin.jvm.internal.Intrinsics;

public final class VideoKey {
    public final String videoPath;
    public final long startMillis;

    public VideoKey(String videoPath, long startMillis) {
        this.videoPath = videoPath;
        this.startMillis = startMillis;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof VideoKey)) {
            return false;
        }

        VideoKey videoKey = (VideoKey) obj;
        return Intrinsics.areEqual(videoKey.videoPath, this.videoPath)
                && videoKey.startMillis == this.startMillis;
    }

    @Override
    public int hashCode() {
        // Path hash + 31·hash(start); the path must be non-null here even though equals accepts a
        // null path.
        return this.videoPath.hashCode() +
                Long.hashCode(this.startMillis) * 31;
    }
}
