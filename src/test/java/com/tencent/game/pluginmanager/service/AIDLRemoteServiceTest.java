/*
 * Checks that the manifest exports the plug-in service into the ":game" process, then binds the
 * service and sends raw binder transactions as the game's SDK would. After each call the main
 * looper is drained, because the test then reads the results from the app's global game context,
 * the multi-process preferences and the sent broadcasts.
 */
package com.tencent.game.pluginmanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.tencent.gamehelper.MainApplication;
import com.tencent.gamesdk.remote.aidl.GameCallbackStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/**
 * A game binds the plug-in service that the manifest exports; the system starts the app's game
 * process for it (the manifest's ":game"), and the game tells the service what it does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", application = AIDLRemoteServiceTest.GameProcess.class)
public class AIDLRemoteServiceTest {

    /** The app started in the process that the manifest names for the service. */
    public static class GameProcess extends MainApplication {
        @Override
        protected void attachBaseContext(Context base) {
            // Set before super.attachBaseContext, so the application's start-up already runs under
            // the game process name.
            ShadowApplication.setProcessName(base.getPackageName() + ":game");
            super.attachBaseContext(base);
        }
    }

    /** One call of the game's SDK over the binder: the interface token, then the arguments. */
    private static void call(IBinder binder, int code, Object... args) throws Exception {
        // Both parcels come from the pool and are recycled after the call. The reply is passed to
        // transact but nothing is read from it.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The interface token goes first, because an AIDL stub checks it before it reads any
        // argument.
        data.writeInterfaceToken(GameCallbackStub.DESCRIPTOR);
        for (Object arg : args) {
            if (arg instanceof Boolean) {
                // Booleans are written as 1 or 0, as AIDL writes them. Every other argument is
                // cast to String, so an argument of any other type fails the cast.
                data.writeInt((Boolean) arg ? 1 : 0);
            } else {
                data.writeString((String) arg);
            }
        }
        // Flags 0 make a two-way call, and on a local binder the stub runs on this thread.
        binder.transact(code, data, reply, 0);
        data.recycle();
        reply.recycle();
    }

    @Test
    public void theGamesStateAndStartReachTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent().setComponent(new ComponentName(app.getPackageName(), AIDLRemoteService.class.getName()));
        // resolveService reads the manifest entry, so these asserts tie the service to an exported
        // declaration in the ":game" process.
        ResolveInfo info = app.getPackageManager().resolveService(bind, 0);
        assertTrue(info.serviceInfo.exported);
        assertEquals(app.getPackageName() + ":game", info.serviceInfo.processName);
        AIDLRemoteService service = Robolectric.buildService(AIDLRemoteService.class, bind).create().get();
        IBinder binder = service.onBind(bind);

        // The arguments are the game id, the open id and the in-game flag, and true should set
        // inGame.
        call(binder, GameCallbackStub.TRANSACTION_NOTIFY_GAME_STATE, "10002", "openid-1", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainApplication.getMainApplication().gGameContext.inGame);

        // After the start, the game id is expected in the shared preferences, and a notify
        // broadcast should carry the open id given in the earlier state call.
        call(binder, GameCallbackStub.TRANSACTION_NOTIFY_GAME_START, "10002", "[]");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10002", app.getSharedPreferences("plugin_prefs", Context.MODE_MULTI_PROCESS).getString("cur_game_id", null));
        Intent notify = null;
        // The last broadcast with the notify action is kept. If none was sent, notify stays null
        // and the assert below throws a NullPointerException.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.tencent.gamehelper.notify".equals(sent.getAction())) {
                notify = sent;
            }
        }
        assertEquals("openid-1", notify.getStringExtra("open_id"));

        // A state call with false should clear inGame again.
        call(binder, GameCallbackStub.TRANSACTION_NOTIFY_GAME_STATE, "10002", "openid-1", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MainApplication.getMainApplication().gGameContext.inGame);
    }
}
