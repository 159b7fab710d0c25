/*
 * Reports the int result code of a screen shot to a listener that may sit in another process. A
 * sender gets the interface from Stub.asInterface and calls onShotScreen. Across processes the
 * Proxy writes the token and the code into a Parcel, and the Stub's onTransact verifies the token,
 * reads the int and invokes onShotScreen. Within one process the call reaches the Stub directly
 * without any parcel.
 */
package com.ss.android.ugc.asve.sandbox.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The result code of a screen shot taken in the sandbox process.
 * Binder callback: Stub is the receiving side (local calls stay in process), Proxy sends
 * each call one-way to a Stub in another process.
 */
public interface IASSandBoxShotScreenCallback extends IInterface {

    void onShotScreen(int ret) throws RemoteException;

    abstract class Stub extends Binder implements IASSandBoxShotScreenCallback {
        /**
         * Both processes must use this exact string: it leads each parcel, enforceInterface checks
         * it, and local lookup uses it.
         */
        private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.listener.IASSandBoxShotScreenCallback";
        /**
         * Only transaction code of this interface; Proxy and onTransact must agree on it.
         */
        static final int TRANSACTION_onShotScreen = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Attaching under the descriptor lets asInterface return this Stub itself for callers
            // in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local Stub when one is registered, and a fresh Proxy
         * otherwise.
         */
        public static IASSandBoxShotScreenCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IASSandBoxShotScreenCallback) return (IASSandBoxShotScreenCallback) local;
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
                case TRANSACTION_onShotScreen:
                    data.enforceInterface(DESCRIPTOR);
                    // The single int follows the token, matching the write order in the Proxy.
                    onShotScreen(data.readInt());
                    return true;
                default:
                    // Any other code goes to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IASSandBoxShotScreenCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onShotScreen(int ret) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Payload is just the result code, written after the token.
                    data.writeInt(ret);
                    // One-way transaction: the caller does not block on the listener, and null is
                    // passed since no reply is read.
                    remote.transact(TRANSACTION_onShotScreen, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Freed in finally so a failing transact does not leak the pooled parcel.
                    data.recycle();
                }
            }
        }
    }
}
