package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A card of one role of a list: the layout getItemLayout names, filled by bindData from the role's
 * JSON, its position in the list and the list's size.
 */
public abstract class BaseRoleCardView extends FrameLayout {

    protected JSONObject jsonData = new JSONObject();
    protected int position;
    protected int count;
    protected DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public BaseRoleCardView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getItemLayout(), this, true);
    }

    protected abstract int getItemLayout();

    protected abstract void bindData();

    /** Shows the role of JSON text json (its "data" when it has one) at position of count. */
    public void setData(String json, int position, int count) {
        this.position = position;
        this.count = count;
        jsonData = new JSONObject();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                jsonData = object.optJSONObject("data") != null ? object.optJSONObject("data") : object;
            } catch (JSONException e) {
                jsonData = new JSONObject();
            }
        }
        bindData();
    }
}
