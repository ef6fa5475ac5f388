/*
 * A generic mutable box implementing Holder, whose value starts as null. The constructor only
 * null-checks its Class argument. A static set of strings, kept in insertion order, is shared by
 * every instance, and Companion has no members.
 */
package app.dex;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ValueHolder<T> implements Holder<T> {
    public static final Companion Companion = new Companion(null);
    public T value;
    /**
     * Static, so one set is shared across all instances and type arguments; LinkedHashSet ignores
     * duplicates and keeps insertion order.
     */
    public static Set<String> registry = new LinkedHashSet<>();

    /**
     * clazz is handed to Intrinsics.e and not stored; value starts as null.
     */
    public ValueHolder(Class<?> clazz) {
        // Throws when clazz is null; nothing else is done with it.
        Intrinsics.checkNotNullParameter(clazz, "clazz");
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
