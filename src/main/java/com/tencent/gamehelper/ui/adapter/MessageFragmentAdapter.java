/*
 * Builds the message screen's tabs from a JSON array and supplies one fragment per tab to a
 * fragment pager. Only entries with a name and a supported id (message, friend, chat, circle, web)
 * are kept, in array order. getItem looks up the tab's id, and createFragment builds or reuses the
 * matching fragment, recording it in fragments so updateTabs can remove them all from the fragment
 * manager before rebuilding the tab list. The newer friend and chat fragments get whatever pager
 * setViewPager has stored when they are created. Per-position checked flags are only stored here
 * for callers to read back.
 */
package com.tencent.gamehelper.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.analytics.ServiceRegistry;
import com.tencent.gamehelper.ui.contact.AllGameChatRoomFragment;
import com.tencent.gamehelper.ui.contact.AllGamesFriendContactFragment;
import com.tencent.gamehelper.ui.contact.ChatRoomContactFragment;
import com.tencent.gamehelper.ui.contact.FriendContactFragment;
import com.tencent.gamehelper.ui.session.SessionFragment;
import com.tencent.gamehelper.view.IndicatorViewPagerFragment;
import com.tencent.gamehelper.view.pagerindicator.PagerTabListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageFragmentAdapter extends FragmentPagerAdapter implements SessionFragment.SessionListener, PagerTabListener {

    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Handler on the main looper, passed to the older friend contact fragment.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private List<JSONObject> tabs = new ArrayList<JSONObject>();
    /**
     * A position that was never set reads back as false.
     */
    private SparseBooleanArray pageChecked = new SparseBooleanArray();
    private ViewPager viewPager;
    private SessionFragment sessionFragment;
    private FragmentManager fragmentManager;
    private Fragment friendFragment;
    private Fragment chatFragment;
    private Fragment circleFragment;
    private Fragment webFragment;

    public MessageFragmentAdapter(FragmentManager fm, JSONArray jsonArray) {
        super(fm);
        this.fragmentManager = fm;
        // 建tab列表
        tabs.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject tab = jsonArray.optJSONObject(i);
            // A missing id yields an empty string, which is not supported, so such entries are
            // dropped too; for example, an entry with id "shop" is skipped.
            if (tab == null || !tab.has("name") || !isSupportedTab(tab.optString("id"))) {
                continue;
            }
            tabs.add(tab);
        }

    }

    // 刷新频道tabs
    public void updateTabs(JSONArray jsonArray) {
        // 清理fragments
        if (fragments != null) {
            // All fragments are removed first, so the pager cannot reuse them from the manager and
            // must call getItem again for the new tabs.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                fragmentTransaction.remove(fragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
            // Runs the removal now instead of later, so the old fragments are gone before
            // notifyDataSetChanged rebuilds the pages.
            fragmentManager.executePendingTransactions();
        }

        // 重建tab列表
        tabs.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject tab = jsonArray.optJSONObject(i);
            // As in the constructor, only tabs with a supported id are kept.
            if (tab == null || !tab.has("id") || !tab.has("name") || !isSupportedTab(tab.optString("id"))) {
                continue;
            }
            tabs.add(tab);
        }

        // 重置fragments列表
        if (fragments != null) {
            // Cleared only after the removal above, which still needs the old list.
            fragments.clear();
        }

        // 重置业务fragments
        sessionFragment = null;
        friendFragment = null;
        chatFragment = null;
        circleFragment = null;
        webFragment = null;

        // Together with getItemPosition returning POSITION_NONE, this drops every current page and
        // rebuilds it.
        notifyDataSetChanged();

    }

    private boolean isSupportedTab(String tab) {
        if ("message".equals(tab) || "friend".equals(tab) || "chat".equals(tab) || "circle".equals(tab) || "web".equals(tab))
            return true;
        return false;
    }

    // 取消息tab的位置
    public int getMessageTabIndex() {
        // Returns the first matching position, or -1 when no message tab was kept.
        for (int i = 0; i < tabs.size(); i++) {
            if (TextUtils.equals(tabs.get(i).optString("id"), "message"))
                return i;
        }
        return -1;
    }

    // 记录各tab的选中状态
    public void setPageChecked(int position, boolean checked) {
        pageChecked.put(position, checked);
    }

    @Override
    public Fragment getItem(int i) {
        // 创建业务fragment
        Fragment fragment = null;
        // An out-of-range position returns null instead of throwing.
        if (i >= 0 && i < tabs.size()) {
            JSONObject tab = tabs.get(i);
            // buttonInfo may be absent, in which case null reaches createFragment; only the web
            // tab uses it.
            fragment = createFragment(tab.optString("id"), tab.optJSONObject("buttonInfo"));
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position >= 0 && position < tabs.size() ? tabs.get(position).optString("name") : "";
    }

    private Fragment createFragment(String tab, JSONObject buttonInfo) {
        Fragment fragment = null;

        // 动态生成业务fragment
        if (TextUtils.equals(tab, "message")) {
            // Each business fragment is created once and cached until updateTabs resets it; the
            // session fragment also reports back to this adapter as its listener.
            if (sessionFragment == null) {
                sessionFragment = new SessionFragment();
                fragments.add(sessionFragment);
                sessionFragment.setSessionListener(this);
            }
            fragment = sessionFragment;

        } else if (TextUtils.equals(tab, "friend")) {
            if (GameManager.getInstance().isNewCommon()) {
                if (friendFragment == null) {
                    IndicatorViewPagerFragment fragment1 = new AllGamesFriendContactFragment();
                    fragment1.setOuterPager(viewPager);
                    friendFragment = fragment1;
                    fragments.add(friendFragment);
                }
            } else {
                if (friendFragment == null) {
                    friendFragment = FriendContactFragment.newInstance(handler, null);
                    fragments.add(friendFragment);
                } else {
                    // In the older friend mode, every call replaces the cached fragment with a new
                    // one and drops the old one from fragments, so the list keeps one entry for
                    // this tab.
                    fragments.remove(friendFragment);
                    friendFragment = FriendContactFragment.newInstance(handler, null);
                    fragments.add(friendFragment);
                }
            }

            fragment = friendFragment;

        } else if (TextUtils.equals(tab, "chat")) {
            // Chat fragments are cached in both modes, unlike the older friend fragment.
            if (GameManager.isNewCommon()) {
                if (chatFragment == null) {
                    IndicatorViewPagerFragment fragment1 = new AllGameChatRoomFragment();
                    fragment1.setOuterPager(viewPager);
                    chatFragment = fragment1;
                    fragments.add(chatFragment);
                }
            } else {
                if (chatFragment == null) {
                    chatFragment = ChatRoomContactFragment.newInstanceForCurrentGame();
                    fragments.add(chatFragment);
                }
            }

            fragment = chatFragment;

        } else if (TextUtils.equals(tab, "circle")) {
            if (circleFragment == null) {
                circleFragment = ServiceRegistry.getFragmentFactory().createCircleFragment();
                fragments.add(circleFragment);
            }
            fragment = circleFragment;
        } else if (TextUtils.equals(tab, "web")) {
            if (webFragment == null) {
                webFragment = ServiceRegistry.getFragmentFactory().createWebFragment(buttonInfo);
                fragments.add(webFragment);
            }
            fragment = webFragment;
        }

        // An unknown id returns null, but tabs filtered by isSupportedTab never reach that case.
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Tells the pager that no existing page keeps its position, so every page is recreated
        // after a data change.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void selectDefaultPage() {
        if (viewPager != null) {
            // Position 1 is the second tab, whichever tab sits there; nothing happens until a
            // pager has been set.
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public boolean isPageChecked(int position) {
        return pageChecked.get(position);
    }

}
