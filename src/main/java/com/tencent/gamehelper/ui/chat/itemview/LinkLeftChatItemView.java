/*
 * Renders a received link-card chat message. bindData reads the link JSON through
 * MsgInfo.getLink12JSONObject, fills the title, summary and icon, and tags the card with its
 * MsgInfo so the shared click listener can read it back. Message types 0, 1, 4 and 5 show the
 * sender header and restore the card margins captured in initViews; any other type hides the
 * header and zeroes those margins. The static handleLinkClick, also used by LinkRightChatItemView,
 * picks the destination: the JSON router, a live group join, a web view or an info detail screen.
 * bindData depends on linkView and linkViewMargins, which initViews sets.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.LongUtil;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.router.RouterMethods;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.ui.chat.LiveChatFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.wegame.common.imageloader.WGImageLoader;

import org.json.JSONObject;

public class LinkLeftChatItemView extends ChatItemView {
    /**
     * Kept so the instance click listener can pass a Context to the static handleLinkClick, which
     * starts activities and reads resources with it.
     */
    private Context context;
    private View linkView;
    // Margins from the layout, put back when a recycled view shows a header again.
    private int[] linkViewMargins;
    private ImageView iconView;
    private TextView titleView;
    private TextView summaryView;

    public LinkLeftChatItemView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return AppRes.LayoutRes.chat_link_left_view;
    }

    @Override
    protected void bindData() {
        if (chatItem == null || chatItem.msgInfo == null) {
            return;
        }
        final MsgInfo msgInfo = chatItem.msgInfo;
        bindAvatar(ContactHeaderBuilder.fromMsgInfo(msgInfo), avatarView);
        // Only these four message types show the sender header; every other type takes the else
        // branch, which hides infoFrame and removes the card margins.
        if (msgInfo.f_msgType == 0
                || msgInfo.f_msgType == 1
                || msgInfo.f_msgType == 4
                || msgInfo.f_msgType == 5) {
            infoFrame.setVisibility(View.VISIBLE);
            // The margins are restored on every bind because a recycled view may still carry the
            // zero margins set by the else branch on an earlier message.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linkView.getLayoutParams();
            params.setMargins(linkViewMargins[0], linkViewMargins[1], linkViewMargins[2], linkViewMargins[3]);
            linkView.setLayoutParams(params);
            // With no group id the header comes from updateHeader. Inside a group only type 0 gets
            // a role header, special when the rank is 5; types 1, 4 and 5 show infoFrame without
            // rebinding the header here.
            if (msgInfo.f_groupId == 0) {
                updateHeader(msgInfo);
            } else {
                if (msgInfo.f_msgType == 0) {
                    if (msgInfo.f_fromRoleRank == 5) {
                        setSpecialRoleHeader(msgInfo);
                    } else {
                        setNormalRoleHeader(msgInfo);
                        // Only the normal-header branch sets the nickname colour explicitly; the
                        // special-role branch leaves colour to setSpecialRoleHeader.
                        nickNameView.setNickNameColor(getResources().getColor(AppRes.ColorRes.chat_name_color));
                    }
                }
            }
        } else {
            infoFrame.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)linkView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            linkView.setLayoutParams(params);
        }

        // When no link JSON is found, the text, icon and listeners are not touched, so they keep
        // whatever an earlier bind set.
        JSONObject json = MsgInfo.getLink12JSONObject(msgInfo);
        if (json != null) {
            String title = json.optString("title");
            titleView.setText(title);
            String summary = json.optString("summary");
            // An empty or missing summary falls back to the title, so {"title":"A"} shows "A" in
            // both views.
            if (TextUtils.isEmpty(summary)) {
                summaryView.setText(title);
            } else {
                summaryView.setText(summary);
            }
            String icon = json.optString("icon");
            // Without an icon URL the built-in share drawable is shown, so a recycled card never
            // keeps another message's image.
            if (!TextUtils.isEmpty(icon)) {
                WGImageLoader.loadInto(icon, iconView);
            } else {
                iconView.setImageResource(AppRes.DrawableRes2.app_share);
            }
            // This tag is the only way clickListener finds the message, because one listener
            // instance serves every bind.
            linkView.setTag(msgInfo);
            linkView.setOnLongClickListener(longClickListener);
            linkView.setOnClickListener(clickListener);
        }
    }

    /**
     * A tag that is not a MsgInfo is passed as null, and handleLinkClick then returns without
     * doing anything.
     */
    private  View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MsgInfo msgInfo = null;
            if (v.getTag() instanceof MsgInfo) {
                msgInfo = (MsgInfo)v.getTag();
            }
            handleLinkClick(context, msgInfo);
        }
    };

    /**
     * Returns silently on a null context, null message or missing link JSON. Otherwise, in order:
     * link buttons go to the router; an empty url does nothing; game chat scenes join a live
     * group; the rest open a web view if isRedirect, else the info detail screen.
     */
    public static void handleLinkClick(final Context context, MsgInfo msgInfo) {
        if (context == null || msgInfo == null) {
            return;
        }

        JSONObject json = MsgInfo.getLink12JSONObject(msgInfo);
        if (json == null) {
            return;
        }

        // A link button hands the whole JSON to UriRouter.openJson, and none of the url, redirect
        // or scene keys below are read.
        if (json.optBoolean("isLinkButton")) {
            UriRouter.openJson(context, json);
        } else {
            boolean isRedirect = json.optBoolean("isRedirect");
            String chatScenes = json.optString("KEY_CHAT_SCENES", "");
            String url = json.optString("url");
            if (!TextUtils.isEmpty(url)) {
                try {
                    // A subGameId in the query forces the redirect path. For example
                    // ...?subGameId=12 sets isRedirect, belongGameId 12, roleSwitch true and
                    // roleSwitchType 2; a missing or unparsable value gives -1 and changes
                    // nothing.
                    if (url != null && url.contains("subGameId")) {
                        Uri uri = Uri.parse(url);
                        int subGameId = LongUtil.toInt(uri.getQueryParameter("subGameId"), -1);
                        if (subGameId != -1) {
                            isRedirect = true;
                            json.putOpt("belongGameId", subGameId);
                            json.putOpt("roleSwitch", true);
                            json.putOpt("roleSwitchType", 2);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // In game chat scenes the URL is never opened; the chat joins a live group. Gather
                // games use the role for the group's game id (0 when it can't be parsed) instead
                // of the current role, and a missing role stops here, with a toast only in gather
                // games.
                if (TextUtils.equals(chatScenes, "GAME_CHAT_SCENES")) {
                    Role currentRole = AccountMgr.getInstance().getCurrentRole();
                    if (GameManager.getInstance().isGatherGame()) {
                        currentRole = RoleManager.getRole(LongUtil.toInt(MsgInfo.getGroupGameId(msgInfo), 0));
                    }
                    if (currentRole == null) {
                        if (GameManager.getInstance().isGatherGame()) {
                            TGTToast.showToast("需要添加游戏角色才能访问");
                        }
                        return;
                    }
                    // A missing primary key defaults to 0 and is passed on to joinLiveGroup as is.
                    long f_primaryKey = JsonUtil.optLong(json, "KEY_CHAT_CONTACT_PRIMARY_KEY", 0l);
                    long imageGroupId = JsonUtil.optLong(json, "imageGroupId");
                    String googGroupOnlineNum = json.optString("groupOnlineNum");
                    Intent intent = new Intent();
                    intent.putExtra("KEY_SHARE_INFO_FROM_CHAT", true);
                    intent.putExtra("KEY_WEBVIEW_FROM_INFORMATION", true);
                    LiveChatFragment.joinLiveGroup(context, intent, f_primaryKey, imageGroupId, currentRole.f_roleId, googGroupOnlineNum);
                    return;
                }

                Intent intent;
                // Redirects open the web view with fields copied one by one; otherwise the info
                // detail screen gets the whole JSON as a string.
                if (isRedirect) {
                    intent = new Intent(context, UiRouteMethods.WebviewRouter.webviewClass(context));
                    String title = context.getResources().getString(AppRes.StringRes.information_detail_title);
                    intent.putExtra("key_webview_title", title);
                    intent.putExtra("summary", json.optString("summary"));
                    intent.putExtra("icon", json.optString("icon"));
                    intent.putExtra("infoId", JsonUtil.optLong(json, "infoId"));
                    intent.putExtra("title", json.optString("title"));
                    intent.putExtra("url", json.optString("url"));
                    intent.putExtra("infoType", json.optInt("infoType"));

                    int gameId = 0;
                    // CF-type gather and new-common games send the fixed CROSSFIRE id as game_ID
                    // and belongGameId as sub_game_ID. Other games send the current game's id, or
                    // 0 when there is none, and that same gameId feeds the role check below.
                    if (GameManager.isCFTypeGatherGame() || GameManager.isNewCommon()) {
                        gameId = json.optInt("belongGameId");
                        intent.putExtra("game_ID", AppConfig.CROSSFIRE_GAME_ID);
                        intent.putExtra("sub_game_ID", gameId);
                    } else {
                        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                        if (gameItem != null) {
                            gameId = gameItem.f_gameId;
                        }
                        intent.putExtra("game_ID", gameId);
                    }
                    // Exactly one URL extra is added. roleSwitch first needs a bound role for
                    // gameId, else nothing opens, and type 2 picks the title-role key. noFunction
                    // adds the current role id as a string, and the fallback key is open_url.
                    if (json.optBoolean("roleSwitch")) {
                        if (!RouterMethods.RoleRouter.isBindRole(gameId, context)) {
                            return;
                        }

                        if (json.optInt("roleSwitchType") == 2) {
                            intent.putExtra("KEY_OPEN_URL_WITH_TITLE_ROLE", url);
                        } else {
                            intent.putExtra("key_open_url_with_role", url);
                        }
                    } else if (json.optBoolean("noFunction")) {
                        intent.putExtra("KEY_OPEN_URL_WITHOUT_FUNCTION", url);
                        Role role = AccountMgr.getInstance().getCurrentRole();
                        if (role != null) {
                            intent.putExtra("roleId", role.f_roleId + "");
                        }
                    } else {
                        intent.putExtra("open_url", url);
                    }
                } else {
                    intent = new Intent(context, UiRouteMethods.InfoDetailRouter.infoDetailClass(context));
                    intent.putExtra("KEY_SHARE_INFO_CONFIG", json.toString());
                }
                // Both source flags go on the web view intent and the info detail intent alike.
                intent.putExtra("KEY_SHARE_INFO_FROM_CHAT", true);
                intent.putExtra("KEY_WEBVIEW_FROM_INFORMATION", true);
                context.startActivity(intent);
            }
        }
    }

    @Override
    protected void initViews() {
        initCommonViews();
        linkView = findViewById(AppRes.IdRes.chat_link_view);
        // The margins are captured here, before any bind can zero them, so bindData can restore
        // the layout's values.
        LinearLayout.LayoutParams margins = (LinearLayout.LayoutParams) linkView.getLayoutParams();
        linkViewMargins = new int[]{margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin};
        infoFrame = (LinearLayout)findViewById(AppRes.IdRes.info_frame);
        titleView = (TextView)findViewById(AppRes.IdRes.share_tv_title);
        summaryView = (TextView)findViewById(AppRes.IdRes.share_tv_sunmmary);
        iconView = (ImageView)findViewById(AppRes.IdRes.share_iv_icon);
    }
}
