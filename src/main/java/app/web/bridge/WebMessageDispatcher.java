/*
 * A process-wide holder of the listeners that receive web messages. Companion.getInstance lazily
 * creates the single instance, and WebMessageRunnable delivers each message by walking its
 * listener list.
 */
package app.web.bridge;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class WebMessageDispatcher {
    public static WebMessageDispatcher instance;

    public static final Companion companion = new Companion(null);

    public final List<WebMessageListener> listeners;

    public WebMessageDispatcher(DefaultConstructorMarker marker) {
        this.listeners = new ArrayList<>();
    }

    public interface WebMessageListener {
        <T> void onMessage(WebMessage<T> webMessage);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Synchronized on the companion, so concurrent first calls create only one dispatcher;
         * later calls return the stored one.
         */
        public final synchronized WebMessageDispatcher getInstance() {
            if (instance == null) {
                instance = new WebMessageDispatcher(null);
            }
            WebMessageDispatcher current = instance;
            Intrinsics.checkNotNull(current);
            return current;
        }
    }
}
