/*
 * Renders a chat message whose payload is an image described by a link JSON object inside the
 * message, sizing the image view, loading the picture and opening a gallery preview on tap.
 * bindData resets recycled state, calls updateImageView, then fills the avatar, the header and an
 * optional tail. updateImageView either shows a click-to-load placeholder or sizes the view and
 * starts a load. The load callback swaps click handlers as loading proceeds, and on start it saves
 * a "display" flag into the stored message so later binds load at once. The imageInfo field is
 * shared by all of these and always reflects the last bound message.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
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
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.MsgInfoParser;
import com.tencent.gamehelper.ui.chat.model.ChatImageInfo;
import com.tencent.gamehelper.utils.FileUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class NetImgLeftItemView extends ChatItemView {

    /**
     * Kept for resource lookups, the auto-load dialog, toasts and launching the preview.
     */
    private Context context;

    private ImageOptions displayOptions;

    private View contentView;
    // Margins from the layout, put back when a recycled view shows a header again.
    private int[] contentViewMargins;
    /**
     * Rebuilt on every updateImageView call; the click listeners and the failure retry read it
     * later, so they act on whichever message this view last bound.
     */
    private ChatImageInfo imageInfo;
    private GifImageView chatImageView;
    private ProgressBar loadingBar;

    /**
     * Hidden on every bind and shown again only for messages with a positive f_btGroupId.
     */
    private View tailFrame;
    private ImageView tailIcon;
    private TextView tailText;

    public NetImgLeftItemView(Context context) {
        super(context);
        this.context = context;
        int radius = (int) context.getResources().getDimension(AppRes.DimenRes.net_img_corner);
        // Built once per view and reused for every thumbnail and local-file load; the first corner
        // radius is zero and the other three use the net_img_corner dimension.
        displayOptions = new ImageOptions()
                .setLoadingImage(AppRes.DrawableRes2.load_loading)    // 正在加载图片
                .setFailedImage(AppRes.DrawableRes2.load_failed)      // 加载失败图片
                .setCornerRadius(0.0F, radius ,radius, radius);
    }

    @Override
    protected int getLayoutId() {
        return AppRes.LayoutRes.chat_left_net_img_view;
    }

    @Override
    protected void initViews() {
        initCommonViews();

        infoFrame = (LinearLayout)this.findViewById(AppRes.IdRes.info_frame);
        // Its margins are read once here into contentViewMargins, before bindData ever changes
        // them.
        contentView = findViewById(AppRes.IdRes.left_content_view);
        LinearLayout.LayoutParams margins = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        contentViewMargins = new int[]{margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin};
        chatImageView = (GifImageView)findViewById(AppRes.IdRes.chat_img_left);
        loadingBar = (ProgressBar)findViewById(AppRes.IdRes.pb_left_loading);

        tailFrame = findViewById(AppRes.IdRes.tail_frame);
        tailIcon = (ImageView)findViewById(AppRes.IdRes.tail_icon);
        tailText = (TextView)findViewById(AppRes.IdRes.tail_text);
    }

    @Override
    protected void bindData() {
        // A chat item without a message leaves the view exactly as the previous bind left it.
        if (chatItem == null || chatItem.msgInfo == null) {
            return;
        }
        // Views are recycled, so the tail and its listener are cleared first; otherwise a tail
        // from an earlier message would stay visible and clickable.
        tailFrame.setVisibility(GONE);
        tailFrame.setOnClickListener(null);
        // The message is stored as a tag so the shared long-click listener can tell which message
        // was pressed.
        chatImageView.setTag(AppRes.IdRes.long_click, chatItem.msgInfo);
        chatImageView.setOnLongClickListener(longClickListener);
        updateImageView();

        MsgInfo msgInfo = chatItem.msgInfo;
        CommonHeaderItem item = ContactHeaderBuilder.fromMsgInfo(msgInfo);
        bindAvatar(item, avatarView);

        // Only types 0, 1, 4 and 5 show the name and role header; other types hide it below and
        // drop the content margins.
        if (msgInfo.f_msgType == 0 || msgInfo.f_msgType == 1
                || msgInfo.f_msgType == 4 || msgInfo.f_msgType == 5) {
            infoFrame.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            params.setMargins(contentViewMargins[0], contentViewMargins[1], contentViewMargins[2], contentViewMargins[3]);
            contentView.setLayoutParams(params);
            // A zero group id takes the plain header path; inside a group only type 0 gets a role
            // header, special for rank 5 and normal with the default name colour otherwise.
            if (msgInfo.f_groupId == 0) {
                updateHeader(msgInfo);
            } else {
                if (msgInfo.f_msgType == 0) {
                    if (msgInfo.f_fromRoleRank == 5) {
                        setSpecialRoleHeader(msgInfo);
                    } else {
                        setNormalRoleHeader(msgInfo);
                        nickNameView.setNickNameColor(getResources().getColor(AppRes.ColorRes.chat_name_color));
                    }
                }
            }
        } else {
            infoFrame.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)contentView.getLayoutParams();
            // Header-less messages sit flush with zero margins, which is why the layout values are
            // saved in initViews.
            params.setMargins(0, 0, 0, 0);
            contentView.setLayoutParams(params);
        }

        // The tail is never shown when the relationship type is 13, even if the message has a
        // positive f_btGroupId.
        if (friendShip == null || friendShip.f_type != 13) {
            if (chatItem.msgInfo.f_btGroupId > 0) {
                tailFrame.setVisibility(VISIBLE);
                tailIcon.setImageResource(AppRes.DrawableRes2.btn_black_pressed);
                tailText.setText("开黑招募中");
                tailFrame.setTag(chatItem.msgInfo.f_btGroupId);
                tailFrame.setOnClickListener(tailClickListener);
            }
        }
    }

    private void updateImageView() {
        // The same object supplies the "display" flag, which onLoadStart writes once a load has
        // begun for this message.
        JSONObject jsonObject = MsgInfo.getLink12JSONObject(chatItem.msgInfo);
        imageInfo = new ChatImageInfo(jsonObject);

        int type = NetTools.getInstance().getNetworkType();
        boolean defLoadImageWithoutWifi = PrefsHelper.getDefault().getBoolean2("KEY_AUTO_LOAD_IMG_WITHOUT_WIFI");

        // The placeholder is shown only when all three hold: the network type is not 10, the
        // auto-load preference is false or unset, and the message has no true "display" flag. Any
        // one failing starts a real load.
        if (type != 10 && !defLoadImageWithoutWifi && !jsonObject.optBoolean("display")) {
            int size = (int) context.getResources().getDimension(AppRes.DimenRes.net_img_def_size);
            ViewGroup.LayoutParams params = chatImageView.getLayoutParams();
            params.width = size;
            params.height = size;
            chatImageView.setLayoutParams(params);

            // Tapping the placeholder goes through autoLoadClickListener, which decides whether to
            // load, ask or preview.
            chatImageView.setOnClickListener(autoLoadClickListener);
            chatImageView.setImageResource(AppRes.DrawableRes2.load_click_to_load);
            chatImageView.setScaleType(ImageView.ScaleType.CENTER);
            loadingBar.setVisibility(View.GONE);
        } else {
            if (imageInfo != null) {
                ViewGroup.LayoutParams params = chatImageView.getLayoutParams();

                // Each dimension is cast to int before being stored as float, so fractional pixels
                // are dropped from the limits.
                float maxHeight = (int) context.getResources().getDimension(AppRes.DimenRes.net_img_max_height);
                float maxWidth = (int) context.getResources().getDimension(AppRes.DimenRes.net_img_max_width);
                float minHeight = (int) context.getResources().getDimension(AppRes.DimenRes.net_img_min_height);
                float minWidth = (int) context.getResources().getDimension(AppRes.DimenRes.net_img_min_width);

                // Example with scale 1, a 800x400 image and 300x300 limits: scaleW = 0.375 and
                // scaleH = 0.75, the smaller wins, giving 300x150 with the aspect ratio kept.
                params.width = (int)(imageInfo.width * imageInfo.scale);
                params.height = (int)(imageInfo.height * imageInfo.scale);

                if (params.width > maxWidth || params.height > maxHeight) {
                    float scaleW = 1f;
                    float scaleH = 1f;
                    if (params.width > maxWidth) {
                        scaleW = maxWidth * 1f / params.width;
                    }
                    if (params.height > maxHeight) {
                        scaleH = maxHeight * 1f / params.height;
                    }
                    float sc = Math.min(scaleW, scaleH);
                    params.width = (int)(params.width * sc);
                    params.height = (int)(params.height * sc);
                } else if (params.width < minWidth || params.height < minHeight){
                    //  处理长图或者宽图的最小尺寸问题
                    if (params.width < minWidth) {
                        params.width = (int)minWidth;
                    }
                    if (params.height < minHeight) {
                        params.height = (int)minHeight;
                    }
                }
                chatImageView.setLayoutParams(params);
                // No tap handling while loading; onLoadSuccess installs the preview listener and
                // onLoadFailed a retry.
                chatImageView.setOnClickListener(null);

                loadingBar.setVisibility(View.VISIBLE);
                // Source order is the original URL for gif, then the thumbnail URL, then the local
                // path.
                if (TextUtils.equals(imageInfo.format, "gif")) {
                    GifImageUtil.displayGif(imageInfo.originalUrl, chatImageView, imageLoadCallback, 35, 14);
                } else if (!TextUtils.isEmpty(imageInfo.thumbUrl)) {
                    ImageRequests.loadImageWithOptionsAndCallback(imageInfo.thumbUrl, chatImageView, displayOptions, imageLoadCallback);
                } else if (!TextUtils.isEmpty(imageInfo.localPath)) {
                    String path = imageInfo.localPath;
                    // The image loader is given a URI, so a bare file path gets the file scheme
                    // prefix.
                    if (!path.startsWith("file://")) {
                        path = "file://" + path;
                    }
                    ImageRequests.loadImageWithOptionsAndCallback(path, chatImageView, displayOptions, imageLoadCallback);
                }
            }
        }
    }

    private ImageLoadCallback<Bitmap> imageLoadCallback = new ImageLoadCallback<Bitmap>() {
        @Override
        public void onLoadProgress(String uri, float percent) {
        }

        @Override
        public void onLoadSuccess(String s, Bitmap resource) {
            // A loaded bitmap fills the sized view with cropping, and taps now lead to the preview
            // via autoLoadClickListener.
            chatImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            loadingBar.setVisibility(View.GONE);
            chatImageView.setOnClickListener(autoLoadClickListener);
        }

        @Override
        public void onLoadFailed(String s, Exception e) {
            loadingBar.setVisibility(View.GONE);
            // A fresh retry listener is installed after each failure; it reloads from thumbUrl
            // whatever the format.
            chatImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageInfo != null) {
                        ImageRequests.loadImageWithOptionsAndCallback(imageInfo.thumbUrl, chatImageView, displayOptions, imageLoadCallback);
                    }
                }
            });
        }

        @Override
        public void onLoadStart(String s) {
            chatImageView.setOnClickListener(null);
            // Start of any load removes the placeholder's tap handler and centres the loading
            // drawable without cropping.
            chatImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            try {
                MsgInfo msgInfo = chatItem.msgInfo;
                JSONObject jsonObject = MsgInfo.getLink12JSONObject(msgInfo);
                // Done only the first time a message loads: the link JSON gets "display": true, is
                // written as a string into slot 3 of the first inner array of f_emojiLinks, and
                // the message is saved, so the next bind skips the placeholder. A JSON parse error
                // is only printed and the flag is not stored.
                if (!jsonObject.has("display")) {
                    jsonObject.put("display", true);
                    JSONArray jsonArray = new JSONArray(msgInfo.f_emojiLinks);
                    JSONArray jsonArray1 = jsonArray.optJSONArray(0);
                    jsonArray1.put(3, jsonObject.toString());
                    msgInfo.f_emojiLinks = jsonArray.toString();
                    MsgStorage.getInstance().update(msgInfo, false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     *  点击事件处理： 无WiFi的情况下：1. 弹框处理流程  2. 图片placeholder操作流程
     */
    private View.OnClickListener autoLoadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Presence of the key tells an unanswered choice apart from a stored false: an absent
            // key leads to the dialog, a stored false loads this image at once.
            boolean containsSetting = PrefsHelper.getDefault().contains2("KEY_AUTO_LOAD_IMG_WITHOUT_WIFI");
            boolean defLoadImageWithoutWifi = PrefsHelper.getDefault().getBoolean2("KEY_AUTO_LOAD_IMG_WITHOUT_WIFI");
            // With network type 10 or auto-load enabled, the image is already shown, so a tap just
            // opens the preview.
            if (NetTools.getInstance().getNetworkType() == 10 || defLoadImageWithoutWifi) {
                openImagePreview();
            } else {
                if (containsSetting) {
                    // 立即加载
                    if (TextUtils.equals("gif", imageInfo.format)) {
                        // Unlike updateImageView, this gif call omits the last argument.
                        GifImageUtil.displayGif(imageInfo.originalUrl, chatImageView, imageLoadCallback, 35);
                    } else {
                        ImageRequests.loadImageWithOptionsAndCallback(imageInfo.thumbUrl, chatImageView, displayOptions, imageLoadCallback);
                    }
                    openImagePreview();
                } else {
                    // 自动加载图片
                    final Dialog dialog = new Dialog(context, AppRes.StyleRes.loading_dialog);
                    dialog.setContentView(AppRes.LayoutRes.dialog_auto_load_img);
                    dialog.findViewById(AppRes.IdRes.btn_negative).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openImagePreview();
                            if (TextUtils.equals("gif", imageInfo.format)) {
                                GifImageUtil.displayGif(imageInfo.originalUrl, chatImageView, imageLoadCallback, 35);
                            } else {
                                ImageRequests.loadImageWithOptionsAndCallback(imageInfo.thumbUrl, chatImageView, displayOptions, imageLoadCallback);
                            }
                            PrefsHelper.getDefault().putBoolean2("KEY_AUTO_LOAD_IMG_WITHOUT_WIFI", false);
                            TGTToast.showToast(context.getString(AppRes.StringRes.auto_load_img_operate_success));
                            dialog.dismiss();
                        }
                    });
                    dialog.findViewById(AppRes.IdRes.btn_positive).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openImagePreview();
                            if (TextUtils.equals("gif", imageInfo.format)) {
                                GifImageUtil.displayGif(imageInfo.originalUrl, chatImageView, imageLoadCallback, 35);
                            } else {
                                ImageRequests.loadImageWithOptionsAndCallback(imageInfo.thumbUrl, chatImageView, displayOptions, imageLoadCallback);
                            }
                            PrefsHelper.getDefault().putBoolean2("KEY_AUTO_LOAD_IMG_WITHOUT_WIFI", true);
                            TGTToast.showToast(context.getString(AppRes.StringRes.auto_load_img_operate_success));
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        }
    };

    private void openImagePreview() {
        final MsgInfo msgInfo = chatItem.msgInfo;
        // The preview needs an Integer loaded_msg_size tag set on this view; without it, or when
        // it is zero or less, a tap does nothing. A missing host1 tag counts as 0.
        if (getTag(AppRes.IdRes.loaded_msg_size) != null && (getTag(AppRes.IdRes.loaded_msg_size) instanceof Integer)) {
            int msgSize = (int) getTag(AppRes.IdRes.loaded_msg_size);

            int host = 0;
            if (getTag(AppRes.IdRes.host1) != null && (getTag(AppRes.IdRes.host1) instanceof Integer)) {
                host = (int) getTag(AppRes.IdRes.host1);
            }

            if (msgSize > 0) {
                List<MsgInfo> list = null;
                // This branch must stay before the next one, because type 0 also matches there.
                // Group type-0 messages take the room path (one query for every relationship
                // type, whatever the host1 tag).
                if (msgInfo != null && msgInfo.f_msgType == 0 && msgInfo.f_groupId > 0) {
                    if (friendShip != null) {
                        if (friendShip.f_type != 9
                                && friendShip.f_type != 10
                                ) {
                            list = MsgInfoParser.getFriendMsgs(friendShip, msgSize, 0, 11);
                        } else {
                            if (host == 0) {
                                list = MsgInfoParser.getFriendMsgs(friendShip, msgSize, 0, 11);
                            } else {
                                list = MsgInfoParser.getFriendMsgs(friendShip, msgSize, 0, 11);
                            }
                        }
                    }
                } else if (msgInfo != null && (msgInfo.f_msgType == 0 || msgInfo.f_msgType == 1 || msgInfo.f_msgType == 4 || msgInfo.f_msgType == 5)) {
                    // Reached for types 1, 4 and 5, and for type 0 with a zero group id, all of
                    // which query through getGroupMsgs.
                    list = MsgInfoParser.getGroupMsgs(mySelfContact, chatRole, targetContact, chatContact, msgSize, 0, 11);
                } else if (msgInfo != null && msgInfo.f_msgType == 3) {
                    // myself
                    AppContact appContact = AppContactManager.getInstance().getMySelfContact();
                    if (appContact != null && targetContact != null) {
                        list = MsgInfoParser.getContactMsgs(appContact, targetContact, msgSize, 0, 11);
                    } else {
                        return;
                    }
                }
                // An empty or null result opens nothing; otherwise the list order is reversed
                // before the gallery is numbered.
                if (list != null && list.size() > 0) {
                    Collections.reverse(list);

                    ArrayList<ImgUri> images = new ArrayList<>();
                    int index = 0, clickIndex = 0;
                    // index counts only messages that have some image source, so clickIndex is a
                    // gallery position: if message 1 of 5 has no source and message 3 was tapped,
                    // clickIndex is 2. The ImgUri id stays the list position, "3". If the tapped
                    // message is absent, the gallery opens at 0.
                    for (int i = 0; i < list.size(); i++) {
                        MsgInfo info = list.get(i);
                        JSONObject jsonObject = MsgInfo.getLink12JSONObject(info);
                        ChatImageInfo image = new ChatImageInfo(jsonObject);

                        if (jsonObject != null && (!TextUtils.isEmpty(image.thumbUrl) || !TextUtils.isEmpty(image.originalUrl) || !TextUtils.isEmpty(image.localPath))) {
                            //  这里做本地缓存有效
                            if (!TextUtils.isEmpty(image.localPath) && FileUtils.isFileExist(image.localPath)) {
                                image.originalUrl = "file://" + image.localPath;
                            }
                            images.add(new ImgUri("" + i, image.thumbUrl, image.originalUrl, 0));
                            if (msgInfo.f_msgId == info.f_msgId) {
                                clickIndex = index;
                            }
                            index++;
                        }
                    }

                    // open img preview
                    ImagePreview.ImagePreviewLauncher.openImagePreview(context, clickIndex, false, images);
                }

            }
        }
    }

    @Override
    protected void updateHeader(MsgInfo msgInfo) {
        infoFrame.setVisibility(View.VISIBLE);
        CommonHeaderItem item = ContactHeaderBuilder.fromMsgInfo(msgInfo);
        // Gather games other than the DNF IP take the header from the chat contact instead of the
        // message, when a chat contact is set.
        if (chatContact != null) {
            GameManager.getInstance();
            if (GameManager.isGatherGame() && !GameManager.isDNFIP()) {
                item = ContactHeaderBuilder.fromContact(chatContact);
            }
        }
        // A role name that is the literal text "null" with a role id of zero or less is shown as
        // empty.
        if (item.roleId <= 0 && !TextUtils.isEmpty(item.roleName) && TextUtils.equals(item.roleName, "null")) {
            item.roleName = "";
        }
        nickNameView.bindItem(context, item);
        roleDescView.bindItem(context, item);
    }
}
