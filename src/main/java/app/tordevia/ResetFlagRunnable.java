/*
 * Clears the owner's fullScreen flag when run. TordeViaLauncher posts it to the main handler 500
 * ms after opening the full-screen activity.
 */
package app.tordevia;

import kotlin.jvm.internal.Intrinsics;

public final class ResetFlagRunnable implements Runnable {
    public final TordeViaOpener owner;

    public ResetFlagRunnable(TordeViaOpener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        TordeViaOpener owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.fullScreen = false;
    }
}
