package com.tencent.gamehelper;

import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.ui.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

/**
 * The set-up of a test class whose tests each begin on the main screen: the local server runs, and
 * before each test the app starts and signs in (AppSteps.signIn).
 */
public abstract class SignedIn {
    protected StartApp.Screens screens;
    protected MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Before
    public void signIn() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        main = AppSteps.signIn(screens);
    }
}
