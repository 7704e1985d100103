/*
 * Shows a chat tip message. The view inflates the tip layout and looks up its message text view.
 * Binding copies the message content into that view, and items whose style is 2 also get tighter
 * frame padding, a thin bottom bar and a tip background with its own margin and padding.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.itemview.ChatItemView;

public class BannedChatItemView extends ChatItemView
{
    private TextView messageView;

    public BannedChatItemView(Context context)
    {
        super(context);
    }

    @Override
    protected void bindData()
    {
        // Only style 2 changes spacing and background. Items with any other style keep whatever
        // values the layout gives them.
        if (chatItem != null && chatItem.style == 2)
        {
            View frameLayout = findViewById(AppRes.IdRes.frame);
            // Horizontal padding is 6dp on each side, converted to pixels. Top and bottom padding
            // are set to 0.
            int l = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 6.0f);
            int t = 0;
            int r = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 6.0f);
            int b = 0;
            frameLayout.setPadding(l, t, r, b);

            View bottomLayout = findViewById(AppRes.IdRes.bottomlayout);
            // The bottom bar's height is set only when the view and its layout params both exist,
            // so a layout without that id is skipped rather than failing.
            if (null != bottomLayout && null != bottomLayout.getLayoutParams())
            {
                ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
                params.height = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 6.66f);
                bottomLayout.setLayoutParams(params);
            }

            // The cast below needs LinearLayout params, so this styling is skipped when the
            // message view sits in another kind of parent.
            if (null != messageView && null != messageView.getLayoutParams() && messageView.getLayoutParams() instanceof LinearLayout.LayoutParams)
            {
                messageView.setBackgroundResource(AppRes.DrawableRes2.liveroom_tip_msg_shape);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) messageView.getLayoutParams();
                params.topMargin = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 10.0f);
                messageView.setLayoutParams(params);

                int p = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 5.0f);
                messageView.setPadding(p, p, p, p);
            }
        }

        // The text is set for every style once msgInfo exists, and stays blank while
        // initViews has not found the view.
        if (chatItem != null && chatItem.msgInfo != null && messageView != null)
        {
            MsgInfo msgInfo = chatItem.msgInfo;
            messageView.setText(msgInfo.f_content);
        }
    }

    @Override
    protected int getLayoutId()
    {
        return AppRes.LayoutRes.tip_msg;
    }

    @Override
    protected void initViews()
    {
        // This stays null if the layout has no view with that id, and bindData checks for null
        // before every use.
        messageView = (TextView) findViewById(AppRes.IdRes.message);
    }
}
