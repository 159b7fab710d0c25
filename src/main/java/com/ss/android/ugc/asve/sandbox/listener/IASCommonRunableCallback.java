/*
 * Lets one process run a no-argument callback held by another: a Stub subclass implements run, its
 * binder is sent across, and the far side wraps it with asInterface. asInterface returns the Stub
 * itself when the binder lives in this process and a Proxy otherwise. Proxy.run sends only the
 * interface token, and onTransact checks it before calling run.
 */
package com.ss.android.ugc.asve.sandbox.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A plain callback run in the caller's process (the duet video's end).
 * Binder interface: Stub is the receiving side (local calls stay in process), Proxy sends
 * each call one-way to a Stub in another process.
 */
public interface IASCommonRunableCallback extends IInterface {

    void run() throws RemoteException;

    abstract class Stub extends Binder implements IASCommonRunableCallback {
        private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.listener.IASCommonRunableCallback";
        /**
         * The code is how onTransact tells calls apart, so it must have the same value on the
         * sending and the receiving side.
         */
        static final int TRANSACTION_run = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IASCommonRunableCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IASCommonRunableCallback) return (IASCommonRunableCallback) local;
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
                case TRANSACTION_run:
                    // Throws a SecurityException when the token is not this descriptor, so a
                    // parcel meant for another interface never reaches run.
                    data.enforceInterface(DESCRIPTOR);
                    run();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IASCommonRunableCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void run() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // One-way with no reply parcel: the call returns without waiting for run to
                    // finish, and an exception thrown by run is not reported back.
                    remote.transact(TRANSACTION_run, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
