/*
 * Renders an outgoing chat image message on the right-hand side, with the sender header, a
 * send-status spinner or error icon and an optional recruiting tail. bindData resets the recycled
 * state and then calls loadImage. loadImage sizes the image view from the message JSON and loads
 * either the local file (starting its upload and showing progress while no thumbnail URL exists)
 * or the remote thumbnail or GIF. The shared imageLoadCallback switches the scale type and
 * attaches imageClickListener only after a successful load. That listener queries the loaded
 * messages and opens a preview positioned at the tapped image. initViews has to run before
 * bindData because bindData uses the looked-up views and the saved margins.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.bible.vangogh.ImageLoadCallback;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.analytics.ImagePreview;
import com.tencent.gamehelper.image.GifImageUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.ui.chat.ChatImageUploader;
import com.tencent.gamehelper.ui.chat.MsgInfoParser;
import com.tencent.gamehelper.ui.chat.model.ChatImageInfo;
import com.tencent.gamehelper.utils.ActivityUtil;
import com.tencent.gamehelper.utils.FileUtils;
import com.tencent.gamehelper.utils.ImageFileUtils;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * 聊天网络图片
 */
public class NetImgRightItemView extends ChatItemView {

    private GifImageView imageView;
    private ProgressBar loadingBar;
    private ImageView errorIcon;
    private ImageOptions imageOptions;
    private Context context;
    private ProgressBar uploadProgress;
    private View contentView;
    // Margins from the layout, put back when a recycled view shows a header again.
    private int[] contentViewMargins;
    private TextView progressText;
    private View tailFrame;
    private ImageView tailIcon;
    private TextView tailText;

    public NetImgRightItemView(Context context) {
        super(context);
        this.context = context;
        // The constructor builds the rounded-corner options once and reuses them for every static
        // image load; the second of the four corner arguments is 0, so that corner stays square.
        int corn = (int) context.getResources().getDimension(AppRes.DimenRes.net_img_corner);
        imageOptions = new ImageOptions().setCorners(corn, 0.0F, corn, corn);
    }

    @Override
    protected int getLayoutId() {
        return AppRes.LayoutRes.chat_right_net_img_view;
    }

    @Override
    protected void bindData() {
        // With no message the method returns before touching any view, so a recycled view keeps
        // whatever it showed last.
        if (null == chatItem || null == chatItem.msgInfo) {
            return;
        }

        // The tail is hidden and unhooked first because the view is recycled; it only reappears
        // further down when the message has a positive f_btGroupId.
        tailFrame.setVisibility(GONE);
        tailFrame.setOnClickListener(null);

        // The message is stored under the long_click tag so the inherited longClickListener can
        // tell which message was pressed.
        imageView.setTag(AppRes.IdRes.long_click, chatItem.msgInfo);
        imageView.setOnLongClickListener(longClickListener);

        MsgInfo msgInfo = chatItem.msgInfo;

        // 聚合游戏下使用自己的联系人信息
        if (GameManager.getInstance().isGatherGame()) {
            // Under a gather game the sender's extended info is overwritten with the user's own,
            // so the header built below shows the user's own profile.
            mySelfContact = AppContactManager.getInstance().getMySelfContact();
            if (null != mySelfContact) {
                msgInfo.f_fromUserExtInfo = mySelfContact.f_userExtInfo;
            }
        }
        // The same JSON is used for loading and is captured by the resend dialog; when it is null,
        // loadImage does nothing and the image view keeps its previous content.
        JSONObject json = MsgInfo.getLink12JSONObject(msgInfo);
        loadImage(json);

        // 添加头像信息
        CommonHeaderItem header = ContactHeaderBuilder.fromMsgInfo(msgInfo);
        bindAvatar(header, avatarView);

        // Types 0, 1, 4 and 5 show the header and restore the layout margins, and every other type
        // hides it with zero margins. Among these, one-to-one messages (f_groupId 0) use
        // updateHeader, while group messages get a role header only for type 0, choosing the
        // special one when f_fromRoleRank is 5.
        if (msgInfo.f_msgType == 0 || msgInfo.f_msgType == 1
                || msgInfo.f_msgType == 4 || msgInfo.f_msgType == 5) {
            infoFrame.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            params.setMargins(contentViewMargins[0], contentViewMargins[1], contentViewMargins[2], contentViewMargins[3]);
            contentView.setLayoutParams(params);
            if (msgInfo.f_groupId == 0) {
                updateHeader(msgInfo);
            } else if (msgInfo.f_msgType == 0) {
                if (msgInfo.f_fromRoleRank == 5) {
                    setSpecialRoleHeader(msgInfo);
                } else {
                    setNormalRoleHeader(msgInfo);
                }
            }
        } else {
            infoFrame.setVisibility(GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            contentView.setLayoutParams(params);
        }

        // 开黑招募标记
        if ((friendShip == null || friendShip.f_type != 13) && chatItem.msgInfo.f_btGroupId > 0) {
            tailFrame.setVisibility(View.VISIBLE);
            tailIcon.setImageResource(AppRes.DrawableRes2.btn_black_pressed);
            tailText.setText("开黑招募中");
            tailFrame.setTag(chatItem.msgInfo.f_btGroupId);
            tailFrame.setOnClickListener(tailClickListener);
        }
        // Status 0 is sent, 1 is sending and 2 is failed. Any other value leaves the spinner and
        // error icon as they were.
        switch (msgInfo.f_status) {
            case 0:
                loadingBar.setVisibility(View.INVISIBLE);
                errorIcon.setVisibility(View.INVISIBLE);
                break;
            // 发送中
            case 1:
                loadingBar.setVisibility(View.VISIBLE);
                errorIcon.setVisibility(View.INVISIBLE);
                break;
            // 发送失败
            case 2:
                loadingBar.setVisibility(View.INVISIBLE);
                errorIcon.setVisibility(View.VISIBLE);
                errorIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpannableString ssb = new SpannableString("重新发送");
                        // The span covers characters 0 to 4, which is the whole four-character
                        // label, so the confirm button reads entirely in red.
                        ssb.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, 4,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The dialog needs an Activity; if none can be found from the view, the
                        // tap does nothing.
                        Activity activity = ActivityUtil.getActivity(v);
                        if (null != activity) {
                            AlertDialog dlg = new AlertDialog.Builder(activity)
                                    .setMessage("是否重新发送该消息？")
                                    .setPositiveButton(ssb, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if (null != json) {
                                                String temp = json.optString("thumb");
                                                // An empty thumb means the upload never finished.
                                                // Setting status 1 and rebinding runs loadImage
                                                // again with a status other than 2, which restarts
                                                // the upload and shows the progress bar.
                                                if (TextUtils.isEmpty(temp)) {  // 没有缩略图地址，重新上传
                                                    msgInfo.f_status = 1;
                                                    bindData();
                                                } else {
                                                    // This reads chatItem.msgInfo at click time rather
                                                    // than the captured one, so a view rebound in the
                                                    // meantime resends its current message. Types 0, 1,
                                                    // 4, 5 and 3 are resent, and other types are
                                                    // ignored.
                                                    MsgInfo msgInfo = chatItem.msgInfo;
                                                    if (msgInfo.f_msgType == 0
                                                            || msgInfo.f_msgType == 1
                                                            || msgInfo.f_msgType == 4
                                                            || msgInfo.f_msgType == 5) {
                                                        MsgInfoParser.resendMsg(msgInfo);
                                                    } else if (msgInfo.f_msgType == 3) {
                                                        MsgInfoParser.resendMsg(msgInfo);
                                                    }
                                                }
                                            }
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                            dlg.show();
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void initViews() {
        initCommonViews();
        loadingBar = (ProgressBar) findViewById(AppRes.IdRes.loading);
        errorIcon = (ImageView) findViewById(AppRes.IdRes.error);
        imageView = (GifImageView) findViewById(AppRes.IdRes.chat_img_right);
        infoFrame = (LinearLayout) findViewById(AppRes.IdRes.info_frame);

        // The upload progress bar and its percentage text are only shown while a local image has
        // no thumbnail URL; loadImage hides both otherwise.
        uploadProgress = findViewById(AppRes.IdRes.pb_right_pload);
        progressText = findViewById(AppRes.IdRes.tv_right_progress);

        contentView = findViewById(AppRes.IdRes.right_content_view);
        LinearLayout.LayoutParams margins = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        contentViewMargins = new int[]{margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin};

        tailFrame = findViewById(AppRes.IdRes.tail_frame);
        tailIcon = findViewById(AppRes.IdRes.tail_icon);
        tailText = findViewById(AppRes.IdRes.tail_text);
    }

    /**
     * Size comes from width and height times scale. If either side exceeds its maximum, both sides
     * shrink by the smaller ratio: for 800x400 at scale 1 with maxima 600x600, widthScale 0.75 and
     * heightScale 1 give 600x300. If nothing is too large but a side is under its minimum, only
     * that side is raised, so 50x300 with minWidth 100 becomes 100x300. Because the branches are
     * exclusive, a very wide and very short image is only shrunk and may stay under minHeight.
     */
    private void loadImage(JSONObject json) {
        if (json != null) {
            ChatImageInfo msgInfo = new ChatImageInfo(json);

            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            float maxHeight = context.getResources().getDimension(AppRes.DimenRes.net_img_max_height);
            float maxWidth = context.getResources().getDimension(AppRes.DimenRes.net_img_max_width);
            float minHeight = context.getResources().getDimension(AppRes.DimenRes.net_img_min_height);
            float minWidth = context.getResources().getDimension(AppRes.DimenRes.net_img_min_width);
            params.width = (int) (msgInfo.width * msgInfo.scale);
            params.height = (int) (msgInfo.height * msgInfo.scale);

            //图片过大 按比例缩小
            if (params.width > maxWidth || params.height > maxHeight) {
                float widthScale = 1.0f;
                float heightScale = 1.0f;
                if (params.width > maxWidth) {
                    widthScale = maxWidth * 1.0f / params.width;
                }
                if (params.height > maxHeight) {
                    heightScale = maxHeight * 1.0f / params.height;
                }

                float scale = Math.min(widthScale, heightScale);
                // The compound assignment truncates the float product back to int pixels.
                params.width *= scale;
                params.height *= scale;
            }
            //图片太小 只调整到下限值
            else if (params.width < minWidth || params.height < minHeight) {
                if (params.width < minWidth) {
                    params.width = (int) minWidth;
                }
                if (params.height < minHeight) {
                    params.height = (int) minHeight;
                }
            }
            imageView.setLayoutParams(params);
            // 没有缩略图地址，使用本地图片
            if (TextUtils.isEmpty(msgInfo.thumbUrl)) {
                // While the message has not failed, each bind shows the stored progress value (0
                // when the key is missing) as bar and text, sizes the bar to the image, and hands
                // the local path to ChatImageUploader.
                if (chatItem.msgInfo.f_status != 2) {
                    // 上传进度条
                    ViewGroup.LayoutParams progressBarParams = uploadProgress.getLayoutParams();
                    progressBarParams.width = params.width;
                    progressBarParams.height = params.height;
                    uploadProgress.setLayoutParams(progressBarParams);
                    int progress = json.optInt("progress");
                    uploadProgress.setProgress(progress);
                    uploadProgress.setVisibility(VISIBLE);
                    progressText.setText(progress + "%");
                    progressText.setVisibility(VISIBLE);
                    // 上传本地图片
                    ChatImageUploader.uploadChatImage(chatItem.msgInfo, msgInfo.localPath);
                }
                // 本地路径前面需要加“file://”
                String uri = msgInfo.localPath;
                if (!msgInfo.localPath.startsWith("file://")) {
                    uri = "file://" + msgInfo.localPath;
                }
                // The placeholder is shown only when the view last displayed a different path, so
                // rebinding the same image does not flash the loading drawable.
                if (!msgInfo.localPath.equals(imageView.getTag(AppRes.IdRes.image_data))) {
                    imageView.setImageResource(AppRes.DrawableRes2.load_loading);
                }
                imageView.setTag(AppRes.IdRes.image_data, msgInfo.localPath);


                // The format is detected from the file content. If the file is missing or
                // unreadable, ext stays empty and the image goes through the static loader.
                String ext = "";

                try (FileInputStream inputStream = new FileInputStream(msgInfo.localPath)) {
                    ext = ImageFileUtils.getImageExtension(inputStream);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if ("gif".equals(ext)) {
                    GifImageUtil.displayGif(uri, imageView, imageLoadCallback, 35, 13);
                } else {
                    ImageRequests.loadImageWithOptionsAndCallback(uri, imageView, imageOptions, imageLoadCallback);
                }
                // Returning here skips the remote-URL branch below.
                return;
            } else {
                uploadProgress.setVisibility(GONE);
                progressText.setVisibility(GONE);
            }

            // If the view was last showing this message's local file, it keeps that image and does
            // not fetch the thumbnail. Otherwise GIF messages load originalUrl and all others load
            // thumbUrl, with the tag set to thumbUrl in both cases.
            Object tag = imageView.getTag(AppRes.IdRes.image_data);
            if (tag != null && tag.equals(msgInfo.localPath)) {
                imageView.setTag(AppRes.IdRes.image_data, msgInfo.localPath);
            } else {
                if (!msgInfo.thumbUrl.equals(tag)) {
                    imageView.setImageResource(AppRes.DrawableRes2.load_loading);
                }
                imageView.setTag(AppRes.IdRes.image_data, msgInfo.thumbUrl);
                if ("gif".equals(msgInfo.format)) {
                    GifImageUtil.displayGif(msgInfo.originalUrl, imageView, imageLoadCallback, 35, 13);
                } else {
                    ImageRequests.loadImageWithOptionsAndCallback(msgInfo.thumbUrl, imageView, imageOptions,
                            imageLoadCallback);
                }
            }
        }

    }

    /**
     * Only acts when this item view carries an Integer under loaded_msg_size. That count of
     * messages is fetched with the query chosen by message type: group type 0 through the
     * friendship (nothing when friendship is null), types 0, 1, 4 and 5 otherwise through the
     * group query, and type 3 through the contact query, which needs both the user's own contact
     * and the target.
     */
    private OnClickListener imageClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            MsgInfo msgInfo = chatItem.msgInfo;
            // 加载的数量
            if (getTag(AppRes.IdRes.loaded_msg_size) != null
                    && getTag(AppRes.IdRes.loaded_msg_size) instanceof Integer) {
                List<MsgInfo> list = null;
                int size = (Integer) getTag(AppRes.IdRes.loaded_msg_size);
                int index;
                // The host1 index (0 when absent) leads to the same room query for every
                // friendship type.
                Object indexObj = getTag(AppRes.IdRes.host1);
                if (indexObj != null && indexObj instanceof Integer) {
                    index = (Integer) indexObj;
                } else {
                    index = 0;
                }
                if (size > 0) {
                    if (msgInfo != null && msgInfo.f_msgType == 0 && msgInfo.f_groupId > 0) {
                        RoleFriendShip roleFriendShip = friendShip;
                        if (roleFriendShip != null) {
                            if (roleFriendShip.f_type == 9 || roleFriendShip.f_type == 10) {

                                if (index == 0) {
                                    list = MsgInfoParser.getFriendMsgs(roleFriendShip, size, 0, 11);
                                } else {
                                    list = MsgInfoParser.getFriendMsgs(roleFriendShip, size, 0, 11);
                                }

                            } else {
                                list = MsgInfoParser.getFriendMsgs(roleFriendShip, size, 0, 11);
                            }
                        }
                    } else if ((msgInfo != null)
                            && (msgInfo.f_msgType == 0 || msgInfo.f_msgType == 1
                            || msgInfo.f_msgType == 4 || msgInfo.f_msgType == 5)) {
                        list = MsgInfoParser.getGroupMsgs(mySelfContact, chatRole, targetContact, chatContact, size, 0, 11);
                    } else if ((msgInfo != null) && (msgInfo.f_msgType == 3)) {
                        AppContact contact = AppContactManager.getInstance().getMySelfContact();
                        if (contact == null || targetContact == null) {
                            return;
                        }
                        list = MsgInfoParser.getContactMsgs(contact, targetContact, size, 0, 11);
                    }

                    // After reversing, every message whose JSON has a thumbnail, original or local
                    // address becomes one preview entry. The large image is the local file when it
                    // still exists and originalUrl otherwise. currentPosition counts only the
                    // added entries: in a list of five where entry 1 has no image and the tapped
                    // message is entry 3, it becomes 2. With no match, the preview opens at 0.
                    if (list != null && list.size() > 0) {
                        // 转换为倒序
                        Collections.reverse(list);
                        // 记录大图查看的总个数
                        int count = 0;
                        // 记录当前点击的图片位置下标
                        int currentPosition = 0;
                        // 声明图片地址列表
                        ArrayList<ImgUri> arrayImgUri = new ArrayList<ImgUri>();
                        for (int i = 0; i < list.size(); i++) {
                            MsgInfo info = list.get(i);
                            JSONObject json = MsgInfo.getLink12JSONObject(info);
                            ChatImageInfo msg = new ChatImageInfo(json);
                            if (json != null
                                    && (!TextUtils.isEmpty(msg.thumbUrl) || !TextUtils.isEmpty(msg.originalUrl) || !TextUtils.isEmpty(msg.localPath))) {
                                String thumbUrl = msg.originalUrl;
                                String imgPath = ("file://" + msg.localPath);
                                if (!TextUtils.isEmpty(msg.localPath) && FileUtils.exists(msg.localPath)) {
                                    thumbUrl = imgPath;
                                }
                                // The entry id is the index in the reversed list, not in the
                                // preview list, so it can skip numbers.
                                ImgUri imgUri = new ImgUri("" + i, msg.thumbUrl, thumbUrl, 0);
                                arrayImgUri.add(imgUri);
                                if (msgInfo.f_msgId == info.f_msgId) {
                                    currentPosition = count;
                                }
                                count += 1;
                            }
                        }
                        ImagePreview.ImagePreviewLauncher.openImagePreview(context, currentPosition, false, arrayImgUri);
                    }
                }
            }
        }
    };


    /**
     * Tapping works only after a successful load. Start and failure clear the listener, so tapping
     * the placeholder or a broken image does nothing. CENTER_INSIDE keeps the placeholder
     * uncropped, while CENTER_CROP fills the rounded frame with the real image.
     */
    private ImageLoadCallback<Bitmap> imageLoadCallback = new ImageLoadCallback<Bitmap>() {
        @Override
        public void onLoadProgress(String url, float ratio) {

        }

        @Override
        public void onLoadStart(String url) {
            imageView.setOnClickListener(null);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        @Override
        public void onLoadSuccess(String url, Bitmap bitmap) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(imageClickListener);
        }

        @Override
        public void onLoadFailed(String url, Exception exception) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setOnClickListener(null);
        }
    };

    /**
     * The header comes from the message, but under a gather game with a known own contact it is
     * rebuilt from that contact. Both the nickname and role description views are bound from the
     * same header.
     */
    @Override
    protected void updateHeader(MsgInfo msgInfo) {
        // 添加头像信息
        infoFrame.setVisibility(VISIBLE);
        CommonHeaderItem header = ContactHeaderBuilder.fromMsgInfo(msgInfo);
        // 聚合游戏下使用自己的联系人信息
        if (mySelfContact != null && GameManager.getInstance().isGatherGame()) {
            header = ContactHeaderBuilder.fromAppContact(mySelfContact);
        }
        nickNameView.bindItem(context, header);
        roleDescView.bindItem(context, header);
    }
}
