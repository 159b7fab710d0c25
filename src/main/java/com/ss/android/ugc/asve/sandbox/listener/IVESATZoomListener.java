/*
 * Reports a zoom change, a camera type and a zoom value, to a listener that may live in another
 * process. Stub.asInterface returns the local object or wraps a remote IBinder in a Proxy. The
 * Proxy's onChange writes the token, the int and the float into a Parcel and sends them one-way.
 * The receiving Stub's onTransact checks the token and reads them back, in that order, into the
 * subclass's onChange.
 */
package com.ss.android.ugc.asve.sandbox.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * SAT (multi-lens) zoom changes of the sandbox camera.
 * Binder callback: Stub is the receiving side (local calls stay in process), Proxy sends
 * each call one-way to a Stub in another process.
 */
public interface IVESATZoomListener extends IInterface {

    /**
     * cameraType and zoomValue cross unchanged as an int and a float, and neither side checks
     * their range.
     */
    void onChange(int cameraType, float zoomValue) throws RemoteException;

    abstract class Stub extends Binder implements IVESATZoomListener {
        private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.listener.IVESATZoomListener";
        static final int TRANSACTION_onChange = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVESATZoomListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IVESATZoomListener) return (IVESATZoomListener) local;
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
                case TRANSACTION_onChange:
                    data.enforceInterface(DESCRIPTOR);
                    // The reads mirror the Proxy's writes, int first and float second; for
                    // example, a call with (2, 1.5f) arrives as cameraType 2 and zoomValue 1.5f.
                    onChange(data.readInt(), data.readFloat());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IVESATZoomListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onChange(int cameraType, float zoomValue) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(cameraType);
                    data.writeFloat(zoomValue);
                    // With FLAG_ONEWAY and a null reply, the sender continues without waiting for
                    // the listener to handle the change.
                    remote.transact(TRANSACTION_onChange, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
