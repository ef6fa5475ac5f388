/*
 * Marker interface with no members; bindings store an instance of it.
 */
package app.transition.cache;

public interface TransitionCallback {
}
