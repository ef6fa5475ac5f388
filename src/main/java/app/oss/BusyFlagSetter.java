/*
 * Runs on subscription to the credential request and marks OssManager busy, making overlapping
 * refreshCredentials calls return early.
 */
package app.oss;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class BusyFlagSetter implements Consumer<Disposable> {
    public final OssManager manager;

    public BusyFlagSetter(OssManager manager) {
        this.manager = manager;
    }

    @Override
    public final void accept(Disposable it) {
        manager.busy.set(true);
    }
}
