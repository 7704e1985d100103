/*
 * Holds one row of an information list and converts between feed fields, integer view-type codes
 * and item view classes. getViewType maps a channel type plus display type to a code, and
 * getPromoViewType maps a promotion type to a code. createItemView turns a code into the matching
 * InfoItemView subclass, and isVideoViewType groups the video codes. Because the codes are shared
 * only by convention across these methods, a new code must be added both where it is produced and
 * in createItemView. Otherwise it renders as InfoEmptyView.
 */
package com.tencent.gamehelper.ui.information;

import android.content.Context;

import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.view.InfoAuthorVideoColumnView;
import com.tencent.gamehelper.ui.information.view.InfoAuthorVideoRowView;
import com.tencent.gamehelper.ui.information.view.InfoAuthorVideoTitleView;
import com.tencent.gamehelper.ui.information.view.InfoDoubleColumnItemView;
import com.tencent.gamehelper.ui.information.view.InfoEmptyView;
import com.tencent.gamehelper.ui.information.view.InfoFollowTeamView;
import com.tencent.gamehelper.ui.information.view.InfoHeroEntryItemView;
import com.tencent.gamehelper.ui.information.view.InfoItemView;
import com.tencent.gamehelper.ui.information.view.InfoLongPicItemView;
import com.tencent.gamehelper.ui.information.view.InfoMultiPicItemView;
import com.tencent.gamehelper.ui.information.view.InfoNormalItemView;
import com.tencent.gamehelper.ui.information.view.InfoPkItemView;
import com.tencent.gamehelper.ui.information.view.InfoPlayableVideoItemView;
import com.tencent.gamehelper.ui.information.view.InfoPromoButtonItemView;
import com.tencent.gamehelper.ui.information.view.InfoPromoInfoItemView;
import com.tencent.gamehelper.ui.information.view.InfoPromoUserItemView;
import com.tencent.gamehelper.ui.information.view.InfoSingleLargePicItemView;
import com.tencent.gamehelper.ui.information.view.InfoThreePicView;
import com.tencent.gamehelper.ui.information.view.InfoVideoItemView;
import com.tencent.gamehelper.ui.information.view.InfoVoteItemView;

/**
 * 资讯条目数据
 */

public class InfoItemData {

    /**
     * One of the integer codes produced by getViewType or getPromoViewType; createItemView
     * switches on it.
     */
    public int viewType;
    public InformationBean information;
    public int index;

    public boolean selected;

    /**
     * Codes with no case, including 5 and any negative value, fall to InfoEmptyView. For example,
     * a promo row with code 5 gets an empty view.
     */
    public static InfoItemView createItemView(Context context, InfoItemData itemData) {
        InfoItemView itemView = null;
        switch (itemData.viewType) {
            case 0:
                itemView = new InfoNormalItemView(context);
                break;
            case 2:
                itemView = new InfoPkItemView(context);
                break;
            case 3:
                itemView = new InfoVoteItemView(context);
                break;
            case 1:
                itemView = new InfoVideoItemView(context);
                break;
            case 8:
                itemView = new InfoPlayableVideoItemView(context);
                break;
            case 4:
                itemView = new InfoMultiPicItemView(context);
                break;
            case 7:
                itemView = new InfoSingleLargePicItemView(context);
                break;
            case 9:
                itemView = new InfoLongPicItemView(context);
                break;
            case 10:
                itemView = new InfoDoubleColumnItemView(context);
                break;
            // Both live codes share one view class: getViewType gives 11 for a Live2 channel or
            // "mergeLive", and 15 for a Live3 channel or "window".
            case 15:
            case 11:
                itemView = new InfoAuthorVideoColumnView(context);
                break;
            case 12:
                itemView = new InfoPromoButtonItemView(context);
                break;
            case 13:
                itemView = new InfoPromoInfoItemView(context);
                break;
            case 14:
                itemView = new InfoPromoUserItemView(context);
                break;
            // Neither mapping method in this class returns 6, 16 or 17, so these rows get their
            // codes set elsewhere.
            case 6:
                itemView = new InfoHeroEntryItemView(context);
                break;
            case 16:
                itemView = new InfoAuthorVideoTitleView(context);
                break;
            case 17:
                itemView = new InfoAuthorVideoRowView(context);
                break;
            case 18:
                itemView = new InfoThreePicView(context);
                break;
            case 19:
                itemView = new InfoFollowTeamView(context);
                break;
            default:
                itemView = new InfoEmptyView(context);
                break;
        }
        return itemView;
    }

    /**
     * Promo types 0, 1 and 2 map to codes 12, 13 and 14. Anything else stays 5, which
     * createItemView turns into InfoEmptyView. For example, promoType 7 gives 5.
     */
    public static int getPromoViewType(int promoType) {
        int viewType = 5;
        switch (promoType) {
            case 0:
                viewType = 12;
                break;
            case 1:
                viewType = 13;
                break;
            case 2:
                viewType = 14;
                break;
        }
        return viewType;
    }

    /**
     * 判断是否为视频类条目样式
     *
     * @param viewType
     */
    public static boolean isVideoViewType(int viewType) {
        // Codes 1, 11 and 15 come from the channel-type checks in getViewType, and 8 comes from
        // the "videoPic" display type.
        return viewType == 1
                || viewType == 11
                || viewType == 15
                || viewType == 8;
    }

    /**
     * The channel type is checked before the display type, so a video channel yields 1 even when
     * displayType is "pk". Each comparison calls equals on the literal, so a null displayType is
     * allowed and, like any unmatched value, yields 0, which is InfoNormalItemView. For example, a
     * plain channel with "widePic" gives 9.
     */
    public static int getViewType(String channelType, String displayType) {
        int viewType = 0;
        if (Channel.isVideo(channelType)) {
            viewType = 1;
        } else if (Channel.isLive2(channelType)) {
            viewType = 11;
        } else if (Channel.isLive3(channelType)) {
            viewType = 15;
        } else if ("pk".equals(displayType)) {
            viewType = 2;
        } else if ("vote".equals(displayType)) {
            viewType = 3;
        } else if ("multiPic".equals(displayType)) {
            viewType = 4;
        } else if ("squarePic".equals(displayType)) {
            viewType = 7;
        } else if ("videoPic".equals(displayType)) {
            viewType = 8;
        } else if ("widePic".equals(displayType)) {
            viewType = 9;
        } else if ("mergePic".equals(displayType)) {
            viewType = 10;
        } else if ("mergeLive".equals(displayType)) {
            viewType = 11;
        } else if ("window".equals(displayType)) {
            viewType = 15;
        } else if ("threePic".equals(displayType)) {
            viewType = 18;
        }else if ("followTeam".equals(displayType)){
            viewType = 19;
         }
        return viewType;
    }
}
