/*
 * A value object for a video effect resource made of five nullable strings: name, id, path,
 * licPath and resourceId. equals, hashCode and toString cover all five fields; name and id are
 * mutable while the other three are final.
 */
package app.video.effect.model;

import kotlin.jvm.internal.Intrinsics;

public final class VideoFx {
    /**
     * Changing name or id after the object is used as a hash key changes its hash, so later
     * lookups in that set or map miss it.
     */
    public String name;
    public String id;
    public final String path;
    public final String licPath;
    public final String resourceId;

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof VideoFx)) {
            return false;
        } else {
            VideoFx that = (VideoFx) other;
            if (!Intrinsics.areEqual(this.name, that.name)) {
                return false;
            } else if (!Intrinsics.areEqual(this.id, that.id)) {
                return false;
            } else if (!Intrinsics.areEqual(this.path, that.path)) {
                return false;
            } else if (!Intrinsics.areEqual(this.licPath, that.licPath)) {
                return false;
            } else if (!Intrinsics.areEqual(this.resourceId, that.resourceId)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public int hashCode() {
        String value = this.name;
        // Each null field counts as 0, and the five hashes are folded as
        // ((((a*31+b)*31+c)*31+d)*31+e); with every field null the hash is 0.
        int result = (value == null) ? 0 : value.hashCode();
        value = this.id;
        int result_p1 = (value == null) ? 0 : value.hashCode();
        value = this.path;
        int result_p2 = (value == null) ? 0 : value.hashCode();
        value = this.licPath;
        int result_p3 = (value == null) ? 0 : value.hashCode();
        value = this.resourceId;
        int result_p4 = (value == null) ? 0 : value.hashCode();
        return ((((result * 31 + result_p1) * 31 + result_p2) * 31 + result_p3) * 31 + result_p4);
    }

    public String toString() {
        return "VideoFx(name=" + this.name + ", id=" + this.id + ", path=" + this.path + ", licPath=" + this.licPath + ", resourceId=" + this.resourceId + ')';
    }

    public VideoFx(String name, String id, String path, String licPath, String resourceId) {
        this.name = name;
        this.id = id;
        this.path = path;
        this.licPath = licPath;
        this.resourceId = resourceId;
    }
}
