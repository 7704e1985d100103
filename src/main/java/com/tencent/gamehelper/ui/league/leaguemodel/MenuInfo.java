package com.tencent.gamehelper.ui.league.leaguemodel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A tab of a league (or of a chat page): its type picks the fragment (LeagueFragmentFactory),
 * info is the type's argument (a url or a channel id). A tab with a "subList" holds sub tabs.
 */
public class MenuInfo implements Serializable {
    public int buttonId;
    public int type;
    public String name;
    public String iconUrl;
    public String info;
    public int gameId;
    public int leagueId;
    /** 1-based position of the tab, and of its parent tab (0 for a top tab). */
    public int position;
    public int parentPosition;
    public boolean isSub;
    public List<MenuInfo> subList = new ArrayList<>();

    public MenuInfo() {
    }

    public MenuInfo(JSONObject json, int gameId, long leagueId, int position, int parentPosition) {
        this.gameId = gameId;
        this.leagueId = (int) leagueId;
        this.position = position;
        this.parentPosition = parentPosition;
        buttonId = json.optInt("buttonId");
        type = json.optInt("type");
        name = json.optString("name");
        iconUrl = json.optString("icon");
        info = json.optString("info");
        JSONArray subs = json.optJSONArray("subList");
        if (subs != null) {
            for (int i = 0; i < subs.length(); i++) {
                JSONObject sub = subs.optJSONObject(i);
                if (sub != null) {
                    subList.add(new MenuInfo(sub, gameId, leagueId, i + 1, position));
                }
            }
        }
        isSub = !subList.isEmpty();
    }

    /** Names the tab among all tabs of all leagues: the fragments are cached under it. */
    public String getMenuUniqueId() {
        return gameId + "_" + leagueId + "_" + parentPosition + "_" + position + "_" + buttonId + "_" + type;
    }
}
