package com.tencent.gamehelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.localserver.Store;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;
import com.tencent.gamehelper.ui.account.AddRoleActivity;
import com.tencent.gamehelper.ui.account.RoleServerActivity;
import com.tencent.gamehelper.ui.login.LoginActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.ui.selectimage.MultiImageSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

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
     * when the login screen shows (the QQ sign-in stand-in answers with its local account). A user who
     * has no game yet passes the game-select screen, which adds the app's own game by itself. A start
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

    /**
     * The game's server offers the account a role, which the main menu's role management adds
     * (account row, area, role); then back to the main screen. Publishing, commenting and red
     * packets ask for a role of the game.
     */
    public static void addRole(StartApp.Screens screens, MainActivity main, long roleId) throws Exception {
        addRole(screens, main, roleId, new JSONObject());
    }

    /** The same, for a role that the game's server holds with more fields (its job, icon...). */
    public static void addRole(StartApp.Screens screens, MainActivity main, long roleId, JSONObject fields) throws Exception {
        String uin = AccountMgr.getInstance().getPlatformAccountInfo().uin;
        LocalServer.start().getStore().addGameRole(new JSONObject(fields.toString()).put("gameId", 10002).put("uin", uin).put("areaId", 1)
                .put("areaName", "一区").put("roleId", roleId).put("roleName", "角色" + roleId).put("level", "10"));
        main.toggleDrawer();
        screens.settle();
        main.findViewById(R.id.current_manager).performClick();
        screens.await("role management", () -> screens.top() instanceof AccountManageActivity2, SHORT);
        screens.settle();
        screens.click("添加角色");
        chooseRole(screens, "角色" + roleId);
        backTo(screens, main);
    }

    /** Presses Back, as a user does, until that screen is on top again. */
    public static void backTo(StartApp.Screens screens, Activity screen) throws InterruptedException {
        for (int i = 0; i < 5 && screens.top() != screen; i++) {
            screens.top().onBackPressed();
            screens.settle();
        }
        screens.await(screen.getClass().getSimpleName(), () -> screens.top() == screen, SHORT);
    }

    /**
     * Another user's own client adds a role of the game that the game's server holds for that
     * user's account (uin): the role's fields (areaId, areaName, roleId, roleName, level...).
     */
    public static void giveRole(Store store, String userId, String uin, JSONObject role) throws Exception {
        store.addGameRole(role.put("gameId", 10002).put("uin", uin));
        Map<String, String> add = new HashMap<>();
        add.put("userId", userId);
        add.put("gameId", "10002");
        add.put("uin", uin);
        add.put("roleId", role.getString("roleId"));
        add.put("add", "1");
        store.handle("/game/setroleadd", add);
    }

    /** From the areas of an account's roles in the game: the area 一区, then the role of that name is added. */
    public static void chooseRole(StartApp.Screens screens, String name) throws InterruptedException {
        screens.await("the areas", () -> screens.top() instanceof RoleServerActivity && screens.find("一区") != null, SHORT);
        tapRow(screens, "一区");
        screens.await("the area's roles", () -> screens.top() instanceof AddRoleActivity && screens.find(name) != null, SHORT);
        tapRow(screens, name);
        screens.settle();
    }

    /**
     * A news item of the game as a publishing request names it (channel, id, title), with the
     * given fields besides (a button that opens a screen, a video, a text), sent to the server.
     */
    public static void publishNews(Store store, int channel, int id, String title, JSONObject fields) throws Exception {
        Map<String, String> item = new HashMap<>();
        item.put("gameId", "10002");
        item.put("channelId", "" + channel);
        item.put("id", "" + id);
        item.put("iInfoId", "" + id);
        item.put("sTitle", title);
        for (Iterator<String> names = fields.keys(); names.hasNext(); ) {
            String name = names.next();
            item.put(name, fields.getString(name));
        }
        store.handle("/game/addinformation", item);
    }

    /** Grants what the top screen asked for, as the user does in the system's dialog. */
    public static void grantAsked(StartApp.Screens screens) throws InterruptedException {
        screens.settle();
        Activity top = screens.top();
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        screens.returnToApp();
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        screens.settle();
    }

    /** From the main screen, opens the community tab's publish screen, past the tip it may show first. */
    public static void openPublish(StartApp.Screens screens, MainActivity main) throws InterruptedException {
        openTab(screens, main, "动态");
        screens.await("the publish button", () -> screens.find("发布") != null, SHORT);
        screens.click("发布");
        screens.await("the publish screen", () -> screens.top() instanceof SubmitMomentActivity, SHORT);
        screens.settle();
        if (screens.find("关闭") != null) {
            screens.click("关闭");
        }
    }

    /**
     * From the publish screen, opens the gallery picker the way its 图片 button does, granting
     * what the app asks for after its explanation.
     */
    public static void openGallery(StartApp.Screens screens) throws InterruptedException {
        screens.click("图片");
        screens.await("the sources", () -> screens.find("从手机相册选取") != null, SHORT);
        screens.click("从手机相册选取");
        screens.await("the gallery or its explanation", () -> screens.top() instanceof MultiImageSelectorActivity
                || screens.find("继续") != null, SHORT);
        if (screens.find("继续") != null) {
            screens.click("继续");
            screens.settle();
            grantAsked(screens);
        }
        screens.await("the gallery", () -> screens.top() instanceof MultiImageSelectorActivity, SHORT);
        screens.settle();
    }

    /** From the publish screen: picks the gallery's first picture and publishes; back on the feed, which shows the text. */
    public static void publishWithPicture(StartApp.Screens screens, Activity main, String shown) throws Exception {
        choosePicture(screens);
        screens.click("发布");
        screens.await("the feed", () -> screens.top() == main && screens.find(shown) != null, LONG);
    }

    /** From the publish screen: picks the gallery's first picture; back on the publish screen. */
    public static void choosePicture(StartApp.Screens screens) throws Exception {
        openGallery(screens);
        screens.await("the gallery's pictures", () -> find(screens.top().getWindow().getDecorView(), GridView.class).getChildCount() > 0, SHORT);
        GridView grid = find(screens.top().getWindow().getDecorView(), GridView.class);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        screens.await("the picture chosen", () -> screens.find("完成(1/9)") != null, SHORT);
        screens.click("完成(1/9)");
        screens.await("the publish screen", () -> screens.top() instanceof SubmitMomentActivity, SHORT);
        screens.settle();
    }

    /** A picture on the device: a small PNG file of one colour in the app's cache folder. */
    public static File picture(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The device's gallery (the system's media provider, not the app's) lists the given pictures. */
    public static void galleryHolds(File... files) {
        ContentProvider media = new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                for (File file : files) {
                    cursor.addRow(new Object[]{file.getAbsolutePath()});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
    }

    /**
     * The user leaves the app: its screens close, as on a device, where the main screen's end
     * releases the tabs' fragments that the next main screen of the process would otherwise reuse.
     */
    public static void leave(StartApp.Screens screens) throws InterruptedException {
        if (screens != null) {
            for (Activity screen : screens.opened()) {
                screen.finish();
            }
            screens.settle();
        }
    }

    /** Taps the main screen's tab of that name, as a user does. */
    public static void openTab(StartApp.Screens screens, MainActivity main, String name) throws InterruptedException {
        RadioGroup tabs = main.getTabGroup();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (tab instanceof RadioButton && name.contentEquals(((RadioButton) tab).getText())) {
                tab.performClick();
                screens.settle();
                return;
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /** Taps the list row that shows the text, as a user taps a list item. */
    public static void tapRow(StartApp.Screens screens, String text) {
        View row = screens.find(text);
        if (row == null) {
            throw new AssertionError("no row shows " + text + ": " + screens.texts());
        }
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The first view of the type in the tree below the view, depth first. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
