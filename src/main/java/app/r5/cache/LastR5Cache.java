package app.r5.cache;

import i.Metadata;
import i.s.a.Function0;
import i.s.b.Intrinsics;

import app.file.external.FileLocker;

import kotlin.text.StringsKt__IndentKt;

@Metadata
public final class LastR5Cache extends FileLocker {
    public LastR5Cache() {
        super("LastR5");
    }

    /**
     * Each saved count gets its own key. For example, category "a" and saved 3 end in
     * "/a/memory_3".
     */
    public final <T> T fetch(String path, String category, int saved, Class<T> clazz, Function0<? extends T> function) {
        Intrinsics.e(path, "path");
        Intrinsics.e(category, "category");
        Intrinsics.e(clazz, "clazz");
        Intrinsics.e(function, "function");
        return readLocked("LastR5/" + StringsKt__IndentKt.z(path, "/", "-", false, 4) + "/" + category + "/memory_" + saved,
                clazz, function);
    }
}
