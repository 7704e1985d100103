/*
 * Shows a dialog for one packet message, built from a JSON object and the game id of that message.
 * onCreate sets the layout, and initViews looks up the views, wires the click listeners and starts
 * a short scale animation on the content. initDatas then fills the views from the JSON, choosing
 * the layout state from its "get" flag and its "receiverType". The detail label and the avatar
 * only navigate when the current game matches the message's game id. The fly controller is started
 * only when "get" is 2, and it is stopped in onStop.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.analytics.GameEventReporter;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.wegame.common.imageloader.ImageRequests;

import org.json.JSONObject;

public class PkgOpenDialog extends Dialog implements View.OnClickListener {

    /**
     * Packet data read by initDatas and again by onClick for ids and the receiver type; when it is
     * null, initDatas shows a toast and dismisses the dialog at once.
     */
    private JSONObject mData;

    private Context mContext;

    private TextView mTvMsg;
    private TextView mTvNone;
    private TextView mTvMoney;
    private TextView mTvCurrency;
    private TextView mTvLucky;

    private TextView mTvArea;
    private TextView mTvServer;
    private TextView mTvName;
    private TextView mTvLevel;
    private TextView mTvJob;

    private ImageView mIvAvatar;
    private ImageView mIvPing;

    private View mTicketView;

    private PkgFlyController mPkgFlyController;

    /**
     * Game id of the message, compared with the current game's f_gameId before any navigation in
     * onClick.
     */
    private int mMsgGameId;

    public PkgOpenDialog(Context context, JSONObject data, int gameId) {
        super(context, AppRes.StyleRes.pkg_loading_dialog);
        this.mData = data;
        this.mContext = context;
        this.mMsgGameId = gameId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppRes.LayoutRes.dialog_open_pkg);
        initViews();
        // Must run after initViews, because it writes into the view fields that initViews assigns.
        initDatas();

        // The event uses the selected game id from user config, not mMsgGameId, together with the
        // roleId from mData.
        GameEventReporter.reportRoleEvent21815(UserConfigManager.getInstance().getInt("key_current_selected_game_id"), JsonUtil.optLong(mData, "roleId"));
    }

    private void initViews() {

        //红包主视图
        mTicketView = findViewById(AppRes.IdRes.pkg_ticket_view);

        //Label
        mTvNone = (TextView) findViewById(AppRes.IdRes.tv_pkg_failed);
        mTvMsg = (TextView) findViewById(AppRes.IdRes.tv_pkg_msg);
        mTvMoney = (TextView) findViewById(AppRes.IdRes.tv_pkg_money);
        mTvCurrency = (TextView) findViewById(AppRes.IdRes.tv_pkg_currency);
        mTvLucky = (TextView) findViewById(AppRes.IdRes.pkg_friend_lucky);
        mTvLucky.setOnClickListener(this);

        mTvArea = (TextView) findViewById(AppRes.IdRes.tv_pkg_area);
        mTvServer = (TextView) findViewById(AppRes.IdRes.tv_pkg_server);
        mTvName = (TextView) findViewById(AppRes.IdRes.tv_pkg_rolename);
        mTvLevel = (TextView) findViewById(AppRes.IdRes.tv_pkg_level);
        mTvJob = (TextView) findViewById(AppRes.IdRes.tv_pkg_job);

        //头像
        mIvAvatar = (ImageView) findViewById(AppRes.IdRes.iv_pkg_avatar);
        mIvAvatar.setOnClickListener(this);

        mIvPing = (ImageView) findViewById(AppRes.IdRes.iv_pkg_ping);

        //关闭
        findViewById(AppRes.IdRes.pkg_close).setOnClickListener(this);

        // The layout is given this dialog, and the controller is kept in a field so that case 2 of
        // initDatas can start it and onStop can stop it.
        PkgFlyLayout flyLayout = (PkgFlyLayout) findViewById(AppRes.IdRes.pkg_open_background);
        flyLayout.setDialog(this);
        mPkgFlyController = new PkgFlyController(getContext(), flyLayout);

        RelativeLayout content = (RelativeLayout) findViewById(AppRes.IdRes.pkg_open_content);

        // The three scale steps below run one after another: 0.4 to 1.01 in 160 ms, 1.01 to 0.98
        // in 130 ms, then 0.98 to 1 in 140 ms. This gives 430 ms of slight overshoot and settle,
        // with deceleration set on the whole set.
        AnimatorSet animationSet = new AnimatorSet();
        ObjectAnimator zoomIn = ObjectAnimator.ofPropertyValuesHolder(content,
                PropertyValuesHolder.ofFloat("scaleX", 0.4f, 1.01f),
                PropertyValuesHolder.ofFloat("scaleY", 0.4f, 1.01f))
                .setDuration(160);
        ObjectAnimator zoomOut = ObjectAnimator.ofPropertyValuesHolder(content,
                PropertyValuesHolder.ofFloat("scaleX", 1.01f, 0.98f),
                PropertyValuesHolder.ofFloat("scaleY", 1.01f, 0.98f))
                .setDuration(130);
        ObjectAnimator zoom = ObjectAnimator.ofPropertyValuesHolder(content,
                PropertyValuesHolder.ofFloat("scaleX", 0.98f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.98f, 1f))
                .setDuration(140);

        animationSet.playSequentially(zoomIn, zoomOut, zoom);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.start();
    }

    private void initDatas() {
        // With no data, the lucky label's listener is removed and the dialog closes, and the
        // method returns before any field of mData is read.
        if (mData == null) {
            TGTToast.showToast(getContext(), "link 为空", Toast.LENGTH_SHORT);
            mTvLucky.setOnClickListener(null);
            dismiss();
            return;
        }

        // The flag selects the state: 0 means none left, 1 shows the amount, 2 shows the amount
        // and starts the fly animation, and 3 means expired. A missing key gives -1, which hits
        // default and leaves visibility as the layout sets it.
        int getFlag = mData.optInt("get", -1);
        switch (getFlag) {
            case 0:
                //红包已抢完
                mTicketView.setVisibility(View.GONE);
                mTvNone.setVisibility(View.VISIBLE);
                // The currency name comes from the current game's id, not from mMsgGameId.
                mTvNone.setText(getContext().getString(AppRes.StringRes.pkg_none_left, PkgConfigHelper.getCurrencyName(AccountMgr.getInstance().getCurrentGameInfo().f_gameId)));
                break;
            case 1:
                //填充红包内容
                mTicketView.setVisibility(View.VISIBLE);
                mTvNone.setVisibility(View.GONE);
                mTvCurrency.setText(PkgConfigHelper.getCurrencyName(AccountMgr.getInstance().getCurrentGameInfo().f_gameId));
                mTvMsg.setText(mData.optString("message"));
                // The amount is shown as a decimal string, so a packet of 88 becomes "88", and a
                // missing key shows "0".
                mTvMoney.setText("" + mData.optInt("packet"));
                break;
            case 2:
                //开红包成功
                mPkgFlyController.start();
                mTicketView.setVisibility(View.VISIBLE);
                mTvNone.setVisibility(View.GONE);
                mTvCurrency.setText(PkgConfigHelper.getCurrencyName(AccountMgr.getInstance().getCurrentGameInfo().f_gameId));
                mTvMsg.setText(mData.optString("message"));
                mTvMoney.setText("" + mData.optInt("packet"));
                break;
            case 3:
                //红包失效
                mTicketView.setVisibility(View.GONE);
                mTvNone.setVisibility(View.VISIBLE);
                mTvNone.setText(getContext().getString(AppRes.StringRes.pkg_out_of_date, PkgConfigHelper.getCurrencyName(AccountMgr.getInstance().getCurrentGameInfo().f_gameId)));
                break;
            default:
                break;
        }

        // These role fields are filled for every flag value, including the default case.
        mTvArea.setText(mData.optString("areaName"));
        mTvServer.setText(mData.optString("serverName"));
        mTvJob.setText(mData.optString("desc"));
        //屏蔽等级
        mTvLevel.setVisibility(View.GONE);
        mTvName.setText(mData.optString("name"));
        // Set again here so that the currency label is filled even when the flag is 0, 3 or
        // unknown.
        mTvCurrency.setText(PkgConfigHelper.getCurrencyName(AccountMgr.getInstance().getCurrentGameInfo().f_gameId));

        //按红包接收类型切换展示
        int type = mData.optInt("receiverType", -1);
        // Only receiverType 3 shows the ping icon and the lucky text. Any other value, including
        // -1 for a missing key, hides the icon and shows the detail text.
        if (type == 3) {
            mIvPing.setVisibility(View.VISIBLE);
            mTvLucky.setText(mContext.getString(AppRes.StringRes.pkg_see_luckey));
        } else {
            mIvPing.setVisibility(View.GONE);
            mTvLucky.setText(mContext.getString(AppRes.StringRes.pkg_see_detail));
        }

        ImageRequests.loadImage(mData.optString("icon"), mIvAvatar);
    }

    @Override
    public void onClick(View v) {
        // Each branch dismisses the dialog only after its navigation or alert; taps that do not
        // navigate leave it open.
        int vId = v.getId();
        if (vId == AppRes.IdRes.pkg_close) {
            //主动关闭
            dismiss();
        } else if (vId == AppRes.IdRes.pkg_friend_lucky) {
            //跳转到红包详情页
            //如果不是当前游戏  不跳转
            GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
            // If there is no current game info, the tap does nothing and the dialog stays open.
            if (gameInfo != null) {
                if (gameInfo.f_gameId != mMsgGameId) {
                    // When the games differ, an alert is shown on the same context and this dialog
                    // is dismissed, so no detail screen opens for another game.
                    android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(mContext).setMessage("该红包不是当前游戏红包，请切换到对应的游戏查看红包详情")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();

                    dialog.show();
                    dismiss();
                } else {
                    Intent intent = new Intent(mContext, PkgReceiveDetailActivity.class);
                    // This uses optInt without a default, so a missing receiverType is sent as 0.
                    intent.putExtra("PKG_TYPE", mData.optInt("receiverType"));
                    intent.putExtra("PKG_MONEY_ID", mData.optString("moneyId"));
                    intent.putExtra("PKG_SEND_ROLE_ID", JsonUtil.optLong(mData, "roleId"));
                    // From a ChatActivity the detail page is started for a result with request
                    // code 3000; any other context starts it plainly.
                    if (mContext instanceof ChatActivity) {
                        ((ChatActivity) mContext).startActivityForResult(intent, 3000);
                    } else {
                        mContext.startActivity(intent);
                    }

                    GameEventReporter.reportRoleEvent21816(UserConfigManager.getInstance().getInt("key_current_selected_game_id"), JsonUtil.optLong(mData, "roleId"));

                    dismiss();
                }
            }

        } else if (vId == AppRes.IdRes.iv_pkg_avatar) {
            //跳转到主页
            if (mData == null) {
                return;
            }
            GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
            // The home jump needs a current game that equals the message's game; otherwise the tap
            // is ignored and the dialog stays open.
            if (gameInfo != null && gameInfo.f_gameId == mMsgGameId) {
                long roleId = JsonUtil.optLong(mData, "roleId");
                CommonHeaderItem item = ContactHeaderBuilder.fromIds(JsonUtil.optLong(mData, "userId"), roleId, mData.optInt("vest"), mData.optInt("jumpType"));
                ComAvatarViewGroup.jumpByItem(mContext, item);
                dismiss();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, whether or not case 2 started the controller.
        mPkgFlyController.stop();
    }

}
