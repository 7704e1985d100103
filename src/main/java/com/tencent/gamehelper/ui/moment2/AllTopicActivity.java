/*
 * Shows every topic as a tab in a ViewPager. onCreate wires the pager, its adapter and the tab
 * indicator, then asks the server for topic labels. The network callback parses the labels and
 * then, on the UI thread, rebuilds the shared topics list as one leading "all" tab followed by the
 * parsed labels, and notifies both the adapter and the indicator. The adapter reads that same list
 * for its page count, titles and fragments, so the list should only change on the UI thread and be
 * followed by notifyDataSetChanged. If the request fails, an empty state appears with a button
 * that sends the request again.
 */
package com.tencent.gamehelper.ui.moment2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.log.TLog;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.base.ui.FragmentStatePagerAdapterFixxedCrash;
import com.tencent.gamehelper.guide.ResourceIds.AppResources;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.GetTopicLabelsScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.moment.TopicFragment;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllTopicActivity extends BaseActivity {
    private static final String TAG = AllTopicActivity.class.getSimpleName();

    /**
     * Shared by the adapter and the network callback. It starts empty, so the pager shows no pages
     * until the first successful response fills it.
     */
    private List<TopicInfo> topics = new ArrayList<>();
    private ViewPager viewPager;
    private CenterTabPageIndicator tabIndicator;
    private FragmentStatePagerAdapter pagerAdapter;

    /**
     * A null context is ignored and nothing is started.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, AllTopicActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_topic_all_layout);
        setTitle("全部话题");
        viewPager = findViewById(AppResources.IdRes.tgt_moment_viewpager);
        tabIndicator = findViewById(AppResources.IdRes.tgt_moment_indicator);
        // The tab text style depends on GameManager.isCFIP().
        tabIndicator.setTabStyle(GameManager.isCFIP() ?
                AppResources.StyleRes.vpiTabTextViewStyle : AppResources.StyleRes.vpiLeagueTabPageIndicatorStyle);
        tabIndicator.setNormalTextSize(getResources().getDimensionPixelSize(AppResources.DimenRes.t4));
        tabIndicator.setSelectTextSize(getResources().getDimensionPixelSize(AppResources.DimenRes.t2));
        tabIndicator.setSelectTextBold(true);
        tabIndicator.setBackgroundResource(AppResources.ColorIds.white);
        // The adapter is attached before any data exists, so getCount is 0 at first and pages only
        // appear after notifyDataSetChanged in the callback.
        pagerAdapter = new TopicPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setWrapContent(true);
        // The request is sent last because its callback uses pagerAdapter and tabIndicator, which
        // must already be assigned.
        loadTopicLabels();
    }

    /**
     * Picks the page type from the tag type: type 0 gives TopicTypeFragment and any other type
     * gives TopicFragment. Parsed labels always have type 0, so they open TopicTypeFragment. The
     * synthetic "all" tab has type 1008, so it opens TopicFragment with tagId taken from its id
     * "4". Both branches build a non-null fragment.
     */
    public static BaseContentFragment createFragment(TopicInfo tagInfo) {
        BaseContentFragment fragment;
        if (tagInfo.type == 0) {
            fragment = new TopicTypeFragment();
        } else {
            fragment = new TopicFragment();
        }
        Bundle arguments = new Bundle();
        arguments.putLong("tagId", JsonUtil.toLong(tagInfo.id));
        arguments.putInt("tagType", tagInfo.type);
        arguments.putBoolean("showTitleBar", true);
        fragment.setArguments(arguments);
        return fragment;
    }

    class TopicPagerAdapter extends FragmentStatePagerAdapterFixxedCrash {
        /**
         * Weak references keyed by page position, so the cache never keeps a fragment alive that
         * the FragmentManager has released.
         */
        private Map<Integer, WeakReference<BaseContentFragment>> fragmentCache = new HashMap<>();

        public TopicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseContentFragment fragment = null;
            // The reference is null when this position has never been built.
            WeakReference<BaseContentFragment> fragmentRef = fragmentCache.containsKey(position) ? fragmentCache.get(position) : null;
            if (fragmentRef != null) {
                fragment = fragmentRef.get();
                // A cached fragment that is still added is not handed back. A new one is built
                // instead, and it replaces the cache entry.
                if (fragment != null && fragment.isAdded()) {
                    fragment = createFragment(position);
                }
            }
            // Covers a position with no cache entry and a reference whose fragment has been
            // garbage collected.
            if (fragment == null) {
                fragment = createFragment(position);
            }
            return fragment;
        }

        public BaseContentFragment createFragment(int position) {
            // The position comes from the pager and is below getCount, which is topics.size(), so
            // the get stays in range.
            BaseContentFragment fragment = AllTopicActivity.createFragment(topics.get(position));
            if (fragment != null) {
                WeakReference<BaseContentFragment> fragmentWeakReference = new WeakReference<>(fragment);
                fragmentCache.put(position, fragmentWeakReference);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return topics.get(position).name;
        }

        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only logs the removal. The weak cache entry stays until the position is built again
            // or its fragment is collected.
            super.destroyItem(container, position, object);
            TLog.i(TAG, "destroyitem, position:" + position + ", obj:" + object);
        }
    }

    /**
     * Without a platform account no request is sent, and the screen keeps whatever it shows.
     */
    private void loadTopicLabels() {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (loginInfo != null) {
            DeprecatedNetScene netScene = new GetTopicLabelsScene(AccountMgr.getInstance().getCurrentGameId(),
                    Long.valueOf(loginInfo.userId), loginInfo.token);
            // The same callback serves the first load and every retry from the empty state.
            netScene.setCallback(netCallback);
            SceneCenter.getInstance().send(netScene);
        }
    }

    private NetSceneCallback netCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int errType, int errCode, String errMsg, JSONObject resp, Object extraData) {
            // Only counts as success when both errType and errCode are 0. Anything else goes to
            // the error branch below.
            if (errType == 0 && errCode == 0) {
                final List<TopicInfo> labels = new ArrayList<>();
                JSONObject data = resp.optJSONObject("data");
                try {
                    JSONArray labelArr;
                    // A missing labelInfoList makes getJSONArray throw. The catch below then skips
                    // the UI update entirely. Each array entry is read as a string and parsed on
                    // its own.
                    if (data != null && (labelArr = data.getJSONArray("labelInfoList")) != null) {
                        for (int i = 0; i < labelArr.length(); i++) {
                            labels.add(TopicInfo.parse(labelArr.optString(i)));
                        }
                    }
                    // The list and the views are only touched on the UI thread. The parsed labels
                    // are captured as a final local.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing first and adding the "all" tab before the labels keeps that
                            // tab at index 0. For example, 3 labels give 4 tabs, and the labels
                            // sit at indexes 1 to 3.
                            topics.clear();
                            addAllTab();
                            topics.addAll(labels);
                            // Both must be notified: the adapter rebuilds the pages and the
                            // indicator rebuilds its tab strip.
                            pagerAdapter.notifyDataSetChanged();
                            tabIndicator.notifyDataSetChanged();
                            // a single tab needs no indicator
                            if (topics.size() <= 1) {
                                tabIndicator.setVisibility(View.GONE);
                            } else {
                                // The empty-state views are hidden only when there is more than
                                // one tab.
                                findViewById(AppResources.IdRes.empty_view).setVisibility(View.GONE);
                                findViewById(AppResources.IdRes.nothing).setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                showToast(errMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The error path shows the empty and nothing views plus the back_index
                        // button.
                        findViewById(AppResources.IdRes.empty_view).setVisibility(View.VISIBLE);
                        findViewById(AppResources.IdRes.nothing).setVisibility(View.VISIBLE);
                        findViewById(AppResources.IdRes.back_index).setVisibility(View.VISIBLE);
                        // The click listener is set again on every failure, and each click
                        // reissues loadTopicLabels.
                        findViewById(AppResources.IdRes.back_index).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadTopicLabels();
                            }
                        });
                    }
                });
            }
        }
    };

    /**
     * 新增全部的tag
     */
    private void addAllTab() {
        // It is built from an empty JSONObject, so optString gives empty name and id strings until
        // they are overwritten just below.
        TopicInfo allInfo = new TopicInfo(new JSONObject());
        allInfo.name = "全部";
        allInfo.id = "4";
        // A non-zero type makes createFragment choose TopicFragment for this tab.
        allInfo.type = 1008;
        topics.add(allInfo);
    }

    /**
     * Holds one tab's label, id and type. Only addAllTab sets a non-zero type.
     */
    public final static class TopicInfo {
        public String name;
        public String id;
        public int type;

        public TopicInfo(JSONObject json) {
            name = json.optString("name");
            id = json.optString("id");
            // Type is forced to 0 whatever the JSON holds.
            type = 0;
        }

        /**
         * 解析
         *
         * @param content json解析字符串
         */
        public static TopicInfo parse(String content) {
            // Returns null when the string is not valid JSON or the constructor throws
            // NullPointerException. Callers receive null instead of an exception.
            TopicInfo topicInfo = null;
            try {
                JSONObject json = new JSONObject(content);
                topicInfo = new TopicInfo(json);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
            return topicInfo;
        }
    }
}
