/*
 * Binder interface through which a single Bundle result is delivered back to a caller, possibly in
 * another process. Stub is the receiving side: it registers under the interface descriptor and
 * unpacks transaction 1 into onResult. Proxy is the sending side: it writes the descriptor, a
 * presence flag and the Bundle into a Parcel and transacts synchronously. Both sides must agree on
 * the descriptor string, the transaction code and the field order.
 */
package com.tencent.bible.router;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AsyncInvokeMethodCallback
 *
 */
public interface AsyncInvokeMethodCallback extends IInterface {
    /**
     * 异步调用结果回调
     *
     * @param response
     */
    void onResult(Bundle response) throws RemoteException;

    public static abstract class Stub extends Binder implements AsyncInvokeMethodCallback{
        public Stub() {
            this.attachInterface(this, "com.tencent.bible.router.IAsyncInvokeMethodCallback");
        }

        /**
         * A null binder gives null. Inside the Stub's own process queryLocalInterface returns the
         * Stub itself, so calls skip parceling; any other binder is wrapped in a Proxy.
         */
        public static AsyncInvokeMethodCallback asInterface(IBinder obj) {
            AsyncInvokeMethodCallback iface = null;
            if (null == obj) {
                return null;
            } else {
                IInterface ii = obj.queryLocalInterface("com.tencent.bible.router.IAsyncInvokeMethodCallback");
                iface = ii != null && ii instanceof AsyncInvokeMethodCallback ? (AsyncInvokeMethodCallback) ii : new Proxy(obj);
                return iface;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle result;
            switch (code) {
                //  TRANSACTION_onResult
                case 1:
                    data.enforceInterface("com.tencent.bible.router.IAsyncInvokeMethodCallback");
                    // A 0 flag means the sender passed null, so no Bundle follows.
                    result = 0 != data.readInt() ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onResult(result);
                    // Marks success so that the Proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                //  INTERFACE_TRANSACTION
                case 1598968902:
                    reply.writeString("com.tencent.bible.router.IAsyncInvokeMethodCallback");
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements AsyncInvokeMethodCallback {
            private IBinder remote;
            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }
            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(Bundle response) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.bible.router.IAsyncInvokeMethodCallback");
                    // The leading 1 or 0 tells the Stub whether a Bundle follows; writing null
                    // directly would break that layout.
                    if (response != null) {
                        data.writeInt(1);
                        response.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes the call synchronous: it waits for the Stub's reply, and
                    // readException rethrows an exception the remote side reported.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
