/*
 * Notifies a listener, possibly in another process, that a preview frame has been refreshed, with
 * no data attached. The camera side gets the interface from Stub.asInterface and calls
 * onFrameRefresh. The Proxy sends a parcel containing only the interface token, and the Stub's
 * onTransact verifies that token and calls onFrameRefresh on the subclass. In the same process
 * asInterface returns the Stub, so no parcel is built.
 */
package com.ss.android.ugc.asve.sandbox.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * First preview frame of the sandbox camera (OnFrameRefreshListener across processes).
 * Binder interface: Stub is the receiving side (local calls stay in process), Proxy sends
 * each call to a Stub in another process (one-way where it answers nothing).
 */
public interface IFrameRefreshListener extends IInterface {

    void onFrameRefresh() throws RemoteException;

    abstract class Stub extends Binder implements IFrameRefreshListener {
        /**
         * The only content of each onFrameRefresh parcel, checked by enforceInterface on receipt.
         */
        private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.listener.IFrameRefreshListener";
        /**
         * Code that onTransact matches to route the call to onFrameRefresh.
         */
        static final int TRANSACTION_onFrameRefresh = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface finds it for
            // in-process callers.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder returns null and a local Stub is returned as is; otherwise a new Proxy is
         * created.
         */
        public static IFrameRefreshListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IFrameRefreshListener) return (IFrameRefreshListener) local;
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
                case TRANSACTION_onFrameRefresh:
                    // The token is checked even with no payload, so a parcel from another
                    // interface using the same code is rejected.
                    data.enforceInterface(DESCRIPTOR);
                    onFrameRefresh();
                    return true;
                default:
                    // Remaining codes fall back to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IFrameRefreshListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onFrameRefresh() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    // Only the token is written; the call carries no arguments.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sent one-way, so the camera side does not wait on the listener; no reply
                    // parcel is needed.
                    remote.transact(TRANSACTION_onFrameRefresh, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Freed in finally whether or not transact throws.
                    data.recycle();
                }
            }
        }
    }
}
