/*
 * Sends algorithm run times to a listener that may be in another process, as a key array, a value
 * array and a count. The producer gets the interface from Stub.asInterface and calls onResult. The
 * Proxy writes the two arrays and the float in order, and the Stub's onTransact reads them back in
 * the same order before calling the subclass. The keys and values travel as independent arrays, so
 * pairing keys[i] with values[i] depends on the sender building them with matching lengths.
 */
package com.ss.android.ugc.asve.sandbox.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Algorithm run times of the sandbox effect engine: keys and values of one map, and the count.
 * Binder callback: Stub is the receiving side (local calls stay in process), Proxy sends
 * each call one-way to a Stub in another process.
 */
public interface IEffectAlgorithmCallback extends IInterface {

    void onResult(int[] keys, long[] values, float count) throws RemoteException;

    abstract class Stub extends Binder implements IEffectAlgorithmCallback {
        /**
         * This token leads every parcel and must match on receipt; it is also the key for finding
         * a local Stub.
         */
        private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.listener.IEffectAlgorithmCallback";
        /**
         * Code shared by the Proxy's transact and the onTransact switch.
         */
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registers this object so queryLocalInterface on its binder returns it for in-process
            // callers.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null maps to null and a local Stub is returned as is; otherwise a new Proxy is made.
         */
        public static IEffectAlgorithmCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IEffectAlgorithmCallback) return (IEffectAlgorithmCallback) local;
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
                case TRANSACTION_onResult:
                    data.enforceInterface(DESCRIPTOR);
                    // Argument evaluation runs left to right, so the int array, then the long
                    // array, then the float are read in the order they were written.
                    onResult(data.createIntArray(), data.createLongArray(), data.readFloat());
                    return true;
                default:
                    // Other codes are left to Binder's base handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IEffectAlgorithmCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(int[] keys, long[] values, float count) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Each array is written as a length then its elements; a null array arrives as
                    // null.
                    data.writeIntArray(keys);
                    data.writeLongArray(values);
                    // The count is a float and is written after both arrays.
                    data.writeFloat(count);
                    // One-way call: the producer does not wait and passes no reply parcel.
                    remote.transact(TRANSACTION_onResult, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Freed in finally even if transact throws RemoteException.
                    data.recycle();
                }
            }
        }
    }
}
