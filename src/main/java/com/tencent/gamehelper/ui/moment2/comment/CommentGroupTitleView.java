/*
 * Grouped comment header showing the author's avatar, nickname and role line, plus a menu button.
 * bindData converts the comment's user and game id into one CommonHeaderItem and hands that same
 * item to all three header groups. setup creates the CommentActionMenu that the menu button opens
 * and decides whether the description line is shown. It must precede both bindData, which reads
 * mParams.mode, and any menu tap.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.base.resource.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.moment.header.HeaderConverter;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComRoleDescGroup;

public class CommentGroupTitleView extends CommentSectionView<CommentItem> implements View.OnClickListener {
    @BindView(R.id.comment_title_group_avatar) protected ComAvatarViewGroup mIvAvatar;
    @BindView(R.id.comment_title_group_name) protected ComNickNameGroup mNickNameGroup;
    @BindView(R.id.comment_title_role_group) protected ComRoleDescGroup mTvGroup;
    @BindView(R.id.comment_title_group_menu) protected ImageView mIvMenu;
    @BindView(R.id.comment_title_group_desc) protected TextView mTvDesc;

    private CommentItem commentItem;
    private CommentActionMenu menuHelper;

    public CommentGroupTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.feed_comment_title_group_view, this, true);
        ButterKnife.bind(this);

        mIvMenu.setOnClickListener(this);
    }

    @Override
    public void setup(Activity activity, CommentContext config) {
        super.setup(activity, config);
        menuHelper = new CommentActionMenu(activity, config);
        // Mode 4 shows the description line and mode 3 hides it; any other mode leaves whatever
        // visibility the layout declares.
        if(config.mode == 4){
            mTvDesc.setVisibility(View.VISIBLE);
        } else if (config.mode == 3) {
            mTvDesc.setVisibility(View.GONE);
        }
    }

    public void bindData(CommentItem comment) {
        commentItem = comment;
        CommonHeaderItem item = HeaderConverter.toHeaderItem(comment.user, comment.gameId);
        mIvAvatar.bindItem(getContext(), item);
        mNickNameGroup.bindItem(getContext(), item);
        mNickNameGroup.setNickNameTextSize(1, 14.0F);

        mTvGroup.bindItem(getContext(), item);

        // Only mode 4 fills the description, with the comment's time text; in mode 3 it stays
        // hidden, and other modes leave its text untouched.
        if(mParams.mode == 4){
            mTvDesc.setText(comment.timeDesc);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.comment_title_group_menu) {
            // The menu acts on the last bound comment, not on any state of the tapped view.
            menuHelper.show(commentItem);
        }
    }
}
