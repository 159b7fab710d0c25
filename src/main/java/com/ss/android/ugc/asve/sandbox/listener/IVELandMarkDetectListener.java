/*
 * Passes landmark-detection state, two independent flags, to a listener that may live in another
 * process. Stub.asInterface returns the local object or wraps a remote IBinder in a Proxy. The
 * Proxy's onLandMark writes the token and both flags as ints and sends them one-way. The receiving
 * Stub's onTransact checks the token and reads the two ints back, in the same order, into the
 * subclass's onLandMark.
 */
package com.ss.android.ugc.asve.sandbox.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Landmark detection state of the sandbox effect engine.
 * Binder callback: Stub is the receiving side (local calls stay in process), Proxy sends
 * each call one-way to a Stub in another process.
 */
public interface IVELandMarkDetectListener extends IInterface {

    /**
     * isOpen and needGps each cross as their own int, 1 for true and 0 for false.
     */
    void onLandMark(boolean isOpen, boolean needGps) throws RemoteException;

    abstract class Stub extends Binder implements IVELandMarkDetectListener {
        private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.listener.IVELandMarkDetectListener";
        static final int TRANSACTION_onLandMark = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVELandMarkDetectListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IVELandMarkDetectListener) return (IVELandMarkDetectListener) local;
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
                case TRANSACTION_onLandMark:
                    data.enforceInterface(DESCRIPTOR);
                    // The first int becomes isOpen and the second needGps; both are plain ints, so
                    // swapping the writes in the Proxy would silently swap the flags, and no check
                    // would catch it.
                    onLandMark(data.readInt() != 0, data.readInt() != 0);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IVELandMarkDetectListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onLandMark(boolean isOpen, boolean needGps) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isOpen ? 1 : 0);
                    data.writeInt(needGps ? 1 : 0);
                    remote.transact(TRANSACTION_onLandMark, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the Parcel to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }
        }
    }
}
