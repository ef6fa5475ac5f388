/*
 * A main-thread task posted when the service reports its status. It passes the reported foreground
 * flag and the elapsed milliseconds to the reporter, then stops the manager.
 */
package app.memory.check;

import kotlin.jvm.functions.Function2;

public final class ReportStopRunnable implements Runnable {

  public final MemoryCheckManager manager;
  public final long timestamp;

  public ReportStopRunnable(MemoryCheckManager manager, long timestamp) {
    this.manager = manager;
    this.timestamp = timestamp;
  }

  @Override public final void run() {
    Function2 reporter = manager.reporter;
    if (reporter != null) {
      reporter.invoke(manager.foreground, (timestamp - manager.startTime));
    }
    // Stopping unbinds the service and counts down the latch, which lets a waiting check start.
    manager.stop(null);
  }
}
