/*
 * Shows two kinds of CommonDialog guides. The battle-info dialog presents a pair of checkboxes
 * that always hold the same state, seeded from a stored preference, and reports that state through
 * OnConfirmListener when its button is pressed. The slide guide is a positioned, nearly
 * screen-wide popup whose gravity and pointer image depend on SLIDE_GUIDE_TYPE, with a styled
 * title line and a "no more" checkbox reported on close; showRoleSwitchGuide and
 * showSimpleSlideGuide only choose its strings. Both guides block outside-touch cancelling and
 * report -1 as the which value.
 */
package com.tencent.base.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bible.skin.SkinResources;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.wegame.common.ui.dialog.CommonDialog;

public class DialogHelper {

    /**
     * Hides or wires the close view when the layout has one; a layout without it is ignored.
     */
    private static void setCloseButton(boolean show, final CommonDialog dialog) {
        ImageView closeButton = dialog.findViewById(AppResources.ViewIds.close);
        if (closeButton != null) {
            if (show) {
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else {
                closeButton.setVisibility(View.GONE);
            }
        }
    }

    public static CommonDialog showBattleInfoDialog(Context context, String text, final OnConfirmListener listener) {
        final CommonDialog dialog = new CommonDialog(context, AppResources.ThemeIds.smoba_dialog);
        dialog.setContentView(AppResources.LayoutIds.dialog_battle_info_tip);
        // Outside touches and the back key are both blocked, so the go button is the only way the
        // dialog closes.
        dialog.setCanceledOnTouchOutside(false);
        setCloseButton(false, dialog);//隐藏关闭
        dialog.setCancelable(false);
        final CheckBox cbSelectBox1 = (CheckBox) dialog.findViewById(AppResources.ViewIds.cb_select_box_1);
        final CheckBox cbSelectBox2 = (CheckBox) dialog.findViewById(AppResources.ViewIds.cb_select_box_2);

        // The preference defaults to 1 when unset: 1 starts both boxes checked, any other value
        // starts both unchecked. The value is only read here; storing the user's choice is left to
        // the listener.
        int type = GlobalPrefs.getInstance().getInt("player_privacy_info", 1);
        if (type == 1) {
            cbSelectBox1.setChecked(true);
            cbSelectBox2.setChecked(true);
        } else {
            cbSelectBox1.setChecked(false);
            cbSelectBox2.setChecked(false);
        }

        // The click has already toggled this box, so copying its new state to the other box keeps
        // the two equal at all times.
        cbSelectBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbSelectBox1.isChecked()) {
                    cbSelectBox2.setChecked(true);
                } else {
                    cbSelectBox2.setChecked(false);
                }
            }
        });

        cbSelectBox2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbSelectBox2.isChecked()) {
                    cbSelectBox1.setChecked(true);
                } else {
                    cbSelectBox1.setChecked(false);
                }
            }
        });

        Button goButton = dialog.findViewById(AppResources.ViewIds.battle_info_go);
        goButton.setText(text);
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only the first box is reported, which is enough because both always match;
                    // the listener runs before dismissal.
                    listener.onConfirm(-1, cbSelectBox1.isChecked());
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    public static CommonDialog showRoleSwitchGuide(Context context, SLIDE_GUIDE_TYPE type, int x, int y, OnConfirmListener listener) {
        CommonDialog dialog = null;
        // Returns null and shows nothing for a null context or type, and when the current game id
        // is 10034 or 1001; showSlideGuide repeats the same check.
        if (context == null || type == null || AccountMgr.getInstance().getCurrentGameId() == 10034 || AccountMgr.getInstance().getCurrentGameId() == 1001) {
            return dialog;
        }
        String suffix = context.getString(AppResources.StringIds.role_switch_tips_suffix);
        String content = context.getString(AppResources.StringIds.role_switch_tips);
        // The fixed title is coloured, the suffix string becomes the text after it, and the
        // role_switch_tips string fills the prompt view.
        return showSlideGuide(context, type, x, y, "角色切换", suffix, content, listener);
    }

    /** A slide guide with the layout's own text: no title line and no prompt of its own. */
    public static CommonDialog showSimpleSlideGuide(Context context, SLIDE_GUIDE_TYPE type, int x, int y, OnConfirmListener listener) {
        return showSlideGuide(context, type, x, y, null, "", null, listener);
    }

    public static CommonDialog showSlideGuide(Context context, SLIDE_GUIDE_TYPE type, int x, int y, String title, String content, String prompt, final OnConfirmListener listener) {
        if (context == null || type == null || AccountMgr.getInstance().getCurrentGameId() == 10034 || AccountMgr.getInstance().getCurrentGameId() == 1001) {
            return null;
        }
        // The position comes from x and y, and the width is the screen width less a 32dp margin
        // converted by DisplayUtil.dp2px.
        final CommonDialog dialog = new CommonDialog(context, AppResources.ThemeIds.slider_guide_dialog);
        dialog.setContentView(AppResources.LayoutIds.dialog_slider_guide);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTouchable(true);
        dialog.setPosition(x, y);

        int screenMargin = DisplayUtil.dp2px(context, 32.0F);
        int winWidth = ScreenUtil.getScreenWidth(context);
        dialog.setWidth(winWidth - screenMargin);

        ImageView ivTopLeft = (ImageView) dialog.findViewById(AppResources.ViewIds.iv_top_left);
        ImageView ivLeftBottom = (ImageView) dialog.findViewById(AppResources.ViewIds.iv_left_bottom);
        ImageView ivBottomCenter = (ImageView) dialog.findViewById(AppResources.ViewIds.iv_bottom_center);

        // Each of the three types picks a gravity and exactly one pointer image: MENU and LEFT
        // anchor at the bottom with the bottom-centre or left-bottom image, MAIN anchors at the
        // top with the top-left image. Any non-null type matches one branch.
        if (SLIDE_GUIDE_TYPE.SLIDE_GUIDE_TYPE_MENU.equals(type)) {
            dialog.setGravity(Gravity.BOTTOM);
            ivTopLeft.setVisibility(View.GONE);
            ivLeftBottom.setVisibility(View.GONE);
            ivBottomCenter.setVisibility(View.VISIBLE);

        } else if (SLIDE_GUIDE_TYPE.SLIDE_GUIDE_TYPE_LEFT.equals(type)) {
            dialog.setGravity(Gravity.BOTTOM);
            ivTopLeft.setVisibility(View.GONE);
            ivLeftBottom.setVisibility(View.VISIBLE);
            ivBottomCenter.setVisibility(View.GONE);

        } else if (SLIDE_GUIDE_TYPE.SLIDE_GUIDE_TYPE_MAIN.equals(type)) {
            dialog.setGravity(Gravity.TOP);
            ivTopLeft.setVisibility(View.VISIBLE);
            ivLeftBottom.setVisibility(View.GONE);
            ivBottomCenter.setVisibility(View.GONE);
        }

        final CheckBox cbNoMore = (CheckBox) dialog.findViewById(AppResources.ViewIds.cb_no_more);
        // The container and the label both flip the checkbox, so a tap anywhere on the "no more"
        // area changes it.
        dialog.findViewById(AppResources.ViewIds.check_box_father).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = cbNoMore.isChecked();
                cbNoMore.setChecked(!isCheck);
            }
        });

        TextView tvTitle = (TextView) dialog.findViewById(AppResources.ViewIds.title);
        // The title line always starts with the role_switch_tips_prefix string, whatever title is
        // passed; a non-empty title is then appended in the skin text colour over its full length,
        // and content follows uncoloured.
        tvTitle.setText(context.getString(AppResources.StringIds.role_switch_tips_prefix));

        if (!TextUtils.isEmpty(title)) {
            SpannableString contentSpan = new SpannableString(title);
            contentSpan.setSpan(new ForegroundColorSpan(SkinResources.getColor(context, AppResources.ColorIds.skin_comm_text_color)), 0, contentSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTitle.append(contentSpan);
        }

        tvTitle.append(content);

        // An empty or null prompt keeps the content view's layout text, and a layout without that
        // view is tolerated.
        if (!TextUtils.isEmpty(prompt)) {
            TextView tvContent = (TextView) dialog.findViewById(AppResources.ViewIds.content);
            if (tvContent != null) {
                tvContent.setText(prompt);
            }
        }

        TextView tvClose = (TextView) dialog.findViewById(AppResources.ViewIds.tv_close);
        TextView tvNoMore = (TextView) dialog.findViewById(AppResources.ViewIds.tv_no_more);
        tvNoMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbNoMore.setChecked(!cbNoMore.isChecked());
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports -1 and whether "no more" is ticked, then dismisses.
                    listener.onConfirm(-1, cbNoMore.isChecked());
                }
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }


    /**
     * Chooses gravity and pointer image in showSlideGuide.
     */
    public enum SLIDE_GUIDE_TYPE {
        SLIDE_GUIDE_TYPE_MENU,
        SLIDE_GUIDE_TYPE_LEFT,
        SLIDE_GUIDE_TYPE_MAIN
    }

    public interface OnConfirmListener {

        /**
         * which is -1 from every dialog in this class; isChecked carries the checkbox state at the
         * moment of confirmation.
         */
        void onConfirm(int which, boolean isChecked);

    }
}
