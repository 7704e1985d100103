/*
 * Keeps three local tables of circle data (home recommendations, the all-circles tab under
 * "allcircletab", and per-circle read timestamps) and runs the network calls that fill and change
 * them. getRecCircles writes fetched recommendations to the recommendation table. joinCircle
 * reports the result to its listener, then marks the circle as joined or applied in the cached
 * tables. Every save to the all-circles table ends by rebuilding the in-memory allcircles index,
 * so getCircleByid reflects the latest write. A separate mycircles index over the current user's
 * circles from CircleManager fills on demand in getMyCircleByid.
 */
package com.tencent.gamehelper.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bible.db.query.ConditionBuilder;
import com.tencent.bible.db.query.QueryBuilder;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.database.EntityDao;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Circle;
import com.tencent.gamehelper.model.CircleTime;
import com.tencent.gamehelper.model.RecommentCircle;
import com.tencent.gamehelper.netscene.CircleJoinScene;
import com.tencent.gamehelper.netscene.CircleListScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.base.NetScene;
import com.tencent.gamehelper.netscene.base.ProtocolListener;
import com.tencent.gamehelper.netscene.base.ProtocolRequest;
import com.tencent.gamehelper.netscene.base.ProtocolResponse;
import com.tencent.gamehelper.storage.CircleStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleMomentManager {
    /**
     * Preferences key for the one-way flag that the home recommendation has been shown;
     * showRecCircle only ever sets it to true.
     */
    private static final String REC_CIRCLE_SHOW = "REC_CIRCLE_SHOW";

    /**
     * Recommendation table on the entity's default table; written by getRecCircles and by
     * joinCircle's apply-status update.
     */
    private EntityDao<RecommentCircle> mCacheManager = null;//首页推荐
    /**
     * Same entity stored in the separate "allcircletab" table; this is the table behind
     * getAllCircleCache, the isIn updates and the allcircles index.
     */
    private EntityDao<RecommentCircle> mAllCacheManager = null;//社区tab
    /**
     * One CircleTime row per circle holding the time it was last read.
     */
    private EntityDao<CircleTime> mTimeCacheManager = null;

    /**
     * Index by cirId over allcircletab rows; loadCircleTocache clears and refills it after each
     * write through the all-circles save methods.
     */
    private HashMap<Long, RecommentCircle> allcircles = new HashMap<Long, RecommentCircle>(0);
    /**
     * Index by f_circleId of the current user's circles; entries are only removed when
     * getMyCircleByid misses with refresh true.
     */
    private HashMap<Long, Circle> mycircles = new HashMap<Long, Circle>(0);


    /**
     * The application context is used so the long-lived singleton does not keep an Activity alive.
     */
    public CircleMomentManager(Context context) {
        mCacheManager = new EntityDao<RecommentCircle>(context.getApplicationContext(), RecommentCircle.class);
        mAllCacheManager = new EntityDao<RecommentCircle>(context.getApplicationContext(), RecommentCircle.class, "allcircletab");
        mTimeCacheManager = new EntityDao<CircleTime>(context.getApplicationContext(), CircleTime.class);
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static CircleMomentManager instance = null;

    /**
     * Only the context from the first call is used; later contexts are ignored once the instance
     * exists.
     */
    public static CircleMomentManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CircleMomentManager.class) {
                if (instance == null) {
                    instance = new CircleMomentManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 首页推荐 出现过
     */
    public boolean isRecCircleIsshow() {
        PrefsHelper prefsHelper = PrefsHelper.getDefault();
        // Reads false until showRecCircle has run once.
        return prefsHelper.getBoolean(REC_CIRCLE_SHOW, false);
    }

    /**
     * 首页推荐 出现过 标记 出现过
     */
    public void showRecCircle() {
        PrefsHelper prefsHelper = PrefsHelper.getDefault();
        prefsHelper.putBoolean(REC_CIRCLE_SHOW, true);
    }

    // 获取推荐圈子列表
    public void getRecCircles(long userId, long gameId, int dstType, final OnRequestRecommendListener listener) {
        // The server takes userId, gameId and dstType; on success the parsed list is cached in the
        // recommendation table and then handed to the listener.
        ProtocolRequest.Builder builder = new ProtocolRequest.Builder();
        builder.setUrl("/circle/getrecocirclelist").
                putParam("userId", userId).
                putParam("gameId", gameId).
                putParam("dstType", dstType);
        builder.setListener(new ProtocolListener() {
            @Override
            public void onRequestSucessed(String msg, NetScene scene, ProtocolResponse data) {
                // Starts empty so a missing or non-array payload still reaches saveDetailCache and
                // onSuccess as an empty list.
                ArrayList<RecommentCircle> ls = new ArrayList<RecommentCircle>(0);
                if (data != null && data.getData() != null && data.getData() instanceof JSONArray) {
                    JSONArray jsonBooks = (JSONArray) data.getData();
                    if (jsonBooks != null && jsonBooks != null) {
                        try {
                            if (jsonBooks.length() > 0) {
                                for (int i = 0; i < jsonBooks.length(); i++) {
                                    JSONObject jsonitem = jsonBooks.getJSONObject(i);
                                    if (jsonitem != null) {
                                        RecommentCircle item = RecommentCircle.parse(jsonitem);
                                        ls.add(item);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // 解析失败时保留已解析的部分
                        }
                    }
                }
                // Saving before the callback lets a listener that reads getRecCircleCache see the
                // fresh rows.
                saveDetailCache(ls);
                if (listener != null) {
                    listener.onSuccess(ls);
                }
            }

            @Override
            public void onRequestFailed(String msg, NetScene scene, ProtocolResponse data) {
                if (listener != null) {
                    listener.onFailed(data.getErrorCode(), msg);
                }
            }
        });
        SceneCenter.getInstance().send(builder.build());
    }

    /**
     * 申请加入圈子
     */
    public void joinCircle(final long gameid, final long circleId, final long userId, final OnRequestJoinCircleListener listener) {
        // The greeting uses the contact's nickname, else the platform unionId, else "."; a
        // nickname such as "Lin" gives "大家好，我是Lin".
        AppContact contact = AppContactManager.getInstance().getAppContact(userId);
        LoginInfo info =  AccountMgr.getInstance().getPlatformAccountInfo();
        String label = (contact != null && !TextUtils.isEmpty(contact.f_nickname)) ? contact.f_nickname : (info == null?".":info.unionId);
        String msg = "大家好，我是"+label;
        CircleJoinScene joinScene = new CircleJoinScene(gameid,circleId,String.valueOf(userId),msg);
        joinScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String msg, JSONObject responseJson, Object extra) {
                // Success needs both flag and errCode to be 0; anything else goes to onFaialed
                // with the server's errCode and message.
                if (flag == 0 && errCode == 0) {
                    final RecommentCircle recommentCircle = new RecommentCircle();
                    recommentCircle.gameids.add(gameid);
                    recommentCircle.cirId = circleId;
                    JSONObject data = responseJson.optJSONObject("data");
                    if (data != null) {
                        // isIn 1 means the server reports the user is already a member, so the
                        // all-circles cache marks that circle as joined.
                        int isIn = data.optInt("isIn",0);
                        if(isIn==1){//已在
                            recommentCircle.isIn = isIn;
                            joinCircleUpdateData(recommentCircle);//更新数据 跟已经在圈子里的逻辑（已加入）相同
                        }
                    }
                    // The listener is invoked from a ThreadPool task rather than on the network
                    // callback's thread.
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSucess(recommentCircle,msg);
                        }
                    });
                    //刷新圈子列表
                    SceneCenter.getInstance().send(new CircleListScene());
                    // Members skip the recommendation-cache update below, since a joined circle
                    // needs no apply mark.
                    if (recommentCircle.isIn == 1) {//需要修改公会列表标记
                        joinCircleUpdateData(recommentCircle);
                        return;
                    }

                    //更新推荐缓存中的申请状态
                    List<RecommentCircle> list = getRecCircleCache();
                    if (recommentCircle != null) {
                        // Only the first cached recommendation with the same cirId is marked;
                        // joinstatus 2 is what getAllUnJoinCircleCache treats as already applied.
                        for (RecommentCircle recommend : list) {
                            if (recommend != null && recommend.cirId == recommentCircle.cirId) {
                                recommend.joinstatus = 2;//加单标记
                                break;
                            }
                        }
                        // The whole recommendation list, including the changed row, is written
                        // back; the copy gives saveDetailCache the ArrayList it takes.
                        ArrayList<RecommentCircle> ls = new ArrayList<RecommentCircle>();
                        ls.addAll(list);
                        saveDetailCache(ls);
                    }
                } else {
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFaialed(errCode,msg);
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().send(joinScene);
    }

    //上报阅读记录
    @Deprecated
    public void addReadinfo(int userId, long momentid,int sourcetype,ProtocolListener listener) {
        // Sends userId and bookId only; the response goes straight to the caller's listener.
        ProtocolRequest.Builder builder = new ProtocolRequest.Builder();
        builder.setUrl("/book/addReadInfo").putParam("userId", userId).putParam("bookId", momentid);
        builder.setListener(listener);
        SceneCenter.getInstance().send(builder.build());
    }

    /**
     * 缓存圈子
     */
    public void saveDetailCache(ArrayList<RecommentCircle> moments) {
        // Silently does nothing when the DAO is missing; the same null guard appears on every
        // cache method here.
        if (mCacheManager != null) {
            mCacheManager.saveAll(moments);
        }
    }

    public void saveAllCircleCache(List<RecommentCircle> moments) {
        if (mAllCacheManager != null) {
            // The allcircles index is rebuilt after the write so getCircleByid returns the saved
            // rows.
            mAllCacheManager.saveAll(moments);
            loadCircleTocache(true);
        }
    }

    //删除所有圈子列表，重新添加
    public void saveAndDelAllCircleCache(List<RecommentCircle> moments, boolean clearfirst) {
        if (mAllCacheManager != null) {
            // With clearfirst true, rows absent from moments are removed; with false, moments are
            // written over the existing table.
            if (clearfirst) {
                mAllCacheManager.clear();
            }
            // This runs after saveAll, so allcircles is rebuilt from the table with moments
            // already written.
            mAllCacheManager.saveAll(moments);
            loadCircleTocache(true);
        }
    }


    public List<RecommentCircle> getRecCircleCache() {
        if (mCacheManager != null) {
            // Returns null only when the DAO is missing; an empty table gives whatever queryAll
            // returns.
            return mCacheManager.queryAll();
        }
        return null;
    }

    public RecommentCircle getRecCircleCacheByid(long cirId) {
        // Returns the first row whose cirId matches, or null when none does.
        if (mCacheManager != null) {
            QueryBuilder builder = QueryBuilder.create();
            builder.where(ConditionBuilder.start().add("cirId", "=", cirId));
            List<RecommentCircle> circles = mCacheManager.query(builder);
            if (circles != null && circles.size() > 0) {
                return circles.get(0);
            }
        }
        return null;
    }

    //更新推荐圈子
    public void updateRecCircleCache(RecommentCircle circle) {
        if (mCacheManager != null) {
            mCacheManager.save(circle);
        }
    }

    public List<RecommentCircle> getAllCircleCache() {
        if (mAllCacheManager != null) {
            return mAllCacheManager.queryAll();
        }
        return null;
    }

    /**
     * 查找 未加入的 推荐公会列表(按 oriMomentnum 排序)
     */
    public List<RecommentCircle> getAllRecUnJoinCircleCache() {
        // Reads the recommendation table ordered by oriMomentnum and keeps only circles the user
        // has neither joined nor applied to.
        return getAllUnJoinCircleCache(true, false, mCacheManager);
    }

    /**
     * 查找 未加入的 公会列表
     */
    public List<RecommentCircle> getAllUnJoinCircleCache() {
        return getAllUnJoinCircleCache(false);
    }

    /**
     * 查找 未加入的 公会列表
     */
    public List<RecommentCircle> getAllUnJoinCircleCache(boolean usefeetime) {
        return getAllUnJoinCircleCache(usefeetime, false, null);
    }

    /**
     * Keeps a row only if isIn is not 1, joinstatus is not 2 unless needjoined is true, and its
     * cirId is not among the current user's circles. A null cacheManager selects the all-circles
     * table. Example: rows A (isIn 0, joinstatus 2), B (joinstatus 0, user already in B) and C
     * (joinstatus 0) give [C] with needjoined false and [A, C] with needjoined true.
     */
    public List<RecommentCircle> getAllUnJoinCircleCache(boolean usefeetime, boolean needjoined, EntityDao<RecommentCircle> cacheManager) {
        List<RecommentCircle> recommentCircles = new ArrayList<RecommentCircle>(0);
        EntityDao<RecommentCircle> manager = this.mAllCacheManager;
        if (cacheManager != null) {
            manager = cacheManager;
        }
        if (manager != null) {
            List<RecommentCircle> list = null;
            // usefeetime picks the oriMomentnum-ordered query; otherwise rows come in queryAll's
            // order.
            if (usefeetime) {
                QueryBuilder builder = QueryBuilder.create();
                builder.orderBy("oriMomentnum", true);
                list = manager.query(builder);
            } else {
                list = manager.queryAll();
            }
            if (list != null && list.size() > 0) {
                // The user's circles are fetched once and then scanned for each candidate row.
                List<Circle> mcircles = CircleManager.getInstance().getCirclesByUserId(AccountMgr.getInstance().getMyselfUserId(), 0);
                for (RecommentCircle circle : list) {
                    if (circle != null && circle.isIn != 1&&(needjoined || circle.joinstatus != 2)) {//已加入 || 已申请
                        //排除我已在的圈子
                        boolean hasin = false;
                        if(mcircles!=null&&mcircles.size()>0){
                            for (Circle mcircle : mcircles) {
                                if (mcircle != null && mcircle.f_circleId == circle.cirId ) {
                                    hasin = true;
                                    break;
                                }
                            }
                        }

                        if (!hasin) {
                            recommentCircles.add(circle);
                        }
                    }
                }
            }
        }
        return recommentCircles;
    }


    /**
     * 获取所有圈子 媒体时间
     */
    public List<CircleTime> getAllCircleTimes() {
        if (mTimeCacheManager != null) {
            return mTimeCacheManager.queryAll();
        }
        return null;
    }

    public CircleTime getCiecleTimeByid(long cirId) {
        // Returns the first time row for cirId, or null when the circle has no row.
        if (mTimeCacheManager != null) {
            QueryBuilder builder = QueryBuilder.create();
            builder.where(ConditionBuilder.start().add("cirId", "=", cirId));
            List<CircleTime> circles = mTimeCacheManager.query(builder);
            if (circles != null && circles.size() > 0) {
                return circles.get(0);
            }
        }
        return null;
    }

    public void saveCiecleTimeByitem(CircleTime circles) {
        if (mTimeCacheManager != null) {
            mTimeCacheManager.save(circles);
        }
    }

    /**
     * Rebuilds the time table to match circles: existing timestamps are kept, new circles start at
     * 0 and rows for circles not listed are dropped. Example: table {5: t1, 9: t2} with circles
     * [5, 7] becomes {5: t1, 7: 0}. A null or empty list returns early and leaves the table
     * unchanged.
     */
    public void saveCircleTime(List<Circle> circles) {
        if (circles == null || circles.size() <= 0) {
            return;
        }
        if (mTimeCacheManager != null) {

            ArrayList<CircleTime> ls = new ArrayList<CircleTime>(0);
            // The old timestamps are read into a map before the clear below, since the clear would
            // otherwise lose them.
            HashMap<Long, CircleTime> timeMap = getCircletimeMap();
            for (Circle circle : circles) {
                if(circle == null){
                    continue;
                }
                CircleTime time = timeMap.get(circle.f_circleId);
                if (time != null) {
                    ls.add(time);
                } else {
                    time = new CircleTime(circle.f_circleId, 0L);
                    ls.add(time);
                }

            }
            // Clearing before saveAll is what drops rows for circles that are no longer listed.
            mTimeCacheManager.clear();
            mTimeCacheManager.saveAll(ls);
        }
    }

    /**
     * Maps cirId to its time row; if two rows share a cirId, the later one in query order wins.
     * The map is empty when the DAO is missing.
     */
    public HashMap<Long, CircleTime> getCircletimeMap() {
        HashMap<Long, CircleTime> map = new HashMap<>(0);
        if (mTimeCacheManager != null) {
            List<CircleTime> list = mTimeCacheManager.queryAll();
            if (list != null && list.size() > 0) {
                for (CircleTime circle : list) {
                    if(circle!=null) {
                        map.put(circle.cirId, circle);
                    }
                }
            }
        }

        return map;
    }




    /**
     * Callback for getRecCircles; onSuccess receives the parsed list, which may be empty.
     */
    public interface OnRequestRecommendListener {
        void onSuccess(ArrayList<RecommentCircle> moments);

        void onFailed(int errCode, String errMsg);
    }

    /**
     * Callback for joinCircle; both methods run on a ThreadPool task.
     */
    public interface OnRequestJoinCircleListener {
        void onSucess(RecommentCircle recommentCircle,String msg);

        void onFaialed(int errcode, String msg);
    }


    //同步到所有圈子缓存数据
    public void joinCircleUpdateData(long cirId) {
        // Ids of 0 or below are ignored; otherwise the matching all-circles row gets isIn 1.
        if(cirId>0) {
            RecommentCircle recommentCircle = new RecommentCircle();
            recommentCircle.cirId = cirId;
            joinCircleUpdateData(recommentCircle, false);
        }
    }

    //同步到所有圈子缓存数据
    private void joinCircleUpdateData(RecommentCircle recommentCircle) {

        joinCircleUpdateData(recommentCircle, false);
    }

    //同步到所有圈子缓存数据
    private void joinCircleUpdateData(RecommentCircle recommentCircle, boolean isquit) {
        if (recommentCircle != null) {
            List<RecommentCircle> circles = getAllCircleCache();
            if (circles != null && !circles.isEmpty()) {
                for (RecommentCircle circle : circles) {
                    if (circle != null && circle.cirId == recommentCircle.cirId) {
                        if (!isquit) {
                            circle.isIn = 1;
                        } else {
                            circle.isIn = 0;
                        }
                    }
                }
                saveAllCircleCache(circles);
            }
        }


    }

    //更新缓存圈子
    public void quitCircleUpdateData(long cirId) {
        // Ids of 0 or below are ignored; otherwise the matching all-circles row gets isIn 0.
        if(cirId>0) {
            RecommentCircle recommentCircle = new RecommentCircle();
            recommentCircle.cirId = cirId;
            joinCircleUpdateData(recommentCircle, true);
        }
    }


    //更新圈子 已读状态
    public void updateCircleTime(long cirId) {
        // Nothing changes unless the circle already has a time row, which saveCircleTime creates
        // for each of the user's circles.
        CircleTime timeitem = getCiecleTimeByid(cirId);
        if (timeitem != null) {
            // The read time becomes now, and the circle's new-moment count in the user's list is
            // reset to 0.
            timeitem.timestamp = System.currentTimeMillis();
            saveCiecleTimeByitem(timeitem);
            List<Circle> list = CircleManager.getInstance().getCirclesByUserId(AccountMgr.getInstance().getMyselfUserId(), 0);
            if (list != null && list.size() > 0) {
                for (Circle circle : list) {
                    if (circle != null && circle.f_circleId == cirId) {
                        circle.f_newMomentNum = 0;
                        break;
                    }
                }
            }
            // The whole list of the user's circles is written back through CircleStorage, not just
            // the changed circle.
            CircleStorage.getInstance().addOrUpdateList(list);
        }

    }

    private void loadCircleTocache(boolean isreload) {
        if(isreload){
            // After the clear, the lookup of id 0 below always misses, and that miss reloads every
            // row of the all-circles table into the map.
            allcircles.clear();
        }
        getCircleByid(0);
    }

    //通过id获取圈子
    public RecommentCircle getCircleByid(long cirId) {
        RecommentCircle circle = null;
        // A hit returns the cached row without touching the table.
        if (allcircles.containsKey(cirId)) {
            circle = allcircles.get(cirId);
            return circle;
        } else {
            // On a miss the whole table is read and added to the map; no entries are removed here,
            // so every lookup of an unknown id rereads the table.
            List<RecommentCircle> circles = getAllCircleCache();
            if (circles != null && !circles.isEmpty()) {
                for (RecommentCircle circleitem : circles) {
                    if (circleitem != null) {
                        allcircles.put(circleitem.cirId, circleitem);
                    }
                }
            }

            if(allcircles.containsKey(cirId)){
                circle = allcircles.get(cirId);
                return circle;
            }
        }
        return null;

    }

    //通过id获我的圈子
    public Circle getMyCircleByid(long cirId) {
        return getMyCircleByid(cirId,false);
    }
    //通过id获我的圈子
    public Circle getMyCircleByid(long cirId,boolean refresh) {
        // A hit returns the cached circle even when refresh is true; refresh only clears the map
        // before a reload that follows a miss.
        Circle circle = null;
        if (mycircles.containsKey(cirId)) {
            circle = mycircles.get(cirId);
            return circle;
        } else {
            if(refresh){
                mycircles.clear();
            }
            // Reloads the current user's circles from CircleManager and indexes them by
            // f_circleId.
            List<Circle> circles = CircleManager.getInstance().getCirclesByUserId(AccountMgr.getInstance().getMyselfUserId(), 0);
            if (circles != null && !circles.isEmpty()) {
                for (Circle circleitem : circles) {
                    if (circleitem != null) {
                        mycircles.put(circleitem.f_circleId, circleitem);
                    }
                }
            }

            if(mycircles.containsKey(cirId)){
                circle = mycircles.get(cirId);
                return circle;
            }
        }
        return null;

    }
}
