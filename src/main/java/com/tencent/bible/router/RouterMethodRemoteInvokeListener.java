/*
 * Binder callback interface with a single call, invoke, that takes a URI, a params Bundle and two
 * callback binders and returns an optional Bundle. Stub decodes transaction 1 into invoke and
 * writes the result; Proxy parcels the same four arguments in the same order and blocks for the
 * reply. The wire layout is the same as RouterManager's transaction 1, though under a different
 * descriptor.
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
 * RouterMethodRemoteInvokeListener
 *
 */
public interface RouterMethodRemoteInvokeListener extends IInterface {

    /**
     * A null return is sent as a 0 flag, and the caller's Proxy then returns null.
     */
    Bundle invoke(Uri uri, Bundle params, AsyncInvokeMethodCallback client, FallbackCallback fallback) throws RemoteException;

    public static abstract class Stub extends Binder implements RouterMethodRemoteInvokeListener{
        public Stub() {
            this.attachInterface(this, "com.tencent.bible.router.IRouterMethodRemoteInvokeListener");
        }

        /**
         * Same-process binders return the Stub itself; others, including listeners registered from
         * another process, become a Proxy.
         */
        public static RouterMethodRemoteInvokeListener asInterface(IBinder obj) {
            RouterMethodRemoteInvokeListener iface = null;
            if (null == obj) {
                return null;
            } else {
                IInterface ii = obj.queryLocalInterface("com.tencent.bible.router.IRouterMethodRemoteInvokeListener");
                iface = ii != null && ii instanceof RouterMethodRemoteInvokeListener ? (RouterMethodRemoteInvokeListener) ii : new Proxy(obj);
                return iface;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Uri uri;
            Bundle params;
            switch (code) {
                //  TRANSACTION_invoke
                case 1:
                    // Rejects parcels written under a different descriptor before any field is
                    // read.
                    data.enforceInterface("com.tencent.bible.router.IRouterMethodRemoteInvokeListener");
                    uri = (0 != data.readInt()) ? Uri.CREATOR.createFromParcel(data) : null;
                    params = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    // The client binder is read before the fallback binder; swapping this order
                    // would hand each callback the other's binder.
                    AsyncInvokeMethodCallback client = AsyncInvokeMethodCallback.Stub.asInterface(data.readStrongBinder());
                    Bundle result = this.invoke(uri, params, client, FallbackCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    if (null != result) {
                        reply.writeInt(1);
                        // Writes the Bundle flagged as a return value, after the 1 that tells the
                        // Proxy a Bundle follows.
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                //  INTERFACE_TRANSACTION
                case 1598968902:
                    reply.writeString("com.tencent.bible.router.IRouterMethodRemoteInvokeListener");
                    return true;
            }
            // Other codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements RouterMethodRemoteInvokeListener{
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public Bundle invoke(Uri uri, Bundle params, AsyncInvokeMethodCallback client, FallbackCallback fallback) throws RemoteException {
                // Parcels come from Android's pool and are recycled in the finally block, even if
                // transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle result;
                try {
                    _data.writeInterfaceToken("com.tencent.bible.router.IRouterMethodRemoteInvokeListener");
                    if (uri != null) {
                        _data.writeInt(1);
                        uri.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (params != null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Null callbacks are sent as null binders and arrive on the Stub side as null.
                    _data.writeStrongBinder((client != null) ? client.asBinder() : null);
                    _data.writeStrongBinder((fallback != null) ? fallback.asBinder() : null);
                    // Code 1 must match the Stub's case; flags 0 makes the call wait for the
                    // reply.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // A 0 flag in the reply means the listener returned null.
                    result = 0 != _reply.readInt() ? Bundle.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
        }
    }
}
