/*
 * Signals that the camera preview has started, with no data attached, to a listener that may be in
 * another process. The sender obtains the interface from Stub.asInterface and calls onPreview. The
 * Proxy sends a parcel holding only the interface token, and the Stub's onTransact checks that
 * token before calling onPreview on the subclass. Because nothing else is carried, the token check
 * is the only validation of a call.
 */
package com.ss.android.ugc.asve.sandbox.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Preview start of the sandbox camera (CameraPreviewListener across processes).
 * Binder interface: Stub is the receiving side (local calls stay in process), Proxy sends
 * each call to a Stub in another process (one-way where it answers nothing).
 */
public interface ICameraPreviewListener extends IInterface {

    void onPreview() throws RemoteException;

    abstract class Stub extends Binder implements ICameraPreviewListener {
        /**
         * Sole content of every onPreview parcel; it must match on both sides or enforceInterface
         * rejects the call.
         */
        private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.listener.ICameraPreviewListener";
        /**
         * Code matched by onTransact to route the call to onPreview.
         */
        static final int TRANSACTION_onPreview = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registers this Stub under the descriptor so an in-process asInterface returns it
            // instead of a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null; the local Stub is returned when present; otherwise a new Proxy wraps
         * the binder.
         */
        public static ICameraPreviewListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICameraPreviewListener) return (ICameraPreviewListener) local;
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
                case TRANSACTION_onPreview:
                    // The token is checked even though there is no payload, so a parcel meant for
                    // another interface with the same code is refused.
                    data.enforceInterface(DESCRIPTOR);
                    onPreview();
                    return true;
                default:
                    // Other codes fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICameraPreviewListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPreview() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    // The token is the whole payload; no arguments follow.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sent one-way, so the camera side does not wait for the listener; the reply
                    // is null because nothing is returned.
                    remote.transact(TRANSACTION_onPreview, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled parcel is freed even if transact throws.
                    data.recycle();
                }
            }
        }
    }
}
