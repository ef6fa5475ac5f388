package app.r5.cache;

import i.Metadata;
import i.s.a.Function0;
import i.s.b.Intrinsics;

import app.file.external.FileLocker;

import kotlin.text.StringsKt__IndentKt;

@Metadata
public final class R5GlobalCache extends FileLocker {
    public R5GlobalCache() {
        super("R5Global");
    }

    /**
     * The key is "R5Global/" followed by path after z. It must stay distinct from the
     * "LastR5Global/" prefix.
     */
    public final <T> T fetch(String path, Class<T> clazz, Function0<? extends T> function) {
        Intrinsics.e(path, "path");
        Intrinsics.e(clazz, "clazz");
        Intrinsics.e(function, "function");
        return readLocked(Intrinsics.stringPlus("R5Global/", StringsKt__IndentKt.z(path, "/", "-", false, 4)), clazz,
                function);
    }

    /**
     * Same key as fetch for this path, taken through writeLocked instead of readLocked.
     */
    public final boolean fetchFlag(String path, Function0<Boolean> function) {
        Intrinsics.e(path, "path");
        Intrinsics.e(function, "function");
        return writeLocked(Intrinsics.stringPlus("R5Global/", StringsKt__IndentKt.z(path, "/", "-", false, 4)), function);
    }
}
