/*
 * Carries one yes/no SLAM-detection result to a listener that may live in another process. A
 * caller turns an IBinder into a listener with Stub.asInterface and calls onSlam. Across
 * processes, the Proxy writes the interface token and the flag into a Parcel and sends it without
 * waiting. The receiving Stub's onTransact checks the token, reads the flag back and calls the
 * subclass's onSlam. The Proxy's write order and onTransact's read order must match.
 */
package com.ss.android.ugc.asve.sandbox.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Whether the sandbox effect engine detected a SLAM scene.
 * Binder callback: Stub is the receiving side (local calls stay in process), Proxy sends
 * each call one-way to a Stub in another process.
 */
public interface ISlamDetectListener extends IInterface {

    /**
     * The receiver implements this; through a Proxy the call returns without waiting for the
     * receiver to run it, so the sender learns nothing of its outcome.
     */
    void onSlam(boolean slam) throws RemoteException;

    abstract class Stub extends Binder implements ISlamDetectListener {
        private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.listener.ISlamDetectListener";
        /**
         * Proxy and Stub share this transaction code; changing it on one side only would send the
         * call to onTransact's default branch.
         */
        static final int TRANSACTION_onSlam = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISlamDetectListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISlamDetectListener) return (ISlamDetectListener) local;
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
                case TRANSACTION_onSlam:
                    data.enforceInterface(DESCRIPTOR);
                    // The flag crosses as an int: true is written as 1, and any nonzero int reads
                    // back as true, so 0 is the only value that gives false.
                    onSlam(data.readInt() != 0);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISlamDetectListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSlam(boolean slam) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(slam ? 1 : 0);
                    remote.transact(TRANSACTION_onSlam, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
