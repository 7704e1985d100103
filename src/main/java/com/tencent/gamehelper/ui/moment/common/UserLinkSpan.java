/*
 * A clickable user name, drawn in the feed link color with a pressed highlight, that opens that
 * user's home page through the URI router. setup supplies the user ID and the isSelf flag; clicks
 * are ignored when the ID is not positive or isSelf is true.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.view.View;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.base.ui.BaseUiResources;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.utils.ActivityUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLinkSpan extends BaseLinkSpan {
    private Context context;
    private long userId;
    private boolean isSelf;
    private boolean pressed;

    public UserLinkSpan() {
    }

    /**
     * A null context falls back to GameEnv's context, so updateDrawState still has one to resolve
     * colors with.
     */
    public void setup(Context context, boolean isSelf, long userId) {
        if (context != null) {
            this.context = context;
        } else {
            this.context = GameEnv.getInstance().getContext();
        }
        this.isSelf = isSelf;
        this.userId = userId;
    }

    @Override
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void onPress(View widget, Rect frame) {
        if (userId > 0 && isSelf) {
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ContextCompat.getColor(context, BaseUiResources.ColorRes.feed_text_blue));
        ds.setUnderlineText(false);
        if (pressed) {
            ds.bgColor = ContextCompat.getColor(context, BaseUiResources.ColorRes.info_item_pressed);
        } else {
            ds.bgColor = ContextCompat.getColor(context, BaseUiResources.ColorRes.transparent);
        }
    }

    @Override
    public void onClick(View widget) {
        if (userId <= 0 || isSelf) {
            return;
        }

        // Builds a router request of type 10005 that names the home page activity and carries the
        // user ID in its JSON parameters.
        HomePageFunction function = new HomePageFunction();
        function.type = 10005;
        function.uri = "com.tencent.gamehelper.ui.personhomepage.HomePageActivity";
        try {
            function.param = new JSONObject();
            function.param.put("userId", userId);
        } catch (JSONException e) {
            TLog.printStackTrace(e);
            return;
        }

        // Routing needs an Activity found from the widget; without one the click does nothing and
        // no event is reported.
        Activity activity = ActivityUtil.getActivity(widget);
        if (activity != null) {
            UriRouter.openJson(activity, function.getJson());
            StatReporter.reportEvent(600, 23427);
        }
    }

}
