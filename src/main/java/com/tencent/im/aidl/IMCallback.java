/*
 * Delivers messages and events from the IM service process to each client that registered a
 * callback. The client extends Stub and passes it to IMCoreService.register, and the service keeps
 * the Proxy that asInterface gives it. Each Proxy method writes the interface token, then its
 * arguments in declared order. It then blocks in transact until the client's onTransact has run
 * the method and written its reply. Because the calls are two-way (flags 0), the service thread
 * that delivers a message waits for as long as the client's callback runs.
 */
package com.tencent.im.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Messages and events that IMCoreServer hands to its bound clients. A binder interface in the form the AIDL compiler gives: a local Stub,
 * and a Proxy that carries the calls to another process.
 */
public interface IMCallback extends IInterface {
    void onMessage(String userId, String msg) throws RemoteException;

    void onEvent(int eventId, int code, String msg) throws RemoteException;

    abstract class Stub extends Binder implements IMCallback {
        private static final String DESCRIPTOR = "com.tencent.im.aidl.IMCallback";
        /**
         * onMessage takes FIRST_CALL_TRANSACTION and onEvent the next code. Client and service
         * must number the methods the same way, or a call reaches the wrong method.
         */
        static final int TRANSACTION_onMessage = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onEvent = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // When the callback lives in this process, the Stub itself is returned and calls skip
            // marshalling entirely.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMCallback) {
                return (IMCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The framework's name query is answered with the descriptor before any method code is
            // checked.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onMessage: {
                    // The token check refuses parcels written for another interface before their
                    // contents are read.
                    data.enforceInterface(DESCRIPTOR);
                    // The reads mirror the Proxy's writes, userId then msg. Both are strings, so
                    // swapping the order on one side would not fail; it would silently hand the
                    // message text in as the user id.
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    onMessage(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    // The order here is eventId, code, then msg, matching onEvent's Proxy. Reading
                    // the two ints in the other order would swap event and code without any error.
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    String arg2 = data.readString();
                    onEvent(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes this Stub does not know go to Binder, which returns false for those
                    // that are not framework codes.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // asBinder returns the remote binder, not this Proxy. Writing this callback into a
                // Parcel therefore forwards the client's own binder rather than a new one.
                return remote;
            }

            @Override
            public void onMessage(String userId, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(userId);
                    data.writeString(msg);
                    remote.transact(TRANSACTION_onMessage, data, reply, 0);
                    // readException rethrows in the service any exception that the client's
                    // callback recorded in the reply.
                    reply.readException();
                } finally {
                    // Recycling in finally returns both pooled parcels even when the transact
                    // fails, for example when the client process has died.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onEvent(int eventId, int code, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(eventId);
                    data.writeInt(code);
                    data.writeString(msg);
                    remote.transact(TRANSACTION_onEvent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
