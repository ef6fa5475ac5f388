/*
 * Keeps a ready flag and a stack of waiting latches for each id, guards both maps with one lock
 * object, and hands out a single lazily created shared instance.
 */
package app.image;

import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CountDownLatch;

public class LatchRegistry {

    public final HashMap<Long, Boolean> readyFlags = new HashMap<>();
    public final HashMap<Long, Stack<CountDownLatch>> pendingLatches = new HashMap<>();
    public final Object lock = new Object();
    public static volatile LatchRegistry instance;

    public static LatchRegistry getInstance() {
        if (instance == null) {
            synchronized (LatchRegistry.class) {
                if (instance == null) {
                    instance = new LatchRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Counts the latch down once for each id already marked ready and parks it on the stack of
     * every other id. For example, with ids 5 and 7 and only 5 ready, the latch drops by one and
     * waits on 7's stack.
     */
    public void registerLatch(List<Long> ids, CountDownLatch latch) {
        synchronized (lock) {
            for (Long id : ids) {
                Boolean ready = readyFlags.get(id);
                if (ready == null) {
                    if (pendingLatches.get(id) == null) {
                        pendingLatches.put(id, new Stack<CountDownLatch>());
                    }
                    ready = false;
                }

                if (ready) {
                    latch.countDown();
                } else {
                    pendingLatches.get(id).push(latch);
                }
            }
        }
    }
}
