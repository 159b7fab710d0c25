/*
 * Reports the sandbox camera's preview size to a listener in another process. The Proxy writes
 * width and then height after the interface token and sends them one-way. The Stub's onTransact
 * checks the token and calls previewSize with the two ints read in the same order. When
 * asInterface gets a binder of this process it returns the Stub itself, so no parcel is made.
 */
package com.ss.android.ugc.asve.sandbox.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Preview size of the sandbox camera (CameraPreviewSizeInterface across processes).
 * Binder interface: Stub is the receiving side (local calls stay in process), Proxy sends
 * each call to a Stub in another process (one-way where it answers nothing).
 */
public interface IASSandBoxCamerPreviewSizeListener extends IInterface {

    void previewSize(int width, int height) throws RemoteException;

    abstract class Stub extends Binder implements IASSandBoxCamerPreviewSizeListener {
        private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.listener.IASSandBoxCamerPreviewSizeListener";
        static final int TRANSACTION_previewSize = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IASSandBoxCamerPreviewSizeListener asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so the result needs a null check
            // before use.
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IASSandBoxCamerPreviewSizeListener) return (IASSandBoxCamerPreviewSizeListener) local;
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
                case TRANSACTION_previewSize:
                    data.enforceInterface(DESCRIPTOR);
                    // The first int read is the width: a 1280 by 720 preview is written as 1280
                    // then 720, and reading them the other way round would give 720 by 1280
                    // without any error.
                    previewSize(data.readInt(), data.readInt());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IASSandBoxCamerPreviewSizeListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void previewSize(int width, int height) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(width);
                    data.writeInt(height);
                    // Sent one-way, so the call returns before the listener runs and nothing tells
                    // the sender whether the size was handled.
                    remote.transact(TRANSACTION_previewSize, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
