/*
 * Runs grab work through FileLocker.writeLocked under a key built from the media path, and returns
 * the function's Boolean result.
 */
package recognize.grab;

import kotlin.jvm.internal.Intrinsics;

import app.file.external.FileLocker;


import kotlin.jvm.functions.Function0;

import kotlin.text.StringsKt;
public final class GrabSession extends FileLocker {

    public GrabSession() {
        super("grab");
    }

    public final boolean grabPath(String path, Function0<Boolean> function) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(function, "function");
        // Slashes become dashes so the key has one segment after "grab/". For example, "/a/b.mp4"
        // gives "grab/-a-b.mp4".
        return writeLocked(Intrinsics.stringPlus("grab/", StringsKt.replace(path, "/", "-", false)), function);
    }
}
