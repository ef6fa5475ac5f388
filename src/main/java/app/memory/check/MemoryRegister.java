/*
 * A Binder interface that gives the service a request id together with a callback binder. The stub
 * decodes code 1 as an int followed by a strong binder and calls register; the proxy writes them
 * in that order. MemoryServiceConnection calls the stub object directly when queryLocalInterface
 * finds it, and goes through the proxy otherwise.
 */
package app.memory.check;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MemoryRegister extends IInterface {
    abstract class MemoryRegisterStub extends Binder implements MemoryRegister {
        private static final String sDescriptor = "com.eltator.memorycheck.IMemoryRegister";
        public static final int transactionCode = 0;

        /**
         * Attaching the descriptor is what lets MemoryServiceConnection's queryLocalInterface call
         * find this object when caller and service share a process.
         */
        public MemoryRegisterStub() {
            this.attachInterface(this, sDescriptor);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    data.enforceInterface(sDescriptor);
                    int i = data.readInt();
                    // Reads the int and then the binder, the same order the proxy writes them; a
                    // different order would misread the call.
                    IBinder service = data.readStrongBinder();
                    this.register(i, service);
                    // Without this header, the caller's readException could not complete normally.
                    reply.writeNoException();
                    return true;
                }
                // INTERFACE_TRANSACTION
                case 1598968902: {
                    reply.writeString(sDescriptor);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class MemoryRegisterProxy implements MemoryRegister {
            public IBinder remote;

            public MemoryRegisterProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void register(int i, IBinder receiver) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(sDescriptor);
                    data.writeInt(i);
                    // The receiver is sent as a live binder reference, so the other side can call
                    // notifyStatus on it.
                    data.writeStrongBinder(receiver);
                    // A blocking call (flags 0) that returns after the other side has handled the
                    // transaction.
                    boolean b = this.remote.transact(1, data, reply, 0);
                    if (!b) {
                        int code = MemoryRegisterStub.transactionCode;
                    }
                    // Turns an exception recorded by the remote register into one thrown here.
                    reply.readException();
                } finally {
                    // Recycled in finally so both parcels return to the pool on every path.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }

    void register(int i, IBinder receiver) throws RemoteException;
}
