/*
 * Value holder pairing a PasterTrack with a list of RecognizeCaption items, with equality, hashing
 * and a text form based on both fields.
 */
package video.seek.result;

import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.library.video.bean.track.PasterTrack;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CaptionResult {

    public final PasterTrack track;

    public final List<RecognizeCaption> captions;

    public CaptionResult(PasterTrack track, List<? extends RecognizeCaption> captions) {
        this.track = track;
        // The cast only narrows the wildcard type, so the field refers to the caller's own list
        // rather than a copy.
        this.captions = (List<RecognizeCaption>) captions;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof CaptionResult)) return false;
        CaptionResult other = (CaptionResult) obj;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals.
        if (!Intrinsics.areEqual(this.track, other.track)) return false;
        if (!Intrinsics.areEqual(this.captions, other.captions)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Neither field is null-checked here, so hashing requires a non-null track and captions,
        // although equals accepts nulls.
        int hash = this.track.hashCode();
        hash = hash * 31 + this.captions.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        // The text starts with RecognizeCaptionResult, not the class name.
        StringBuilder sb = new StringBuilder("RecognizeCaptionResult(track=")
            .append(this.track).append(", captions=")
            .append(this.captions).append(')');
        return sb.toString();
    }
}
