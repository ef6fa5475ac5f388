/*
 * Holds the no-argument callback to run when an unlock animation finishes; a null callback throws
 * at construction.
 */
package app.material.unlock;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class AnimationEndHolder {

    public final Function0<Unit> callback;

    public AnimationEndHolder(Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "onAnimeEnd");
        this.callback = callback;
    }
}
