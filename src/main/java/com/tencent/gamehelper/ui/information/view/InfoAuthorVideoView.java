/*
 * Shows one video card with a thumbnail, title, play count and, when the entry carries a JSON
 * parameter, an author header with a colored tag. bindData binds the fields and fixes the avatar
 * size, nickname text size and tag corner radius, so it must run before bindHolder. bindHolder
 * reads an InformationBean from the row data and ends by tagging the view with that entry and its
 * index through setItemTag.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.AdapterParams;
import com.tencent.gamehelper.ui.information.InfoItemData;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComLeftNickNameGroup;
import com.tencent.wegame.common.imageloader.ImageRequests;

import org.json.JSONObject;

import com.tencent.gamehelper.base.resources.AppResource;

/**
 * 视频信息中的一个视频
 */
public class InfoAuthorVideoView extends InfoItemView {
    @BindView(com.tencent.gamehelper.resource.app.AppResource.ViewIds.image)
    ImageView mIvImage;
    @BindView(com.tencent.gamehelper.resource.app.AppResource.ViewIds.desc)
    TextView mTvDesc;
    @BindView(com.tencent.gamehelper.resource.app.AppResource.ViewIds.user_frame)
    View mUserFrame;
    @BindView(com.tencent.gamehelper.resource.app.AppResource.ViewIds.avatar_view_group)
    ComAvatarViewGroup mAvatarViewGroup;
    @BindView(com.tencent.gamehelper.resource.app.AppResource.ViewIds.nickname_view_group)
    ComLeftNickNameGroup mNickNameGroup;
    @BindView(com.tencent.gamehelper.resource.app.AppResource.ViewIds.play_times)
    TextView mTvPlayTimes;
    @BindView(com.tencent.gamehelper.resource.app.AppResource.ViewIds.tag)
    TextView mTvTag;
    /**
     * Tag background corner radius in pixels, set in bindData and 0 until then.
     */
    private int cornerRadius;

    public InfoAuthorVideoView(Context context) {
        super(context);
    }

    public InfoAuthorVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return AppResource.Layout2.item_info_author_video;
    }

    @Override
    protected int getTitleViewId() {
        return 0;
    }

    @Override
    public void bindData(final AdapterParams data) {
        super.bindData(data);
        ButterKnife.bind(this);
        // The avatar is square, 32 dp on each side converted to pixels.
        int avatarImgSize = DisplayUtil.dp2px(context, 32.0F);
        mAvatarViewGroup.setAvatarSize(avatarImgSize, avatarImgSize);
        // getDimension already returns pixels, so passing the pixel unit avoids scaling the size
        // twice.
        mNickNameGroup.setNickNameTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(AppResource.Dimens.t4));
        cornerRadius = DisplayUtil.dp2px(context, 2.0F);
    }

    @Override
    public void bindHolder(final InfoItemData infoItemData) {
        super.bindHolder(infoItemData);
        // With no row data or no entry only the base bind runs, so the card keeps what it showed
        // before.
        if (infoItemData != null && infoItemData.information != null) {
            InformationBean data = infoItemData.information;
            ImageRequests.loadImageWithOptions(data.f_icon, mIvImage, imageOptions);
            mTvDesc.setText(data.f_title);
            mTvPlayTimes.setText(data.f_playTimes);
            // An empty or null f_param hides the author frame but keeps its space.
            if (!TextUtils.isEmpty(data.f_param)) {
                try {
                    // The frame is shown before parsing. If the JSON fails, it is hidden as
                    // INVISIBLE and the error is printed.
                    mUserFrame.setVisibility(VISIBLE);
                    JSONObject jsonObject = new JSONObject(data.f_param);
                    JSONObject anchorInfo = jsonObject.optJSONObject("anchorInfo");
                    // Without an anchorInfo object the frame stays visible, but its header and tag
                    // keep what an earlier bind set.
                    if (anchorInfo != null) {
                        CommonHeaderItem commonHeaderItem = CommonHeaderItem.createItem(anchorInfo);
                        mNickNameGroup.bindItem(this.context, commonHeaderItem);
                        mAvatarViewGroup.bindItem(this.context, commonHeaderItem);

                        mTvTag.setVisibility(VISIBLE);
                        // optString gives an empty string for a missing key, which hides the tag.
                        String tagName = anchorInfo.optString("tagName");
                        mTvTag.setText(tagName);
                        if (TextUtils.isEmpty(tagName)) {
                            mTvTag.setVisibility(GONE);
                        } else {
                            mTvTag.setVisibility(VISIBLE);
                        }
                        // Each bind builds a new rounded background whose color
                        // JsonUtil.parseColor reads from the tagColor string.
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setCornerRadius(cornerRadius);
                        gradientDrawable.setColor(JsonUtil.parseColor(anchorInfo.optString("tagColor")));
                        mTvTag.setBackground(gradientDrawable);
                    }

                } catch (Throwable throwable) {
                    // Any failure, such as malformed JSON, hides the frame and only prints the
                    // trace, so the rest of the card still binds.
                    mUserFrame.setVisibility(INVISIBLE);
                    throwable.printStackTrace();
                }
            } else {
                mUserFrame.setVisibility(INVISIBLE);
            }
            // Runs for every non-null entry, whether or not the author part parsed.
            setItemTag(this, data, infoItemData.index);
        }
    }
}
