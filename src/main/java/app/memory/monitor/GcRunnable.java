/*
 * Requests garbage collection, then has the activity's handler run a RefreshRunnable one second
 * later so the counts can reflect objects collected in that time.
 */
package app.memory.monitor;

import com.eltator.memory_monitor.MonitorActivity;

public final class GcRunnable implements Runnable {

  public final MonitorActivity activity;

  public GcRunnable(MonitorActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    System.gc();
    Runtime.getRuntime().gc();
    activity.handler.postDelayed(new RefreshRunnable(activity), 1000L);
  }
}
