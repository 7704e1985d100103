/*
 * Holds one row of a mixed club list, with a slot for each kind of content and an itemType handed
 * to IMomentFeedItem callers to tell the kinds apart.
 */
package com.tencent.gamehelper.personcenter.club.data;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.IMomentFeedItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.league.leaguemodel.ChartItem;

import java.util.ArrayList;

public class ClubMomentItem implements IMomentFeedItem {
    public ClubTopinfo topInfo;
    public ClubCircleInfo circleInfo;
    public InformationBean informationBean;
    public ClubMainMoreInfo moreInfo;
    public ArrayList<ChartItem> chartItems;
    public FeedItem feedItem;
    /**
     * Stays 0 unless the code filling the row sets it.
     */
    public int itemType = 0;
    /** The section's "hasMore" flag of the reply this row came from. */
    public int hasMore;

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public long getFeedId() {
        // Always 0, so feed id never tells these rows apart.
        return 0;
    }

    public int index;
}
