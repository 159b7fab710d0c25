/*
 * Returns the outcome of a sandbox call to the process that asked for it: the asking side
 * implements Stub, and the other side wraps the binder with asInterface and calls
 * onRemoteResultArrived. The Proxy writes the int result and the message and sends them one-way.
 * onTransact checks the interface token and reads them back in the same order.
 */
package com.ss.android.ugc.asve.sandbox.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A result code and message of a sandbox call.
 * Binder callback: Stub is the receiving side (local calls stay in process), Proxy sends
 * each call one-way to a Stub in another process.
 */
public interface IASRemoteResultCallback extends IInterface {

    void onRemoteResultArrived(int result, String message) throws RemoteException;

    abstract class Stub extends Binder implements IASRemoteResultCallback {
        private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.listener.IASRemoteResultCallback";
        static final int TRANSACTION_onRemoteResultArrived = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IASRemoteResultCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IASRemoteResultCallback) return (IASRemoteResultCallback) local;
            // A binder from another process, or a local one registered under another descriptor,
            // gets a Proxy; the descriptor check happens only when the Stub receives a call.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onRemoteResultArrived:
                    data.enforceInterface(DESCRIPTOR);
                    onRemoteResultArrived(data.readInt(), data.readString());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IASRemoteResultCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onRemoteResultArrived(int result, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(result);
                    // message may be null and arrives as null.
                    data.writeString(message);
                    // The sender does not wait, so a result sent after the receiver's process has
                    // died shows up only as a RemoteException thrown here, not at any listener.
                    remote.transact(TRANSACTION_onRemoteResultArrived, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
