/*
 * A raw-typed WeakRefDeduper whose held value is null, leaving only its hash-seen tracking.
 */
package app.util.weakref;

public final class DefaultWeakRefDeduper extends WeakRefDeduper {
    public DefaultWeakRefDeduper() {
        super(null);
    }
}
