/*
 * Collects the ids of information items that were exposed or clicked and sends them in batches,
 * while play, read-progress and scroll-depth events go out as one request each. addExposeId and
 * addClickId keep each id in a pending map and in a reported map. The pending map is sent and
 * cleared once it holds batchSize ids, and flushAll sends whatever is pending and clears both
 * kinds of map. Every report builds a parameter map holding iInfoIds and an infoAction JSON string
 * from ReportParamBuilder, wraps it in a PenguinReportScene and hands it to SceneCenter.
 */
package com.tencent.gamehelper.statistics;

import android.util.Log;

import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.statistics.app.PenguinReportScene;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 资讯曝光/点击数据上报控制类
 * 属于非实时上报类（攒够了才上报）
 */
public class InfoExposureReporter
{
    private final int batchSize = 10;          // 批量上报(曝光/点击)的条数

    /**
     * Number of ids added to exposeIds since the last send; addExposeId and flushAll keep it in
     * step with that map.
     */
    private int exposeCount = 0;
    private int clickCount = 0;

    /**
     * Sent as sub_source in every report; it stays 0 until setSubSource is called.
     */
    private long subSource = 0;

    /**
     * Ids waiting for the next batched send; each key maps to itself, so these maps act as sets.
     */
    private Map<Long, Long> exposeIds = new ConcurrentHashMap<>();
    private Map<Long, Long> clickIds = new ConcurrentHashMap<>();
    /**
     * This set holds exposure ids and is cleared only in flushAll. An id taken as an exposure is
     * ignored as a further exposure until the next flush, even after its batch was sent.
     */
    private Map<Long, Long> reportedIds = new ConcurrentHashMap<>();
    /**
     * Same as reportedIds, but for click ids.
     */
    private Map<Long, Long> reportedClickIds = new ConcurrentHashMap<>();

    /**
     * 添加/累计一个曝光上报的id
     */
    public void addExposeId(long id)
    {
        // Ids of zero or below are dropped before any counting or sending.
        if (id <= 0)
        {
            return;
        }

        // An id counts only once: adding 5 twice before a flush puts it in both maps once and
        // raises exposeCount to 1, not 2.
        if (!exposeIds.containsKey(id) && !reportedIds.containsKey(id))        // 防重复上报
        {
            Log.i("zhangsan", "addExposeInfoId:  " + id);
            exposeIds.put(id, id);
            reportedIds.put(id, id);
            ++exposeCount;
        }

        // Checked on every call, duplicates included; with ids 1 to 10 added, the tenth call
        // brings exposeCount to 10 and sends all ten in one request.
        if (exposeCount >= batchSize)
        {
            // Must run before the clear, because reportExposeIds reads exposeIds to build the id
            // list.
            reportExposeIds();
            exposeIds.clear();
            exposeCount = 0;

            reportedIds.putAll(exposeIds);
        }
    }

    /**
     * 添加/累计一个点击事件上报id
     */
    public void addClickId(long id)
    {
        if (id <= 0)
        {
            return;
        }

        // Same duplicate rule as for exposures, checked against clickIds and reportedClickIds.
        if (!clickIds.containsKey(id) && !reportedClickIds.containsKey(id))
        {
            clickIds.put(id, id);
            reportedClickIds.put(id, id);
            ++clickCount;
        }

        if (clickCount >= batchSize)
        {
            reportClickIds();
            clickIds.clear();
            clickCount = 0;
            reportedIds.putAll(clickIds);
        }
    }

    /**
     * 把目前已经累计的(曝光/点击)点统一上报
     */
    public void flushAll()
    {
        // Both sends come before the clears because each one reads its pending map, and an empty
        // map sends nothing. Clearing the reported maps lets the same ids be counted again
        // afterwards.
        reportExposeIds();
        reportClickIds();
        exposeIds.clear();
        exposeCount = 0;
        clickIds.clear();
        clickCount = 0;
        reportedIds.clear();    // 清空所有已上报的。
        reportedClickIds.clear();
    }

    /**
     * 上报批量资讯曝光
     * 以逗号分隔的id
     */
    private void reportExposeIds()
    {
        Map<String, Object> params = new HashMap<>();
        Set<Long> keys = exposeIds.keySet();
        // No request is built for an empty batch.
        if(keys == null || keys.size() <= 0)
        {
            return;
        }

        // Builds a list with a trailing comma, e.g. ids 3 and 7 give "3,7," or "7,3,", in the key
        // set's iteration order rather than the order in which they were added.
        String ids = "";
        Iterator iterator = keys.iterator();
        while(iterator.hasNext())
        {
            ids += (Long) iterator.next() + ",";
        }
        params.put("iInfoIds", ids);    // 多个id拼接上报，逗号分割
        // user_action 1 marks the batch as exposures; infoAction is the JSON text, not the object.
        params.put("infoAction", ReportParamBuilder.create().withUserAction(1).withSubSource(subSource).toJson().toString());
        PenguinReportScene penguinReportScene = new PenguinReportScene(params);
        SceneCenter.getInstance().send(penguinReportScene);
    }

    /**
     * 上报批量资讯点击
     */
    private void reportClickIds()
    {
        Map<String, Object> params = new HashMap<>();
        Set<Long> keys = clickIds.keySet();
        if(keys == null || keys.size() <= 0)
        {
            return;
        }

        String ids = "";
        Iterator iterator = keys.iterator();
        while(iterator.hasNext())
        {
            ids += (Long) iterator.next() + ",";
        }
        params.put("iInfoIds", ids);    // 多个id拼接上报，逗号隔开

        // user_action 4 marks the batch as clicks.
        params.put("infoAction", ReportParamBuilder.create().withUserAction(4).withSubSource(subSource).toJson().toString());
        PenguinReportScene penguinReportScene = new PenguinReportScene(params);
        SceneCenter.getInstance().send(penguinReportScene);
    }

    /**
     * 资讯播放上报事件
     *
     * @param infoId    资讯id
     * @param playStage 播放阶段
     * @param subCh     分渠道编号
     */
    public void reportPlayEvent(long infoId, int playStage, int subCh)
    {
        if (infoId <= 0)
        {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // A single id is put as a Long, whereas the batched reports put a comma-joined string.
        params.put("iInfoIds", infoId);

        // user_action 6, with play_action carrying playStage and sub_ch carrying subCh.
        params.put("infoAction", ReportParamBuilder.create().withUserAction(6).withPlayAction(playStage).withSubSource(subSource).withSubCh(subCh).toJson().toString());
        PenguinReportScene penguinReportScene = new PenguinReportScene(params);
        SceneCenter.getInstance().send(penguinReportScene);
    }

    /**
     * 资讯阅读进度上报事件
     *
     * @param infoId     资讯id
     * @param subCh      分渠道编号
     * @param timeLong   停留阅读时长
     * @param isComplete 阅读完成进度
     */
    public void reportReadProgress(long infoId, int subCh, long timeLong, boolean isComplete)
    {
        if (infoId <= 0)
        {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("iInfoIds", infoId);

        // user_action 7; complete is 2 when reading finished and 1 otherwise.
        params.put("infoAction", ReportParamBuilder.create()
                .withUserAction(7)
                .withSubSource(subSource)
                .withTimeLong(timeLong)
                .withComplete(isComplete ? 2 : 1)
                .withSubCh(subCh)
                .toJson().toString());

        PenguinReportScene penguinReportScene = new PenguinReportScene(params);
        SceneCenter.getInstance().send(penguinReportScene);
    }

    /**
     * 阅读深度统计
     *
     * @param infoId         资讯id
     * @param subCh          分渠道编号
     * @param timeLong       阅读时长
     * @param contentHeight  文章长度
     * @param maxReadHeight  当前页面的最大曝光高度
     * @param hasScrolled    是否翻屏了
     * @param isComplete    阅读完成进度
     */
    public void reportScrollDepth(long infoId, int subCh, long timeLong, int contentHeight, int maxReadHeight, boolean hasScrolled, boolean isComplete)
    {
        if (infoId <= 0)
        {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("iInfoIds", infoId);

        // user_action 3 carries the two heights and the scroll flag, which the builder stores as 1
        // or 0.
        params.put("infoAction", ReportParamBuilder.create()
                .withUserAction(3)
                .withSubSource(subSource)
                .withTimeLong(timeLong)
                .withContentHeight(contentHeight)
                .withMaxReadHeight(maxReadHeight)
                .withHasScrolled(hasScrolled)   // 布尔值的hasScrolled转化为int类型
                .withComplete(isComplete ? 2 : 1)
                .withSubCh(subCh)
                .toJson().toString());
        PenguinReportScene penguinReportScene = new PenguinReportScene(params);
        SceneCenter.getInstance().send(penguinReportScene);
    }

    /**
     * Pending batches read subSource when they are sent, so ids added before this call go out with
     * the new value if their batch is sent afterwards.
     */
    public void setSubSource(long subSource)
    {
        this.subSource = subSource;
    }

    // The detail page's names for the reports above.

    public void reportVideoPlay(long infoId, int playStage, int subCh)
    {
        // Each of these three methods passes its arguments unchanged to the matching report
        // method.
        reportPlayEvent(infoId, playStage, subCh);
    }

    public void reportVideoStay(long infoId, int subCh, long timeLong, boolean isComplete)
    {
        reportReadProgress(infoId, subCh, timeLong, isComplete);
    }

    public void reportArticleRead(long infoId, int subCh, long timeLong, int contentHeight, int maxReadHeight, boolean hasScrolled, boolean isComplete)
    {
        reportScrollDepth(infoId, subCh, timeLong, contentHeight, maxReadHeight, hasScrolled, isComplete);
    }
}
