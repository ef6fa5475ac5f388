/*
 * A hand-written Binder interface through which the service pushes one boolean status back to this
 * process. The stub decodes transaction code 1 into notifyStatus after checking the interface
 * token, and it answers the descriptor query. The proxy does the reverse: it writes the token and
 * the boolean as an int and sends code 1. Both sides must agree on the descriptor and the code, or
 * enforceInterface rejects the call.
 */
package app.memory.check;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MemoryReceiver extends IInterface {
    /**
     * Subclasses implement notifyStatus. Attaching the descriptor lets queryLocalInterface return
     * this object directly to callers in the same process.
     */
    abstract class MemoryReceiverStub extends Binder implements MemoryReceiver {
        private static final String sDescriptor = "com.eltator.memorycheck.IMemoryReceiver";
        public static final int transactionCode = 0;

        public MemoryReceiverStub() {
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
                    // The boolean travels as an int, and any nonzero value reads as true, which
                    // matches the proxy's 1/0 encoding.
                    boolean s = data.readInt() != 0;
                    this.notifyStatus(s);
                    // This no-exception header is what lets the proxy's readException return
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                // INTERFACE_TRANSACTION
                case 1598968902: {
                    reply.writeString(sDescriptor);
                    return true;
                }
            }
            // Any other code falls through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class MemoryReceiverProxy implements MemoryReceiver {
            public IBinder remote;

            public MemoryReceiverProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void notifyStatus(boolean s) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The write order must match what onTransact reads: the descriptor token
                    // first, then the int.
                    data.writeInterfaceToken(sDescriptor);
                    data.writeInt(s ? 1 : 0);
                    // Flags 0 make this a blocking call that waits for the reply.
                    boolean b = this.remote.transact(1, data, reply, 0);
                    if (!b) {
                        int code = MemoryReceiverStub.transactionCode;
                    }
                    // Rethrows any exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Recycled in finally so both parcels go back to the pool even when transact
                    // or readException throws.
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

    void notifyStatus(boolean z) throws RemoteException;
}
