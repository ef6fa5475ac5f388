/*
 * Wraps a map from each Video to a list of thumbnail timestamps. ThumbnailFindProcessor receives
 * it as the custom object of a find call. Equality, hash and text form all come from that map.
 */
package app.find.thing;

import com.eltator.library.video.bean.clip.Video;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

public final class FindThumbObject {
    public final Map<Video, List<Long>> thumbnails;

    public FindThumbObject(Map<Video, ? extends List<Long>> map) {
        // The cast only changes the static generic type, so the caller's map instance is kept
        // rather than copied.
        this.thumbnails = (Map<Video,List<Long>>)map;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FindThumbObject)) {
            return false;
        }
        // Two wrappers are equal when their maps are equal; a null on both sides also counts as
        // equal.
        return Intrinsics.areEqual(thumbnails, ((FindThumbObject) o).thumbnails);
    }

    @Override
    public int hashCode() {
        return thumbnails.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FindThumbObject(thumbnails=");
        sb.append(thumbnails);
        sb.append(")");
        return sb.toString();
    }
}
