/*
 * Carries wide-lens camera queries between processes. Five of the six methods block: the Proxy
 * writes the token and arguments, waits on transact with flags 0, checks readException and reads a
 * single int, float or boolean answer. onCameraOpenSuccess alone is one-way and returns nothing.
 * The receiving Stub reads arguments in the order the Proxy writes them and writes
 * writeNoException before each value, so the two sides must change together.
 */
package com.ss.android.ugc.asve.sandbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The sandbox camera's wide-lens component (IWideCamera across processes).
 * Binder interface: Stub is the receiving side (local calls stay in process), Proxy sends
 * each call to a Stub in another process (one-way where it answers nothing).
 */
public interface IWideCameraComponent extends IInterface {

    int getBackCameraPosition() throws RemoteException;
    int getFrontCameraPosition() throws RemoteException;
    void onCameraOpenSuccess(int cameraType) throws RemoteException;
    float getMaxZoom(float maxZoom, int cameraPosition) throws RemoteException;
    float getMinZoom(float minZoom, int cameraPosition) throws RemoteException;
    boolean zoomDisabled(boolean isFront) throws RemoteException;

    abstract class Stub extends Binder implements IWideCameraComponent {
        private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.IWideCameraComponent";
        /**
         * Codes run from 0 to 5 past FIRST_CALL_TRANSACTION, in declaration order. Reordering the
         * methods renumbers them, and both processes must share the numbering.
         */
        static final int TRANSACTION_getBackCameraPosition = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getFrontCameraPosition = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onCameraOpenSuccess = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getMaxZoom = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getMinZoom = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_zoomDisabled = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the Stub itself when in process. Otherwise it returns
         * a Proxy that parcels each call.
         */
        public static IWideCameraComponent asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IWideCameraComponent) return (IWideCameraComponent) local;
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
                case TRANSACTION_getBackCameraPosition:
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments follow the token, and the int answer crosses unchanged.
                    int resultgetBackCameraPosition = getBackCameraPosition();
                    reply.writeNoException();
                    reply.writeInt(resultgetBackCameraPosition);
                    return true;
                case TRANSACTION_getFrontCameraPosition:
                    data.enforceInterface(DESCRIPTOR);
                    int resultgetFrontCameraPosition = getFrontCameraPosition();
                    reply.writeNoException();
                    reply.writeInt(resultgetFrontCameraPosition);
                    return true;
                case TRANSACTION_onCameraOpenSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    // This call is one-way, so nothing is written to reply, which matches the
                    // Proxy passing null.
                    onCameraOpenSuccess(data.readInt());
                    return true;
                case TRANSACTION_getMaxZoom:
                    data.enforceInterface(DESCRIPTOR);
                    // The float is read before the int, mirroring the Proxy's writes. Reversing
                    // the order on one side only would read the float's bits as an int.
                    float resultgetMaxZoom = getMaxZoom(data.readFloat(), data.readInt());
                    reply.writeNoException();
                    reply.writeFloat(resultgetMaxZoom);
                    return true;
                case TRANSACTION_getMinZoom:
                    data.enforceInterface(DESCRIPTOR);
                    float resultgetMinZoom = getMinZoom(data.readFloat(), data.readInt());
                    reply.writeNoException();
                    reply.writeFloat(resultgetMinZoom);
                    return true;
                case TRANSACTION_zoomDisabled:
                    data.enforceInterface(DESCRIPTOR);
                    // isFront arrives as 1 or 0, and the answer returns the same way.
                    boolean resultzoomDisabled = zoomDisabled(data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(resultzoomDisabled ? 1 : 0);
                    return true;
                default:
                    // Codes not listed here go to Binder.onTransact, which answers false for
                    // unknown ones.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IWideCameraComponent {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getBackCameraPosition() throws RemoteException {
                // Each blocking Proxy method obtains both parcels and recycles reply and data in
                // finally. An exception from transact or readException therefore leaves no parcel
                // out of the pool.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getBackCameraPosition, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getFrontCameraPosition() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getFrontCameraPosition, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCameraOpenSuccess(int cameraType) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(cameraType);
                    // FLAG_ONEWAY with a null reply makes transact return once the call is queued.
                    // An exception thrown by the receiver's onCameraOpenSuccess never reaches this
                    // caller.
                    remote.transact(TRANSACTION_onCameraOpenSuccess, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public float getMaxZoom(float maxZoom, int cameraPosition) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Example: getMaxZoom(10f, 1) writes 10.0 and then 1, and the float the
                    // receiver answers is returned as it arrived. The Proxy attaches no meaning to
                    // either value.
                    data.writeFloat(maxZoom);
                    data.writeInt(cameraPosition);
                    remote.transact(TRANSACTION_getMaxZoom, data, reply, 0);
                    reply.readException();
                    return reply.readFloat();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public float getMinZoom(float minZoom, int cameraPosition) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // This follows the same order as getMaxZoom: the float first, then the
                    // position int, and a single float back.
                    data.writeFloat(minZoom);
                    data.writeInt(cameraPosition);
                    remote.transact(TRANSACTION_getMinZoom, data, reply, 0);
                    reply.readException();
                    return reply.readFloat();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean zoomDisabled(boolean isFront) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isFront ? 1 : 0);
                    remote.transact(TRANSACTION_zoomDisabled, data, reply, 0);
                    reply.readException();
                    // Any nonzero int reads as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
