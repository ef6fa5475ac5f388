package app.model;

/**
 * Abstract base type with no members; WrappedAction is built from one.
 */
public abstract class Value {
}
