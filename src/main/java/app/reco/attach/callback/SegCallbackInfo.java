/*
 * Record of one callback registration: a label set, an optional tag and the callback. Equality
 * covers all three fields, which is what the removeAll calls in unregister use to find the entries
 * to drop.
 */
package app.reco.attach.callback;

import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

public final class SegCallbackInfo {

    /**
     * Kept by reference, so later changes to the caller's set change what this entry matches and
     * its hash.
     */
    public final Set<String> labels;
    public final String tag;
    public final SegCallback callback;

    public SegCallbackInfo(
        Set<String> labels,
        String tag,
        SegCallback callback) {

        Intrinsics.checkNotNullParameter(labels, "labels");
        // The tag is the only field left unchecked, so it may be null.
        Intrinsics.checkNotNullParameter(callback, "callback");

        this.labels = labels;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SegCallbackInfo)) {
            return false;
        }

        SegCallbackInfo that = (SegCallbackInfo) other;
        return Intrinsics.areEqual(this.labels, that.labels)
            && Intrinsics.areEqual(this.tag, that.tag)
            && Intrinsics.areEqual(this.callback, that.callback);
    }

    @Override
    public int hashCode() {
        // Equals 31*(31*L+t)+c for labels hash L, tag hash t (0 when null) and callback hash c.
        // For example, L=1 with a null tag and c=2 gives 961+2 = 963.
        return (31 * ((31 * this.labels.hashCode()) + (this.tag != null ? this.tag.hashCode() : 0))) + this.callback.hashCode();
    }

    public String toString() {
        return "SegCallbackInfo(" + "labels=" + this.labels + ", tag=" + this.tag + ", callback=" + this.callback + ')';
    }
}
