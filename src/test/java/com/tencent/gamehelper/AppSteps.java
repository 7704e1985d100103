package com.tencent.gamehelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.PackageManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.ui.login.LoginActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * What a user does from the app's start to its main screen, and from there to a screen of the
 * main menu, through StartApp's Screens (the start command's own way of running the app).
 */
public final class AppSteps {
    public static final Duration SHORT = Duration.ofSeconds(10);
    public static final Duration LONG = Duration.ofSeconds(60);

    private AppSteps() {
    }

    /**
     * From the launcher to the main screen: agrees to the privacy statement, reads the permission
     * explanation and grants the phone permission when the welcome screen asks, and signs in with QQ
     * when the login screen shows (the QQ sign-in stand-in answers with its local account). A start
     * that has done these before (the app's settings kept) skips them, as the app does.
     */
    public static MainActivity signIn(StartApp.Screens screens) throws InterruptedException {
        bindInAppService(new Intent("com.tencent.im.gamehelper").setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        screens.launch(screens.launcherIntent());
        screens.await("welcome screen", () -> screens.top() instanceof WelcomeActivity, SHORT);
        Activity welcome = screens.top();
        boolean[] loginTapped = {false};
        screens.await("main screen", () -> {
            for (String answer : new String[]{"同意并使用", "知道了"}) {
                if (screens.find(answer) != null) {
                    screens.click(answer);
                }
            }
            ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
            if (request != null && screens.outside() != null) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                screens.returnToApp();
                welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            if (screens.top() instanceof LoginActivity && !loginTapped[0] && screens.find("QQ登录") != null) {
                loginTapped[0] = true;
                screens.click("QQ登录");
            }
            return screens.top() instanceof MainActivity;
        }, LONG);
        screens.settle();
        return (MainActivity) screens.top();
    }

    /**
     * Has a bind of the intent reach the manifest's service that answers it, created as the system
     * creates it, and connect with the binder its onBind returns.
     */
    private static void bindInAppService(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        try {
            Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
            Service service = Robolectric.buildService(type, intent).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, type), service.onBind(intent));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the main menu the way its button does and taps the entry that opens the given screen. */
    public static Activity openFromMenu(StartApp.Screens screens, MainActivity main, Class<? extends Activity> screen)
            throws InterruptedException {
        main.toggleDrawer();
        screens.settle();
        ListView menu = main.findViewById(R.id.lv_slider_menu);
        ListAdapter adapter = menu.getAdapter();
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            HomePageFunction function = (HomePageFunction) adapter.getItem(i);
            entries.add(function.name + "=" + function.uri);
            if (screen.getName().equals(function.uri)) {
                menu.performItemClick(menu.getChildAt(i - menu.getFirstVisiblePosition()), i, adapter.getItemId(i));
                screens.await(screen.getSimpleName(), () -> screen.isInstance(screens.top()), SHORT);
                screens.settle();
                return screens.top();
            }
        }
        throw new AssertionError("the main menu has no entry for " + screen.getName() + ": " + entries);
    }
}
