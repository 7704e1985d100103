/*
 * Registers the app's main activity and fragment routes with Router in one pass. For every route
 * key it builds a fresh RouteMatcher, sets its aliases to null, optionally hands comma-separated
 * extra keys to setIntExtras, setLongExtras or setBooleanExtras, and then passes key, target class
 * and matcher to Router.registerActivity or Router.registerFragment. Keys in each comma string
 * must be written without surrounding spaces, since split(",") keeps whitespace as part of a key.
 */
package com.tencent.bible.router.ui;

import android.content.Context;

import com.tencent.bible.router.RouteMatcher;
import com.tencent.gamehelper.feedback.AppealActivity;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;
import com.tencent.gamehelper.ui.account.MyAccountManageActivity;
import com.tencent.gamehelper.ui.auxiliary.HonorPicActivity;
import com.tencent.gamehelper.ui.circle.CircleActivity;
import com.tencent.gamehelper.ui.circle.CircleChooseActivity;
import com.tencent.gamehelper.ui.circle.CircleChooseDialogFragment;
import com.tencent.gamehelper.ui.game.ActiveSubscribeManageActivity;
import com.tencent.gamehelper.ui.game.AddGameActivity;
import com.tencent.gamehelper.ui.main.FlutterFragmentHostActivity;
import com.tencent.gamehelper.ui.main.ReportActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.ui.moment.circle.CFFollowMainFragment;
import com.tencent.gamehelper.ui.moment.circle.CircleMomentFragment;
import com.tencent.gamehelper.ui.moment.circle.RecCircleListActivity;
import com.tencent.gamehelper.ui.personhomepage.AlbumDetailActivity;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerExActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.ui.region.RegionMapActivity;
import com.tencent.gamehelper.ui.region.card.BattleCardActivity;
import com.tencent.gamehelper.ui.search.SearchActivity;
import com.tencent.gamehelper.ui.window.CircleGuideDialogActivity;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.gamehelper.webview.WebViewFragment;

public final class UiRoutes {
    public static final void registerRoutes(Context context) {
        // Each route gets its own matcher instance, so settings made for one route never carry
        // over to the next; this one only sets null aliases.
        RouteMatcher recCircleMatcher = new RouteMatcher();
        recCircleMatcher.setAliases(null);
        Router.registerActivity("rec_circle", RecCircleListActivity.class, recCircleMatcher);
        RouteMatcher followCircleFriendMatcher = new RouteMatcher();
        followCircleFriendMatcher.setAliases(null);
        // Fragment targets go through registerFragment instead of registerActivity, with the same
        // matcher setup.
        Router.registerFragment("followcirclefriendFragment", CFFollowMainFragment.class, followCircleFriendMatcher);
        RouteMatcher circleMomentMatcher = new RouteMatcher();
        circleMomentMatcher.setAliases(null);
        Router.registerFragment("circleMomentFragment", CircleMomentFragment.class, circleMomentMatcher);
        RouteMatcher homePageMatcher = new RouteMatcher();
        homePageMatcher.setAliases(null);
        Router.registerActivity("homepage", HomePageActivity.class, homePageMatcher);
        RouteMatcher albumDetailMatcher = new RouteMatcher();
        albumDetailMatcher.setAliases(null);
        // albumDetail, like homepage above it, registers an activity with no typed keys.
        Router.registerActivity("albumDetail", AlbumDetailActivity.class, albumDetailMatcher);
        RouteMatcher headPageMatcher = new RouteMatcher();
        headPageMatcher.setAliases(null);
        // split(",") turns this string into the two-element array IMG_PREVIEW_INDEX,
        // IMG_PREVIEW_TYPE; a space after a comma would stay in the second key.
        headPageMatcher.setIntExtras("IMG_PREVIEW_INDEX,IMG_PREVIEW_TYPE".split(","));
        // Three boolean keys; no key here also appears in the int list.
        headPageMatcher.setBooleanExtras("PREVIEW_WITHOUT_SAVE_FUNCTION,HIDE_BOTTOM_FUNCTION_LAYOUT,HONOR_IMG".split(","));
        Router.registerActivity("headpage", HeadPagerActivity.class, headPageMatcher);
        // headpage_ex repeats the headpage key lists on a separate matcher, so editing one route's
        // keys leaves the other unchanged.
        RouteMatcher headPageExMatcher = new RouteMatcher();
        headPageExMatcher.setAliases(null);
        headPageExMatcher.setIntExtras("IMG_PREVIEW_INDEX,IMG_PREVIEW_TYPE".split(","));
        headPageExMatcher.setBooleanExtras("PREVIEW_WITHOUT_SAVE_FUNCTION,HIDE_BOTTOM_FUNCTION_LAYOUT,HONOR_IMG".split(","));
        Router.registerActivity("headpage_ex", HeadPagerExActivity.class, headPageExMatcher);
        // Routes built like this one, with only setAliases(null), declare no typed extra keys.
        RouteMatcher addGameMatcher = new RouteMatcher();
        addGameMatcher.setAliases(null);
        Router.registerActivity("addgame", AddGameActivity.class, addGameMatcher);
        RouteMatcher activeSubscribeMatcher = new RouteMatcher();
        activeSubscribeMatcher.setAliases(null);
        Router.registerActivity("active_subscribe", ActiveSubscribeManageActivity.class, activeSubscribeMatcher);
        RouteMatcher searchMatcher = new RouteMatcher();
        searchMatcher.setAliases(null);
        // A single key needs no comma; split returns a one-element array.
        searchMatcher.setIntExtras("intent_enter_from".split(","));
        Router.registerActivity("search", SearchActivity.class, searchMatcher);
        RouteMatcher battleCardMatcher = new RouteMatcher();
        battleCardMatcher.setAliases(null);
        // Both battle card ids go to setLongExtras, while the hide-invite flag is a separate
        // boolean key on the same matcher.
        battleCardMatcher.setLongExtras("BATTLE_CARD_ROLE_ID,BATTLE_CARD_USER_ID".split(","));
        battleCardMatcher.setBooleanExtras("BATTLE_CARD_HIDE_INVITE_BTN".split(","));
        Router.registerActivity("battle_card", BattleCardActivity.class, battleCardMatcher);
        RouteMatcher regionMapMatcher = new RouteMatcher();
        regionMapMatcher.setAliases(null);
        Router.registerActivity("regionMap", RegionMapActivity.class, regionMapMatcher);
        RouteMatcher circleGuideMatcher = new RouteMatcher();
        circleGuideMatcher.setAliases(null);
        // CIRCLE_ID is the only key this route hands to setLongExtras.
        circleGuideMatcher.setLongExtras("CIRCLE_ID".split(","));
        Router.registerActivity("circle_guide", CircleGuideDialogActivity.class, circleGuideMatcher);
        RouteMatcher circleChooseFragmentMatcher = new RouteMatcher();
        circleChooseFragmentMatcher.setAliases(null);
        // Registered as a fragment, while the circleChoose route below registers a separate
        // activity class with its own matcher.
        Router.registerFragment("circleChooseFragment", CircleChooseDialogFragment.class, circleChooseFragmentMatcher);
        RouteMatcher circleMatcher = new RouteMatcher();
        circleMatcher.setAliases(null);
        Router.registerActivity("circle", CircleActivity.class, circleMatcher);
        RouteMatcher circleChooseMatcher = new RouteMatcher();
        circleChooseMatcher.setAliases(null);
        Router.registerActivity("circleChoose", CircleChooseActivity.class, circleChooseMatcher);
        RouteMatcher myAccountManageMatcher = new RouteMatcher();
        myAccountManageMatcher.setAliases(null);
        // MODE_TYPE is the one key this matcher hands to setIntExtras.
        myAccountManageMatcher.setIntExtras("MODE_TYPE".split(","));
        Router.registerActivity("my_account_manage", MyAccountManageActivity.class, myAccountManageMatcher);
        RouteMatcher accountManagerMatcher = new RouteMatcher();
        accountManagerMatcher.setAliases(null);
        // current_gameId goes to setIntExtras, unlike game_ID in InformationRoutes, which goes to
        // setLongExtras.
        accountManagerMatcher.setIntExtras("current_gameId".split(","));
        Router.registerActivity("account_mananger2", AccountManageActivity2.class, accountManagerMatcher);
        RouteMatcher welcomeMatcher = new RouteMatcher();
        welcomeMatcher.setAliases(null);
        Router.registerActivity("welcome", WelcomeActivity.class, welcomeMatcher);
        RouteMatcher reportMatcher = new RouteMatcher();
        reportMatcher.setAliases(null);
        // The single key type is handed to setIntExtras.
        reportMatcher.setIntExtras("type".split(","));
        Router.registerActivity("report", ReportActivity.class, reportMatcher);
        RouteMatcher flutterHostMatcher = new RouteMatcher();
        flutterHostMatcher.setAliases(null);
        // flutter_host sets no typed keys on its matcher.
        Router.registerActivity("flutter_host", FlutterFragmentHostActivity.class, flutterHostMatcher);
        RouteMatcher honorPicMatcher = new RouteMatcher();
        honorPicMatcher.setAliases(null);
        // Splitting gives two int keys, maxCount and reqCode.
        honorPicMatcher.setIntExtras("maxCount,reqCode".split(","));
        Router.registerActivity("honorPic", HonorPicActivity.class, honorPicMatcher);
        RouteMatcher webViewFragmentMatcher = new RouteMatcher();
        webViewFragmentMatcher.setAliases(null);
        // The fragment and the activity route below list the same four boolean keys, each on its
        // own matcher, so both lists need editing together to stay alike.
        webViewFragmentMatcher.setBooleanExtras("isBack,isInViewPager,NEED_PROXY,isOpenUrlOnly".split(","));
        Router.registerFragment("webview_fragment", WebViewFragment.class, webViewFragmentMatcher);
        RouteMatcher webViewMatcher = new RouteMatcher();
        webViewMatcher.setAliases(null);
        webViewMatcher.setBooleanExtras("isBack,isInViewPager,NEED_PROXY,isOpenUrlOnly".split(","));
        // Same key list as webview_fragment, but registered as an activity.
        Router.registerActivity("webview", WebViewActivity.class, webViewMatcher);
        RouteMatcher appealMatcher = new RouteMatcher();
        appealMatcher.setAliases(null);
        // GROUP_ID is the only key given to setLongExtras for this route.
        appealMatcher.setLongExtras("GROUP_ID".split(","));
        Router.registerActivity("appeal", AppealActivity.class, appealMatcher);
    }
}
