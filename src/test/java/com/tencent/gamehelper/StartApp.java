package com.tencent.gamehelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.bible.router.ui.Router;
import com.tencent.gamehelper.localserver.LocalServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start command (README, "Starting the app"), not a test: it starts the local server,
 * lets Robolectric create the Application that the manifest names, launches the manifest's launcher
 * Activity with the launcher intent, runs the main looper until the screen settles (opening the
 * screens the app itself starts and handing their results back), prints the texts shown and saves
 * a PNG of the screen.
 * <p>
 * {@code -Dstart=<Activity class>} launches that Activity instead; {@code -Dstart=<uri>} starts the
 * app, then opens the uri from the screen it settled on: through the app's router when the uri
 * names one of its routes, else as a VIEW intent that the manifest resolves (a link of the app).
 * {@code -Dstart.signin=true} first goes through the welcome screen, the privacy statement and the
 * QQ login as a user taps them (AppSteps.signIn), so the start settles on the main screen.
 * {@code -Dstart.out=<dir>} is where screen.png and screen.txt go (default target/start).
 * Its name doesn't match the test patterns, so only {@code -Dtest=StartApp} runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    private static LocalServer server;

    /** Before the Application is created: its start reads the server's address. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void start() throws Exception {
        System.out.println("local server: " + server.getUrl());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Screens screens = new Screens(app);
        String start = System.getProperty("start", "").trim();
        boolean signIn = Boolean.getBoolean("start.signin");
        if (signIn) {
            AppSteps.signIn(screens);
        }
        if (!start.isEmpty() && !start.contains(":")) {
            Intent intent = new Intent();
            intent.setClassName(app, start);
            screens.launch(intent);
        } else if (!signIn) {
            screens.launch(screens.launcherIntent());
        }
        screens.settle();
        if (start.contains(":")) {
            screens.open(Uri.parse(start));
            screens.settle();
        }

        File out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        List<String> texts = screens.texts();
        try (PrintWriter writer = new PrintWriter(new File(out, "screen.txt"), "UTF-8")) {
            for (String text : texts) {
                System.out.println(text);
                writer.println(text);
            }
        }
        if (screens.top() != null) {
            File png = new File(out, "screen.png");
            screens.savePng(png);
            System.out.println("screen: " + png.getAbsolutePath());
        }
    }

    /**
     * Runs the app's screens in Robolectric the way the system would: each Activity the app starts
     * is created over the one before, a finished Activity hands its result to the one that asked
     * for it, and the one below resumes. Tests drive the app through it too.
     */
    public static final class Screens {
        private static final Duration STEP = Duration.ofMillis(100);
        /** Real time per step, for the app's background threads (network, storage) to answer. */
        private static final long REAL_WAIT_MILLIS = 40;
        private static final Duration MAX_SETTLE = Duration.ofSeconds(20);
        private static final Duration QUIET = Duration.ofSeconds(3);
        private static final int MAX_SCREENS = 30;

        private static final class Entry {
            ActivityController<? extends Activity> controller;
            Activity activity;
            Activity requester;
            Intent request;
            int requestCode = -1;
            boolean closed;
        }

        private final Application app;
        private final List<Entry> entries = new ArrayList<>();
        /** Every intent the app started: screens, and those that leave the app (settings, browser). */
        public final List<Intent> started = new ArrayList<>();
        /** The intent that left the app (system settings, browser, another app), while the user is there. */
        private Intent outside;

        public Screens(Application app) {
            this.app = app;
        }

        /** The manifest's launcher intent, as the home screen sends it. */
        public Intent launcherIntent() {
            Intent launcher = new Intent(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            launcher.setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
            if (found.isEmpty()) {
                throw new IllegalStateException("the manifest names no launcher activity");
            }
            launcher.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
            launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return launcher;
        }

        /** Creates and shows the Activity the intent names or resolves to; null if none in the app. */
        public Activity launch(Intent intent) {
            return launch(intent, null, -1);
        }

        @SuppressWarnings("unchecked")
        private Activity launch(Intent intent, Activity requester, int requestCode) {
            String name = resolve(intent);
            if (name == null) {
                System.out.println("outside the app: " + intent);
                Entry top = topEntry();
                if (top != null && outside == null) {
                    top.controller.pause();
                }
                outside = intent;
                return null;
            }
            if (entries.size() >= MAX_SCREENS) {
                throw new IllegalStateException("more than " + MAX_SCREENS + " screens started");
            }
            Class<? extends Activity> cls;
            try {
                cls = (Class<? extends Activity>) Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("the manifest names " + name + ", which isn't in the build", e);
            }
            System.out.println("launch: " + intent);
            Entry below = topEntry();
            if (below != null && outside == null) {
                below.controller.pause();
            }
            outside = null;
            Entry entry = new Entry();
            entry.requester = requester;
            entry.request = intent;
            entry.requestCode = requestCode;
            // a copy: the request stays as the app sent it, for its result to find the asker
            entry.controller = Robolectric.buildActivity(cls, new Intent(intent));
            entries.add(entry);
            entry.activity = entry.controller.get();
            entry.controller.setup();
            return entry.activity;
        }

        /** The class the intent starts: its component, else the best match of the app's manifest. */
        private String resolve(Intent intent) {
            if (intent.getComponent() != null) {
                return intent.getComponent().getPackageName().equals(app.getPackageName())
                        ? intent.getComponent().getClassName() : null;
            }
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            ResolveInfo best = null;
            for (ResolveInfo info : found) {
                if (app.getPackageName().equals(info.activityInfo.packageName) && (best == null || info.match > best.match)) {
                    best = info;
                }
            }
            return best == null ? null : best.activityInfo.name;
        }

        /** Opens a uri the way the app does: a route of its router, else a link the manifest resolves. */
        public void open(Uri uri) {
            Activity from = top();
            if (Router.resolveActivityClass(uri) != null) {
                Router.open(from != null ? from : app, uri);
            } else {
                Intent view = new Intent(Intent.ACTION_VIEW, uri);
                if (from != null) {
                    from.startActivity(view);
                } else {
                    view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    app.startActivity(view);
                }
            }
        }

        /** The intent that took the user out of the app, or null while the app is shown. */
        public Intent outside() {
            return outside;
        }

        /** The user comes back from the screen outside the app: the top screen resumes. */
        public void returnToApp() {
            Entry top = topEntry();
            if (outside != null && top != null) {
                top.controller.resume();
            }
            outside = null;
        }

        /** One step of virtual time: runs what is due, opens started screens, closes finished ones. */
        public boolean step() throws InterruptedException {
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                ShadowActivity.IntentForResult forResult = nextForResult();
                int requestCode = forResult != null && forResult.intent == next ? forResult.requestCode : -1;
                started.add(next);
                Entry top = topEntry();
                launch(next, requestCode >= 0 && top != null ? top.activity : null, requestCode);
                changed = true;
            }
            for (int i = entries.size() - 1; i >= 0; i--) {
                Entry entry = entries.get(i);
                if (!entry.closed && entry.activity.isFinishing()) {
                    close(entry);
                    changed = true;
                }
            }
            if (!changed) {
                Thread.sleep(REAL_WAIT_MILLIS);
            }
            return changed;
        }

        /** The same start's request code; the list is the instrumentation's, reached through any Activity. */
        private ShadowActivity.IntentForResult nextForResult() {
            return entries.isEmpty() ? null : shadowOf(entries.get(0).activity).getNextStartedActivityForResult();
        }

        private void close(Entry entry) {
            boolean wasTop = entry == topEntry();
            entry.closed = true;
            entry.controller.pause();
            if (entry.requester != null && !entry.requester.isDestroyed()) {
                ShadowActivity shadow = shadowOf(entry.activity);
                shadowOf(entry.requester).receiveResult(entry.request, shadow.getResultCode(), shadow.getResultIntent());
            }
            Entry now = topEntry();
            if (wasTop && now != null) {
                now.controller.resume();
            }
            entry.controller.stop().destroy();
        }

        /** Runs until nothing is left to run for a while, or at most MAX_SETTLE of virtual time. */
        public void settle() throws InterruptedException {
            Duration ran = Duration.ZERO;
            Duration quiet = Duration.ZERO;
            while (ran.compareTo(MAX_SETTLE) < 0 && quiet.compareTo(QUIET) < 0) {
                boolean changed = step();
                ran = ran.plus(STEP);
                boolean idle = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero();
                quiet = changed || !idle ? Duration.ZERO : quiet.plus(STEP);
            }
        }

        /** Steps until the condition holds; false when it doesn't within the virtual time given. */
        public boolean until(BooleanSupplier condition, Duration max) throws InterruptedException {
            for (Duration ran = Duration.ZERO; ran.compareTo(max) < 0; ran = ran.plus(STEP)) {
                if (condition.getAsBoolean()) {
                    return true;
                }
                step();
            }
            return condition.getAsBoolean();
        }

        /** As until, failing with what is shown when the condition doesn't come true. */
        public void await(String what, BooleanSupplier condition, Duration max) throws InterruptedException {
            if (!until(condition, max)) {
                throw new AssertionError("no " + what + " after " + max.getSeconds() + "s; shown: " + texts());
            }
        }

        /** The Activity on top: the last one opened and not finished. */
        public Activity top() {
            Entry entry = topEntry();
            return entry == null ? null : entry.activity;
        }

        private Entry topEntry() {
            for (int i = entries.size() - 1; i >= 0; i--) {
                if (!entries.get(i).closed) {
                    return entries.get(i);
                }
            }
            return null;
        }

        /** The Activities opened so far, in order, finished ones too. */
        public List<Activity> opened() {
            List<Activity> list = new ArrayList<>();
            for (Entry entry : entries) {
                list.add(entry.activity);
            }
            return list;
        }

        private static List<Dialog> shownDialogs() {
            List<Dialog> list = new ArrayList<>();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.getWindow() != null) {
                    list.add(dialog);
                }
            }
            return list;
        }

        /** The texts of the top screen, then of each dialog shown over it, then the last toast. */
        public List<String> texts() {
            List<String> texts = new ArrayList<>();
            Activity top = top();
            texts.add("activity: " + (top == null ? "none" : top.getClass().getName()));
            if (top != null) {
                collectTexts(top.getWindow().getDecorView(), texts);
            }
            for (Dialog dialog : shownDialogs()) {
                texts.add("dialog: " + dialog.getClass().getName());
                collectTexts(dialog.getWindow().getDecorView(), texts);
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                texts.add("toast: " + ShadowToast.getTextOfLatestToast());
            }
            return texts;
        }

        /** The shown view with this text, in the topmost dialog first, else on the top screen. */
        public View find(String text) {
            List<Dialog> dialogs = shownDialogs();
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                View view = find(dialogs.get(i).getWindow().getDecorView(), text);
                if (view != null) {
                    return view;
                }
            }
            Activity top = top();
            return top == null ? null : find(top.getWindow().getDecorView(), text);
        }

        /** Taps the shown view with this text (or the clickable view that holds it). */
        public void click(String text) {
            View view = find(text);
            if (view == null) {
                throw new AssertionError("no view shows \"" + text + "\"; shown: " + texts());
            }
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            (target.isClickable() ? target : view).performClick();
        }

        private static View find(View view, String text) {
            if (!view.isShown()) {
                return null;
            }
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View found = find(group.getChildAt(i), text);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        private static void collectTexts(View view, List<String> texts) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                CharSequence text = textView.getText();
                if (TextUtils.isEmpty(text) && view instanceof EditText && !TextUtils.isEmpty(textView.getHint())) {
                    texts.add("[" + textView.getHint() + "]");
                } else if (!TextUtils.isEmpty(text)) {
                    texts.add(text.toString());
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collectTexts(group.getChildAt(i), texts);
                }
            }
        }

        /** The top screen with the shown dialogs drawn over it, centred. */
        public void savePng(File file) throws Exception {
            View decor = top().getWindow().getDecorView();
            int width = Math.max(1, decor.getWidth());
            int height = Math.max(1, decor.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            decor.draw(canvas);
            for (Dialog dialog : shownDialogs()) {
                View view = dialog.getWindow().getDecorView();
                int save = canvas.save();
                canvas.translate((width - view.getWidth()) / 2f, (height - view.getHeight()) / 2f);
                view.draw(canvas);
                canvas.restoreToCount(save);
            }
            try (FileOutputStream stream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
        }
    }
}
