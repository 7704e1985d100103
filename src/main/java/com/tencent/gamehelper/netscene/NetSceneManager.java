/*
 * All state is static and set by the app: init stores a context, and each setter stores one
 * provider, the listener or the transport for the matching getter to return. Nothing here checks
 * order or null, so a getter returns null until its setter has run, and a later set replaces the
 * earlier value.
 */
package com.tencent.gamehelper.netscene;

import android.content.Context;

/**
 * Holds what the scenes read while they are built and sent: the context, the providers the app
 * registers at start and the transport.
 */
public class NetSceneManager {
    /**
     * Stays null until init runs.
     */
    private static Context context;
    private static AppInfoProvider appInfoProvider;
    private static AccountProvider accountProvider;
    private static AccountProvider2 accountProvider2;
    private static ClientInfoProvider clientInfoProvider;
    private static HeaderProvider headerProvider;
    private static LanguageProvider languageProvider;
    private static SceneListener sceneListener;
    private static SceneTransport transport;

    public static void init(Context ctx) {
        // ctx must not be null, since getApplicationContext is called on it; the application
        // context is kept when there is one, so the static field does not hold the passed
        // component.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void setAppInfoProvider(AppInfoProvider provider) {
        appInfoProvider = provider;
    }

    public static AppInfoProvider getAppInfoProvider() {
        return appInfoProvider;
    }

    public static void setAccountProvider(AccountProvider provider) {
        accountProvider = provider;
    }

    public static AccountProvider getAccountProvider() {
        return accountProvider;
    }

    public static void setAccountProvider2(AccountProvider2 provider) {
        accountProvider2 = provider;
    }

    public static AccountProvider2 getAccountProvider2() {
        return accountProvider2;
    }

    public static void setClientInfoProvider(ClientInfoProvider provider) {
        clientInfoProvider = provider;
    }

    public static ClientInfoProvider getClientInfoProvider() {
        return clientInfoProvider;
    }

    /**
     * Returns the same field as getClientInfoProvider.
     */
    public static ClientInfoProvider getClientInfo() {
        return clientInfoProvider;
    }

    public static void setHeaderProvider(HeaderProvider provider) {
        headerProvider = provider;
    }

    public static HeaderProvider getHeaderProvider() {
        return headerProvider;
    }

    public static void setLanguageProvider(LanguageProvider provider) {
        languageProvider = provider;
    }

    public static LanguageProvider getLanguageProvider() {
        return languageProvider;
    }

    public static void setSceneListener(SceneListener listener) {
        sceneListener = listener;
    }

    public static SceneListener getSceneListener() {
        return sceneListener;
    }

    /**
     * The agent given here is what getTransport returns; the setter and getter names differ.
     */
    public static void setNetworkAgent(SceneTransport agent) {
        transport = agent;
    }

    public static SceneTransport getTransport() {
        return transport;
    }
}
