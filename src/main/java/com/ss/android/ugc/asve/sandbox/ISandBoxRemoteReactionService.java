/*
 * Marshals reaction-window commands and queries between processes. initReaction, moveWindow,
 * updateReactionBGAlpha and release are one-way: the Proxy sends them without a reply parcel and
 * returns at once. The other five block until the receiver replies. Each of those replies starts
 * with the exception header from writeNoException, which the Proxy checks with readException
 * before reading the value. One-way calls to the same binder arrive in the order sent, but the
 * caller learns nothing of when or whether they finished.
 */
package com.ss.android.ugc.asve.sandbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.ss.android.ugc.asve.recorder.reaction.model.ReactionWindowInfo;

/**
 * Contract of the reaction (picture-in-picture) recorder that runs in the sandbox process.
 * Binder interface: Stub is the receiving side (local calls stay in process), Proxy sends
 * each call to a Stub in another process (one-way where it answers nothing).
 */
public interface ISandBoxRemoteReactionService extends IInterface {

    void initReaction() throws RemoteException;
    void moveWindow(int x, int y) throws RemoteException;
    boolean posInReactionRegion(int x, int y) throws RemoteException;
    int[] getReactionPosMarginInViewPixel() throws RemoteException;
    int[] getReactionCameraPosInViewPixel() throws RemoteException;
    float getReactionCamRotation() throws RemoteException;
    ReactionWindowInfo getCurrentWindowInfo() throws RemoteException;
    void updateReactionBGAlpha(float alpha) throws RemoteException;
    void release() throws RemoteException;

    abstract class Stub extends Binder implements ISandBoxRemoteReactionService {
        private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.ISandBoxRemoteReactionService";
        /**
         * Codes run from 0 to 8 past FIRST_CALL_TRANSACTION, in declaration order. Both processes
         * must agree on them, so new methods belong at the end.
         */
        static final int TRANSACTION_initReaction = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_moveWindow = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_posInReactionRegion = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getReactionPosMarginInViewPixel = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getReactionCameraPosInViewPixel = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getReactionCamRotation = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getCurrentWindowInfo = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_updateReactionBGAlpha = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_release = IBinder.FIRST_CALL_TRANSACTION + 8;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local Stub when in process. Otherwise it builds a
         * Proxy around the remote binder.
         */
        public static ISandBoxRemoteReactionService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISandBoxRemoteReactionService) return (ISandBoxRemoteReactionService) local;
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
                case TRANSACTION_initReaction:
                    data.enforceInterface(DESCRIPTOR);
                    initReaction();
                    return true;
                case TRANSACTION_moveWindow:
                    data.enforceInterface(DESCRIPTOR);
                    // x is read before y because the Proxy writes them in that order. Changing the
                    // order on only one side would swap the coordinates.
                    moveWindow(data.readInt(), data.readInt());
                    return true;
                case TRANSACTION_posInReactionRegion:
                    data.enforceInterface(DESCRIPTOR);
                    // The coordinates are read in the same order as in moveWindow. The boolean
                    // answer goes back as 1 or 0 after the no-exception header.
                    boolean resultposInReactionRegion = posInReactionRegion(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(resultposInReactionRegion ? 1 : 0);
                    return true;
                case TRANSACTION_getReactionPosMarginInViewPixel:
                    data.enforceInterface(DESCRIPTOR);
                    int[] resultgetReactionPosMarginInViewPixel = getReactionPosMarginInViewPixel();
                    reply.writeNoException();
                    // writeIntArray writes the length and then each element, or -1 for a null
                    // array, and the Proxy's createIntArray rebuilds the array. For example, {12,
                    // 40} crosses as 2, 12, 40. The contract fixes no length, so the array is
                    // whatever size the implementation returns.
                    reply.writeIntArray(resultgetReactionPosMarginInViewPixel);
                    return true;
                case TRANSACTION_getReactionCameraPosInViewPixel:
                    data.enforceInterface(DESCRIPTOR);
                    int[] resultgetReactionCameraPosInViewPixel = getReactionCameraPosInViewPixel();
                    reply.writeNoException();
                    reply.writeIntArray(resultgetReactionCameraPosInViewPixel);
                    return true;
                case TRANSACTION_getReactionCamRotation:
                    data.enforceInterface(DESCRIPTOR);
                    float resultgetReactionCamRotation = getReactionCamRotation();
                    reply.writeNoException();
                    reply.writeFloat(resultgetReactionCamRotation);
                    return true;
                case TRANSACTION_getCurrentWindowInfo:
                    data.enforceInterface(DESCRIPTOR);
                    ReactionWindowInfo resultgetCurrentWindowInfo = getCurrentWindowInfo();
                    reply.writeNoException();
                    // A 1 or 0 presence flag precedes the object. A null result crosses as 0, and
                    // the Proxy then returns null without calling CREATOR; a non-null result is
                    // followed by whatever its writeToParcel writes.
                    if (resultgetCurrentWindowInfo != null) { reply.writeInt(1); resultgetCurrentWindowInfo.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                case TRANSACTION_updateReactionBGAlpha:
                    data.enforceInterface(DESCRIPTOR);
                    updateReactionBGAlpha(data.readFloat());
                    return true;
                case TRANSACTION_release:
                    data.enforceInterface(DESCRIPTOR);
                    release();
                    return true;
                default:
                    // Unrecognized codes fall through to Binder.onTransact, which answers false
                    // for codes it does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISandBoxRemoteReactionService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void initReaction() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The call is one-way and carries nothing beyond the token, so the receiver
                    // may still be initializing when this returns.
                    remote.transact(TRANSACTION_initReaction, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void moveWindow(int x, int y) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(x);
                    data.writeInt(y);
                    remote.transact(TRANSACTION_moveWindow, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public boolean posInReactionRegion(int x, int y) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(x);
                    data.writeInt(y);
                    // Flags 0 block this call until the receiver's onTransact has written the
                    // reply.
                    remote.transact(TRANSACTION_posInReactionRegion, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int[] getReactionPosMarginInViewPixel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getReactionPosMarginInViewPixel, data, reply, 0);
                    reply.readException();
                    // createIntArray returns null when the receiver sent a null array, so callers
                    // can get null here.
                    return reply.createIntArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int[] getReactionCameraPosInViewPixel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getReactionCameraPosInViewPixel, data, reply, 0);
                    reply.readException();
                    return reply.createIntArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public float getReactionCamRotation() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getReactionCamRotation, data, reply, 0);
                    reply.readException();
                    // The float crosses as its exact 32-bit value.
                    return reply.readFloat();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ReactionWindowInfo getCurrentWindowInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCurrentWindowInfo, data, reply, 0);
                    reply.readException();
                    // The presence flag is read first, and only a nonzero flag makes CREATOR read
                    // a body. ReactionWindowInfo's Parcel constructor reads nothing, so any field
                    // added to it must be written and read in the same order on both ends.
                    return (reply.readInt() != 0 ? ReactionWindowInfo.CREATOR.createFromParcel(reply) : null);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateReactionBGAlpha(float alpha) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The alpha value crosses unchanged, e.g. 0.5f arrives as 0.5f.
                    data.writeFloat(alpha);
                    remote.transact(TRANSACTION_updateReactionBGAlpha, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Because the call is one-way, this returns before the receiver has released
                    // anything. Nothing on this side changes, and later calls still go to the same
                    // binder.
                    remote.transact(TRANSACTION_release, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
