/*
 * Empty interface with no members, implemented by ThumbnailLoader only as a type tag.
 */
package app.timeline.thumbnail;

public interface ThumbnailTarget {
}
