/*
 * Immutable event that carries a clip id and whether that clip is enabled for export. Two events
 * are equal when both the id and the flag match.
 */
package app.template.edit.model;

import kotlin.jvm.internal.Intrinsics;

public final class ExportClipStateEvent {
    public final String clipId;
    public final boolean enable;

    public ExportClipStateEvent(String clipId, boolean enable) {
        // A null clipId is rejected here, which lets hashCode call clipId.hashCode() without a
        // null check.
        Intrinsics.checkNotNullParameter(clipId, "clipId");
        this.clipId = clipId;
        this.enable = enable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExportClipStateEvent)) {
            return false;
        }
        ExportClipStateEvent other = (ExportClipStateEvent) o;
        if (!Intrinsics.areEqual(clipId, other.clipId)) return false;
        if (enable != other.enable) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is 31 times the id's hash, plus 1 when enabled and 0 otherwise. For example, an
        // id hashing to 10 with enable true gives 311.
        int hashCode = clipId.hashCode() * 31;
        boolean bool = enable;
        int i = bool ? 1 : 0;
        if (bool != false) i = 1;
        return hashCode + i;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ExportClipStateEvent(clipId=");
        sb.append(clipId);
        sb.append(", enable=");
        sb.append(enable);
        sb.append(')');
        return sb.toString();
    }
}
