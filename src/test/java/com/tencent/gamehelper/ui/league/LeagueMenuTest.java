/*
 * Parses a league's tab JSON into MenuInfo and checks its sub tabs and their cache keys. It also
 * parses a league item into LeagueItem and a score group into ScoreNav, checking the fields each
 * keeps.
 */
package com.tencent.gamehelper.ui.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.gamehelper.ui.league.leaguemodel.LeagueItem;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;
import com.tencent.gamehelper.ui.league.leaguemodel.ScoreNav;

import org.json.JSONObject;
import org.junit.Test;

/**
 * A league's tabs as the league screen reads them: a tab with sub tabs opens the sub pager, and
 * every tab has its own fragment cache key, also for sub tabs that repeat a parent's button id.
 */
public class LeagueMenuTest {

    @Test
    public void subTabsMakeASubPagerWithTheirOwnKeys() throws Exception {
        JSONObject json = new JSONObject("{\"buttonId\":7,\"type\":3,\"name\":\"赛程\",\"info\":\"12\","
                + "\"subList\":[{\"buttonId\":7,\"type\":3,\"name\":\"A\"},{\"buttonId\":8,\"type\":9,\"name\":\"B\"}]}");
        // The 5L passed here ends up as each sub tab's leagueId.
        MenuInfo tab = new MenuInfo(json, 20001, 5L, 2, 0);
        assertTrue(tab.isSub);
        assertEquals(2, tab.subList.size());
        MenuInfo first = tab.subList.get(0);
        assertFalse(first.isSub);
        assertEquals(5, first.leagueId);
        // The first sub tab repeats the parent's buttonId 7, yet its key still differs from the
        // parent's and from its sibling's.
        assertNotEquals(tab.getMenuUniqueId(), first.getMenuUniqueId());
        assertNotEquals(first.getMenuUniqueId(), tab.subList.get(1).getMenuUniqueId());
        // Parsing the same JSON with the same arguments yields the same key, so a key is stable
        // across rebuilds.
        assertEquals(tab.getMenuUniqueId(), new MenuInfo(json, 20001, 5L, 2, 0).getMenuUniqueId());
    }

    @Test
    public void leagueKeepsItsMenuTextAndButtons() throws Exception {
        LeagueItem league = new LeagueItem(new JSONObject("{\"eId\":31,\"title\":\"KPL\","
                + "\"menuList\":[{\"buttonId\":1,\"type\":9}],\"buttonList\":[{\"buttonId\":4,\"name\":\"积分\"}]}"));
        assertEquals(31L, league.id);
        // menuList is kept as JSON text and parses back to its one entry.
        assertEquals(1, new org.json.JSONArray(league.menuList).length());
        // Each entry of buttonList takes the league's eId 31 as its leagueId.
        assertEquals(31, league.buttonList.get(0).leagueId);
        // With no banner list in the JSON, bannerList stays null.
        assertEquals(null, league.bannerList);

        ScoreNav group = new ScoreNav(new JSONObject("{\"gname\":\"A组\",\"plist\":[{\"rank\":1,\"name\":\"x\",\"win\":3}]}"));
        assertEquals("A组", group.gname);
        // The plist entries become ScoreNav's list, keeping each one's win count.
        assertEquals(3, group.list.get(0).win);
    }
}
