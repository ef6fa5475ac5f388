/*
 * The main-thread step that starts a check once ServiceWaitRunnable has installed its latch. It
 * returns at once if the manager was stopped. Otherwise it records the start time and reporter and
 * binds the service, looked up by class name, with a connection that carries the request id.
 */
package app.memory.check;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.functions.Function2;

public final class ServiceStartRunnable implements Runnable {

  public final MemoryCheckManager manager;
  public final int requestId;
  public final Function2 callback;

  public ServiceStartRunnable(MemoryCheckManager manager, int requestId, Function2 callback) {
    this.manager = manager;
    this.requestId = requestId;
    this.callback = callback;
  }

  @Override public final void run() {
    // A stop() issued while this task was queued cancels the check before any binding happens.
    if (manager.stopped) return;
    Function2 logger = MemoryCheckManager.logger;
    if (logger != null) {
      logger.invoke("memoryCheck", "startCheck");
    }

    Class clazz = null;
    try {
      // The class is resolved by name at run time; if it is absent, ClassNotFoundException escapes
      // unchecked.
      clazz = Class.forName("com.eltator.memorycheck.MemoryCheckService");
    } catch (ClassNotFoundException e) {
      throw sneakyThrow(e);
    }

    Intent intent = new Intent(manager.context, clazz);
    // startTime and reporter are set before binding, so the report runnables that read them see
    // this check's values.
    manager.startTime = System.currentTimeMillis();
    manager.reporter = callback;
    MemoryServiceConnection connection = new MemoryServiceConnection(manager, requestId);
    manager.connection = connection;
    // BIND_AUTO_CREATE creates the service if needed. The connection is stored just before this
    // call so stop() can unbind it.
    manager.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
  }

  /** Rethrows a checked exception without wrapping it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
