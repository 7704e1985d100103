/*
 * Fills a news item's footer row with release time, tag, author name and avatar, view count and
 * comment count, using views bound by annotation from a layout inflated in the constructor.
 * bindItem caches the author's nickname and avatar so that setAuthorVisible can later show each
 * author view only when it has content.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.gamehelper.common.res.R;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.ui.information.InfoItemData;
import com.tencent.gamehelper.ui.information.InfoReadRecorder;
import com.tencent.wegame.common.imageloader.WGImageLoader;

/**
 * 发布时间、作者、浏览数和评论数量
 *
 */
public class DNFIpTimeAndCommentView extends BaseTimeAndCommentView {

    /**
     * Filled by ButterKnife from these ids in the layout that the constructor inflates.
     */
    @BindView(com.tencent.gamehelper.base.resources.AppResource.ViewIds.info_coment_count) TextView mCommentCount;
    @BindView(com.tencent.gamehelper.base.resources.AppResource.ViewIds.info_author_name) TextView mAuthorName;
    @BindView(com.tencent.gamehelper.base.resources.AppResource.ViewIds.info_author_avator) RoundedImageView mAuthorAvator;
    @BindView(com.tencent.gamehelper.base.resources.AppResource.ViewIds.info_view_count) TextView mViewCount;
    @BindView(com.tencent.gamehelper.base.resources.AppResource.ViewIds.info_game_icon) ImageView mGameIcon;
    @BindView(com.tencent.gamehelper.base.resources.AppResource.ViewIds.info_date) protected TextView mTvDate;
    @BindView(com.tencent.gamehelper.base.resources.AppResource.ViewIds.info_tag) protected TextView mTvTag;

    public DNFIpTimeAndCommentView(Context context) {
        super(context);
        // Inflates through the inherited context field and attaches the layout as this view's
        // children.
        LayoutInflater.from(this.context).inflate(R.layout.info_time_comment_view_dnf, this, true);
    }

    /**
     * Set by bindItem only when the item has an author, and read by setAuthorVisible.
     */
    private String authorNickname;
    private String authorAvatar;
    @Override
    public void bindItem(InfoItemData itemData) {
        // 给标签赋值
        TimeAndCommentView.bindTag(itemData.information, mTvTag);
        String time = InfoReadRecorder.formatTime(itemData.information.f_releaseTime);
        mTvDate.setText(time);
        final AppContact author = itemData.information.authorInfo;
        if (null != author) {
            mAuthorName.setText(author.f_nickname);
            WGImageLoader.loadInto(author.f_avatar, mAuthorAvator);
            authorNickname = author.f_nickname;
            authorAvatar = author.f_avatar;
            // An author with an empty nickname or avatar hides just that one view.
            mAuthorName.setVisibility((TextUtils.isEmpty(authorNickname)) ? View.GONE : View.VISIBLE);
            mAuthorAvator.setVisibility((TextUtils.isEmpty(authorAvatar)) ? View.GONE : View.VISIBLE);
        }
        else {
            mAuthorName.setVisibility(View.GONE);
            mAuthorAvator.setVisibility(View.GONE);
        }
        mGameIcon.setVisibility(View.GONE); // always hide it
        mViewCount.setText(itemData.information.f_viewsStr + "浏览");
        // The check uses the numeric f_commentNum, while the label shows the preformatted
        // f_commentsStr.
        if (itemData.information.f_commentNum >= 0) { // 小于0时隐藏
            mCommentCount.setVisibility(View.VISIBLE);
            mCommentCount.setText(itemData.information.f_commentsStr + "评论");
        }
        else {
            mCommentCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAuthorVisible(boolean visible) {
        super.setAuthorVisible(visible);
        // Each author view shows only when visible is true and its cached value is non-empty, so
        // an author without an avatar keeps the avatar hidden even when visibility is requested.
        mAuthorName.setVisibility((visible && !TextUtils.isEmpty(authorNickname)) ? View.VISIBLE : View.GONE);
        mAuthorAvator.setVisibility((!visible || TextUtils.isEmpty(authorAvatar)) ? View.GONE : View.VISIBLE);
    }
}
