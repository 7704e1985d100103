/*
 * Hosts one person's home page as a fragment, picked by game id, and holds the static launchers
 * that decide whether the viewer may open that page. The launchers fill the intent extras that
 * onCreate and initFragment read back. On creation the activity registers a local broadcast
 * receiver and then broadcasts its own user, game and hash code, so older pages showing the same
 * user and game close themselves. The fragment's bundle is captured in onPause and
 * onSaveInstanceState and handed back to the fragment on restore and on activity results. Game
 * skin resources are loaded on create and on resume, and applied again on finish and destroy.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.IntentUtil;
import com.tencent.common.util.LongUtil;
import com.tencent.common.util.map.MapParamUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.SnsFriendShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleInfoScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.personcenter.HomePageTabFragment;
import com.tencent.gamehelper.skin.GameSkinManager;
import com.tencent.gamehelper.utils.AppUtils;
import com.tencent.gamehelper.view.TGTToast;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageActivity extends BaseActivity{

    /**
     * Last bundle from fragment.createArguments(), refreshed in onPause and onSaveInstanceState
     * and replaced on restore; onActivityResult forwards results only once this is non-null.
     */
    private Bundle fragmentState;
    /**
     * Created once in initFragment and also stored as backPressHandler, so it must implement
     * BackPressHandler for that assignment to compile.
     */
    private HomePageBaseFragment fragment;
    /**
     * User whose page is shown; finishReceiver compares it with incoming broadcasts, so it must be
     * set before the receiver is registered.
     */
    private long toUserId;
    /**
     * Zero when the intent has no "gameId" extra, which makes isGameMode false.
     */
    private int gameId;

    /**
     * isOn returning true means the fragment has taken the back press, and onBackPressed then does
     * nothing.
     */
    public interface BackPressHandler{
        boolean isOn();
    }

    private BackPressHandler backPressHandler;

    /**
     * Fallback when "TO_USER_ID" is missing or 0: parses the "userId" extra, and on any exception
     * leaves toUserId unchanged.
     */
    protected void loadUserId() {
        try{
            toUserId = LongUtil.parseLong(IntentUtil.getExtra(getIntent(), "userId"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, so they are already set while the base class
        // creates the activity.
        Intent intent = getIntent();
        toUserId = intent.getLongExtra("TO_USER_ID", 0);
        gameId = intent.getIntExtra("gameId",0);
        super.onCreate(savedInstanceState);

        // Runs here even when gameId is 0, whereas onResume reloads only in game mode.
        GameSkinManager.getInstance().getSkinResources(this,gameId);

        initFragment();
    }

    /**
     * Any positive id counts as game mode; 0 and negative ids do not.
     */
    private boolean isGameMode(){
        return gameId>0;
    }

    private void initFragment() {
        setContentView(AppResources.LayoutIds.fragment_main_content);

        // The listed game ids always get HomePageTabFragment. Every other id, 0 included, gets it
        // only when GameManager.isNewCommon() is true, and gets HomePageFragmentV2 otherwise.
        switch (gameId){
            case 10020:
            case 10034:
            case 10035:
            case 10036:
            case 20004:
            case 20005:
            case 20006:
                fragment = new HomePageTabFragment();
                break;
            default:
                if (GameManager.isNewCommon()) {
                    fragment = new HomePageTabFragment();
                } else {
                    fragment = new HomePageFragmentV2();
                }
                break;
        }
        backPressHandler = fragment;
        // Reads the same extra again, then falls back to "userId" only when the result is 0.
        toUserId = getIntent().getLongExtra("TO_USER_ID", 0);
        if (toUserId == 0) {
            loadUserId();
        }
        // commitAllowingStateLoss does not throw when state has already been saved, unlike
        // commit(), but the transaction may then be lost.
        getSupportFragmentManager().beginTransaction().add(AppResources.Ids.fragment_container, fragment).commitAllowingStateLoss();

        // Registered before the broadcast below is sent, so this instance also receives its own
        // message; the hash-code check in finishReceiver filters that out. It is unregistered in
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.tencent.gamehelper.ui.personhomepage.HomePageActivity");
        LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).registerReceiver(finishReceiver,intentFilter);
        // Ask other open home pages of the same user and game to close
        Intent intent = new Intent();
        intent.setAction("com.tencent.gamehelper.ui.personhomepage.HomePageActivity");
        intent.putExtra("TO_USER_ID",toUserId);
        intent.putExtra("gameId",gameId);
        // Identifies the sending instance so it does not finish itself.
        intent.putExtra("KEY_HASHCODE",hashCode());
        LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads skin resources on every resume, but only in game mode.
        if(isGameMode()){
            GameSkinManager.getInstance().getSkinResources(this,gameId);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The fragment can swallow the press through isOn. Otherwise the default back handling
        // runs, and if it throws, finish() closes the activity.
        if(backPressHandler != null){
            if(!backPressHandler.isOn()){
                try {
                    super.onBackPressed();
                } catch (Exception e){
                    finish();
                }
            }
        }else{
            try {
                super.onBackPressed();
            } catch (Exception e){
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        // Takes the snapshot before super.onPause so the fragment's current arguments are kept for
        // later onActivityResult calls.
        if (fragment != null) {
            fragmentState = fragment.createArguments();
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Stores the bundle under "PersonalHomePageFragment", the key that onRestoreInstanceState
        // reads.
        if (fragment != null) {
            fragmentState = fragment.createArguments();
            outState.putBundle("PersonalHomePageFragment", fragmentState);
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing bundle, or a fragment that is still null, means the fragment gets nothing.
            fragmentState = savedInstanceState.getBundle("PersonalHomePageFragment");
            if (fragment != null && fragmentState != null) {
                fragment.onStateSaved(fragmentState);
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Forwards the result together with the last snapshot; with no snapshot yet the fragment
        // gets nothing from here, and only super runs.
        if (fragment != null && fragmentState != null) {
            fragment.onActivityResultData(fragmentState, requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Applies the game skin before the finish; onDestroy applies it again.
        if(isGameMode()){
            GameSkinManager.getInstance().applySkin(this,gameId);
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(isGameMode()) {
            GameSkinManager.getInstance().applySkin(this, gameId);
        }
        try {
            // Exceptions from unregistering are printed and ignored.
            LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).unregisterReceiver(finishReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each wrapper below ends in startHomePageForGame. All of them pass gameMode 0 except
     * startHomePageFromParams, which passes the map's "gameId".
     */
    public static void startHomePage(Context context, long homePageUserId) {
        startHomePageWithIntent(context, null, homePageUserId);
    }

    public static void startHomePageWithIntent(Context context, Intent intent, long homePageUserId) {
        startHomePageWithRoleIntent(context, intent, homePageUserId, 0, "");
    }

    public static void startHomePageWithRole(Context context, long homePageUserId, long roleId, String toTab) {
        startHomePageWithRoleIntent(context, null, homePageUserId, roleId, toTab);
    }

    public static void startHomePageWithRoleIntent(Context context, Intent intent, long homePageUserId, long roleId, String toTab) {
        startHomePageForGame(context,intent,homePageUserId,roleId,toTab,0);
    }

    /**
     * Reads the keys context, intent, homePageUserId, roleId, toTab and gameId; missing numbers
     * default to 0, and toTab may be null. A value of the wrong type makes its cast throw
     * ClassCastException.
     */
    public static void startHomePageFromParams(Map params) {
        startHomePageForGame((Context) params.get("context"),
                (Intent) params.get("intent"),
                MapParamUtil.getLong(params, "homePageUserId", 0L),
                MapParamUtil.getLong(params, "roleId", 0L),
                (String) params.get("toTab"),
                MapParamUtil.getInt(params,"gameId",0)
        );
    }

    /**
     * Does nothing for a null context. Builds or reuses an intent, decides whether the viewer may
     * open the page, then either starts this activity with the target extras or shows the
     * function-limit toast.
     */
    public static void startHomePageForGame(Context context, Intent intent, long homePageUserId, long roleId, String toTab,int gameMode) {
        if (context != null) {
            if (intent == null) {
                intent = new Intent(context, HomePageActivity.class);
            }

            // Stays -1 unless the platform access token is non-empty and all digits; only then is
            // it converted with JsonUtil.toLong.
            long selfUserId = -1;
            LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            if(loginInfo!= null && !TextUtils.isEmpty(loginInfo.accessToken) && TextUtils.isDigitsOnly(loginInfo.accessToken)){
                selfUserId = JsonUtil.toLong(loginInfo.accessToken);
            }

            // Outside the new-common and CF-type gather modes, a target of 0 means the viewer's
            // own page. For example, with no usable token both ids become -1, so they are equal
            // and the page opens as the viewer's own.
            if (!GameManager.isNewCommon() && !GameManager.isCFTypeGatherGame()){
                if(homePageUserId == 0) {
                    homePageUserId = selfUserId;
                }
            }

            boolean bShouldOpen = false;
            if (selfUserId == homePageUserId) {
                //查看自己的主页
                bShouldOpen = true;
            } else {
                // When function 9 is enabled, any page opens. Otherwise the target must be an
                // interacting app friend (f_isInteract == 1), a game friend of the current role,
                // or an SNS friend of that role. With no current role, only app friends are
                // checked.
                boolean enabled = RoleManager.getInstance().checkFunctionLimit(9);
                Role role = AccountMgr.getInstance().getCurrentRole();
                //查看好友的
                if (enabled == false) {
                    //检查是否为APP好友
                    List<AppContact> appFriend = AppContactManager.getInstance().getAppFriendsByUserId(selfUserId);
                    boolean isFriend = false;
                    if (appFriend != null) {
                        for (AppContact contact : appFriend) {
                            if (contact != null && contact.f_userId == homePageUserId && contact.f_isInteract == 1) {
                                isFriend = true;
                                break;
                            }
                        }
                    }
                    //检查是否为游戏好友
                    if (isFriend == false && role != null) {
                        // Runs only if the app-friend check failed.
                        List<Contact> contact = ContactManager.getInstance().getFriendsByRole(role);
                        if (contact != null) {
                            for (Contact cont : contact) {
                                if (cont != null && cont.f_userId == homePageUserId) {
                                    isFriend = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (isFriend == false && role != null) {
                        // Last check, again only when nothing has matched yet.
                        List<Contact> friends = SnsFriendShipManager.getInstance().getSnsFriend(role);
                        if (friends != null) {
                            for (Contact contact : friends) {
                                if (contact != null && contact.f_userId == homePageUserId) {
                                    isFriend = true;
                                    break;
                                }
                            }
                        }
                    }
                    bShouldOpen = isFriend;//不是好友，不为查看自己
                } else {
                    bShouldOpen = true;
                }
            }

            if (bShouldOpen) {
                // These are the extras that onCreate, initFragment and the fragment read; toTab is
                // stored as given, even when null.
                intent.putExtra("TO_USER_ID", homePageUserId);
                intent.putExtra("roleId", roleId);
                intent.putExtra("PERSONAL_HOMEPAGE_TO_TAB", toTab);

                // A nonzero gameMode sets gameId directly and skips the guest flag.
                if(gameMode != 0) {
                    intent.putExtra("gameId", gameMode);
                } else {
                    // A guest only when the app mode is 0 and the page is not the user's own
                    boolean isGuest = AppConfig.appMode == 0 && homePageUserId != AccountMgr.getInstance().getMyselfUserId();
                    intent.putExtra("isCommonGuest", isGuest);
                    // A guest gets no "gameId", so the activity sees 0 and is not in game mode.
                    if(!isGuest){
                        intent.putExtra("gameId", AccountMgr.getInstance().getCurrentGameId());
                    }
                }

                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(intent);
            } else {
                TGTToast.showToast(GameEnv.getInstance().getContext().getResources()
                        .getString(AppResources.StringIds.function_limit), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Values must be boxed Long for the two id keys, or the cast throws; a missing role id becomes
     * 0, which makes startVestRoleHomePage do nothing.
     */
    public static void startVestRoleHomePageFromMap(Map params) {
        if (params != null){
            Context context = (Context) params.get("context");
            Long roleId = (Long) params.get("friendRoleId");
            long homePageUserId = 0;
            if (roleId == null)
                roleId = 0l;
            Long userId = (Long) params.get("TO_USER_ID");
            if (userId != null)
                homePageUserId = userId;
            String roleName = (String) params.get("roleName");
            String roleIcon = (String) params.get("roleIcon");
            String newOriginalRoleId = (String) params.get("newOriginalRoleId");

            startVestRoleHomePage(context, roleId, homePageUserId, roleName, roleIcon, newOriginalRoleId);
        }
    }

    /**
     * Acts only for a positive roleId. A role that belongs to the current account opens the
     * viewer's own page for that role, through the friend and limit checks in
     * startHomePageForGame. Any other role opens a vest-role page without those checks.
     */
    public static void startVestRoleHomePage(final Context context, final long roleId, final long homePageUserId, final String roleName, final String roleIcon, final String newOriginalRoleId) {
        if (roleId > 0) {
            if (RoleManager.getInstance().getRoleByRoleId(roleId) != null){//是自己的账号，直接跳本人
                HomePageActivity.startHomePageWithRole(context, JsonUtil.toLong(AppUtils.getCurrentUserId()), roleId, "");
            }else{
                final Intent intent = new Intent();
                intent.setClass(context, HomePageActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // With a known original role id the page opens at once. The "" + concatenation
                // turns a null name or icon into the text "null".
                if (!TextUtils.isEmpty(newOriginalRoleId)) {
                    intent.putExtra("roleId", roleId);
                    intent.putExtra("TO_USER_ID", homePageUserId);
                    intent.putExtra("VEST_ROLE", true);
                    intent.putExtra("ROLE_NAME", "" + roleName);
                    intent.putExtra("ROLE_ICON", "" + roleIcon);
                    if (!TextUtils.isEmpty(newOriginalRoleId)) {
                        intent.putExtra("NEWORIGINALROLEID", "" + newOriginalRoleId);
                    }
                    context.startActivity(intent);
                } else {
                    // Without an original role id, the role info is fetched first. The page opens
                    // only when flag and errCode are 0 and a response exists, and the server's
                    // roleName replaces the argument. A missing "data" object throws
                    // JSONException, which is printed, and nothing opens.
                    RoleInfoScene roleInfoScene = new RoleInfoScene(roleId);
                    roleInfoScene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseData, Object extra) {
                            if (flag == 0 && errCode == 0 && responseData != null) {
                                try {
                                    JSONObject jObject = responseData.getJSONObject("data");
                                    // optString gives an empty string when the field is missing.
                                    String originalRoleId = jObject.optString("originalRoleId");
                                    String roleName = jObject.optString("roleName");
                                    intent.putExtra("roleId", roleId);
                                    intent.putExtra("TO_USER_ID", homePageUserId);
                                    intent.putExtra("VEST_ROLE", true);
                                    intent.putExtra("ROLE_NAME", "" + roleName);
                                    intent.putExtra("ROLE_ICON", "" + roleIcon);
                                    intent.putExtra("NEWORIGINALROLEID", "" + originalRoleId);
                                    context.startActivity(intent);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    SceneCenter.getInstance().send(roleInfoScene);
                }
            }
        }
    }

    /**
     * Finishes this page when another instance, with a different hash code, announces the same
     * user and game; extras missing from the broadcast read as 0. Example: page A shows user 5 in
     * game 0, then page B opens for user 5 in game 0. B broadcasts, A finishes, and B ignores its
     * own message.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long userIdForFinish = intent.getLongExtra("TO_USER_ID",0);
            int hashCode = intent.getIntExtra("KEY_HASHCODE",0);
            int gameIdForFinish = intent.getIntExtra("gameId",0);
            if(HomePageActivity.this.hashCode() != hashCode && toUserId == userIdForFinish && gameId == gameIdForFinish){
                finish();
            }
        }
    };
}
