/*
 * Marker interface with no members; it only tags implementing types.
 */
package app.transition.menu;

public interface TransitionActionTarget {
}
