/*
 * Shows the visibility state of one favourite item as a clickable icon and flips that state on the
 * server. A click reads the SpeedmFavoriteItem stored in the icon's tag and sends a
 * PrivilegeToggleRequest through SceneCenter with the opposite hidden value. On a zero error code,
 * it flips the tagged item's hidden field on the UI thread and redraws the icon with bindState.
 */
package com.tencent.gamehelper.personcenter.roleinfo.speedm;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;

import org.json.JSONObject;

public class PrivilegeItemView extends RelativeLayout implements View.OnClickListener {

    private ImageView contentIcon;

    private ImageView stateIcon;

    private TextView descView;

    public PrivilegeItemView(Context context) {
        super(context);
        initView();
    }

    public PrivilegeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PrivilegeItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.role_card_content_privilege_item_speedm, this);
        stateIcon = findViewById(AppResources.ViewIds.iv_state);
        contentIcon = findViewById(AppResources.ViewIds.iv_content);
        descView = findViewById(AppResources.ViewIds.tv_desc);
        // This view handles clicks on its own state icon; onClick ignores every other view.
        stateIcon.setOnClickListener(this);
    }

    /**
     * hidden 1 shows the hide icon, 0 shows the open icon, and any other value removes the icon.
     * The item is then stored under image_data so the next tap can find it.
     */
    private void bindState(SpeedmFavoriteItem contentItem) {

        if (contentItem.hidden == 1) {
            stateIcon.setVisibility(View.VISIBLE);
            stateIcon.setImageResource(AppResources.Drawable2.state_hide_icon_speedm);
        } else if (contentItem.hidden == 0) {
            stateIcon.setVisibility(View.VISIBLE);
            stateIcon.setImageResource(AppResources.Drawable2.state_open_icon_speedm);
        } else {
            stateIcon.setVisibility(View.GONE);
        }

        stateIcon.setClickable(true);
        stateIcon.setTag(AppResources.ViewIds.image_data, contentItem);
    }

    @Override
    public void onClick(View v) {
        if (v == stateIcon) {
            // Blocks repeat taps while the request is pending. bindState after a successful
            // reply enables it again; a failed or missing request enables it directly.
            stateIcon.setClickable(false);
            requestToggle((SpeedmFavoriteItem) v.getTag(AppResources.ViewIds.image_data));
        }
    }

    private void requestToggle(SpeedmFavoriteItem contentItem) {
        // Without a tagged item there is nothing to send, so the icon is re-enabled at once.
        if (null == contentItem) {
            stateIcon.setClickable(true);
            return;
        }
        // Flips 0 to 1 and 1 to 0; the request carries the wanted state, not the current one.
        int newState = 1 - contentItem.hidden;

        PrivilegeToggleRequest request = new PrivilegeToggleRequest(
                contentItem.name, newState, contentItem.roleId
        );
        request.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject jsonObject, Object callbackArg) {
                // Both branches post to the UI thread before touching the icon.
                if (errCode == 0) {
                    ThreadPool.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the item from the tag at reply time rather than using
                            // contentItem, so the flip applies to whatever object is tagged then.
                            SpeedmFavoriteItem tag = (SpeedmFavoriteItem) stateIcon.getTag(AppResources.ViewIds.image_data);
                            if (null != tag) {
                                tag.hidden = 1 - tag.hidden;
                                bindState(tag);
                            }
                        }
                    });
                } else {
                    ThreadPool.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stateIcon.setClickable(true);
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().send(request);
    }

}
