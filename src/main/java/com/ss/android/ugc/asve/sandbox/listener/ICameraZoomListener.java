/*
 * Reports the camera's zoom capabilities and each zoom change to a listener that may be in another
 * process. The camera side gets the interface from Stub.asInterface and calls onZoomSupport or
 * onChange. The Proxy writes each argument into a Parcel in declaration order, encoding booleans
 * as ints. The Stub's onTransact selects the method by transaction code, reads the fields back in
 * the same order and calls the subclass. Both methods are one-way, so neither returns data to the
 * camera side.
 */
package com.ss.android.ugc.asve.sandbox.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Zoom support and zoom changes of the sandbox camera.
 * Binder callback: Stub is the receiving side (local calls stay in process), Proxy sends
 * each call one-way to a Stub in another process.
 */
public interface ICameraZoomListener extends IInterface {

    /**
     * Describes the zoom capabilities of one camera type: whether zoom and smooth zoom are
     * supported, the maximum zoom and a ratio list.
     */
    void onZoomSupport(int camertype, boolean supportZoom, boolean supportSmooth, float maxZoom, int[] ratios) throws RemoteException;
    /**
     * Carries one zoom update: the camera type, the new zoom value and whether the zoom has
     * stopped.
     */
    void onChange(int cameraType, float zoomValue, boolean stopped) throws RemoteException;

    abstract class Stub extends Binder implements ICameraZoomListener {
        private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.listener.ICameraZoomListener";
        /**
         * Codes follow declaration order, FIRST_CALL_TRANSACTION plus 0 and plus 1; the Proxy and
         * onTransact must use the same pair.
         */
        static final int TRANSACTION_onZoomSupport = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onChange = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Attaching under the descriptor lets asInterface return this Stub itself to callers
            // in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null and a local Stub is returned directly; any other binder is
         * wrapped in a new Proxy.
         */
        public static ICameraZoomListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICameraZoomListener) return (ICameraZoomListener) local;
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
                case TRANSACTION_onZoomSupport:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads consume int, int, int,
                    // float and array in the order the Proxy wrote them; for example, 1 and 0
                    // written for the two flags come back as true and false.
                    onZoomSupport(data.readInt(), data.readInt() != 0, data.readInt() != 0, data.readFloat(), data.createIntArray());
                    return true;
                case TRANSACTION_onChange:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads int, float, then int as a flag, matching the write order in the
                    // Proxy's onChange.
                    onChange(data.readInt(), data.readFloat(), data.readInt() != 0);
                    return true;
                default:
                    // Codes other than the two calls and the descriptor query go to Binder's
                    // default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICameraZoomListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onZoomSupport(int camertype, boolean supportZoom, boolean supportSmooth, float maxZoom, int[] ratios) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(camertype);
                    // Booleans travel as ints, with 1 for true and 0 for false; the receiver
                    // treats any non-zero value as true.
                    data.writeInt(supportZoom ? 1 : 0);
                    data.writeInt(supportSmooth ? 1 : 0);
                    data.writeFloat(maxZoom);
                    // writeIntArray writes a length followed by the elements, so a null array is
                    // read back as null by createIntArray on the other side.
                    data.writeIntArray(ratios);
                    // One-way: the camera side does not block on the listener, and no reply parcel
                    // is used.
                    remote.transact(TRANSACTION_onZoomSupport, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onChange(int cameraType, float zoomValue, boolean stopped) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(cameraType);
                    data.writeFloat(zoomValue);
                    // The stopped flag is written last as 1 or 0, after the float, matching the
                    // read order.
                    data.writeInt(stopped ? 1 : 0);
                    remote.transact(TRANSACTION_onChange, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The parcel is recycled in finally on both success and failure.
                    data.recycle();
                }
            }
        }
    }
}
