/*
 * A link span for a home-page function, drawn blue with no underline and a background while
 * pressed; a click routes the function's JSON through UriRouter.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.view.View;

import com.tencent.gamehelper.base.ui.BaseUiResources;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.utils.ActivityUtil;

public class HomePageFunctionSpan extends BaseLinkSpan {

    private HomePageFunction homePageFunction;
    /**
     * Application context from GameEnv, used only to resolve colors in updateDrawState.
     */
    private Context context = GameEnv.getInstance().getContext();

    public HomePageFunctionSpan(HomePageFunction homePageFunction) {
        this.homePageFunction = homePageFunction;
    }

    /**
     * Set by the touch handler on press and release; updateDrawState reads it to choose the
     * highlighted or transparent background.
     */
    private boolean pressed;

    @Override
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    /**
     * A long press does nothing for this span.
     */
    @Override
    public void onPress(View view, Rect touchRect) {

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

    /**
     * Needs both a function and an activity found from the view; if either is missing, the click
     * is ignored.
     */
    @Override
    public void onClick(View view) {
        if (homePageFunction != null) {
            Activity activity = ActivityUtil.findActivity(view);
            if (activity != null) {
                UriRouter.openJson(activity, homePageFunction.getJson());
            }
        }
    }

}
