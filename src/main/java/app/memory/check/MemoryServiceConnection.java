/*
 * Handles the bind result for one check. On connect it creates a fresh ReceiverBinder on the
 * manager and registers it with the service under this connection's request id, then logs. On
 * disconnect it posts a report of the elapsed time, and that report stops the manager.
 */
package app.memory.check;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import kotlin.jvm.functions.Function2;

public final class MemoryServiceConnection implements ServiceConnection {

  public final MemoryCheckManager manager;
  public final int requestId;

  public MemoryServiceConnection(MemoryCheckManager manager, int requestId) {
    this.manager = manager;
    this.requestId = requestId;
  }

  @Override public void onServiceConnected(ComponentName name, IBinder service) {
    // A new receiver for each connection, stored on the manager so it stays referenced while the
    // service may call it.
    manager.receiver = manager.new ReceiverBinder();
    MemoryRegister register = null;
    // When the service runs in this process, its stub comes back here and is called directly;
    // otherwise calls go through the proxy's parcels.
    IInterface localInterface = service.queryLocalInterface("com.eltator.memorycheck.IMemoryRegister");
    if (localInterface == null || !(localInterface instanceof MemoryRegister)) {
      register = new MemoryRegister.MemoryRegisterStub.MemoryRegisterProxy(service);
    } else {
      register = (MemoryRegister) localInterface;
    }
    try {
      register.register(requestId, manager.receiver);
    } catch (RemoteException e) {
      // Lets the RemoteException escape unchecked from a callback that cannot declare it.
      throw sneakyThrow(e);
    }

    Function2 logger = MemoryCheckManager.logger;
    if (logger != null) {
      logger.invoke("memoryCheck", "serviceConnected");
    }
  }

  @Override public void onServiceDisconnected(ComponentName name) {
    long timestamp = System.currentTimeMillis();
    // The time is taken now, so the elapsed value ends at the disconnect and not when the posted
    // task runs.
    manager.handler.post(new ReportDisconnectRunnable(manager, timestamp));
  }

  /** Rethrows a checked exception without wrapping it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
