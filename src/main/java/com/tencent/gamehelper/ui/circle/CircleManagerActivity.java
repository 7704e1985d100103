/*
 * Shows and edits the settings of one circle. onCreate reads the circle id, game id and optional
 * display id from the intent, then loadCircleInfo fetches the settings and parseCircleData turns
 * them into the shared circleData object. refreshView then fills the views and attaches every
 * listener, so no click can run before circleData exists. Owner edits (location, description, join
 * method, avatar) write the new value into circleData first, send a CircleModifyScene built from
 * the whole object, and put the old value back if the server rejects it. A new avatar is clipped,
 * compressed, signed, uploaded to COS, and only then submitted.
 */
package com.tencent.gamehelper.ui.circle;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.tencent.base.dialog.BottomDialog;
import com.tencent.base.dialog.BottomDialogHelper;
import com.tencent.base.dialog.CommonDialogHelper;
import com.tencent.common.util.BlurUtil;
import com.tencent.common.util.FileNameUtils;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.LogUtil2;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CheckSignManager;
import com.tencent.gamehelper.manager.CircleMomentManager;
import com.tencent.gamehelper.manager.CompressPicManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.UploadFileManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.CompressImg;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.netscene.BlockCircleScene;
import com.tencent.gamehelper.netscene.CircleLeaveScene;
import com.tencent.gamehelper.netscene.CircleModifyScene;
import com.tencent.gamehelper.netscene.CircleSettingScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.chat.ChatMembersActivity;
import com.tencent.gamehelper.ui.clipimage.ClipImageCallback;
import com.tencent.gamehelper.ui.clipimage.ClipImageDialog;
import com.tencent.gamehelper.ui.information.InfoStatePanel;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.ui.skin.SkinHelper;
import com.tencent.gamehelper.utils.AppUtils;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.utils.FileUtils;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.ShareDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.wegame.common.imageloader.ImageRequests;
import com.tencent.wegame.common.imageloader.ViewBitmapCallback;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleManagerActivity extends BaseActivity
{
    @BindView(R.id.manager_back)
    View mBack;
    @BindView(R.id.circlemanager_blurbg)
    View mBlurBG;
    @BindView(R.id.qrrcode_frame)
    View mQRcodeView;
    @BindView(R.id.manager_more)
    View mMore;
    @BindView(R.id.circle_quit)
    View mQuitView;
    @BindView(R.id.avatar)
    CircleImageView mAvatar;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.description)
    TextView mDescription;
    @BindView(R.id.circleid)
    TextView mCicleid;
    @BindView(R.id.location)
    TextView mLocation;
    @BindView(R.id.owner_name)
    TextView mOwnerName;
    @BindView(R.id.owner_avatar)
    ImageView mOwnerAvatar;
    @BindView(R.id.enter_text)
    TextView mEnterText;
    @BindView(R.id.circle_block)
    CheckBox mBlock;
    @BindView(R.id.edit)
    TextView mEdit;
    @BindView(R.id.circle_set_member_text)
    TextView mSetMemberText;
    @BindView(R.id.circle_enter_arrow)
    ImageView mEnterArrow;
    @BindView(R.id.enter_frame)
    LinearLayout mEnterFrame;
    @BindView(R.id.circle_location_arrow)
    ImageView mLocationArrow;
    @BindView(R.id.location_frame)
    View mLocationFrame;
    @BindView(R.id.circle_manager_frame)
    View mMangerFrame;
    @BindView(R.id.member_list)
    LinearLayout mMemberList;
    @BindView(R.id.circle_share)
    Button mShare;

    /**
     * Stays 0 only until onCreate runs; a missing intent extra then makes it -1, which is sent to
     * the server unchanged.
     */
    private long circleId = 0;
    /**
     * Defaults to the current account's game when the intent carries no game id; sent with the
     * settings, block and share requests.
     */
    private int gameId = 0; // 圈子游戏ID
    /**
     * Optional id shown in place of the numeric circle id when it is non-empty.
     */
    private String showId;
    /**
     * Switches the screen between its loading, content and error states around the settings
     * request.
     */
    private InfoStatePanel tipsHelper;
    /**
     * Null until the first successful settings load. It is then both the source for the views and
     * the payload of every modify request.
     */
    private CircleManagerData circleData;
    /**
     * Keys are the join-method values that parseCircleData reads from verifyType and that the
     * join-method picker returns. Any other value gets a null label from get.
     */
    public final static LinkedHashMap<Integer, String> enterWayLabels = new LinkedHashMap<Integer, String>();
    /**
     * Built whenever a sign request returns a non-empty sign, and rebuilt when an expired sign is
     * renewed. It keeps its previous value, possibly null, when no sign comes back.
     */
    private COSClient cosClient;

    /**
     * Insertion order 0, 1, 2 is kept by the LinkedHashMap, so iteration follows the same order as
     * the keys.
     */
    static
    {
        enterWayLabels.put(0, "允许任何人加入圈子");
        enterWayLabels.put(1, "需要管理员审批");
        enterWayLabels.put(2, "不允许任何人加入圈子");
    }

    /**
     * ButterKnife.bind and tipsHelper must both be set before loadCircleInfo, because that call
     * shows the loading state at once and its callback writes to the bound views.
     */
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_manager_layout);
        ButterKnife.bind(this);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().hide();
        }
        if (getIntent() != null) {
            circleId = getIntent().getLongExtra("CIRCLE_MANAGER_KEY", -1);
            gameId = getIntent().getIntExtra("CIRCLE_MANAGER_GAMEID", AccountMgr.getInstance().getCurrentGameId());
            showId = getIntent().getStringExtra("CIRCLE_SHOWID_MANAGER_KEY");
        }
        // The panel covers content_layout with loading or error views inside tips_layout until the
        // data arrives.
        tipsHelper = new InfoStatePanel(this, (LinearLayout) findViewById(R.id.tips_layout), (View) findViewById(R.id.content_layout));
        loadCircleInfo();

        // photoPickHelper already exists here because it is a field created with the activity.
        photoPickHelper.setMode(2);
        // With a translucent status bar, the header is padded by the status-bar height so that its
        // contents start below the bar.
        if (SkinHelper.isTranslucentStatusBar(this)) {
            int sideMargin = getResources().getDimensionPixelSize(R.dimen.d0);
            View top = findViewById(R.id.head_frame_subview);
            top.setPadding(sideMargin, SkinHelper.getStatusBarHeight(), sideMargin, 0);
        }
    }

    /**
     * Can run more than once, since the error view's retry calls it again. Each call sends a new
     * CircleSettingScene and shows the loading state.
     */
    private void loadCircleInfo()
    {
        tipsHelper.showLoading();
        CircleSettingScene scene = new CircleSettingScene(circleId, gameId);
        scene.setCallback(new NetSceneCallback() {
            @Override public void onNetEnd(final int flag, final int errCode, final String errorMsg,
                final JSONObject responseObj, final Object reserved)
            {
                // The network callback may arrive after the activity is gone; returning early
                // keeps it from touching destroyed views.
                if (isDestroyed_()) {
                    return;
                }
                // Parsing and view updates are moved to the UI thread because the callback thread
                // is not guaranteed to be the main one.
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // Success needs a zero flag, a zero errCode and a response body. A body
                        // without a data object parses to null, which is reported and closes the
                        // screen.
                        if (flag == 0 && errCode == 0 && responseObj != null) {
                            JSONObject dataObj = responseObj.optJSONObject("data");
                            circleData = parseCircleData(dataObj);
                            if (circleData == null) {
                                TGTToast.showToast("服务器数据异常");
                                finish();
                            } else {
                                tipsHelper.showContent();
                                refreshView();
                            }
                        } else {
                            // On failure, the error view offers a retry that repeats the whole
                            // request.
                            tipsHelper.showError(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    loadCircleInfo();
                                }
                            });
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Runs after each successful load. It reads circleData for every row and attaches the
     * listeners that the rest of the class relies on.
     */
    private void refreshView()
    {
        //1.圈子头像
        mBack.setOnClickListener(clickListener);
        mQRcodeView.setOnClickListener(clickListener);
        // Only the owner or an admin gets a working quit button; for everyone else it is hidden.
        if (circleData.isOwner || circleData.isMember) {
            mMore.setVisibility(View.INVISIBLE);
            mQuitView.setOnClickListener(clickListener);
        }else{
            mMore.setVisibility(View.INVISIBLE);
            mQuitView.setVisibility(View.INVISIBLE);
        }
        loadBlurredAvatar(circleData.mAvatar, mAvatar, mBlurBG);
        mAvatar.setOnClickListener(clickListener);
        //2.圈子名称
        mName.setText(circleData.mCircleName);
        //3.圈子简介
        mDescription.setText(circleData.mCircleDescription);
        if (circleData.isOwner) {
            mEdit.setVisibility(View.GONE);
            mEdit.setOnClickListener(clickListener);
        } else {
            mEdit.setVisibility(View.GONE);
        }
        //4.圈子ID
        if (TextUtils.isEmpty(showId)) {
            mCicleid.setText("" + circleData.mCircleId);
        } else {
            mCicleid.setText(showId);
        }
        //5.地理位置
        mLocation.setText(circleData.mLocation);
        // The location can be set only by the owner, and only while it is blank. After a
        // successful change, onActivityResult removes this listener and the arrow.
        if (circleData.isOwner && TextUtils.isEmpty(("" + circleData.mLocation).trim())) {
            mLocationFrame.setOnClickListener(clickListener);
            mLocationArrow.setVisibility(View.VISIBLE);
        } else {
            mLocationArrow.setVisibility(View.GONE);
        }
        //6.创建人
        if (circleData.mOwner != null) {
            mOwnerName.setText(circleData.mOwner.f_nickname);
            ImageRequests.displayImage(circleData.mOwner.f_avatar, mOwnerAvatar, DefaultImageOptions.defaultAvatarOptions);
        }
        //7.管理员
        if (circleData.isOwner) {
            mSetMemberText.setText("设置管理员");
        } else {
            mSetMemberText.setText("管理员");
        }
        // Opens the member list for every viewer; the activity receives isOwner and decides what
        // can be changed there.
        mMangerFrame.setOnClickListener(clickListener);
        // The avatar strip is hidden (INVISIBLE keeps its space) when there are no admins.
        if (circleData.mAdminList != null && circleData.mAdminList.size() > 0) {
            mMemberList.setVisibility(View.VISIBLE);
            refreshAdminList();
        } else {
            mMemberList.setVisibility(View.INVISIBLE);
        }
        //8.加入圈子方式
        mEnterText.setText(enterWayLabels.get(circleData.mEnterWay));
        if (circleData.isOwner) {
            mEnterArrow.setVisibility(View.VISIBLE);
            mEnterFrame.setOnClickListener(clickListener);
        } else {
            mEnterArrow.setVisibility(View.GONE);
        }
        //9.阻止此圈子里的陌生人动态
        if (circleData.mBlock) {
            mBlock.setChecked(true);
        } else {
            mBlock.setChecked(false);
        }
        mBlock.setOnCheckedChangeListener(blockCheckListener);
        mShare.setOnClickListener(clickListener);

        // The check uses the account's current game id, not the circle's gameId field, and removes
        // the block-strangers row and its divider for that game type.
        if (GameManager.getInstance().isCFTypeGatherGame(AccountMgr.getInstance().getCurrentGameId())) {
            // 隐藏 阻止此圈子里陌生人动态
            findViewById(R.id.circle_div).setVisibility(View.GONE);
            findViewById(R.id.circle_moment_view).setVisibility(View.GONE);
        }
    }

    /**
     * Has three avatar slots. All are hidden first so that slots from an earlier refresh do not
     * linger. Example: 2 admins show slots 1 and 2; 5 admins show only the first three, and the
     * rest are skipped because v stays null.
     */
    private void refreshAdminList()
    {
        ImageView member1 = (ImageView) mMemberList.findViewById(R.id.friend1);
        ImageView member2 = (ImageView) mMemberList.findViewById(R.id.friend2);
        ImageView member3 = (ImageView) mMemberList.findViewById(R.id.friend3);
        member1.setVisibility(View.GONE);
        member2.setVisibility(View.GONE);
        member3.setVisibility(View.GONE);
        for (int i = 0; i < circleData.mAdminList.size(); ++i) {
            AppContact member = circleData.mAdminList.get(i);
            ImageView v = null;
            if (i == 0) {
                v = member1;
            }
            if (i == 1) {
                v = member2;
            }
            if (i == 2) {
                v = member3;
            }
            if (v != null) {
                v.setVisibility(View.VISIBLE);
                ImageRequests.displayImage(member.f_avatar, v, DefaultImageOptions.defaultAvatarOptions);
            }
        }
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * One listener serves all clickable views and dispatches on the view id. It is attached only
     * in refreshView, after circleData is set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override public void onClick(View v)
        {
            int id = v.getId();
            if (id == R.id.manager_back) {
                finish();
            } else if (id == R.id.manager_more) {
                // Membership is checked again here as well as when the listeners are attached.
                if (circleData.isOwner || circleData.isMember) {
                    showMoreMenu();
                }
            } else if (id == R.id.circle_quit) {
                if (circleData.isOwner || circleData.isMember) {
                    showQuitConfirm();
                }
            } else if (id == R.id.avatar) {
                // The owner gets the avatar menu (preview, camera, album); everyone else can only
                // preview.
                if (circleData.isOwner) {
                    showAvatarMenu();
                } else {
                    showAvatarPreview(circleData.mAvatar);
                }
            } else if (id == R.id.edit) {
                // Sends the current text and the server's description length limit as a string;
                // the limit is empty when circleData is null. The result comes back as request
                // 30004.
                Intent intent = new Intent(CircleManagerActivity.this, CircleEditActivity.class);
                intent.putExtra("text", mDescription.getText().toString());

                if(circleData!=null){
                    intent.putExtra("descMaxWc", ""+circleData.mDescMaxWc);
                }else{
                    intent.putExtra("descMaxWc", "");
                }

                startActivityForResult(intent, 30004);
            } else if (id == R.id.location_frame) {
                if (circleData.isOwner) {
                    openLocationPicker();
                }
            } else if (id == R.id.circle_manager_frame) {
                // The member list is opened with the circle id, the owner flag, the game id and
                // the mode value 3.
                ChatMembersActivity.start(CircleManagerActivity.this, circleData.mCircleId, 3, circleData.isOwner, gameId);
            } else if (id == R.id.enter_frame) {
                // The current join method is passed so the picker starts on it; the choice comes
                // back under the same extra key as request 30005.
                Intent i = new Intent(CircleManagerActivity.this, CircleEnterWayActivity.class);
                i.putExtra("CIRCLE_CURRENT_SELECT", circleData.mEnterWay);
                startActivityForResult(i, 30005);
            } else if (id == R.id.circle_share) {
                ShareDialog dialog = new ShareDialog(CircleManagerActivity.this);
                ArrayList<String> imageUrls = new ArrayList<String>();
                imageUrls.add(circleData.mAvatar);
                // Fixed set of share targets passed to ShareDialog; the avatar URL is the only
                // image.
                int shareFlags[] = new int[]{1,2,3,4,5,8};
                // One JSON string carrying type 10026 and the circle and game ids is used for both
                // the moment button and the link button.
                JSONObject btnContent = new JSONObject();
                try {
                    btnContent.put("type", 10026);
                    JSONObject param = new JSONObject();
                    param.put("cleId", circleId);
                    param.put("gameId", gameId);
                    btnContent.put("param", param);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Bundle data = new Bundle();
                data.putInt("KEY_SHARE_DATA_TYPE", 2);
                data.putString("momentButton", btnContent.toString());
                data.putString("linkButton", btnContent.toString());
                dialog.setWebShareParams(shareFlags, circleData.mCircleName, circleData.mCircleDescription, circleData.mRecoUrl, imageUrls, data);
                dialog.show();
            } else if (id == R.id.qrrcode_frame) {
                if (circleData != null) {
                    CircleQRCodeActivity.start(CircleManagerActivity.this, circleData.mRecoUrl);
                }
            }
        }
    };

    /**
     * The result arrives in onActivityResult as request 30001.
     */
    private void openLocationPicker()
    {
        Intent intent = new Intent(CircleManagerActivity.this, CircleLocationActivity.class);
        startActivityForResult(intent, 30001);
    }

    /**
     * Request codes 30001, 30004 and 30005 are the owner edits this screen started; 10001 to 10003
     * go to the image clip helper. Each edit updates circleData, submits it, and rolls back on
     * failure.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 30001: {
                if (resultCode == RESULT_OK) {
                    // Coordinates default to 0 when the picker leaves them out.
                    String location = data.getStringExtra("location");
                    double longitude = data.getDoubleExtra("longitude", 0);
                    double latitude = data.getDoubleExtra("latitude", 0);
                    // The old values are kept because circleData is changed before the request;
                    // CircleModifyScene is built from the whole object, so it must already hold
                    // the new values.
                    final String oldLocation = circleData.mLocation;
                    final double oldLongitude = circleData.mLongitude;
                    final double oldLatitude = circleData.mLatitude;
                    circleData.mLocation = location;
                    circleData.mLongitude = longitude;
                    circleData.mLatitude = latitude;
                    showProgress("正在提交...");
                    CircleModifyScene ss = new CircleModifyScene(circleData, 1004);
                    ss.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(final int flag, final int errCode, final String errorMsg,
                            final JSONObject responseObj, final Object reserved)
                        {
                            hideProgress();
                            if (isDestroyed_()) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    // On success the field is locked again by removing the arrow
                                    // and click listener, following refreshView's rule that only a
                                    // blank location can be set.
                                    if (flag == 0 && errCode == 0) {
                                        mLocation.setText(""+circleData.mLocation);
                                        mLocationArrow.setVisibility(View.GONE);
                                        mLocationFrame.setOnClickListener(null);
                                    } else {
                                        // Restores all three location fields together, so
                                        // circleData matches what the server still holds.
                                        circleData.mLocation = oldLocation;
                                        circleData.mLongitude = oldLongitude;
                                        circleData.mLatitude = oldLatitude;
                                        TGTToast.showToast(""+errorMsg);
                                    }
                                }
                            });
                        }
                    });
                    SceneCenter.getInstance().send(ss);
                }
                break;
            }
            case 30004: {
                if (resultCode == RESULT_OK && data != null) {
                    final String description = data.getStringExtra("text");
                    // TextUtils.equals also handles null. Example: returning unchanged text sends
                    // no request and shows no progress.
                    if (!TextUtils.equals(description, circleData.mCircleDescription)) {
                        final String oldDescription = circleData.mCircleDescription;
                        circleData.mCircleDescription = description;
                        showProgress("正在提交...");
                        CircleModifyScene ss = new CircleModifyScene(circleData, 1003);
                        ss.setCallback(new NetSceneCallback() {
                            @Override
                            public void onNetEnd(final int flag, final int errCode, final String errorMsg,
                                final JSONObject responseObj, final Object reserved)
                            {
                                hideProgress();
                                if (isDestroyed_()) {
                                    return;
                                }
                                runOnUiThread(new Runnable() {
                                    @Override public void run() {
                                        if (flag == 0 && errCode == 0) {
                                            mDescription.setText(circleData.mCircleDescription);
                                        } else {
                                            circleData.mCircleDescription = oldDescription;
                                            TGTToast.showToast(""+errorMsg);
                                        }
                                    }
                                });
                            }
                        });
                        SceneCenter.getInstance().send(ss);
                    }
                }
                break;
            }
            case 30005: {
                if (resultCode == RESULT_OK && data != null) {
                    final int oldCircleEnterWay = circleData.mEnterWay;
                    // A missing extra reads as 0; the request is sent only if the value differs
                    // from the current one.
                    int newCircleEnterWay = data.getIntExtra("CIRCLE_CURRENT_SELECT", 0);
                    if (oldCircleEnterWay != newCircleEnterWay) {
                        circleData.mEnterWay = newCircleEnterWay;
                        showProgress("正在提交...");
                        CircleModifyScene ss = new CircleModifyScene(circleData, 1005);
                        ss.setCallback(new NetSceneCallback() {
                            @Override
                            public void onNetEnd(final int flag, final int errCode, final String errorMsg,
                                final JSONObject responseObj, final Object reserved)
                            {
                                hideProgress();
                                if (isDestroyed_()) {
                                    return;
                                }
                                runOnUiThread(new Runnable() {
                                    @Override public void run() {
                                        if (flag == 0 && errCode == 0) {
                                            mEnterText.setText(enterWayLabels.get(circleData.mEnterWay));
                                        } else {
                                            // Puts back the previous join value; the label was not
                                            // changed, so only the model needs undoing.
                                            circleData.mEnterWay = oldCircleEnterWay;
                                            TGTToast.showToast(""+errorMsg);
                                        }
                                    }
                                });
                            }
                        });
                        SceneCenter.getInstance().send(ss);
                    }
                }
                break;
            }
            // Results for these three requests are passed to the clip helper only when they
            // succeed; cancelled picks are dropped.
            case 10001:
            case 10002:
            case 10003: {
                if (resultCode == RESULT_OK) {
                    dispatchClipResult(photoPickHelper, requestCode, resultCode, data);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The helper comes in as a parameter that shadows the field of the same name; a null helper is
     * ignored.
     */
    private void dispatchClipResult(ClipImageDialog photoPickHelper, int requestCode, int resultCode, Intent data)
    {
        if (photoPickHelper != null) {
            photoPickHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Keys are the item ids that showMoreMenu and showAvatarMenu switch on; LinkedHashMap keeps
     * them in display order.
     */
    private final LinkedHashMap<Integer, CharSequence> exitMenuItems = new LinkedHashMap<Integer, CharSequence>();
    private final LinkedHashMap<Integer, CharSequence> avatarMenuItems = new LinkedHashMap<Integer, CharSequence>();

    {
        SpannableString exit = new SpannableString("退出圈子");
        exit.setSpan(new ForegroundColorSpan(GameEnv.getInstance().getContext().getResources().getColor(R.color.c9)), 0, exit.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        exitMenuItems.put(1, exit);
        avatarMenuItems.put(1, "查看大图");
        avatarMenuItems.put(2, "拍照");
        avatarMenuItems.put(3, "从手机相册选取");
    }

    /**
     * Shows the progress dialog before quitCircle, whose callback hides it.
     */
    private void showMoreMenu()
    {
        BottomDialogHelper.showListDialog(CircleManagerActivity.this, exitMenuItems, new BottomDialog.OnItemClickListener() {
            @Override public void onSelect(int which)
            {
                switch (which) {
                    case 1: {
                        showProgress("正在退出...");
                        quitCircle();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Quits only on the positive button; cancelling closes the dialog and does nothing else.
     */
    private void showQuitConfirm()
    {
        CommonDialogHelper.showNormalDialog(this, (String) null, "确定退出圈子吗？", "确定", "取消",
            new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which)
                {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        quitCircle();
                    }
                }
            });
    }

    /**
     * The current user id string is turned into a long for the leave request. On success the local
     * circle moment data is updated, RESULT_OK tells the caller the user left, and the screen
     * closes.
     */
    private void quitCircle()
    {
        CircleLeaveScene ss = new CircleLeaveScene(circleId, JsonUtil.toLong(AppUtils.getCurrentUserId()), true);
        ss.setCallback(new NetSceneCallback() {
            @Override public void onNetEnd(final int flag, final int errCode, final String errorMsg,
                final JSONObject responseObj, Object reserved)
            {
                hideProgress();
                if (flag == 0 && errCode == 0) {
                    TGTToast.showToast("退出圈子成功");
                    CircleMomentManager.getInstance(CircleManagerActivity.this).quitCircleUpdateData(circleId);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    TGTToast.showToast(""+errorMsg);
                }
            }
        });
        SceneCenter.getInstance().send(ss);
    }

    /**
     * Each item id matches avatarMenuItems. The camera path continues in onCameraPermissionGot
     * once permission is granted; the album path opens at once. Both set photoPickListener so the
     * clipped file reaches compressAndUploadImage.
     */
    private void showAvatarMenu()
    {
        BottomDialogHelper.showListDialog(CircleManagerActivity.this, avatarMenuItems, new BottomDialog.OnItemClickListener() {
            @Override public void onSelect(int which)
            {
                switch (which) {
                    case 1: {
                        showAvatarPreview(circleData.mAvatar);
                        break;
                    }
                    case 2: {
                        requestCameraPermission();
                        break;
                    }
                    case 3: {
                        photoPickHelper.setCallback(photoPickListener);
                        photoPickHelper.openAlbum();
                        break;
                    }
                }
            }
        });
    }

    // 直接预览大图
    private void showAvatarPreview(String avatar)
    {
        ArrayList<ImgUri> imgList = new ArrayList<>();
        imgList.add(new ImgUri("0", "" + avatar));
        HeadPagerActivity.launchImagePreview(this, 0, false, imgList);
    }

    /**
     * Runs after the camera permission asked for in showAvatarMenu is granted, and sets the clip
     * callback before opening the camera.
     */
    @Override public void onCameraPermissionGot()
    {
        super.onCameraPermissionGot();
        photoPickHelper.setCallback(photoPickListener);
        photoPickHelper.openCamera();
    }

    /**
     * Sends the new state on every user toggle. If the request fails, the box is flipped back with
     * the listener detached, so the rollback does not send a second request.
     */
    private CompoundButton.OnCheckedChangeListener blockCheckListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked)
        {
            BlockCircleScene ss = new BlockCircleScene(circleId, isChecked ? 1 : 0, gameId);
            ss.setCallback(new NetSceneCallback() {
                @Override public void onNetEnd(final int flag, final int errCode, final String errorMsg,
                    JSONObject responseObj, Object errInfo)
                {
                    if (flag != 0 || errCode != 0) {
                        if (isDestroyed_()) {
                            return;
                        }
                        TGTToast.showToast("" + errorMsg);
                        runOnUiThread(new Runnable() {
                            @Override public void run() {
                                mBlock.setOnCheckedChangeListener(null);
                                mBlock.setChecked(!isChecked);
                                mBlock.setOnCheckedChangeListener(blockCheckListener);
                            }
                        });
                    }
                }
            });
            SceneCenter.getInstance().send(ss);
        }
    };

    /**
     * Created together with the activity so that onCreate and the menus can use it at once; it
     * reports clipped images through photoPickListener.
     */
    private ClipImageDialog photoPickHelper = new ClipImageDialog(this);
    private ClipImageCallback photoPickListener = new ClipImageCallback() {
        @Override
        public void onImageClipped(int requestCode, String path) {
            compressAndUploadImage(path);
        }
    };

    /**
     * Ignores an empty path. The compressed copy goes to the storage dir plus "/userId/gameId/",
     * which is created when missing. Nothing happens, and no progress shows, when the storage dir
     * is null or empty. On success, prepareUploadSign uploads the compressed output.
     */
    private void compressAndUploadImage(String path) {
        if (!TextUtils.isEmpty(path)) {
            final long userId = JsonUtil.toLong(AppUtils.getCurrentUserId());
            // Uses the account's current game id, which shadows the gameId field in this method.
            final int gameId = AccountMgr.getInstance().getCurrentGameId();
            final List<CompressImg> imgList = new ArrayList<CompressImg>();
            CompressImg compressImg = new CompressImg();
            compressImg.position = 0;
            compressImg.srcPath = path;
            imgList.add(compressImg);
            final String baseDir = FileUtils.getStorageDir();
            if (baseDir != null && !TextUtils.isEmpty(baseDir)) {
                final String destPath = baseDir + "/" + userId + "/" + gameId + "/";
                File f = new File(destPath);
                if (!f.exists()) {
                    f.mkdirs();
                }
                showProgress("正在提交...");
                CompressPicManager.getInstance().compressFromTim(imgList, destPath, new CompressPicManager.OnCompressListener() {
                    @Override public void onSuccess(List<CompressImg> images)
                    {
                        prepareUploadSign(images, true);
                    }

                    @Override public void onFailed(List<CompressImg> images, int flag, String errorMsg)
                    {
                        hideProgress();
                        // Only failure flags 5 and 1 show the message; any other flag just hides
                        // the progress.
                        if (flag == 5) {
                            showToast(errorMsg);
                        } else if (flag == 1) {
                            showToast(errorMsg);
                        }
                    }
                }, true);
            }
        }
    }

    /**
     * Cleared and rebuilt by each prepareUploadSign, then replaced by the list the sign service
     * returns.
     */
    private List<UploadFile> uploadFiles = new ArrayList<UploadFile>();

    /**
     * smallImg picks the compressed output over the source file. Each remote path is
     * "/userId/gameId/" plus the name FileNameUtils derives from the local path plus ".jpg"; for
     * example, user 7 and game 3 give "/7/3/<name>.jpg". The list is then signed with type 4
     * before uploading.
     */
    private void prepareUploadSign(List<CompressImg> list, boolean smallImg) {
        uploadFiles.clear();
        long userId = JsonUtil.toLong(AppUtils.getCurrentUserId());
        int gameId = AccountMgr.getInstance().getCurrentGameId();
        for (int i = 0; i < list.size(); i++) {
            CompressImg compressImg = list.get(i);
            UploadFile file = new UploadFile();
            file.index = i;
            file.width = compressImg.width;
            file.height = compressImg.height;
            if (smallImg) {
                file.filePath = compressImg.outPath;
            } else {
                file.filePath = compressImg.srcPath;
            }
            file.destPath = "/" + userId + "/" + gameId + "/" + FileNameUtils.toFileName(file.filePath) + ".jpg";
            uploadFiles.add(file);
        }
        CheckSignManager.getInstance().updateListSign(uploadFiles, "" + userId, gameId, 4, new CheckSignManager.UpdateSignListener() {
            @Override
            public void Success(List<UploadFile> data, String sign) {
                // A null list from the sign service ends the flow quietly, with only the progress
                // hidden.
                if (data != null) {
                    uploadFiles = data;
                    if (sign != null && !TextUtils.isEmpty(sign)) {
                        COSClientConfig config = new COSClientConfig();
                        config.setEndPoint(COSEndPoint.COS_GZ);
                        cosClient = new COSClient(getApplicationContext(), sign, config, SubmitMomentActivity.class.getName() + System.currentTimeMillis());
                    }
                    uploadFiles();
                } else {
                    hideProgress();
                }
            }

            @Override
            public void onFailed(String msg) {
                hideProgress();
                showToast(msg);
            }
        });
    }

    /**
     * Uploads every signed file from index 0. The first uploaded file becomes the new avatar: its
     * remote URL goes to the server, while the local file URI is used for display, so the image
     * shown is the file just picked.
     */
    private void uploadFiles() {
        final long userId = JsonUtil.toLong(AppUtils.getCurrentUserId());
        final int gameId = AccountMgr.getInstance().getCurrentGameId();
        if (uploadFiles.size() > 0) {
            UploadFileManager.getInstance().upLoadFileList(CircleManagerActivity.this, cosClient, uploadFiles, 0, uploadFiles.size(), new UploadFileManager.OnUploadListener() {
                @Override
                public void uploadSuccess(final List<UploadFile> list) {
                    if (list.size() > 0) {
                        final String oldAvatar = circleData.mAvatar;
                        final String newAvatar = list.get(0).resourceUrl;
                        final String avatarPath = Uri.fromFile(new File(list.get(0).filePath)).toString();
                        // Like the other edits, the new URL is set in circleData first so the
                        // modify request carries it; oldAvatar restores it if the request is
                        // refused.
                        circleData.mAvatar = newAvatar;
                        CircleModifyScene ss = new CircleModifyScene(circleData, 1002);
                        ss.setCallback(new NetSceneCallback() {
                            @Override public void onNetEnd(final int flag, final int errCode, final String errorMsg,
                                final JSONObject responseObj, final Object reserved)
                            {
                                if (isDestroyed_()) {
                                    return;
                                }
                                runOnUiThread(new Runnable() {
                                    @Override public void run() {
                                        hideProgress();
                                        if (flag == 0 && errCode == 0) {
                                            loadBlurredAvatar(avatarPath, mAvatar, mBlurBG);
                                        } else {
                                            TGTToast.showToast(errorMsg + "");
                                            circleData.mAvatar = oldAvatar;
                                        }
                                    }
                                });
                            }
                        });
                        SceneCenter.getInstance().send(ss);
                    } else {
                        hideProgress();
                    }
                }

                @Override
                public void uploadFailed(List<UploadFile> list, int flag, String errorMsg) {
                    hideProgress();
                    showToast(errorMsg);
                }

                @Override
                public void signOutOfDate(final List<UploadFile> NoUsefulList, final List<UploadFile> UsefulList) {
                    final UploadFileManager.OnUploadListener uploadListener = this;
                    CheckSignManager.getInstance().updateListSign(NoUsefulList, "" + userId, gameId, 1, new CheckSignManager.UpdateSignListener() {
                        @Override
                        public void Success(List<UploadFile> data, String sign) {
                            if (data != null) {
                                NoUsefulList.clear();
                                NoUsefulList.addAll(data);
                                if (sign != null && !TextUtils.isEmpty(sign)) {
                                    COSClientConfig config = new COSClientConfig();
                                    config.setEndPoint(COSEndPoint.COS_GZ);
                                    cosClient = new COSClient(getApplicationContext(), sign, config, SubmitMomentActivity.class.getName() + System.currentTimeMillis());
                                }
                                UploadFileManager.getInstance().upLoadFileList(CircleManagerActivity.this, cosClient, NoUsefulList, UsefulList, 2, NoUsefulList.size() + UsefulList.size(), uploadListener);
                            } else {
                                hideProgress();
                            }
                        }

                        @Override public void onFailed(String msg)
                        {
                            hideProgress();
                        }
                    });
                }
            });
        } else {
            hideProgress();
        }
    }

    /**
     * Static so other screens can reuse it. It loads the image into the avatar view, then blurs
     * the bitmap with radius 18 and sets it as the background of bg. Bitmaps that are null or have
     * a null config are skipped.
     */
    public static void loadBlurredAvatar(String url, ImageView avatar, final View bg)
    {
        ImageRequests.loadImage(url, avatar, null, new ViewBitmapCallback(avatar) {
            @Override public void onSuccessView(String url, View view, Bitmap bitmap)
            {
                if (bitmap != null && bitmap.getConfig() != null) {
                    long t = System.currentTimeMillis();
                    Bitmap bmp = BlurUtil.blur(GameEnv.getInstance().getContext(), bitmap, 18);
                    LogUtil2.d("datata", "time = " + (System.currentTimeMillis() - t));
                    bg.setBackground(new BitmapDrawable(bmp));
                }
            }
        });
    }

    /**
     * Inner, non-static model filled by parseCircleData and changed in place by the edit handlers.
     * toString dumps it as JSON with Gson.
     */
    public class CircleManagerData implements Serializable
    {
        public long mCircleId;
        public String mCircleName;
        public String mAvatar;
        public String mLocation;
        public double mLongitude;
        public double mLatitude;
        public String mCircleDescription;
        /**
         * Key into enterWayLabels.
         */
        public int mEnterWay;  // 加入圈子方式
        public boolean mBlock; // 是否屏蔽了本圈子
        public AppContact mOwner;  // 圈子主
        public List<AppContact> mAdminList = new ArrayList<AppContact>();
        /**
         * True when the owner's user id equals the current user's id.
         */
        public boolean isOwner;
        /**
         * True when the current user is an admin or the response reports isIn as 1.
         */
        public boolean isMember;
        public String mRecoUrl;
        public int circlegameid;
        /**
         * Kept as the raw string from the response and passed on to the description editor.
         */
        public String mDescMaxWc;

        @Override public String toString()
        {
            return "" + new Gson().toJson(this);
        }
    }

    /**
     * Returns null only for a null data object; missing parts keep their defaults. The
     * do-while(false) blocks only scope each section's locals. The circle and game ids come from
     * the intent, not from the response.
     */
    private CircleManagerData parseCircleData(JSONObject dataObj)
    {
        if (dataObj == null) {
            return null;
        }
        String currentUserId = AppUtils.getCurrentUserId();
        CircleManagerData circleData = new CircleManagerData();
        circleData.mCircleId = circleId;
        circleData.circlegameid = gameId;
        do {
            JSONObject infoObj = dataObj.optJSONObject("cleInfo");
            if (infoObj != null) {
                circleData.mCircleName = infoObj.optString("name", "");
                circleData.mAvatar = infoObj.optString("icon", "");
                circleData.mLocation = infoObj.optString("location", "");
                circleData.mCircleDescription = infoObj.optString("desc", "");
                circleData.mEnterWay = infoObj.optInt("verifyType", 0);
            }
        } while (false);
        do {
            JSONObject ownerInfo = dataObj.optJSONObject("ownerInfo");
            if (ownerInfo != null) {
                circleData.mOwner = AppContact.initFromJson(ownerInfo);
                if (circleData.mOwner != null) {
                    // The ids are compared as strings, so a null owner id becomes "null" and never
                    // matches.
                    if (TextUtils.equals("" + circleData.mOwner.f_userId, currentUserId)) {
                        circleData.isOwner = true;
                    }
                }
            }
        } while (false);
        do {
            JSONArray adminInfos = dataObj.optJSONArray("adminInfos");
            if (adminInfos != null) {
                for (int i = 0; i < adminInfos.length(); ++i) {
                    JSONObject adminInfo = adminInfos.optJSONObject(i);
                    // Admin entries that fail to parse are skipped; a match with the current user
                    // marks them as a member.
                    AppContact admin = AppContact.initFromJson(adminInfo);
                    if (admin != null) {
                        circleData.mAdminList.add(admin);
                        if (TextUtils.equals("" + admin.f_userId, currentUserId)) {
                            circleData.isMember = true;
                        }
                    }
                }
            }
        } while (false);
        // Only the value 1 counts as blocked; a missing field reads as 0.
        circleData.mBlock = dataObj.optInt("shield", 0) == 1;
        // An admin is already a member. Otherwise isIn decides, and a missing field (-1) means not
        // a member. The owner is not made a member here.
        if (!circleData.isMember) {
            circleData.isMember = dataObj.optInt("isIn", -1) == 1;
        }
        circleData.mRecoUrl = dataObj.optString("recoUrl", "http://home.example");
        circleData.mDescMaxWc = dataObj.optString("descMaxWc", "");
        return circleData;
    }
}
