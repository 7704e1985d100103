/*
 * Shows a distance-measuring message as a single line of spanned text: the sender name, a fixed
 * phrase, a bracketed phrase, and a failure icon when f_status is 2. Tapping a failed message
 * opens an AlertDialog that offers to resend it. Tapping any other message opens
 * ChatDistanceActivity once location permission is accepted, passing either friendShip or four
 * contact objects. The message is stored as the content view's tag, and the distance listener
 * reads it back from there.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.MsgInfoParser;
import com.tencent.gamehelper.ui.distance.ChatDistanceActivity;
import com.tencent.gamehelper.utils.ActivityUtil;

/**
 * 显示测距消息的视图
 */
public class TextStyleDistanceChatItemView extends ChatItemView {

    /**
     * Kept from the constructor to size the failure icon.
     */
    private Context context;

    private TextView roleNameView;

    private TextView contentView;

    public TextStyleDistanceChatItemView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return AppRes.LayoutRes.text_chat_layout;
    }

    @Override
    protected void initViews() {
        roleNameView = (TextView) findViewById(AppRes.IdRes.rolename);
        contentView = (TextView) findViewById(AppRes.IdRes.content);
    }

    @Override
    protected void bindData() {
        if (chatItem != null && chatItem.msgInfo != null) {
            MsgInfo info = chatItem.msgInfo;

            // Names longer than 16 characters are cut. A 20-character name becomes its first 16
            // characters plus "...", and then " : " is added, 22 characters in all. A null name
            // becomes "null".
            String name = "" + info.f_fromRoleName;
            if (name.length() > 16) {
                name = name.substring(0, 16) + "...";
            }

            name += " : ";

            roleNameView.setText(name);
            // Colour 0 has zero alpha, so this TextView's text is invisible. The visible name is
            // the coloured copy at the start of contentView.
            roleNameView.setTextColor(0x0);

            // Colours the name span, not a background, and switches on chatItem.highlighted.
            int backgroundColor;
            if (!chatItem.highlighted) {
                backgroundColor = 0xff575757;
            } else {
                backgroundColor = 0xfff95a08;
            }

            // The name and both phrases go into one builder so contentView shows a single styled
            // line. The name span covers exactly name.length() characters, including the " : "
            // suffix.
            SpannableStringBuilder builder = new SpannableStringBuilder(name);
            // name
            builder.setSpan(new ForegroundColorSpan(backgroundColor), 0, name.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 测距 字
            String ss = "发了一次测距离";
            SpannableString span = new SpannableString(ss);
            span.setSpan(new ForegroundColorSpan(0xff5cbced), 0, span.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(span);

            // 【看看我们的距离】 字
            String sub = "【看看我们的距离】";
            SpannableString subSpan = new SpannableString(sub);
            subSpan.setSpan(new ForegroundColorSpan(0xff5cbced), 0, subSpan.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(subSpan);

            // The ImageSpan draws the 15dp failure drawable in place of the two placeholder
            // characters, so only the icon shows.
            if (chatItem.msgInfo.f_status == 2) {

                Drawable drawable = getResources().getDrawable(AppRes.DrawableRes2.msg_fail);
                int w = DisplayUtil.dp2px(context, 15.0F);
                drawable.setBounds(0, 0, w, w);
                ImageSpan span2 = new ImageSpan(drawable);

                String sub2 = "图片";
                SpannableString subSpan2 = new SpannableString(sub2);
                subSpan2.setSpan(span2, 0, subSpan2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(subSpan2);
            }

            contentView.setText(builder);
            contentView.setTag(info);

            // A tap on a status 2 message asks to resend, and a tap on any other opens the
            // distance screen. The listener is set on every bind so a reused view never keeps the
            // wrong one.
            if (info.f_status == 2) {
                contentView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Spannable wordToSpan = new SpannableString("重新发送");
                        // The range 0 to 4 covers all four characters of the button label.
                        wordToSpan.setSpan(new ForegroundColorSpan(Color.RED), 0, 4,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        Activity rootActivity = ActivityUtil.getActivity(v);
                        // When the view has no activity, the tap does nothing.
                        if (rootActivity != null) {
                            new AlertDialog.Builder(rootActivity).setMessage("是否重新发送该消息？")
                                    .setPositiveButton(wordToSpan, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Resends chatItem.msgInfo as it is at tap time,
                                            // without checking its type.
                                            MsgInfoParser.resendMsg(chatItem.msgInfo);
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
            } else {
                contentView.setOnClickListener(distanceClickListener);
            }
            contentView.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * Reads the MsgInfo back from the view's tag and ignores the tap unless the tag is a MsgInfo
     * and the view's activity is a BaseActivity. It then checks location permission and opens the
     * distance screen only when permission is accepted. Rejection does nothing.
     */
    private View.OnClickListener distanceClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final Activity activity = ActivityUtil.getActivity(v);
            if (v != null && v.getTag() != null && v.getTag() instanceof MsgInfo && activity != null && activity instanceof BaseActivity) {

                final MsgInfo msgInfo = (MsgInfo) v.getTag();
                ChatDistanceActivity.checkLocationPermission((BaseActivity) activity, new ChatDistanceActivity.PermissionCallback() {
                    @Override
                    public void onAccept() {
                        // friendShip is passed when set. Otherwise the four contacts go in this
                        // fixed order: self, other, gather, distance.
                        ChatDistanceActivity.startDistanceActivity((BaseActivity) activity, msgInfo,
                                friendShip != null ? friendShip
                                        : new Object[]{mySelfContact, chatRole, targetContact, chatContact});
                    }

                    @Override
                    public void onReject() {

                    }
                });
            }
        }
    };
}
