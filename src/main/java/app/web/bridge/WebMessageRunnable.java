/*
 * Delivers one WebMessage to every listener registered on a dispatcher, in list order, on whatever
 * thread runs it.
 */
package app.web.bridge;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class WebMessageRunnable implements Runnable {
    public final WebMessageDispatcher hub;
    public final WebMessage webMessage;

    public WebMessageRunnable(WebMessageDispatcher hub, WebMessage webMessage) {
        this.hub = hub;
        this.webMessage = webMessage;
    }

    @Override
    public final void run() {
        WebMessageDispatcher this$0 = hub;
        WebMessage webMessage = this.webMessage;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(webMessage, "$webMessage");
        // A listener that adds or removes listeners during this loop makes the ArrayList iterator
        // throw ConcurrentModificationException.
        Iterator<WebMessageDispatcher.WebMessageListener> iterator = this$0.listeners.iterator();
        while (iterator.hasNext()) {
            WebMessageDispatcher.WebMessageListener listener = iterator.next();
            // A listener that throws stops delivery to the listeners after it.
            listener.onMessage(webMessage);
        }
    }
}
