/*
 * Forwards messages from the effect engine, each made of an id, two int arguments and a string, to
 * a listener that may be in another process. The engine side gets the interface from
 * Stub.asInterface and calls onMessageReceived. The Proxy writes the three ints and the string in
 * order, and the Stub's onTransact reads them back in that order after checking the token and
 * calls the subclass. Meaning is given to the id and arguments only by the sender and the
 * listener.
 */
package com.ss.android.ugc.asve.sandbox.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Effect messages of the sandbox effect engine (MessageCenter.Listener across processes).
 * Binder interface: Stub is the receiving side (local calls stay in process), Proxy sends
 * each call to a Stub in another process (one-way where it answers nothing).
 */
public interface IMessageListener extends IInterface {

    void onMessageReceived(int msgId, int arg1, int arg2, String msg) throws RemoteException;

    abstract class Stub extends Binder implements IMessageListener {
        /**
         * Token leading every parcel, checked on receipt, and used as the key for finding a local
         * Stub.
         */
        private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.listener.IMessageListener";
        /**
         * Code shared by the Proxy and the onTransact switch for onMessageReceived.
         */
        static final int TRANSACTION_onMessageReceived = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Self-registration so asInterface returns this Stub itself to callers in the same
            // process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null and a local Stub is returned directly; any other binder is wrapped in a
         * new Proxy.
         */
        public static IMessageListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMessageListener) return (IMessageListener) local;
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
                case TRANSACTION_onMessageReceived:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are evaluated left to right, so msgId, arg1, arg2 and msg are read
                    // in the order the Proxy wrote them; swapping the writes would silently swap
                    // the values.
                    onMessageReceived(data.readInt(), data.readInt(), data.readInt(), data.readString());
                    return true;
                default:
                    // Other codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMessageListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onMessageReceived(int msgId, int arg1, int arg2, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(msgId);
                    data.writeInt(arg1);
                    data.writeInt(arg2);
                    // writeString accepts null, and readString on the receiving side then returns
                    // null.
                    data.writeString(msg);
                    // One-way: the engine side continues without waiting for the listener, and no
                    // reply parcel is used.
                    remote.transact(TRANSACTION_onMessageReceived, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled parcel is released even when transact
                    // throws.
                    data.recycle();
                }
            }
        }
    }
}
