/*
 * Runs one memory check at a time and holds its state. It loads the native library, keeps a
 * main-thread handler, and stores the current service connection, start time and result callback.
 * ServiceWaitRunnable and ServiceStartRunnable bind the service and fill in connection, startTime
 * and reporter. The service reports back through ReceiverBinder, and stop() then unbinds and
 * releases the static latch so the next check can go ahead. latch and logger are static and shared
 * by every instance, and latch is only touched under the class lock.
 */
package app.memory.check;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.concurrent.CountDownLatch;

public class MemoryCheckManager {

  public static final MemoryCheckManager INSTANCE;

  static {
    System.loadLibrary("memory-check");
    INSTANCE = null;
  }

  /**
   * stop() counts this down and ServiceWaitRunnable waits on it; it is null when no check holds
   * it.
   */
  public static CountDownLatch latch;

  public static Function2<? super String, ? super String, Unit> logger;

  public final Context context;
  public final Handler handler;

  /**
   * Set by stop(); once it is true, ServiceStartRunnable returns before binding.
   */
  public boolean stopped;

  public ServiceConnection connection;
  public Function2<? super Boolean, ? super Long, Unit> reporter;
  public long startTime;

  public boolean foreground;

  public ReceiverBinder receiver;

  public boolean connecting;

  public MemoryCheckManager(final Context context) {
    this.context = context;
    // Uses the main looper, so reports and binding run on the UI thread whichever thread posts
    // them.
    this.handler = new Handler(Looper.getMainLooper());
  }

  public final void stop(Function0<Unit> callback) {
    stopped = true;

    // Release any check waiting for this one to finish
    CountDownLatch latch = null;
    synchronized (MemoryCheckManager.class) {
      latch = MemoryCheckManager.latch;
    }
    if (latch != null) {
      latch.countDown();
    }
    synchronized (MemoryCheckManager.class) {
      MemoryCheckManager.latch = null;
    }

    // Returns early when there is no connection, so a repeated stop() unbinds, logs and invokes
    // the callback only once, though it still counts down any latch.
    ServiceConnection connection = this.connection;
    if (connection == null) return;

    context.unbindService(connection);
    this.connection = null;
    Function2<? super String, ? super String, Unit> logger = MemoryCheckManager.logger;
    if (logger != null) {
      logger.invoke("memoryCheck", "serviceEnd:" + foreground);
    }

    if (callback != null) callback.invoke();
  }

  public final class ReceiverBinder extends MemoryReceiver.MemoryReceiverStub {

    @Override
    public void notifyStatus(final boolean foreground) {
      // Runs on a binder thread, so the report is posted to the main handler. The time is taken
      // here so the elapsed value ends when the service reported.
      MemoryCheckManager.this.foreground = foreground;
      long timestamp = System.currentTimeMillis();

      handler.post(new ReportStopRunnable(MemoryCheckManager.this, timestamp));
    }
  }
}
