/*
 * Delivers a single int result of a recorder call from one process to a listener in another.
 * Stub.asInterface hands the caller either the local Stub or a Proxy. The Proxy writes the
 * descriptor and the int into a Parcel, and the Stub's onTransact checks the descriptor, reads the
 * int back and calls onIntResultArrived on the subclass. Meaning is given to the value only by the
 * sender and the listener.
 */
package com.ss.android.ugc.asve.sandbox.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * An int result of a sandbox recorder call.
 * Binder callback: Stub is the receiving side (local calls stay in process), Proxy sends
 * each call one-way to a Stub in another process.
 */
public interface IASSandBoxIntResultCallback extends IInterface {

    void onIntResultArrived(int ret) throws RemoteException;

    abstract class Stub extends Binder implements IASSandBoxIntResultCallback {
        /**
         * Token written ahead of every call and checked on receipt; it must be the same string in
         * both processes.
         */
        private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.listener.IASSandBoxIntResultCallback";
        /**
         * Code shared by the Proxy's transact and the dispatch in onTransact.
         */
        static final int TRANSACTION_onIntResultArrived = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Makes queryLocalInterface on this binder return this object, which is how
            // asInterface recognises an in-process listener.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in, null out; local Stub returned as is; otherwise a new Proxy wraps the binder.
         */
        public static IASSandBoxIntResultCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IASSandBoxIntResultCallback) return (IASSandBoxIntResultCallback) local;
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
                case TRANSACTION_onIntResultArrived:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads exactly the one int the Proxy wrote after the token; for example, a
                    // ret of -1 written by the sender arrives as -1.
                    onIntResultArrived(data.readInt());
                    return true;
                default:
                    // Codes other than the descriptor query and this call fall back to Binder's
                    // own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IASSandBoxIntResultCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onIntResultArrived(int ret) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(ret);
                    // The flags value of FLAG_ONEWAY makes the sender not wait, and the reply
                    // argument is null because nothing comes back.
                    remote.transact(TRANSACTION_onIntResultArrived, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled parcel is released on both success and
                    // RemoteException.
                    data.recycle();
                }
            }
        }
    }
}
