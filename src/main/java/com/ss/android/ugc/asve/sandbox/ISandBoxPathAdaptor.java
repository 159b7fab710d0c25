/*
 * Carries a single path query across the process boundary. The caller's Proxy packs the path and
 * type after the interface token, and the receiving Stub's onTransact unpacks them in the same
 * order, calls the real getAdaptionPath and writes the result back. asInterface decides which side
 * a caller holds, so code using the interface cannot tell whether the call stays in process.
 */
package com.ss.android.ugc.asve.sandbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The host's path adaptor (IASPathAdaptor), asked from the sandbox process; the media type crosses as its ordinal.
 * Binder interface: Stub is the receiving side (local calls stay in process), Proxy sends
 * each call to a Stub in another process (one-way where it answers nothing).
 */
public interface ISandBoxPathAdaptor extends IInterface {

    String getAdaptionPath(String path, int type) throws RemoteException;

    abstract class Stub extends Binder implements ISandBoxPathAdaptor {
        private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.ISandBoxPathAdaptor";
        /**
         * Transaction codes count up from FIRST_CALL_TRANSACTION, and both processes must use the
         * same number for a call to reach the right case.
         */
        static final int TRANSACTION_getAdaptionPath = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. queryLocalInterface returns the Stub registered by
         * attachInterface only when the binder lives in this process, and then calls are direct
         * method calls with no parceling; otherwise a Proxy wraps the binder.
         */
        public static ISandBoxPathAdaptor asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISandBoxPathAdaptor) return (ISandBoxPathAdaptor) local;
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
                case TRANSACTION_getAdaptionPath:
                    // enforceInterface throws SecurityException unless the token the Proxy wrote
                    // first matches this descriptor. The reads then follow the Proxy's write
                    // order: string first, then int.
                    data.enforceInterface(DESCRIPTOR);
                    String resultgetAdaptionPath = getAdaptionPath(data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeString(resultgetAdaptionPath);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISandBoxPathAdaptor {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getAdaptionPath(String path, int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    data.writeInt(type);
                    remote.transact(TRANSACTION_getAdaptionPath, data, reply, 0);
                    // readException rethrows any exception the receiver recorded in place of
                    // writeNoException; only after that is the string read, and it can be null.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
