/*
 * Value holder for an original Video, a reversed Video, an optional next Video and a
 * string-to-string category map, with equality, hashing and a text form over all four fields.
 */
package video.seek.result;

import com.eltator.library.video.bean.clip.Video;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class ReverseResult {

    public final Video originVideo;

    public final Video reverseVideo;

    public final Video nextVideo;

    public final Map<String, String> categoryMap;

    /**
     * The map is stored without copying, so later changes made by the caller show up in equals and
     * hashCode.
     */
    public ReverseResult(Video originVideo, Video reverseVideo, Video nextVideo, Map<String, String> categoryMap) {
        this.originVideo = originVideo;
        this.reverseVideo = reverseVideo;
        this.nextVideo = nextVideo;
        this.categoryMap = categoryMap;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ReverseResult)) return false;
        ReverseResult other = (ReverseResult) obj;
        // areEqual compares nulls safely, which matters for the optional nextVideo and
        // categoryMap.
        if (!Intrinsics.areEqual(this.originVideo, other.originVideo)) return false;
        if (!Intrinsics.areEqual(this.reverseVideo, other.reverseVideo)) return false;
        if (!Intrinsics.areEqual(this.nextVideo, other.nextVideo)) return false;
        if (!Intrinsics.areEqual(this.categoryMap, other.categoryMap)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // originVideo and reverseVideo must be non-null; nextVideo and categoryMap add 0 when
        // null. With hashes 1 and 2 and both optional fields null: 1*31+2=33, then 33*31=1023,
        // then 1023*31=31713.
        int hash = this.originVideo.hashCode();
        hash = hash * 31 + this.reverseVideo.hashCode();
        Video nextVideo = this.nextVideo;
        hash = hash * 31 + (nextVideo == null ? 0 : nextVideo.hashCode());
        Map<String, String> categoryMap = this.categoryMap;
        return hash * 31 + (categoryMap == null ? 0 : categoryMap.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ReverseResult(originVideo=")
            .append(this.originVideo).append(", reverseVideo=")
            .append(this.reverseVideo).append(", nextVideo=")
            .append(this.nextVideo).append(", categoryMap=")
            .append(this.categoryMap).append(')');
        return sb.toString();
    }
}
