/*
 * Defines the calls a client makes into the IM service process and how each one crosses the
 * binder. The service extends Stub and hands it out when bound, and a client turns the binder it
 * receives into an IMCoreService with asInterface. Callbacks are written as strong binders; the
 * Stub reads each one back and wraps it with that callback type's asInterface. Group results
 * therefore reach the client through GroupCallback and upload results through ImageUploadCallback,
 * while messages and events come through the registered IMCallback. Only uploadImage and
 * getUploadProgress return data: an int written after the no-exception marker. Every call is a
 * two-way transact, so the caller's thread waits until the service's method returns.
 */
package com.tencent.im.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The IM service that IMCoreServer runs and IMClient binds: push registration, groups and image upload. A binder interface in the form the AIDL compiler gives: a local Stub,
 * and a Proxy that carries the calls to another process.
 */
public interface IMCoreService extends IInterface {
    void testApi() throws RemoteException;

    void register(String userId, IMCallback callback) throws RemoteException;

    void unregister(IMCallback callback) throws RemoteException;

    void joinGroup(String groupId, String reason, GroupCallback callback) throws RemoteException;

    void quitGroup(String groupId, GroupCallback callback) throws RemoteException;

    void registerPush(String userId) throws RemoteException;

    void unregisterPush() throws RemoteException;

    int uploadImage(String path, ImageUploadCallback callback, int type) throws RemoteException;

    int getUploadProgress(long taskId) throws RemoteException;

    abstract class Stub extends Binder implements IMCoreService {
        private static final String DESCRIPTOR = "com.tencent.im.aidl.IMCoreService";
        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position, from testApi first to
         * getUploadProgress ninth. Client and service match calls only by these numbers, so a new
         * method appended at the end leaves every existing code unchanged, while one inserted in
         * the middle shifts them.
         */
        static final int TRANSACTION_testApi = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_register = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unregister = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_joinGroup = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_quitGroup = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_registerPush = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_unregisterPush = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_uploadImage = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getUploadProgress = IBinder.FIRST_CALL_TRANSACTION + 8;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder that finds an IMCoreService through
         * queryLocalInterface belongs to a service in this process and is returned as it is. Any
         * other binder is wrapped in a new Proxy.
         */
        public static IMCoreService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMCoreService) {
                return (IMCoreService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The framework's name query is answered with the descriptor rather than treated as a
            // method call.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_testApi: {
                    // enforceInterface throws SecurityException on a token written for another
                    // interface, so no argument is read from such a parcel.
                    data.enforceInterface(DESCRIPTOR);
                    testApi();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_register: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    // When the client passed no callback, the Proxy wrote a null binder.
                    // asInterface then maps it to null, so register is called with a null callback
                    // rather than failing here.
                    IMCallback arg1 = IMCallback.Stub.asInterface(data.readStrongBinder());
                    register(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregister: {
                    data.enforceInterface(DESCRIPTOR);
                    // For a caller in another process, asInterface builds a new Proxy on every
                    // transaction. The object unregister receives is therefore a different object
                    // from the one register received; what the two share is the binder returned by
                    // asBinder.
                    IMCallback arg0 = IMCallback.Stub.asInterface(data.readStrongBinder());
                    unregister(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_joinGroup: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads come in the order joinGroup's Proxy writes them: groupId, then reason,
                    // then the callback binder. Two strings in a row would swap silently if either
                    // side changed its order.
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    GroupCallback arg2 = GroupCallback.Stub.asInterface(data.readStrongBinder());
                    joinGroup(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_quitGroup: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    // quitGroup carries only the group id and the callback; there is no reason
                    // string, unlike joinGroup.
                    GroupCallback arg1 = GroupCallback.Stub.asInterface(data.readStrongBinder());
                    quitGroup(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerPush: {
                    data.enforceInterface(DESCRIPTOR);
                    // registerPush takes a user id, but unlike register it passes no callback
                    // binder.
                    String arg0 = data.readString();
                    registerPush(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterPush: {
                    data.enforceInterface(DESCRIPTOR);
                    unregisterPush();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_uploadImage: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    // The upload callback sits between the path and the type, matching the order
                    // in which the Proxy writes them.
                    ImageUploadCallback arg1 = ImageUploadCallback.Stub.asInterface(data.readStrongBinder());
                    int arg2 = data.readInt();
                    // The result is written after writeNoException because the Proxy reads the
                    // exception marker first and only then the int. If the service's uploadImage
                    // throws, neither the marker nor the result is written here, and the exception
                    // passes out of onTransact.
                    int result = uploadImage(arg0, arg1, arg2);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getUploadProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    // taskId is a long read with readLong, while the results are ints. The Proxy
                    // must write it with writeLong, or every later read in the parcel goes out of
                    // step.
                    long arg0 = data.readLong();
                    int result = getUploadProgress(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                default:
                    // Unknown codes fall to Binder, which returns false for codes that are not
                    // framework codes.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMCoreService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // The Proxy reports the remote binder as its own, so passing it on forwards the
                // service's binder rather than this wrapper.
                return remote;
            }

            @Override
            public void testApi() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first so that the Stub's enforceInterface can check it before
                    // reading arguments.
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_testApi, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void register(String userId, IMCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(userId);
                    // A null callback is written as a null binder instead of calling asBinder on
                    // null. The Stub reads it back as null.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_register, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregister(IMCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // For a callback created in this process, asBinder returns the callback's Stub
                    // itself. The service receives it as a binder it can call back into.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_unregister, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void joinGroup(String groupId, String reason, GroupCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(groupId);
                    data.writeString(reason);
                    // The Stub expects groupId, reason and the callback in exactly this order.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_joinGroup, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void quitGroup(String groupId, GroupCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(groupId);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_quitGroup, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerPush(String userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(userId);
                    // Even with no result to return, the call blocks until the service's
                    // registerPush has finished.
                    remote.transact(TRANSACTION_registerPush, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterPush() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // unregisterPush sends only the token; the service learns nothing else from
                    // this call.
                    remote.transact(TRANSACTION_unregisterPush, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int uploadImage(String path, ImageUploadCallback callback, int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeInt(type);
                    remote.transact(TRANSACTION_uploadImage, data, reply, 0);
                    // If the service threw, readException rethrows it and readInt is never
                    // reached, so the caller gets the exception instead of a result.
                    reply.readException();
                    // The int is read before the finally block runs, so recycling the reply cannot
                    // affect the value returned.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getUploadProgress(long taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The task id crosses as a long, so it is written with writeLong to match the
                    // Stub's readLong.
                    data.writeLong(taskId);
                    remote.transact(TRANSACTION_getUploadProgress, data, reply, 0);
                    reply.readException();
                    // The progress value is read only after readException has consumed the
                    // no-exception marker that the Stub writes first.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
