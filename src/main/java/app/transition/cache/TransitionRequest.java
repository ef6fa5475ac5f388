/*
 * Value object naming a transition between two clips by their ids, plus the video path and start
 * time. Its key keeps only the path and the start, so requests for different clip pairs at the
 * same spot share one VideoKey.
 */
package app.transition.cache;

import kotlin.jvm.internal.Intrinsics;

public final class TransitionRequest {
    public final VideoKey key;
    public final String preVideoId;
    public final String nextVideoId;
    public final long startMillis;
    public final String videoPath;

    public TransitionRequest(String preVideoId, String nextVideoId, long startMillis, String videoPath) {
        this.preVideoId = preVideoId;
        this.nextVideoId = nextVideoId;
        this.startMillis = startMillis;
        this.videoPath = videoPath;
        this.key = new VideoKey(videoPath, startMillis);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TransitionRequest)) {
            return false;
        }

        TransitionRequest request = (TransitionRequest) obj;
        // Compares all four fields; Intrinsics.areEqual lets a null string equal only another
        // null.
        return Intrinsics.areEqual(this.preVideoId, request.preVideoId)
                && Intrinsics.areEqual(this.nextVideoId, request.nextVideoId)
                && this.startMillis == request.startMillis
                && Intrinsics.areEqual(this.videoPath, request.videoPath);
    }

    @Override
    public int hashCode() {
        // Expands to path + 31·next + 961·pre + 29791·hash(start) with int wraparound; hashCode is
        // called on each string directly, so all three strings must be non-null here.
        return this.videoPath.hashCode() +
                (this.nextVideoId.hashCode()
                        + (this.preVideoId.hashCode()
                                + Long.hashCode(this.startMillis) * 31) * 31) * 31;
    }
}
