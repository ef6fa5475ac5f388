/*
 * An immutable value that pairs an NvsTrack with a float z-index; equality and hash use both, so
 * the same track at two z-indexes makes two distinct set entries or map keys.
 */
package app.video.effect.model;

import com.meicam.sdk.NvsTrack;


import kotlin.jvm.internal.Intrinsics;

public final class NvsTrackInfo<NVS_TRACK extends NvsTrack> {
    public final NVS_TRACK nvsTrack;
    public final float zIndex;

    public NvsTrackInfo(NVS_TRACK nvsTrack, float zIndex) {
        Intrinsics.checkNotNullParameter(nvsTrack, "nvsTrack");
        this.nvsTrack = nvsTrack;
        this.zIndex = zIndex;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof NvsTrackInfo)) {
            return false;
        } else {
            NvsTrackInfo that = (NvsTrackInfo) other;
            if (!Intrinsics.areEqual(this.nvsTrack, that.nvsTrack)) {
                return false;
            } else if (Float.compare(this.zIndex, that.zIndex) != 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    public int hashCode() {
        // nvsTrack is null-checked in the constructor, so hashing it here never meets null.
        int result = this.nvsTrack.hashCode();
        result = result * 31 + Float.hashCode(this.zIndex);
        return result;
    }

    public String toString() {

        return new StringBuilder("NvsTrackInfo(nvsTrack=").append(this.nvsTrack)
                .append(", zIndex=").append(this.zIndex).append(')').toString();
    }
}
