/*
 * Reports whether a sticker request succeeded, keyed by a long id, to a callback that may live in
 * another process. Stub.asInterface wraps a remote IBinder in a Proxy. The Proxy's
 * onStickerRequested packs the token, the id and the success flag into a Parcel and sends it
 * one-way. The receiving Stub's onTransact checks the token and unpacks the same fields, in the
 * same order, into the subclass's onStickerRequested.
 */
package com.ss.android.ugc.asve.sandbox.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A sticker request's outcome in the sandbox's effect engine.
 * Binder callback: Stub is the receiving side (local calls stay in process), Proxy sends
 * each call one-way to a Stub in another process.
 */
public interface IStickerRequestCallback extends IInterface {

    /**
     * requestID crosses unchanged, so matching it to an earlier request is left to the sender and
     * the receiver.
     */
    void onStickerRequested(long requestID, boolean isSuccess) throws RemoteException;

    abstract class Stub extends Binder implements IStickerRequestCallback {
        private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.listener.IStickerRequestCallback";
        static final int TRANSACTION_onStickerRequested = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IStickerRequestCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IStickerRequestCallback) return (IStickerRequestCallback) local;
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
                case TRANSACTION_onStickerRequested:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the long is read before the int,
                    // matching the Proxy's write order; for example, id 42 with success false
                    // crosses as the long 42 followed by the int 0.
                    onStickerRequested(data.readLong(), data.readInt() != 0);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IStickerRequestCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onStickerRequested(long requestID, boolean isSuccess) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(requestID);
                    data.writeInt(isSuccess ? 1 : 0);
                    // reply is null because with the one-way flag the caller does not wait for the
                    // receiver and nothing comes back.
                    remote.transact(TRANSACTION_onStickerRequested, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
