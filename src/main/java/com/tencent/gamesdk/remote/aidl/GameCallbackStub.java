/*
 * Declares the transaction codes and the descriptor of the binder protocol, and the abstract
 * receiver that turns each incoming parcel back into a method call. onTransact checks the code's
 * range and the interface token, reads the arguments in the order the caller wrote them, calls the
 * matching method and writes an empty success reply.
 */
package com.tencent.gamesdk.remote.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The calls that a game's SDK makes into this app's plug-in service over a binder: the app
 * returns a {@link GameCallbackListener} from its service, and the game sends each call as one
 * transaction with the codes below.
 */
public final class GameCallbackStub {
    public static final String DESCRIPTOR = "com.tencent.gamesdk.remote.aidl.GameCallback";
    /**
     * The six codes are consecutive from FIRST_CALL_TRANSACTION; the range check in onTransact
     * relies on that order.
     */
    public static final int TRANSACTION_NOTIFY_GAME_STATE = IBinder.FIRST_CALL_TRANSACTION;
    public static final int TRANSACTION_NOTIFY_GAME_START = IBinder.FIRST_CALL_TRANSACTION + 1;
    public static final int TRANSACTION_NOTIFY_GAME_EVENT = IBinder.FIRST_CALL_TRANSACTION + 2;
    public static final int TRANSACTION_BROADCAST_HEART_BEAT = IBinder.FIRST_CALL_TRANSACTION + 3;
    public static final int TRANSACTION_SDK_INITED = IBinder.FIRST_CALL_TRANSACTION + 4;
    public static final int TRANSACTION_REQ_PERMISSION = IBinder.FIRST_CALL_TRANSACTION + 5;

    private GameCallbackStub() {
    }

    /** The app's side of the binder: each transaction from the game becomes one call here. */
    public abstract static class GameCallbackListener extends Binder implements IInterface {
        public GameCallbackListener() {
            // Registering the descriptor lets a caller in the same process get this object back
            // directly instead of going through parcels.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public abstract void notifyGameState(String gameid, String openid, boolean inGame);

        public abstract void notifyGameStart(String gameid, String playersInfo);

        public abstract void notifyGameEvent(String gameid, String openid, String gameEvent);

        public abstract void broadcastHeartBeat(String gameid, String openId, boolean inGame);

        public abstract void sdkInited();

        public abstract void reqPermission();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The system asks with this code for the descriptor; it is answered without reading
            // any data.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_NOTIFY_GAME_STATE || code > TRANSACTION_REQ_PERMISSION) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws a SecurityException when the caller's token isn't this descriptor.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_NOTIFY_GAME_STATE:
                    // Booleans travel as ints, any nonzero value meaning true.
                    notifyGameState(data.readString(), data.readString(), data.readInt() != 0);
                    break;
                case TRANSACTION_NOTIFY_GAME_START:
                    notifyGameStart(data.readString(), data.readString());
                    break;
                case TRANSACTION_NOTIFY_GAME_EVENT:
                    notifyGameEvent(data.readString(), data.readString(), data.readString());
                    break;
                case TRANSACTION_BROADCAST_HEART_BEAT:
                    broadcastHeartBeat(data.readString(), data.readString(), data.readInt() != 0);
                    break;
                case TRANSACTION_SDK_INITED:
                    sdkInited();
                    break;
                // Only the permission request reaches here, since the range check left no other
                // code.
                default:
                    reqPermission();
                    break;
            }
            // The reply is null for one-way calls, which expect no answer.
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }
}
