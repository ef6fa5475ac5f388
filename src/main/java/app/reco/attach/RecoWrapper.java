/*
 * Immutable pair of an AttachInfo and its FindSegType. AttachCacheManager keeps these as map
 * values, and cancelAttachments reads the type to decide which attachments to flag.
 */
package app.reco.attach;

import com.eltator.library.recognize.seg.project.thing.find.FindSegType;

import kotlin.jvm.internal.Intrinsics;

public final class RecoWrapper {
    public final AttachInfo attachment;
    public final FindSegType type;

    public RecoWrapper(AttachInfo attachment, FindSegType type) {
        Intrinsics.checkNotNullParameter(attachment, "attachment");
        Intrinsics.checkNotNullParameter(type, "type");
        
        this.attachment = attachment;
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RecoWrapper)) {
            return false;
        }

        RecoWrapper that = (RecoWrapper) other;
        // The type is compared by identity, which is enough for enum constants such as
        // FindSegType.
        return Intrinsics.areEqual(this.attachment, that.attachment) && this.type == that.type;
    }

    public int hashCode() {
        // The constructor rejects null for both fields, so no null guard is needed here.
        return this.attachment.hashCode() * 31
            + this.type.hashCode();
    }

    public String toString() {
        return "RecoWrapper(" + "attachment=" + this.attachment + ", type=" + this.type + ')';
    }
}
