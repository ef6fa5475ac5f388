/*
 * Tracks which string hash codes have been seen, answering whether each one is new, and keeps a
 * value through a weakly referenced Holder.
 */
package app.util.weakref;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WeakRefDeduper<T> {
    public final WeakReference<Holder<T>> ref;
    public final ArrayList<Integer> seenHashes;

    public static final class Holder<T> {
        public final T value;

        public Holder(T value) {
            this.value = value;
        }
    }

    public WeakRefDeduper(T value) {
        // Only the WeakReference points at the new Holder, so ref.get() can return null after any
        // garbage collection.
        this.ref = new WeakReference<>(new Holder<>(value));
        this.seenHashes = new ArrayList<>();
    }

    /**
     * Returns true the first time a string's hash code is seen.
     */
    public final synchronized boolean addIfAbsent(String str) {
        // A null string counts as hash 0, and different strings with equal hash codes count as
        // already seen.
        int hashCode = str != null ? str.hashCode() : 0;
        // contains scans the list linearly, comparing boxed Integers with equals.
        if (!seenHashes.contains(hashCode)) {
            seenHashes.add(hashCode);
            return true;
        }
        return false;
    }
}
