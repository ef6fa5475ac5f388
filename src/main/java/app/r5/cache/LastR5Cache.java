/*
 * Caches one value per path, category and saved count by building a key under "LastR5/" and
 * passing it, with the target class and a producer function, to readLocked inherited from
 * FileLocker.
 */
package app.r5.cache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import app.file.external.FileLocker;

import kotlin.text.StringsKt;

public final class LastR5Cache extends FileLocker {
    public LastR5Cache() {
        super("LastR5");
    }

    public final <T> T fetch(String path, String category, int saved, Class<T> clazz, Function0<? extends T> function) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(function, "function");
        // Slashes in path become dashes so the path stays one key segment; path "a/b", category
        // "c", saved 3 give "LastR5/a-b/c/memory_3".
        return readLocked("LastR5/" + StringsKt.replace(path, "/", "-", false) + "/" + category + "/memory_" + saved,
                clazz, function);
    }
}
