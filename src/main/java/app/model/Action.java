/*
 * Abstract base with no members, extended by WrappedAction.
 */
package app.model;

public abstract class Action {
}
