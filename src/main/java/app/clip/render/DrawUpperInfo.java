/*
 * Holds four final references, a track, a clip, and the pre and next clips, as a value object.
 * Equality, hashing and text output all use these four fields in the same order.
 */
package app.clip.render;

import app.util.StringHelpers;


import kotlin.jvm.internal.Intrinsics;

public final class DrawUpperInfo<TRACK, CLIP> {
    public final TRACK track;
    public final CLIP clip;
    public final CLIP pre;
    public final CLIP next;

    public DrawUpperInfo(TRACK track, CLIP clip, CLIP pre, CLIP next) {
        this.track = track;
        this.clip = clip;
        this.pre = pre;
        this.next = next;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // The instanceof check is against the raw type, so holders with different type arguments
        // compare by their field values alone.
        if (!(object instanceof DrawUpperInfo)) {
            return false;
        }
        DrawUpperInfo other = (DrawUpperInfo) object;
        // Intrinsics.areEqual is null-safe: two nulls match, and otherwise it calls equals on this
        // holder's value.
        if (!Intrinsics.areEqual(this.track, other.track)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.clip, other.clip)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pre, other.pre)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.next, other.next)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields as ((track*31 + clip)*31 + pre)*31 + next, with a null field counting
        // as 0. For example, hashes 1, 2, 3 and 4 give 31810.
        TRACK track = this.track;
        int trackHash = (track == null ? 0 : track.hashCode()) * 31;
        CLIP clip = this.clip;
        int clipHash = (trackHash + (clip == null ? 0 : clip.hashCode())) * 31;
        CLIP pre = this.pre;
        int preHash = (clipHash + (pre == null ? 0 : pre.hashCode())) * 31;
        CLIP next = this.next;
        return preHash + (next != null ? next.hashCode() : 0);
    }

    @Override
    public String toString() {
        return StringHelpers.newBuilderString("DrawUpperInfo(track=").append(this.track).append(", clip=").append(this.clip)
                .append(", pre=").append(this.pre).append(", next=").append(this.next).append(')').toString();
    }
}
