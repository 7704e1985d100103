/*
 * Fills the time and comment row of a list item: a category tag, the release time, and up to two
 * counters. bindItem picks what the counters show. When f_views is 0 or more it shows views, plus
 * comments when f_commentNum is not -1. When views are negative and f_commentNum is not -1 it
 * shows comments, plus likes when f_likedCount is 0 or more. Otherwise it hides both counters. The
 * helpers return the right margin for the first counter, 16 dp when a second counter follows and 0
 * when it does not, and bindItem always applies it.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.gamehelper.app.res.AppResource;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.InfoItemData;
import com.tencent.gamehelper.ui.information.InfoReadRecorder;
import com.tencent.gamehelper.utils.NumberUtil;

public class TimeAndCommentView extends BaseTimeAndCommentView {

    @BindView(com.tencent.gamehelper.app.res.AppResource.ViewIds.info_date)
    protected TextView mTvDate;

    @BindView(com.tencent.gamehelper.app.res.AppResource.ViewIds.info_tag)
    protected TextView mTvTag;

    @BindView(com.tencent.gamehelper.app.res.AppResource.ViewIds.info_function1)
    protected TextView mTvFunction1;

    @BindView(com.tencent.gamehelper.app.res.AppResource.ViewIds.info_function2)
    protected TextView mTvFunction2;

    /**
     * The layout is attached to this view, so the bound fields are looked up among its children.
     */
    public TimeAndCommentView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        inflater.inflate(AppResource.Layout2.info_time_comment_view, this, true);
    }

    @Override
    public void bindItem(InfoItemData item) {
        // Without a bean nothing changes, and the row keeps what it last showed.
        if (item == null || item.information == null) {
            return;
        }

        InformationBean bean = item.information;

        // 标签
        bindTag(bean, mTvTag);

        // 时间
        String content = InfoReadRecorder.formatTime(bean.f_releaseTime);
        mTvDate.setText(content);

        int count1RightMargin;
        if(bean.f_views >= 0) { // 浏览数有可能是0
            // mTvFunction1显示浏览数
            count1RightMargin = bindViewCount(bean);
        } else if(bean.f_commentNum != -1) { // 如果评论数显示-1，表示不显示；
            // mTvFunction1显示评论数
            count1RightMargin = bindCommentCount(bean);
        } else {
            // 都不显示，隐藏
            count1RightMargin = 0;
            mTvFunction1.setVisibility(View.GONE);
            mTvFunction2.setVisibility(View.GONE);
        }

        // The margin is set in every branch, so a reused row drops the gap when the second counter
        // is gone.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTvFunction1.getLayoutParams();
        lp.rightMargin = count1RightMargin;
        mTvFunction1.setLayoutParams(lp);
    }

    /**
     * Static, so other row views can reuse the same tag rules.
     */
    protected static void bindTag(InformationBean bean, TextView tvTag) {
        if (TextUtils.isEmpty(bean.f_ctext)) {
            tvTag.setVisibility(View.GONE);
        } else if(GameManager.isCFIP() && (bean.f_ctext.contains("CF") || bean.f_ctext.contains("cf"))) {
            // CF IP 不显示带CF标签的咨询
            tvTag.setVisibility(View.GONE);
        } else {
            tvTag.setVisibility(View.VISIBLE);
            // Default grey text on a white background is set on every call, so a reused tag drops
            // the colours of an earlier item.
            tvTag.setTextColor(0xffcdcdcd);
            if(tvTag.getBackground() != null && tvTag.getBackground() instanceof GradientDrawable)  {
                ((GradientDrawable)tvTag.getBackground()).setColor(0xffffffff);
            }

            if(GameManager.isCFTypeGatherGame() || GameManager.isNewCommon()) {
                // 特定游戏的标签只显示文字，不显示#
                tvTag.setText(bean.f_ctext);
                // 有颜色则设置颜色
                if(bean.f_ctextColor > 0) {
                    // A positive color value is turned into an RGB string. For example 0xff8800
                    // becomes "#ff8800", which parseColor reads as an opaque color.
                    String colorStr = String.format("%06x", bean.f_ctextColor);
                    colorStr = "#"+colorStr;
                    int color = Color.parseColor(colorStr);
                    // The color fills the background and the text turns white, but only when the
                    // background is a GradientDrawable.
                    if(tvTag.getBackground() != null && tvTag.getBackground() instanceof GradientDrawable)  {
                        ((GradientDrawable)tvTag.getBackground()).setColor(color);
                        tvTag.setTextColor(0xffffffff);
                    }
                }
            } else {
                tvTag.setText("#" + bean.f_ctext);
            }
        }
    }

    /**
     * Shows the view count in the first slot and the comment count in the second. It returns 16 dp
     * when the second slot is used and 0 when it is not.
     */
    protected int bindViewCount(InformationBean bean) {
        int count1RightMargin;
        // mTvFunction1显示浏览数
        mTvFunction1.setVisibility(View.VISIBLE);
        mTvFunction1.setText(NumberUtil.formatCount(bean.f_views));
        mTvFunction1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(AppResource.Drawable2.skin_info_item_watched), null, null, null);
        if (bean.f_commentNum != -1) {
            // mTvFunction2显示评论数
            mTvFunction2.setVisibility(View.VISIBLE);
            mTvFunction2.setText(NumberUtil.formatCount(bean.f_commentNum));
            mTvFunction2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(AppResource.Drawable2.skin_info_item_comment), null, null, null);
            count1RightMargin = DensityUtils.dipToPx(context, 16f);
        } else {
            count1RightMargin = 0;
            mTvFunction2.setVisibility(View.GONE);
        }
        return count1RightMargin;
    }

    /**
     * Shows the comment count first and the like count second. Likes are shown only when
     * f_likedCount is 0 or more, and the return value follows the same margin rule as
     * bindViewCount.
     */
    protected int bindCommentCount(InformationBean bean) {
        // mTvFunction1显示评论数
        int count1RightMargin;
        mTvFunction1.setVisibility(View.VISIBLE);
        mTvFunction1.setText(NumberUtil.formatCount(bean.f_commentNum));
        mTvFunction1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(AppResource.Drawable2.skin_info_item_comment), null, null, null);
        if (bean.f_likedCount >= 0) {
            // mTvFunction2显示被赞数
            mTvFunction2.setVisibility(View.VISIBLE);
            mTvFunction2.setText(NumberUtil.formatCount(bean.f_likedCount));
            mTvFunction2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(AppResource.Drawable2.skin_info_item_like), null, null, null);
            count1RightMargin = DensityUtils.dipToPx(context, 16f);
        } else {
            count1RightMargin = 0;
            mTvFunction2.setVisibility(View.GONE);
        }
        return count1RightMargin;
    }
}
