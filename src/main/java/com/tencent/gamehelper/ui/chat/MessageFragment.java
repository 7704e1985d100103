package com.tencent.gamehelper.ui.chat;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.ui.adapter.MessageFragmentAdapter;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.view.ContactIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The messages tab of the main screen: a tab bar over a pager whose pages MessageFragmentAdapter
 * builds (sessions, friends, chat rooms). The child pages read this fragment's visible hint, and
 * hear ON_MESSAGE_TAB_VISIBLE each time the tab is shown.
 */
public class MessageFragment extends BaseContentFragment {

    private ContactIndicator tabIndicator;
    private ViewPager viewPager;
    private MessageFragmentAdapter pagerAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_message;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void setupLazyView(ViewGroup container) {
        super.setupLazyView(container);
        tabIndicator = (ContactIndicator) container.findViewById(R.id.tab_indicator);
        viewPager = (ViewPager) container.findViewById(R.id.viewpager);
        // Child fragments, so FriendContactFragment finds this fragment as its parent.
        pagerAdapter = new MessageFragmentAdapter(getChildFragmentManager(), buildTabs());
        pagerAdapter.setViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    protected void onVisibleShown() {
        super.onVisibleShown();
        EventCenter.getInstance().post(EventId.ON_MESSAGE_TAB_VISIBLE, null);
    }

    /** Called after a game switch: the friend and chat pages depend on the game, so all are rebuilt. */
    @Override
    public void refreshData() {
        if (pagerAdapter != null) {
            pagerAdapter.updateTabs(buildTabs());
            tabIndicator.notifyDataSetChanged();
        }
    }

    /** The tabs: id is the page kind the adapter knows, name the tab's title. */
    private JSONArray buildTabs() {
        JSONArray tabs = new JSONArray();
        String[][] items = {{"message", "消息"}, {"friend", "好友"}, {"chat", "聊天室"}};
        try {
            for (String[] item : items) {
                JSONObject tab = new JSONObject();
                tab.put("id", item[0]);
                tab.put("name", item[1]);
                tabs.put(tab);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tabs;
    }
}
