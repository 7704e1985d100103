/*
 * Base fragment for information pages that loads a game's channel list and hands it to subclass
 * hooks. It gets the game and tracking ids from the home-page function registry or from the
 * launching intent. Channels come from a database cache (loadCachedChannels) or from the network
 * (requestChannels), and both pass the raw JSON to onInfoResponse with a flag saying which source
 * it was. parseInfoResult and the change-detection helpers turn that JSON into Channel trees and
 * compare them with the current channels field. After a successful network load, an optional
 * new-channel check reports new channel ids to onNewChannelsChecked.
 */
package com.tencent.gamehelper.ui.information;

import android.content.Intent;
import android.view.View;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.infodetail.InfoDetailRegistry;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.InformationChannel;
import com.tencent.gamehelper.netscene.AbstractSceneCallback;
import com.tencent.gamehelper.netscene.InfoListScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NewsCheckScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.storage.InfoChannelStorage;
import com.tencent.gamehelper.ui.adapter.InformationReporter;
import com.tencent.gamehelper.ui.main.BaseContentFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseInfoFragment extends BaseContentFragment implements View.OnClickListener, EventListener2 {
    private static final String TAG = BaseInfoFragment.class.getSimpleName();
    protected EventRegistrar eventRegistrar;
    protected InfoStatePanel infoStatePanel;
    protected int eventId;
    protected GameItem gameItem;
    protected int buttonId;
    //频道信息
    protected List<Channel> channels = new ArrayList<>();
    /**
     * Key in the game's f_param JSON; a value of 1 turns on the new-channel check.
     */
    private static final String CHECK_NEW_CHANNEL_KEY = "checkNewChannel";

    /**
     * Filled with the current game id and then the user id, so each game and account pair gets its
     * own stored tab index.
     */
    private String tabIndexKeyFormat = "main_activity_tab_index_gameid_%s_userid_%s";

    protected String getTabIndexKey() {
        return String.format(tabIndexKeyFormat, AccountMgr.getInstance().getCurrentGameId(), AccountMgr.getInstance().getMyselfUserId());
    }

    /**
     * An empty default that subclasses may override.
     */
    public void refreshPage() {

    }

    /**
     * Hook for channel JSON: useCache is true for the database copy and false for a network
     * response.
     */
    protected void onInfoResponse(JSONObject object, boolean useCache) {

    }

    /**
     * Called with the ids that the new-channel check flagged.
     */
    protected void onNewChannelsChecked(Set<Long> newChannelIdSet) {

    }

    /**
     * Looks up the home-page function for the selected game and this page's index. It returns
     * false and keeps the old eventId and buttonId when none is registered, but it always updates
     * gameItem.
     */
    protected boolean loadHomePageFunction() {
        int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        gameItem = GameManager.getInstance().getGameItemById(gameId);
        HomePageFunction homePageFunction = InfoDetailRegistry.getFunctionProvider().getHomePageFunction(gameId, pageIndex);
        if (homePageFunction == null) return false;
        eventId = homePageFunction.eventId;
        buttonId = homePageFunction.buttonId;
        return true;
    }

    /**
     * Fallback source of ids: a missing eventId becomes 0 and a missing button id becomes -1. It
     * always succeeds.
     */
    protected boolean loadFromIntent() {
        Intent intent = getActivity().getIntent();
        eventId = intent.getIntExtra("eventId", 0);
        buttonId = intent.getIntExtra("KEY_INFORMATION_BUTTON_ID", -1);
        return true;
    }

    /**
     * Returns null unless returnCode is 0 and a data object exists. If the channel array is
     * missing or empty, the result has no channels and the comment fields and lastRedDotTime keep
     * their defaults.
     */
    protected InfoResult parseInfoResult(JSONObject object) {
        TLog.v(TAG, "infofragment:" + object.toString());
        if (object.optInt("returnCode", -1) == 0) {
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                InfoResult result = new InfoResult();
                JSONArray ja = data.optJSONArray("channels");
                result.defaultChannel = data.optLong("defaultChan", 0);
                if (ja != null && ja.length() > 0) {
                    int length = ja.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jo = ja.optJSONObject(i);
                        Channel channel = Channel.parse(jo);
                        // A channel's last-update time is stored only when no positive value is
                        // saved yet, so the first time seen is kept and later values don't
                        // overwrite it.
                        if (channel.lastUpdate > 0
                                && PrefsHelper.getDefault().getLong("CHANNEL_LAST_UPDAT_" + channel.channelId) <= 0) {
                            PrefsHelper.getDefault().putLong("CHANNEL_LAST_UPDAT_" + channel.channelId, channel.lastUpdate);
                        }
                        JSONArray jaSub = jo.optJSONArray("subChannels");
                        ArrayList<Channel> subList = new ArrayList<>();
                        if (jaSub != null && jaSub.length() > 0) {
                            int subLenth = jaSub.length();
                            for (int j = 0; j < subLenth; j++) {
                                jo = jaSub.optJSONObject(j);
                                Channel c = Channel.parse(jo);
                                if (c.lastUpdate > 0
                                        && PrefsHelper.getDefault().getLong("CHANNEL_LAST_UPDAT_" + c.channelId) <= 0) {
                                    PrefsHelper.getDefault().putLong("CHANNEL_LAST_UPDAT_" + c.channelId, c.lastUpdate);
                                }
                                // Each sub-channel records its parent's type, id and name so it
                                // can be handled without the parent.
                                c.parenType = channel.type;
                                c.parenChannelid = String.valueOf(channel.channelId);
                                c.parentChannelName = channel.channelName;
                                subList.add(c);
                            }
                        }
                        channel.subChannels = subList;
                        result.channels.add(channel);
                    }
                    JSONObject comment = data.optJSONObject("comment");
                    if (comment != null) {
                        result.commentSource = comment.optInt("source", -1);
                        String domain = comment.optString("domain");
                        result.commentDomain = !domain.startsWith("http://") && !domain.startsWith("https://") ? "http://" + domain : domain;
                    }
                    result.lastRedDotTime = data.optLong("lastRedDotTime", 0);

                }
                return result;
            }
        }
        return null;
    }

    /**
     * Compares the lists position by position with compareTo and then compares their sub-channels.
     * Any size difference counts as a change, so the same channels in a new order also count as
     * changed.
     */
    protected boolean isChannelsChanged(List<Channel> newUnselectedChannels) {
        if (channels.size() == newUnselectedChannels.size()) {
            for (int i = 0; i < channels.size(); i++) {
                Channel oldChannel = channels.get(i);
                Channel newChannel = newUnselectedChannels.get(i);
                if (oldChannel.compareTo(newChannel) != 0) {
                    return true;
                }
                boolean isChanged = isSubChannelsChanged(oldChannel.subChannels, newChannel.subChannels);
                if (isChanged) {
                    return isChanged;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * If either list is null the result is false, so a sub-channel list that appears or disappears
     * isn't counted as a change.
     */
    protected boolean isSubChannelsChanged(ArrayList<Channel> oldSubChannels, ArrayList<Channel> newSubChannels) {
        if (oldSubChannels != null && newSubChannels != null) {
            if (oldSubChannels.size() == newSubChannels.size()) {
                for (int i = 0; i < oldSubChannels.size(); i++) {
                    Channel oldChannel = oldSubChannels.get(i);
                    Channel newChannel = newSubChannels.get(i);
                    if (oldChannel.compareTo(newChannel) != 0) {
                        return true;
                    }
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * After 1000 ms, on the thread pool, stores the raw JSON keyed by game id and button id, which
     * are the keys loadCachedChannels reads. Nothing is stored when gameItem is null.
     */
    protected void cacheChannelInfo(final JSONObject object) {
        ThreadPool.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gameItem != null) {
                    InformationChannel informationChannel = new InformationChannel();
                    informationChannel.f_buttonId = buttonId;
                    informationChannel.f_gameId = gameItem.f_gameId;
                    informationChannel.f_channelInfo = object.toString();
                    InfoChannelStorage.getInstance().addOrUpdate(informationChannel);
                }
            }
        }, 1000);
    }

    /**
     * Shows the error state only when no channels are loaded, so a failed refresh keeps the
     * existing list; tapping the error retries the request.
     */
    protected void showErrorIfEmpty() {
        if (channels.size() == 0) {
            infoStatePanel.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestChannels();
                }
            });
        }
    }

    //判断频道列表是否要请求新频道
    private boolean isNewChannelCheckEnabled(GameItem game) {
        if (game != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(game.f_param);
                return jsonObject.optInt(CHECK_NEW_CHANNEL_KEY) == 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Parsed channel response; channels is never null, and the other fields keep their zero values
     * unless the response sets them.
     */
    public static class InfoResult {
        public List<Channel> channels = new ArrayList<>();
        public long defaultChannel;
        public int commentSource;
        public String commentDomain;
        public long lastRedDotTime;
    }

    /**
     * Runs only after a successful channel request and only when the game enables the check in its
     * f_param.
     */
    private void checkNewChannels() {
        if (gameItem != null && isNewChannelCheckEnabled(gameItem)) {
            NewsCheckScene scene = new NewsCheckScene(gameItem.f_gameId, buttonId);
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int flag, int errCode, String msg, JSONObject responseJson, Object reserveData) {
                    if (flag == 0 && errCode == 0) {
                        JSONObject data = responseJson.optJSONObject("data");
                        if (data != null) {
                            JSONArray newChannelArray = data.optJSONArray("hasNewChannels");
                            if (newChannelArray != null) {
                                Set<Long> newChannelIdSet = new HashSet<>();
                                // The array may hold Integer or Long ids, so both are widened to
                                // Long; any other entry is skipped.
                                for (int i = 0; i < newChannelArray.length(); i++) {
                                    try {
                                        Object obj = newChannelArray.get(i);
                                        if (obj instanceof Integer) {
                                            newChannelIdSet.add(((Integer) obj).longValue());
                                        } else if (obj instanceof Long) {
                                            newChannelIdSet.add((Long) obj);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                onNewChannelsChecked(newChannelIdSet);
                            }
                        }
                    }
                }
            });
            SceneCenter.getInstance().send(scene);
        }

    }

    protected void loadCachedChannels() {
        // Looks up the cache row for this game and button, using game id 0 when gameItem is null.
        // With no cached row the loading state is shown, otherwise the first row is parsed and
        // passed on as cached data.
        List<InformationChannel> dbChannelList = InfoChannelStorage.getInstance().getChannels("f_gameId = ? AND f_buttonId = ?", new String[]{(gameItem == null ? 0 : gameItem.f_gameId) + "", buttonId + ""});
        if (dbChannelList == null || dbChannelList.size() == 0) {
            infoStatePanel.showLoading();
        } else {
            InformationChannel channel = dbChannelList.get(0);
            try {
                JSONObject object = new JSONObject(channel.f_channelInfo);
                onInfoResponse(object, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    protected void requestChannels() {
        // Uses the global game id when no game item has been loaded.
        InfoListScene scene = new InfoListScene(gameItem == null ? GameEnv.getInstance().getGameId() : gameItem.f_gameId, buttonId, eventId);
        scene.setCallback(new AbstractSceneCallback() {
            @Override
            protected void handleResult(int flag, int error, String msg, JSONObject responseJson, Object reserveData) {
                // On success the response goes to the subclass first and the new-channel check
                // runs after it.
                if (flag == 0 && error == 0) {
                    onInfoResponse(responseJson, false);
                    checkNewChannels();
                } else {
                    showErrorIfEmpty();
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Unregisters event listeners before the view is destroyed so no event reaches a view that is
     * gone.
     */
    @Override
    public void onDestroyView() {
        if (eventRegistrar != null) {
            eventRegistrar.unregisterAll();
        }
        super.onDestroyView();
    }

    /**
     * Sends pending information reports as soon as the page becomes invisible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            InformationReporter.getInstance().reportPending();
        }
    }

    /**
     * Both channel selection and a refresh request reload the channel list from the network.
     */
    @Override
    public void eventProc(EventId eventId, Object o) {
        TLog.d(TAG, "eventProc: eventId=" + eventId + " obj=" + o);
        switch (eventId) {
            case ON_CHANNEL_SELECT: // 频道选择回调
                requestChannels();
                break;
            case ON_REFRESH_CHANNELS:   //刷新频道列表
                requestChannels();
                break;
            default:
                break;
        }
    }
}
