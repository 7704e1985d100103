/*
 * Seeds the local server once with three optional channels, a news item that opens the channel
 * screen and a promotion card, then drives the signed-in app through the news tab. The single test
 * goes from the promotion's full list, through a refused channel choice and a reordered one, to
 * the resulting news tabs. It finishes by reading the stored choice back from the same store.
 * holderOf turns a channel name into the RecyclerView row the drag callback needs, matching rows
 * by their view tag.
 */
package com.tencent.gamehelper.ui.information.channelselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.localserver.Store;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.information.channel.ChannelAllActivity;
import com.tencent.gamehelper.ui.main.MainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The news tab's channels: a promotion card's "more" lists all its entries; choosing and ordering
 * the channels, on the screen that a news item opens (the channel button shows only in the
 * gathering builds), makes the chosen channels the news tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ChannelSelectTest {

    /**
     * Runs once before the class's test; the test later queries the store returned by the same
     * LocalServer.start() call and expects this data there.
     */
    @BeforeClass
    public static void offerChannels() throws Exception {
        Store store = LocalServer.start().getStore();
        // optional channels of one category, besides the game's fixed 新闻 and 攻略
        String[][] channels = {{"3", "视频"}, {"4", "赛事"}, {"5", "英雄"}};
        // Each pair is channelId then name; the shared cateId and cateName put all three channels
        // in one category.
        for (String[] channel : channels) {
            Map<String, String> entry = new HashMap<>();
            entry.put("gameId", "10002");
            entry.put("channelId", channel[0]);
            entry.put("channelName", channel[1]);
            entry.put("type", "text");
            entry.put("cateId", "1");
            entry.put("cateName", "更多频道");
            store.handle("/game/addchannel", entry);
        }
        // buttonInfo is passed as a JSON string nested inside the article JSON; the test relies on
        // tapping this item opening ChannelSelectActivity.
        AppSteps.publishNews(store, 1, 801, "频道管理", new JSONObject().put("buttonInfo",
                "{\"type\":10005,\"uri\":\"com.tencent.gamehelper.ui.information.channelselect.ChannelSelectActivity\"}"));
        // a promotion card at the top of the news channel: two of its three entries show, "more" shows all
        Map<String, String> promotion = new HashMap<>();
        promotion.put("gameId", "10002");
        promotion.put("channelId", "1");
        promotion.put("title", "推荐功能");
        promotion.put("promotionType", "0");
        promotion.put("position", "1");
        // With maxShowCount 2 and three entries in the list string, 铭文搭配 is the entry expected to
        // appear only on the full list.
        promotion.put("maxShowCount", "2");
        promotion.put("list", "[{\"name\":\"英雄资料\",\"type\":10005},{\"name\":\"装备大全\",\"type\":10005},"
                + "{\"name\":\"铭文搭配\",\"type\":10005}]");
        store.handle("/game/addinfopromote", promotion);
    }

    @Test
    public void aPromotionListsAllItsEntriesAndTheChosenChannelsBecomeTheTabsInTheirOrder() throws Exception {
        StartApp.Screens screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        AppSteps.signIn(screens);
        screens.click("资讯");
        screens.await("the news item", () -> screens.find("频道管理") != null, AppSteps.SHORT);
        // 英雄 is offered but not chosen yet, so no tab of that name exists before the selection.
        assertNull(screens.find("英雄"));

        // the promotion card's "more" lists all its entries
        screens.top().findViewById(R.id.info_title_more).performClick();
        // Checking for 铭文搭配 as well as the activity keeps the wait going until the list is filled,
        // not just opened.
        screens.await("all the promotion's entries", () -> screens.top() instanceof ChannelAllActivity
                && screens.find("铭文搭配") != null, AppSteps.SHORT);
        assertTrue(screens.find("推荐功能") != null && screens.find("英雄资料") != null && screens.find("装备大全") != null);
        screens.top().onBackPressed();
        screens.await("the news list", () -> screens.top() instanceof MainActivity, AppSteps.SHORT);

        screens.click("频道管理");
        screens.await("the offered channels", () -> screens.top() instanceof ChannelSelectActivity
                && screens.find("英雄") != null, AppSteps.SHORT);

        // three channels are too few
        screens.click("英雄");
        screens.settle();
        screens.top().findViewById(R.id.btn_complete).performClick();
        assertEquals("至少要选择4个频道", ShadowToast.getTextOfLatestToast());

        // Adding 视频 brings the total to four, so the complete button is accepted this time.
        screens.click("视频");
        screens.settle();
        // a drag of 视频 onto 英雄, as the screen's touch helper reports it
        RecyclerView channels = screens.top().findViewById(R.id.recy);
        // The chosen order is 英雄 then 视频; calling onMove directly with 视频's holder onto 英雄's swaps
        // them, so 视频 should come first afterwards.
        new ChannelItemTouchCallback().onMove(channels, holderOf(channels, "视频"), holderOf(channels, "英雄"));
        screens.settle();
        screens.top().findViewById(R.id.btn_complete).performClick();
        screens.await("the news tabs", () -> screens.top() instanceof MainActivity && screens.find("视频") != null, AppSteps.SHORT);
        List<String> shown = screens.texts();
        // The expected order is the fixed 新闻 and 攻略, then 视频 and 英雄 as reordered; the list itself
        // is the failure message.
        assertTrue(shown.toString(), shown.indexOf("新闻") < shown.indexOf("攻略") && shown.indexOf("攻略") < shown.indexOf("视频")
                && shown.indexOf("视频") < shown.indexOf("英雄"));
        // 赛事 was offered but never chosen, so it must not become a tab.
        assertNull(screens.find("赛事"));

        // the server kept the choice, in order
        Map<String, String> read = new HashMap<>();
        read.put("gameId", "10002");
        read.put("userId", String.valueOf(AccountMgr.getInstance().getMyselfUserId()));
        // "select" holds only the user's chosen channels, so the fixed 新闻 and 攻略 are not counted
        // and the length is 2.
        JSONArray chosen = LocalServer.start().getStore().handle("/game/channellist", read).getJSONObject("data").getJSONArray("select");
        assertEquals(2, chosen.length());
        assertEquals("视频", chosen.getJSONObject(0).getString("name"));
        assertEquals("英雄", chosen.getJSONObject(1).getString("name"));
    }

    /**
     * Looks only at the list's attached children, so a row that is not laid out is not found; an
     * unknown name fails with an AssertionError naming it.
     */
    private static RecyclerView.ViewHolder holderOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(list.getChildAt(i).getTag())) {
                return list.getChildViewHolder(list.getChildAt(i));
            }
        }
        throw new AssertionError("no row " + name);
    }
}
