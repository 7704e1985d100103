/*
 * Shows video moments as full-screen pages of a ViewPager, one ImmersionVideoFragment each. launch
 * cannot put a FeedItem in the intent, so it adds the feed to the static PENDING list and puts
 * only its index in the intent. onCreate reads that slot under the same lock, and onDestroy clears
 * it once the activity is finishing. When no feed arrives, the pages are filled later from the
 * recommended-moments request. Slots are set to null and never removed, so every index handed out
 * earlier keeps pointing at its own entry.
 */
package com.tencent.gamehelper.immersionvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.AsyncNetCallback;
import com.tencent.gamehelper.netscene.MomentRecommendScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.moment.model.VideoForm;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The immersive video list: one video moment a page, played as the page comes into view. Opened
 * from a moment's video it starts with that moment at the position it was playing; opened with
 * no moment it shows the video moments of the recommended list.
 */
public class ImmersionVideoListActivity extends BaseActivity {
    /**
     * Intent extra names; launch and onCreate/onDestroy must use the same keys.
     */
    private static final String KEY_FEED = "feed";
    private static final String KEY_POSITION = "startPosition";

    /** Moments handed from launch to the new activity; a FeedItem holds views' data that doesn't serialize. */
    private static final List<FeedItem> PENDING = new ArrayList<>();

    /**
     * The pages in order: the launched moment alone, or the recommended video moments added by
     * onDataReady.
     */
    private final List<FeedItem> feeds = new ArrayList<>();
    /**
     * Playback position from the intent; getItem passes it to every page but marks only page 0 to
     * resume from it.
     */
    private long startPosition;
    private FragmentStatePagerAdapter adapter;

    public static void launch(Context context, FeedItem feed, long startPosition) {
        launch(context, feed, startPosition, 0, 0, 0, 0, 0, 0);
    }

    /** The source values say where the moment was listed (see ImmersionVideoTracker); the intent carries them. */
    public static void launch(Context context, FeedItem feed, long startPosition, int sourceType, long sourceId,
                              long listType, long listParam, int pageIndex, long extraInfo) {
        Intent intent = new Intent(context, ImmersionVideoListActivity.class);
        // With a null feed no KEY_FEED extra is written, so onCreate reads -1 and falls back to
        // the recommended list.
        if (feed != null) {
            synchronized (PENDING) {
                // The index is the size before the add, which is the slot the feed lands in: with
                // 3 slots already used, the feed goes to index 3. The lock keeps size-then-add
                // atomic when launches overlap.
                intent.putExtra(KEY_FEED, PENDING.size());
                PENDING.add(feed);
            }
        }
        intent.putExtra(KEY_POSITION, startPosition);
        intent.putExtra("sourceType", sourceType);
        intent.putExtra("sourceId", sourceId);
        intent.putExtra("listType", listType);
        intent.putExtra("listParam", listParam);
        intent.putExtra("pageIndex", pageIndex);
        intent.putExtra("extraInfo", extraInfo);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK here.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_immersion_video_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Intent intent = getIntent();
        startPosition = intent.getLongExtra(KEY_POSITION, 0);
        int index = intent.getIntExtra(KEY_FEED, -1);
        synchronized (PENDING) {
            // Checking both the bounds and null matters because a slot cleared by a finished
            // activity reads as null; in that case feeds stays empty and the recommended list is
            // loaded instead.
            if (index >= 0 && index < PENDING.size() && PENDING.get(index) != null) {
                feeds.add(PENDING.get(index));
            }
        }

        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        // getItem and getCount read feeds live, so moments added later become pages after
        // notifyDataSetChanged.
        adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The first page goes on from where the moment's own player was.
                return ImmersionVideoFragment.newInstance(position, feeds.get(position), position == 0, startPosition);
            }

            @Override
            public int getCount() {
                return feeds.size();
            }
        };
        pager.setAdapter(adapter);
        if (feeds.isEmpty()) {
            loadRecommendedVideos();
        }
    }

    @Override
    protected void onDestroy() {
        // The slot is cleared only when finishing. On a configuration change the activity is
        // recreated with the same intent and must still find its feed.
        if (isFinishing()) {
            int index = getIntent().getIntExtra(KEY_FEED, -1);
            synchronized (PENDING) {
                if (index >= 0 && index < PENDING.size()) {
                    // The slot is set to null rather than removed, so the indices other launches
                    // hold keep their positions.
                    PENDING.set(index, null);
                }
            }
        }
        super.onDestroy();
    }

    /** The first page of the recommended moments; those with a video become pages. */
    private void loadRecommendedVideos() {
        int gameId = AccountMgr.getInstance().getCurrentGameId();
        // Asks for the first page of recommendations for the account's current game.
        MomentRecommendScene scene = new MomentRecommendScene(gameId, 0, 0, 0, "", "", "", 0);
        scene.setCallback(new AsyncNetCallback<List<FeedItem>>() {
            @Override
            protected List<FeedItem> parseData(int code, int subCode, String msg, JSONObject json, Object userData) {
                List<FeedItem> videos = new ArrayList<>();
                // On failure data is null, so list is null and the loop runs zero times, giving an
                // empty list.
                JSONObject data = isSuccess() ? json.optJSONObject("data") : null;
                JSONArray list = data != null ? data.optJSONArray("list") : null;
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject o = list.optJSONObject(i);
                    if (o == null) {
                        continue;
                    }
                    FeedItem item = FeedItem.initFromJson(o);
                    item.parseFeedData();
                    // A moment counts as a video if its own content is a VideoForm, or if it has
                    // f_type 7 and a forwarded feed whose content is a VideoForm.
                    boolean video = item.contentForm instanceof VideoForm || (item.f_type == 7
                            && item.forwardFeed != null && item.forwardFeed.contentForm instanceof VideoForm);
                    if (video) {
                        videos.add(item);
                    }
                }
                return videos;
            }

            @Override
            protected void onDataReady(int code, int subCode, String msg, List<FeedItem> result, Object userData) {
                // With nothing to show, the pager stays empty; nothing is added once the activity
                // is finishing.
                if (isFinishing() || result.isEmpty()) {
                    return;
                }
                // Page 0 of the recommended list also gets position == 0, so it too resumes from
                // the intent's startPosition.
                feeds.addAll(result);
                adapter.notifyDataSetChanged();
            }
        });
        SceneCenter.getInstance().send(scene);
    }
}
