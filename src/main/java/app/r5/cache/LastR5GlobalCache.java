package app.r5.cache;

import i.Metadata;
import i.s.a.Function0;
import i.s.b.Intrinsics;

import app.file.external.FileLocker;

import kotlin.text.StringsKt__IndentKt;

@Metadata
public final class LastR5GlobalCache extends FileLocker {
    public LastR5GlobalCache() {
        super("LastR5Global");
    }

    /**
     * The key is "LastR5Global/" followed by path after z. It is read under readLocked.
     */
    public final <T> T fetch(String path, Class<T> clazz, Function0<? extends T> function) {
        Intrinsics.e(path, "path");
        Intrinsics.e(clazz, "clazz");
        Intrinsics.e(function, "function");
        return readLocked(Intrinsics.stringPlus("LastR5Global/", StringsKt__IndentKt.z(path, "/", "-", false, 4)), clazz,
                function);
    }

    /**
     * Uses the same key as fetch for the same path, but goes through writeLocked. Keep both key
     * forms identical.
     */
    public final boolean fetchFlag(String path, Function0<Boolean> function) {
        Intrinsics.e(path, "path");
        Intrinsics.e(function, "function");
        return writeLocked(Intrinsics.stringPlus("LastR5Global/", StringsKt__IndentKt.z(path, "/", "-", false, 4)),
                function);
    }
}
