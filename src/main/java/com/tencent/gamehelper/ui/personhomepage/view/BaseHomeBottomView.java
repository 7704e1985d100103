package com.tencent.gamehelper.ui.personhomepage.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.netscene.AbstractSceneCallback;
import com.tencent.gamehelper.netscene.AddFriendRequest;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePagePresenter;
import com.tencent.gamehelper.utils.AppUtils;
import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONObject;

/**
 * The action bar at the bottom of another user's home page: add as game friend, send a message,
 * add as friend, take off the blacklist and share. setHomePageInfo shows the buttons that the
 * relation allows; the clicks go through the page's presenter.
 */
public abstract class BaseHomeBottomView extends FrameLayout implements View.OnClickListener {

    protected View homeBottomLayout;
    protected View addGameFriendBtn;
    protected View sendMsgBtn;
    protected View addFriendBtn;
    protected View delBlacklistBtn;
    protected View shareAppBtn;

    protected HomePageBaseFragment fragment;
    protected HomePagePresenter infoManager;
    protected HomePageInfo homePageInfo;
    protected String title;

    public BaseHomeBottomView(Context context) {
        super(context);
        init(context);
    }

    public BaseHomeBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseHomeBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initViews();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public void bindFragment(HomePageBaseFragment fragment) {
        this.fragment = fragment;
    }

    public void setInfoManager(HomePagePresenter infoManager) {
        this.infoManager = infoManager;
    }

    /** The page's title, shared with the app. */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setHomePageInfo(HomePageInfo homePageInfo) {
        this.homePageInfo = homePageInfo;
        updateButtons();
    }

    /**
     * A blacklisted user can only be taken off the list. Otherwise a message needs canChat, adding
     * a friend canAdd on a page that isn't a friend's, and adding a game friend a role that allows it.
     */
    protected void updateButtons() {
        if (homePageInfo == null) {
            return;
        }
        HomePageBaseFragment.HomePageType type = homePageInfo.homePageType;
        boolean blacklisted = type == HomePageBaseFragment.HomePageType.BLACKLIST;
        RoleModel role = fragment != null ? fragment.getRoleModel() : null;
        setShown(delBlacklistBtn, blacklisted);
        setShown(sendMsgBtn, !blacklisted && (homePageInfo.canChat || type == HomePageBaseFragment.HomePageType.APPFRIEND));
        setShown(addFriendBtn, !blacklisted && homePageInfo.canAdd && type != HomePageBaseFragment.HomePageType.APPFRIEND);
        setShown(addGameFriendBtn, !blacklisted && role != null && role.mCanAddGameFriend);
    }

    private static void setShown(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (homePageInfo == null) {
            return;
        }
        if (v == addGameFriendBtn) {
            // the shown role of the page, the game, and one's own current role
            RoleModel role = fragment != null ? fragment.getRoleModel() : null;
            Role myRole = AccountMgr.getInstance().getCurrentRole();
            if (infoManager != null && role != null) {
                infoManager.applyFriendRequest(role.f_roleId, homePageInfo.gameId, myRole != null ? myRole.f_roleId : 0, "正在添加好友");
            }
        } else if (v == addFriendBtn) {
            addFriend();
        } else if (v == sendMsgBtn) {
            openChat();
        } else if (v == delBlacklistBtn) {
            if (infoManager != null) {
                infoManager.removeFromBlacklistDefault(homePageInfo.userId, "正在移出黑名单");
            }
        } else if (v == shareAppBtn) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, title == null ? "" : title);
            getContext().startActivity(Intent.createChooser(intent, title));
        }
    }

    private void addFriend() {
        AddFriendRequest request = new AddFriendRequest(String.valueOf(homePageInfo.userId), -1L);
        request.setCallback(new AbstractSceneCallback() {
            @Override
            protected void handleResult(int errCode, int errSubCode, String errMsg, JSONObject data, Object rsp) {
                TGTToast.showToast(isSuccess() ? "已发送好友申请" : "添加好友失败，请重试");
            }
        });
        request.doScene();
    }

    /** Chats with the viewed user's shown role from the current role of this account. */
    private void openChat() {
        Activity activity = fragment != null ? fragment.getActivity() : null;
        if (activity == null) {
            return;
        }
        RoleModel toRole = fragment.getRoleModel();
        Role myRole = AccountMgr.getInstance().getCurrentRole();
        ChatActivity.startChatInternal(activity, homePageInfo.userId, toRole != null ? toRole.f_roleId : 0,
                JsonUtil.parseLong(AppUtils.getAppUserId()), myRole != null ? myRole.f_roleId : 0, true, null);
    }
}
