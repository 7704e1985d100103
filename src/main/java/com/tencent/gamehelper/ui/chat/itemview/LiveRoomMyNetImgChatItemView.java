/*
 * Shows the user's own image message in a live-room chat: an avatar header, a rounded image bubble
 * sized from the message's image data, an upload progress overlay and a send-status marker.
 * bindData reads the link JSON of chatItem.msgInfo and hands it to showImage. showImage sizes the
 * image view, then loads the thumbnail URL when there is one, or else the local file, in which
 * case it also starts ChatImageUploader. The image_data tag on the image view records which source
 * is shown, so rebinds can skip a reload or avoid flashing the placeholder. imageLoadCallback
 * attaches imageClickListener only after a load succeeds, and that listener opens a preview of the
 * images among recent messages of the friendship, starting at the tapped one.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.bible.vangogh.ImageLoadCallback;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.analytics.ImagePreview;
import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.ui.chat.ChatImageUploader;
import com.tencent.gamehelper.ui.chat.MsgInfoParser;
import com.tencent.gamehelper.ui.chat.model.ChatImageInfo;
import com.tencent.gamehelper.utils.ActivityUtil;
import com.tencent.gamehelper.utils.FileUtils;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class LiveRoomMyNetImgChatItemView extends ChatItemView {

    /**
     * Send-status spinner and failed marker, separate from progressBar, which overlays the image
     * with upload progress.
     */
    private ProgressBar loadingBar;
    private ImageView errorIcon;
    private ImageView imageView;
    private ProgressBar progressBar;
    private TextView progressText;
    private View contentView;
    private CircleImageView avatarView;
    /**
     * Kept for the dimension lookups in showImage and as the context for the image preview.
     */
    private Context context;
    /**
     * Built once in the constructor, with a 7 dp corner radius, and passed to every image load of
     * this view.
     */
    private ImageOptions cornerTransform;

    public LiveRoomMyNetImgChatItemView(Context context) {
        super(context);
        this.context = context;
        int cornerRadius = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 7f);
        cornerTransform = new ImageOptions().setCornerRadius(cornerRadius);
    }

    @Override
    protected int getLayoutId() {
        return AppRes.LayoutRes.chat_liveroom_mynetimg_chat_view;
    }

    @Override
    protected void initViews() {
        initCommonViews();

        avatarView = findViewById(AppRes.IdRes.avatar);
        avatarView.setBorderWidth(0);
        ImageView avatar_border = findViewById(AppRes.IdRes.avatar_border);
        ImageView sex_state = findViewById(AppRes.IdRes.sex_state);
        ImageView avatar_relationType = findViewById(AppRes.IdRes.avatar_relationType);
        ImageView avatar_teamType = findViewById(AppRes.IdRes.avatar_teamType);

        loadingBar = findViewById(AppRes.IdRes.loading);
        errorIcon = findViewById(AppRes.IdRes.error);
        imageView = findViewById(AppRes.IdRes.chat_img_right);

        infoFrame = findViewById(AppRes.IdRes.info_frame);

        progressBar = findViewById(AppRes.IdRes.pb_right_pload);
        progressText = findViewById(AppRes.IdRes.tv_right_progress);
        contentView = findViewById(AppRes.IdRes.right_content_view);

        nickNameView.setNickNameSize(12.6f);
        roleDescView.setRoleDescViewSize(10);
        nickNameView.setNickNameColor(Color.WHITE);
        roleDescView.setRoleDescTextColor(Color.WHITE);

        try {
            ((View)avatarView).getLayoutParams().width = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 30f);
            ((View)avatarView).getLayoutParams().height = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 30f);
            ((View)avatar_border).getLayoutParams().width = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 30f);
            ((View)avatar_border).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((View)sex_state).getLayoutParams().width = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 9f);
            ((View)sex_state).getLayoutParams().height = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 9f);
            ((View)avatar_relationType).getLayoutParams().width = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 12.75f);
            ((View)avatar_relationType).getLayoutParams().height = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 9.75f);
            ((View)avatar_teamType).getLayoutParams().width = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 12.75f);
            ((View)avatar_teamType).getLayoutParams().height = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 9.75f);
        } catch (Exception e) {
        }
    }


    @Override
    protected void bindData() {
        if (chatItem == null || chatItem.msgInfo == null) {
            return;
        }

        // The long-click listener finds the message under the long_click key; the image_data key
        // on the same view tracks which image source is shown.
        imageView.setTag(AppRes.IdRes.long_click, chatItem.msgInfo);
        imageView.setOnLongClickListener(longClickListener);

        final MsgInfo info = chatItem.msgInfo;

        // json may be null. showImage then resets the view to the placeholder and returns.
        final JSONObject json = MsgInfo.getLink12JSONObject(info);
        showImage(json);

        bindAvatar(ContactHeaderBuilder.fromMsgInfo(info), avatarView);

        if (info.f_fromRoleRank == 5) {
            setSpecialRoleHeader(info);
        } else {
            setNormalRoleHeader(info);
            nickNameView.setNickNameColor(Color.WHITE);
        }

        // The own-message background goes on the container around the image, not on the image
        // view.
        contentView.setBackgroundResource(AppRes.DrawableRes2.liveroom_mymsg_content_bg);

        //设置状态图标
        switch (info.f_status) {
            // The status indicators use INVISIBLE rather than GONE, so they keep their space in
            // the layout whatever the status.
            case 0:  //发送成功
                loadingBar.setVisibility(View.INVISIBLE);
                errorIcon.setVisibility(View.INVISIBLE);
                break;
            case 2:  //发送失败
                loadingBar.setVisibility(View.INVISIBLE);
                errorIcon.setVisibility(View.VISIBLE);
                // Tapping the error icon opens a dialog with a red resend button and a cancel
                // button; the dialog is built only if an Activity is found from the icon.
                errorIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The span runs from character 0 to 4, covering the whole four-character
                        // label.
                        SpannableString btnString = new SpannableString("重新发送");
                        btnString.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Activity activity = ActivityUtil.findActivity(v);
                        if (activity != null) {
                            new AlertDialog.Builder(activity).setMessage("是否重新发送该消息？")
                                    .setPositiveButton(btnString, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // json is the object captured when this bind ran; if
                                            // it was null, confirming does nothing.
                                            if (json != null) {
                                                // A non-empty thumb means the image already has a
                                                // network address. Message types 0, 1, 3, 4 and 5
                                                // then go to resendMsg, and any other type is left
                                                // alone.
                                                if (!TextUtils.isEmpty(json.optString("thumb"))) {
                                                    if (chatItem.msgInfo.f_msgType == 0 ||
                                                            chatItem.msgInfo.f_msgType == 1 ||
                                                            chatItem.msgInfo.f_msgType == 4 ||
                                                            chatItem.msgInfo.f_msgType == 5) {
                                                        MsgInfoParser.resendMsg(chatItem.msgInfo);
                                                    } else if (chatItem.msgInfo.f_msgType == 3) {
                                                        MsgInfoParser.resendMsg(chatItem.msgInfo);
                                                    }
                                                } else {
                                                    // Without a thumb the upload is retried instead.
                                                    // Status becomes 1 and bindData runs again, so
                                                    // showImage takes the local-file path, sees a status
                                                    // other than 2 and calls
                                                    // ChatImageUploader.uploadChatImage while the
                                                    // spinner shows.
                                                    info.f_status = 1;
                                                    bindData();
                                                }
                                            }
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                        }
                    }
                });
                break;
            case 1: //发送中
                loadingBar.setVisibility(View.VISIBLE);
                errorIcon.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Opens the image preview for the tapped message. It needs a loaded_msg_size Integer tag on
     * this row above 0, a type 0 message, a non-null friendShip and a non-empty result; otherwise
     * it does nothing.
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MsgInfo msg = chatItem.msgInfo;
            List<MsgInfo> mMsgList = null;
            if (getTag(AppRes.IdRes.loaded_msg_size) != null && getTag(AppRes.IdRes.loaded_msg_size) instanceof Integer) {
                int loadedMsgSize = (int) getTag(AppRes.IdRes.loaded_msg_size);
                if (loadedMsgSize > 0) {
                    if (msg != null && msg.f_msgType == 0) {
                        RoleFriendShip roleFriendShip = friendShip;
                        if (roleFriendShip != null && loadedMsgSize > 0) {
                            // Every relation type (9 and 10 too) reads the room's photo messages
                            // the same way.
                            if(roleFriendShip.f_type == 9 || roleFriendShip.f_type == 10){
                                mMsgList = MsgInfoParser.getFriendMsgs(roleFriendShip, loadedMsgSize, 0, 11);
                            }else {
                                mMsgList = MsgInfoParser.getFriendMsgs(roleFriendShip, loadedMsgSize, 0, 11);
                            }
                        }
                    }
                    if (mMsgList != null && mMsgList.size() > 0) {
                        // The fetched list is reversed before the preview entries are built, so
                        // the pages follow the reverse of the order getFriendMsgs returned.
                        Collections.reverse(mMsgList);
                        int index = 0;
                        int currentIndex = 0;
                        ArrayList<ImgUri> urlList = new ArrayList<>();
                        for (int i = 0; i < mMsgList.size(); i++) {
                            MsgInfo temp = mMsgList.get(i);
                            JSONObject tempJson = MsgInfo.getLink12JSONObject(temp);
                            ChatImageInfo mChatImageInfo = new ChatImageInfo(tempJson);
                            // Messages with no link JSON, or with no thumbnail, original URL or
                            // local path, are skipped and take no preview slot.
                            if (tempJson == null || (TextUtils.isEmpty(mChatImageInfo.thumbUrl) && TextUtils.isEmpty(mChatImageInfo.originalUrl) && TextUtils.isEmpty(mChatImageInfo.localPath))) {
                                //当前消息为空或者消息不存在，不进行展示
                            } else {
                                String imgUrl = (TextUtils.isEmpty(mChatImageInfo.localPath) || !FileUtils.isFileExist(mChatImageInfo.localPath)) ? mChatImageInfo.originalUrl : "file://" + mChatImageInfo.localPath;
                                // The ImgUri id is the position i in the whole list, while index
                                // counts only kept images. For messages [A without image, B, C
                                // tapped] the list holds B and C with ids "1" and "2", and
                                // currentIndex is 1, the slot of C.
                                urlList.add(new ImgUri(i + "", mChatImageInfo.thumbUrl, imgUrl, 0));
                                if (msg.f_msgId == temp.f_msgId) {
                                    //当前点中的图片，设置为初始展示图片
                                    currentIndex = index;
                                }
                                index++;
                            }
                        }
                        // currentIndex stays 0 when the tapped message is not among the kept
                        // images, so the preview then opens on the first one.
                        ImagePreview.ImagePreviewLauncher.openImagePreview(context, currentIndex, false, urlList);
                    }
                }
            }
        }
    };

    /**
     * Sizes imageView for the message's image and loads it from the network thumbnail or the local
     * file; imageLoadCallback then sets the scale type and the tap handler.
     */
    private void showImage(JSONObject json) {
        // With no image data the view shrinks to 0.7 of the minimum dimensions, shows the loading
        // drawable, clears its image_data tag and takes no taps.
        if (json == null) {
            ViewGroup.LayoutParams emptyParams = imageView.getLayoutParams();
            emptyParams.width = (int) (context.getResources().getDimension(AppRes.DimenRes.net_img_min_width) * 0.7f);
            emptyParams.height = (int) (context.getResources().getDimension(AppRes.DimenRes.net_img_min_height) * 0.7f);
            imageView.setLayoutParams(emptyParams);
            imageView.setTag(AppRes.IdRes.image_data, null);
            imageView.setImageResource(AppRes.DrawableRes2.load_loading);
            imageView.setOnClickListener(null);
            return;
        }
        ChatImageInfo mChatImageInfo = new ChatImageInfo(json);

        ViewGroup.LayoutParams comParams = imageView.getLayoutParams();
        // All four bounds are the dimension resources scaled by this same 0.7 factor.
        float minImgScale = 0.7f;
        float maxHeight = context.getResources().getDimension(AppRes.DimenRes.net_img_max_height) * minImgScale;
        float maxWidth = context.getResources().getDimension(AppRes.DimenRes.net_img_max_width) * minImgScale;
        float minHeight = context.getResources().getDimension(AppRes.DimenRes.net_img_min_height) * minImgScale;
        float minWidth = context.getResources().getDimension(AppRes.DimenRes.net_img_min_width) * minImgScale;
        // The starting size is the stored width and height each multiplied by the stored scale and
        // truncated to whole pixels.
        comParams.width = (int) (mChatImageInfo.width * mChatImageInfo.scale);
        comParams.height = (int) (mChatImageInfo.height * mChatImageInfo.scale);
        //设置宽高
        float tempScale = 1.0f;
        // If either side is too large, both sides shrink by the smaller ratio, keeping the aspect:
        // for 600 by 300 with a maximum of 420 by 420, scaleWidth is 0.7 and scaleHeight 1.0,
        // giving 420 by 210. If instead a side is too small, each short side is raised to its
        // minimum on its own, which can change the aspect. A shrunk size is not raised again, even
        // if one side ends below its minimum.
        if (comParams.width > maxWidth || comParams.height > maxHeight) {
            float scaleWidth = 1.0f;
            if (comParams.width > maxWidth) {
                //需要等比例缩小宽高
                scaleWidth = maxWidth * 1.0f / comParams.width;
            }
            float scaleHeight = 1.0f;
            if (comParams.height > maxHeight) {
                //需要等比例缩小宽高
                scaleHeight = maxHeight * 1.0f / comParams.height;
            }
            tempScale = Math.min(scaleWidth, scaleHeight);
            comParams.width = (int) (comParams.width * tempScale);
            comParams.height = (int) (comParams.height * tempScale);
        } else if (comParams.width < minWidth || comParams.height < minHeight) {
            //需要设置最小尺寸
            if (comParams.width < minWidth) {
                comParams.width = (int) minWidth;
            }
            if (comParams.height < minHeight) {
                comParams.height = (int) minHeight;
            }
        }
        imageView.setLayoutParams(comParams);

        // A thumbnail URL means the image is available online; the progress views are hidden on
        // this path in both branches.
        if (!TextUtils.isEmpty(mChatImageInfo.thumbUrl)) {
            //有网络图片，直接加载
            Object data = imageView.getTag(AppRes.IdRes.image_data);
            // If the tag still holds the local path, the image already shown from the local file
            // stays in place and no network load starts.
            if (data != null && data.equals(mChatImageInfo.localPath)) {
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                //图片已经加载成功
                imageView.setTag(AppRes.IdRes.image_data, mChatImageInfo.localPath);//仍然保留之前加载过的本地图片id
            } else {
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                //图片需要重新加载
                if (!mChatImageInfo.thumbUrl.equals(imageView.getTag(AppRes.IdRes.image_data))) {
                    // The placeholder is shown only when a different source was bound before, so
                    // rebinding the same thumbnail does not flash the loading drawable.
                    imageView.setImageResource(AppRes.DrawableRes2.load_loading);
                }
                imageView.setTag(AppRes.IdRes.image_data, mChatImageInfo.thumbUrl);
                // Loads with the rounded-corner options; imageLoadCallback sets the scale type and
                // the tap handling.
                ImageRequests.loadImageWithOptionsAndCallback(mChatImageInfo.thumbUrl, imageView, cornerTransform, imageLoadCallback);
            }
        } else {
            //无网络图片，但是有本地图片
            if (chatItem.msgInfo.f_status != 2) {
                //未发送失败时显示上传进度
                ViewGroup.LayoutParams params = progressBar.getLayoutParams();
                // The upload progress overlay gets the same size as the image so that it covers
                // it.
                params.width = comParams.width;
                params.height = comParams.height;
                progressBar.setLayoutParams(params);

                // progress is read from the link JSON as a whole percent, 0 when it is missing;
                // for example, 45 shows as "45%".
                int progress = json.optInt("progress");
                progressBar.setProgress(progress);
                progressBar.setVisibility(View.VISIBLE);
                progressText.setText(progress + "%");
                progressText.setVisibility(View.VISIBLE);
                // On this local-file path the upload starts on every bind whose status is not 2,
                // including the rebind done by the resend dialog.
                ChatImageUploader.uploadChatImage(chatItem.msgInfo, mChatImageInfo.localPath);
            }
            String imagePath = mChatImageInfo.localPath;
            if (!mChatImageInfo.localPath.startsWith("file://")) {
                imagePath = "file://" + mChatImageInfo.localPath;
            }
            if (!mChatImageInfo.localPath.equals(imageView.getTag(AppRes.IdRes.image_data))) {
                imageView.setImageResource(AppRes.DrawableRes2.load_loading);
            }
            imageView.setTag(AppRes.IdRes.image_data, mChatImageInfo.localPath);
            ImageRequests.loadImageWithOptionsAndCallback(imagePath, imageView, cornerTransform, imageLoadCallback);
        }
    }

    /**
     * Ties tap handling to load results, so the preview can open only from an image that has
     * loaded.
     */
    private ImageLoadCallback<Bitmap> imageLoadCallback = new ImageLoadCallback<Bitmap>() {
        @Override
        public void onLoadSucceed(String url, Bitmap bitmap) {
            // A loaded image fills the rounded frame, while failed or pending loads keep the
            // placeholder centred inside the view.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(imageClickListener);
        }

        @Override
        public void onLoadFailed(String url, Exception e) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setOnClickListener(null);
        }

        @Override
        public void onLoadProgress(String url, float percent) {

        }

        // A new load removes any listener left from an earlier image until this load succeeds.
        @Override
        public void onLoadStarted(String url) {
            imageView.setOnClickListener(null);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    };

}
