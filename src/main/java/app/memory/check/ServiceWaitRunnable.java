/*
 * Makes checks run one after another across the process. It blocks until stop() counts down the
 * latch held by the previous check, installs a fresh latch for its own check, and posts
 * ServiceStartRunnable. It must not run on the main thread, because the stop() that releases the
 * latch runs there through the report runnables.
 */
package app.memory.check;

import kotlin.jvm.functions.Function2;

import java.util.concurrent.CountDownLatch;

public final class ServiceWaitRunnable implements Runnable {

  public final MemoryCheckManager manager;
  public final int requestId;
  public final Function2 callback;

  public ServiceWaitRunnable(MemoryCheckManager manager, int requestId, Function2 callback) {
    this.manager = manager;
    this.requestId = requestId;
    this.callback = callback;
  }

  @Override public final void run() {
    String reason = "startCheck";
    Function2 logger = MemoryCheckManager.logger;
    if (logger != null) {
      logger.invoke("memoryCheck", reason + ",wait");
    }
    CountDownLatch latch = null;
    synchronized (MemoryCheckManager.class) {
      // The latch is read under the class lock, the same lock stop() uses to clear it.
      latch = MemoryCheckManager.latch;
    }
    // Wait until the previous check has been stopped
    try {
      if (latch != null) {
        // Returns at once when no previous check holds a latch; an interrupt escapes as an
        // unchecked InterruptedException.
        latch.await();
      }
    } catch (InterruptedException e) {
      throw sneakyThrow(e);
    }
    logger = MemoryCheckManager.logger;
    if (logger != null) {
      logger.invoke("memoryCheck", reason + ",wait_end");
    }
    synchronized (MemoryCheckManager.class) {
      // The new latch marks this check as running, and the next ServiceWaitRunnable waits on it
      // until stop() counts it down.
      latch = new CountDownLatch(1);
      MemoryCheckManager.latch = latch;
    }
    manager.handler.post(new ServiceStartRunnable(manager, requestId, callback));
  }

  /** Rethrows a checked exception without wrapping it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
