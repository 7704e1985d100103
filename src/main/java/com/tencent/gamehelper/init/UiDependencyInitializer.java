/*
 * Puts this app's implementations of the UiHooks interfaces into UiHooksHolder and registers
 * activity and fragment lifecycle callbacks with LifecycleDispatcher. The hooks cover title text,
 * activity filtering, redirects, friend remarks, slide-menu handling, skins, crash recovery and a
 * title-bar role switch view. Two static maps keyed by Activity hold slide-menu fragments and
 * first-launch-of-the-day flags. Both are filled while an activity lives and cleared in
 * onActivityDestroyed. Fragment visibility is timed through BaseFragment's fragment id and
 * reported on a pool thread. A logout broadcast finishes every activity except WelcomeActivity.
 */
package com.tencent.gamehelper.init;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qqx5.supportjar.proxy.PX5GameActivity;
import com.qqx52.supportjar.proxy.PX52GameActivity;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bible.app.LifecycleDispatcher;
import com.tencent.bible.app.LifecycleDispatcher2.ActivityCallbacksAdapter;
import com.tencent.bible.app.LifecycleDispatcher2.FragmentCallbacksAdapter;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.ActivityTracker;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.SliderMenuLeftPopuFragment;
import com.tencent.gamehelper.base.ui.UiHooks;
import com.tencent.gamehelper.base.ui.UiHooksHolder;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FriendContactCacheManager;
import com.tencent.gamehelper.manager.SimpleProtocolFileCache;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.SlideMenuItem;
import com.tencent.gamehelper.role.components.RoleSwitchTextView;
import com.tencent.gamehelper.stat.StatHelper;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.storage.SlideMenuItemStorage;
import com.tencent.gamehelper.ui.information.CFIPInfoFragment;
import com.tencent.gamehelper.ui.information.InfoFragment;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.ShellFragment;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.ui.skin.SkinHelper;
import com.tencent.gamehelper.utils.TimeUtils;
import com.tencent.skin.SkinManager;
import com.tencent.skin.SkinThemeManager;

import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;

/**
 * UI相关的依赖初始化类
 */
public class UiDependencyInitializer {

    public static void init(Context context){
        // The broadcast receiver and lifecycle callbacks are registered here; each later call
        // installs one hook into UiHooksHolder.
        registerAppCallbacks(context);
        registerOnlineStatusProvider();
        registerMainActivityCheck();
        registerWelcomeActivity();
        registerSlideMenu();
        registerSkin();
        registerFriendRemarkProvider();
        registerCrashHandler();
        registerTitleRoleSwitch(context);
    }

    private static void registerOnlineStatusProvider(){
        UiHooksHolder.getInstance().setTitleProvider(new UiHooks.TitleProvider() {
            @Override
            public String getTitle() {
                // The title text is the online-status config string from the protocol file cache.
                return SimpleProtocolFileCache.getInstance().getOnlineStatusConfig();
            }
        });
    }

    private static void registerMainActivityCheck(){
        UiHooksHolder.getInstance().setFilter(new UiHooks.ActivityFilter(){
            @Override
            public boolean accepts(Activity activity) {
                // Accepts MainActivity and its subclasses; null is rejected.
                if(activity != null && MainActivity.class.isInstance(activity)){
                    return true;
                }
                return false;
            }
        });
    }

    private static void registerTitleRoleSwitch(final Context context){
        UiHooksHolder.getInstance().addViewListener(new UiHooks.ViewListener() {
            @Override
            public void onViewReady(View rootView) {
                // 标题栏中加入游戏角色切换按钮
                LinearLayout ll_anchor = (LinearLayout)rootView.findViewById(AppResources.ViewIds.title_bar_title_container);
                // Root views without the title container are left unchanged.
                if (ll_anchor != null){
                    RoleSwitchTextView roleSwitchTextView = new RoleSwitchTextView(rootView.getContext());
                    roleSwitchTextView.setId(AppResources.ViewIds.title_role_switch_text_view);
                    // The role switch view fills the container's width and wraps its height.
                    ll_anchor.addView(roleSwitchTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // It is added hidden, and this hook never makes it visible.
                    roleSwitchTextView.setVisibility(View.GONE);
                }
            }
        });
    }

    private static void registerWelcomeActivity(){
        UiHooks.ActivityRedirect activityRedirect = new UiHooks.ActivityRedirect() {
            @Override
            public boolean shouldRedirect(Activity fromActivity) {
                // The Activity check is true only for WelcomeActivity instances. The Context check
                // depends only on the static WelcomeActivity.isLaunched flag.
                if(fromActivity instanceof  WelcomeActivity ){
                    return true;
                }
                return false;
            }

            @Override
            public boolean shouldRedirect(Context fromContext) {
                return WelcomeActivity.isLaunched;
            }

            @Override
            public Class<? extends Activity> getRedirectTarget() {
                return WelcomeActivity.class;
            }
        };
        UiHooksHolder.getInstance().setRedirect(activityRedirect);
    }

    private static void registerFriendRemarkProvider(){
        // Both methods return friend remarks. The user-id lookup passes "" as its default, while
        // the role-id lookup passes null and ignores areaId.
        UiHooksHolder.getInstance().setRemarkProvider(new UiHooks.RemarkProvider() {

            @Override
            public String getRemark(long userId) {
                return FriendContactCacheManager.getInstance().getUserRemarkByUserId(userId, "");
            }

            @Override
            public String getRemark(long roleId, String areaId) {
                return FriendContactCacheManager.getInstance().getUserRemarkByRoleId(roleId, null);
            }
        });
    }

    private static void registerSlideMenu(){
        UiHooks.PermissionHandler permissionHandler = new UiHooks.PermissionHandler() {
            @Override
            public void onPermissionGranted(FragmentActivity fromActivity) {
                // Uses the fragment cached for this activity, so repeated grants reuse one
                // instance.
                SliderMenuLeftPopuFragment menuLeftPopuFragment = getSliderMenu(fromActivity);
                // Shows the menu only if it is not already added, removing or visible; otherwise
                // it only logs, which avoids adding the same fragment twice.
                if (!menuLeftPopuFragment.isAdded() && !menuLeftPopuFragment.isRemoving() && !menuLeftPopuFragment.isVisible()) {
                    menuLeftPopuFragment.showSafely(fromActivity.getSupportFragmentManager(), "base_left_slider");
                }else{
                    TLog.d("slideMenuDependence", "showOutMenuLeftPopuFragment() do nothing");
                }
            }

            @Override
            public void onPermissionDenied(FragmentActivity fromActivity) {
                // If no fragment is cached yet, a new one is created and cached before
                // dismissPopup is called on it.
                getSliderMenu(fromActivity).dismissPopup();
            }

            @Override
            public void onPermissionRequested(Activity fromActivity) {
                // Only MainActivity toggles its drawer; instanceof is already false for null.
                if(fromActivity != null && fromActivity instanceof MainActivity){
                    ((MainActivity)fromActivity).toggleDrawer();
                }
            }

            @Override
            public int getPermissionCode(String permission) {
                // Returns a count, not a code. The count is the number of slide menu items for
                // this permission string and the current game that have a red time set and have
                // not been clicked.
                GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                if (gameItem != null && !TextUtils.isEmpty(permission)){
                    // The permission string is passed as the first argument of the user-id lookup.
                    List<SlideMenuItem> slideMenuItems = SlideMenuItemStorage.getInstance().getSlideMenuListByUserId(permission,gameItem.f_gameId);
                    if (slideMenuItems != null && slideMenuItems.size() > 0){
                        int alreadyRead = 0;
                        for (SlideMenuItem item : slideMenuItems){
                            // Example: items (clicked, redTime 5), (not clicked, 5) and (not
                            // clicked, 0) give a count of 1.
                            if (!item.f_redPointClicked && item.f_redTime > 0){
                                alreadyRead++;
                            }
                        }
                        return alreadyRead;
                    }
                }
                // No current game, an empty permission or no stored items all give 0.
                return 0;
            }
        };

        UiHooksHolder.getInstance().setPermissionHandler(permissionHandler);
    }

    /**
     * Holds each activity strongly until onActivityDestroyed removes its entry.
     */
    private static HashMap<Activity, SliderMenuLeftPopuFragment> sliderMenuFragments = new HashMap<>();

    /**
     * Creates a fragment lazily and caches it the first time an activity asks.
     */
    private static SliderMenuLeftPopuFragment getSliderMenu(Activity activity){
        SliderMenuLeftPopuFragment sliderMenuLeftPopuFragment = sliderMenuFragments.get(activity);
        if(sliderMenuLeftPopuFragment == null){
            sliderMenuLeftPopuFragment = new SliderMenuLeftPopuFragment();
            sliderMenuFragments.put(activity, sliderMenuLeftPopuFragment);
        }
        return sliderMenuLeftPopuFragment;
    }

    private static void registerSkin(){

        UiHooks.LifecycleCallback lifecycleCallback = new UiHooks.LifecycleCallback() {
            @Override
            public void onActivityCreated(Activity activity) {
                // The skin is applied through SkinManager at creation, and through SkinHelper with
                // the first-start flag on every resume.
                SkinManager.applySkin(activity);
            }

            @Override
            public void onActivityResumed(Activity activity, boolean isFirstStart) {
                SkinHelper.applySkin(activity, isFirstStart);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only activities whose theme is AppTheme are switched to the theme
                // SkinThemeManager currently returns; activities with their own theme are left as
                // they are.
                if (AppResources.ThemeIds.AppTheme == SkinThemeManager.getInstance().getActivityThemeResId(activity)){
                    activity.setTheme(SkinThemeManager.getInstance().getThemeId());
                    TLog.d("SkinDependence", "设置相对游戏的主题：" + SkinThemeManager.getInstance().getThemeId());
                }else {
                    TLog.d("SkinDependence", "单独设置的主题，暂不修改：" + activity.getLocalClassName());
                }
            }
        };
        UiHooksHolder.getInstance().setLifecycleCallback(lifecycleCallback);
    }

    /**
     * Only true values are ever stored, and only for the activity that triggered the day's
     * first-start report.
     */
    private static HashMap<Activity, Boolean> firstStartFlags = new HashMap<>();

    private static void registerAppCallbacks(Context context){

        // Registered on the application context, so the receiver is not bound to a single
        // activity's lifetime.
        context.getApplicationContext().registerReceiver(logoutReceiver, new IntentFilter("action_tencent_game_tool_logout"));

        LifecycleDispatcher.getInstance().registerActivityCallbacks(new ActivityCallbacksAdapter() {

            @Override
            public void onActivityResumed(Activity activity) {
                // Every resume checks whether this is the first launch of the day.
                reportAppStart(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // App exit is reported only when the destroyed activity is the one flagged on the
                // day's first launch.
                if(isFirstStart(activity)){
                    StatisticsReporter.reportAppExit();
                }
                // Both maps drop the activity here; without this they would keep destroyed
                // activities and their fragments.
                firstStartFlags.remove(activity);
                sliderMenuFragments.remove(activity);
            }
        });

        LifecycleDispatcher.getInstance().registerFragmentCallbacks(new FragmentCallbacksAdapter(){

            @Override
            public void onFragmentViewDestroyed(Fragment f) {
                RefWatcher refWatcher = MainApplication.getRefWatcher();
                // Fragments are watched for leaks only when the RefWatcher is not the DISABLED
                // instance.
                if (refWatcher != RefWatcher.DISABLED) {
                    refWatcher.watch(f);
                }
            }

            @Override
            public void onFragmentViewCreated(Fragment fragment, View v, Bundle savedInstanceState) {
                reportAppStartTime(fragment);
            }

            @Override
            public void onFragmentUserVisibilityChanged(final Fragment fragment, boolean isVisibleToUser) {
                BaseFragment baseFragment = null;
                long startTime = 0L;
                if(fragment instanceof BaseFragment){
                    baseFragment = (BaseFragment)fragment;
                    // The fragment id doubles as the time the fragment became visible; it is read
                    // before it is overwritten below.
                    startTime = baseFragment.getFragmentId();
                }
                if (isVisibleToUser && baseFragment != null){
                    // Becoming visible stamps the current time as the start.
                    baseFragment.setFragmentId(System.currentTimeMillis());
                }

                // Reports only when the fragment is hidden after a recorded start; hiding with id
                // 0 sends nothing.
                if (!isVisibleToUser && startTime > 0){

                    // Building and sending the report happens on a pool thread.
                    ThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            try{

                                Properties properties = new Properties();
                                if(fragment instanceof BaseFragment){
                                    BaseFragment baseFragment = (BaseFragment) fragment;
                                    // Reads the id again at run time instead of the captured
                                    // startTime.
                                    long s = baseFragment.getFragmentId();
                                    long e = System.currentTimeMillis();
                                    long duration = e - s;
                                    if (s > 0 && duration > 0){
                                        // Duration is rounded up to whole seconds: 2500 ms gives 3
                                        // and 2000 ms gives 2.
                                        properties.put("duration", (duration % 1000 == 0) ? duration / 1000 : duration / 1000 + 1);
                                        // Resetting to 0 means a later hide without a new show
                                        // carries no start time.
                                        baseFragment.setFragmentId(0L);
                                    }
                                }

                                String fromUri = fragment.toString();
                                // For a ShellFragment, the inner content fragment names the page
                                // when it has one.
                                if(fragment instanceof ShellFragment){
                                    BaseFragment contentFragment = ((ShellFragment)fragment).getContentFragment();
                                    if(contentFragment != null){
                                        fromUri = contentFragment.toString();
                                    }
                                }
                                // 123 is the char code of '{', so this keeps the text before the
                                // first brace. A string with no brace makes substring throw, and
                                // the catch below then drops the whole report.
                                properties.put("toUri", "" + fromUri.substring(0, fromUri.indexOf(123)));

                                properties.put("toExtras", "" + ActivityTracker.bundleToJson(fragment.getArguments()));
                                if(fragment.getActivity() != null && fragment.getActivity().getIntent() != null){
                                    String activity = fragment.getActivity().getClass().toString();
                                    // getClass().toString() looks like "class a.b.Name", so only
                                    // the part after the last dot is kept.
                                    properties.put("activity", activity.substring(activity.lastIndexOf(".") + 1));

                                    String activityExtras = "";
                                    Bundle extras = fragment.getActivity().getIntent().getExtras();
                                    if(extras != null) {
                                        JSONObject activityJO = ActivityTracker.bundleToJson(extras);
                                        if (activityJO != null) {
                                            activityExtras = activityJO.toString();
                                        }
                                    }
                                    // Stays "" when the intent has no extras or they cannot be
                                    // converted.
                                    properties.put("activityExtras", activityExtras);
                                }

                                StatisticsReporter.logEventProperties("520", "22401", properties);
                            } catch (Throwable throwable){
                                throwable.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    private static BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_tencent_game_tool_logout")){
                // This uses the bible library's ActivityTracker, not the gamehelper one imported
                // above.
                com.tencent.bible.app.ActivityTracker.getInstance(context).finishActivitiesExcept(WelcomeActivity.class);
            }
        }
    };

    private static boolean isFirstStart(Activity activity){
        // Activities never flagged return false.
        if(firstStartFlags.containsKey(activity)){
            return firstStartFlags.get(activity);
        }
        return false;
    }

    private static void reportAppStart(Activity activity){
        // 判断并上报当天首次启动
        boolean isReport = false;
        String appStartTime = GlobalPrefs.getInstance().getString("STARTAPP_TIME");
        // Compares today's date string with the stored one. Example: a stored date from yesterday
        // makes the first resume today report and flag its activity; later resumes today find a
        // match.
        if (!TimeUtils.getDateString().equals(appStartTime)) {
            isReport = true;
            firstStartFlags.put(activity, true);
        }
        // Today's date is stored on every resume, whether or not a report was sent.
        GlobalPrefs.getInstance().putString("STARTAPP_TIME", TimeUtils.getDateString());
        if (isReport) {
            StatisticsReporter.reportFirstStart();
        }
    }

    private static void reportAppStartTime(Fragment f) {

        // Only the info fragments trigger this, and only while the start time is set and not yet
        // reported.
        if ((f instanceof InfoFragment || f instanceof CFIPInfoFragment) && !MainApplication.isAppStartTimeReported && MainApplication.appStartTime != 0) {
            Runnable reportRunnable = new Runnable() {
                @Override
                public void run() {
                    // Checked again because several posted runnables may be queued before the
                    // first one runs; setting the flag first lets only one report go out.
                    if (!MainApplication.isAppStartTimeReported && MainApplication.appStartTime != 0) {
                        MainApplication.isAppStartTimeReported = true;
                        // Milliseconds from MainApplication.appStartTime until this runnable runs.
                        long time = System.currentTimeMillis() - MainApplication.appStartTime;
                        Properties properties = new Properties();
                        properties.put("time", time);
                        // 启动耗时
                        StatHelper.reportEvent("1", "20013", properties);
                    }
                }
            };
            View rootView = f.getView();
            // With a root view, the runnable is queued on that view; without one, it goes to the
            // main thread.
            if (rootView != null){
                rootView.post(reportRunnable);
            }else {
                ThreadPool.runOnMainThread(reportRunnable);
            }
        }
    }

    private static void registerCrashHandler() {
        UiHooks.ErrorHandler errorHandler = new UiHooks.ErrorHandler() {
            @Override
            public void handleError(RuntimeException e, Activity activity) throws RuntimeException {
                // Errors in the two game activities restart the app; any other error is rethrown
                // to the caller.
                if (activity instanceof  PX5GameActivity || activity instanceof PX52GameActivity) {
                    restartApp(activity);
                } else {
                    throw e;
                }
            }

            @Override
            public boolean tryRecover(Activity activity) {
                // Recovery is refused for WelcomeActivity and the two game activities and allowed
                // for all others.
                if (activity instanceof  WelcomeActivity || activity instanceof  PX5GameActivity || activity instanceof PX52GameActivity) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        UiHooksHolder.getInstance().setErrorHandler(errorHandler);
    }

    /**
     * 结束当前进程，并在稍后重新启动应用
     */
    @SuppressLint("NewApi")
    private static void restartApp(Activity activity) {
        activity.finish();
        try {
            // finishAffinity also closes the activities below this one in the same task.
            activity.finishAffinity();
        } catch (Throwable t){
            //低版本调用此方法会异常
        }
        Intent intent = new Intent(activity.getApplicationContext(), WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT reuses any matching pending intent and updates its extras.
        PendingIntent restartIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //延迟500毫秒启动，保证当前进程已退出
        AlarmManager mgr = (AlarmManager)activity.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, restartIntent);
        // The process is killed right after the alarm is set, so the relaunch starts in a new
        // process.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
