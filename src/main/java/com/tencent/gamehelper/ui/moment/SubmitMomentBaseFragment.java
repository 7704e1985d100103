/*
 * Builds the shared screen for writing and publishing a moment: it reads the circle, account, game
 * and role from the host activity, wires the publish, @, topic, link, lottery, media and emoji
 * buttons to one click listener, and leaves the layout and per-page behaviour to subclasses
 * through abstract methods and empty hooks. Images move from compressAndUpload through
 * compression, then signAndUpload for a signature and a COSClient, then uploadToCos, which hands
 * the uploaded files to the caller's callback. The uploadStarted flag, the progress dialog and the
 * disabled publish button together form the in-flight submit state, and resetSubmitState clears
 * all three.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.base.dialog.BottomDialog;
import com.tencent.base.dialog.BottomDialogHelper;
import com.tencent.base.dialog.CommonDialogHelper;
import com.tencent.base.ui.ResultCallback;
import com.tencent.bible.skin.SkinResources;
import com.tencent.bible.utils.DensityUtils;
import com.tencent.common.log.TLog;
import com.tencent.common.util.FileNameUtils;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.common.resource.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CheckSignManager;
import com.tencent.gamehelper.manager.CompressPicManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.UploadFileManager;
import com.tencent.gamehelper.model.CompressImg;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MomentPersonalData;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.router.WebviewRouter;
import com.tencent.gamehelper.share.ShareCallback;
import com.tencent.gamehelper.share.ShareCallbackRegistry;
import com.tencent.gamehelper.ui.chat.emoji.EmojiItem;
import com.tencent.gamehelper.ui.chat.emoji.EmojiManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.chat.emoji.EmojiSelectListener;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.moment.model.MomentImage;
import com.tencent.gamehelper.ui.moment.model.MomentPageConfig;
import com.tencent.gamehelper.ui.share.ShareSelection;
import com.tencent.gamehelper.utils.FileUtils;
import com.tencent.gamehelper.utils.SoftKeyboardHelper;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Subclasses supply getLayoutResId, initSubViews and onFunctionClick, and may override the empty
 * hooks such as onSourceSelected, onAddMedia, onLayoutChanged and onPersonalDataLoaded.
 */
public abstract class SubmitMomentBaseFragment extends BaseContentFragment {

    static final String TAG = SubmitMomentBaseFragment.class.getSimpleName();

    /**
     * Replaced whenever a sign request returns a non-empty appSign; otherwise the previous client
     * is reused for the next upload.
     */
    private COSClient cosClient;

    /**
     * Guards compression success so only the first success in a submit starts signing and
     * uploading; resetSubmitState sets it back to false.
     */
    private boolean uploadStarted = false;

    protected int gameId;

    protected MomentInputComponent inputComponent;

    protected long roleId;

    protected long circleId;

    protected View switchButton;

    protected View addMediaButton;

    protected View keyboardDownButton;

    protected View lotteryButton;

    protected View topicButton;

    protected View realEmojiLayout;

    protected ViewPager emojiPager;

    protected CirclePageIndicator emojiIndicator;

    protected View emojiLayout;

    private ShareCallback shareCallback;

    public boolean submitted = false;

    protected String subtitle;

    protected int maxCount = 0;

    protected boolean emojiPanelShown = false;

    /**
     * Declared final so every page reads the intent and account data in the same order, before
     * bindViews and then initSubViews run, which lets subclasses rely on the bound views and ids.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), null);
        Activity activity = getActivity();
        Intent intent = activity.getIntent();
        // Falls back to 0 when the intent carries no circle_id.
        circleId = intent.getLongExtra("circle_id", 0);
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // An empty token is used when no platform account is logged in; it later becomes part of
        // both the local image directory and the upload destination paths.
        accessToken = loginInfo != null ? loginInfo.accessToken : "";
        GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        gameId = gameInfo != null ? gameInfo.f_gameId : 0;
        // DNF IP：取当前子游戏的主角色
        if (GameManager.isDNFIP()) {
            GameItem subGameInfo = AccountMgr.getInstance().getCurrentSubGame();
            int subGameId = subGameInfo != null ? subGameInfo.f_gameId : 0;
            Role role = RoleManager.getInstance().getMainRoleByGameId(subGameId);
            roleId = role != null ? role.f_roleId : 0;
        } else {
            // 普通版
            Role role = AccountMgr.getInstance().getCurrentRole();
            roleId = role != null ? role.f_roleId : 0;
        }

        // The publish button lives in the activity's own layout rather than the fragment's view,
        // so the host activity must provide R.id.funcation; a click ends in onFunctionClick.
        publishButton = (TextView) activity.findViewById(R.id.funcation);
        publishButton.setText(activity.getString(R.string.moment_publish));
        publishButton.setVisibility(View.VISIBLE);
        publishButton.setOnClickListener(clickListener);
        // Takes the callback registered under key 8; onDestroy removes the same key, and
        // onShareSuccess reports through it.
        shareCallback = ShareCallbackRegistry.getInstance().take(8);
        bindViews(view);
        initSubViews(view);
        return view;
    }

    /**
     * Looks up views by id, so the subclass layout must contain every id that is dereferenced here
     * without a null check (root view, switch, @, topic, out-link and the emoji views); only the
     * media and lottery buttons are optional.
     */
    protected void bindViews(View view) {
        if (view == null) {
            return;
        }
        rootView = view.findViewById(R.id.submit_moment_root_view);
        // The same listener instance is removed again in onDestroyView, which is why it is kept in
        // a field rather than created inline.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        emojiLayout = view.findViewById(R.id.emoji_layout);
        realEmojiLayout = view.findViewById(R.id.real_emoji_layout);

        switchButton = view.findViewById(R.id.switch_btn);
        switchButton.setOnClickListener(clickListener);

        addMediaButton = view.findViewById(R.id.add_meida_btn);
        if (addMediaButton != null) {
            addMediaButton.setOnClickListener(clickListener);
        }

        // Forces the emoji/keyboard switch to a 20 dp square, which assumes its parent is a
        // RelativeLayout; any other parent would make this cast fail.
        RelativeLayout.LayoutParams switchParams =
                (RelativeLayout.LayoutParams) switchButton.getLayoutParams();
        switchParams.width = DensityUtils.dipToPx(getContext(), 20.0F);
        switchParams.height = DensityUtils.dipToPx(getContext(), 20.0F);
        switchButton.setLayoutParams(switchParams);

        View keyboardButton = view.findViewById(R.id.keyboard_operate_btn);
        if (keyboardButton != null) {

        }

        View atButton = view.findViewById(R.id.at_moment_btn);
        atButton.setOnClickListener(clickListener);

        topicButton = view.findViewById(R.id.topic_moment_btn);
        topicButton.setOnClickListener(clickListener);

        lotteryButton = view.findViewById(R.id.lottry_btn);
        if (lotteryButton != null) {
            // The lottery entry shows only when MomentPageConfig has a lottery URL, matching the
            // click handler, which also refuses to open an empty URL.
            if (!TextUtils.isEmpty(MomentPageConfig.getLotteryUrl())) {
                lotteryButton.setVisibility(View.VISIBLE);
                lotteryButton.setOnClickListener(clickListener);
            } else {
                lotteryButton.setVisibility(View.GONE);
            }
        }

        View outLinkButton = view.findViewById(R.id.out_link_btn);
        outLinkButton.setOnClickListener(clickListener);
        String momentType = PrefsHelper.getDefault().getString("MOMENT_TYPE");
        // For the stored MOMENT_TYPE "longMoment" the link button is made INVISIBLE rather than
        // GONE, so it still keeps its space in the layout; any other or empty value shows it.
        if (!TextUtils.isEmpty(momentType) && momentType.equals("longMoment")) {
            view.findViewById(R.id.out_link_btn).setVisibility(View.INVISIBLE);
        } else {
            view.findViewById(R.id.out_link_btn).setVisibility(View.VISIBLE);
        }

        keyboardDownButton = realEmojiLayout.findViewById(R.id.keyboard_down_btn);
        keyboardDownButton.setOnClickListener(clickListener);
        emojiPager = (ViewPager) realEmojiLayout.findViewById(R.id.moment_emoji_viewpager);
        emojiIndicator = (CirclePageIndicator)
                realEmojiLayout.findViewById(R.id.moment_emoji_indicator);
        //加载表情资源数据
        Context context = getContext();
        // Each inner list is one pager page of emoji items; selections go to emojiSelectListener.
        List<List<EmojiItem>> pages = EmojiManager.getInstance(context).getEmojiData().getPages();
        EmojiPagerAdapter emojiAdapter = new EmojiPagerAdapter(pages, emojiSelectListener, context);
        emojiPager.setAdapter(emojiAdapter);
        // The indicator is bound after the adapter is set so it can read the page count.
        emojiIndicator.setViewPager(emojiPager);
    }

    protected abstract int getLayoutResId();

    protected abstract void initSubViews(View parent);

    protected void onSourceSelected(int source){

    }

    /**
     * Unregisters the layout listener from the same rootView it was added to, so onLayoutChanged
     * is not called after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        View view = rootView;
        view.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public void refreshData() {

    }

    /**
     * Closes the emoji panel first and restores the emoji icon if it is showing; only when it is
     * already hidden does it go on to handleBack, which either asks to confirm or finishes the
     * activity. It returns false in both cases.
     */
    @Override
    public boolean isOn() {
        if (emojiLayout.getVisibility() == View.VISIBLE) {
            emojiPanelShown = false;
            emojiLayout.setVisibility(View.GONE);
            switchButton.setBackgroundDrawable(SkinResources.getSkinDrawable(getActivity(),
                    R.drawable.skin_moment_emoji));
        } else {
            handleBack();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped, so a cancelled lottery page keeps the previous
        // lotteryId and button state.
        if (resultCode != Activity.RESULT_OK) {
            return ;
        }

        // The input component sees every OK result first, including the lottery one, and uses the
        // request code to pick its own results.
        if (inputComponent != null) {
            inputComponent.handleActivityResult(requestCode, resultCode, data);
        }
        // 13124 is the request code openLotteryPage passes to WebviewRouter, so this branch only
        // handles the lottery page's result.
        if (requestCode == 13124) {
            handleLotteryResult(data);
        }
    }

    /**
     * Replaces lotteryId with the page's "resultString" extra; an empty or missing value clears
     * it, unselects the button and hides the tip. lotteryTip must be assigned by the subclass
     * before a result arrives, since it is used without a null check.
     */
    private void handleLotteryResult(Intent data) {
        lotteryId = data.getStringExtra("resultString");
        TLog.d(TAG, "handleSettingLotterySuccess  resultStr: " + lotteryId);
        if (!TextUtils.isEmpty(lotteryId)) {
            lotteryButton.setSelected(true);
            lotteryTip.setVisibility(View.VISIBLE);
        } else {
            lotteryButton.setSelected(false);
            lotteryTip.setVisibility(View.GONE);
        }
    }

    /**
     * Links both ways, so the component can call back into this fragment; the argument must not be
     * null.
     */
    public void setInputComponent(MomentInputComponent inputComponent) {
        this.inputComponent = inputComponent;
        this.inputComponent.setFragment(this);
    }

    public MomentInputComponent getInputComponent() {
        return inputComponent;
    }

    /**
     * Turns source codes into dialog options; only codes 1 to 5 get a label and others are
     * skipped. The LinkedHashMap keeps the caller's order and merges repeats, for example {4, 3,
     * 4} gives two options, 4 then 3.
     */
    protected void showPhotoSourceOptions(int[] sources) {
        LinkedHashMap<Integer, CharSequence> map = new LinkedHashMap<>();
        for (int source: sources) {
            if (source == 1) {
                map.put(1, "摄像");
            } else if (source == 2) {
                map.put(2, "本地视频");
            } else if (source == 3) {
                map.put(3, "拍照");
            } else if (source == 4) {
                map.put(4, "从手机相册选取");
            } else if (source == 5) {
                map.put(5, "从游戏成就相册选取");
            }
        }
        showOptionDialog(map);
    }

    protected void onAddMedia() {

    }

    /**
     * Checks that the fragment is alive both before showing the dialog and again when an item is
     * picked, because the activity can finish while the dialog is open.
     */
    private void showOptionDialog(LinkedHashMap<Integer, CharSequence> options) {
        if (isDestroyedOrFinishing()) {
            return;
        }
        BottomDialogHelper.showListDialog(getActivity(), options, new BottomDialog.OnItemClickListener() {
            @Override
            public void onSelect(int index) {
                if (isDestroyedOrFinishing()) {
                    return;
                }
                onSourceSelected(index);
            }
        });
    }

    /**
     * Appends the current lotteryId unless the URL already mentions it, for example "page" becomes
     * "page?lotteryId=7" and "page?a=1" becomes "page?a=1&lotteryId=7". The help dialog appears
     * only on the first use per user, tracked by a preference whose key ends in the user id.
     */
    private void openLotteryPage(String url) {
        final String SUBMITMOMENT_LOTTRY_FIRST_SHOW_KEY = "SubmitMoment_lottry_first_show_"
                + AccountMgr.getInstance().getMyselfUserId();

        if (!url.contains("lotteryId")) {
            if (url.contains("?")) {
                url = url + "&lotteryId=" + lotteryId;
            } else {
                url = url + "?lotteryId=" + lotteryId;
            }
        }

        // The flag defaults to true, so a user who has never answered the dialog sees it; after
        // that the lottery page opens directly for result 13124.
        if (!PrefsHelper.getDefault().getBoolean(SUBMITMOMENT_LOTTRY_FIRST_SHOW_KEY, true)) {
            WebviewRouter.openWebviewForResult(getActivity(), url, false,
                    13124);
        } else {
            // The parameter was reassigned above, so a final copy is needed for the anonymous
            // listener to capture.
            final String _url = url;
            CommonDialogHelper.showNormalDialog(getActivity(), "抽奖活动配置说明",
                    "第一次使用抽奖?\n快来了解下配置方式吧！",
                    "了解下", "我知道了",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button opens the help page without waiting for a
                            // result; the other button opens the lottery page for result 13124.
                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                WebviewRouter.openWebview(getContext(), "http://help.example/topic/lottery/help", false);
                            } else {
                                WebviewRouter.openWebviewForResult(getActivity(), _url, false,
                                        13124);

                            }
                            // Cleared on either button, so the first-use dialog appears at most
                            // once per user, whichever choice is made.
                            PrefsHelper.getDefault().putBooleanAsync(
                                    SUBMITMOMENT_LOTTRY_FIRST_SHOW_KEY, false);
                            dialog.dismiss();
                        }
                    });
        }
    }

    protected void onPersonalDataLoaded(MomentPersonalData data) {
    }

    protected abstract void onFunctionClick();

    /**
     * 是否显示退出提示框
     * @return
     */
    public boolean shouldShowExitDialog() {
        return false;
    };

    /**
     * Skips the add-view placeholder, keeps each image's list index in position, and splits the
     * rest into still images and GIFs. For example [add, a.jpg, b.gif, c.jpg] gives still
     * positions 1 and 3 and GIF position 2. It returns without feedback if the fragment is gone,
     * the list is empty or the image directory is missing.
     */
    public void compressAndUpload(List<MomentImage> imageFiles, final ResultCallback<List<UploadFile>> callback) {
        if (isDestroyedOrFinishing() || imageFiles == null || imageFiles.size() <= 0) {
            return;
        }
        final BaseActivity activity = (BaseActivity) getActivity();
        // Compression is on unless the intent sets NEED_COMPRESS to false, and it only applies
        // when at least one still image exists.
        boolean needCompress = activity.getIntent().getBooleanExtra("NEED_COMPRESS", true);
        boolean compress = false;
        List<CompressImg> compressImgs = new ArrayList<>();
        final List<CompressImg> gifList = new ArrayList<>();
        for (int i = 0; i < imageFiles.size(); ++i) {
            MomentImage trendImage = imageFiles.get(i);
            if (trendImage.isAddView) {
                continue;
            }
            CompressImg item = new CompressImg();
            item.position = i;
            item.srcPath = trendImage.image;
            item.isGif = trendImage.isGif;
            if (item.isGif) {
                gifList.add(item);
            } else {
                compressImgs.add(item);
            }
        }

        // With only GIFs, the GIFs become the list passed to compressFromTim and gifList is
        // emptied, while compress stays false, so they are not handled a second time on success.
        if (compressImgs.size() <= 0) {
            compressImgs.clear();
            compressImgs.addAll(gifList);
            gifList.clear();
        } else {
            compress = needCompress;
        }
        // GIFs go through handleWithNoCompress, and onSuccess adds them back to the result before
        // sorting.
        if (gifList.size() > 0) {
            // 针对动图不做压缩处理
            CompressPicManager.getInstance().handleWithNoCompress(gifList, null);
        }

        String dirPath = FileUtils.getImageDir();
        if (dirPath == null || TextUtils.isEmpty(dirPath)) {
            return;
        }
        // Output goes to a per-account, per-game folder, for example <imageDir>/<token>/20/ for
        // gameId 20, created if it does not exist yet.
        dirPath = dirPath + "/" + accessToken + "/" + gameId + "/";
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        showProgressDialog("正在提交...");
        // Dismissing the progress dialog, by resetSubmitState or otherwise, re-enables the publish
        // button.
        activity.setOnProgressDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                publishButton.setEnabled(true);
            }
        });
        CompressPicManager.getInstance().compressFromTim(compressImgs, dirPath, new CompressPicManager.OnCompressListener() {
            @Override
            public void onSuccess(List<CompressImg> compressImgs) {
                // Because uploadStarted is only cleared by resetSubmitState, a second success
                // callback during the same submit does not start a duplicate upload.
                if (!uploadStarted) {
                    uploadStarted = true;
                    if (gifList.size() > 0) {
                        // 再把动图的增加进去
                        compressImgs.addAll(gifList);
                    }
                    // Restores the original list order after GIFs are appended, for example
                    // positions 1, 3 then 2 sort to 1, 2, 3.
                    Collections.sort(compressImgs, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return comparePosition((CompressImg) o1, (CompressImg) o2);
                        }

                        public int comparePosition(CompressImg obj1, CompressImg obj2) {
                            if (obj1.position > obj2.position) {
                                return 1;
                            } else if (obj1.position == obj2.position) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                    });
                    // isCompress is passed as true here whatever the compress flag was, so
                    // signAndUpload reads each item's outPath.
                    signAndUpload(compressImgs, true, callback);
                }
            }

            @Override
            public void onFailed(List<CompressImg> compressImgs, int errorCode,final String message) {
                // Only error codes 5 and 1 are handled; both clear the submit state and show the
                // message.
                if (5 == errorCode) {
                    resetSubmitState();
                    showToast(message);
                    TLog.i("ABC", message);
                } else if (1 == errorCode) {
                    resetSubmitState();
                    showToast(message);
                }
            }
        }, compress);
    }

    /**
     * Posts to the GameEnv handler, so callers from any callback get the dismissal, button
     * re-enable and uploadStarted reset applied together on that handler's thread.
     */
    protected void resetSubmitState() {
        GameEnv.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                publishButton.setEnabled(true);
                uploadStarted = false;
            }
        });
    }


    /**
     * Builds one UploadFile per image in list order. index is the position in the sorted list
     * rather than the original position, so positions 1, 2, 3 become indexes 0, 1, 2.
     */
    private void signAndUpload(final List<CompressImg> imgList, final boolean isCompress, final ResultCallback<List<UploadFile>> callback){
        final List<UploadFile> uploadFiles = new ArrayList<>();
        for (int i = 0; i < imgList.size(); ++i) {
            CompressImg compressImg = imgList.get(i);
            UploadFile uploadFile = new UploadFile();
            uploadFile.index = i;
            uploadFile.width = compressImg.width;
            uploadFile.height = compressImg.height;
            /** 是否进行了压缩 */
            if (isCompress) {
                uploadFile.filePath = compressImg.outPath;
            } else {
                uploadFile.filePath = compressImg.srcPath;
            }
            // The destination mirrors the local folder layout, for example
            // "/<token>/20/<name>.gif" for a GIF and ".jpg" for every other image.
            if (compressImg.isGif) {
                // 是动图
                uploadFile.destPath = "/" + accessToken + "/" + gameId + "/" + FileNameUtils.getName(uploadFile.filePath) + ".gif";
            } else {
                uploadFile.destPath = "/" + accessToken + "/" + gameId + "/" + FileNameUtils.getName(uploadFile.filePath) + ".jpg";
            }
            uploadFiles.add(uploadFile);
        }

        // Requests signatures for the whole list with mode 2; the re-sign after expiry in
        // uploadToCos uses mode 1.
        CheckSignManager.getInstance().updateListSign(uploadFiles, accessToken, gameId, 2, new CheckSignManager.UpdateSignListener() {
            @Override
            public void Success(List<UploadFile> uploadFiles, String appSign) {
                // If the fragment has gone, it returns before getActivity is used, leaving the
                // submit state as it is.
                if (isDestroyedOrFinishing()) {
                    return;
                }
                if (uploadFiles != null) {
                    if(appSign != null && !TextUtils.isEmpty(appSign)){
                        COSClientConfig conf = new COSClientConfig();
                        conf.setEndPoint(COSEndPoint.COS_GZ);
                        // The client id joins the activity class name with the current time in
                        // milliseconds, so each new client gets its own id.
                        cosClient = new COSClient(getActivity().getApplicationContext(),appSign ,conf, SubmitMomentActivity.class.getName() + System.currentTimeMillis());
                    }
                    uploadToCos(uploadFiles, callback);
                } else {
                    // A null file list from the sign step ends the submit without uploading.
                    GameEnv.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            resetSubmitState();
                            TLog.i("ABC", "uploadFiles为空");
                        }
                    });
                }
            }

            @Override
            public void onFailed(final String message) {
                resetSubmitState();
                showToast(message);
            }
        });
    }

    /**
     * Success passes the uploaded list to the callback before clearing the submit state. Failure
     * clears the state and shows the message. An empty list clears the state at once.
     */
    private void uploadToCos(final List<UploadFile> uploadFiles, final ResultCallback<List<UploadFile>> callback) {
        if (uploadFiles.size() > 0) {
            TLog.i("ABC", "上传到优图开始");
            // The 0 and the list size are passed as the start and the total count for this first
            // upload pass.
            UploadFileManager.getInstance().upLoadFileList(getActivity(), cosClient, uploadFiles, 0, uploadFiles.size(), new UploadFileManager.OnUploadListener() {

                @Override
                public void uploadSuccess(List<UploadFile> uploadFiles) {
                    TLog.i("ABC", "上传到优图成功");
                    if (callback != null) {
                        callback.onResult(uploadFiles);
                    }
                    resetSubmitState();
                }

                @Override
                public void uploadFailed(List<UploadFile> errUploadFiles, int errNum, final String message) {
                    TLog.i("ABC", "上传到优图失败");
                    resetSubmitState();
                    showToast(message);
                }

                @Override
                public void signOutOfDate(final List<UploadFile> uploadFiles, final List<UploadFile> compleUploadFilesTemp) {
                    // The same listener is reused, so another expiry comes back into this method
                    // and repeats the re-sign.
                    final UploadFileManager.OnUploadListener uploadListener = this;
                    CheckSignManager.getInstance().updateListSign(uploadFiles,
                            accessToken, gameId, 1, new CheckSignManager.UpdateSignListener() {
                                @Override
                                public void Success(final List<UploadFile> uploadFilesTemp, String appSign) {
                                    // If the fragment is gone, only uploadStarted is cleared; the
                                    // dialog and button are left as they are.
                                    if (isDestroyedOrFinishing()) {
                                        uploadStarted = false;
                                        return;
                                    }
                                    final Activity activity = getActivity();
                                    if (uploadFilesTemp != null) {
                                        // The list is refilled in place, so the object the upload
                                        // manager already holds sees the newly signed entries.
                                        uploadFiles.clear();
                                        uploadFiles.addAll(uploadFilesTemp);
                                        if (appSign != null && !TextUtils.isEmpty(appSign)) {
                                            COSClientConfig conf = new COSClientConfig();
                                            conf.setEndPoint(COSEndPoint.COS_GZ);
                                            //此处传application的引用即可
                                            cosClient = new COSClient(activity.getApplicationContext(), appSign, conf, SubmitMomentActivity.class.getName() + System.currentTimeMillis() );
                                        }

                                        // 继续使用当前监听，签名再次过期时会重新进入该回调
                                        UploadFileManager.getInstance().upLoadFileList(getActivity(),
                                                cosClient, uploadFiles, compleUploadFilesTemp,
                                                2, uploadFiles.size() + compleUploadFilesTemp.size(), uploadListener);
                                    } else {
                                        resetSubmitState();
                                        TLog.i("ABC", "uploadFiles为空");
                                    }
                                }

                                @Override
                                public void onFailed(String message) {
                                    resetSubmitState();
                                }
                            });
                }
            });
        } else {
            resetSubmitState();
        }
    }

    /**
     * Uses keyboard visibility to decide the direction. With the keyboard up, it hides the
     * keyboard, records that the emoji panel is wanted and shows the keyboard icon; otherwise it
     * shows the keyboard and the emoji icon. emojiLayout's visibility is not changed here.
     */
    protected void toggleEmojiPanel() {
        Activity activity = getActivity();
        View view = null;
        if (activity != null) {
            view = activity.findViewById(android.R.id.content);
        }
        if (view != null && SoftKeyboardHelper.isKeyboardVisible(view)) {
            emojiPanelShown = true;
            switchButton.setBackgroundDrawable(SkinResources.getSkinDrawable(getActivity(),
                    R.drawable.skin_switch_keyboard));
            SoftKeyboardHelper.hideKeyboard(inputComponent);
        } else {
            // 显示键盘
            emojiPanelShown = false;
            switchButton.setBackgroundDrawable(SkinResources.getSkinDrawable(getActivity(),
                    R.drawable.skin_moment_emoji));
            SoftKeyboardHelper.focusAndShowKeyboard(inputComponent);
        }
    }

    /**
     * shouldShowExitDialog returns false unless a subclass overrides it, so by default the
     * activity finishes at once.
     */
    protected void handleBack() {
        if (shouldShowExitDialog()) {
            showExitDialog();
        } else {
            Activity activity = getActivity();
            activity.finish();
        }
    }

    /**
     * Unlike toggleEmojiPanel, this also hides emojiLayout directly, and the switch goes back to
     * the emoji icon.
     */
    protected void hideEmojiPanel() {
        emojiPanelShown = false;
        switchButton.setBackgroundDrawable(SkinResources.getSkinDrawable(getActivity(),
                R.drawable.skin_moment_emoji));
        SoftKeyboardHelper.hideKeyboard(inputComponent);
        emojiLayout.setVisibility(View.GONE);
    }

    /**
     * Notifies the callback taken in onCreateView, if any, then broadcasts a selected
     * ShareSelection with index 8 through EventCenter and shows a toast.
     */
    public void onShareSuccess() {
        if (shareCallback != null) {
            shareCallback.onSuccess();
        }
        ShareSelection shareSelection = new ShareSelection();
        shareSelection.selected = true;
        shareSelection.selectedIndex = 8;
        EventCenter.getInstance().post(EventId.ON_SHARE_RESULT, shareSelection);
        TGTToast.showToast("分享成功");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the callback slot under key 8 that onCreateView took.
        ShareCallbackRegistry.getInstance().remove(8);
    }

    /**
     * The left button only closes the dialog; the right button closes it and finishes the
     * activity, dropping the edit.
     */
    protected void showExitDialog() {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitle(getString(R.string.exit_edit));
        dialog.setMessage(getString(R.string.exit_edit_confirm));
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "exit");
    }

    /**
     * Each global layout pass, such as one caused by the keyboard opening or closing, is forwarded
     * to the onLayoutChanged hook.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            onLayoutChanged();
        }
    };

    protected void onLayoutChanged() {
    }

    /**
     * One listener serves every button and dispatches on view id; the @ and topic actions are
     * skipped while no input component is set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.switch_btn) {
                toggleEmojiPanel();
            } else if (id == R.id.at_moment_btn) {
                if (inputComponent != null) {
                    inputComponent.openAtPicker(true);
                }
            } else if (id == R.id.topic_moment_btn) {
                if (inputComponent != null) {
                    inputComponent.openTopicSelect();
                }
            } else if (id == R.id.out_link_btn) {
                AddLinkDialogActivity.start(getContext());
            } else if (id == R.id.keyboard_down_btn) {
                hideEmojiPanel();
            } else if (id == R.id.funcation) {
                onFunctionClick();
            } else if (id == R.id.lottry_btn) {
                // Reads the URL again at click time and opens nothing if it is empty.
                String lotteryUrl = MomentPageConfig.getLotteryUrl();
                if (!TextUtils.isEmpty(lotteryUrl)) {
                    openLotteryPage(lotteryUrl);
                }
            } else if (id == R.id.add_meida_btn) {
                onAddMedia();
            }
        }
    };

    protected View rootView;

    protected TextView lotteryTip;

    protected TextView publishButton;

    protected String lotteryId;

    /**
     * The delete icon, matched by its drawable id, acts as a backspace; other items are inserted
     * only if they have a key, and nothing happens without an input component.
     */
    protected EmojiSelectListener emojiSelectListener = new EmojiSelectListener() {
        @Override
        public void onEmojiSelected(EmojiItem emoji) {
            if (inputComponent != null) {
                if (emoji.resId == R.drawable.face_del_ico_dafeult) {
                    inputComponent.handleBackspace();
                } else if (!TextUtils.isEmpty(emoji.key)) {
                    inputComponent.insertEmoji(emoji);
                }
            }
        }
    };

    /**
     * Assigned in onCreateView and used in the local image folder, the upload paths and both sign
     * requests.
     */
    protected String accessToken;

    /** Labels the moment is published with ("DEFAULT_LABLES" of the intent, joined by "|"). */
    protected String labels;

    protected String extraParam;

    /** Set when the page was opened by a share from another app. */
    public boolean fromShare;

    /** The picker that waits for the storage permission (set by each page), 0 for none. */
    protected int pendingAction;

    /**
     * Set through setPersonalData; hasPersonalData reports whether it is non-null.
     */
    protected MomentPersonalData personalData;

    public boolean hasPersonalData() {
        return personalData != null;
    }

    /**
     * Stores the data before calling the hook, so an override of onPersonalDataLoaded can already
     * read personalData; null is accepted and passed on.
     */
    public void setPersonalData(MomentPersonalData data) {
        personalData = data;
        onPersonalDataLoaded(data);
    }
}
