/*
 * Sends camera open results across processes: one side holds a Proxy from asInterface and the
 * other implements Stub. Each Proxy method writes the interface token and its arguments into a
 * parcel and sends them one-way under its own transaction code. onTransact in the receiving Stub
 * checks the token, reads the arguments back in the same order and calls the matching method. A
 * binder from this same process is returned as it is by asInterface, so calls then stay direct.
 */
package com.ss.android.ugc.asve.sandbox.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Open results of the sandbox camera (CameraOpenListener across processes).
 * Binder interface: Stub is the receiving side (local calls stay in process), Proxy sends
 * each call to a Stub in another process (one-way where it answers nothing).
 */
public interface IASRemoteCameraStateListener extends IInterface {

    void onOpenSuccess(int cameraType) throws RemoteException;
    void onOpenFail(int cameraType, int errorCode, String msg) throws RemoteException;

    abstract class Stub extends Binder implements IASRemoteCameraStateListener {
        private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.listener.IASRemoteCameraStateListener";
        static final int TRANSACTION_onOpenSuccess = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * onOpenSuccess takes the first call code and onOpenFail the next; both sides must use the
         * same numbering.
         */
        static final int TRANSACTION_onOpenFail = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IASRemoteCameraStateListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IASRemoteCameraStateListener) return (IASRemoteCameraStateListener) local;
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
                case TRANSACTION_onOpenSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    onOpenSuccess(data.readInt());
                    return true;
                case TRANSACTION_onOpenFail:
                    data.enforceInterface(DESCRIPTOR);
                    // Both leading values are ints, so reading them in another order would
                    // silently swap the camera type and the error code rather than fail.
                    onOpenFail(data.readInt(), data.readInt(), data.readString());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IASRemoteCameraStateListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onOpenSuccess(int cameraType) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(cameraType);
                    remote.transact(TRANSACTION_onOpenSuccess, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onOpenFail(int cameraType, int errorCode, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(cameraType);
                    data.writeInt(errorCode);
                    // A null message is written as null and read back as null by readString.
                    data.writeString(msg);
                    remote.transact(TRANSACTION_onOpenFail, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the parcel returns to the pool even when transact
                    // throws, for example when the other process has died.
                    data.recycle();
                }
            }
        }
    }
}
