/*
 * Each entry of the data array is handed to a pool thread that downloads its icon. Every download
 * result, success or failure, is then passed to the worker looper for decoding and saving. An
 * AtomicInteger shared by the response loop and those callbacks counts finished entries, and the
 * callback whose increment reaches the array length runs the completion step. The game id captured
 * in getRequestParams becomes the event payload, while pruning reads the current game again when
 * that step runs.
 */
package com.tencent.gamehelper.netscene;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.bible.vangogh.ImageLoadCallback;
import com.tencent.bible.vangogh.Vangogh;
import com.tencent.common.log.TLog;
import com.tencent.common.util.StatUtil;
import com.tencent.common.util.StorageConfig;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ApiConfig;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.SimpleProtocolFileCache;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests category 6 buttons under parentId 0 for the current game. Each icon is downloaded and
 * saved as a PNG. Once every entry is saved, skipped or failed, the JSON of the saved entries is
 * cached, stale ad prefs for this game are pruned, and SHOW_ADVERTISEMENT is posted.
 */
public class AdvertisementScene extends DeprecatedNetScene {
    /**
     * Set by getRequestParams and later sent as the SHOW_ADVERTISEMENT payload, so it holds the
     * game the request was made for, or 0 when no game was selected.
     */
    private int gameId;
    @Override
    public String getSceneCmd() {
        return "/game/buttons";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap();
        LoginInfo pInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // Without a platform account, userId and token are left out of the request entirely rather
        // than sent with default values.
        if (pInfo != null) {
            params.put("userId", pInfo.accessToken);
            params.put("token", pInfo.refreshToken);
        }

        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        gameId = (gameItem == null ? 0 : gameItem.f_gameId);
        params.put("gameId", gameId);

        params.put("category", 6);
        params.put("parentId", 0);
        return params;
    }

    @Override
    protected int onNetEnd(final int errCode, int subCode, String errMsg, final JSONObject json) {
        // Downloads start only when errCode and subCode are both zero and the data array is
        // non-empty; every other case just returns errCode.
        if (errCode == 0 && subCode == 0) {
            if (json != null) {
                JSONArray array = json.optJSONArray("data");
                if (array != null && array.length() > 0) {
                    // Holds only entries whose icon was decoded and saved, in the order those
                    // saves finish, which need not be the array order.
                    final JSONArray retArray = new JSONArray();
                    // Gets the buttonId of every non-null entry, including ones with an empty icon
                    // or a failed download, so the pruning below keeps the prefs of all of them.
                    final List<String> currAdIds = new ArrayList<String>();
                    // Incremented both in this loop and in worker-looper callbacks, hence atomic;
                    // the increment that equals array.length() runs the completion step.
                    final AtomicInteger finished = new AtomicInteger();
                    // More than 20 entries only triggers a stat report carrying the count; all
                    // entries are still processed.
                    if (array.length() > 20) {
                        Properties properties = new Properties();
                        properties.setProperty("num", array.length() + "");
                        StatUtil.reportEvent("TOO_MUCH_SPLASH", properties);
                    }
                    for (int i = 0; i < array.length(); ++i) {
                        final JSONObject obj = array.optJSONObject(i);
                        // A null entry counts as finished at once and contributes no id.
                        if (obj == null) {
                            finished.incrementAndGet();
                            continue;
                        }
                        final String icon = obj.optString("icon");
                        TLog.i("AdvertisementScene", "icon;" + icon);
                        currAdIds.add(obj.optString("buttonId"));
                        // An entry with an empty icon keeps its id in currAdIds but is counted as
                        // finished here, with no download.
                        if (TextUtils.isEmpty(icon)) {
                            finished.incrementAndGet();
                            continue;
                        }
                        // Each download starts on a pool thread, and its result comes back through
                        // the callback below.
                        ThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                Vangogh.downloadOnly(icon, new ImageLoadCallback<File>() {
                                    @Override
                                    public void onStart(String s) {

                                    }

                                    @Override
                                    public void onSuccess(final String url, final File file) {
                                        // Every decode and save runs on the worker looper's single
                                        // thread. That serialises access to retArray, which is
                                        // a plain unsynchronised collection.
                                        new Handler(DeviceInfo.getInstance().getWorkerLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A failed download comes here with a null file.
                                                Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
                                                if (bitmap != null) {
                                                    // url is the key the download callback hands back;
                                                    // each entry gets its own file under the storage
                                                    // dir.
                                                    String path = StorageConfig.getStorageDir() + "/" + url + ApiConfig.advertisementDir;
                                                    // The PNG is written to path, and that same path is
                                                    // stored in the entry under sAdvertisementUrl, so
                                                    // the cached JSON refers to the local file.
                                                    FileUtils.saveBitmap(bitmap, path, Bitmap.CompressFormat.PNG);
                                                    try {
                                                        obj.put("sAdvertisementUrl", path);
                                                        retArray.put(obj);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                // Fires once every element of the data array is
                                                // finished: saved, or a null entry, an empty icon, a
                                                // failed download or an undecodable file.
                                                if (finished.incrementAndGet() == array.length()) {
                                                    SimpleProtocolFileCache.getInstance().saveAdvisementJson(retArray.toString());
                                                    // The current game is read again here, so pruning
                                                    // targets whichever game is current when the last
                                                    // entry finishes, which can differ from the gameId
                                                    // field sent with the event.
                                                    GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                                                    int gameId = gameItem != null ? gameItem.f_gameId : 0;
                                                    Map<String, ?> all = GlobalPrefs.getInstance().getAll();
                                                    if (all != null) {
                                                        Set<String> keys = all.keySet();
                                                        for (String key : keys) {
                                                            // The underscore after the game id keeps game 12
                                                            // from matching keys of game 123. A key is removed
                                                            // only when its exact form matches none of the
                                                            // current buttonIds. The same test is repeated for
                                                            // the DAILY and START_APP prefixes.
                                                            if (key != null && key.startsWith("ADVERTISEMENT_ONCE_" + gameId + "_") && !matchesAdKey(key, gameId, currAdIds, "ADVERTISEMENT_ONCE_")) {
                                                                GlobalPrefs.getInstance().remove(key);
                                                            } else if (key != null && key.startsWith("ADVERTISEMENT_DAILY_" + gameId + "_") && !matchesAdKey(key, gameId, currAdIds, "ADVERTISEMENT_DAILY_")) {
                                                                GlobalPrefs.getInstance().remove(key);
                                                            } else if (key != null && key.startsWith("ADVERTISEMENT_START_APP_" + gameId + "_") && !matchesAdKey(key, gameId, currAdIds, "ADVERTISEMENT_START_APP_")) {
                                                                GlobalPrefs.getInstance().remove(key);
                                                            }
                                                        }
                                                    }
                                                    // AdvertisementScene.this.gameId is the field, not
                                                    // the local variable above, so listeners receive the
                                                    // game the request was made for.
                                                    EventCenter.getInstance().post(EventId.SHOW_ADVERTISEMENT, AdvertisementScene.this.gameId);
                                                }
                                            }
                                        });

                                    }

                                    @Override
                                    public void onProgress(String s, float v) {

                                    }

                                    @Override
                                    public void onFailure(String s, Exception e) {
                                        // Routing a failure through onSuccess with a null file
                                        // makes it count toward finished, so the completion step
                                        // is still reached.
                                        onSuccess(s, null);
                                    }
                                });
                            }
                        });

                    }
                }
            }
        }
        return errCode;
    }

    /**
     * Returns true when key equals prefix + gameId + "_" + one of the ids exactly. For example,
     * prefix ADVERTISEMENT_ONCE_, gameId 12 and ids [7, 9] match ADVERTISEMENT_ONCE_12_7 but not
     * ADVERTISEMENT_ONCE_12_8. An empty list matches nothing.
     */
    private boolean matchesAdKey(String key, int gameId, List<String> adIds, String prefix) {
        for (String id : adIds) {
            if (TextUtils.equals(key, prefix + gameId + "_" + id)) {
                return true;
            }
        }
        return false;
    }
}
