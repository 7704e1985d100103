/*
 * Lazily builds one shared provider on the first getInstance call and keeps the application
 * context of that call. After that, each createGameLogin call hands the QR-login screens a new
 * login-SDK GameLogin client.
 */
package com.tencent.gamehelper.ui.scannercode;

import android.content.Context;

import gameloginsdk.GameLogin;

/**
 * Hands the QR-login screens a game-login client of the login SDK.
 */
public class GameLoginProvider {
    private static volatile GameLoginProvider instance;

    private final Context context;

    private GameLoginProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GameLoginProvider getInstance(Context context) {
        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // instance. A context passed to any later call is ignored.
        if (instance == null) {
            synchronized (GameLoginProvider.class) {
                if (instance == null) {
                    instance = new GameLoginProvider(context);
                }
            }
        }
        return instance;
    }

    public GameLogin createGameLogin() {
        return new GameLogin();
    }
}
