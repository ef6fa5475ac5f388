/*
 * Checks that WebMessageRunnable hands one message to every listener of the process-wide
 * dispatcher from companion.getInstance(), in the order the listeners were added. Because the
 * dispatcher is shared, the test's listeners are removed again in a finally block.
 */
package app.web.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.eltator.vanilla.js.WebMessageType;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's task result (the bridge's contributionResult) reaches every native listener of the
 * one shared dispatcher, in the order they registered.
 */
public class WebMessageRunnableTest {

    @Test
    public void messageReachesEveryListenerOfTheSharedDispatcherInOrder() {
        WebMessageDispatcher dispatcher = WebMessageDispatcher.companion.getInstance();
        assertSame(dispatcher, WebMessageDispatcher.companion.getInstance());
        List<String> heard = new ArrayList<>();
        WebMessageDispatcher.WebMessageListener first = new WebMessageDispatcher.WebMessageListener() {
            @Override
            public <T> void onMessage(WebMessage<T> message) {
                // The first listener also records the message type, to show that the type arrives
                // unchanged alongside the data.
                heard.add("first:" + message.data + ":" + message.type);
            }
        };
        WebMessageDispatcher.WebMessageListener second = new WebMessageDispatcher.WebMessageListener() {
            @Override
            public <T> void onMessage(WebMessage<T> message) {
                heard.add("second:" + message.data);
            }
        };
        dispatcher.listeners.add(first);
        dispatcher.listeners.add(second);
        try {
            // run() is called directly rather than posted, so every listener has been called by
            // the time it returns.
            new WebMessageRunnable(dispatcher, new WebMessage<>(1, WebMessageType.TASK_CONTRIBUTE)).run();
        } finally {
            // The listeners are removed even if run throws, so later users of the shared instance
            // don't call into this test.
            dispatcher.listeners.remove(first);
            dispatcher.listeners.remove(second);
        }
        List<String> expected = new ArrayList<>();
        expected.add("first:1:" + WebMessageType.TASK_CONTRIBUTE);
        expected.add("second:1");
        // List equality also checks order, so the first listener must be called before the second.
        assertEquals(expected, heard);
    }
}
