/*
 * Drives the screen for composing and publishing a moment: text with emoji, mention and topic
 * spans, up to nine pictures, one recorded or picked video, a shared link, or a forward of another
 * moment. The hosting activity's PUBLISH_MODE intent extra picks the mode. applyPublishMode reads
 * that extra, toggles the four publish panels and sets publishType, and several activity results
 * rewrite the extra and call it again. The images list keeps real pictures first, followed by a
 * trailing add-tile entry while there is room, and refreshImageGrid resizes the grid after each
 * change. On submit, validateSubmit and doSubmit pick one publish path per mode; each path turns
 * the input's spans into plain text plus a tag string, sends a NetSceneAddComment through
 * SceneCenter and finishes the activity on success. Circle sync choices live in selectData and are
 * sent as circle ids.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.base.ui.BaseListAdapter;
import com.tencent.base.ui.BaseViewHolder;
import com.tencent.base.ui.ResultCallback;
import com.tencent.bible.skin.SkinResources;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.common.log.TLog;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.LongUtil;
import com.tencent.common.util.ScreenUtil;
import com.tencent.common.util.StorageConfig;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PermissionDialogs;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.imagesave.ImageLoadHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CircleManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.Circle;
import com.tencent.gamehelper.model.MomentPersonalData;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.netscene.AbstractSceneCallback;
import com.tencent.gamehelper.netscene.JoinedCirclesScene;
import com.tencent.gamehelper.netscene.MomentVideoUploadSignScene;
import com.tencent.gamehelper.netscene.NetSceneAddComment;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.res.gen.R;
import com.tencent.gamehelper.guide.ResourceIds;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.storage.MomentPersonalStorage;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;
import com.tencent.gamehelper.ui.chat.emoji.EmojiSpanHelper;
import com.tencent.gamehelper.ui.circle.CircleItemData;
import com.tencent.gamehelper.ui.moment.model.CircleLabel;
import com.tencent.gamehelper.ui.moment.model.MomentImage;
import com.tencent.gamehelper.ui.moment.model.MomentPageConfig;
import com.tencent.gamehelper.ui.moment.section.CiecleLabelSimpView;
import com.tencent.gamehelper.ui.moment.video.MomentVideoActivity;
import com.tencent.gamehelper.ui.selectimage.ImageScanActivity;
import com.tencent.gamehelper.ui.selectimage.MultiImageSelectorActivity;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.utils.FileUtils;
import com.tencent.gamehelper.utils.ImageFileUtils;
import com.tencent.gamehelper.utils.NotchUtils;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.utils.SoftKeyboardHelper;
import com.tencent.gamehelper.utils.TextLengthUtil;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.utils.WeakCache;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ugc.TXRecordCommon;
import com.tencent.rtmp.ugc.TXUGCPublish;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.skin.SkinSupportType;
import com.tencent.skin.SkinThemeManager;
import com.tencent.wegame.common.imageloader.ImageRequests;

import permissions.dispatcher.PermissionRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitMomentFragment extends SubmitMomentBaseFragment implements View.OnClickListener {
    /**
     * Log tag for the debug and error lines in this class; it appends the activity's simple name
     * to the fixed prefix.
     */
    private static final String logTag = "SubmitMomentFragment|" + SubmitMomentActivity.class.getSimpleName();
    /**
     * One fixed cache file for a picked video's thumbnail. Each accepted or rejected pick under
     * request 5 overwrites it, and coverPath then points here.
     */
    private static final String videoThumbPath = StorageConfig.getCacheDir() + "momentlocalvideothumbnail.jpg";

    private MomentInputComponent inputView;
    private TextView topicNameText;
    private View topicNameCloseView;
    private View topicNameView;
    private TextView amountText;

    /**
     * The two buttons mirror permission: the one that matches the current value is skinned as
     * checked and the other as empty, both here and in restoreState.
     */
    private ImageButton publicSelectButton; //公开
    private ImageButton sectionSelectButton; //圈子

    private ListView circleListView;
    private TextView syncCircleText;
    private View syncCircleView;
    private GridView picGridView;
    /**
     * Visible only while the grid holds nothing but the add-tile; refreshImageGrid switches it.
     */
    private View limitTipView; //图片视频公用提示

    private TXCloudVideoView replayView;
    /**
     * Stopped and released in onDestroy when it is non-null.
     */
    private TXLivePlayer livePlayer;
    /**
     * Created in initPublishState and used only by uploadVideoWithSign to push the video file and
     * its cover.
     */
    private TXUGCPublish ugcPublisher;

    /**
     * Set by openCamera before the capture intent starts. It is saved in onSaveInstanceState so
     * that request 0 can still add the photo after the fragment is recreated.
     */
    private File cameraFile; //相机拍摄的照相保存路径
    private String coverPath; //视频封面
    private String videoPath; // 视频路径
    /**
     * Filled only from a request 9 result and sent by publishLinkMoment while publishMode is 4.
     */
    private String publishData; //外链单独发布时需要用到
    /**
     * Video metadata comes from the recorder result (request 4) or a picked video (request 5) and
     * is sent in the video JSON after upload. Duration is in whole seconds, rounded up for picked
     * videos.
     */
    private long videoDuration;
    private int videoWidth;
    private int videoHeight;
    /**
     * 0 to 3, derived in the request 5 branch from the stream rotation and the cover's shape; the
     * recorder passes its own value.
     */
    private int videoOrientation;
    /**
     * Read from publishData in bindMomentForward. In other modes it stays 0 but is still passed to
     * every NetSceneAddComment.
     */
    private int forwardId;
    /**
     * When it equals "1", onFunctionClick asks for a game label before submitting. It comes from
     * the launch intent and is overwritten by a request 10 result.
     */
    private String paramType;
    /**
     * Label of the circle the forwarded moment belongs to, chosen in bindMomentForward.
     */
    private CircleLabel circleLabel;

    /**
     * Defaults that initPublishState replaces from preferences. maxWordNum caps the input through
     * a LengthFilter and shows in the counter; minWordNum is checked in validateSubmit.
     */
    private int minWordNum = 0; // 动态最小字数
    private int maxWordNum = 200; // 动态最大字数

    /**
     * Grid model: chosen pictures in order, then one isAddView entry while fewer than nine
     * pictures are chosen. getView rewrites each entry's position to its index, and delete and
     * preview rely on that index.
     */
    private List<MomentImage> images = new ArrayList<MomentImage>(); //选择的图片路径列表
    /**
     * Circles picked for sync; their itemIds become the circle ids of every publish request.
     * initCircleSelection seeds it, and handleCircleResult replaces or clears it.
     */
    private List<CircleItemData> selectData = new ArrayList<>();
    /**
     * Stored from the circle chooser's "jump" extra.
     */
    private boolean jumpFlag = false;

    /**
     * Values are 1 for public and 2 for circle; getPermissionValue turns 2 into 3 when the page
     * has its own circle.
     */
    private int permission = 1; //发布权限，默认公开，2=圈子
    /**
     * Content type sent to the server. applyPublishMode sets it per mode (2, 6, 3, 7), the request
     * 9 branch sets 4, and doSubmit picks 1 or 2 for mode 0 depending on whether a picture is
     * chosen.
     */
    private int publishType = 2;
    /**
     * Copied from the PUBLISH_MODE extra by applyPublishMode (0 text and images, 1 shared content,
     * 2 video, 3 forward). The request 9 branch sets 4 directly without touching the extra.
     */
    private int publishMode = 0;

    private CircleListAdapter circleAdapter = new CircleListAdapter();
    /**
     * Ids of circles the user has joined, taken first from the preference cache and then from
     * JoinedCirclesScene. updateSyncVisibility stores whatever it receives, null included, and the
     * sync chooser is opened with these ids.
     */
    private long[] syncCircleIds;

    /**
     * Circle row model whose equality and hash use only circleId, so a HashSet treats two items
     * with the same id as one selection whatever their name or icon.
     */
    public static class CircleItem {
        public long circleId = -1;
        public String circleName = "";
        public String circleIcon = "";
        public boolean isPublicAccount = false;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof CircleItem)) {
                return false;
            }
            CircleItem other = (CircleItem) obj;
            return circleId == other.circleId;
        }

        @Override
        public int hashCode() {
            // Folds the high 32 bits of the id into the low 32, the same mix Long.hashCode uses,
            // so equal ids always hash alike.
            return (int) (circleId ^ (circleId >>> 32));
        }
    }

    /**
     * Circle list whose check state combines two sources: the fragment's own circleId, which is
     * shown as always checked and cannot be clicked, and the items the user toggles into
     * selectedSet.
     */
    public class CircleListAdapter extends BaseListAdapter<CircleListAdapterHolder, CircleItem> {
        private HashSet<CircleItem> selectedSet = new HashSet<>();

        public boolean isChecked(CircleItem item) {
            // The fragment's own circle counts as checked even though it never enters selectedSet.
            return SubmitMomentFragment.this.circleId == item.circleId ? true : selectedSet.contains(item);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            setListViewHeightToContent(circleListView);
        }

        @Override
        public void bindView(CircleListAdapterHolder view, final CircleItem item, int position) {
            view.textView.setText(item.circleName);
            boolean checked = isChecked(item);
            boolean disabled = SubmitMomentFragment.this.circleId == item.circleId;
            // Only the skin attribute differs between the checked and empty states; the actual
            // image is resolved through the current skin.
            int resId = checked ? R.styleable.SkinTheme_checkbox_pic_checked : R.styleable.SkinTheme_checkbox_pic_empty;
            SkinThemeManager.getInstance().addSkinView(view.select, new int[]{resId}, SkinSupportType.Background);

            // Rows flagged isPublicAccount use a bundled drawable; all other rows load circleIcon
            // as a remote image.
            if (item.isPublicAccount) {
                view.imageView.setImageResource(R.drawable.moment_sync_pubg);
            } else {
                ImageRequests.loadImage(item.circleIcon, view.imageView);
            }

            // The click listener is removed for the fragment's own circle, so that row can never
            // be unchecked.
            if (disabled) {
                view.itemConatiner.setOnClickListener(null);
            } else {
                view.itemConatiner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles membership in the set; CircleItem equality by id makes a rebound
                        // row with the same id hit the same entry.
                        if (selectedSet.contains(item)) {
                            selectedSet.remove(item);
                        } else {
                            selectedSet.add(item);
                        }
                        // Redraws every row's checkbox from the updated set and refits the list
                        // height.
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Row holder for moment_listview_submit_circle_item, with its views bound by the resource ids
     * below.
     */
    public static class CircleListAdapterHolder extends BaseViewHolder {
        @BindView(ResourceIds.AppResources.IdRes.itemConatiner) public View itemConatiner;
        @BindView(ResourceIds.AppResources.IdRes.imgView) public ImageView imageView;
        @BindView(ResourceIds.AppResources.IdRes.textView) public TextView textView;
        @BindView(ResourceIds.AppResources.IdRes.selectContainer) public View selectContainer;
        @BindView(ResourceIds.AppResources.IdRes.select) public View select;

        @Override
        public int getLayoutId() {
            return R.layout.moment_listview_submit_circle_item;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.submit_moment_layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        restoreState(savedInstanceState);
        initPublishState();
        applyPublishMode();
    }

    /**
     * True only when the inherited circleId is positive. It switches the visibility labels in
     * initSubViews and maps circle permission to 3 in getPermissionValue.
     */
    public boolean isSyncCircleSet() {
        return circleId > 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is stopped before the video view it renders into is destroyed.
        if (livePlayer != null) {
            livePlayer.stopPlay(true);
            livePlayer = null;
            replayView.onDestroy();
        }
    }

    @Override
    protected void initSubViews(View rootView) {
        inputView = (MomentInputComponent) rootView.findViewById(R.id.moment_et_content);
        inputView.setOnClickListener(this);
        // Updates the counter on every edit, showing the raw character count against maxWordNum.
        inputView.setEditableListener(new MomentInputComponent.EditableListener() {
            @Override
            public void onEditableChanged(Editable s) {
                amountText.setText(getResources().getString(R.string.moment_input_amount, s.length(), maxWordNum));
            }
        });
        setInputComponent(inputView);
        // The mention callback moves removed topic entries into the topic chip; see inputListener.
        inputView.setMentionCallback(inputListener);

        topicNameText = (TextView) rootView.findViewById(R.id.moment_et_topic_name);
        topicNameView = rootView.findViewById(R.id.moment_et_topic_name_view);
        topicNameCloseView = rootView.findViewById(R.id.moment_et_topic_name_close);
        // Clearing the topic hides the chip, removes the 36dp top margin that showTopicName added,
        // and drops topic spans from the input.
        topicNameCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topicNameView.setVisibility(View.GONE);
                topicNameText.setText("");
                RelativeLayout.LayoutParams etLayoutParams = (RelativeLayout.LayoutParams) inputView.getLayoutParams();
                etLayoutParams.topMargin = 0;
                inputView.setLayoutParams(etLayoutParams);
                inputView.removeTopics();
            }
        });
        topicNameView.setOnClickListener(this);
        amountText = (TextView) rootView.findViewById(R.id.submit_moment_input_amount);

        picGridView = (GridView) rootView.findViewById(R.id.pic_grid_view);
        picGridView.setAdapter(imageAdapter);
        limitTipView = rootView.findViewById(R.id.limit_img_video_tip);
        View publicAttrLayout = rootView.findViewById(R.id.public_attr_layout); //公开布局
        publicSelectButton = (ImageButton) rootView.findViewById(R.id.public_item_select);
        View sectorAttrLayout = rootView.findViewById(R.id.section_public_attr_layout);
        sectionSelectButton = (ImageButton) rootView.findViewById(R.id.section_public_item_select);

        publicAttrLayout.setOnClickListener(this);
        sectorAttrLayout.setOnClickListener(this);


        syncCircleView = rootView.findViewById(R.id.sync_circle);
        syncCircleText = (TextView) rootView.findViewById(R.id.sync_circle_text);
        syncCircleView.setVisibility(View.GONE);
        // Opens the circle chooser with request code 12 and passes the page's circle, the current
        // selection and the joined circle ids. The result arrives in handleCircleResult.
        syncCircleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long[] circleIds = getCircleIdsOrNull();
                UiRouteMethods.CircleChooseRouter.openCircleChoose(getActivity(), circleId, circleIds, syncCircleIds, 12);
            }
        });

        replayView = (TXCloudVideoView) rootView.findViewById(R.id.replay_view);

        TextView tv = (TextView) rootView.findViewById(R.id.section_public_attr);
        TextView tvDesc = (TextView) rootView.findViewById(R.id.section_public_attr_desc);
        // On a page with its own circle, the circle-visibility option is relabelled to mean
        // members of this circle only.
        if (isSyncCircleSet()) {
            tv.setText("仅当前圈子可见");
            tvDesc.setText("圈子的成员可见");
        }

        lotteryTip = (TextView) rootView.findViewById(R.id.tv_lottery_flag);
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.moment_input_lottery_press);
        // The lottery icon gets explicit 14dp bounds because setCompoundDrawables, unlike the
        // WithIntrinsicBounds variant, draws the drawable at the bounds it already has.
        int size = DisplayUtil.dpToPx(getContext(), 14);
        drawable.setBounds(0, 0, size, size);
        lotteryTip.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Returns the item ids in selection order, an empty array when nothing is selected, and null
     * only if selectData is null.
     */
    private long[] getCircleIdsOrNull() {
        long[] circleIds = null;
        if (selectData != null) {
            circleIds = new long[selectData.size()];
            for (int i = 0; i < selectData.size(); i++) {
                CircleItemData item = selectData.get(i);
                circleIds[i] = item.itemId;
            }
        }
        return circleIds;
    }

    @Override
    public boolean isOn() {
        if (null != emojiLayout) {
            SoftKeyboardHelper.hideKeyboard(emojiLayout);
        }
        return super.isOn();
    }

    @Override
    protected void onFunctionClick() {
        if (!validateSubmit()) {
            return;
        }
        if ("1".equals(paramType)) {
            SetGameLabelDialog setGameLabelDialog = new SetGameLabelDialog(getActivity());
            setGameLabelDialog.setTitle("选择发表内容所属游戏");
            setGameLabelDialog.setOnClickListener(new SetGameLabelDialog.OnDismissListener() {
                @Override
                public void onDismiss() {
                    doSubmit();
                }
            });
            setGameLabelDialog.show();
        } else {
            PrefsHelper.getDefault().putString2("gameIds", "");
            doSubmit();
        }
    }

    private void initPublishState() {
        final Activity activity = getActivity();
        //最小、最大字数限制
        int limitWordNum = PrefsHelper.getDefault().getInt2("MIN_MOMENT_WORD_NUM");
        int limitWordMax = PrefsHelper.getDefault().getInt2("MAX_MOMENT_WORD_NUM");
        if (limitWordMax > 0) {
            maxWordNum = limitWordMax;
        } else {
            maxWordNum = 200;
        }

        if (limitWordNum >= 0 && limitWordNum < maxWordNum) {
            minWordNum = limitWordNum;
        }
        // setFilters replaces any filters the input already had with a single length cap of
        // maxWordNum characters.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxWordNum)});
        amountText.setText(getResources().getString(R.string.moment_input_amount, 0, maxWordNum));

        // Seeds the add-tile only when restoreState left the list empty, so a restored list keeps
        // exactly its saved entries.
        if (images.size() <= 0) {
            MomentImage momentImage = new MomentImage("0", "");
            momentImage.isAddView = true;
            images.add(momentImage);
        }
        refreshImageGrid();
        ugcPublisher = new TXUGCPublish(activity);

        final String defaultTopic = activity.getIntent().getStringExtra("DEFAULT_TOPIC");
        paramType = activity.getIntent().getStringExtra("param_type");
        // For isCFTypeGatherGame the default topic goes into the separate chip above the input.
        // Otherwise it is inserted at the start of the text and the keyboard opens after a 200ms
        // delay.
        if (GameManager.isCFTypeGatherGame()) {
            if (!TextUtils.isEmpty(defaultTopic)) {
                showTopicName(defaultTopic);
            } else {
                topicNameView.setVisibility(View.GONE);
                topicNameText.setText("");
            }
        } else {
            if (!TextUtils.isEmpty(defaultTopic)) {
                SpannableString tag = new SpannableString(defaultTopic + " ");
                // The colour span covers the topic but not the trailing space, and
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps later typing at either edge uncoloured.
                tag.setSpan(new ForegroundColorSpan(GameEnv.getInstance().getContext().getResources().getColor(R.color.c8)), 0, tag.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                inputView.getText().insert(0, tag);
                inputView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SoftKeyboardHelper.focusAndShowKeyboard(inputView);
                    }
                }, 200);
            }
        }
        // Labels from the launch intent; a request 10 result appends to them, and every publish
        // request sends them.
        labels = activity.getIntent().getStringExtra("DEFAULT_LABLES");

        // Circle selection and the joined-circles request are skipped only in forward mode
        // (PUBLISH_MODE 3).
        if (getActivity() == null || getActivity().getIntent() == null || !(getActivity().getIntent().getIntExtra("PUBLISH_MODE", 0) == 3)) {
            initCircleSelection();
        }
    }

    private void showTopicName(String defaultTopic) {
        // The 36dp top margin pushes the input below the chip; the chip's close handler sets it
        // back to 0.
        topicNameView.setVisibility(View.VISIBLE);
        topicNameText.setText(defaultTopic);
        RelativeLayout.LayoutParams etLayoutParams = (RelativeLayout.LayoutParams) inputView.getLayoutParams();
        etLayoutParams.topMargin = DisplayUtil.dpToPx(getActivity(), 36);
        inputView.setLayoutParams(etLayoutParams);
    }

    private void initCircleSelection() {
        // The label starts hidden and empty. It shows the circle name when the page's circle is
        // known locally, and the no-sync text when nothing is selected.
        syncCircleText.setText("");
        syncCircleText.setVisibility(View.GONE);
        // Any non-zero circleId is added to the selection. If the circle is missing from
        // CircleManager the item carries only its id and the label stays hidden.
        if (circleId != 0) {
            CircleItemData item = new CircleItemData();
            item.itemId = circleId;
            Circle circle = CircleManager.getInstance().getCirclesByCircleId(circleId);
            if (circle != null) {
                item.title = circle.f_name;
                item.subtitle = circle.f_icon;
                syncCircleText.setText(circle.f_name);
                syncCircleText.setVisibility(View.VISIBLE);

            }
            selectData.add(item);
        }

        if (selectData.isEmpty()) {
            syncCircleText.setVisibility(View.VISIBLE);
            syncCircleText.setText("不同步");
        }

        // The per-user cache from the last JoinedCirclesScene response gives an immediate answer.
        // requestJoinedCircles then refreshes it and calls updateSyncVisibility again.
        long[] joinedCircles = PrefsHelper.getDefault().getLongArray("joined_circles_" + AccountMgr.getInstance().getMyselfUserId());
        MomentPersonalData data = MomentPersonalStorage.getInstance().getItemByUserId(AccountMgr.getInstance().getMyselfUserId());
        updateSyncVisibility(joinedCircles, data);

        requestJoinedCircles();

    }

    // Circle及个人数据都获取到后调用此方法，判断是否显示 同步圈子选项
    private void updateSyncVisibility(long[] joinedCircles, MomentPersonalData data) {
        // The sync entry is hidden when there are no joined circles, when cleSyncNum is 1 on a
        // page with a circle, or when isDNFIP holds; missing personal data counts as cleSyncNum 1.
        // Example: joined {5, 7}, no data and circleId 5 hides it; the same with circleId 0 shows
        // it and may show the tip.
        syncCircleIds = joinedCircles;
        int cleSyncNum = data != null ? data.f_cleSyncNum : 1;
        if (syncCircleIds != null && syncCircleIds.length > 0) {
            syncCircleView.setVisibility(View.VISIBLE);
            if (cleSyncNum == 1 && circleId != 0) {
                syncCircleView.setVisibility(View.GONE);
            } else {
                //判断其他情况是否需要显示同步入口
                if (GameManager.isDNFIP()) {
                    syncCircleView.setVisibility(View.GONE);
                } else {
                    showAsyncCircleTips();
                }
            }
        } else {
            syncCircleView.setVisibility(View.GONE);
        }
    }

    private void showAsyncCircleTips() {
        // The tip shows at most once per user id. The flag is written before the delayed popup, so
        // a detach during the delay still uses up the one showing.
        final String showTipKey = "async_circle_tips" + AccountMgr.getInstance().getMyselfUserId();
        if (!PrefsHelper.getDefault().getBoolean3(showTipKey, false)) {
            PrefsHelper.getDefault().putBoolean2(showTipKey, true);
            syncCircleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may have detached during the 500ms delay.
                    if (getContext() == null) {
                        return;
                    }
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.submit_moment_asyn_circle_tips_layout, (ViewGroup) getView(), false);
                    final int width = ScreenUtil.dip2px(getContext(), 239);
                    final int height = ScreenUtil.dip2px(getContext(), 75);
                    final PopupWindow popup = new PopupWindow(view, width, height, true);
                    popup.setBackgroundDrawable(new ColorDrawable(0));
                    popup.setOutsideTouchable(true);
                    popup.setTouchable(true);
                    // showAsDropDown offsets from the anchor's bottom-left corner: x shifts right
                    // by half the free screen width, and y shifts up by 1.5 times the 75dp height.
                    // Example at 3x density: y is -337px, placing the popup above the row.
                    int x = (ScreenUtil.getScreenWidth(getContext()) - width) / 2;
                    int y = (int) (-ScreenUtil.dip2px(getContext(), 75) * 1.5f);
                    popup.showAsDropDown(syncCircleView, x, y);
                    // A tap anywhere on the tip closes it; touches outside also dismiss it because
                    // outside touches are enabled.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != popup) {
                                popup.dismiss();
                            }
                        }
                    });
                }
            }, 500);
        }
    }

    @Override
    protected void onPersonalDataLoaded(MomentPersonalData data) {
        super.onPersonalDataLoaded(data);
        updateSyncVisibility(syncCircleIds, data);
    }

    private void requestJoinedCircles() {
        JoinedCirclesScene scene = new JoinedCirclesScene(accessToken, LongUtil.parseLong(gameId));
        scene.setCallback(new AbstractSceneCallback() {
            @Override
            protected void handleResult(int errorType, int errorCode, String msg, JSONObject dataJson, Object reserve) {

                // Responses that arrive after the fragment is finishing are dropped before they
                // touch views.
                if (isDestroyedOrFinishing()) {
                    return;
                }

                // Any error or a missing data object keeps the cached ids and the current
                // visibility unchanged.
                if (!(errorType == 0 && errorCode == 0 && dataJson != null)) {
                    return;
                }

                long[] circleIds = null;
                try {
                    JSONArray datajArry = dataJson.optJSONArray("data");
                    // A missing array returns before the cache is written.
                    if (datajArry == null) {
                        return;
                    }
                    circleIds = new long[datajArry.length()];
                    for (int i = 0; i < datajArry.length(); i++) {
                        long circleId = datajArry.optLong(i);
                        circleIds[i] = circleId;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // The response replaces the per-user cache that initCircleSelection reads on the
                // next visit.
                PrefsHelper.getDefault().putLongArray("joined_circles_" + AccountMgr.getInstance().getMyselfUserId(), circleIds);
                MomentPersonalData data = MomentPersonalStorage.getInstance().getItemByUserId(AccountMgr.getInstance().getMyselfUserId());
                updateSyncVisibility(circleIds, data);

            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Opens the image scanner in preview-only mode with request code 2, passing only real
     * pictures. The position is the grid index, and because the add-tile is always last it matches
     * the index in the filtered list. The same list also goes through WeakCache under
     * IMG_PREVIEW_DATA.
     */
    private void previewImage(int position) {

        if (isDestroyedOrFinishing()) {
            return;
        }
        Activity activity = getActivity();
        Intent intent = new Intent(activity, ImageScanActivity.class);
        ArrayList<MomentImage> imgUris = new ArrayList<>();
        ArrayList<MomentImage> scanData = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            MomentImage momentImage = images.get(i);
            if (!momentImage.isAddView) {
                imgUris.add(momentImage);
                scanData.add(momentImage);
            }
        }
        WeakCache.getInstance().put("IMG_PREVIEW_DATA", scanData);
        intent.putExtra("IMG_PREVIEW_INDEX", position);
        intent.putExtra("IMG_RESULT_LIST", imgUris);
        intent.putExtra("EXTRA_SELECT_COUNT", imgUris.size());
        intent.putExtra("ONLY_PREVIEW", true);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onAddMedia() {

        // Video options 1 and 2 are offered only when the video switch is on and no picture is
        // chosen (the list holds just the add-tile). Otherwise a real image in the last slot means
        // the grid is full, and the user sees a limit toast; else only picture options 3 and 4 are
        // offered. Example: 3 pictures plus the tile gives options {3, 4}.
        if (MomentPageConfig.getVideoPublishSwitch() == 1 && images.size() <= 1) {
            showPhotoSourceOptions(new int[]{1, 2, 3, 4});
        } else if (images != null && images.size() > 0) {
            MomentImage image = images.get(images.size() - 1);
            if (null != image && !image.isAddView) {
                TGTToast.showToast("图片已达上限", 0);
            } else {
                showPhotoSourceOptions(new int[]{3, 4});
            }
        } else {
            showPhotoSourceOptions(new int[]{3, 4});
        }
    }

    @Override
    protected void onSourceSelected(int item) {
        // Options 2 and 4 store pendingAction before asking for storage, so onRequestStorage knows
        // whether to open the video or the image picker.
        mediaPickPending = false;

        SubmitMomentActivity activity = (SubmitMomentActivity) getActivity();
        switch (item) {
            case 1: // 拍摄视频
                MomentPermissionHelper.requestCameraPermission(this);
                break;
            case 2: // 选择视频
                pendingAction = 2;
                requestStorageSafely();
                break;
            case 3://"拍摄图片"
                requestCameraSafely();
                break;
            case 4://"选择图片"
                pendingAction = 1;
                requestStorageSafely();
                break;
            case 5: //荣耀
                // Honor pictures may fill the remaining slots: with the tile last, that is 9 minus
                // the real pictures. Example: 3 pictures plus the tile (size 4) gives 9 - 4 + 1 =
                // 6; a full grid gives 0.
                int defaultLimit = 9;
                if (images.get(images.size() - 1).isAddView) {
                    defaultLimit = defaultLimit - images.size() + 1;
                } else {
                    defaultLimit = 0;
                }
                UiRouteMethods.HonorPicRouter.openHonorPicker(activity, 3, defaultLimit);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (isDestroyedOrFinishing()) {
            return;
        }
        Activity activity = getActivity();

        if (null != data) {
            // Honor pictures go in before the tile while the size is under 9, and a ninth picture
            // replaces the tile, after which the rest are dropped. Example: 7 pictures plus the
            // tile (size 8) with 3 paths: the first goes to index 7, the second replaces index 8,
            // and the third is dropped.
            if (requestCode == 3 && resultCode == Activity.RESULT_OK) {//荣耀图片
                String[] sharePicPaths = data.getStringArrayExtra("sharePicPath");
                if (sharePicPaths != null && sharePicPaths.length > 0) { //图片分享，截图
                    for (int i = 0; i < sharePicPaths.length; i++) {
                        if (images.size() < 9) {
                            MomentImage added = new MomentImage("0", sharePicPaths[i]);
                            images.add(images.size() - 1, added);
                        } else if (images.size() == 9 && images.get(8).isAddView) {
                            MomentImage added = new MomentImage("0", sharePicPaths[i]);
                            images.set(8, added);
                            break;
                        } else {
                            break;
                        }
                    }
                    refreshImageGrid();
                } else if (data.getBooleanExtra("EXTRA_SHARE_FROM_SMOA_MOMENT", false)) { //图文分享
                    String titleStr = data.getStringExtra("EXTRA_SHARE_WEB_TITLE");
                    String imageUrl = data.getStringExtra("EXTRA_SHARE_WEB_IMAGE");
                    Bundle bundle = data.getBundleExtra("EXTRA_SHARE_WEB_EXTRA");
                    SubmitMomentActivity.fillPublishIntent(activity.getIntent(), titleStr, imageUrl, bundle);
                    applyPublishMode();
                }
            }

            // Gallery results follow the same nine-slot rule as honor pictures and also carry the
            // GIF flag.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) { //从图库返回
                ArrayList<ImgUri> imageList = (ArrayList<ImgUri>) data.getSerializableExtra("EXTRA_RESULT");
                if (imageList == null) {
                    return;
                }
                for (ImgUri imgUri : imageList) {
                    if (images.size() < 9) {
                        MomentImage added = new MomentImage("0", imgUri.image);
                        added.isGif = imgUri.isGif;
                        images.add(images.size() - 1, added);
                    } else if (images.size() == 9 && images.get(8).isAddView) {
                        MomentImage added = new MomentImage("0", imgUri.image);
                        added.isGif = imgUri.isGif;
                        images.set(8, added);
                        break;
                    } else {
                        break;
                    }
                }
                refreshImageGrid();
            }

            // Recorder result: width and height come from the cover image, not the video stream.
            // An unreadable cover size ignores the result, and the mode stays as it was.
            if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
                coverPath = data.getStringExtra("moment_cover_path");
                videoPath = data.getStringExtra("moment_video_path");
                int[] size = ImageFileUtils.getImageSize(coverPath);
                if (size == null || size.length != 2) {
                    return;
                }

                videoWidth = size[0];
                videoHeight = size[1];
                videoDuration = data.getLongExtra("moment_video_duration", 0);
                videoOrientation = data.getIntExtra("moment_video_orientation", 0);

                TLog.d(logTag, "coverPath =" + coverPath + "/n videoPath = " + videoPath);

                // The mode switch goes through the activity intent, so this call and any later
                // applyPublishMode call see video mode.
                activity.getIntent().putExtra("PUBLISH_MODE", 2);
                applyPublishMode();
            }


            // Picked video: a file path is resolved from the Uri, a thumbnail is written to the
            // shared cache file, and the duration and size limits are checked. coverPath and
            // videoPath are assigned before the checks, so a rejected video still leaves them set
            // while the mode stays unchanged.
            if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
                MediaMetadataRetriever media = null;
                try {
                    Uri videoUri = data.getData();
                    String path = getFilePathFromUri(GameEnv.getInstance().getContext(), videoUri);
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                    if (bitmap != null) {
                        FileUtils.saveBitmap(bitmap, videoThumbPath, Bitmap.CompressFormat.JPEG);
                    }
                    coverPath = videoThumbPath;
                    videoPath = path;
                    media = new MediaMetadataRetriever();
                    media.setDataSource(path);
                    // Preference limits fall back to a 2s minimum and a 10s maximum when not
                    // positive, and the size limit is never below 50MB.
                    long shortDuration = PrefsHelper.getDefault().getInt3("MOMENT_VIDEO_SHORT_DURATION", 2);
                    long limitDuration = PrefsHelper.getDefault().getInt3("MOMENT_VIDEO_LIMIT_DURATION", 10);
                    long limitSize = PrefsHelper.getDefault().getInt3("MOMENT_VIDEO_LIMIT_SIZE", 50);
                    if (shortDuration <= 0) {
                        shortDuration = 2;
                    }
                    if (limitDuration <= 0) {
                        limitDuration = 10;
                    }
                    if (limitSize < 50) {
                        limitSize = 50;
                    }
                    // Duration metadata is in milliseconds, so the limits are scaled by 1000.
                    // Example with defaults: a 1500ms clip is under 2000 and rejected; a 12000ms
                    // clip exceeds 10000 and is rejected.
                    long time = Long.valueOf(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    if (time < shortDuration * 1000) {
                        TGTToast.showToast("上传视频不能少于" + shortDuration + "秒");
                        return;
                    }
                    if (time > limitDuration * 1000) {
                        TGTToast.showToast("上传视频不能超过" + limitDuration + "秒");
                        return;
                    }

                    long fSize = 0;
                    if (!TextUtils.isEmpty(path)) {
                        fSize = FileUtils.getFileSize(path);
                    }
                    // The limit is compared in bytes: 50MB is 52,428,800 bytes.
                    if (fSize > limitSize * 1024 * 1024) {
                        TGTToast.showToast("上传视频不能大于" + limitSize + "M");
                        return;
                    }

                    // Rounds up to whole seconds: 4001ms gives 5 and 4000ms gives 4.
                    videoDuration = time / 1000;
                    if (time % 1000 != 0) {
                        videoDuration++;
                    }

                    // A cover wider than tall counts as landscape; any other shape, or an
                    // unreadable cover, counts as portrait.
                    boolean landscapeImage = isLandscapeVideo(coverPath) != 0;
                    // 封面不是横的且视频有旋转时，交换宽高
                    boolean exchangeWH = !landscapeImage;

                    videoWidth = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    videoHeight = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    int rotation = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                    // exchangeWH stays true only for a portrait cover combined with a rotation
                    // that is not a multiple of 180.
                    if (exchangeWH && rotation % 180 != 0) {
                        exchangeWH = true;
                    } else {
                        exchangeWH = false;
                    }
                    // A 90 or 270 rotation always swaps width and height. A portrait cover gives
                    // orientation 0 or 2, a landscape cover gives 1 or 3, rotation 0 gives 0 and
                    // 180 gives 2. Example: a 1920x1080 stream rotated 90 with a portrait cover is
                    // stored as 1080x1920 with orientation 0. Other rotation values leave the
                    // orientation untouched.
                    if (exchangeWH && rotation == 90) {
                        videoOrientation = 0;
                        int wtmp = videoWidth;
                        videoWidth = videoHeight;
                        videoHeight = wtmp;
                    } else if (rotation == 90) {
                        videoOrientation = 1;
                        int wtmp = videoWidth;
                        videoWidth = videoHeight;
                        videoHeight = wtmp;
                    } else if (rotation == 0) {
                        videoOrientation = 0;
                    } else if (rotation == 180) {
                        videoOrientation = 2;
                    } else if (exchangeWH && rotation == 270) {
                        videoOrientation = 2;
                        int wtmp = videoWidth;
                        videoWidth = videoHeight;
                        videoHeight = wtmp;
                    } else if (rotation == 270) {
                        videoOrientation = 3;
                        int wtmp = videoWidth;
                        videoWidth = videoHeight;
                        videoHeight = wtmp;
                    }

                    TLog.d(logTag, "coverPath =" + coverPath + "/n videoPath = " + videoPath);

                    activity.getIntent().putExtra("PUBLISH_MODE", 2);
                    applyPublishMode();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // The retriever is released on every exit path, including the early returns
                    // for rejected clips.
                    if (media != null) {
                        try {
                            media.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            // Link result: sets mode 4 directly, without the intent extra, shows the link panel
            // bound from the result intent, and keeps its publishData for publishLinkMoment.
            if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
                View normalPublishView = rootView.findViewById(R.id.feed_publish_normal_view);
                View linkPublishView = rootView.findViewById(R.id.feed_publish_link_view);
                View videoPublishView = rootView.findViewById(R.id.feed_publish_video_view);
                View publishMomentView = rootView.findViewById(R.id.feed_publish_moment_view);
                publishMode = 4;
                switch (publishMode) {
                    case 4:
                        publishButton.setEnabled(true);
                        publishType = 4;
                        normalPublishView.setVisibility(View.GONE);
                        linkPublishView.setVisibility(View.VISIBLE);
                        videoPublishView.setVisibility(View.GONE);
                        publishMomentView.setVisibility(View.GONE);
                        bindLinkView(data);
                        publishData = data.getStringExtra("publishData");
                        break;
                    default:
                        break;
                }
            }

            // Called for every result that carries data; handleCircleResult filters request codes
            // itself.
            handleCircleResult(requestCode, resultCode, data);
        }

        if (requestCode == 0) {
            // Success adds the captured file to the grid. A cancel deletes the file created before
            // capture, and cameraFile is cleared only if that delete succeeds.
            if (resultCode == Activity.RESULT_OK) {
                if (cameraFile != null) {
                    addCameraImage();
                }
                refreshImageGrid();
            } else if (cameraFile != null && cameraFile.exists() && cameraFile.delete()) {
                cameraFile = null;
            }
        }

        // Game-label result: the new labels are appended with a "|" separator. Example: labels "a"
        // and result "b" give "a|b"; empty labels give "|b".
        if (requestCode == 10 && resultCode == Activity.RESULT_OK && data != null) {
            paramType = data.getStringExtra("param_type");
            if (TextUtils.isEmpty(labels)) {
                labels = "";
            }
            labels = new StringBuilder(labels).append("|").append(data.getStringExtra("DEFAULT_LABLES")).toString();
        }
    }

    //用于判断是 横的视频 还是 竖的视频
    private int isLandscapeVideo(String path) {

        // Returns 1 when the image at the path is wider than tall, and 0 for square, portrait,
        // unreadable or empty paths.
        int landscapeImage = 0;
        if (!TextUtils.isEmpty(path)) {
            try {
                int[] size = ImageFileUtils.getImageSize(path);
                if (size != null && size.length > 1 && size[0] > size[1]) {
                    landscapeImage = 1;
                }
            } catch (Exception e) {
                landscapeImage = 0;

            }
        }
        return landscapeImage;
    }

    private void handleCircleResult(int requestCode, int resultCode, Intent data) {
        // Codes 12 (sync chooser) and 11 replace selectData with the returned circles. A missing
        // or empty list clears the selection and shows the no-sync text; otherwise the titles are
        // joined with commas, for example "A,B".
        if (requestCode == 12 || requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                jumpFlag = data.getBooleanExtra("jump", false);
                ArrayList<CircleItemData> selectData_ = data.getParcelableArrayListExtra("circles");
                if (null == selectData_ || selectData_.isEmpty()) {
                    syncCircleText.setVisibility(View.VISIBLE);
                    syncCircleText.setText("不同步");
                    selectData.clear();
                } else {
                    // The returned list object replaces the field, so later edits to selectData
                    // act on the chooser's list.
                    selectData = selectData_;
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; selectData != null && i < selectData.size(); i++) {
                        CircleItemData itemData = selectData.get(i);
                        sb.append(itemData.title);
                        if (i < selectData.size() - 1) {
                            sb.append(",");
                        }
                    }
                    String circlesNames = sb.toString();
                    syncCircleText.setText(circlesNames);
                    syncCircleText.setVisibility(TextUtils.isEmpty(circlesNames) ? View.GONE : View.VISIBLE);
                }
            }

        }

        // A code 11 result resubmits once the circles are applied.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            onFunctionClick();
        }
    }

    //把相机拍摄的照片加到界面上显示
    private void addCameraImage() {
        // Asks the media scanner to index the new photo, then applies the nine-slot rule. On a
        // full grid the photo is not added, and the caller still refreshes the grid.
        if (isDestroyedOrFinishing()) {
            return;
        }
        Activity activity = getActivity();
        activity.sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(cameraFile))
        );
        MomentImage addImage = null;
        if (images.size() < 9) {
            addImage = new MomentImage("0", cameraFile.getAbsolutePath());
            images.add(images.size() - 1, addImage);
        } else if (images.size() == 9 && images.get(8).isAddView) {
            addImage = new MomentImage("0", cameraFile.getAbsolutePath());
            images.set(8, addImage);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Bundle bundle = new Bundle();
        if (cameraFile != null) {
            bundle.putString("cameraPath", cameraFile.getAbsolutePath());
        }

        JSONArray imgArray = new JSONArray();
        for (MomentImage image : images) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("position", image.position);
                obj.put("url", image.image);
                // The add-tile is saved like any entry with isAddView set, so restoring recreates
                // it at the same index.
                obj.put("isAddView", image.isAddView);
                obj.put("isGif", image.isGif);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imgArray.put(obj);
        }
        bundle.putString("imageList", imgArray.toString());

        JSONArray linkArray = new JSONArray();
        List<EmojiLink> entries = inputView.getEntries();
        for (EmojiLink link : entries) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("info", link.content);
                obj.put("length", link.length);
                obj.put("start", link.start);
                obj.put("type", link.type);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            linkArray.put(obj);
        }
        bundle.putString("linkList", linkArray.toString());

        // Text is saved as plain text plus a serialized tag string, so restoreState can rebuild
        // emoji spans with buildRichText.
        String afterText = EmojiSpanHelper.buildPlainText(inputView.getText().toString(), entries);
        String defineIdStr = EmojiSpanHelper.serializeTags(entries);

        bundle.putString("afterTranText", afterText);
        bundle.putString("emojiLinkStr", defineIdStr);
        bundle.putInt("permission", permission);
        outState.putBundle("submitMomentActivity", bundle);
    }

    /**
     * Mirrors onSaveInstanceState. A JSON failure partway leaves images cleared or partly
     * refilled, and initPublishState seeds the tile only if the list ended up empty.
     */
    private void restoreState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            final Bundle bundle = savedInstanceState.getBundle("submitMomentActivity");
            if (bundle != null) {
                String imagesStr = bundle.getString("imageList");
                try {
                    // Clearing first stops restored entries from piling onto any existing ones.
                    images.clear();
                    JSONArray imageArray = new JSONArray(imagesStr);
                    for (int i = 0; i < imageArray.length(); i++) {
                        JSONObject imgObj = imageArray.optJSONObject(i);
                        int position = imgObj.optInt("position");
                        String url = imgObj.optString("url");
                        boolean isAddView = imgObj.optBoolean("isAddView");
                        boolean isGif = imgObj.optBoolean("isGif", false);
                        MomentImage image = new MomentImage("0", url);
                        image.position = position;
                        image.isAddView = isAddView;
                        image.isGif = isGif;
                        images.add(image);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String cameraPath = bundle.getString("cameraPath");
                // The camera path is restored only when cameraFile is still unset, so a pending
                // capture can still be added under request 0.
                if (cameraFile == null && cameraPath != null) {
                    cameraFile = FileUtils.getFileFromPath(cameraPath, true);
                    refreshImageGrid();
                }

                String linkStr = bundle.getString("linkList");
                try {
                    List<EmojiLink> linkList = inputView.getEntries();
                    linkList.clear();
                    JSONArray linkArray = new JSONArray(linkStr);
                    for (int i = 0; i < linkArray.length(); i++) {
                        JSONObject linkObj = linkArray.optJSONObject(i);
                        linkObj.optString("extra");
                        String info = linkObj.optString("info");
                        int length = linkObj.optInt("length");
                        int start = linkObj.optInt("start");
                        int type = linkObj.optInt("type");
                        EmojiLink link = new EmojiLink(type, start, length, info);
                        linkList.add(link);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String afterText = bundle.getString("afterTranText");
                String defineIdStr = bundle.getString("emojiLinkStr");
                inputView.setIgnoreChanges(true);
                // Emoji images are rebuilt at 25dp square.
                int dimen = DisplayUtil.dpToPx(GameEnv.getInstance().getContext(), 25);
                CharSequence out = EmojiSpanHelper.buildRichText(afterText, defineIdStr, dimen, dimen);
                inputView.setText(out);

                // Restores permission, defaulting to public, and repaints both checkboxes; other
                // values leave the buttons as they are.
                permission = bundle.getInt("permission", 1);
                if (permission == 1) {
                    SkinThemeManager.getInstance().addSkinView(publicSelectButton, new int[]{R.styleable.SkinTheme_checkbox_pic_checked}, SkinSupportType.Background);
                    SkinThemeManager.getInstance().addSkinView(sectionSelectButton, new int[]{R.styleable.SkinTheme_checkbox_pic_empty}, SkinSupportType.Background);
                } else if (permission == 2) {
                    SkinThemeManager.getInstance().addSkinView(sectionSelectButton, new int[]{R.styleable.SkinTheme_checkbox_pic_checked}, SkinSupportType.Background);
                    SkinThemeManager.getInstance().addSkinView(publicSelectButton, new int[]{R.styleable.SkinTheme_checkbox_pic_empty}, SkinSupportType.Background);
                }
            }
        }
    }

    private void refreshImageGrid() {
        // Once more than the tile is present the tip hides and, in mode 0, the normal panel shows.
        // With only the tile the panel shows in mode 0 only for isDNFIP.
        if (images.size() > 1) {
            limitTipView.setVisibility(View.GONE);
            if (publishMode == 0) {
                rootView.findViewById(R.id.feed_publish_normal_view).setVisibility(View.VISIBLE);
            }
        } else {
            limitTipView.setVisibility(View.VISIBLE);
            if (publishMode == 0 && GameManager.isDNFIP()) {
                rootView.findViewById(R.id.feed_publish_normal_view).setVisibility(View.VISIBLE);
            }
        }
        // Rows are counted in fives from the real pictures, with the trailing tile taking the next
        // cell: realLength / 5 + 1. Example: 4 pictures give 1 row; 5 pictures plus the tile give
        // 2 rows; 9 pictures (tile replaced) give 8 / 5 + 1 = 2 rows.
        int realLength = images.size() - 1;
        int lines = realLength / 5 + 1;
        float width = getResources().getDimension(R.dimen.submit_moment_grid_view_width);

        float padding = getResources().getDimension(R.dimen.pic_grid_view_padding);
        float space = getResources().getDimension(R.dimen.pic_grid_view_vertical_space);
        int height = DisplayUtil.dpToPx(getContext(), 100);
        // Height is rows times the cell width, plus padding on top and bottom, plus the vertical
        // spacing between rows; any other row count keeps the 100dp fallback.
        if (lines == 1) {
            height = (int) (width + padding * 2);
        } else if (lines == 2) {
            height = (int) (width * 2 + padding * 2 + space);
        } else if (lines == 3) {
            height = (int) (width * 3 + padding * 2 + space * 2);
        }
        ViewGroup.LayoutParams layoutParams = picGridView.getLayoutParams();
        layoutParams.height = height;
        picGridView.setLayoutParams(layoutParams);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.public_attr_layout) { //公开布局被点击
            // The checkboxes are repainted only on an actual change of permission.
            if (permission != 1) {
                SkinThemeManager.getInstance().addSkinView(publicSelectButton, new int[]{R.styleable.SkinTheme_checkbox_pic_checked}, SkinSupportType.Background);
                SkinThemeManager.getInstance().addSkinView(sectionSelectButton, new int[]{R.styleable.SkinTheme_checkbox_pic_empty}, SkinSupportType.Background);
                permission = 1;
            }
        } else if (id == R.id.section_public_attr_layout) { //圈子布局被点击
            if (permission != 2) {
                SkinThemeManager.getInstance().addSkinView(sectionSelectButton, new int[]{R.styleable.SkinTheme_checkbox_pic_checked}, SkinSupportType.Background);
                SkinThemeManager.getInstance().addSkinView(publicSelectButton, new int[]{R.styleable.SkinTheme_checkbox_pic_empty}, SkinSupportType.Background);
                permission = 2;
            }
        } else if (id == R.id.add_img) {//选择图片/视频
            SoftKeyboardHelper.hideKeyboard(inputView);
            onAddMedia();
        } else if (id == R.id.normal_image) {//预览图片
            SoftKeyboardHelper.hideKeyboard(inputView);
            Object tag = v.getTag(R.id.image_data);
            if (tag != null && tag instanceof MomentImage) {
                MomentImage momentImage = (MomentImage) tag;
                // The position was written into the entry by getView when this tile was last
                // bound.
                previewImage(momentImage.position);
            }
        } else if (id == R.id.del_img) {
            showDeleteImageDialog(v);
        } else if (id == R.id.moment_et_content) {
            // A tap on the input resets the switch button to the emoji icon.
            switchButton.setBackgroundDrawable(SkinResources.getDrawable(getActivity(), R.drawable.skin_moment_emoji));
        } else if (id == R.id.moment_et_topic_name_view) {  // 打开话题选择
            inputView.openTopicSelect();
        }
    }

    public void onPickVideoClick() {
        // Public entry to the recorder; its result comes back as request 4.
        openVideoRecorder();
    }

    public void requestCameraPermissions() {
        // Shows the dialog for denied camera, audio and storage permissions, and returns silently
        // when the fragment is finishing or detached.
        if (isDestroyedOrFinishing() || getContext() == null) {
            return;
        }
        PermissionDialogs.showDeniedDialog(getContext(), "相机、录音、存储", new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"},
                String.format(getContext().getResources().getString(R.string.permission_neverask_text), "相机、录音和存储权限"));
    }

    public void requestCameraPermissionsWithCallback(final PermissionRequest callback) {
        if (isDestroyedOrFinishing() || getContext() == null) {
            return;
        }
        // Rationale dialog whose allow and deny buttons proceed with or cancel the pending
        // permission request.
        PermissionDialogs.showRationaleDialog(getContext(), "相机、录音、存储",
                new String[]{"android.permission.CAMERA",
                        "android.permission.RECORD_AUDIO",
                        "android.permission.WRITE_EXTERNAL_STORAGE"},
                getContext().getResources().getString(R.string.permission_rationa_video_text),
                new PermissionDialogs.DialogCallback() {
                    @Override
                    public void onAllowed() {
                        callback.proceed();
                    }

                    @Override
                    public void onDenied() {
                        callback.cancel();
                    }
                });
    }

    public void onPermissionsReset() {
    }

    /** A page opened by a share from another app hands the user back to that app's task. */
    private void backToSource() {
        Activity activity = getActivity();
        if (activity != null) {
            // moveTaskToBack(true) moves the whole task behind others whether or not this activity
            // is the task root.
            activity.moveTaskToBack(true);
        }
    }

    @Override
    public void onRequestCamera() {
        super.onRequestCamera();
        // Opens the still camera after the base class's handling.
        openCamera();
    }

    @Override
    public void onRequestStorage() {
        super.onRequestStorage();
        // pendingAction from onSourceSelected picks the picker: 1 opens images and 2 opens videos.
        // Resetting it to 0 means a later storage grant opens nothing.
        if (pendingAction == 1) {
            openMultiImageSelector();
        } else if (pendingAction == 2) {
            openVideoSelector();
        }

        pendingAction = 0;
    }

    private void openMultiImageSelector() {
        FragmentActivity activity = getActivity();
        // Opens nothing unless hosted in SubmitMomentActivity.
        if (!(activity instanceof SubmitMomentActivity)) {
            return;
        }
        SubmitMomentActivity context = (SubmitMomentActivity) activity;
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        // Allows as many picks as there are free slots: 9 minus the real pictures. Example: 3
        // pictures plus the tile (size 4) allow 6.
        intent.putExtra("EXTRA_SELECT_COUNT", 9 - (images.size() - 1));

        intent.putExtra("EXTRA_GIF", true);
        startActivityForResult(intent, 1);
    }

    // 本地选视频
    private void openVideoSelector() {
        // A generic content pick of any video type. The returned Uri arrives as request 5 and is
        // resolved by getFilePathFromUri.
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 5);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (isDestroyedOrFinishing()) {
            return;
        }
        // Grant results are handed to MomentPermissionHelper only while the fragment is alive.
        MomentPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * On confirm, removes the entry at the position bound to the tapped tile. When the list held
     * nine real pictures, a new add-tile is appended so there is room again; if index 8 was
     * already the tile, it stays last. Example: 9 pictures with index 2 deleted become 8 pictures
     * plus the tile.
     */
    private void showDeleteImageDialog(final View v) {

        if (isDestroyedOrFinishing()) {
            return;
        }
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitle("删除图片");
        dialog.setMessage("确认删除该图片？");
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
                Object bg = v.getTag(R.id.image_data);
                if (bg != null && bg instanceof MomentImage) {
                    MomentImage image = (MomentImage) bg;
                    if (images.size() == 9) {
                        MomentImage lastImage = images.get(8);
                        images.remove(image.position);
                        if (!lastImage.isAddView) {
                            MomentImage add = new MomentImage("0", "");
                            add.isAddView = true;
                            images.add(add);
                        }
                    } else {
                        images.remove(image.position);
                    }
                    refreshImageGrid();
                }
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "del_image");
    }

    private void showDeleteVideoDialog() {
        if (isDestroyedOrFinishing()) {
            return;
        }
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitle("删除视频");
        dialog.setMessage("确认删除该视频？");
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Deleting the video returns to mode 0 through the intent extra, and
                // applyPublishMode rebuilds the text and image layout.
                getActivity().getIntent().putExtra("PUBLISH_MODE", 0);
                applyPublishMode();
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "del_video");
    }

    /**
     * 打开视频录制
     **/
    private void openVideoRecorder() {
        if (isDestroyedOrFinishing()) {
            return;
        }

        // Non-positive preference values fall back to a 2s minimum and a 10s maximum, the same
        // defaults as the picked-video check. The recording returns as request 4.
        int shortDuration = PrefsHelper.getDefault().getInt3("MOMENT_VIDEO_SHORT_DURATION", 2);
        int limitDuration = PrefsHelper.getDefault().getInt3("MOMENT_VIDEO_LIMIT_DURATION", 10);
        MomentVideoActivity.startRecord(this, 4, shortDuration > 0 ? shortDuration : 2, limitDuration > 0 ? limitDuration : 10);

    }


    private void openCamera() {
        if (isDestroyedOrFinishing()) {
            return;
        }
        Activity activity = getActivity();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Only launches when some app handles the capture intent; otherwise a no-camera toast is
        // shown.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            try {
                // If creation throws, cameraFile keeps any earlier value, and the exists check
                // below decides whether to launch.
                cameraFile = FileUtils.createImageFile(activity);
            } catch (IOException e) {
                TLog.e(logTag, "", e);
            }
            // Continue only if the File was successfully created
            if (cameraFile != null && cameraFile.exists()) {
                // The target is passed as a content Uri from the app's FileProvider authority so
                // the camera app can write the photo there; request 0 then reads cameraFile.
                Uri photoURI = FileProvider.getUriForFile(getActivity(), FileUtils.getFileProviderAuthority(getActivity()), cameraFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, 0);
            } else {
                showToast(getString(R.string.error_image_not_exist));
            }

        } else {
            showToast(getString(R.string.msg_no_camera));
        }

    }

    @Override
    public void refreshData() {
    }

    @Override
    protected void onLayoutChanged() {
        if (isDestroyedOrFinishing()) {
            return;
        }
        // Runs only while the keyboard is visible, so the emoji panel takes the keyboard's height.
        boolean hasSoftKey = SoftKeyboardHelper.isKeyboardVisible(getActivity().findViewById(android.R.id.content));
        if (!hasSoftKey) {
            return;
        }
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int visibleBottom = r.bottom;
        float topHeight = GameEnv.getInstance().getContext().getResources().getDimension(R.dimen.moment_emoji_top_menu_height);
        // Height = real screen height - bottom of the visible frame + navigation bar correction +
        // emoji top menu height. Example: 2400 real, bottom 1500, no correction, menu 44px gives
        // 944.
        int keyboardHeight = (int) ((NotchUtils.getRealScreenHeight(getContext()) - visibleBottom) + getNavigationBarHeight() + topHeight);

        ViewGroup.LayoutParams layoutParams = realEmojiLayout.getLayoutParams();
        layoutParams.height = keyboardHeight;
        realEmojiLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void toggleEmojiPanel() {
        // Flips the emoji panel and hides the keyboard in both directions.
        if (emojiLayout.getVisibility() == View.VISIBLE) {
            emojiLayout.setVisibility(View.GONE);
        } else {
            emojiLayout.setVisibility(View.VISIBLE);
        }
        SoftKeyboardHelper.hideKeyboard(rootView);
    }

    public boolean hasNavigationBar() {
        // True only when the window has a navigationBarBackground view that is neither GONE nor
        // INVISIBLE.
        boolean hasNavigationBar = false;
        View nav = getActivity().findViewById(android.R.id.navigationBarBackground);
        if (nav != null) {
            int visibility = nav.getVisibility();
            if (visibility != View.GONE && visibility != View.INVISIBLE) {
                hasNavigationBar = true;
            }
        }
        return hasNavigationBar;
    }

    public int getNavigationBarHeight() {
        // Compares the real display height with the usable height and counts the gap only when no
        // visible navigation bar view exists. Example: real 2400, usable 2280 and no visible bar
        // view give 120; otherwise 0.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int heightPixels = dm.heightPixels;
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int heightPixelsNav = dm.heightPixels;
        if (heightPixelsNav > heightPixels && !hasNavigationBar()) {
            return heightPixelsNav - heightPixels;
        }
        return 0;
    }

    public boolean hasContent() {
        View link_view = rootView.findViewById(R.id.feed_publish_link_view);
        View video_view = rootView.findViewById(R.id.feed_publish_video_view);
        // True for a visible link or video panel, any chosen picture (size above the lone tile),
        // any typed text, or a visible topic chip with text.
        return (link_view != null && link_view.getVisibility() == View.VISIBLE) ||
                (video_view != null && video_view.getVisibility() == View.VISIBLE) ||
                images.size() > 1 ||
                !TextUtils.isEmpty(inputView.getText().toString()) ||
                (topicNameView.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(topicNameText.getText().toString()));
    }

    private void applyPublishMode() {
        // The one place where the intent's PUBLISH_MODE becomes panel visibility, publishType and
        // bound content; callers change the extra and then call this. Unknown modes update only
        // publishMode and fromShare.
        if (isDestroyedOrFinishing()) {
            return;
        }
        Intent intent = getActivity().getIntent();
        publishMode = intent.getIntExtra("PUBLISH_MODE", 0);
        fromShare = intent.getBooleanExtra("FROM_SHARE", false);
        View normalPublishView = rootView.findViewById(R.id.feed_publish_normal_view);
        View linkPublishView = rootView.findViewById(R.id.feed_publish_link_view);
        View videoPublishView = rootView.findViewById(R.id.feed_publish_video_view);
        View publishMomentView = rootView.findViewById(R.id.feed_publish_moment_view);

        switch (publishMode) {
            case 0:
                // Mode 0 leaves the publish button as it is; the normal panel may still be shown
                // later by refreshImageGrid once pictures exist.
                publishType = 2;
                if (GameManager.isDNFIP()) {
                    normalPublishView.setVisibility(View.VISIBLE);
                } else {
                    normalPublishView.setVisibility(View.GONE);
                }
                linkPublishView.setVisibility(View.GONE);
                videoPublishView.setVisibility(View.GONE);
                publishMomentView.setVisibility(View.GONE);
                bindTextImagesFromIntent();
                break;
            case 1:
                publishButton.setEnabled(true);
                publishType = 6;
                normalPublishView.setVisibility(View.GONE);
                linkPublishView.setVisibility(View.VISIBLE);
                videoPublishView.setVisibility(View.GONE);
                publishMomentView.setVisibility(View.GONE);
                applyLinkPublish();
                break;
            case 2:
                publishType = 3;
                publishButton.setEnabled(true);
                normalPublishView.setVisibility(View.GONE);
                linkPublishView.setVisibility(View.GONE);
                videoPublishView.setVisibility(View.VISIBLE);
                publishMomentView.setVisibility(View.GONE);
                bindVideoPreview();
                break;
            case 3:
                publishButton.setEnabled(true);
                publishType = 7;
                normalPublishView.setVisibility(View.GONE);
                linkPublishView.setVisibility(View.GONE);
                videoPublishView.setVisibility(View.GONE);
                publishMomentView.setVisibility(View.VISIBLE);
                bindMomentForward();
                break;
            default:
                break;
        }
    }

    private void applyLinkPublish() {
        // Binds the link panel from the launch intent's publishData.
        if (isDestroyedOrFinishing()) {
            return;
        }
        Intent intent = getActivity().getIntent();
        bindLinkView(intent);
    }

    private void bindLinkView(Intent intent) {
        // Reads publishData JSON: icon for the picture, summary as the title, an isVideo flag, and
        // a button JSON opened through UriRouter on tap. Missing or malformed JSON leaves the
        // panel unbound.
        String data = intent.getStringExtra("publishData");
        try {
            JSONObject dataObj = new JSONObject(data);
            String imageUrl = dataObj.optString("icon");
            String titleStr = dataObj.optString("summary");
            final String button = dataObj.optString("button");
            TextView titleView = ((TextView) rootView.findViewById(R.id.link_title));
            ImageView iconView = ((ImageView) rootView.findViewById(R.id.link_pic));
            titleView.setText(titleStr);

            ImageRequests.loadImageWithOptions(imageUrl, iconView, new ImageOptions().setPlaceholder(R.drawable.def_link));

            if (dataObj.optBoolean("isVideo")) {
                rootView.findViewById(R.id.link_video).setVisibility(View.VISIBLE);
            }
            rootView.findViewById(R.id.feed_publish_link_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDestroyedOrFinishing()) {
                        return;
                    }
                    FragmentActivity activity = getActivity();
                    try {
                        // The button string is parsed only at tap time, so a malformed button is
                        // just logged then.
                        JSONObject json = new JSONObject(button);
                        UriRouter.openJson(activity, json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindVideoPreview() {
        // Shows the local cover as a file URI and wires the delete icon; tapping the cover itself
        // does nothing.
        ImageView imgView = (ImageView) rootView.findViewById(R.id.feed_video_img);
        if (imgView != null) {
            ImageLoadHelper.displayNoFade("file://" + coverPath, imgView);
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            ImageView imgDel = (ImageView) rootView.findViewById(R.id.feed_video_del);

            if (imgDel != null) {
                imgDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteVideoDialog();
                    }
                });
            }
        }
    }

    /**
     * Prefills text and pictures from publishData's "text" and "images". Paths inside the app's
     * data directory are skipped, the nine-slot rule applies, and the publish button is enabled
     * only when images are listed. Any exception, including missing publishData or an unreadable
     * file, stops the rest and skips the grid refresh.
     */
    private void bindTextImagesFromIntent() {
        if (isDestroyedOrFinishing()) {
            return;
        }
        Intent intent = getActivity().getIntent();
        String data = intent.getStringExtra("publishData");
        try {
            JSONObject dataObj = new JSONObject(data);
            String text = dataObj.optString("text");
            if (!TextUtils.isEmpty(text)) {
                inputView.setText(text);
            }
            JSONArray imageArray = dataObj.optJSONArray("images");
            if (imageArray == null || imageArray.length() <= 0) {
                return;
            }
            publishButton.setEnabled(true);
            for (int i = 0; i < imageArray.length(); i++) {
                String item = imageArray.optString(i);
                if (isInAppDataDir(item)) {
                    continue;
                }
                if (images.size() < 9) {
                    MomentImage added = new MomentImage("0", item);
                    String suffix = ImageFileUtils.getImageExtension(new FileInputStream(item));
                    if ("gif".equals(suffix)) {
                        added.isGif = true;
                    }
                    images.add(images.size() - 1, added);
                } else if (images.size() == 9 && images.get(8).isAddView) {
                    MomentImage added = new MomentImage("0", item);
                    images.set(8, added);
                    break;
                } else {
                    break;
                }
            }
            refreshImageGrid();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Canonical forms resolve ".." segments and symbolic links before the prefix test, which
     * matches the data directory itself or anything under it. Example: with dataDir
     * /data/data/app, /data/data/app/files/a.jpg is true and /data/data/app2/x is false because of
     * the separator. An IOException counts as inside, so that path is skipped.
     */
    private boolean isInAppDataDir(String path) {
        try {
            String dataDir = new File(GameEnv.getInstance().getContext().getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Shows the forwarded moment from publishData (url, author, content) and stores forwardId. The
     * circle label comes from the first entry of circleIds, or from the intent's parcelable when
     * that entry is missing or below 1; the label view hides when neither has a positive id.
     */
    private void bindMomentForward() {

        if (isDestroyedOrFinishing()) {
            return;
        }

        Intent intent = getActivity().getIntent();
        String data = intent.getStringExtra("publishData");
        // This local shadows the circleLabel field; the code below uses this.circleLabel for the
        // field.
        CircleLabel circleLabel = (CircleLabel) intent.getParcelableExtra("publishcirclelabel");
        ImageView imageView = (ImageView) rootView.findViewById(R.id.feed_moment_img);
        TextView authorView = (TextView) rootView.findViewById(R.id.feed_moment_author);
        if (GameManager.isCFIP()) {
            authorView.setTextColor(getResources().getColor(R.color.c2_cf));
        }
        TextView contentView = (TextView) rootView.findViewById(R.id.feed_moment_content);

        CiecleLabelSimpView circleLabelView = (CiecleLabelSimpView) rootView.findViewById(R.id.forward_circle_view);

        try {
            JSONObject dataObj = new JSONObject(data);
            String imageUrl = dataObj.optString("url");

            ImageRequests.loadImage(imageUrl, imageView);
            String author = dataObj.optString("author");
            authorView.setText("@" + author);
            String content = dataObj.optString("content");
            contentView.setText(content);
            forwardId = dataObj.optInt("forwardId");
            // getString throws when circleIds is absent, which skips the label logic through the
            // catch.
            String circleIds = dataObj.getString("circleIds");
            ArrayList<CircleLabel> circleList = CircleLabel.parseFromJson(circleIds);
            if (circleList != null && !circleList.isEmpty()) {
                this.circleLabel = circleList.get(0);
            }
            if ((this.circleLabel == null || this.circleLabel.circleId < 1) && circleLabel != null) {
                this.circleLabel = circleLabel;
            }

            if (this.circleLabel == null || this.circleLabel.circleId <= 0) {
                circleLabelView.setVisibility(View.GONE);
            } else {
                circleLabelView.bindLabel(this.circleLabel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean validateSubmit() {
        boolean ret = true;
        // The length rule is skipped when publishMode is 7. Modes 1 to 4 need no picture.
        // Otherwise a picture is required, except under isCFIP, where text alone is enough.
        // Example: isCFIP with no picture and no text asks for text; non-isCFIP with no picture
        // asks for a picture.
        int length = inputView.getText().length();
        if (length < minWordNum && publishMode != 7) {
            showToast("至少输入" + minWordNum + "个字");
            ret = false;
        } else {
            switch (publishMode) {
                case 1:
                case 2:
                case 3:
                case 4:
                    break;
                default:
                    // The count includes the tile, so 1 or less means no real picture; a full grid
                    // of nine has no tile and counts 9.
                    int imgCount = imageAdapter.getCount();
                    if (imgCount <= 1 && !GameManager.isCFIP()) {
                        showToast("必须选择一张图片！");
                        ret = false;
                    } else if (GameManager.isCFIP() && imgCount <= 1 && length == 0) {
                        showToast("请输入这一刻的想法");
                        ret = false;
                    }
                    break;
            }

        }
        return ret;
    }

    private void doSubmit() {
        // Disabled up front so a second tap cannot resubmit; the image branch re-enables it on its
        // own failure, and the other paths re-enable it through their callbacks or the dialog
        // dismissal.
        publishButton.setEnabled(false);
        switch (publishMode) {
            case 4:
                publishLinkMoment(publishData);
                break;
            case 1:
                publishShareMoment();
                break;
            case 2:
                uploadVideoWithSign();
                break;
            case 3:
                publishForwardMoment();
                break;
            default:
                int imgCount = imageAdapter.getCount();
                if (imgCount <= 1 && !GameManager.isCFIP()) {
                    showToast("必须选择一张图片！");
                    publishButton.setEnabled(true);
                } else {
                    // Mode 0 sends publishType 1 for text only and 2 when pictures are attached.
                    if (imgCount <= 1) {
                        publishType = 1;
                    } else {
                        publishType = 2;
                    }
                    uploadImagesAndPublish();
                }
                break;
        }
    }

    private void uploadImagesAndPublish() {
        // A list with only the tile publishes with an empty image JSON. Otherwise
        // compressAndUpload from the base class uploads the pictures, and each becomes {"p": url,
        // "s": "WxH"}, for example "1080x1920".
        if (images == null || images.size() == 1) { //只有加号
            publishMoment("");
        } else { //上传图片

            compressAndUpload(images, new ResultCallback<List<UploadFile>>() {
                @Override
                public void onResult(List<UploadFile> uploadFileList) {
                    if (uploadFileList == null) {
                        return;
                    }

                    if (uploadFileList.size() > 0) {
                        JSONArray picArray = new JSONArray();
                        for (UploadFile uploadFile : uploadFileList) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("p", uploadFile.resourceUrl);
                                jsonObject.put("s", uploadFile.width + "x" + uploadFile.height);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            picArray.put(jsonObject);
                        }
                        String imagesJson = picArray.toString();
                        publishMoment(imagesJson);
                    } else {
                        // An empty upload list only dismisses the progress dialog without
                        // publishing.
                        dismissProgressDialog();
                    }

                }
            });
        }

    }

    private void publishMoment(final String imagesJson) {

        String txtContent = inputView.getText().toString();
        // For isCFTypeGatherGame the chip topic is glued to the front of the text before sending.
        if (GameManager.isCFTypeGatherGame() && txtContent != null) {
            txtContent = prependTopicName(txtContent);
        }
        // Span starts are measured against the raw input, but the sent text is trimmed, so each
        // start moves left by the measured length of the leading whitespace. Example: if "  hi
        // @bob" has two leading spaces measuring 2, an entry at 5 moves to 3.
        int baseWordLength = TextLengthUtil.getTextLength(EmojiSpanHelper.leadingWhitespace(txtContent));
        List<EmojiLink> mEntries = inputView.getNonTopicEntries();
        for (EmojiLink emojiLink : mEntries) {
            emojiLink.start -= baseWordLength;
            // For isDNFIP the topic chip's measured length is added back to each start.
            if (GameManager.isDNFIP()) {
                String firstName = topicNameText.getText().toString();
                if (!TextUtils.isEmpty(firstName)) {
                    int length = TextLengthUtil.getTextLength(firstName);
                    emojiLink.start += length;
                }
            }
        }
        // The server receives the plain text and the tag string produced from the adjusted
        // entries.
        String afterText = EmojiSpanHelper.buildPlainText(txtContent.trim(), mEntries);
        final String defineIdStr = EmojiSpanHelper.serializeTags(mEntries);
        CharSequence str = EmojiSpanHelper.buildRichText(afterText, defineIdStr, 80, 80);
        if (TextUtils.isEmpty(str)) {
        }
        // gameIds is the preference that onFunctionClick clears or the game-label dialog fills.
        String gameIds = PrefsHelper.getDefault().getString3("gameIds");
        gameIds = TextUtils.isEmpty(gameIds) ? "" : gameIds;

        TLog.i("ABC", "开始发布动态");
        NetSceneAddComment netSceneAddComment = new NetSceneAddComment(
                gameId,
                accessToken,
                gameIds,
                roleId,
                getPermissionValue(),
                publishType,
                afterText, imagesJson,
                defineIdStr,
                forwardId,
                getCircleIds(),
                inputView.getMentionUserIds(),
                getSourceType(),
                getOptionalTopicId(),
                extraParam,
                labels);

        Intent dIntent = getActivity().getIntent();
        int topicGameId = 0;
        if (dIntent != null) {
            topicGameId = dIntent.getIntExtra("topicGameId", 0);
        }
        // A non-zero topicGameId from the launch intent is attached; 0 means none.
        if (topicGameId != 0) {
            netSceneAddComment.setTopicGameId(topicGameId);
        }
        netSceneAddComment.fromPage = dIntent.getStringExtra("fromPage");

        netSceneAddComment.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errorCode, final String msg, final JSONObject result, Object reserve) {
                // Callbacks after the fragment is finishing are ignored, so no views or activity
                // are touched.
                if (isDestroyedOrFinishing()) {
                    return;
                }

                Activity activity = getActivity();
                dismissProgressDialog();
                if (errorType == 0 && errorCode == 0) {
                    reportPublishStat(result);
                    TLog.i("ABC", "发布动态成功");
                    Intent intent = activity.getIntent();
                    // Success returns RESULT_OK with the current intent and finishes; a launch
                    // from a share also sends the task to the back.
                    activity.setResult(Activity.RESULT_OK);
                    activity.setIntent(intent == null ? new Intent() : intent);
                    activity.finish();
                    if (fromShare) {
                        backToSource();
                    }
                } else {
                    TLog.i("ABC", "发布动态失败");
                    runSafely(new Runnable() {
                        @Override
                        public void run() {
                            // The server message is shown through runSafely.
                            showToast(msg);
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().send(netSceneAddComment);
    }

    private void reportPublishStat(JSONObject result) {
        Properties properties = new Properties();
        // The event carries publishtype from getPublishType and the new momentId, which is 0 when
        // the response lacks a data object.
        properties.put("publishtype", getPublishType());
        JSONObject data = result.optJSONObject("data");
        int momentId = data != null ? data.optInt("momentId") : 0;
        properties.put("momentId", momentId);
        StatReporter.reportEvent("600", "23451", properties);
    }

    //发表动态的发布类型， 1 话题，2 圈子， 3话题圈子都选，0 都不选
    private int getPublishType() {
        int circleNotEmpty;
        int topicNotEmpty;
        // A circle counts when the first id is positive. The topic comes from the chip text for
        // isCFTypeGatherGame and from the input's topic spans otherwise. Example: circles {5} with
        // one topic span gives 3.
        if (GameManager.isCFTypeGatherGame()) {
            long[] circleIds = getCircleIds();
            circleNotEmpty = (circleIds.length > 0 && circleIds[0] > 0) ? 1 : 0;
            topicNotEmpty = !TextUtils.isEmpty(topicNameText.getText().toString()) ? 1 : 0;
            if (circleNotEmpty != 0 && topicNotEmpty != 0) {
                return 3;
            }

            if (circleNotEmpty != 0) {
                return 2;
            }

            if (topicNotEmpty != 0) {
                return 1;
            }
        } else {
            long[] circleIds = getCircleIds();
            circleNotEmpty = (circleIds.length > 0 && circleIds[0] > 0) ? 1 : 0;
            ArrayList<String> topics = inputView.getTopics();
            topicNotEmpty = (topics != null && topics.size() > 0) ? 1 : 0;
            if (circleNotEmpty != 0 && topicNotEmpty != 0) {
                return 3;
            }

            if (circleNotEmpty != 0) {
                return 2;
            }

            if (topicNotEmpty != 0) {
                return 1;
            }
        }
        return 0;
    }

    private Integer getOptionalTopicId() {
        // Always null, so no explicit topic id goes with the request.
        return null;
    }

    private String prependTopicName(String content) {
        // Puts the chip's topic directly before the content with no separator; for example, topic
        // "#T#" and "hi" give "#T#hi".
        StringBuilder sb = new StringBuilder(content);
        String topicName = topicNameText.getText().toString();
        if (!TextUtils.isEmpty(topicName)) {
            sb.insert(0, topicName);
        }
        return sb.toString();
    }

    private void publishLinkMoment(String publishData) {
        if (isDestroyedOrFinishing()) {
            return;
        }
        getActivity();
        String PublisrtData = "";
        try {
            // Repacks the stored link data into {title, image, link}, with link taken from the
            // button JSON's uri; on a parse failure an empty string is sent instead.
            JSONObject publishObj = new JSONObject(publishData);
            JSONObject json = new JSONObject();
            json.put("title", publishObj.opt("summary"));
            json.put("image", publishObj.opt("icon"));
            JSONObject buttonObj = new JSONObject(publishObj.optString("button"));
            json.put("link", buttonObj.opt("uri"));
            PublisrtData = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String txtContent = inputView.getText().toString();
        if (GameManager.isCFTypeGatherGame() && txtContent != null) {
            txtContent = prependTopicName(txtContent);
        }
        int baseWordLength = TextLengthUtil.getTextLength(EmojiSpanHelper.leadingWhitespace(txtContent));
        List<EmojiLink> mEntries = inputView.getNonTopicEntries();
        for (EmojiLink emojiLink : mEntries) {
            emojiLink.start -= baseWordLength;
            if (GameManager.isDNFIP()) {
                String firstName = topicNameText.getText().toString();
                if (!TextUtils.isEmpty(firstName)) {
                    int length = TextLengthUtil.getTextLength(firstName);
                    emojiLink.start += length;
                }
            }
        }

        // Unlike publishMoment, the text is not trimmed here even though starts were shifted by
        // the leading whitespace.
        String afterText = EmojiSpanHelper.buildPlainText(txtContent, mEntries);
        String defineIdStr = EmojiSpanHelper.serializeTags(mEntries);

        String gameIds = PrefsHelper.getDefault().getString3("gameIds");
        gameIds = TextUtils.isEmpty(gameIds) ? "" : gameIds;

        NetSceneAddComment netSceneAddComment = new NetSceneAddComment(
                gameId,
                accessToken,
                gameIds,
                roleId,
                getPermissionValue(),
                publishType,
                afterText,
                PublisrtData,
                defineIdStr,
                forwardId,
                getCircleIds(),
                inputView.getMentionUserIds(),
                getSourceType(),
                getOptionalTopicId(),
                extraParam,
                labels);
        netSceneAddComment.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errorCode, String msg, JSONObject result, Object reserve) {
                if (isDestroyedOrFinishing()) {
                    return;
                }

                dismissProgressDialog();
                if (errorType == 0 && errorCode == 0) {
                    reportPublishStat(result);
                    TLog.i("ABC", "发布动态成功");
                    getActivity().finish();
                    if (fromShare) {
                        backToSource();
                    }
                } else {
                    TLog.i("ABC", "发布动态失败");
                    showToast(msg);
                    // Failure re-enables the publish button on the UI thread.
                    setSubmitEnabled(true);
                }
            }
        });
        SceneCenter.getInstance().send(netSceneAddComment);
    }

    private void publishShareMoment() {
        if (isDestroyedOrFinishing()) {
            return;
        }
        Intent dIntent = getActivity().getIntent();
        // Mode 1 sends the intent's publishData unchanged as the media payload, with the same span
        // adjustment and callback as the link path.
        String PublisrtData = dIntent.getStringExtra("publishData");
        String txtContent = inputView.getText().toString();
        if (GameManager.isCFTypeGatherGame() && txtContent != null) {
            txtContent = prependTopicName(txtContent);
        }
        int baseWordLength = TextLengthUtil.getTextLength(EmojiSpanHelper.leadingWhitespace(txtContent));
        List<EmojiLink> mEntries = inputView.getNonTopicEntries();
        for (EmojiLink emojiLink : mEntries) {
            emojiLink.start -= baseWordLength;
            if (GameManager.isDNFIP()) {
                String firstName = topicNameText.getText().toString();
                if (!TextUtils.isEmpty(firstName)) {
                    int length = TextLengthUtil.getTextLength(firstName);
                    emojiLink.start += length;
                }
            }
        }

        String afterText = EmojiSpanHelper.buildPlainText(txtContent, mEntries);
        String defineIdStr = EmojiSpanHelper.serializeTags(mEntries);
        String gameIds = PrefsHelper.getDefault().getString3("gameIds");
        gameIds = TextUtils.isEmpty(gameIds) ? "" : gameIds;


        NetSceneAddComment netSceneAddComment = new NetSceneAddComment(
                gameId,
                accessToken,
                gameIds,
                roleId,
                getPermissionValue(),
                publishType,
                afterText,
                PublisrtData,
                defineIdStr,
                forwardId,
                getCircleIds(),
                inputView.getMentionUserIds(),
                getSourceType(),
                getOptionalTopicId(),
                extraParam,
                labels);
        netSceneAddComment.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errorCode, String msg, JSONObject result, Object reserve) {
                if (isDestroyedOrFinishing()) {
                    return;
                }
                dismissProgressDialog();
                if (errorType == 0 && errorCode == 0) {
                    reportPublishStat(result);
                    TLog.i("ABC", "发布动态成功");
                    getActivity().finish();
                    if (fromShare) {
                        backToSource();
                    }
                } else {
                    TLog.i("ABC", "发布动态失败");
                    showToast(msg);
                    setSubmitEnabled(true);
                }
            }
        });
        SceneCenter.getInstance().send(netSceneAddComment);
    }

    private long[] getCircleIds() {
        // Returns an empty array rather than null when selectData is null or empty;
        // getPublishType's length check depends on that.
        long[] circleIds;
        if (selectData != null) {
            circleIds = new long[selectData.size()];
            for (int i = 0; i < selectData.size(); i++) {
                CircleItemData item = selectData.get(i);
                circleIds[i] = item.itemId;
            }
        } else {
            circleIds = new long[0];
        }
        return circleIds;
    }

    public Integer getSourceType() {
        return 1;
    }

    public Integer getPermissionValue() {
        // 1 stays public; circle permission becomes 3 when the page has its own circle and 2
        // otherwise.
        if (permission == 1) {
            return permission;
        } else if (isSyncCircleSet()) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * Three chained steps: fetch an upload signature, upload the file and cover with ugcPublisher,
     * then post the moment with the returned video info. The progress dialog stays up across all
     * three, and its dismissal re-enables the publish button.
     */
    private void uploadVideoWithSign() {
        if (isDestroyedOrFinishing()) {
            return;
        }

        final BaseActivity activity = (BaseActivity) getActivity();
        showProgressDialog("小视频上传中...");
        activity.setOnProgressDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                publishButton.setEnabled(true);
            }
        });
        final LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        TLog.d(logTag, "MomentVideoUploadSignScene req, userid=" + loginInfo.accessToken);
        // The signature request takes the numeric form of the account's access token together with
        // its refresh token.
        MomentVideoUploadSignScene sceneVideoSign = new MomentVideoUploadSignScene(NumberUtil.parseDigitsLong(loginInfo.accessToken), loginInfo.refreshToken);
        sceneVideoSign.setCallback(new NetSceneCallback() {

            @Override
            public void onNetEnd(int errorType, int errorCode, String errMsg, JSONObject result, Object reserve) {
                if (isDestroyedOrFinishing()) {
                    return;
                }

                if (errorType == 0 && errorCode == 0) {
                    if (result != null) {
                        final String sign = result.optString("data");
                        TLog.d(logTag, "MomentVideoUploadSignScene return");

                        if (ugcPublisher != null) {
                            TXRecordCommon.TXPublishParam param = new TXRecordCommon.TXPublishParam();
                            // Renames the video to a millisecond timestamp before upload and keeps
                            // the old base name in fileNames[0] so onPublishComplete can rename it
                            // back. Example: /v/clip.mp4 becomes /v/123456.mp4; if the rename
                            // fails, the original path is used.
                            final String[] fileNames = renameFile(videoPath, null);
                            if (fileNames[0] != null) {
                                videoPath = fileNames[1];
                            }
                            param.signature = sign;
                            param.videoPath = videoPath;
                            param.coverPath = coverPath;
                            ugcPublisher.setListener(new TXRecordCommon.ITXVideoPublishListener() {

                                @Override
                                public void onPublishProgress(long arg0, long arg1) {
                                    // The percentage is computed only for the log line.
                                    TLog.d(logTag, "onPublishProgress arg0=" + arg0 + " arg1=" + arg1 + " progerss=" + (int) (arg0 * 100.0F / arg1));
                                    activity.setProgressTips("小视频上传中...");

                                }

                                @Override
                                public void onPublishComplete(TXRecordCommon.TXPublishResult result) {
                                    TLog.d(logTag, "onPublishComplete." + result);
                                    // The original name is restored whether the upload succeeded
                                    // or not.
                                    if (fileNames != null && fileNames[0] != null) {
                                        String[] fileNames_ = renameFile(videoPath, fileNames[0]);
                                        videoPath = fileNames_[1];
                                    }

                                    if (result == null) {
                                        dismissProgressDialog();
                                    } else if (result.retCode == 0) {
                                        TLog.d(logTag, "TXUGCPublish success, url=" + result.videoURL + " id=" + result.videoId);
                                        String txtContent = inputView.getText().toString();
                                        // Here the topic is prepended for isDNFIP, not for
                                        // isCFTypeGatherGame as in the image path.
                                        if (GameManager.isDNFIP() && txtContent != null) {
                                            txtContent = prependTopicName(txtContent);
                                        }
                                        int baseWordLength = TextLengthUtil.getTextLength(EmojiSpanHelper.leadingWhitespace(txtContent));
                                        List<EmojiLink> mEntries = inputView.getNonTopicEntries();
                                        for (EmojiLink emojiLink : mEntries) {
                                            emojiLink.start -= baseWordLength;
                                            if (GameManager.isDNFIP()) {
                                                String firstName = topicNameText.getText().toString();
                                                if (!TextUtils.isEmpty(firstName)) {
                                                    int length = TextLengthUtil.getTextLength(firstName);
                                                    emojiLink.start += length;
                                                }
                                            }
                                        }

                                        String afterText = EmojiSpanHelper.buildPlainText(txtContent.trim(), mEntries);
                                        String defineIdStr = EmojiSpanHelper.serializeTags(mEntries);

                                        // Video JSON for the server: stored size, orientation and
                                        // duration plus the uploaded cover URL, video id and URL
                                        // from the publish result.
                                        JSONObject videoInfo = new JSONObject();

                                        try {
                                            videoInfo.put("width", videoWidth);
                                            videoInfo.put("height", videoHeight);
                                            videoInfo.put("orientation", videoOrientation);
                                            videoInfo.put("duration", videoDuration);
                                            videoInfo.put("thumb", result.coverURL);
                                            videoInfo.put("originalVid", result.videoId);
                                            videoInfo.put("originalUrl", result.videoURL);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // This shorter constructor sends the raw permission field
                                        // and has no gameIds, source type or topic id arguments.
                                        NetSceneAddComment netSceneAddComment = new NetSceneAddComment(
                                                gameId,
                                                accessToken,
                                                roleId,
                                                permission,
                                                publishType,
                                                afterText,
                                                videoInfo.toString(),
                                                defineIdStr,
                                                forwardId,
                                                getCircleIds(),
                                                inputView.getMentionUserIds(),
                                                extraParam,
                                                labels);
                                        netSceneAddComment.setCallback(new NetSceneCallback() {

                                            @Override
                                            public void onNetEnd(int errorType, int errorCode, String msg, JSONObject json, Object reserve) {
                                                // The dialog is dismissed first; its dismiss
                                                // listener re-enables the publish button on either
                                                // outcome.
                                                dismissProgressDialog();
                                                if (errorType == 0 && errorCode == 0) {
                                                    TLog.d(logTag, "发布视频动态成功");
                                                    reportPublishStat(json);
                                                    activity.finish();
                                                } else {
                                                    TLog.e(logTag, "发布视频动态失败");
                                                    showToast(msg);
                                                }
                                            }
                                        });
                                        SceneCenter.getInstance().send(netSceneAddComment);
                                    } else {
                                        dismissProgressDialog();
                                        TLog.e(logTag, "TXUGCPublish error, code=" + result.retCode + " msg=" + result.descMsg);
                                    }
                                }
                            });
                            ugcPublisher.publishVideo(param);
                        }
                    } else {
                        dismissProgressDialog();
                    }
                } else {
                    dismissProgressDialog();
                    TLog.e(logTag, "MomentVideoUploadSignScene return error, code=" + errorCode + " msg=" + errMsg);
                }

            }
        });

        SceneCenter.getInstance().send(sceneVideoSign);
    }

    private void publishForwardMoment() {
        if (isDestroyedOrFinishing()) {
            return;
        }
        // Mode 3 sends the intent's publishData as the payload together with the forwardId read in
        // bindMomentForward.
        final BaseActivity activity = (BaseActivity) getActivity();

        String txtContent = inputView.getText().toString();
        if (GameManager.isDNFIP() && txtContent != null) {
            txtContent = prependTopicName(txtContent);
        }
        int baseWordLength = TextLengthUtil.getTextLength(EmojiSpanHelper.leadingWhitespace(txtContent));
        List<EmojiLink> mEntries = inputView.getNonTopicEntries();
        for (EmojiLink emojiLink : mEntries) {
            emojiLink.start -= baseWordLength;
            if (GameManager.isDNFIP()) {
                String firstName = topicNameText.getText().toString();
                if (!TextUtils.isEmpty(firstName)) {
                    int length = TextLengthUtil.getTextLength(firstName);
                    emojiLink.start += length;
                }
            }
        }

        Intent intent = activity.getIntent();
        String publishData = intent.getStringExtra("publishData");
        String afterText = EmojiSpanHelper.buildPlainText(txtContent, mEntries);
        String defineIdStr = EmojiSpanHelper.serializeTags(mEntries);
        String gameIds = PrefsHelper.getDefault().getString3("gameIds");
        gameIds = TextUtils.isEmpty(gameIds) ? "" : gameIds;


        NetSceneAddComment netSceneAddComment = new NetSceneAddComment(
                gameId,
                accessToken,
                gameIds,
                roleId,
                getPermissionValue(),
                publishType,
                afterText,
                publishData,
                defineIdStr,
                forwardId,
                getCircleIds(),
                inputView.getMentionUserIds(),
                getSourceType(),
                getOptionalTopicId(),
                extraParam,
                labels);
        netSceneAddComment.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errorCode, String msg, JSONObject result, Object reserve) {
                if (isDestroyedOrFinishing()) {
                    return;
                }
                dismissProgressDialog();
                if (errorType == 0 && errorCode == 0) {
                    TLog.i("ABC", "发布动态成功");
                    reportPublishStat(result);
                    Intent intent = activity.getIntent();
                    // Like publishMoment, success sets RESULT_OK on the current intent before
                    // finishing.
                    activity.setResult(Activity.RESULT_OK);
                    activity.setIntent(intent == null ? new Intent() : intent);
                    activity.finish();
                    if (fromShare) {
                        backToSource();
                    }
                } else {
                    TLog.i("ABC", "发布动态失败");
                    showToast(msg);
                    setSubmitEnabled(true);
                }
            }
        });
        SceneCenter.getInstance().send(netSceneAddComment);
    }

    private void setSubmitEnabled(final Boolean enabled) {
        if (isDestroyedOrFinishing()) {
            return;
        }

        ((BaseActivity) getActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                publishButton.setEnabled(enabled);
            }
        });
    }

    /**
     * Reads the DATA column from the first row matching the selection. Returns null when nothing
     * matches, the cursor is null or the fragment is finishing.
     */
    private String queryDataPath(Uri uri, String selection) {
        if (isDestroyedOrFinishing()) {
            return null;
        }

        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(uri, projection, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(projection[0]);
                path = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return path;
    }

    private String resolveVideoPath(Uri uri) {
        String videopath = "";

        // Media-provider documents look up the id after the colon in external video media; for
        // example, docId "video:42" gives selection _id=42. Download documents append the numeric
        // id to the public downloads Uri. Other document authorities keep the empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (DocumentsContract.isDocumentUri(getActivity(), uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    videopath = queryDataPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    videopath = queryDataPath(contentUri, null);
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {  // 如果是 content 类型的 Uri
                videopath = queryDataPath(uri, null);
            }
        } else {
            videopath = queryDataPath(uri, null);
        }
        return videopath;
    }


    /*
     * 通过uri获取文件的绝对路径
     */
    private String getFilePathFromUri(final Context context, final Uri uri) {
        // Null Uris and unknown schemes give null; file and schemeless Uris use their path;
        // content Uris go through resolveVideoPath.
        String path = null;
        if (null != uri) {
            String scheme = uri.getScheme();
            if (scheme == null) {
                path = uri.getPath();
            } else if ("file".equals(scheme)) {
                path = uri.getPath();
            } else if ("content".equals(scheme)) {
                path = resolveVideoPath(uri);
            }
        }
        return path;
    }

    /**
     * 文件改名 oldPath/newName + ext
     */
    private String[] renameFile(String oldPath, String newName) {
        // Returns {old base name, new path}, or {null, null} when the rename fails or the name has
        // no dot, since substring with -1 throws and is caught. Example: /v/clip.mp4 with null
        // gives {"clip", "/v/<millis>.mp4"}, and renaming that back with "clip" gives /v/clip.mp4.
        String re = null;
        String newPath = null;
        try {
            File file = new File(oldPath);
            String fileName = file.getName();
            String path = file.getParent();
            int typeIndex = fileName.lastIndexOf(".");
            re = fileName.substring(0, typeIndex);
            String ext = fileName.substring(typeIndex, fileName.length());
            // A null newName means a fresh timestamp name; a given name is reused, which is how
            // the upload renames the file back.
            String name = (newName == null ? System.currentTimeMillis() + "" : newName);
            File newfile = new File(path + File.separator + name + ext);
            boolean res = file.renameTo(newfile);
            newPath = newfile.getPath();
            if (!res) {
                newPath = null;
                re = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            newPath = null;
            re = null;
        }
        return new String[]{re, newPath};
    }

    public static void setListViewHeightToContent(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }

        final int dividerHeight = listView.getDividerHeight();
        int itemHeight = 0;
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) {
            // Only the first row is measured, with unspecified size, and every row is assumed to
            // share that height.
            if (itemHeight < 1) {
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                itemHeight = listItem.getMeasuredHeight();
            }
            totalHeight += itemHeight;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Total height is rows times the row height plus one divider between each pair of rows.
        // Example: 3 rows of 60px with 1px dividers give 182.
        params.height = totalHeight + (dividerHeight * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Entries removed by the input component move into the topic chip when they carry content; an
     * empty or null entry clears and hides the chip. isTopicActive always answers false.
     */
    private MomentInputComponent.MentionCallback inputListener = new MomentInputComponent.MentionCallback() {
        @Override
        public void onEntryRemoved(EmojiLink entry) {
            if (null != entry && !TextUtils.isEmpty(entry.content)) {
                showTopicName(entry.content);
            } else {
                topicNameView.setVisibility(View.GONE);
                topicNameText.setText("");
            }
        }

        @Override
        public boolean isTopicActive() {
            return false;
        }
    };

    /**
     * Grid adapter over images with view type 1 for the add-tile and 0 for pictures. getView
     * writes each entry's position and tags the clickable views with the entry, and onClick,
     * preview and delete read that tag.
     */
    private BaseAdapter imageAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            MomentImage image = images.get(position);
            return image.isAddView ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            if (isDestroyedOrFinishing()) {
                // Returns a bare TextView while finishing so the grid still receives a non-null
                // view.
                return new TextView(getContext());
            }

            int viewType = getItemViewType(position);
            // Recycled views always match the requested type because getItemViewType keeps the two
            // layouts apart.
            if (view == null) {
                if (viewType == 1) {
                    view = LayoutInflater.from(GameEnv.getInstance().getContext()).inflate(R.layout.submit_moment_add_view, parent, false);
                } else {
                    view = LayoutInflater.from(GameEnv.getInstance().getContext()).inflate(R.layout.submit_moment_normal_pic, parent, false);
                }
            }
            final MomentImage image = images.get(position);
            // This write keeps each entry's position in step with the list after inserts and
            // deletes, as long as the grid has rebound.
            image.position = position;
            if (viewType == 1) {
                //加号图片
                View addButton = ViewUtils.findViewCached(view, R.id.add_img);
                addButton.setTag(R.id.image_data, image);
                addButton.setOnClickListener(SubmitMomentFragment.this);
            } else {
                ImageView imageButton = (ImageView) ViewUtils.findViewCached(view, R.id.normal_image);
                // Pictures are local files, so the path is loaded as a file URI with empty default
                // options.
                ImageRequests.loadImageWithOptions("file://" + image.image, imageButton, DefaultImageOptions.emptyImageOptions);
                imageButton.setTag(R.id.image_data, image);
                imageButton.setOnClickListener(SubmitMomentFragment.this);
                View delimg = ViewUtils.findViewCached(view, R.id.del_img);
                delimg.setTag(R.id.image_data, image);
                delimg.setOnClickListener(SubmitMomentFragment.this);
                View gifTag = ViewUtils.findViewCached(view, R.id.gif_tag);
                // The GIF badge follows the entry's flag and is reset for recycled views.
                if (gifTag != null) {
                    if (image.isGif) {
                        gifTag.setVisibility(View.VISIBLE);
                    } else {
                        gifTag.setVisibility(View.GONE);
                    }
                }
            }

            return view;
        }
    };

    /**
     * Cleared each time a media source is chosen in onSourceSelected.
     */
    private boolean mediaPickPending = false;
}
