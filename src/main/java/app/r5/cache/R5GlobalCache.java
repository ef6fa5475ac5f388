/*
 * Looks up values keyed by path alone under the "R5Global/" prefix. fetch reads through
 * FileLocker's readLocked with a class and a producer, and fetchFlag builds the same key but goes
 * through writeLocked and returns its boolean.
 */
package app.r5.cache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import app.file.external.FileLocker;

import kotlin.text.StringsKt;

public final class R5GlobalCache extends FileLocker {
    public R5GlobalCache() {
        super("R5Global");
    }

    public final <T> T fetch(String path, Class<T> clazz, Function0<? extends T> function) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(function, "function");
        // Slashes become dashes, so path "a/b" gives the key "R5Global/a-b".
        return readLocked(Intrinsics.stringPlus("R5Global/", StringsKt.replace(path, "/", "-", false)), clazz,
                function);
    }

    public final boolean fetchFlag(String path, Function0<Boolean> function) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(function, "function");
        return writeLocked(Intrinsics.stringPlus("R5Global/", StringsKt.replace(path, "/", "-", false)), function);
    }
}
