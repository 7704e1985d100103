package com.tencent.gamehelper.ui.momentnew.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.tencent.gamehelper.model.IMomentFeedItem;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.MomentsByLabelScene;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.MomentFeedAdapter2;

import java.util.List;

import org.json.JSONObject;

/**
 * The moments of a label (the wrapper's labid) in one of its sort tabs (tagId 1, 2 or 3), page
 * by page; the server's lastFlag of a page asks for the next one.
 */
public class MomentLabAdapter extends MomentFeedAdapter2 {
    private final int tagId;
    private String lastFlag = "";

    public MomentLabAdapter(Activity activity, RecyclerView recyclerView, ContextWrapper wrapper, int tagId) {
        super(activity, recyclerView, wrapper);
        this.tagId = tagId;
    }

    @Override
    public DeprecatedNetScene createRequest() {
        if (cursor == 0) {
            lastFlag = "";
        }
        return new MomentsByLabelScene(wrapper.labid, tagId, page, lastFlag);
    }

    @Override
    public List<IMomentFeedItem> parseItems(JSONObject data, boolean needFilterDuplicate) {
        if (data != null) {
            lastFlag = data.optString("lastFlag", lastFlag);
        }
        return super.parseItems(data, needFilterDuplicate);
    }
}
