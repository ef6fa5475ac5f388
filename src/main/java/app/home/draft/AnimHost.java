/*
 * Marker type with no members, passed along with loaded draft lists.
 */
package app.home.draft;

public interface AnimHost {
}
