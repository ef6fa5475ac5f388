/*
 * Caches one value per path, category and saved count under an "R5/" key, passing it with the
 * target class and a producer function to FileLocker's readLocked.
 */
package app.r5.cache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import app.file.external.FileLocker;

import kotlin.text.StringsKt;

public final class R5Cache extends FileLocker {
    public R5Cache() {
        super("R5");
    }

    public final <T> T fetch(String path, String category, int saved, Class<T> clazz, Function0<? extends T> function) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(function, "function");
        // Path "a/b", category "c", saved 3 give "R5/a-b/c/3"; unlike LastR5Cache, the count has
        // no "memory_" prefix.
        return readLocked("R5/" + StringsKt.replace(path, "/", "-", false) + "/" + category + "/" + saved, clazz,
                function);
    }
}
