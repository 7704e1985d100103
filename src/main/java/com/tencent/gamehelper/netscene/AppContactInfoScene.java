/*
 * Requests a user's profile from /user/getuserinfo and, on success, writes it into contact
 * storage. It also stores the stranger message count and applies the server's log switch to the
 * log level and the upload flag. fetchUserInfo builds the scene from a bundle, clears the contact
 * table cache when the scene ends, and sends it. While the upload flag is set, each successful
 * reply schedules a delayed task that zips the log directory and uploads it.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.bible.utils.NumberParser;
import com.tencent.common.log.Level;
import com.tencent.common.log.TLog;
import com.tencent.common.util.StorageConfig;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.global.ApiConfig;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FriendContactCacheManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.AppContactStorage;
import com.tencent.gamehelper.utils.ClientLogUploader;
import com.tencent.gamehelper.utils.NumberUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppContactInfoScene extends DeprecatedNetScene {
    private Map<String, Object> requestParams = new HashMap<String, Object>();

    /**
     * The bundle must hold a Long under TO_USER_ID, because the cast unboxes it. The callback
     * clears the cache whatever the result is.
     */
    public static final void fetchUserInfo(Map bundle) {
        long userId = (Long) bundle.get("TO_USER_ID");
        AppContactInfoScene scene = new AppContactInfoScene(userId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int i, int i1, String s, JSONObject jsonObject, Object callbackArg) {
                FriendContactCacheManager.getInstance().clearTableCache(AppContactStorage.class);
            }
        });
        scene.doScene();
    }

    /**
     * The roleId is sent as 0, and gameId is added only when it is non-zero, so a caller passing 0
     * sends no game filter.
     */
    public AppContactInfoScene(long userId, int gameId) {
        requestParams.put("friendUserId", userId);
        requestParams.put("roleId", (long) 0);
        if (gameId != 0) {
            requestParams.put("gameId", gameId);
        }
    }

    public AppContactInfoScene(long userId, long roleId) {
        requestParams.put("friendUserId", userId);
        requestParams.put("roleId", roleId);
    }

    /**
     * With an int literal 0, the (long, int) overload is the more specific match, so this sends no
     * gameId and a roleId of 0.
     */
    public AppContactInfoScene(long userId) {
        this(userId, 0);
    }

    @Override
    public String getSceneCmd() {
        return "/user/getuserinfo";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        // On any other type or error code the profile is not written and no log upload is
        // scheduled.
        if (type == 0 && errCode == 0) {
            long lUserId = 0;
            // The requested ids serve as fallbacks. A userId present in the response data replaces
            // the requested one.
            Object lFriendUserId = requestParams.get("friendUserId");
            if (lFriendUserId != null) {
                lUserId = NumberParser.parseLong(lFriendUserId.toString());
            }
            long lRoleId = 0;
            Object lFriendRoleId = requestParams.get("roleId");
            if (lFriendRoleId != null) {
                lRoleId = NumberParser.parseLong(lFriendRoleId.toString());
            }
            if (responseJson != null && responseJson.optJSONObject("data") != null) {
                JSONObject data = responseJson.optJSONObject("data");
                if (data.has("userId")) {
                    lUserId = NumberUtil.optLongFromJson(data, "userId");
                }
                // The page's scenes end on several threads and each writes the whole contact back, so
                // its read and write go under one lock (else one scene's write undoes another's).
                synchronized (AppContactStorage.getInstance()) {
                    AppContact contact = AppContact.initFromJson(lUserId, data);
                    if (contact != null) {
                        // A positive user id stores the contact by user. Failing that, a positive
                        // role id stores it by role. If both are 0 or less, nothing is written.
                        if (lUserId > 0) {
                            contact.f_userId = lUserId;
                            AppContactStorage.getInstance().addOrUpdate(contact);
                        } else if (lRoleId > 0) {
                            AppContact.writeByRoleId(contact, lRoleId);
                        }
                    }
                }
                if (data.has("strangerMsgCount")) {
                    // The key carries the user id as a suffix, so each contact keeps its own
                    // count. For example, user 42 uses KEY_STRANGER_NOTIFY_MGS_COUNT42, and 60 is
                    // stored when the value is not a number.
                    GlobalPrefs.getInstance().putInt("KEY_STRANGER_NOTIFY_MGS_COUNT" + lUserId, data.optInt("strangerMsgCount", 60));
                }
                TLog.i("AppContactInfoScene", "userId:" + AccountMgr.getInstance().getPlatformAccountInfo().accessToken + ", logSwitch:" + data.optInt("logSwitch"));
                if(data.has("logSwitch")){
                    int logSwitch = data.optInt("logSwitch");
                    // Only switch values 0 and 1 turn the upload flag off, and only 2 turns it on;
                    // any other value leaves both the level and the flag as they were.
                    if(logSwitch == 0) {
                        TLog.setLevel(Level.INFO);
                        GlobalPrefs.getInstance().putBoolean("NEED_UPLOAD_LOG", false);
                    } else if(logSwitch == 1) {
                        TLog.setLevel(Level.VERBOSE);
                        GlobalPrefs.getInstance().putBoolean("NEED_UPLOAD_LOG", false);
                    } else if(logSwitch == 2) {
                        TLog.setLevel(Level.ALL);
                        GlobalPrefs.getInstance().putBoolean("NEED_UPLOAD_LOG", true);
                    }
                }
            }

            // The flag is read from prefs, so a value stored by an earlier reply still triggers an
            // upload even when this reply has no data.
            if(GlobalPrefs.getInstance().getBoolean("NEED_UPLOAD_LOG")) {
                // Runs on the thread pool after 2000 ms. It stops when there is no current role,
                // because the zip name needs the role's uin.
                ThreadPool.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
                        Role role = AccountMgr.getInstance().getCurrentRole();
                        if (role == null) {
                            TLog.i("AppContactInfoScene", "role is null");
                            return;
                        }
                        String uploadDir = StorageConfig.getUploadDir();
                        String logDir = StorageConfig.logDir;
                        // The name joins the access token, the uin and the current time in
                        // milliseconds, so repeated uploads get distinct files.
                        String zipFilePath = logDir + File.separator + loginInfo.accessToken + "_" + role.f_uin + "_" + System.currentTimeMillis() +
                                ".zip";
                        String url = ApiConfig.getApiHost() + "/report/uploadclientlog";
                        ClientLogUploader.zipAndUpload(GameEnv.getInstance().getContext(), uploadDir, logDir, zipFilePath, url, true);
                    }
                }, 2000);
            }
        }
        return 0;
    }
}
