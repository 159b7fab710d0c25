/*
 * Sends log messages through four methods to a logger that may live in another process. Each
 * method has its own transaction code, so the method travels as the code and the Parcel carries
 * only the token and the message. The Proxy methods write these and send them one-way. The
 * receiving Stub's onTransact picks the method from the code, checks the token and calls the
 * matching abstract method with the message.
 */
package com.ss.android.ugc.asve.sandbox.wrap;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The host's logger (IASLogger), called from the sandbox process.
 * Binder interface: Stub is the receiving side (local calls stay in process), Proxy sends
 * each call to a Stub in another process (one-way where it answers nothing).
 */
public interface ISandBoxLogger extends IInterface {

    /**
     * Each method takes only the message, which may be null because Parcel carries a null string
     * as null.
     */
    void logW(String message) throws RemoteException;
    void logE(String message) throws RemoteException;
    void logD(String message) throws RemoteException;
    void logI(String message) throws RemoteException;

    abstract class Stub extends Binder implements ISandBoxLogger {
        private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.wrap.ISandBoxLogger";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order, at offsets 0 to 3;
         * Proxy and Stub must share this table, or a message would reach the wrong method.
         */
        static final int TRANSACTION_logW = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_logE = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_logD = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_logI = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISandBoxLogger asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISandBoxLogger) return (ISandBoxLogger) local;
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
                // Every case checks the token before reading, so a Parcel for another interface
                // that reuses a code causes a SecurityException instead of being logged.
                case TRANSACTION_logW:
                    data.enforceInterface(DESCRIPTOR);
                    logW(data.readString());
                    return true;
                case TRANSACTION_logE:
                    data.enforceInterface(DESCRIPTOR);
                    logE(data.readString());
                    return true;
                case TRANSACTION_logD:
                    data.enforceInterface(DESCRIPTOR);
                    logD(data.readString());
                    return true;
                case TRANSACTION_logI:
                    data.enforceInterface(DESCRIPTOR);
                    logI(data.readString());
                    return true;
                // Codes not handled above, including ones from a mismatched table, go to Binder's
                // default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISandBoxLogger {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void logW(String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(message);
                    // Only the transaction code tells the four Proxy methods apart; the Parcel
                    // body is the same for each.
                    remote.transact(TRANSACTION_logW, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the Parcel to the pool even if transact throws.
                    data.recycle();
                }
            }

            @Override
            public void logE(String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(message);
                    // Apart from the code TRANSACTION_logE, the body matches logW, so two messages
                    // with the same text differ only by code.
                    remote.transact(TRANSACTION_logE, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void logD(String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(message);
                    remote.transact(TRANSACTION_logD, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void logI(String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(message);
                    remote.transact(TRANSACTION_logI, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
