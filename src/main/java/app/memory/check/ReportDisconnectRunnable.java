/*
 * A main-thread task run after the service disconnects. It passes the last foreground flag and the
 * milliseconds since startTime to the reporter, then stops the manager with no callback.
 */
package app.memory.check;

import kotlin.jvm.functions.Function2;

public final class ReportDisconnectRunnable implements Runnable {

  public final MemoryCheckManager manager;
  public final long timestamp;

  public ReportDisconnectRunnable(MemoryCheckManager manager, long timestamp) {
    this.manager = manager;
    this.timestamp = timestamp;
  }

  @Override public final void run() {
    Function2 reporter = manager.reporter;
    if (reporter != null) {
      // For example, startTime 1000 and timestamp 4500 report 3500 ms.
      reporter.invoke(manager.foreground, (timestamp - manager.startTime));
    }
    manager.stop(null);
  }
}
