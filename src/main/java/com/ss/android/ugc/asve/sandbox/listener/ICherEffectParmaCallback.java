package com.ss.android.ugc.asve.sandbox.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Cher effect parameters of the sandbox effect engine. No caller calls a method on it yet.
 * Binder interface: Stub is the receiving side (local calls stay in process), Proxy sends
 * each call one-way to a Stub in another process.
 */
public interface ICherEffectParmaCallback extends IInterface {

    abstract class Stub extends Binder implements ICherEffectParmaCallback {
        private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.listener.ICherEffectParmaCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICherEffectParmaCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICherEffectParmaCallback) return (ICherEffectParmaCallback) local;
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
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICherEffectParmaCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
