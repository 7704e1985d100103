/*
 * Builds and shows a small horizontal action bar over a chat message, with five buttons for copy,
 * delete, report or shut-up, kick, and moving the sender on or off stage. Each constructor checks
 * its inputs, inflates the shared layout into a focusable PopupWindow, hides the buttons and
 * dividers that don't apply, and then calls arrangeActionItems to style the buttons that remain. A
 * click runs its action and dismisses the popup; most actions send a scene through SceneCenter and
 * report the result with a toast from its callback. Shut-up and kick-with-reason first fetch
 * reason lists from the server and then open ChatMangeDialogFragment, which uses the anchor given
 * to setAnchorView, so callers should set that before calling showAtAnchor.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.UserIdUtils;
import com.tencent.gamehelper.analytics.AppRes.ColorRes;
import com.tencent.gamehelper.analytics.AppRes.DrawableRes2;
import com.tencent.gamehelper.analytics.AppRes.IdRes;
import com.tencent.gamehelper.analytics.AppRes.LayoutRes;
import com.tencent.gamehelper.analytics.AppRes.StringRes;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.ChatReportScene;
import com.tencent.gamehelper.netscene.CircleMemberInviteScene;
import com.tencent.gamehelper.netscene.KickOutMemberScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.PunishReasonScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.view.ChatMangeDialogFragment;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatActionPopup {
    private Context context;
    private MsgInfo msgInfo;
    private AppContact appContact;
    private OfficialAccountsItem officialAccount;
    private AppContact otherContact;
    private Role role;
    /**
     * Stays null when the constructor's input checks fail; showAtAnchor then does nothing, and no
     * listener is ever attached that could touch it.
     */
    private PopupWindow popupWindow;
    private Contact contact;
    private View anchorView;
    /**
     * Only the third constructor sets this; it feeds the kick and move checks and is handed to the
     * punish dialog.
     */
    private RoleFriendShip friendShip = null;
    /**
     * Popup for messages whose f_msgType is 3 that come with an official account; it only ever
     * offers copy and delete.
     */
    public ChatActionPopup(Context context, MsgInfo msgInfo, AppContact appContact, OfficialAccountsItem officialAccount)
    {
        this.context = context;
        this.msgInfo = msgInfo;
        this.appContact = appContact;
        this.officialAccount = officialAccount;
        // If any check fails, nothing is inflated and the popup cannot be shown.
        if(this.context != null && this.appContact != null && this.msgInfo != null && this.msgInfo.f_msgType == 3 && this.officialAccount != null) {
            View actionLayout = LayoutInflater.from(this.context).inflate(LayoutRes.chat_action_layout, null);
            popupWindow = new PopupWindow(actionLayout, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // A background drawable is set so outside touches can dismiss the window;
            // ColorDrawable(0) keeps that background fully transparent.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            TextView funtion1 = (TextView)actionLayout.findViewById(IdRes.funtion1);
            TextView funtion2 = (TextView)actionLayout.findViewById(IdRes.funtion2);
            TextView funtion3 = (TextView)actionLayout.findViewById(IdRes.funtion3);
            TextView funtion4 = (TextView)actionLayout.findViewById(IdRes.funtion4);
            TextView funtion5 = (TextView)actionLayout.findViewById(IdRes.funtion5);
            // Buttons 3 to 5 are hidden along with dividers 2 to 4, leaving only copy and delete.
            funtion3.setVisibility(View.GONE);
            View v2 = actionLayout.findViewById(IdRes.divider2);
            v2.setVisibility(View.GONE);
            funtion4.setVisibility(View.GONE);
            v2 = actionLayout.findViewById(IdRes.divider3);
            v2.setVisibility(View.GONE);
            funtion5.setVisibility(View.GONE);
            v2 = actionLayout.findViewById(IdRes.divider4);
            v2.setVisibility(View.GONE);
            funtion1.setOnClickListener(copyClickListener);
            funtion2.setOnClickListener(deleteClickListener);
            // Copy is offered only when f_type is 0; divider1 is hidden together with it.
            if(msgInfo.f_type != 0) {
                funtion1.setVisibility(View.GONE);
                View v1 = actionLayout.findViewById(IdRes.divider1);
                v1.setVisibility(View.GONE);
            }
            // Must run after all visibility changes, because it picks and styles buttons by their
            // current visibility.
            arrangeActionItems((ViewGroup) actionLayout);
        }
    }

    /**
     * Needs a message, at least one of appContact or role, and at least one of otherContact or
     * contact; it ends with the same copy and delete buttons as the first constructor.
     */
    public ChatActionPopup(Context context, MsgInfo msgInfo, AppContact appContact, Role role, AppContact otherContact, Contact contact)
    {
        this.context = context;
        this.msgInfo = msgInfo;
        this.appContact = appContact;
        this.otherContact = otherContact;
        this.role = role;
        this.contact = contact;

        if(this.msgInfo != null && (this.appContact != null || this.role != null) && (this.otherContact != null || this.contact != null)) {
            View actionLayout = LayoutInflater.from(this.context).inflate(LayoutRes.chat_action_layout, null);
            popupWindow = new PopupWindow(actionLayout, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            TextView funtion1 = (TextView)actionLayout.findViewById(IdRes.funtion1);
            TextView funtion2 = (TextView)actionLayout.findViewById(IdRes.funtion2);
            TextView funtion3 = (TextView)actionLayout.findViewById(IdRes.funtion3);
            TextView funtion4 = (TextView)actionLayout.findViewById(IdRes.funtion4);
            TextView funtion5 = (TextView)actionLayout.findViewById(IdRes.funtion5);
            // Hides buttons 5, 4 and 3 with their dividers; the order makes no difference to the
            // result.
            funtion5.setVisibility(View.GONE);
            View v1 = actionLayout.findViewById(IdRes.divider4);
            v1.setVisibility(View.GONE);
            funtion4.setVisibility(View.GONE);
            v1 = actionLayout.findViewById(IdRes.divider3);
            v1.setVisibility(View.GONE);
            funtion3.setVisibility(View.GONE);
            v1 = actionLayout.findViewById(IdRes.divider2);
            v1.setVisibility(View.GONE);
            funtion1.setOnClickListener(copyClickListener);
            funtion2.setOnClickListener(deleteClickListener);
            if(msgInfo.f_type != 0) {
                funtion1.setVisibility(View.GONE);
                v1 = actionLayout.findViewById(IdRes.divider1);
                v1.setVisibility(View.GONE);
            }
            arrangeActionItems((ViewGroup) actionLayout);
        }
    }

    /**
     * The full popup for messages whose f_msgType is 0: own messages get copy and delete, other
     * people's messages get report or moderation and stage actions depending on rank and
     * friendship.
     */
    public ChatActionPopup(Context context, MsgInfo msgInfo, Contact contact, Role role, RoleFriendShip friendShip)
    {
        this.context = context;
        this.msgInfo = msgInfo;
        this.contact = contact;
        this.role = role;
        this.friendShip = friendShip;
        if(this.contact != null && this.msgInfo != null && this.msgInfo.f_msgType == 0 && friendShip != null) {
            // With no role, sendRoleId stays 0, so the own-message check below matches only a
            // message whose f_fromRoleId is also 0.
            long sendRoleId = 0; //当前角色ID，默认0
            if (this.role != null) {
                sendRoleId = this.role.f_roleId;
            }
            View actionLayout = LayoutInflater.from(this.context).inflate(LayoutRes.chat_action_layout, null);
            popupWindow = new PopupWindow(actionLayout, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            TextView funtion1 = (TextView)actionLayout.findViewById(IdRes.funtion1);
            TextView funtion2 = (TextView)actionLayout.findViewById(IdRes.funtion2);
            TextView funtion3 = (TextView)actionLayout.findViewById(IdRes.funtion3);
            TextView funtion4 = (TextView)actionLayout.findViewById(IdRes.funtion4);
            TextView funtion5 = (TextView)actionLayout.findViewById(IdRes.funtion5);
            // Default wiring; the branches below relabel, rewire or hide buttons 3 to 5, so
            // moveDownClickListener on button 5 is only a starting value.
            funtion1.setOnClickListener(copyClickListener);
            funtion2.setOnClickListener(deleteClickListener);
            funtion3.setOnClickListener(reportClickListener);
            funtion5.setOnClickListener(moveDownClickListener);
            // A message counts as the user's own only when both the sender role id and the sender
            // user id match the current ones.
            if(sendRoleId == msgInfo.f_fromRoleId && msgInfo.f_fromUserId == JsonUtil.toLong(UserIdUtils.getUserId())) {
                funtion1.setOnClickListener(copyClickListener);
                if(msgInfo.f_type != 0) {
                    funtion1.setVisibility(View.GONE);
                    View v1 = actionLayout.findViewById(IdRes.divider1);
                    v1.setVisibility(View.GONE);
                }
                funtion3.setVisibility(View.GONE);
                View v2 = actionLayout.findViewById(IdRes.divider2);
                v2.setVisibility(View.GONE);
                funtion4.setVisibility(View.GONE);
                v2 = actionLayout.findViewById(IdRes.divider3);
                v2.setVisibility(View.GONE);
                funtion5.setVisibility(View.GONE);
                v2 = actionLayout.findViewById(IdRes.divider4);
                v2.setVisibility(View.GONE);
            } else {
                // Messages from someone else: copy still depends on f_type, then button 3 and
                // button 4 are set by the viewer's rank in the group.
                if(msgInfo.f_type != 0) {
                    funtion1.setVisibility(View.GONE);
                    View v1 = actionLayout.findViewById(IdRes.divider1);
                    v1.setVisibility(View.GONE);
                }
                boolean showChaceliu = false;  //是否显示踢人或申请踢人
                // Only group messages (f_groupId above 0) get moderation; one-to-one messages fall
                // to the report button.
                if(msgInfo.f_groupId > 0) {
                    boolean isManager = this.contact.f_belongToAdmin > 0;
                    boolean isOwner = this.contact.f_owner==sendRoleId;
                    // The owner is found by comparing contact.f_owner with the current role id;
                    // together with a friendship type of 13, button 3 and its divider are hidden
                    // and button 4 kicks directly, with no reason dialog.
                    if (isOwner && friendShip.f_type == 13) {
                        showChaceliu = true;
                        funtion3.setVisibility(View.GONE);
                        View v2 = actionLayout.findViewById(IdRes.divider2);
                        v2.setVisibility(View.GONE);
                        funtion4.setText(this.context.getString(StringRes.chat_kickout));
                        funtion4.setOnClickListener(kickOutClickListener);

                    } else if (isManager) {
                        showChaceliu = true;
                        if(this.contact.f_belongToAdmin>1) {
                            funtion4.setText(this.context.getString(StringRes.chat_kickout));
                            funtion4.setOnClickListener(kickOutReasonClickListener);
                        } else  {
                            funtion4.setText(this.context.getString(StringRes.chat_applyforkickout));
                            funtion4.setOnClickListener(kickOutReasonClickListener);
                        }
                        funtion3.setText(this.context.getString(StringRes.chat_shutup));
                        funtion3.setOnClickListener(shutUpClickListener);
                    } else {
                        funtion3.setText(this.context.getString(StringRes.chat_report));
                        funtion3.setOnClickListener(reportClickListener);
                    }
                } else {
                    funtion3.setText(this.context.getString(StringRes.chat_report));
                    funtion3.setOnClickListener(reportClickListener);
                }
                // Stage buttons appear only for friendship types 9 or 10 on a contact whose
                // f_hostType is 2; a message with f_hostType 0 gets move-up, any other value gets
                // move-down.
                if ((friendShip.f_type == 9 ||
                        friendShip.f_type == 10)
                        && contact.f_hostType == 2) {
                    if (msgInfo.f_hostType == 0) {
                        funtion5.setText(StringRes.chat_moveup);
                        funtion5.setOnClickListener(moveUpClickListener);
                    } else {
                        funtion5.setText(StringRes.chat_movedown);
                        funtion5.setOnClickListener(moveDownClickListener);
                    }
                } else {
                    funtion5.setVisibility(View.GONE);
                    View v1 = actionLayout.findViewById(IdRes.divider4);
                    v1.setVisibility(View.GONE);
                }
                // Button 4 shows only when a kick branch above chose it; otherwise it and divider3
                // are hidden.
                if (showChaceliu) {
                    funtion4.setVisibility(View.VISIBLE);
                } else {
                    funtion4.setVisibility(View.GONE);
                    View v1 = actionLayout.findViewById(IdRes.divider3);
                    v1.setVisibility(View.GONE);
                }
                // Runs last so it can also hide a shut-up button set by the manager branch: when
                // RoleManager's limit check 4 fails for this role, button 3 and divider2 are
                // hidden whatever they held.
                if(funtion3.getVisibility() == View.VISIBLE && !RoleManager.getInstance().checkFunctionLimit(4, role)) {
                    funtion3.setVisibility(View.GONE);
                    View v2 = actionLayout.findViewById(IdRes.divider2);
                    v2.setVisibility(View.GONE);
                }
            }
            // Reached by both the own-message and other-message paths, after every visibility
            // change.
            arrangeActionItems((ViewGroup) actionLayout);
        }
    }

    /**
     * Styles the visible buttons as one segmented bar; it reads visibility only, so labels and
     * listeners are left as they are.
     */
    private void arrangeActionItems(ViewGroup windowContentView)
    {
        TextView funtion1 = (TextView)windowContentView.findViewById(IdRes.funtion1);
        TextView funtion2 = (TextView)windowContentView.findViewById(IdRes.funtion2);
        TextView funtion3 = (TextView)windowContentView.findViewById(IdRes.funtion3);
        TextView funtion4 = (TextView)windowContentView.findViewById(IdRes.funtion4);
        TextView funtion5 = (TextView)windowContentView.findViewById(IdRes.funtion5);
        // Visible buttons are collected in layout order 1 to 5, which decides which one gets the
        // left and right end shapes.
        List<View> vList = new ArrayList<View>();
        if(funtion1.getVisibility() == View.VISIBLE) {
            vList.add(funtion1);
        }
        if(funtion2.getVisibility() == View.VISIBLE) {
            vList.add(funtion2);
        }
        if(funtion3.getVisibility() == View.VISIBLE) {
            vList.add(funtion3);
        }
        if(funtion4.getVisibility() == View.VISIBLE) {
            vList.add(funtion4);
        }
        if(funtion5.getVisibility() == View.VISIBLE) {
            vList.add(funtion5);
        }
        // With no visible button the whole content view is hidden, so showing the popup displays
        // nothing.
        if(vList.size() == 0) {
            windowContentView.setVisibility(View.GONE);
        } else if(vList.size() == 1) {
            windowContentView.setBackgroundResource(DrawableRes2.chat_action_single_selector);
            windowContentView.findViewById(IdRes.triangle).setVisibility(View.GONE);
        } else {
            windowContentView.setBackgroundDrawable(null);
            windowContentView.findViewById(IdRes.triangle).setVisibility(View.VISIBLE);
            for(int i = 0; i < vList.size(); i++) {
                View view = vList.get(i);
                if(i == 0) {
                    view.setBackgroundResource(DrawableRes2.chat_action_left_selector);
                } else if(i == vList.size() - 1) {
                    view.setBackgroundResource(DrawableRes2.chat_action_right_selector);
                } else {
                    view.setBackgroundResource(DrawableRes2.chat_action_mid_selector);
                }
                // Padding of 7dp is converted with the application context from GameEnv and
                // applied after the background, since a background drawable can change a view's
                // padding.
                int padding = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 7.0F);
                view.setPadding(padding,padding,padding,padding);
            }
        }
    }

    /**
     * The stored view is only passed to the punish dialog; showAtAnchor takes its own anchor
     * argument and ignores this one.
     */
    public void setAnchorView(View view)
    {
        anchorView = view;
    }

    /**
     * Field initializers run before the constructor body, so these listeners already exist when
     * the constructors attach them; each runs its action and then dismisses the popup.
     */
    private View.OnClickListener copyClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            copyContent();
            popupWindow.dismiss();
        }
    };
    private View.OnClickListener deleteClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            deleteMessage();
            popupWindow.dismiss();
        }
    };
    private View.OnClickListener reportClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            reportMessage();
            popupWindow.dismiss();
        }
    };

    /**
     * Does nothing unless the contact exists with an admin level above 0; a tap that fails the
     * check leaves the popup open.
     */
    private View.OnClickListener shutUpClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            if(contact == null || contact.f_belongToAdmin <= 0) {
                return;
            }
            if(v instanceof TextView) {
                // The clicked TextView's text is passed on as userName and ends up quoted in the
                // punish dialog's title.
                String userName = ((TextView)v).getText().toString();
                loadShutUpReasons(userName);
                popupWindow.dismiss();
            }
        }
    };

    /**
     * Opens the reason dialog for kicks; unlike shut-up it has no admin-level guard of its own and
     * relies on the constructor wiring it only for managers.
     */
    private View.OnClickListener kickOutReasonClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            if(v instanceof TextView) {
                String userName = ((TextView)v).getText().toString();
                loadKickReasons(userName);
                popupWindow.dismiss();
            }
        }
    };

    /**
     * Direct kick used by the owner branch: shows progress, sends the kick request and closes the
     * popup without waiting for the reply.
     */
    private View.OnClickListener kickOutClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showProgress("正在操作...");
            }
            // The game id falls back to 0 when AccountMgr has no current game.
            int gameId = 0;
            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            if(gameItem != null) {
                gameId = gameItem.f_gameId;
            }
            // Sends the current game, the message's group, contact.f_owner and the sender's role
            // id.
            KickOutMemberScene kickOutScene = new KickOutMemberScene(gameId, msgInfo.f_groupId,contact.f_owner,msgInfo.f_fromRoleId);
            kickOutScene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int flag, final int errCode, final String message, final JSONObject jsonData, Object callbackData){

                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).hideProgress();
                    }

                    // Success needs both flag and errCode to be 0; any other outcome shows the
                    // server's message as the toast.
                    if(flag == 0 && errCode == 0) {
                        TGTToast.showToast("操作成功",0);
                    } else {
                        TGTToast.showToast(message,0);
                    }
                }
            });
            // The popup is dismissed right after sending; the callback only uses context, so it
            // still works after the popup is gone.
            SceneCenter.getInstance().send(kickOutScene);
            popupWindow.dismiss();
        }
    };

    /**
     * With no role nothing is sent, but the popup is still dismissed.
     */
    private View.OnClickListener moveUpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (role != null) {
                inviteOnStage(role.f_roleId, contact.f_roleId, msgInfo.f_fromRoleId);
            }
            popupWindow.dismiss();
        }
    };
    private View.OnClickListener moveDownClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (role != null) {
                moveOffStage(role.f_roleId, contact.f_roleId, msgInfo.f_fromRoleId);
            }
            popupWindow.dismiss();
        }
    };

    private void copyContent()
    {
        // Uses the older android.text ClipboardManager; string concatenation turns a null content
        // into the text "null".
        ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText("" + msgInfo.f_content);
    }

    private void deleteMessage()
    {
        // The single message is wrapped in a list because MsgStorage deletes by list.
        List<MsgInfo> msgInfoList = new ArrayList<MsgInfo>();
        msgInfoList.add(msgInfo);
        MsgStorage.getInstance().delList(msgInfoList, true);
    }

    /**
     * Sends the current role id, the sender's role id, the group id, the content and the emoji
     * links; with no message or no role it returns silently.
     */
    private void reportMessage()
    {
        if(msgInfo == null || role == null) {
            return;
        }
        ChatReportScene reportScene = new ChatReportScene(role.f_roleId, msgInfo.f_fromRoleId, msgInfo.f_groupId, msgInfo.f_content, msgInfo.f_emojiLinks);
        reportScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, final int errCode, final String message, final JSONObject jsonData, Object callbackData) {
                if (flag == 0 && errCode == 0) {
                    TGTToast.showToast(context, context.getString(StringRes.chat_report_success), 0);
                } else {
                    TGTToast.showToast(context, "" + message, 0);
                }
            }
        });
        SceneCenter.getInstance().send(reportScene);
    }

    /**
     * Fetches kick reasons for the sender and opens the punish dialog with punishType 1; progress
     * is shown only when context is a BaseActivity and is hidden in the callback whatever the
     * outcome.
     */
    private void loadKickReasons(final String userName)
    {
        if(msgInfo == null) {
            return;
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgress("正在操作...");
        }
        int gameId = 0;
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        if(gameItem != null) {
            gameId = gameItem.f_gameId;
        }
        // The second argument is 2 here and 1 in loadShutUpReasons, which is what tells the two
        // requests apart.
        PunishReasonScene loadReasonsScene = new PunishReasonScene(msgInfo.f_fromRoleId, 2, gameId);
        loadReasonsScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, final int errCode, final String message, final JSONObject jsonData, Object callbackData){
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideProgress();
                }
                if(flag == 0 && errCode == 0) {
                    if(jsonData != null) {
                        JSONObject data = jsonData.optJSONObject("data");
                        // Each element of reasonTypes is itself an array whose first two items
                        // become a String pair; with [["a","b"],["c","d"]] the list holds
                        // {"a","b"} and {"c","d"}, and a missing item becomes an empty string
                        // through optString.
                        JSONArray reasonTypesJsonArray = data.optJSONArray("reasonTypes");
                        List<String[]> reasons = new ArrayList<String[]>();
                        for(int i = 0; i < reasonTypesJsonArray.length(); i++) {
                            JSONArray jsonArray = reasonTypesJsonArray.optJSONArray(i);
                            String[] keyValue = new String[]{jsonArray.optString(0),jsonArray.optString(1)};
                            reasons.add(keyValue);
                        }
                        // optInt yields 0 when a count is absent, so the dialog then shows 0 for
                        // that count.
                        int tfc = data.optInt("tfc");
                        int kc = data.optInt("kc");
                        // The kick overload passes null for the shut-up durations.
                        showPunishDialog(userName, reasons, tfc, kc, 1);
                    }
                } else {
                    TGTToast.showToast(message);
                }
            }
        });
        SceneCenter.getInstance().send(loadReasonsScene);
    }

    /**
     * Builds the moderation dialog's texts and data and shows it; when context is not a
     * FragmentActivity nothing happens and no message is shown.
     */
    private void showPunishDialog(String userName, List<String[]> kickReasons, List<String[]> shutupTimes, int tfc, int kc, int punishType){
        if(context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity)context;
            ChatMangeDialogFragment mangeDialog = new ChatMangeDialogFragment();
            // The title quotes userName in orange between fixed prefix and suffix text.
            SpannableStringBuilder title = new SpannableStringBuilder("请确定您的 ");
            SpannableString nick = new SpannableString("“" + userName + "”");
            nick.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorRes.orange)), 0, nick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.append(nick);
            title.append(new SpannableString(" 操作："));
            mangeDialog.setTitle(title);
            // The two count lines put tfc and kc in orange; tfc fills the shut-up count line and
            // kc the kick count line.
            SpannableStringBuilder times = new SpannableStringBuilder("该用户当日已被禁言 ");
            SpannableString number = new SpannableString(tfc + "");
            number.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorRes.orange)), 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            times.append(number);
            times.append(new SpannableString(" 次"));
            mangeDialog.setShutUpCount(times);
            times = new SpannableStringBuilder("该用户累计已被踢出 ");
            number = new SpannableString(kc + "");
            number.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorRes.orange)), 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            times.append(number);
            times.append(new SpannableString(" 次"));
            mangeDialog.setKickCount(times);
            mangeDialog.setKickReasons(kickReasons);
            mangeDialog.setShutUpTimes(shutupTimes);
            // Uses the field set by setAnchorView, which is null if that was never called.
            mangeDialog.setAnchor(anchorView,context);
            mangeDialog.setMsgInfo(msgInfo);
            mangeDialog.setRole(role);
            mangeDialog.setFriendShip(friendShip);
            mangeDialog.setHostActivity(activity, context);
            mangeDialog.setPunishType(punishType);
            // Any exception thrown by show is swallowed, so the dialog then just doesn't appear.
            try {
                mangeDialog.show(activity.getSupportFragmentManager(), "punishDialog");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Kick-path overload that supplies null for the shut-up durations.
     */
    private void showPunishDialog(String userName, List<String[]> kickReasons, int tfc, int kc, int punishType){
        showPunishDialog(userName, kickReasons, null, tfc, kc, punishType);
    }


    /**
     * Same flow as loadKickReasons, but also parses the times list and opens the dialog with
     * punishType 2.
     */
    private void loadShutUpReasons(final String userName)
    {
        if(msgInfo == null) {
            return;
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgress("正在操作...");
        }
        int gameId = 0;
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        if(gameItem != null) {
            gameId = gameItem.f_gameId;
        }
        PunishReasonScene loadReasonsScene = new PunishReasonScene(msgInfo.f_fromRoleId, 1, gameId);
        loadReasonsScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, final int errCode, final String message, final JSONObject jsonData, Object callbackData){
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideProgress();
                }
                if(flag == 0 && errCode == 0) {
                    if(jsonData != null) {
                        JSONObject data = jsonData.optJSONObject("data");
                        JSONArray reasonTypesJsonArray = data.optJSONArray("reasonTypes");
                        List<String[]> reasons = new ArrayList<String[]>();
                        for(int i = 0; i < reasonTypesJsonArray.length(); i++) {
                            JSONArray jsonArray = reasonTypesJsonArray.optJSONArray(i);
                            String[] keyValue = new String[]{jsonArray.optString(0),jsonArray.optString(1)};
                            reasons.add(keyValue);
                        }
                        // Durations use the same pair format as reasonTypes: two strings per inner
                        // array.
                        JSONArray timesJsonArray = data.optJSONArray("times");
                        List<String[]> times = new ArrayList<String[]>();
                        for(int i = 0; i < timesJsonArray.length(); i++) {
                            JSONArray jsonArray = timesJsonArray.optJSONArray(i);
                            String[] keyValue = new String[]{jsonArray.optString(0),jsonArray.optString(1)};
                            times.add(keyValue);
                        }
                        int tfc = data.optInt("tfc");
                        int kc = data.optInt("kc");
                        showPunishDialog(userName, reasons, times, tfc, kc, 2);
                    }
                } else {
                    TGTToast.showToast(message);
                }
            }
        });
        SceneCenter.getInstance().send(loadReasonsScene);
    }

    /**
     * Invite request with a last argument of 1; moveUpClickListener fills the first two parameters
     * with the current role id and contact.f_roleId, and the third with the sender's role id.
     */
    private void inviteOnStage(long currentRoomId, long manageRoleId,long roleId)
    {
        CircleMemberInviteScene scene = new CircleMemberInviteScene(currentRoomId, manageRoleId,roleId, 1);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, final int errCode, final String message, final JSONObject jsonData, Object callbackData) {
                if (flag == 0 && errCode == 0) {
                    TGTToast.showToast("邀请上屏成功");
                } else {
                    TGTToast.showToast("" + message);
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Same request as inviteOnStage with a last argument of 0, and its own success toast.
     */
    private void moveOffStage(long currentRoomId, long manageRoleId, long roleId)
    {
        CircleMemberInviteScene scene = new CircleMemberInviteScene(currentRoomId, manageRoleId, roleId, 0);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, final int errCode, final String message, final JSONObject jsonData, Object callbackData) {
                if (flag == 0 && errCode == 0) {
                    TGTToast.showToast("移至下屏成功");
                } else {
                    TGTToast.showToast("" + message);
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Centres the popup horizontally over the anchor and places it just above, measuring the
     * content first because it has not been laid out yet.
     */
    public void showAtAnchor(View anchorView)
    {
        if(popupWindow != null) {
            View contentView = popupWindow.getContentView();
            //获取自身的长宽高
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
            // showAsDropDown places the popup below the anchor, so the y offset lifts it by the
            // anchor's height plus its own; for an anchor of 200x80 and content of 120x60 the
            // offsets are 40 and -140, so the popup's bottom meets the anchor's top.
            popupWindow.showAsDropDown(anchorView,(anchorView.getWidth()-contentView.getMeasuredWidth())/2,-anchorView.getHeight()-contentView.getMeasuredHeight());
        }
    }
    
}
