/*
 * Shows one recommended user as a row with avatar, nickname, description and a follow toggle
 * button. The owning list creates it with the two-argument constructor, which inflates the layout
 * and wires the click, and then calls bind with a RecommendUserData. A click sends an add-friend
 * or delete-friend request, chosen by the followed flag. The network callbacks update that flag,
 * post the label change through the button, and ask contextWrapper's list listener to refresh.
 */
package com.tencent.gamehelper.ui.moment.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.guide.ResourceIds;
import com.tencent.gamehelper.moment.MomentServiceLocator;
import com.tencent.gamehelper.moment.header.HeaderConverter;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComLeftNickNameGroup;

import org.json.JSONObject;

public class CircleRecommendItem extends RelativeLayout {

    @BindView(ResourceIds.AppResources.IdRes.avatar_iv)
    ComAvatarViewGroup mComAvatarView;

    @BindView(ResourceIds.AppResources.IdRes.nickname_tv)
    ComLeftNickNameGroup mNickNameTv;

    @BindView(ResourceIds.AppResources.IdRes.desc_tv)
    TextView mDescTv;

    @BindView(ResourceIds.AppResources.IdRes.addFriend_tv)
    TextView mAddFriendTv;

    /**
     * Set by bind; follow and unfollow read its userId, so bind has to run before the button can
     * be clicked.
     */
    private CircleRecommendUsersView.RecommendUserData recommendUser;

    private Context context;
    private ContextWrapper contextWrapper;

    /**
     * Local follow state. It starts false for every new item and changes only inside a success
     * callback, never from server data.
     */
    private boolean followed = false;

    /**
     * This constructor inflates nothing and runs no ButterKnife binding, so the annotated view
     * fields stay null on such an instance.
     */
    public CircleRecommendItem(Context context) {
        super(context);
        this.context = context;
    }

    public CircleRecommendItem(Context context, ContextWrapper contextWrapper) {
        super(context);
        this.context = context;
        this.contextWrapper = contextWrapper;
        // Attaches the layout to this view (attachToRoot true) so that ButterKnife.bind(this) on
        // the next line can find the child ids; binding has to follow inflation.
        LayoutInflater.from(context).inflate(ResourceIds.AppResources.LayoutRes.moment_circle_recommend_users_item, this, true);
        ButterKnife.bind(this);
        mAddFriendTv.setText("关注");
        mAddFriendTv.setSelected(false);
        mAddFriendTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is chosen from the local flag only, and that flag changes only in
                // the network callback.
                if (followed) {//进行取消关注
                    unfollow();
                } else {//进行关注
                    follow();
                    ResourceIds.GuideStatReporter.reportEvent23422();
                }
            }
        });

        // Converts 40dp to pixels with the global app context; at a density of 3 this gives 120px
        // for both width and height.
        int avatarSize = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 40.0F);
        mComAvatarView.setAvatarSize(avatarSize, avatarSize);
    }

    public void bind(CircleRecommendUsersView.RecommendUserData recommendUser) {
        this.recommendUser = recommendUser;
        // Converts the user data into the shared header item, so the avatar and nickname widgets
        // read the same structure they use elsewhere.
        CommonHeaderItem headerItem = HeaderConverter.toHeaderItem(recommendUser);
        mComAvatarView.bindItem(context, headerItem);
        mNickNameTv.bindItem(context, headerItem);
        mDescTv.setText(recommendUser.desc);
    }

    private void follow() {
        // The locator may return null, in which case the click does nothing.
        DeprecatedNetScene netScene = (DeprecatedNetScene) MomentServiceLocator.addFriend(String.valueOf(this.recommendUser.userId), 0L);
        if (netScene == null) {
            return;
        }
        netScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonObject, Object attachment) {
                // Success needs both flag and errCode to be 0. Any other pair shows errMsg as a
                // toast and leaves followed unchanged.
                if (flag == 0 && errCode == 0) {
                    // Passing true makes the posted runnable also refresh the list listener.
                    updateFollowState(true);
                    followed = true;

                } else {
                    TGTToast.showToast(errMsg);
                }
            }
        });
        SceneCenter.getInstance().send(netScene);
    }


    private void unfollow() {
        // Unlike follow, this passes the numeric userId directly rather than its string form.
        DeprecatedNetScene netScene = (DeprecatedNetScene) MomentServiceLocator.deleteFriend(this.recommendUser.userId);
        if (netScene == null) {
            return;
        }
        netScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonObject, Object attachment) {
                if (flag == 0 && errCode == 0) {
                    followed = false;
                    // Unlike the follow path, followed is cleared before the label reset is
                    // posted.
                    resetFollowButton();
                } else {
                    TGTToast.showToast(errMsg);
                }
            }
        });
        SceneCenter.getInstance().send(netScene);
    }

    private void resetFollowButton() {
        // The label change is posted to the button, so it runs on the UI thread whichever thread
        // delivers the callback.
        mAddFriendTv.post(new Runnable() {
            public void run() {
                mAddFriendTv.setText("关注");
                mAddFriendTv.setSelected(false);
                contextWrapper.listViewListener.refresh();
            }
        });
    }

    /**
     * Always switches the button to the followed label and selected state. isFollowed only decides
     * whether the list listener is refreshed, which lets onAllAttentionDone pass false for each
     * item and refresh once itself.
     */
    public void updateFollowState(Boolean isFollowed) {
        mAddFriendTv.post(new Runnable() {
            public void run() {
                mAddFriendTv.setText("已关注");
                mAddFriendTv.setSelected(true);
                if (isFollowed){
                    if (contextWrapper != null && contextWrapper.listViewListener != null){
                        contextWrapper.listViewListener.refresh();
                    }
                }
            }
        });
    }



}
