/*
 * Dialog announcing a level-up. setData builds the title from a prefix string, a coloured
 * "Lv<level>" span and a suffix, then parses the content JSON for the message text and an optional
 * "param" object describing a function to open. When there is no param, or anything in setData
 * throws, the confirm button and divider are hidden and the cancel button is recoloured, leaving a
 * single-button dialog. A tap on confirm opens the function through UriRouter.
 */
package com.tencent.gamehelper.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.bible.skin.SkinResources;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.skin.SkinThemeManager;

import org.json.JSONObject;

public class LevelUpDialog extends Dialog {

    /**
     * Used for strings and colours, for routing, and for the MainActivity check after routing.
     */
    private Context mContext;

    /**
     * Stays null unless setData finds a "param" object; the confirm handler checks for null.
     */
    private HomePageFunction mHomePageFunction;

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvCancel;
    private TextView mTvSure;

    public LevelUpDialog(@NonNull Context context) {
        super(context, AppResources.ThemeIds.loading_dialog);
        mContext = context;
        init();
    }

    private void init() {
        setContentView(AppResources.LayoutIds.dialog_level_up);
        mTvTitle = (TextView) findViewById(AppResources.ViewIds.title);
        mTvContent = (TextView) findViewById(AppResources.ViewIds.content);
        mTvCancel = (TextView) findViewById(AppResources.ViewIds.cancel);
        mTvSure = (TextView) findViewById(AppResources.ViewIds.sure);
        mTvCancel.setOnClickListener(mOnClickListener);
        mTvSure.setOnClickListener(mOnClickListener);
    }

    public void setData(String level, String content) {
        // An empty content returns before anything is set, so the title stays as in the layout and
        // both buttons stay visible.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            mTvTitle.setText(mContext.getString(AppResources.StringIds.level_up_prefix));
            // e.g. level "12" becomes "Lv12", with the whole span coloured by the skin theme
            // colour.
            SpannableString spannableString = new SpannableString("Lv" + level);
            ForegroundColorSpan span = new ForegroundColorSpan(
                    SkinThemeManager.getInstance().getThemeColor(mContext, AppResources.StyleIds.SkinTheme_com_text_color));
            spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // setText puts the prefix first, so the appends build prefix, level and suffix in that
            // order.
            mTvTitle.append(spannableString);
            mTvTitle.append(mContext.getString(AppResources.StringIds.level_up_suffix));

            // Invalid JSON throws here and falls into the single-button fallback below.
            JSONObject contentObject = new JSONObject(content);
            // optString gives an empty string when "content" is missing, so the text clears rather
            // than failing.
            mTvContent.setText(contentObject.optString("content"));

            JSONObject param = contentObject.optJSONObject("param");
            if (param != null) {
                mHomePageFunction = new HomePageFunction(param);
            } else {
                mTvSure.setVisibility(View.GONE);
                mTvCancel.setTextColor(SkinResources.getColor(mContext, AppResources.ColorIds.skin_comm_text_color));
                findViewById(AppResources.ViewIds.function_divider).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            mTvSure.setVisibility(View.GONE);
            mTvCancel.setTextColor(SkinResources.getColor(mContext, AppResources.ColorIds.skin_comm_text_color));
            findViewById(AppResources.ViewIds.function_divider).setVisibility(View.GONE);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init attaches it to both buttons; it tells the buttons apart by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == AppResources.ViewIds.cancel) {
                LevelUpDialog.this.dismiss();
            } else if (id == AppResources.ViewIds.sure) {
                // The sure button routes to the function's JSON, dismisses, and toggles the drawer
                // only when the context is MainActivity. Without a function it only dismisses.
                if (mHomePageFunction == null) {
                    LevelUpDialog.this.dismiss();
                    return;
                }
                UriRouter.openJson(mContext, mHomePageFunction.getJson());
                LevelUpDialog.this.dismiss();
                if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).toggleDrawer();
                }
            }
        }
    };
}
