/*
 * Pages comment messages into a list. Each request asks ReceiveCommentsScene for page + 1, the
 * reply is parsed from data.commentInfos, and isLastPage tells the base adapter whether to stop. A
 * sentinel CommentMsg whose f_id is -1 marks the loading footer: appendLoadingFoot and
 * removeLoadingFooter add and drop it at the end of items, and getItemViewType maps it to type -1
 * so that getView inflates the footer layout instead of a message row.
 */
package com.tencent.gamehelper.ui.information.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.ReceiveCommentsScene;
import com.tencent.gamehelper.ui.common.NewMsgListAdapter;
import com.tencent.gamehelper.ui.information.comment.view.CommentMsgItemView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论列表Adapter
 */
public class CommentMsgListAdapter extends NewMsgListAdapter<CommentMsg> {

    protected CommentMsgListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void onRefreshDone() {
    }

    @Override
    public DeprecatedNetScene createRequest() {
        // page is inherited from the base adapter, and the request targets the next page, so page
        // 0 fetches page 1.
        return new ReceiveCommentsScene(page + 1);
    }

    @Override
    public void appendLoadingFoot() {
        // add loading footer
        if (null != items && items.size() > 1) {
            CommentMsg lastItem = items.get(items.size() - 1);
            if (lastItem.f_id != -1L) {
                CommentMsg commentMsg = new CommentMsg();
                commentMsg.f_id = -1L;
                items.add(commentMsg);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void removeLoadingFooter() {
        // remove loading footer
        if (null != this.items && this.items.size() > 1) {
            int itemCount = this.items.size();
            CommentMsg last = this.items.get(itemCount -1);
            if (last.f_id == -1L) {
                this.items.remove(itemCount - 1);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean isLastPage(JSONObject data) {
        boolean isLast = false;
        // A null response is not treated as the last page, but a missing data object or an absent
        // or false hasMore is.
        if (null != data) {
            JSONObject jsonData = data.optJSONObject("data");
            if (null == jsonData || !jsonData.optBoolean("hasMore")) {
                isLast = true;
            }
        }
        return isLast;
    }

    /**
     * 解析http返回的数据
     * @param data http返回的数据
     * @return 通用消息实体
     */
    @Override
    public List<CommentMsg> parseCommentList(JSONObject data) {
        List<CommentMsg> items = new ArrayList<>();
        if (null != data) {
            JSONObject jsonData = data.optJSONObject("data");
            if (null != jsonData) {
                JSONArray jsonInfo = jsonData.optJSONArray("commentInfos");
                // Elements are parsed in array order; a missing or empty array yields an empty
                // list rather than null.
                if (null != jsonInfo && jsonInfo.length() > 0) {
                    for (int i = 0; i < jsonInfo.length(); i++) {
                        CommentMsg commentMsg = CommentMsg.parseCommentMsg(jsonInfo.optJSONObject(i));
                        items.add(commentMsg);
                    }
                }
            }
        }
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position).f_id == -1L) {
            // -1 is the ListView ignored view type, so footer rows are not handed back as
            // convertView for reuse.
            return - 1;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        switch (getItemViewType(position)) {
            case 0:
                // Each message row is set up in this order: params (null here), then child views,
                // then the comment.
                itemView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.comment_msg_item_view, null);
                CommentMsgItemView msgItemView = (CommentMsgItemView) itemView;
                msgItemView.bindParams(null);
                msgItemView.initChildViews(context);
                msgItemView.bindComment(items.get(position));
                break;

            case - 1:
                itemView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.loading_foot, null);
                itemView.setTag(null);
                itemView.setOnClickListener(null);
        }

        return itemView;
    }
}
