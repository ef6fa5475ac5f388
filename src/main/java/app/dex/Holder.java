/*
 * Declares an empty generic interface that ValueHolder implements.
 */
package app.dex;

public interface Holder<T> {
}
