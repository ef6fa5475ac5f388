package app.tordevia;

import kotlin.jvm.internal.Intrinsics;

/**
 * Clears owner.fullScreen; posted with a 500 ms delay after the full-watch screen opens.
 */
public final class ResetFlagRunnable implements Runnable {
    public final TordeViaLauncher2 owner;

    public ResetFlagRunnable(TordeViaLauncher2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        TordeViaLauncher2 owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.fullScreen = false;
    }
}
