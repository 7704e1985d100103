/*
 * Turns a suggestion JSON into a header view chosen by its type, or builds a region header from a
 * numeric type. parseSuggest merges the parsed item into any copy held by SuggestManager, saves it
 * to storage and returns it as currentItem. createHeaderView then binds the view, attaches the
 * listener set earlier through setListener, and calls refresh.
 */
package com.tencent.gamehelper.ui.moment.header;

import android.app.Activity;
import android.view.View;

import com.tencent.gamehelper.manager.SuggestManager;
import com.tencent.gamehelper.model.SuggestItem;
import com.tencent.gamehelper.storage.SuggestStorage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据推荐数据或类型创建头部视图
 */
public class SuggestHeaderFactory {
    private Activity activity;
    private SuggestItem currentItem;
    /**
     * Handed to each suggestion header when it is created, so setListener must come before
     * createHeaderView to take effect.
     */
    HeaderListener listener;

    public SuggestHeaderFactory(Activity activity) {
        this.activity = activity;
    }

    public View createHeaderView(String json, Object extra) {
        BaseHeaderView headerView = null;
        currentItem = parseSuggest(json);
        if (currentItem != null) {
            // Types 1, 2 and 3 each build a view. Any other type, invalid JSON or null JSON
            // returns null.
            switch (currentItem.f_type) {
                case 1:
                    headerView = new CircleRecommendUsersView(activity);
                    headerView.bind(currentItem, extra);
                    headerView.setListener(listener);
                    headerView.refresh();
                    break;
                case 2:
                    headerView = new CircleSuggestView(activity);
                    headerView.bind(currentItem, extra);
                    headerView.setListener(listener);
                    headerView.refresh();
                    break;
                case 3:
                    headerView = new PersonListHeader(activity);
                    headerView.bind(currentItem, extra);
                    headerView.setListener(listener);
                    headerView.refresh();
                    break;
                default:
                    break;
            }
        }

        return headerView;
    }

    public void setListener(HeaderListener listener) {
        this.listener = listener;
    }

    public View createRegionHeader(int type, Object extra) {
        BaseHeaderView headerView = null;
        switch (type) {
            // 100 is the only region type handled. RegionView2 is bound with no suggestion item
            // and gets no listener; any other type returns null.
            case 100:
                headerView = new RegionView2(activity);
                headerView.bind(null, extra);
                headerView.refresh();
                break;
        }
        return headerView;
    }

    public interface HeaderListener {
        void onRefresh();
        void onDismiss();
    }

    private SuggestItem parseSuggest(String content) {
        SuggestItem item = null;
        JSONObject jsonObject = null;

        if (content == null) {
            return null;
        }
        try {
            // Invalid JSON is printed and yields null, which createHeaderView then stores as
            // currentItem.
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        if (jsonObject != null) {
            SuggestItem suggestItem = SuggestItem.initFromJson(jsonObject);
            // Looks up an existing suggestion by game id and suggestion id. If one is found it
            // takes the new params, otherwise the parsed item is used; either way the result is
            // saved.
            currentItem = SuggestManager.getInstance().getSuggest(suggestItem.f_gameId, suggestItem.f_suggestId);
            if (currentItem == null) {
                currentItem = suggestItem;
            } else {
                currentItem.updateParams(suggestItem);
            }
            SuggestStorage.getInstance().addOrUpdate(currentItem);
            return currentItem;
        }
        return item;
    }

}
