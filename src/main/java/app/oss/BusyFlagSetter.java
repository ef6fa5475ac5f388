package app.oss;

import h.a.w.Disposable;
import h.a.y.Consumer;

/**
 * Sets the busy flag when the credential request is subscribed.
 */
public final class BusyFlagSetter implements Consumer<Disposable> {
    public final OssManager manager;

    public BusyFlagSetter(OssManager manager) {
        this.manager = manager;
    }

    @Override
    public final void accept(Disposable it) {
        // While this is true, refreshCredentials returns without a new request.
        manager.busy.set(true);
    }
}
