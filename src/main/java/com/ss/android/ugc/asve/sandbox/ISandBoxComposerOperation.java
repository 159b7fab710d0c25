package com.ss.android.ugc.asve.sandbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A composer transition begun in the sandbox effect engine. No caller calls a method on it yet.
 * Binder interface: Stub is the receiving side (local calls stay in process), Proxy sends
 * each call one-way to a Stub in another process.
 */
public interface ISandBoxComposerOperation extends IInterface {

    abstract class Stub extends Binder implements ISandBoxComposerOperation {
        private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.ISandBoxComposerOperation";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISandBoxComposerOperation asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISandBoxComposerOperation) return (ISandBoxComposerOperation) local;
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

        private static class Proxy implements ISandBoxComposerOperation {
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
