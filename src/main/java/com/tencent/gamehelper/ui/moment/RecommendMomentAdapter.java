/*
 * Extends a hot-feed list by inserting two extra cards into loaded pages: a recommended circle and
 * a row of recommended users. After the superclass parses a page that is not a refresh, parseItems
 * schedules pickRecommendCircle and fetchRecommendUsers on ThreadPool. Each builds its item and
 * calls addCircleItem or addUsersItem, which insert the card at a fixed row and set the matching
 * added flag so it appears once. The circle card shows at most once per calendar day unless the
 * always-show preference is on. An event carrying an empty RecommendUsersItem removes the users
 * card again.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CircleManager;
import com.tencent.gamehelper.manager.CircleMomentManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.Circle;
import com.tencent.gamehelper.model.IMomentFeedItem;
import com.tencent.gamehelper.model.RecommendCircleItem;
import com.tencent.gamehelper.model.RecommendUsersItem;
import com.tencent.gamehelper.model.RecommentCircle;
import com.tencent.gamehelper.netscene.AbstractSceneCallback;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.GetRecoUsersScene;
import com.tencent.mars.xlog.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class RecommendMomentAdapter extends HotFeedAdapter implements EventListener<RecommendUsersItem> {

    /**
     * The chosen circle card. Its added flag is reset whenever a page at cursor 0 is parsed.
     */
    private RecommendCircleItem circleItem;
    private boolean circleAdded = false;

    private RecommendUsersItem usersItem;
    private boolean usersAdded = false;

    /**
     * Registers this adapter for RecommendUsersItem events, which are delivered to onEvent.
     */
    public RecommendMomentAdapter(Activity activity, RecyclerView mRecyclerView, ContextWrapper contextWrapper) {
        super(activity, mRecyclerView, contextWrapper);

        EventCenter.getInstance().register(RecommendUsersItem.class, this);
    }

    @Override
    public DeprecatedNetScene createRequest() {
        Log.d("lobbysuggestview", "activity, ActivityManager CFRecommendMomentRecyclerAdapter testtiem = getScene start");
        return super.createRequest();
    }

    @Override
    public List<IMomentFeedItem> parseItems(JSONObject json, final boolean refresh) {
        Log.d("lobbysuggestview", "activity, ActivityManager CFRecommendMomentRecyclerAdapter testtiem = resolveDataList start");
        List<IMomentFeedItem> items = super.parseItems(json, refresh);
        Log.d("lobbysuggestview", "activity, ActivityManager CFRecommendMomentRecyclerAdapter testtiem = resolveDataList start11111");
        Long cursor = getCursor();
        // Cards are only scheduled when refresh is false; a refresh returns the parsed items
        // untouched.
        if (!refresh) {
            // 推荐圈子插入
            if (cursor == 0) {
                circleAdded = false;
            }
            if (!circleAdded) {
                // findLastFeedItem records today's date as soon as it allows a fetch, before any
                // card is actually inserted.
                boolean needFetch = findLastFeedItem();
                if (needFetch) {
                    ThreadPool.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pickRecommendCircle();
                        }
                    }, 10);
                }
            }

            // 推荐关注插入
            boolean isAlwaysShowCircle = PrefsHelper.getDefault().getBoolean3("moment_recommend_always_show_circle_users", false);
            // With always-show on, every first page clears usersAdded and fetches again; otherwise
            // users are fetched on each page until a card has been added.
            if (!usersAdded || (cursor == 0 && isAlwaysShowCircle)) {
                usersAdded = false;
                ThreadPool.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchRecommendUsers();
                    }
                }, 10);
            }
        }
        Log.d("lobbysuggestview", "activity, ActivityManager CFRecommendMomentRecyclerAdapter testtiem = resolveDataList end");
        return items;
    }

    /**
     * Returns whether a circle card may be shown today. Both dates are cut to yyyy-MM-dd, so now
     * becomes today's midnight. A stored day before today, or a stored value that fails to parse,
     * saves today and returns true, while a stored value equal to today returns false. The
     * always-show preference skips the check and returns true.
     */
    private boolean findLastFeedItem() {
        boolean needFetch = true;
        boolean isAlwaysShowCircle = PrefsHelper.getDefault().getBoolean3("moment_recommend_always_show_circle_users", false);
        if (!isAlwaysShowCircle) {
            String recommendLastTime = UserConfigManager.getInstance().getString("moment_recommend_circles_time");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date now = new Date();
            Date hisDate = null;

            try {
                now = formatter.parse(formatter.format(new Date(System.currentTimeMillis())));
                hisDate = new Date(formatter.parse(recommendLastTime).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (hisDate == null || hisDate.before(now)) {
                String nowTime = formatter.format(new java.util.Date(System.currentTimeMillis()));
                UserConfigManager.getInstance().putString("moment_recommend_circles_time", nowTime);
            } else {
                needFetch = false;
            }
        }
        return needFetch;
    }

    private void pickRecommendCircle() {
        List<RecommentCircle> targetRecCircleList = new ArrayList<>();
        List<RecommentCircle> originRecommendCircles = CircleMomentManager.getInstance(activity).getRecCircleCache();
        List<Circle> mMyCircleList = CircleManager.getInstance().getCirclesByUserId(AccountMgr.getInstance().getMyselfUserId());
        long lastCircleId = UserConfigManager.getInstance().getLong("lastRecommendCircleId");
        boolean isExistCircle = false;

        // Keeps only cached recommendations whose cirId matches none of the user's own circles,
        // e.g. cache A, B, C with the user in B leaves A and C.
        for (int i = 0; originRecommendCircles != null && i < originRecommendCircles.size(); i++) {
            RecommentCircle recommentCircle = originRecommendCircles.get(i);
            isExistCircle = false;
            for (int j = 0; j < mMyCircleList.size(); j++) {
                Circle mCircle = mMyCircleList.get(j);
                if (recommentCircle.cirId == mCircle.f_circleId) {
                    isExistCircle = true;
                    break;
                }
            }

            if (!isExistCircle) {
                targetRecCircleList.add(recommentCircle);
            }
        }

        // The circle shown last time is dropped only when at least two candidates remain. With A
        // and C left and last id A, only C stays, while a lone candidate may repeat.
        if (targetRecCircleList.size() >= 2) {
            for (int i = 0; i < targetRecCircleList.size(); i++) {
                if (targetRecCircleList.get(i).cirId == lastCircleId) {
                    targetRecCircleList.remove(i);
                    break;
                }
            }
        }


        if (targetRecCircleList.isEmpty()) {
            return;
        }

        int rd = new Random().nextInt(targetRecCircleList.size());
        RecommentCircle recCircle = targetRecCircleList.get(rd);
        // Prefers the manager's record for the picked id when it has one, keeping the cached entry
        // otherwise.
        RecommentCircle targetCircle = CircleMomentManager.getInstance(activity).getCircleByid(recCircle.cirId);
        if (targetCircle != null) {
            recCircle = targetCircle;
        }
        circleItem = new RecommendCircleItem();
        circleItem.mCircle = recCircle;

        // The id is saved only when the card was actually inserted, so it feeds the repeat check
        // on the next pick.
        if (addCircleItem()) {
            notifyDataSetChanged();
            UserConfigManager.getInstance().putLong("lastRecommendCircleId", recCircle.cirId);
        }
    }

    private void fetchRecommendUsers() {
        GetRecoUsersScene scene = new GetRecoUsersScene();
        scene.setCallback(new AbstractSceneCallback() {
            @Override
            protected void handleResult(int errorCode, int errorType, String errorMsg, JSONObject extraData, Object object) {
                // On success the parsed users replace usersItem even if a card is already in the
                // list; addUsersItem then refuses a second insert.
                if (isSuccess()) {
                    RecommendUsersItem item = RecommendUsersItem.parse(extraData);
                    usersItem = item;
                    if (addUsersItem()) {
                        notifyDataSetChanged();
                    }
                }
            }
        });
        scene.doScene();
    }

    private boolean addCircleItem() {
        if (circleItem == null || circleAdded || circleItem.mCircle == null) {
            return false;
        }

        // Inserted at index 5, which is the sixth row. Shorter lists get the card appended at the
        // end, except while more pages come (hasMore2 1). Then nothing is added and circleAdded stays
        // false.
        if (items.size() >= 5) {
            items.add(5, circleItem);
            circleAdded = true;
        } else if (hasMore2 != 1){
            items.add(circleItem);
            circleAdded = true;
        }

        return circleAdded;
    }

    private boolean addUsersItem() {
        if (usersItem == null || usersAdded || usersItem.users == null || usersItem.users.isEmpty()) {
            return false;
        }

        // Index 11 is the twelfth row. Shorter lists follow the same rule as addCircleItem and
        // append only when hasMore2 is not 1.
        if (items.size() >= 11) {
            items.add(11, usersItem);
            usersAdded = true;
        } else if (hasMore2 != 1){
            items.add(usersItem);
            usersAdded = true;
        }

        return usersAdded;
    }

    @Override
    public void onEvent(final RecommendUsersItem item) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // Only an empty or null event removes anything, and then only the first users card
                // found.
                if (item == null || item.users == null || item.users.isEmpty()) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i) instanceof RecommendUsersItem) {
                            items.remove(i);
                            // the header, when set, is row 0 of the list
                            notifyItemRemoved(getHeaderView() == null ? i : i + 1);
                            break;
                        }
                    }
                }
            }
        });
    }
}
