/*
 * Forwards an applog event of five strings to a presenter that may run in another process.
 * Stub.asInterface yields the local object or a Proxy. The Proxy's onInternalEventV3 writes the
 * token and the five strings into a Parcel and sends them one-way. The receiving Stub's onTransact
 * checks the token and passes the strings, in the same order, to the subclass.
 */
package com.ss.android.ugc.asve.sandbox.wrap;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The host's applog listener (VEApplogListener), called from the sandbox process; the properties cross as JSON text.
 * Binder interface: Stub is the receiving side (local calls stay in process), Proxy sends
 * each call to a Stub in another process (one-way where it answers nothing).
 */
public interface ISandBoxApplogPresenter extends IInterface {

    /**
     * Any parameter may be null, because Parcel writes and reads a null string as null, so a
     * missing value stays missing after the crossing.
     */
    void onInternalEventV3(String event, String properties, String type, String id, String productType) throws RemoteException;

    abstract class Stub extends Binder implements ISandBoxApplogPresenter {
        private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.wrap.ISandBoxApplogPresenter";
        static final int TRANSACTION_onInternalEventV3 = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISandBoxApplogPresenter asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISandBoxApplogPresenter) return (ISandBoxApplogPresenter) local;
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
                case TRANSACTION_onInternalEventV3:
                    data.enforceInterface(DESCRIPTOR);
                    // Five readString calls in argument order rebuild event, properties, type, id
                    // and productType; a Proxy that wrote them in another order would shift the
                    // values by position rather than fail.
                    onInternalEventV3(data.readString(), data.readString(), data.readString(), data.readString(), data.readString());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISandBoxApplogPresenter {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onInternalEventV3(String event, String properties, String type, String id, String productType) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(event);
                    data.writeString(properties);
                    data.writeString(type);
                    data.writeString(id);
                    data.writeString(productType);
                    // FLAG_ONEWAY means the sender does not wait for the presenter to run the
                    // event, and reply stays null because nothing is returned.
                    remote.transact(TRANSACTION_onInternalEventV3, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
