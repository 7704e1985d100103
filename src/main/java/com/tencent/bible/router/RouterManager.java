/*
 * Binder interface of the router: callers run a method registered under a URI, register URIs under
 * a scheme, and register a listener for a path. Stub decodes incoming transactions 1 to 4 into the
 * four abstract methods and writes their replies; Proxy encodes each call into a Parcel with the
 * matching code and field order and waits for the reply. invokeRoute also passes
 * AsyncInvokeMethodCallback and FallbackCallback binders, which the Stub turns back into
 * interfaces so the implementation can call them.
 */
package com.tencent.bible.router;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * 路由服务
 */
public interface RouterManager extends IInterface {

    /**
     * 执行指定路径的方法
     */
    Bundle invokeRoute(Uri uri, Bundle params, AsyncInvokeMethodCallback client, FallbackCallback fallback) throws RemoteException;

    /**
     * 注册原生内部提供的方法路径
     */
    void registerUri(String scheme, Uri path) throws RemoteException;

    /**
     * 注册原生内部提供的方法路径
     */
    void registerUris(String scheme, List<Uri> paths) throws RemoteException;

    /**
     * 注册原生内部路径监听器
     *
     * @param uri
     * @param remoteInvokeListener
     */
    void registerListener(String uri, RouterMethodRemoteInvokeListener remoteInvokeListener) throws RemoteException;

    public static abstract class Stub extends Binder implements RouterManager{

        public Stub() {
            this.attachInterface(this, "com.tencent.bible.router.IRouterManager");
        }

        /**
         * A null binder gives null; in the same process the registered Stub is returned directly,
         * otherwise calls go through a Proxy that parcels every argument.
         */
        public static RouterManager asInterface(IBinder obj) {
            RouterManager iface = null;
            if (null == obj) {
                return null;
            } else {
                IInterface ii = obj.queryLocalInterface("com.tencent.bible.router.IRouterManager");
                iface = ii != null && ii instanceof RouterManager ? (RouterManager) ii : new Proxy(obj);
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
            String scheme;
            List<Uri> paths;
            String key;
            RouterMethodRemoteInvokeListener listener;
            switch (code) {
                //  TRANSACTION_invokeRoute
                case 1:
                    // enforceInterface throws if the caller wrote a different descriptor, so a
                    // mismatched client fails instead of misreading fields.
                    data.enforceInterface("com.tencent.bible.router.IRouterManager");
                    // Fields are read in the exact order Proxy.invokeRoute writes them: uri flag
                    // and value, params flag and value, client binder, fallback binder.
                    uri = (0 != data.readInt()) ? Uri.CREATOR.createFromParcel(data) : null;
                    params = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    AsyncInvokeMethodCallback client = AsyncInvokeMethodCallback.Stub.asInterface(data.readStrongBinder());
                    // A null binder from the caller reaches invokeRoute as a null callback, since
                    // asInterface maps null to null.
                    Bundle result = invokeRoute(uri, params, client, FallbackCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    if (null != result) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the Bundle
                        // as a return value.
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                //  TRANSACTION_registerUri
                case 2:
                    data.enforceInterface("com.tencent.bible.router.IRouterManager");
                    scheme = data.readString();
                    // A 0 flag yields a null uri, which is passed through to registerUri.
                    uri = (0 != data.readInt()) ? Uri.CREATOR.createFromParcel(data) : null;
                    registerUri(scheme, uri);
                    reply.writeNoException();
                    return true;
                //  TRANSACTION_registerUris
                case 3:
                    data.enforceInterface("com.tencent.bible.router.IRouterManager");
                    key = data.readString();
                    // Reads the list written by writeTypedList; a null list on the sending side
                    // arrives as null here, and an empty one as an empty list.
                    paths = data.createTypedArrayList(Uri.CREATOR);
                    this.registerUris(key, paths);
                    reply.writeNoException();
                    return true;
                //  TRANSACTION_registerListener
                case 4:
                    data.enforceInterface("com.tencent.bible.router.IRouterManager");
                    key = data.readString();
                    // The listener arrives as a binder; unless it lives in this process,
                    // asInterface wraps it in a Proxy whose invoke calls back into the registering
                    // process.
                    listener = RouterMethodRemoteInvokeListener.Stub.asInterface(data.readStrongBinder());
                    this.registerListener(key, listener);
                    reply.writeNoException();
                    return true;
                //  INTERFACE_TRANSACTION
                case 1598968902:
                    reply.writeString("com.tencent.bible.router.IRouterManager");
                    return true;
            }
            // Unknown codes go to Binder's default handling, which returns false for codes it does
            // not know.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements RouterManager {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Each nullable Parcelable is written as a 1 followed by its contents, or as a lone 0,
             * matching the Stub's reads; the Bundle in the reply uses the same flag.
             */
            @Override
            public Bundle invokeRoute(Uri path, Bundle params, AsyncInvokeMethodCallback client, FallbackCallback fallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle result;
                try {
                    _data.writeInterfaceToken("com.tencent.bible.router.IRouterManager");
                    if (path != null) {
                        _data.writeInt(1);
                        path.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    if (params != null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    _data.writeStrongBinder((client != null) ? client.asBinder() : null);
                    _data.writeStrongBinder((fallback != null) ? fallback.asBinder() : null);
                    // Synchronous: blocks until the service's invokeRoute returns, and
                    // readException rethrows an exception raised there before the result is read.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    result = 0 != _reply.readInt() ? Bundle.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public void registerUri(String scheme, Uri path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.tencent.bible.router.IRouterManager");
                    _data.writeString(scheme);
                    if (null != path) {
                        _data.writeInt(1);
                        path.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void registerUris(String scheme, List<Uri> paths) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.tencent.bible.router.IRouterManager");
                    _data.writeString(scheme);
                    // writeTypedList accepts a null list, which the Stub reads back as null.
                    _data.writeTypedList(paths);

                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerListener(String uri, RouterMethodRemoteInvokeListener remoteInvokeListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.tencent.bible.router.IRouterManager");
                    _data.writeString(uri);
                    // The listener's binder, not the object, crosses the process boundary; null is
                    // sent as a null binder.
                    _data.writeStrongBinder((remoteInvokeListener != null) ? remoteInvokeListener.asBinder() : null);

                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
