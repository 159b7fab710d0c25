/*
 * Carries preview frame notices and a render query between processes. OnFrameAvailable is sent
 * one-way with the texture id, format, size and timestamp. shouldFrameRendered is a two-way call:
 * the Proxy blocks until the Stub has run the method and written a status header and the boolean
 * as an int. asInterface gives the Stub itself for a binder in this process, so both calls are
 * then plain method calls.
 */
package com.ss.android.ugc.asve.sandbox.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Preview frames of the sandbox recorder (OnFrameAvailableListener across processes; the GL context stays in the sandbox).
 * Binder interface: Stub is the receiving side (local calls stay in process), Proxy sends
 * each call to a Stub in another process (one-way where it answers nothing).
 */
public interface IASRemoteFrameAvailableListener extends IInterface {

    void OnFrameAvailable(int texID, int format, int width, int height, long timestamp) throws RemoteException;
    boolean shouldFrameRendered() throws RemoteException;

    abstract class Stub extends Binder implements IASRemoteFrameAvailableListener {
        private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.listener.IASRemoteFrameAvailableListener";
        static final int TRANSACTION_OnFrameAvailable = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_shouldFrameRendered = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IASRemoteFrameAvailableListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IASRemoteFrameAvailableListener) return (IASRemoteFrameAvailableListener) local;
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
                case TRANSACTION_OnFrameAvailable:
                    data.enforceInterface(DESCRIPTOR);
                    // Four ints and then a long, in the order the Proxy writes them; the timestamp
                    // alone is a long and is read last with readLong.
                    OnFrameAvailable(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readLong());
                    return true;
                case TRANSACTION_shouldFrameRendered:
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = shouldFrameRendered();
                    // The status header comes before the value; the Proxy's readException consumes
                    // it, so the two must stay paired or readInt would read the header as the
                    // answer.
                    reply.writeNoException();
                    // true is sent as 1 and false as 0.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IASRemoteFrameAvailableListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void OnFrameAvailable(int texID, int format, int width, int height, long timestamp) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(texID);
                    data.writeInt(format);
                    data.writeInt(width);
                    data.writeInt(height);
                    data.writeLong(timestamp);
                    remote.transact(TRANSACTION_OnFrameAvailable, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public boolean shouldFrameRendered() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this call wait for the reply, so a slow or blocked listener in
                    // the other process delays the caller.
                    remote.transact(TRANSACTION_shouldFrameRendered, data, reply, 0);
                    reply.readException();
                    // Any nonzero value counts as true, matching the 1 written by onTransact.
                    return reply.readInt() != 0;
                } finally {
                    // Both parcels are recycled, reply first, even when transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
