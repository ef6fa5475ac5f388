/*
 * Pairs an AttachInfo with any value of type T and compares wrappers by both parts.
 */
package app.reco.attach;

import kotlin.jvm.internal.Intrinsics;

public final class AttachInfoWrapper<T> {
    /**
     * Not final, so reassigning it after the wrapper is put into a hash-based collection changes
     * its hash.
     */
    public AttachInfo attachment;
    public final T obj;

    public AttachInfoWrapper(AttachInfo attachment, T obj) {
        Intrinsics.checkNotNullParameter(attachment, "attachment");
        this.attachment = attachment;
        this.obj = obj;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AttachInfoWrapper)) {
            return false;
        }

        AttachInfoWrapper that = (AttachInfoWrapper) other;
        return Intrinsics.areEqual(this.attachment, that.attachment) && Intrinsics.areEqual(this.obj, that.obj);
    }

    public int hashCode() {
        // Combines the two fields with a multiplier of 31; a null obj adds 0, so wrappers with
        // equal attachments and null objects hash the same.
        return (this.attachment.hashCode() * 31) + (this.obj == null ? 0 : this.obj.hashCode());
    }

    public String toString() {
        return "AttachInfoWrapper(" + "attachment=" + this.attachment + ", obj=" + this.obj + ')';
    }
}
