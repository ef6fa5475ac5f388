/*
 * Holds an optional EventBus subscriber that forwards each EmptyEvent to a ClearListener.
 * unsubscribe unregisters it from the default bus and clears the field, so a second call does
 * nothing.
 */
package g.p.k.i.c1.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 事件订阅者，监听结束后调用{@link #unsubscribe()}取消监听。
 */
public final class EventSubscription {

    @Nullable public Subscriber subscriber;

    public final void unsubscribe() {
        if (subscriber != null) {
            EventBus.getDefault().unregister(subscriber);
            subscriber = null;
        }
    }

    public static final class Subscriber {
        @NonNull public final ClearListener listener;

        public Subscriber(@NonNull final ClearListener listener) {
            this.listener = listener;
        }

        /**
         * ThreadMode.MAIN makes EventBus call this on the Android main thread, whatever thread
         * posted the event.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public final void onEvent(@NonNull final EmptyEvent event) {
            listener.onClear();
        }
    }
}
