/*
 * Shows the detail page of one currency package, identified by the PKG_MONEY_ID extra, together
 * with the paged list of who has received from it. onCreate binds the views and then starts two
 * independent requests: one for the package detail and one for the first page of receivers. Both
 * callbacks hop to the UI thread and share fields (expired, records, the withdraw row's
 * visibility), so the final empty-state layout depends on which reply lands first. Scrolling to
 * the list footer requests further pages using the server's lastIndex cursor. The resend controls
 * look up the receiver, send the package message again and close the page on success; a local
 * resend-success broadcast also closes it.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.analytics.GameEventReporter;
import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.MoneyInfoRequest;
import com.tencent.gamehelper.netscene.MoneyReceiverListRequest;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleInfosScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.chat.MsgInfoParser;
import com.tencent.gamehelper.view.LoadingDialog;
import com.tencent.gamehelper.view.LoadingFooterView;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single onClick handles every clickable view by switching on its id; the request callbacks, the
 * scroll listener and the broadcast receiver are held in fields so they live as long as the
 * activity.
 */
public class PkgReceiveDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once in initData from AccountMgr; both requests are sent only when gameItem and role
     * are non-null, so with either missing the page stays empty.
     */
    private GameItem gameItem;
    private Role role;
    private RecordListAdapter adapter;
    /**
     * Grows across pages and is never cleared; the adapter holds this same list instance, so
     * records.add followed by notifyDataSetChanged is enough to refresh it.
     */
    private List<ChatPackageMessage> records;
    private String moneyId;
    /**
     * Paging cursor returned by the receiver-list reply; 0 at start, and a reply setting it to 0
     * stops the scroll listener from asking for more.
     */
    private int lastIndex;
    /**
     * True from sending a receiver-list request until its callback runs, so a second scroll to the
     * footer cannot send a duplicate page request.
     */
    private boolean loading;
    private LoadingFooterView footerView;
    /**
     * Sender's roleId, userId, vest and jumpType come from senderInfo in the detail reply and stay
     * 0 until it arrives; they drive the avatar jump and the resend lookups.
     */
    private long roleId;
    /**
     * Receiver id taken from the detail reply; resendPkg looks the receiver up by this id.
     */
    private long receiverId;
    /**
     * A sendTime of 0, on a package whose sender is another of the user's roles, is shown as a
     * package that was never sent.
     */
    private long sendTime;
    private String orderId;
    /**
     * Set by the detail callback and also read by the record callback when deciding whether to
     * show the not-received view.
     */
    private boolean expired;
    private String message;
    private long userId;
    private int vest;
    private int jumpType;
    /**
     * Bound to the main looper, so the delayed dialog dismissal in resendPkg runs on the UI thread
     * even though the send callback may not.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    @BindView(AppRes.IdRes.lv_pkg_receive)
    ListView mLvReceive;
    @BindView(AppRes.IdRes.title)
    TextView mTvTitle;
    @BindView(AppRes.IdRes.iv_pkg_state)
    ImageView mIvPkgState;
    @BindView(AppRes.IdRes.tv_pkg_distribute)
    TextView mTvDistribute;
    @BindView(AppRes.IdRes.tv_pkg_msg)
    TextView mTvMsg;
    @BindView(AppRes.IdRes.tv_pkg_withdraw)
    TextView mTvWithdraw;
    @BindView(AppRes.IdRes.tv_pkg_send_again)
    TextView mTvResend;
    @BindView(AppRes.IdRes.iv_pkg_ping)
    ImageView mIvPing;
    @BindView(AppRes.IdRes.pkg_empty_view)
    View mEmptyView;
    @BindView(AppRes.IdRes.pkg_expire_empty_view)
    View mExpireEmptyView;
    @BindView(AppRes.IdRes.tv_pkg_sent_tips)
    TextView mTvSentTips;
    @BindView(AppRes.IdRes.tv_pkg_use_tips)
    TextView mTvUseTips;
    @BindView(AppRes.IdRes.pkg_expire_divider)
    View mExpireDivider;
    @BindView(AppRes.IdRes.pkg_expire_withdraw_view)
    View mExpireWithdrawView;
    @BindView(AppRes.IdRes.tv_pkg_expire_left)
    TextView mTvExpireLeft;
    @BindView(AppRes.IdRes.tv_pkg_expire_right)
    TextView mTvExpireRight;
    @BindView(AppRes.IdRes.tv_pkg_tips_append)
    TextView mTvTipsAppend;
    @BindView(AppRes.IdRes.tv_pkg_tips_sent)
    TextView mTvTipsSent;
    @BindView(AppRes.IdRes.tv_pkg_tips_resend)
    TextView mTvTipsResend;
    @BindView(AppRes.IdRes.iv_pkg_avatar)
    ImageView mIvAvatar;
    @BindView(AppRes.IdRes.tv_pkg_rolename)
    TextView mTvName;
    @BindView(AppRes.IdRes.tv_pkg_level)
    TextView mTvLevel;
    @BindView(AppRes.IdRes.tv_pkg_job)
    TextView mTvJob;
    @BindView(AppRes.IdRes.tv_pkg_area)
    TextView mTvArea;
    @BindView(AppRes.IdRes.tv_pkg_server)
    TextView mTvServer;


    /**
     * initViews must run before initData because initData uses views that ButterKnife binds; the
     * shown-event report uses role, which only initData sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppRes.LayoutRes.activity_pkg_receive_detail);
        initViews();
        initData();

        if (role != null) {
            GameEventReporter.reportPkgDetailShown(role.f_gameId, role.f_roleId);
        }
    }

    private void initViews() {
        // Setting the custom action bar view before ButterKnife.bind and findViewById means any
        // ids that live in that layout can be found.
        getSupportActionBar().setCustomView(AppRes.LayoutRes.pkg_action_bar_layout);
        ButterKnife.bind(this);

        findViewById(AppRes.IdRes.pkg_sub_title).setVisibility(View.VISIBLE);
        findViewById(AppRes.IdRes.back).setOnClickListener(this);

        mTvTipsResend.setOnClickListener(this);
        mTvTipsSent.setOnClickListener(this);
        mTvWithdraw.setOnClickListener(this);
        mTvResend.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);

        // The footer is added here, before initData calls setAdapter, which older ListView
        // versions require for footers; it stays hidden until a further page is requested.
        footerView = new LoadingFooterView(getApplicationContext());
        footerView.setVisibility(View.GONE);
        mLvReceive.addFooterView(footerView);
        mLvReceive.setOnScrollListener(scrollListener);

        // When opened with FROM_RECORD true, the record entry is hidden and gets no listener;
        // otherwise a click on it opens PkgRecordActivity through onClick.
        if (getIntent().getBooleanExtra("FROM_RECORD", false)) {
            findViewById(AppRes.IdRes.pkg_function).setVisibility(View.GONE);
        } else {
            findViewById(AppRes.IdRes.pkg_function).setOnClickListener(this);
        }

        // Registered here and unregistered in onDestroy; the two calls must stay paired or the
        // receiver outlives the activity.
        IntentFilter filter = new IntentFilter("ACTION_PKG_RESEND_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(resendReceiver, filter);
    }

    private void initData() {
        lastIndex = 0;
        gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        role = AccountMgr.getInstance().getCurrentRole();

        // A fresh list and adapter on each initData call, with lastIndex reset to 0 just above, so
        // paging starts from the first page.
        records = new ArrayList<>();
        adapter = new RecordListAdapter(this, records);
        mLvReceive.setAdapter(adapter);

        // The span range 0 to 2 covers the whole two-character link text; clicking it opens
        // PkgPickActivity, the same screen the withdraw button opens.
        SpannableString pickup = new SpannableString("提取");
        // setText runs before the two appends, so the TextView ends up as the prefix tip, then the
        // coloured link, then the closing text.
        mTvUseTips.setText(getString(AppRes.StringRes.pkg_use_tips, PkgConfigHelper.getCurrencyName(AccountMgr.getInstance().getCurrentGameInfo().f_gameId)));
        pickup.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(PkgReceiveDetailActivity.this, PkgPickActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        pickup.setSpan(new ForegroundColorSpan(Color.parseColor("#d65645")), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvUseTips.append(pickup);
        mTvUseTips.append(getString(AppRes.StringRes.pkg_use_tips_end));
        // Without LinkMovementMethod the TextView would not forward touches to the ClickableSpan
        // and the link would do nothing.
        mTvUseTips.setMovementMethod(LinkMovementMethod.getInstance());

        Intent intent = getIntent();
        // Detail and record requests are sent back to back with no ordering between their replies;
        // without a money id the page shows a toast and closes.
        if (intent.hasExtra("PKG_MONEY_ID")) {
            moneyId = intent.getStringExtra("PKG_MONEY_ID");
            requestDetail();
            requestRecords();
        } else {
            showToast("参数错误");
            finish();
        }

    }

    private void requestDetail() {
        if (gameItem != null && role != null) {
            MoneyInfoRequest request = new MoneyInfoRequest(role.f_roleId, gameItem.f_gameId, moneyId);
            request.setCallback(detailCallback);
            SceneCenter.getInstance().send(request);
        }
    }

    /**
     * Fills the header from the detail reply: distribution text, expired and finished badges,
     * withdraw and resend controls, and the sender card; any error code shows the server message
     * instead.
     */
    private NetSceneCallback detailCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int errCode, final int resultCode, final String msg, final JSONObject responseJson, Object extraData) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (errCode == 0 && resultCode == 0) {
                        if (responseJson != null) {
                            JSONObject data = responseJson.optJSONObject("data");
                            if (data != null) {
                                JSONObject info = data.optJSONObject("info");
                                JSONObject sender = data.optJSONObject("senderInfo");
                                int total = 0;
                                int leftNum = 0;
                                if (info != null) {
                                    sendTime = JsonUtil.optLong(info, "sendTime");
                                    receiverId = JsonUtil.optLong(info, "receiver");
                                    orderId = info.optString("orderId");
                                    message = info.optString("message");
                                    total = info.optInt("number");
                                    leftNum = info.optInt("leftNum");
                                    int leftAmount = info.optInt("leftCurrency");

                                    // Shows received count over total; for example number 10 with
                                    // leftNum 3 gives 7 of 10.
                                    mTvDistribute.setText(getString(AppRes.StringRes.pkg_distribute_info, total - leftNum, total));
                                    mTvMsg.setText(message);

                                    int receiverType = info.optInt("receiverType");
                                    // The adapter gets the receiver type for its rows; type 3 also
                                    // shows the mIvPing badge, any other value hides it.
                                    adapter.setReceiverType(receiverType);
                                    if (receiverType == 3) {
                                        mIvPing.setVisibility(View.VISIBLE);
                                    } else {
                                        mIvPing.setVisibility(View.GONE);
                                    }

                                    boolean isSender = false;
                                    LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
                                    // The viewer counts as sender only when the platform userId
                                    // string equals senderUserId; with no login info it is never
                                    // the sender.
                                    if (loginInfo != null && loginInfo.userId.equals(info.optString("senderUserId"))) {
                                        isSender = true;
                                    }

                                    if (isSender) {
                                        // Only the sender sees the remaining currency appended to
                                        // the distribution text.
                                        mTvDistribute.append("，" + "剩余" + leftAmount + PkgConfigHelper.getCurrencyName(AccountMgr.getInstance().getCurrentGameInfo().f_gameId));
                                    }
                                    expired = info.optBoolean("isExpire");
                                    String gameName = PkgConfigHelper.getCurrencyName(AccountMgr.getInstance().getCurrentGameInfo().f_gameId);
                                    // Expired cases: nothing claimed (leftNum equals total) swaps
                                    // the list for the expired-empty view, with the withdraw row
                                    // for the sender only; partly claimed with some left shows
                                    // divider and withdraw row to the sender; fully claimed shows
                                    // just the text and badge.
                                    if (expired) {
                                        mTvDistribute.append("，已过期");
                                        mIvPkgState.setImageResource(AppRes.DrawableRes2.pkg_expire_logo);
                                        mIvPkgState.setVisibility(View.VISIBLE);
                                        mTvExpireLeft.setText(getString(AppRes.StringRes.pkg_not_distribute, gameName, leftAmount + gameName));
                                        mEmptyView.setVisibility(View.GONE);
                                        // records is empty here if the receiver list has not
                                        // arrived yet; a later non-empty record reply turns the
                                        // use tips visible again.
                                        if (records.size() == 0) {
                                            mTvUseTips.setVisibility(View.GONE);
                                        }
                                        if (leftNum == total) {
                                            mLvReceive.setVisibility(View.GONE);
                                            mExpireEmptyView.setVisibility(View.VISIBLE);
                                            if (isSender) {
                                                mExpireWithdrawView.setVisibility(View.VISIBLE);
                                            }
                                        } else if (leftNum > 0 && isSender) {
                                            mExpireDivider.setVisibility(View.VISIBLE);
                                            mExpireWithdrawView.setVisibility(View.VISIBLE);
                                        }
                                    } else if (leftNum == 0) {
                                        mTvDistribute.setText(getString(AppRes.StringRes.pkg_distribute_finished, total, total, info.optInt("currency"), gameName, info.optString("duration")));
                                        mIvPkgState.setImageResource(AppRes.DrawableRes2.pkg_none_left);
                                        mIvPkgState.setVisibility(View.VISIBLE);
                                    }
                                }
                                if (sender != null) {
                                    String name = sender.optString("roleName");
                                    mTvName.setText(name);
                                    mTvLevel.setText("Lv" + sender.optString("level"));
                                    mTvJob.setText(sender.optString("roleJob"));
                                    ImageRequests.loadImage(sender.optString("roleIcon"), mIvAvatar);
                                    // Empty-string fallbacks keep equals safe; when server and
                                    // area names match, including both empty, the area label is
                                    // hidden so the same name is not shown twice.
                                    String server = sender.optString("serverName", "");
                                    mTvServer.setText(server);
                                    String area = sender.optString("areaName", "");
                                    mTvArea.setText(area);
                                    if (server.equals(area)) {
                                        mTvArea.setVisibility(View.GONE);
                                    } else {
                                        mTvArea.setVisibility(View.VISIBLE);
                                    }

                                    roleId = JsonUtil.optLong(sender, "roleId");
                                    userId = JsonUtil.optLong(sender, "userId");
                                    vest = sender.optInt("vest");
                                    jumpType = sender.optInt("jumpType");

                                    // Three cases: the current role sent the package; another of
                                    // the user's roles sent it; or someone else sent it.
                                    if (role != null && role.f_roleId == roleId) {
                                        // The resend button appears only when unclaimed units
                                        // remain and the package has not expired.
                                        if (leftNum > 0 && !info.optBoolean("isExpire")) {
                                            mTvResend.setVisibility(View.VISIBLE);
                                        }
                                        mTvTitle.setText(getString(AppRes.StringRes.pkg_mine));
                                    } else if (RoleManager.getInstance().containsRole(roleId)) {
                                        // Not expired and sendTime 0: shows the switch-role prompt
                                        // with the sender name, hides the withdraw button and
                                        // right text, and makes the list INVISIBLE so it keeps its
                                        // space; the now-visible withdraw row tells the record
                                        // callback not to show the empty view.
                                        if (!expired && sendTime == 0) {
                                            mExpireWithdrawView.setVisibility(View.VISIBLE);
                                            mTvExpireLeft.setText(getString(AppRes.StringRes.pkg_switch_to_resend, name));
                                            mTvWithdraw.setVisibility(View.GONE);
                                            mTvExpireRight.setVisibility(View.GONE);
                                            mEmptyView.setVisibility(View.GONE);
                                            mLvReceive.setVisibility(View.INVISIBLE);
                                            mTvDistribute.append("，未发送");
                                            mTvTitle.setText(getString(AppRes.StringRes.pkg_record));
                                        } else if (!expired && leftNum == total) {
                                            mTvTipsResend.setVisibility(View.GONE);
                                            mTvTipsAppend.append(getString(AppRes.StringRes.pkg_send_again));
                                        }
                                    } else {
                                        // Someone else's package: the resend tip stays visible but
                                        // is disabled.
                                        mTvTitle.setText(getString(AppRes.StringRes.pkg_record));
                                        mTvTipsResend.setEnabled(false);
                                    }
                                }
                            }
                        }
                    } else {
                        showToast("" + msg);
                    }
                }
            });
        }
    };

    /**
     * loading is set only when a request is actually sent, so with no game or role it never gets
     * stuck true.
     */
    private void requestRecords() {
        if (gameItem != null && role != null) {
            loading = true;
            MoneyReceiverListRequest request = new MoneyReceiverListRequest(role.f_roleId, gameItem.f_gameId, moneyId, lastIndex);
            request.setCallback(recordCallback);
            SceneCenter.getInstance().send(request);
        }
    }

    private NetSceneCallback recordCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int errCode, final int resultCode, final String msg, final JSONObject responseJson, Object extraData) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // loading and the footer are reset before the error check, so a failed page
                    // can be retried by scrolling to the footer again.
                    loading = false;
                    footerView.setVisibility(View.GONE);
                    if (errCode != 0 || resultCode != 0) {
                        showToast("" + msg);
                        return;
                    }
                    if (responseJson != null) {
                        JSONObject data = responseJson.optJSONObject("data");
                        if (data != null) {
                            // lastIndex is stored even when the list is empty or missing; a reply
                            // without it yields 0 and ends paging.
                            lastIndex = data.optInt("lastIndex");
                            JSONArray array = data.optJSONArray("list");
                            // Each entry is wrapped in a new ChatPackageMessage and appended after
                            // the earlier pages in server order; the adapter is refreshed only
                            // when something was added.
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject item = array.optJSONObject(i);
                                    ChatPackageMessage record = new ChatPackageMessage(item);
                                    records.add(record);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // A non-empty list shows the list and use tips, overriding the use tips the
                    // detail callback may have hidden while records was still empty.
                    if (records.size() > 0) {
                        mLvReceive.setVisibility(View.VISIBLE);
                        mEmptyView.setVisibility(View.GONE);
                        mTvUseTips.setVisibility(View.VISIBLE);
                    } else {
                        mLvReceive.setVisibility(View.GONE);
                        // When expired, or when the detail callback has shown the withdraw
                        // row, the detail callback owns the empty state, so the not-received
                        // view is left hidden here.
                        if (!expired && mExpireWithdrawView.getVisibility() != View.VISIBLE) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mTvSentTips.setText(getString(AppRes.StringRes.pkg_no_gotten_tips, PkgConfigHelper.getCurrencyName(AccountMgr.getInstance().getCurrentGameInfo().f_gameId)));
                        }
                    }
                }
            });
        }
    };

    /**
     * Loading is checked only when the scroll state changes, not on every scroll step.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // the footer sits at position getCount(), so reaching it means the list end is visible
            if (lastIndex > 0 && view.getLastVisiblePosition() == adapter.getCount()) {
                if (!loading) {
                    footerView.setVisibility(View.VISIBLE);
                    requestRecords();
                }
            } else if (lastIndex == 0) {
                // lastIndex 0 means no more pages, so the footer is hidden through its own
                // setFooterVisibility.
                footerView.setFooterVisibility(View.GONE);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppRes.IdRes.back) {
            finish();
        } else if (id == AppRes.IdRes.tv_pkg_tips_sent) {
            // Opens the record list with PKG_RECORD_TYPE 2; the pkg_function entry below opens it
            // with no type extra.
            Intent intent = new Intent(this, PkgRecordActivity.class);
            intent.putExtra("PKG_RECORD_TYPE", 2);
            startActivity(intent);
        } else if (id == AppRes.IdRes.pkg_function) {
            Intent intent = new Intent(this, PkgRecordActivity.class);
            startActivity(intent);
            if (role != null) {
                GameEventReporter.reportPkgRecordClick(role.f_gameId, role.f_roleId);
            }
        } else if (id == AppRes.IdRes.tv_pkg_tips_resend || id == AppRes.IdRes.tv_pkg_send_again) {
            // Both resend controls share one path; firstTime true lets resendPkg fetch the
            // receiver once if it is not cached.
            resendPkg(true);
            if (role != null) {
                GameEventReporter.reportPkgResendClick(role.f_gameId, role.f_roleId);
            }
        } else if (id == AppRes.IdRes.tv_pkg_withdraw) {
            Intent intent = new Intent(this, PkgPickActivity.class);
            startActivity(intent);
        } else if (id == AppRes.IdRes.iv_pkg_avatar) {
            // Uses the sender ids saved by the detail callback, which are all 0 before that reply
            // arrives.
            ComAvatarViewGroup.jumpByItem(this, ContactHeaderBuilder.fromIds(userId, roleId, vest, jumpType));
        }
    }

    /**
     * Resends the package to receiverId. If no contact is cached and firstTime is true, it fetches
     * the receiver's role info and calls itself once with false; if the contact is still missing
     * then, nothing happens, so there is at most one retry.
     */
    private void resendPkg(final boolean firstTime) {
        Contact contact = ContactManager.getInstance().getContact(receiverId);
        if (contact == null && firstTime) {
            RoleInfosScene scene = new RoleInfosScene(receiverId, null);
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int resultCode, String msg, JSONObject responseJson, Object extraData) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The retry runs whatever the fetch result was; a failed fetch simply
                            // leaves the contact missing and ends the attempt.
                            resendPkg(false);
                        }
                    });
                }
            });
            SceneCenter.getInstance().send(scene);
        } else if (contact != null) {
            // Contacts with a non-positive f_groupType take the path that needs the user's own
            // AppContact; the others go through a role friendship below.
            if (contact.f_groupType <= 0) {
                // The sender role must be one of the user's roles and the self contact must exist;
                // otherwise the method returns without feedback.
                Role senderRole = RoleManager.getInstance().getRoleByRoleId(roleId);
                AppContact appContact = AppContactManager.getInstance().getMySelfContact();
                if (senderRole != null && appContact != null) {
                    AppContact pair = null;
                    // A paired AppContact is needed when the contact's vest is not 1 and its
                    // userId is positive; if none is cached the resend stops before any dialog is
                    // shown.
                    if (contact.f_vest != 1 && contact.f_userId > 0) {
                        pair = AppContactManager.getInstance().getAppContact(contact.f_userId);
                        if (pair == null) {
                            return;
                        }
                    }
                    final LoadingDialog dialog = new LoadingDialog(PkgReceiveDetailActivity.this);
                    dialog.setTips("正在发送，请稍候...");
                    // The dialog cannot be cancelled, so it stays up until the delayed runnable
                    // below dismisses it.
                    dialog.setCancelable(false);
                    dialog.show();
                    // Start time for the 500 ms minimum display of the dialog.
                    final long currentTime = System.currentTimeMillis();
                    MsgInfoParser.sendPkgMessage(appContact, senderRole, pair, contact, senderRole.f_gameId, orderId, message, true, moneyId, new NetSceneCallback() {
                        @Override
                        public void onNetEnd(final int errCode, final int resultCode, final String msg, JSONObject responseJson, Object extraData) {
                            // keep the loading dialog up for at least 500 ms
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Example: a reply after 200 ms is posted with a 300 ms delay;
                                    // after 800 ms the delay is -300, which the Handler runs
                                    // without waiting.
                                    dialog.dismiss();
                                    if (errCode == 0 && resultCode == 0) {
                                        // On success the page closes; on failure it stays open
                                        // with the dialog gone, so the user can try again.
                                        showToast("重发成功！");
                                        finish();
                                    } else {
                                        showToast("" + msg);
                                    }
                                }
                            }, 500 - (System.currentTimeMillis() - currentTime));
                        }
                    });
                }
            } else {
                // This path needs a friendship between the sender role and the receiver; without
                // one nothing is sent and no feedback is shown.
                RoleFriendShip friendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, receiverId);
                if (friendShip != null) {
                    Role senderRole = RoleManager.getInstance().getRoleByRoleId(roleId);
                    final LoadingDialog dialog = new LoadingDialog(PkgReceiveDetailActivity.this);
                    dialog.setTips("正在发送，请稍候...");
                    dialog.setCancelable(false);
                    dialog.show();
                    final long currentTime = System.currentTimeMillis();
                    MsgInfoParser.sendPkgMessage(contact, senderRole, friendShip, orderId, message, true, moneyId, new NetSceneCallback() {
                        @Override
                        public void onNetEnd(final int errCode, final int resultCode, final String msg, JSONObject responseJson, Object extraData) {
                            // Same 500 ms minimum dialog time and success handling as the branch
                            // above.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    if (errCode == 0 && resultCode == 0) {
                                        showToast("重发成功！");
                                        finish();
                                    } else {
                                        showToast("" + msg);
                                    }
                                }
                            }, 500 - (System.currentTimeMillis() - currentTime));
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resendReceiver);
    }

    /**
     * Closes this page whenever an ACTION_PKG_RESEND_SUCCESS broadcast arrives, so a resend
     * finished on another screen also ends this one.
     */
    private PkgResendReceiver resendReceiver = new PkgResendReceiver() {
        @Override
        public void onResendSuccess(Intent intent) {
            finish();
        }
    };

}
