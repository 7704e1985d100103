/*
 * Carries the shared parameters of a moment feed screen: the viewer's id, profile and role, the
 * friend being viewed, game and scene ids, circle flags, and the listeners a feed list calls back.
 * init fills the identity fields from the current account, game and role. setListener attaches the
 * marker and the refresh target after construction. The object crosses screens as a Parcelable,
 * but only primitive and string fields travel, so listeners and a few flags come back as null,
 * false or 0 and must be set again.
 */
package com.tencent.gamehelper.ui.moment;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.moment.callback.FeedActionListener;
import com.tencent.gamehelper.ui.moment.callback.FeedMarker;
import com.tencent.gamehelper.ui.moment.callback.Refreshable;
import com.tencent.gamehelper.ui.moment2.comment.CommentActionListener;
import com.tencent.gamehelper.utils.UriUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class ContextWrapper implements Parcelable, Serializable {
    public int sourceType;
    public int scene;

    public int gameId;
    public int sceneGameId;
    public long userId;
    public int feedGameId;
    public long friendUserId;
    public long roleId;

    public long feedId;

    public String nickName;
    public String avatar;
    public String userLevel;
    public String nickNameColor;
    public String vipTips;
    public int tagid;
    public String vidUrl;

    public int essence;
    public int momentUIType;
    /**
     * Held weakly so this object does not keep the marker, such as a fragment, alive; get() can
     * return null once the marker has been collected.
     */
    public WeakReference<FeedMarker> instanceListenerRef;
    public boolean listScroll;
    public Refreshable listViewListener;
    public boolean showCircleFriend;
    public int clubid;
    public boolean isInCircle;
    public boolean isCircleAdmin;
    public boolean isSupperAdmin;
    public int labid;
    public boolean isJoint;

    public FeedActionListener adapterListener;
    public CommentActionListener commentListener;

    public long circleId;
    public long barid;

    public int momentIncomeType;

    public ContextWrapper() {

    }

    /**
     * Attaches both listeners and reads the UI type from the default preferences; the identity
     * fields stay at their defaults until init is called.
     */
    public ContextWrapper(FeedMarker instanceListener, Refreshable refreshable) {
        this.instanceListenerRef = new WeakReference<>(instanceListener);
        this.listViewListener = refreshable;

        momentUIType = PrefsHelper.getDefault().getInt2("MOMENT_UI_TYPE");
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, which differs from the
     * declaration order (vipTips, vidUrl, then nickNameColor). A field added to one method must be
     * added to the other at the same position. The listeners, showCircleFriend, clubid and
     * isInCircle are not read and stay at their defaults.
     */
    protected ContextWrapper(Parcel in) {
        sourceType = in.readInt();
        scene = in.readInt();
        gameId = in.readInt();
        sceneGameId = in.readInt();
        userId = in.readLong();
        feedGameId = in.readInt();
        friendUserId = in.readLong();
        roleId = in.readLong();
        feedId = in.readLong();
        nickName = in.readString();
        avatar = in.readString();
        userLevel = in.readString();
        vipTips = in.readString();
        vidUrl = in.readString();
        nickNameColor = in.readString();
        essence = in.readInt();
        momentUIType = in.readInt();
        listScroll = in.readByte() != 0;
        isCircleAdmin = in.readByte() != 0;
        isJoint = in.readByte() != 0;
        circleId = in.readLong();
        barid = in.readLong();
        isSupperAdmin = in.readByte() != 0;
        labid = in.readInt();
        tagid = in.readInt();
        momentIncomeType = in.readInt();
    }


    /**
     * Required by Parcelable to rebuild instances through the Parcel constructor above.
     */
    public static final Creator<ContextWrapper> CREATOR = new Creator<ContextWrapper>() {
        @Override
        public ContextWrapper createFromParcel(Parcel in) {
            return new ContextWrapper(in);
        }

        @Override
        public ContextWrapper[] newArray(int size) {
            return new ContextWrapper[size];
        }
    };

    /**
     * Does nothing when there is no current game or platform login, leaving every field as it was.
     * Otherwise it overwrites the identity, scene and profile fields; feedId, essence and the
     * circle fields keep their values.
     */
    public void init(long friendUserId, int scene, int sourceType) {
        GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if(gameInfo == null || loginInfo == null) {
            return;
        }
        // The viewer's user id comes from the login's accessToken converted with JsonUtil.toLong,
        // and it is also the key for the contact lookup.
        long userId = JsonUtil.toLong(loginInfo.accessToken);
        AppContact appContact = AppContactManager.getInstance().getAppContact(userId);
        String nickName = "";
        String userLevel = "";
        String vipTips = "";
        String vid = "";
        String nickNameColor = "";
        String avatar = "";
        // Without a stored contact, the nickname falls back to the login's unionId and the other
        // profile strings stay empty.
        if (appContact != null) {
            nickName = appContact.f_nickname;
            userLevel = appContact.f_userLevel;
            vipTips = appContact.f_vipTips;
            // vidUrl holds only the vid query parameter of the avatar address, not the whole
            // address.
            vid = UriUtils.getQueryParameter(appContact.f_avatar, "vid");
            avatar = appContact.f_avatar;
            nickNameColor = appContact.f_nickNameColor;

        } else {
            nickName = loginInfo.unionId;
        }

        Role role = AccountMgr.getInstance().getCurrentRole();
        // Falls back to the main role for the current game; roleId becomes 0 when neither role
        // exists.
        if (role == null) {
            role = RoleManager.getInstance().getMainRoleByGameId(gameInfo.f_gameId);
        }
        this.scene = scene;
        this.sourceType = sourceType;
        this.gameId = gameInfo.f_gameId;
        this.userId = userId;
        // sceneGameId follows gameId only for scene 0. For example, with gameId 5, scene 0 gives 5
        // and scene 1 gives 0.
        this.sceneGameId = this.scene == 0?gameId:0;
        this.friendUserId = friendUserId;
        this.feedGameId = 0;
        this.roleId = role == null?0:role.f_roleId;
        this.avatar = avatar;
        this.nickName = nickName;
        this.userLevel = userLevel;
        this.vipTips = vipTips;
        this.vidUrl = vid;
        this.nickNameColor = nickNameColor;
        this.momentUIType = PrefsHelper.getDefault().getInt2("MOMENT_UI_TYPE");
    }

    /**
     * Replaces both listeners; this is needed after unparcelling because neither listener is
     * written to the parcel.
     */
    public void setListener(FeedMarker instanceListener, Refreshable refreshable) {
        this.instanceListenerRef = new WeakReference<>(instanceListener);
        this.listViewListener = refreshable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sourceType);
        dest.writeInt(this.scene);
        dest.writeInt(this.gameId);
        dest.writeInt(this.sceneGameId);
        dest.writeLong(this.userId);
        dest.writeInt(this.feedGameId);
        dest.writeLong(this.friendUserId);
        dest.writeLong(this.roleId);
        dest.writeLong(this.feedId);
        dest.writeString(this.nickName);
        dest.writeString(this.avatar);
        dest.writeString(this.userLevel);
        dest.writeString(this.vipTips);
        dest.writeString(this.vidUrl);
        dest.writeString(this.nickNameColor);
        dest.writeInt(this.essence);
        dest.writeInt(this.momentUIType);
        dest.writeByte(this.listScroll ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCircleAdmin ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isJoint ? (byte) 1 : (byte) 0);
        dest.writeLong(this.circleId);
        dest.writeLong(this.barid);
        dest.writeByte(this.isSupperAdmin ? (byte) 1 : (byte) 0);
        dest.writeInt(this.labid);
        dest.writeInt(this.tagid);
        dest.writeInt(this.momentIncomeType);
    }
}
