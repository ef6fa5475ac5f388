package recognize.grab;

import i.s.b.Intrinsics;

import app.file.external.FileLocker;

import i.Metadata;

import i.s.a.Function0;

import kotlin.text.StringsKt__IndentKt;

@Metadata
public final class GrabSession extends FileLocker {

    public GrabSession() {
        super("grab");
    }

    /**
     * The lock key is built only from path, so grabs of the same path go through the same key.
     */
    public final boolean grabPath(String path, Function0<Boolean> function) {
        Intrinsics.e(path, "path");
        Intrinsics.e(function, "function");
        return writeLocked(Intrinsics.l("grab/", StringsKt__IndentKt.z(path, "/", "-", false, 4)), function);
    }
}
