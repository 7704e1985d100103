/*
 * Builds behavior records for feed actions and hands them to the shared report manager. One lazily
 * created instance is shared. Both methods fill the app id, feed id, mapped feed type and action;
 * they differ only in where the recommendation fields come from. Nothing is sent when the feed is
 * null.
 */
package com.tencent.gamehelper.ui.moment2;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.stat.app.AppActionType;
import com.tencent.gamehelper.stat.app.Behavior;
import com.tencent.gamehelper.stat.app.BehaviorReportManager;
import com.tencent.gamehelper.stat.app.FeedsType;

public class FeedBehaviorReporter
{
    /**
     * volatile lets the double-checked lazy creation below publish a fully built instance to other
     * threads.
     */
    private static volatile FeedBehaviorReporter instance;

    public static FeedBehaviorReporter getInstance()
    {
        if (instance == null)
        {
            synchronized (FeedBehaviorReporter.class)
            {
                if (instance == null)
                {
                    instance = new FeedBehaviorReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Recommendation fields come from the feed itself: recommandModel goes to ext1 and
     * recommandParm to ext2.
     */
    public void report(int appId, FeedItem feed, AppActionType acionType)
    {
        if (feed != null)
        {
            Behavior behavior = new Behavior();
            behavior.setAppid(appId);
            behavior.setFeedId(String.valueOf(feed.f_feedId));
            behavior.setFeedType(FeedsType.FeedTypeToReportType(feed.f_type));
            behavior.setAppActionType(acionType);
            behavior.setRecommendedAlgorithmID(feed.recommandAlg);
            behavior.setExt1(feed.recommandModel);
            behavior.setExt2(feed.recommandParm);
            behavior.setRecommendedID(feed.recommandId);
            BehaviorReportManager.getInstance().sendReport(behavior);
        }
    }

    /**
     * Takes the recommendation fields from the arguments instead of the feed. Note the order: ext1
     * is the fifth argument, and ext2 is last, after recommendedID.
     */
    public void reportDetailed(int appId, FeedItem feed, AppActionType acionType, String recommendedAlgorithmID,
                               String ext1, String recommendedID, String ext2)
    {
        if (feed != null)
        {
            Behavior behavior = new Behavior();
            behavior.setAppid(appId);
            behavior.setFeedId(String.valueOf(feed.f_feedId));
            behavior.setFeedType(FeedsType.FeedTypeToReportType(feed.f_type));
            behavior.setAppActionType(acionType);
            behavior.setRecommendedAlgorithmID(recommendedAlgorithmID);
            behavior.setExt1(ext1);
            behavior.setExt2(ext2);
            behavior.setRecommendedID(recommendedID);
            BehaviorReportManager.getInstance().sendReport(behavior);
        }
    }
}
