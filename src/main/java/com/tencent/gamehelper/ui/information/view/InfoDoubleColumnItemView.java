/*
 * Shows two information entries side by side in one list row, taken from the first two items of
 * the row's nested list. bindData must run first: it binds the annotated view fields through
 * ButterKnife, clears the row's own click handlers and appends a bottom divider. bindHolder then
 * fills the left card and, when a second item exists, the right card. Each card gets a picture,
 * title, formatted release time, play count, a time-and-comment subview and a click tag whose
 * position is twice the row index (plus one on the right). Each bound item is marked as shown.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.resource.app.AppResource;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.InfoItemData;
import com.tencent.gamehelper.ui.information.InfoReadRecorder;
import com.tencent.gamehelper.ui.information.AdapterParams;
import com.tencent.wegame.common.imageloader.ImageLoaderHelper;

public class InfoDoubleColumnItemView extends InfoItemView {

    /**
     * Left-card views, filled by the binding class when ButterKnife.bind runs; each id must exist
     * in the item_info_video layout or binding throws.
     */
    @BindView(com.tencent.gamehelper.resource.app.AppResource.ViewIds.iv_left)
    ImageView ivLeft;
    @BindView(com.tencent.gamehelper.resource.app.AppResource.ViewIds.iv_left_vlogo)
    ImageView ivLeftVideoLogo;
    @BindView(com.tencent.gamehelper.resource.app.AppResource.ViewIds.tv_left_title)
    TextView tvLeftTitle;
    @BindView(com.tencent.gamehelper.resource.app.AppResource.ViewIds.tv_left_video_time)
    TextView tvLeftVideoTime;
    @BindView(com.tencent.gamehelper.resource.app.AppResource.ViewIds.tv_left_time)
    TextView tvLeftTime;
    @BindView(com.tencent.gamehelper.resource.app.AppResource.ViewIds.tv_left_play_times)
    TextView tvLeftPlayTimes;
    @BindView(com.tencent.gamehelper.resource.app.AppResource.ViewIds.rl_left)
    View llLeft;
    @BindView(com.tencent.gamehelper.resource.app.AppResource.ViewIds.left_desc_view)
    ViewGroup leftDescView;

    /**
     * Right-card views mirroring the left ones; the right card is hidden rather than removed when
     * a row has only one item.
     */
    @BindView(com.tencent.gamehelper.resource.app.AppResource.ViewIds.iv_right)
    ImageView ivRight;
    @BindView(com.tencent.gamehelper.resource.app.AppResource.ViewIds.tv_right_title)
    TextView tvRightTitle;
    @BindView(com.tencent.gamehelper.resource.app.AppResource.ViewIds.tv_right_video_time)
    TextView tvRightVideoTime;
    @BindView(com.tencent.gamehelper.resource.app.AppResource.ViewIds.tv_right_time)
    TextView tvRightTime;
    @BindView(com.tencent.gamehelper.resource.app.AppResource.ViewIds.tv_right_play_times)
    TextView tvRightPlayTimes;
    @BindView(com.tencent.gamehelper.resource.app.AppResource.ViewIds.rl_right)
    View llRight;
    @BindView(com.tencent.gamehelper.resource.app.AppResource.ViewIds.right_desc_view)
    ViewGroup rightDescView;
    @BindView(com.tencent.gamehelper.resource.app.AppResource.ViewIds.iv_right_vlogo)
    ImageView ivRightVideoLogo;

    public InfoDoubleColumnItemView(Context context) {
        super(context);
    }

    /**
     * No separate title view for this layout; titles are set per card in bindHolder.
     */
    @Override
    protected int getTitleViewId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return AppResource.Layout.item_info_video;
    }

    /**
     * Left empty, so no author text is shown on this row; each card's details come from the
     * TimeAndCommentView built in bindHolder.
     */
    @Override
    protected void updateAuthorDesc() {

    }

    @Override
    public void bindHolder(InfoItemData holder) {
        // Returns before touching any view when the inherited itemData or its extra is missing;
        // itemData is read later for its channel and passed to each TimeAndCommentView.
        if (itemData == null || itemData.extra == null) {
            return;
        }
        final int index;
        index = holder.index;
        InformationBean infoBean = holder.information;
        InformationBean leftInfoBean;
        InformationBean rightInfoBean = null;
        // A row with no nested items collapses to GONE and takes no space; the VISIBLE call below
        // restores a row hidden by an earlier bind.
        if (infoBean.list == null || infoBean.list.size() <= 0) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        // Only the first two nested items are used; any further entries in the list are ignored.
        leftInfoBean = infoBean.list.get(0);
        if (infoBean.list.size() >= 2) {
            rightInfoBean = infoBean.list.get(1);
        }

        // 左侧
        ImageLoaderHelper.loadImageWithOptions(leftInfoBean.f_icon, ivLeft, imageOptions);
        tvLeftTitle.setText(leftInfoBean.f_title);
        tvLeftTime.setText(InfoReadRecorder.formatTime(leftInfoBean.f_releaseTime));

        // Click positions come from the row index so each card gets its own slot: row 3 gives 6
        // for the left card and 7 for the right.
        setItemTag(llLeft, leftInfoBean, index * 2);
        llLeft.setOnClickListener(clickListener);

        // Marks the item as displayed; the right item gets the same mark only after it is fully
        // bound.
        leftInfoBean.f_showed = 1;

        // A separate InfoItemData wraps just this card's item, so the TimeAndCommentView shows its
        // values while still reading the shared row data through bindInfo; index keeps the row
        // index, not the doubled click position.
        InfoItemData leftData = new InfoItemData();
        leftData.viewType = leftInfoBean.f_type;
        leftData.information = leftInfoBean;
        leftData.index = index;
        // Old subviews are removed first, otherwise every rebind would stack another
        // TimeAndCommentView.
        leftDescView.removeAllViews();
        TimeAndCommentView timeAndCommentView = new TimeAndCommentView(context);
        timeAndCommentView.bindInfo(itemData);
        timeAndCommentView.bindItem(leftData);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftDescView.addView(timeAndCommentView, layoutParams);

        // Live channels never show the video badge; elsewhere it shows only when f_isVideo is 1.
        if(Channel.isLive(itemData.channel.type)) {//直播列表不显示视频logo
            ivLeftVideoLogo.setVisibility(View.GONE);
        } else if (leftInfoBean.f_isVideo == 1) {
            ivLeftVideoLogo.setVisibility(View.VISIBLE);
        } else {
            ivLeftVideoLogo.setVisibility(View.GONE);
        }
        // Concatenating with an empty string turns the count into text.
        tvLeftPlayTimes.setText(leftInfoBean.f_playTimes + "");


        // 右侧
        if (rightInfoBean != null) {
            llRight.setVisibility(View.VISIBLE);
        } else {
            llRight.setVisibility(View.INVISIBLE);
            llRight.setOnClickListener(null);
            return;
        }
        ImageLoaderHelper.loadImageWithOptions(rightInfoBean.f_icon, ivRight, imageOptions);
        tvRightTitle.setText(rightInfoBean.f_title);
        tvRightTime.setText(InfoReadRecorder.formatTime(rightInfoBean.f_releaseTime));

        setItemTag(llRight, rightInfoBean, index * 2 + 1);
        llRight.setOnClickListener(clickListener);

        InfoItemData rightData = new InfoItemData();
        rightData.viewType = rightInfoBean.f_type;
        rightData.information = rightInfoBean;
        rightData.index = index;
        // Unlike the left side, this description container is null-checked before use.
        if (rightDescView != null) {
            rightDescView.removeAllViews();
            TimeAndCommentView rightTimeAndCommentView = new TimeAndCommentView(context);
            rightTimeAndCommentView.bindInfo(itemData);
            rightTimeAndCommentView.bindItem(rightData);
            ViewGroup.LayoutParams rightLayoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rightDescView.addView(rightTimeAndCommentView, rightLayoutParams);
        }

        if(Channel.isLive(itemData.channel.type)) {
            ivRightVideoLogo.setVisibility(View.GONE);
        } else if (rightInfoBean.f_isVideo == 1) {
            ivRightVideoLogo.setVisibility(View.VISIBLE);
        } else {
            ivRightVideoLogo.setVisibility(View.GONE);
        }
        tvRightPlayTimes.setText(rightInfoBean.f_playTimes + "");

        rightInfoBean.f_showed = 1;
    }

    @Override
    public void bindData(AdapterParams params) {
        // ButterKnife.bind runs after super.bindData and before any bindHolder call, since it
        // looks up the card views among this view's children and bindHolder reads them.
        super.bindData(params);
        ButterKnife.bind(this);
        // The row itself takes no clicks or long clicks; only llLeft and llRight receive the click
        // listener in bindHolder.
        setOnClickListener(null);
        setOnLongClickListener(null);
        isRecommended();

        // Video duration labels are always hidden on this row.
        tvLeftVideoTime.setVisibility(View.GONE);
        tvRightVideoTime.setVisibility(View.GONE);
        setBackgroundResource(0);
    }

    /**
     * Adds a 1-pixel-high line pinned to the bottom of this view, inset 16dp on both sides with a
     * 12dp top margin; the dp values are converted to pixels for the current screen.
     */
    private void isRecommended() {
        View view = new View(context);
        int padding = DisplayUtil.toPx(context, 16);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, 1);
        params.topMargin = DisplayUtil.toPx(context, 12);
        params.leftMargin = padding;
        params.rightMargin = padding;
        params.gravity = Gravity.BOTTOM;
        view.setLayoutParams(params);
        view.setBackgroundResource(AppResource.Attr.c7);
        addView(view);
    }

}
