/*
 * Bound service that checks whether a requested amount of native memory can be obtained and
 * reports the result to a client callback. A client binds and calls register with a size and a
 * receiver binder. That stores both and starts a worker thread running runAllocation, which takes
 * memory from the native library in five equal chunks and keeps each address in allocations.
 * releaseAndReport then frees them all and sends true or false to the receiver. Unbinding sets
 * stopRequested, which the worker checks before each chunk.
 */
package com.eltator.memorycheck;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import app.memory.check.MemoryReceiver;
import app.memory.check.MemoryRegister;

import java.util.ArrayList;

public final class MemoryCheckService extends Service {
    public MemoryReceiver memoryReceiver;
    public int sizeUnits;
    /**
     * Written by onUnbind on the main thread and read by the worker thread, hence volatile.
     */
    public volatile boolean stopRequested;
    public ArrayList<Long> allocations = new ArrayList<>();

    public static final MemoryCheckService instance = null;

    private final native long tryAllocate(long size);
    private final native boolean freeAllocate(long[] addresses);

    static {
        System.loadLibrary("memory-check");
    }

    public final void releaseAndReport(boolean success) {
        try {
            // The native free takes a primitive array, so the boxed addresses are copied out
            // first; clearing the list afterwards lets a later run start empty.
            long[] addresses = new long[this.allocations.size()];
            int index = 0;
            for (Long address : this.allocations) {
                addresses[index] = address;
                index++;
            }
            freeAllocate(addresses);
            this.allocations.clear();
            MemoryReceiver memoryReceiver = this.memoryReceiver;
            memoryReceiver.notifyStatus(success);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the caught throwable unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Synchronized on the class, so runs from overlapping registrations execute one at a time.
     */
    public static synchronized void runAllocation(MemoryCheckService service) {
        // Integer division splits the size into five MiB chunks: sizeUnits 100 gives 20 MiB per
        // chunk and 100 MiB in total, while 7 gives 1 MiB each.
        long chunkSize = 1024L * 1024 * (service.sizeUnits / 5);
        boolean success = true;
        int i = 0;
        while (true) {
            if (i >= 5) {
                break;
            } else if (service.stopRequested) {
                service.releaseAndReport(false);
                return;
            } else {
                long tryAllocate = service.tryAllocate(chunkSize);
                // An address of 0 counts as a failed allocation; chunks already held are still
                // freed below.
                if (tryAllocate == 0) {
                    success = false;
                    break;
                }
                service.allocations.add(Long.valueOf(tryAllocate));
                i++;
            }
        }
        service.releaseAndReport(success);
        service.stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ReceiverStub();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        this.stopRequested = true;
        return super.onUnbind(intent);
    }

    public final class ReceiverStub extends MemoryRegister.MemoryRegisterStub {
        @Override
        public void register(int sizeUnits, IBinder iBinder) {
            MemoryCheckService.this.sizeUnits = sizeUnits;
            MemoryReceiver receiver;
            if (iBinder == null) {
                receiver = null;
            } else {
                // A receiver in the same process is used directly; otherwise calls go through a
                // proxy over the binder.
                IInterface localInterface = iBinder.queryLocalInterface("com.eltator.memorycheck.IMemoryReceiver");
                receiver = localInterface instanceof MemoryReceiver
                        ? (MemoryReceiver) localInterface
                        : new MemoryReceiver.MemoryReceiverStub.MemoryReceiverProxy(iBinder);
            }
            memoryReceiver = receiver;
            new Thread(MemoryCheckService.this.allocateTask).start();
        }
    }

    public final Runnable allocateTask = () -> runAllocation(this);
}
