package com.tencent.gamehelper.ui.moment.model;

import com.tencent.gamehelper.model.InformationBean;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * An information item of a game's video gallery as the list sent it, kept so that a gallery cell
 * can open the item's detail page again.
 */
public class CachedItem {
    public long sourceId;
    public String imageUrl;
    /** Release time in milliseconds (0 when the release time is unreadable). */
    public long publishTime;
    /** The item's id, and its video id: a cell finds its item by either. */
    public String matchKey;
    public String altMatchKey;
    /** The item's title. */
    public String category;
    /** The comment target of the detail page. */
    public String detailType;
    /** The item's comment count. */
    public int detailUrl;
    private final InformationBean info;

    public CachedItem(JSONObject json) {
        info = new InformationBean(json);
        sourceId = info.f_infoId;
        imageUrl = info.f_icon;
        try {
            publishTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(info.f_releaseTime).getTime();
        } catch (ParseException e) {
            publishTime = 0;
        }
        matchKey = String.valueOf(info.f_infoId);
        altMatchKey = info.f_vid;
        category = info.f_title;
        detailType = info.f_targetId;
        detailUrl = info.f_commentNum;
    }

    /** The information item that the detail page shows. */
    public InformationBean getInfoId() {
        return info;
    }
}
