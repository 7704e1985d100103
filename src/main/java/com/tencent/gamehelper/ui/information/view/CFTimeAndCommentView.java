/*
 * Fills a time-and-comment row for an item: tag, formatted release time, author name and avatar, a
 * game icon and the comment count. The layout is inflated in the constructor and its views are
 * bound by bindInfo in the base class, so bindInfo must run before bindItem. bindItem also saves
 * the author nickname, avatar URL and f_userCreate, which setAuthorVisible later uses to show or
 * hide the author without the item.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.gamehelper.app.res.AppResource;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.ui.information.InfoItemData;
import com.tencent.gamehelper.ui.information.InfoReadRecorder;
import com.tencent.wegame.common.imageloader.WGImageLoader;

public class CFTimeAndCommentView extends BaseTimeAndCommentView {

    @BindView(AppResource.ViewIds.info_author_avator)
    RoundedImageView mAuthorAvator;

    @BindView(AppResource.ViewIds.info_author_name)
    TextView mAuthorName;

    @BindView(AppResource.ViewIds.info_coment_count)
    TextView mCommentCount;

    @BindView(AppResource.ViewIds.info_game_icon)
    ImageView mGameIcon;

    @BindView(AppResource.ViewIds.info_tag)
    protected TextView mTvTag;

    @BindView(AppResource.ViewIds.info_date)
    protected TextView mTvDate;

    /**
     * Saved by bindItem for setAuthorVisible; empty when the item has no author info.
     */
    private String authorNickname;

    private String authorAvatarUrl;

    private String userCreate;

    public CFTimeAndCommentView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(AppResource.Layout2.info_time_comment_view_cf, this, true);
    }

    @Override
    public void bindItem(InfoItemData item) {
        TimeAndCommentView.bindTag(item.information, mTvTag);
        String releaseTime = InfoReadRecorder.formatTime(item.information.f_releaseTime);
        mTvDate.setText(releaseTime);

        this.userCreate = item.information.f_userCreate;
        AppContact contactInfo = item.information.authorInfo;
        // With author info, the name and the avatar each show only when their value is non-empty;
        // without it both are hidden and the saved values are cleared.
        if (contactInfo != null) {
            mAuthorName.setText(contactInfo.f_nickname);
            WGImageLoader.loadInto(contactInfo.f_avatar, mAuthorAvator);
            this.authorNickname = contactInfo.f_nickname;
            this.authorAvatarUrl = contactInfo.f_avatar;
            mAuthorName.setVisibility(TextUtils.isEmpty(contactInfo.f_nickname) ? GONE : VISIBLE);
            mAuthorAvator.setVisibility(TextUtils.isEmpty(contactInfo.f_avatar) ? GONE : VISIBLE);
        } else {
            this.authorNickname = "";
            this.authorAvatarUrl = "";
            mAuthorName.setVisibility(GONE);
            mAuthorAvator.setVisibility(GONE);
        }

        GameItem gameItem = AccountMgr.getInstance().getCurrentSubGame();
        // The icon shows only when a current sub-game is known, the item has a nonzero game id and
        // the two differ; then the three listed ids map to their icons and any other id hides it.
        if (gameItem != null && item.information.f_gameId != 0 && gameItem.f_gameId != item.information.f_gameId) {
            mGameIcon.setVisibility(VISIBLE);
            switch (item.information.f_gameId) {
                case 10011:
                    mGameIcon.setImageResource(AppResource.Drawable2.cf);
                    break;
                case 20003:
                    mGameIcon.setImageResource(AppResource.Drawable2.cfm);
                    break;
                case 10038:
                    mGameIcon.setImageResource(AppResource.Drawable2.cfhd);
                    break;
                default:
                    mGameIcon.setVisibility(GONE);
                    break;
            }
        } else {
            mGameIcon.setVisibility(GONE);
        }
        // The text is the count followed by a fixed label; a negative count hides it.
        mCommentCount.setText(item.information.f_commentNum + "评论");
        mCommentCount.setVisibility(item.information.f_commentNum >= 0 ? VISIBLE : GONE);
    }

    @Override
    public void setAuthorVisible(boolean isVisible) {
        super.setAuthorVisible(isVisible);
        // Name preference is the author nickname, then f_userCreate, else hidden; e.g. an item
        // without author info but with an f_userCreate value shows that value.
        if (isVisible) {
            if (!TextUtils.isEmpty(authorNickname)) {
                mAuthorName.setVisibility(VISIBLE);
                mAuthorName.setText(authorNickname);
            } else if (!TextUtils.isEmpty(userCreate)) {
                mAuthorName.setVisibility(VISIBLE);
                mAuthorName.setText(userCreate);
            } else {
                mAuthorName.setVisibility(GONE);
            }
        } else {
            mAuthorName.setVisibility(GONE);
        }

        // The avatar shows only when visibility is requested and an avatar URL was saved.
        mAuthorAvator.setVisibility(!isVisible || TextUtils.isEmpty(authorAvatarUrl) ? GONE : VISIBLE);
    }

}
