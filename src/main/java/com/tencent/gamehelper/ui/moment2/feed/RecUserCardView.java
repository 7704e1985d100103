/*
 * Renders one recommended user with an avatar, a nickname and a follow button that toggles between
 * follow and unfollow. The card is its own click listener. Avatar clicks open the bound user's
 * homepage, and button clicks pick follow or unfollow from userInfo.isFollowed. Each action gets a
 * scene from MomentServiceLocator and sends it through SceneCenter. On success showFollowed or
 * showUnfollowed posts the button update to the UI thread and flips isFollowed on the bound
 * object, so the next click does the opposite.
 */
package com.tencent.gamehelper.ui.moment2.feed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.model.RecAdItem;
import com.tencent.gamehelper.moment.MomentServiceLocator;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.router.RouterMethods;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.wegame.common.imageloader.ImageRequests;

import org.json.JSONObject;

public class RecUserCardView extends FrameLayout implements View.OnClickListener {

    // UI
    private CircleImageView avatarView;
    private TextView nickNameView;
    private TextView followButton;
    /**
     * Stays 0 until bindUser receives a non-null user, so clicks before that act on user id 0.
     */
    private long userId;
    /**
     * The caller's object, not a copy: follow results write isFollowed back into it.
     */
    private RecAdItem.RecUserInfo userInfo;

    public RecUserCardView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public RecUserCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecUserCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), AppResources.LayoutRes.view_rec_user_item, this);
        avatarView = (CircleImageView) findViewById(AppResources.IdRes.head_icon);
        avatarView.setOnClickListener(this);
        nickNameView = (TextView) findViewById(AppResources.IdRes.nick_name);
        followButton = (TextView) findViewById(AppResources.IdRes.follow_btn);
        followButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Click sources are told apart by identity, since both children share this listener.
        if (v == avatarView) {
            RouterMethods.HomePageRouter.startHomePage(getContext(), userId);
        } else if (v == followButton) {
            // With no bound user the button always tries to follow.
            if (userInfo != null && userInfo.isFollowed) {
                unfollow();
            } else {
                follow();
            }
        }
    }

    private void follow() {
        // A null scene means nothing is sent and no message appears.
        DeprecatedNetScene scene = (DeprecatedNetScene) MomentServiceLocator.addFriend(String.valueOf(userId), 0L);
        if (scene != null) {
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object rsp) {
                    // Success requires both flag and errCode to be 0; any other pair shows the
                    // server's message and leaves the button as it was.
                    if (flag == 0 && errCode == 0) {
                        showFollowed(true);
                    } else {
                        TGTToast.showToast(errMsg);
                    }
                }
            });
            SceneCenter.getInstance().send(scene);
        }
    }

    private void unfollow() {
        // Mirrors follow, using the numeric id directly.
        DeprecatedNetScene scene = (DeprecatedNetScene) MomentServiceLocator.deleteFriend(userId);
        if (scene != null) {
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object rsp) {
                    if (flag == 0 && errCode == 0) {
                        showUnfollowed();
                    } else {
                        TGTToast.showToast(errMsg);
                    }
                }
            });
            SceneCenter.getInstance().send(scene);
        }
    }

    /**
     * A null argument is ignored, so the card keeps showing the previous user and their id.
     */
    public void bindUser(RecAdItem.RecUserInfo userInfo) {
        if (userInfo != null) {
            this.userInfo = userInfo;
            userId = userInfo.userId;
            ImageRequests.loadImage(userInfo.avatar, avatarView);
            nickNameView.setText(userInfo.nickName);
            if (userInfo.isFollowed) {
                followButton.setText(AppResources.StringIds.subscribe_success);
                followButton.setTextColor(getResources().getColor(AppResources.ColorIds.c4));
                followButton.setSelected(true);
            } else {
                followButton.setText(AppResources.StringIds.subscribe);
                followButton.setTextColor(getResources().getColor(
                    AppResources.ColorIds.rec_user_name_text_color));
                followButton.setSelected(false);
            }
        }
    }

    private void showUnfollowed() {
        // The update is posted to the view's message queue, so it runs on the UI thread whatever
        // thread delivers the network callback.
        post(new Runnable() {
            @Override
            public void run() {
                followButton.setText(AppResources.StringIds.subscribe);
                followButton.setTextColor(getResources().getColor(
                    AppResources.ColorIds.rec_user_name_text_color));
                followButton.setSelected(false);
                if (userInfo != null) {
                    userInfo.isFollowed = false;
                }
            }
        });
    }

    /**
     * The argument is not read; the card always switches to the followed state.
     */
    public void showFollowed(Boolean res) {
        post(new Runnable() {
            @Override
            public void run() {
                followButton.setText(AppResources.StringIds.subscribe_success);
                followButton.setTextColor(getResources().getColor(AppResources.ColorIds.c4));
                followButton.setSelected(true);
                if (userInfo != null) {
                    userInfo.isFollowed = true;
                }
            }
        });
    }
}
