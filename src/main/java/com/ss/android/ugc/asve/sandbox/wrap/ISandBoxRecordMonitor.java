/*
 * Relays monitoring calls to a monitor that may run in another process: service events, click
 * events with a property map, unexpected-path reports and log entries. A caller gets the local
 * object or a Proxy from Stub.asInterface. Each Proxy method writes the token and its arguments
 * into a Parcel and sends them one-way under its own code. The receiving Stub's onTransact checks
 * the token, reads the arguments back in the same order and calls the abstract method.
 */
package com.ss.android.ugc.asve.sandbox.wrap;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.Map;

/**
 * The host's recorder monitor (IRecordPresenterMonitor), called from the sandbox process; a JSON extra crosses as its text and a throwable as its message.
 * Binder interface: Stub is the receiving side (local calls stay in process), Proxy sends
 * each call to a Stub in another process (one-way where it answers nothing).
 */
public interface ISandBoxRecordMonitor extends IInterface {

    void monitorEvent(String serviceName, String category, String metric, String extraLog) throws RemoteException;
    /**
     * map is a raw type. Across processes its keys and values must be types Parcel can write,
     * while an in-process call receives the caller's own Map object with no marshalling.
     */
    void mobClickEventV3(String key, Map map) throws RemoteException;
    void ensureNotReachHere(String message, String key) throws RemoteException;
    void monitorLog(String logType, String logExtra) throws RemoteException;

    abstract class Stub extends Binder implements ISandBoxRecordMonitor {
        private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.wrap.ISandBoxRecordMonitor";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order; Proxy and Stub must
         * agree on them, or arguments would be read for the wrong method.
         */
        static final int TRANSACTION_monitorEvent = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_mobClickEventV3 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_ensureNotReachHere = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_monitorLog = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISandBoxRecordMonitor asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISandBoxRecordMonitor) return (ISandBoxRecordMonitor) local;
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
                case TRANSACTION_monitorEvent:
                    data.enforceInterface(DESCRIPTOR);
                    monitorEvent(data.readString(), data.readString(), data.readString(), data.readString());
                    return true;
                case TRANSACTION_mobClickEventV3:
                    data.enforceInterface(DESCRIPTOR);
                    // readHashMap rebuilds the entries in a new HashMap and uses the Stub class's
                    // loader for custom values, so the receiver gets a new map, not the sender's;
                    // a map written as null reads back as null.
                    mobClickEventV3(data.readString(), data.readHashMap(getClass().getClassLoader()));
                    return true;
                case TRANSACTION_ensureNotReachHere:
                    data.enforceInterface(DESCRIPTOR);
                    // message is read first and key second, mirroring the write order in
                    // ensureNotReachHere.
                    ensureNotReachHere(data.readString(), data.readString());
                    return true;
                case TRANSACTION_monitorLog:
                    data.enforceInterface(DESCRIPTOR);
                    monitorLog(data.readString(), data.readString());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISandBoxRecordMonitor {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void monitorEvent(String serviceName, String category, String metric, String extraLog) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(serviceName);
                    data.writeString(category);
                    data.writeString(metric);
                    data.writeString(extraLog);
                    remote.transact(TRANSACTION_monitorEvent, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void mobClickEventV3(String key, Map map) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    // writeMap writes each entry with writeValue; a value of a type Parcel cannot
                    // write throws a RuntimeException here, before transact, and the finally block
                    // still recycles the Parcel.
                    data.writeMap(map);
                    // One-way with a null reply, so a click event is sent without waiting for the
                    // monitor to record it.
                    remote.transact(TRANSACTION_mobClickEventV3, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void ensureNotReachHere(String message, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(message);
                    data.writeString(key);
                    // Like the other methods, this report is sent without waiting, so the sender
                    // does not learn whether the monitor handled it.
                    remote.transact(TRANSACTION_ensureNotReachHere, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void monitorLog(String logType, String logExtra) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(logType);
                    data.writeString(logExtra);
                    // Both strings are written in parameter order, which onTransact reads back in
                    // the same order as logType and then logExtra.
                    remote.transact(TRANSACTION_monitorLog, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
