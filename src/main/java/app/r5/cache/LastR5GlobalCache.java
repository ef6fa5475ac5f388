/*
 * Looks up values keyed by path alone under the "LastR5Global/" prefix. fetch goes through
 * FileLocker's readLocked with a class and a producer, while fetchFlag builds the same key but
 * goes through writeLocked and returns its boolean.
 */
package app.r5.cache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import app.file.external.FileLocker;

import kotlin.text.StringsKt;

public final class LastR5GlobalCache extends FileLocker {
    public LastR5GlobalCache() {
        super("LastR5Global");
    }

    public final <T> T fetch(String path, Class<T> clazz, Function0<? extends T> function) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(function, "function");
        // stringPlus concatenates, and slashes in the path become dashes; path "a/b" gives
        // "LastR5Global/a-b".
        return readLocked(Intrinsics.stringPlus("LastR5Global/", StringsKt.replace(path, "/", "-", false)), clazz,
                function);
    }

    public final boolean fetchFlag(String path, Function0<Boolean> function) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(function, "function");
        // Identical key to fetch, so a flag and a fetched value for one path share that key.
        return writeLocked(Intrinsics.stringPlus("LastR5Global/", StringsKt.replace(path, "/", "-", false)),
                function);
    }
}
