/*
 * Carries one recorder concat result from the process that produces it to a listener in another
 * process. The sender turns the listener's IBinder into this interface with Stub.asInterface and
 * calls onConcactFinished. The Proxy flattens the result into a Parcel, and the Stub's onTransact
 * on the listening side rebuilds a RecorderConcatResult and passes it to the subclass's
 * onConcactFinished. The two sides share only the descriptor string and the transaction code, and
 * both must stay identical for calls to match.
 */
package com.ss.android.ugc.asve.sandbox.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.garreza.beautyplus.libgame.model.RecorderConcatResult;

/**
 * The sandbox recorder's concat result, sent back to the caller's process.
 * Binder callback: Stub is the receiving side (local calls stay in process), Proxy sends
 * each call one-way to a Stub in another process.
 */
public interface IASSandBoxConcactCallback extends IInterface {

    void onConcactFinished(RecorderConcatResult result) throws RemoteException;

    abstract class Stub extends Binder implements IASSandBoxConcactCallback {
        /**
         * Interface token: the Proxy writes it first and enforceInterface checks it on receipt, so
         * a parcel meant for another interface is rejected; asInterface also looks up local
         * objects by it.
         */
        private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.listener.IASSandBoxConcactCallback";
        /**
         * The Proxy and onTransact must use this same code for the call to be dispatched to
         * onConcactFinished.
         */
        static final int TRANSACTION_onConcactFinished = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface on its own binder
            // returns it and same-process callers skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, and a binder backed by a Stub in this process gives that Stub;
         * any other binder is wrapped in a new Proxy on each call.
         */
        public static IASSandBoxConcactCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IASSandBoxConcactCallback) return (IASSandBoxConcactCallback) local;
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
                case TRANSACTION_onConcactFinished:
                    data.enforceInterface(DESCRIPTOR);
                    // The result is rebuilt through the type's CREATOR, so its layout must match
                    // what writeToParcel wrote in the Proxy.
                    onConcactFinished(RecorderConcatResult.CREATOR.createFromParcel(data));
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IASSandBoxConcactCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onConcactFinished(RecorderConcatResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The result is dereferenced here, so a null result throws
                    // NullPointerException before anything is sent.
                    result.writeToParcel(data, 0);
                    // With FLAG_ONEWAY the call returns without waiting for the receiver, so no
                    // reply parcel is needed and null is passed.
                    remote.transact(TRANSACTION_onConcactFinished, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The parcel goes back to the pool even when transact throws RemoteException.
                    data.recycle();
                }
            }
        }
    }
}
