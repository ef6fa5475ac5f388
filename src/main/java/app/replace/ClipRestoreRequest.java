/*
 * Value holder pairing an index with a non-null track id, with equality, hashing and text all
 * built from both fields.
 */
package app.replace;

import kotlin.jvm.internal.Intrinsics;

public final class ClipRestoreRequest {

    /**
     * 索引.
     */
    public final int index;

    /**
     * 轨道 id.
     */
    public String trackId;

    /**
     * 创建ClipRestoreRequest.
     * @param index 索引.
     * @param trackId 轨道 id.
     */
    public ClipRestoreRequest(final int index, final String trackId) {
        // A null trackId fails here, so hashCode can call trackId.hashCode() without a null check.
        Intrinsics.checkNotNullParameter(trackId, "trackId");
        this.index = index;
        this.trackId = trackId;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ClipRestoreRequest)) {
            return false;
        } else {
            ClipRestoreRequest request = (ClipRestoreRequest) other;
            if (this.index != request.index) {
                return false;
            } else {
                return Intrinsics.areEqual(this.trackId, request.trackId);
            }
        }
    }

    @Override
    public int hashCode() {
        // Computes 31 * index + trackId hash: index 2 with trackId "a" gives 2 * 31 + 97 = 159.
        // Since trackId is not final, changing it alters the hash of an object already used as a
        // set element or map key.
        return (Integer.hashCode(this.index) * 31 + this.trackId.hashCode());
    }

    @Override
    public String toString() {
        return "ClipRestoreRequest(index=" + this.index + ", trackId=" + this.trackId + ')';
    }

}
