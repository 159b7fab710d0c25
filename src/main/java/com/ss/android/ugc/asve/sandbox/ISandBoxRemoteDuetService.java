/*
 * Marshals duet recorder commands between processes. Each Proxy method writes the interface token
 * and its arguments into a pooled Parcel and sends them under a fixed transaction code. The Stub's
 * onTransact matches the code, reads the arguments back in the same order and calls the
 * implementing subclass. Every call except previewDuetVideo is one-way, so the caller returns
 * without waiting and receives no result or receiver-side exception; previewDuetVideo blocks for
 * its boolean. One-way calls to the same binder are delivered one at a time in the order sent, so
 * initDuet reaches the receiver before any setter sent after it.
 */
package com.ss.android.ugc.asve.sandbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.ss.android.ugc.asve.sandbox.listener.IASCommonRunableCallback;

/**
 * Contract of the duet (side-by-side) recorder that runs in the sandbox process.
 * Binder interface: Stub is the receiving side (local calls stay in process), Proxy sends
 * each call to a Stub in another process (one-way where it answers nothing).
 */
public interface ISandBoxRemoteDuetService extends IInterface {

    void initDuet(String duetVideoPath, String duetAudioPath, float x, float y, float alpha, boolean fitMode) throws RemoteException;
    void setDuetVideoCompleteCallback(IASCommonRunableCallback callback) throws RemoteException;
    void setSwapDuetRegion(boolean swap) throws RemoteException;
    void enableDuetMicRecord(boolean enable) throws RemoteException;
    boolean previewDuetVideo() throws RemoteException;
    void setPreviewDuetVideoPaused(boolean paused) throws RemoteException;

    abstract class Stub extends Binder implements ISandBoxRemoteDuetService {
        private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.ISandBoxRemoteDuetService";
        /**
         * Codes run from 0 to 5 past FIRST_CALL_TRANSACTION, in declaration order. Inserting a
         * method in the middle shifts every later code, so both processes must be built with the
         * same numbering.
         */
        static final int TRANSACTION_initDuet = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setDuetVideoCompleteCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setSwapDuetRegion = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_enableDuetMicRecord = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_previewDuetVideo = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setPreviewDuetVideoPaused = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the Stub itself when it lives in this process.
         * Otherwise it returns a Proxy that parcels each call.
         */
        public static ISandBoxRemoteDuetService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISandBoxRemoteDuetService) return (ISandBoxRemoteDuetService) local;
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
                // The reads mirror initDuet's writes: two strings, three floats, then the boolean
                // as an int, where any nonzero value counts as true. No reply is written because
                // the caller sends this call one-way.
                case TRANSACTION_initDuet:
                    data.enforceInterface(DESCRIPTOR);
                    initDuet(data.readString(), data.readString(), data.readFloat(), data.readFloat(), data.readFloat(), data.readInt() != 0);
                    return true;
                case TRANSACTION_setDuetVideoCompleteCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // The callback crosses as a live binder reference, not a copy, so the receiver
                    // can invoke it in the caller's process. A null callback travels as a null
                    // binder.
                    setDuetVideoCompleteCallback(IASCommonRunableCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_setSwapDuetRegion:
                    data.enforceInterface(DESCRIPTOR);
                    setSwapDuetRegion(data.readInt() != 0);
                    return true;
                case TRANSACTION_enableDuetMicRecord:
                    data.enforceInterface(DESCRIPTOR);
                    enableDuetMicRecord(data.readInt() != 0);
                    return true;
                // This is the only case in this interface that writes a reply. writeNoException
                // goes first, then the result as 1 or 0, which the Proxy checks with readException
                // and reads with readInt.
                case TRANSACTION_previewDuetVideo:
                    data.enforceInterface(DESCRIPTOR);
                    boolean resultpreviewDuetVideo = previewDuetVideo();
                    reply.writeNoException();
                    reply.writeInt(resultpreviewDuetVideo ? 1 : 0);
                    return true;
                case TRANSACTION_setPreviewDuetVideoPaused:
                    data.enforceInterface(DESCRIPTOR);
                    setPreviewDuetVideoPaused(data.readInt() != 0);
                    return true;
                // Unknown codes go to Binder.onTransact, which handles the system's own codes and
                // answers false for the rest.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISandBoxRemoteDuetService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void initDuet(String duetVideoPath, String duetAudioPath, float x, float y, float alpha, boolean fitMode) throws RemoteException {
                // data comes from the Parcel pool and is recycled in finally, even when transact
                // throws. FLAG_ONEWAY with a null reply makes transact return once the call is
                // queued; failing to reach the other process can still raise RemoteException here.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(duetVideoPath);
                    data.writeString(duetAudioPath);
                    data.writeFloat(x);
                    data.writeFloat(y);
                    data.writeFloat(alpha);
                    // Example: fitMode true is sent as 1, and the Stub reads it back as true.
                    data.writeInt(fitMode ? 1 : 0);
                    remote.transact(TRANSACTION_initDuet, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void setDuetVideoCompleteCallback(IASCommonRunableCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_setDuetVideoCompleteCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void setSwapDuetRegion(boolean swap) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(swap ? 1 : 0);
                    remote.transact(TRANSACTION_setSwapDuetRegion, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void enableDuetMicRecord(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    remote.transact(TRANSACTION_enableDuetMicRecord, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public boolean previewDuetVideo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this call block. transact returns only after the receiver's
                    // onTransact has filled reply.
                    remote.transact(TRANSACTION_previewDuetVideo, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setPreviewDuetVideoPaused(boolean paused) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(paused ? 1 : 0);
                    // This follows the same one-way pattern as initDuet, so the caller gets no
                    // confirmation that the preview actually paused or resumed.
                    remote.transact(TRANSACTION_setPreviewDuetVideoPaused, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
