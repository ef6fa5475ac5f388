package app.video.keyframe.adjust;

import annotation.Keep2;

/**
 * Marker interface with no members; it serves only as a type tag.
 */
@Keep2
public interface AdjustTag {
}
