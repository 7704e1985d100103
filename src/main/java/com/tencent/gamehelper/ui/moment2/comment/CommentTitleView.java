/*
 * Shows a comment's header: avatar, nickname, a description line from user.desc, an optional time
 * line, one clickable icon per medal, and a menu button that opens CommentActionMenu. setup must
 * run before bindComment, because binding reads mParams.mode and the menu needs mActionHandler.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.guide.ResourceIds;
import com.tencent.gamehelper.model.MedalInfo;
import com.tencent.gamehelper.moment.header.HeaderConverter;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.personhomepage.view.MedalTipPopup;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.wegame.common.imageloader.ImageRequests;

public class CommentTitleView extends CommentSectionView<CommentItem> implements View.OnClickListener {
    @BindView(ResourceIds.AppResources.IdRes.comment_title_avatar)
    protected ComAvatarViewGroup mIvAvatar;

    @BindView(ResourceIds.AppResources.IdRes.comment_title_name)
    protected ComNickNameGroup mNickNameGroup;

    @BindView(ResourceIds.AppResources.IdRes.comment_title_server)
    protected TextView mTvServer;

    @BindView(ResourceIds.AppResources.IdRes.comment_title_menu)
    protected ImageView mIvMenu;

    @BindView(ResourceIds.AppResources.IdRes.comment_title_desc)
    protected TextView mTvDesc;

    @BindView(ResourceIds.AppResources.IdRes.medal_container)
    LinearLayout medalContainer;

    private CommentActionMenu mActionHandler;

    private CommentItem mComment;

    public CommentTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceIds.AppResources.LayoutRes.feed_comment_title_view, this, true);
        ButterKnife.bind(this);

        mIvMenu.setOnClickListener(this);
    }

    /**
     * Mode 4 shows the time line and mode 3 hides it. Any other mode leaves the visibility that
     * the layout sets.
     */
    @Override
    public void setup(Activity activity, CommentContext params) {
        super.setup(activity, params);
        mActionHandler = new CommentActionMenu(activity, params);
        if (params.mode == 4){
            mTvDesc.setVisibility(VISIBLE);
        }else if(params.mode == 3){
            mTvDesc.setVisibility(GONE);
        }
    }

    /**
     * A null comment is ignored and the previous data stays on screen.
     */
    public void bindComment(CommentItem comment) {
        if (comment != null) {
            mComment = comment;
            CommonHeaderItem headerItem = HeaderConverter.toHeaderItem(comment.user, comment.gameId);
            mIvAvatar.bindItem(getContext(), headerItem);
            mNickNameGroup.bindItem(getContext(), headerItem);
            mNickNameGroup.setNickNameTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
            // comment.user is dereferenced here, before the null check further down in the medal
            // code.
            mTvServer.setText(comment.user.desc);
            if (mParams.mode == 4){
                // The time text is only written in mode 4, the same mode in which setup makes this
                // view visible.
                mTvDesc.setText(comment.timeDesc);
            }
            // The medal icons from the last bind are removed, so rebinding a recycled view does
            // not add icons twice.
            medalContainer.removeAllViews();
            if (mComment.user != null && mComment.user.medalInfos != null && mComment.user.medalInfos.size() > 0) {
                for (int i = 0; i < mComment.user.medalInfos.size(); i++) {
                    final MedalInfo medalInfo = mComment.user.medalInfos.get(i);
                    ImageView imageView = new ImageView(getContext());
                    // Each medal is a 20dp square ImageView, converted to pixels for the current
                    // screen density.
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 20.0F),DensityUtils.dpToPx(getContext(), 20.0F)));
                    medalContainer.addView(imageView);
                    ImageRequests.loadImage(medalInfo.medalIcon,imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A medal with an empty description gets no popup, so tapping it does
                            // nothing.
                            if(!TextUtils.isEmpty(medalInfo.medalDesc)) {
                                MedalTipPopup medalTipPopup = new MedalTipPopup(getContext(),medalInfo.medalDesc);
                                medalTipPopup.show(view);
                            }
                        }
                    });
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.AppResources.IdRes.comment_title_menu) {
            // Shows the menu for the last bound comment. Before any bind, mComment is still null.
            mActionHandler.show(mComment);
        }
    }
}
