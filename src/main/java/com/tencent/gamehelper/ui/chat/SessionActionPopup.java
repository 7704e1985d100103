/*
 * Builds a small action popup for one chat session; showAbove places it centered over a given
 * view. The constructor hides the unused slots and picks the buttons. Folder sessions get only pin
 * or unpin. Other sessions also get delete, plus remark when the session is private. Each action
 * dismisses the popup and clears the stored context. Pinning writes the same time to both the
 * session store and the contact-properties store.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.common.util.Callback;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.analytics.ServiceRegistry;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.ContactPropertiesManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactProperties;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.router.RouterMethods;
import com.tencent.gamehelper.storage.ContactPropertiesStorage;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.view.TGTProgressDialog;
import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONObject;

public class SessionActionPopup {

    /**
     * Set to null at the end of every action; the remark network path copies it into a local first
     * because its callback runs later.
     */
    private Context context;

    private PopupWindow popupWindow;

    // 待操作的对话
    private Session session;

    /**
     * Called with the session after it and its messages are removed; when null, deletion happens
     * with no notice.
     */
    private Callback deleteCallback;

    /**
     * Read and written only inside runnables posted to the GameEnv handler.
     */
    private TGTProgressDialog progressDialog;

    public SessionActionPopup(Context context, Session session) {
        this.context = context;
        this.session = session;
        View layout = LayoutInflater.from(this.context).inflate(AppRes.LayoutRes.chat_action_layout, null);
        layout.findViewById(AppRes.IdRes.divider3).setVisibility(View.GONE);
        layout.findViewById(AppRes.IdRes.funtion4).setVisibility(View.GONE);
        layout.findViewById(AppRes.IdRes.divider4).setVisibility(View.GONE);
        layout.findViewById(AppRes.IdRes.funtion5).setVisibility(View.GONE);
        // With slots 4 and 5 hidden, delete is the rightmost visible button, so it takes the
        // right-end background.
        layout.findViewById(AppRes.IdRes.funtion3).setBackgroundResource(AppRes.DrawableRes2.chat_action_right_selector);
        int margin = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 7);
        layout.findViewById(AppRes.IdRes.funtion3).setPadding(margin, margin, margin, margin);
        // The fourth argument makes the popup focusable; with the background set below, outside
        // touches dismiss it.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);

        TextView pushTopButton = (TextView) layout.findViewById(AppRes.IdRes.funtion1);
        // A positive f_pushTopTime means the session is pinned, so the button offers unpinning.
        if (session.f_pushTopTime > 0) {
            pushTopButton.setText(this.context.getResources().getString(AppRes.StringRes.session_remove_top));
        } else {
            pushTopButton.setText(this.context.getResources().getString(AppRes.StringRes.session_make_top));
        }

        // 置顶/取消置顶
        pushTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (session == null) {
                    return;
                }
                // Looks up stored properties by role, owning role and session type, and builds a
                // new record with those keys when none exists.
                ContactProperties contactProperties = ContactPropertiesManager.getInstance().getContactProperties(session.f_roleId, session.f_belongRoleId, session.f_sessionType);
                if (contactProperties == null) {
                    contactProperties = new ContactProperties();
                    contactProperties.f_roleId = session.f_roleId;
                    contactProperties.f_belongToRoleId = session.f_belongRoleId;
                    contactProperties.f_properType = session.f_sessionType;
                }
                // Type 10 sessions are keyed by the current game's id instead of the owning role;
                // the key is -1 when there is no current game.
                if (session.f_sessionType == 10) {
                    GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
                    contactProperties.f_belongToRoleId = game == null ? -1 : game.f_gameId;
                }
                if (session.f_pushTopTime > 0) {
                    session.f_pushTopTime = 0;
                    contactProperties.f_pushTopTime = session.f_pushTopTime;
                } else {
                    // Stores the pin time in whole seconds; for example, 5,500 ms becomes 5.
                    session.f_pushTopTime = (System.currentTimeMillis() / 1000);
                    contactProperties.f_pushTopTime = session.f_pushTopTime;
                }
                // Both stores are written, so the session row and its properties hold the same pin
                // time.
                SessionStorage.getInstance().update(session);
                ContactPropertiesStorage.getInstance().addOrUpdate(contactProperties);
                popupWindow.dismiss();
                // Drops the context reference once the action is done.
                SessionActionPopup.this.context = null;
            }
        });
        // The remark slot starts hidden and is shown again below only for private sessions.
        layout.findViewById(AppRes.IdRes.funtion2).setVisibility(View.GONE);
        layout.findViewById(AppRes.IdRes.divider2).setVisibility(View.GONE);

        // 文件夹会话特殊处理
        if (SessionMgr.getInstance().isFolder(session.f_sessionType)) {
            layout.findViewById(AppRes.IdRes.triangle).setVisibility(View.GONE);
            layout.findViewById(AppRes.IdRes.divider1).setVisibility(View.GONE);
            layout.findViewById(AppRes.IdRes.funtion3).setVisibility(View.GONE);
            layout.findViewById(AppRes.IdRes.funtion1).setBackgroundResource(AppRes.DrawableRes2.chat_action_single);
        } else {
            // 删除
            TextView deleteButton = (TextView) layout.findViewById(AppRes.IdRes.funtion3);
            deleteButton.setText(this.context.getString(AppRes.StringRes.chat_delete));
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (session == null) {
                        return;
                    }
                    // 删除消息
                    MsgStorage.getInstance().delMsgBySession(session);
                    SessionStorage.getInstance().del(session);
                    // 通知删除回调
                    if (deleteCallback != null) {
                        deleteCallback.callback(session);
                    }
                    popupWindow.dismiss();
                    SessionActionPopup.this.context = null;
                }
            });

            if (SessionMgr.getInstance().isPrivateSession(session)) {
                TextView remarkButton = (TextView) layout.findViewById(AppRes.IdRes.funtion2);
                remarkButton.setVisibility(View.VISIBLE);
                layout.findViewById(AppRes.IdRes.divider2).setVisibility(View.VISIBLE);
                remarkButton.setText("备注");
                remarkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Types 0 and 8 open the remark screen with the contact's user id; a
                        // contact missing locally is first fetched from the network.
                        if (session.f_sessionType == 0 ||
                                session.f_sessionType == 8) {
                            Contact contact = ContactManager.getInstance().getContact(session.f_roleId);
                            if (contact == null) {
                                // The context is copied because this click nulls the field before
                                // the network callback runs.
                                final Context remarkContext = SessionActionPopup.this.context;
                                showProgress(SessionActionPopup.this.context, "操作中...");
                                DeprecatedNetScene netScene = ServiceRegistry.getViewFactory().createRoleScene(session.f_roleId);
                                netScene.setCallback(new NetSceneCallback() {
                                    @Override
                                    public void onNetEnd(int errCode, int statusCode, String errorMsg, JSONObject responseJson, Object data) {
                                        // Posted to the handler, so it runs after the showProgress
                                        // posted just before it, even if the response comes back
                                        // fast.
                                        dismissProgress();
                                        if (errCode == 0 && statusCode == 0) {
                                            // Reads the contact again after the fetch; if it is
                                            // still missing, no screen opens and no message shows.
                                            Contact contact = ContactManager.getInstance().getContact(session.f_roleId);
                                            if (contact != null) {
                                                RouterMethods.RemarkRouter.startRemarkActivity(remarkContext, contact.f_userId, session.f_roleId);
                                            }
                                        } else {
                                            TGTToast.showToast(remarkContext, errorMsg, Toast.LENGTH_SHORT);
                                        }
                                    }
                                });
                                SceneCenter.getInstance().send(netScene);
                            } else {
                                RouterMethods.RemarkRouter.startRemarkActivity(SessionActionPopup.this.context, contact.f_userId, session.f_roleId);
                            }
                        } else if (session.f_sessionType == 1 ||
                                session.f_sessionType == 9) {
                            RouterMethods.RemarkRouter.startRemarkActivity(SessionActionPopup.this.context, session.f_roleId);
                        }
                        // Dismisses at once, even while a fetch is pending; the pending path uses
                        // the saved context.
                        popupWindow.dismiss();
                        SessionActionPopup.this.context = null;
                    }
                });
            }
        }
    }

    /**
     * Dismisses any current dialog before showing the new one, so at most one is tracked in
     * progressDialog.
     */
    private void showProgress(final Context context, final String title) {
        GameEnv.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    dismissProgress();
                    progressDialog = TGTProgressDialog.show(context, title);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posted like showProgress, so a dismiss called after a show runs after it, in order on the
     * handler.
     */
    private void dismissProgress() {
        GameEnv.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Measures the content with UNSPECIFIED specs to get its natural size before it is shown. offX
     * centers it horizontally, and offY moves it from below the parent to just above it. For
     * example, a 300x100 parent with 200x80 content gives offX 50 and offY -180.
     */
    public void showAbove(View parent) {
        View content = popupWindow.getContentView();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        content.measure(widthSpec, heightSpec);
        int offX = (parent.getWidth() - content.getMeasuredWidth()) / 2;
        int offY = 0 - parent.getHeight() - content.getMeasuredHeight();
        popupWindow.showAsDropDown(parent, offX, offY);
    }
}
