/*
 * Value holder for a track, two clips named preClip and nextClip, and a timestamp, with equality,
 * hashing and a text form over all four fields.
 */
package video.seek.result;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.track.Track;

import kotlin.jvm.internal.Intrinsics;

/**
 * The CLIP parameter lets callers keep the concrete clip type of both clips.
 */
public final class CutResult<CLIP extends Clip> {

    public final Track<?> track;

    public final CLIP preClip;

    public final CLIP nextClip;

    public final long timestamp;

    public CutResult(Track<?> track, CLIP preClip, CLIP nextClip, long timestamp) {
        this.track = track;
        this.preClip = preClip;
        this.nextClip = nextClip;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof CutResult)) return false;
        // Because generics are erased, results with different CLIP types are still compared only
        // by their field values.
        CutResult<?> other = (CutResult<?>) obj;
        if (!Intrinsics.areEqual(this.track, other.track)) return false;
        if (!Intrinsics.areEqual(this.preClip, other.preClip)) return false;
        if (!Intrinsics.areEqual(this.nextClip, other.nextClip)) return false;
        // The timestamp is a primitive, so it is compared with == rather than areEqual.
        return this.timestamp == other.timestamp;
    }

    @Override
    public int hashCode() {
        // Each object field is hashed without a null check, so track, preClip and nextClip must
        // all be non-null here.
        int hash = this.track.hashCode();
        hash = hash * 31 + this.preClip.hashCode();
        hash = hash * 31 + this.nextClip.hashCode();
        // Long.hashCode folds the high and low 32 bits of the timestamp into one int.
        return hash * 31 + Long.hashCode(this.timestamp);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("CutResult(track=")
            .append(this.track).append(", preClip=")
            .append(this.preClip).append(", nextClip=")
            .append(this.nextClip).append(", timestamp=")
            .append(this.timestamp).append(')');
        return sb.toString();
    }
}
