/*
 * A Binder interface for route outcomes that cross processes. asInterface returns the Stub itself
 * when the binder is in the same process, otherwise a Proxy that packs each call into a Parcel.
 * The Stub's onTransact reads the Parcel back in the same order and calls the matching method, and
 * only onIntercept sends a value back. Each Parcel holds the interface token, then the Uri and
 * then the Bundle, each written as 1 plus the object, or 0 for null.
 */
package com.tencent.bible.router;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told, across processes, what became of a method route: a handler ran it (onInvoked), a
 * listener took it over (onIntercept returns true), or nothing handles it (onNotFound). The
 * router service reports an unknown route through onFallback, which a Stub hands to onNotFound.
 */
public interface FallbackCallback extends IInterface {
    /**
     * Written as the token of every call and checked by the Stub, so both sides must use the same
     * string.
     */
    String DESCRIPTOR = "com.tencent.bible.router.IFallbackCallback";

    void onInvoked(Uri uri, Bundle params) throws RemoteException;

    void onNotFound(Uri uri, Bundle params) throws RemoteException;

    boolean onIntercept(Uri uri, Bundle params) throws RemoteException;

    void onFallback(Uri uri, Bundle params) throws RemoteException;

    abstract class Stub extends Binder implements FallbackCallback {
        /**
         * The Proxy and onTransact must agree on these codes, and onTransact hands any code
         * outside 1 to 4 to Binder.
         */
        static final int TRANSACTION_onInvoked = 1;
        static final int TRANSACTION_onNotFound = 2;
        static final int TRANSACTION_onIntercept = 3;
        static final int TRANSACTION_onFallback = 4;

        public Stub() {
            // Registers this object under DESCRIPTOR, which lets asInterface find it through
            // queryLocalInterface in its own process.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object for a binder of this process, a Proxy for another's, null for null. */
        public static FallbackCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof FallbackCallback ? (FallbackCallback) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void onFallback(Uri uri, Bundle params) throws RemoteException {
            // A subclass that doesn't override this treats a fallback exactly like onNotFound.
            onNotFound(uri, params);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_onInvoked || code > TRANSACTION_onFallback) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the caller's token differs from DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            // Each nullable value is read as its 0/1 marker and then the object, mirroring
            // Proxy.call; changing the order on one side breaks the other.
            Uri uri = data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null;
            Bundle params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            switch (code) {
                case TRANSACTION_onInvoked:
                    onInvoked(uri, params);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onNotFound:
                    onNotFound(uri, params);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onIntercept:
                    boolean result = onIntercept(uri, params);
                    reply.writeNoException();
                    // The result comes after writeNoException because the Proxy reads the
                    // exception header first and then this int, where 1 means true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                default:
                    onFallback(uri, params);
                    reply.writeNoException();
                    return true;
            }
        }

        private static class Proxy implements FallbackCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Makes one synchronous call, since flags 0 make transact wait for the reply, and
             * returns the reply Parcel, which the caller must recycle. data is always recycled,
             * and on failure reply is recycled too before the exception propagates.
             */
            private Parcel call(int code, Uri uri, Bundle params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (uri != null) {
                        data.writeInt(1);
                        uri.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(code, data, reply, 0);
                    // Rethrows here any exception the remote side reported in the reply header.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onInvoked(Uri uri, Bundle params) throws RemoteException {
                call(TRANSACTION_onInvoked, uri, params).recycle();
            }

            @Override
            public void onNotFound(Uri uri, Bundle params) throws RemoteException {
                call(TRANSACTION_onNotFound, uri, params).recycle();
            }

            @Override
            public boolean onIntercept(Uri uri, Bundle params) throws RemoteException {
                // This reply isn't recycled inside call because the result int still has to be
                // read from it.
                Parcel reply = call(TRANSACTION_onIntercept, uri, params);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void onFallback(Uri uri, Bundle params) throws RemoteException {
                call(TRANSACTION_onFallback, uri, params).recycle();
            }
        }
    }
}
