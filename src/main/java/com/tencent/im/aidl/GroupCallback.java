/*
 * Carries the outcome of a group join or quit from the IM service process back to the client that
 * asked. The client extends Stub, and the service wraps the binder it receives through
 * asInterface. A Proxy call writes the interface token and the arguments into a Parcel, then
 * transacts with flags 0, so the caller waits until the other side has run the method. After that
 * it rethrows any exception the Stub recorded. Stub.onTransact checks the token, reads the
 * arguments in the same order and calls the matching method, so both sides must agree on the
 * descriptor and on the codes.
 */
package com.tencent.im.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Result of joining or leaving a group. A binder interface in the form the AIDL compiler gives: a local Stub,
 * and a Proxy that carries the calls to another process.
 */
public interface GroupCallback extends IInterface {
    void onError(int code, String desc) throws RemoteException;

    void onSuccess() throws RemoteException;

    abstract class Stub extends Binder implements GroupCallback {
        private static final String DESCRIPTOR = "com.tencent.im.aidl.GroupCallback";
        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position, so onError takes the
         * first code and onSuccess the next. The two processes match calls only by these numbers,
         * so reordering or inserting a method changes the protocol.
         */
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static GroupCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process queryLocalInterface returns the Stub itself, and calls then go
            // straight to it with no parceling. Only a binder from another process is wrapped in a
            // Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof GroupCallback) {
                return (GroupCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's query for the interface name. Replying with
            // the descriptor lets a caller check which interface this binder serves.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onError: {
                    // enforceInterface throws SecurityException when the token the Proxy wrote
                    // differs from this descriptor. A transaction meant for another interface is
                    // therefore refused before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    onError(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    onSuccess();
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Binder handles the codes it knows and returns false for any other code.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements GroupCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onError(int code, String desc) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    data.writeString(desc);
                    remote.transact(TRANSACTION_onError, data, reply, 0);
                    // readException rethrows here any exception the remote onTransact wrote. For
                    // these void calls it is the only read from the reply.
                    reply.readException();
                } finally {
                    // Both parcels come from a pool, so they are recycled in finally even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onSuccess, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
