/*
 * Declares registration of a Listener under a type string; Listener declares no methods, and the
 * bus is reached through the Holder singleton.
 */
package app.video.bridge;

import app.dex.ValueHolder;

public interface EventBus {

    final class Holder implements app.dex.Holder<EventBus> {

        public static final Holder INSTANCE = new Holder();

        public final ValueHolder<EventBus> proxy = new ValueHolder<>(EventBus.class);
    }

    Holder instance = Holder.INSTANCE;

    interface Listener {

    }

    void register(String type, Listener listener);
}
