/*
 * Returns the camera's field of view as a float array to a caller that may be in another process.
 * The answering side wraps the caller's binder with Stub.asInterface and calls onGetFOVSuccess.
 * The Proxy parcels the token and the array, and the Stub's onTransact checks the token, recreates
 * the array and passes it to the subclass. Nothing is sent back to the answering side.
 */
package com.ss.android.ugc.asve.sandbox.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The sandbox camera's field of view, asked with getFOV.
 * Binder interface: Stub is the receiving side (local calls stay in process), Proxy sends
 * each call one-way to a Stub in another process.
 */
public interface IFOVCallback extends IInterface {

    void onGetFOVSuccess(float[] fovArray) throws RemoteException;

    abstract class Stub extends Binder implements IFOVCallback {
        /**
         * Token that each parcel starts with and enforceInterface checks; both processes must use
         * this exact string.
         */
        private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.listener.IFOVCallback";
        /**
         * The one transaction code, matched between Proxy and onTransact.
         */
        static final int TRANSACTION_onGetFOVSuccess = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Attaching under the descriptor makes asInterface return this Stub itself in the same
            // process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null, and a local Stub is returned directly; otherwise a new Proxy wraps the
         * binder.
         */
        public static IFOVCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IFOVCallback) return (IFOVCallback) local;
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
                case TRANSACTION_onGetFOVSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    // createFloatArray builds a new array from the length and elements the Proxy
                    // wrote; a null array written by the sender comes back as null.
                    onGetFOVSuccess(data.createFloatArray());
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IFOVCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onGetFOVSuccess(float[] fovArray) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The array is the whole payload after the token.
                    data.writeFloatArray(fovArray);
                    // FLAG_ONEWAY means the sender returns at once and no reply is read, so null
                    // is passed.
                    remote.transact(TRANSACTION_onGetFOVSuccess, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled parcel is released on every path.
                    data.recycle();
                }
            }
        }
    }
}
