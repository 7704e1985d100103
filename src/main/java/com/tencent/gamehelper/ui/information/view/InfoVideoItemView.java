/*
 * Shows one row of a video list as two cards side by side. Row index i shows items 2i and 2i+1
 * from the list held in the itemData field. bindData must run first: it binds the ButterKnife
 * fields and strips the whole-row click, long-click and background, so clicks are handled only on
 * each half. bindHolder then fills each half from its bean, marks each shown bean with f_showed =
 * 1, and hides the video logo and duration on live channels.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.app.res.AppResource;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.AdapterParams;
import com.tencent.gamehelper.ui.information.InfoItemData;
import com.tencent.gamehelper.ui.information.InfoReadRecorder;
import com.tencent.wegame.common.imageloader.ImageRequests;

public class InfoVideoItemView extends InfoItemView {

    @BindView(com.tencent.gamehelper.app.res.AppResource.ViewIds.rl_left)
    View llLeft;

    @BindView(com.tencent.gamehelper.app.res.AppResource.ViewIds.rl_right)
    View llRight;

    @BindView(com.tencent.gamehelper.app.res.AppResource.ViewIds.iv_left)
    ImageView ivLeft;

    @BindView(com.tencent.gamehelper.app.res.AppResource.ViewIds.iv_right)
    ImageView ivRight;

    @BindView(com.tencent.gamehelper.app.res.AppResource.ViewIds.tv_left_title)
    TextView tvLeftTitle;

    @BindView(com.tencent.gamehelper.app.res.AppResource.ViewIds.tv_left_video_time)
    TextView tvLeftVideoTime;

    @BindView(com.tencent.gamehelper.app.res.AppResource.ViewIds.tv_left_time)
    TextView tvLeftTime;

    @BindView(com.tencent.gamehelper.app.res.AppResource.ViewIds.tv_left_play_times)
    TextView tvLeftPlayTimes;

    @BindView(com.tencent.gamehelper.app.res.AppResource.ViewIds.tv_right_title)
    TextView tvRightTitle;

    @BindView(com.tencent.gamehelper.app.res.AppResource.ViewIds.tv_right_video_time)
    TextView tvRightVideoTime;

    @BindView(com.tencent.gamehelper.app.res.AppResource.ViewIds.tv_right_time)
    TextView tvRightTime;

    @BindView(com.tencent.gamehelper.app.res.AppResource.ViewIds.tv_right_play_times)
    TextView tvRightPlayTimes;

    public InfoVideoItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // Layout that holds the left (rl_left) and right (rl_right) halves this class binds.
        return AppResource.Layout2.item_info_video;
    }

    @Override
    protected int getTitleViewId() {
        return 0;
    }

    @Override
    protected void updateAuthorDesc() {
        // Not use
    }

    @Override
    public void bindHolder(InfoItemData itemData) {
        // Only index is read from the parameter. The item list and the channel come from the
        // itemData field, so that field must already be set or nothing is bound.
        if (this.itemData == null || this.itemData.items == null) {
            return;
        }
        int index = itemData.index;
        // Row index 3 maps to items 6 and 7. A row whose first item lies past the end of the list
        // leaves both halves as they were.
        if (this.itemData.items.size() > 0 && this.itemData.items.size() > index * 2) {
            {
                InformationBean bean = this.itemData.items.get(index *2);
                ImageRequests.loadImageWithOptions(bean.f_icon, ivLeft, imageOptions);
                tvLeftTitle.setText(bean.f_title);
                tvLeftVideoTime.setText(bean.f_videoTime);
                String timeContent = InfoReadRecorder.formatTime(bean.f_releaseTime);
                tvLeftTime.setText(timeContent);

                // The tag holds the item's absolute position (index*2), and clickListener reads it
                // to know which item was tapped.
                setItemTag(llLeft, bean, index *2);

                llLeft.setOnClickListener(clickListener);
                bean.f_showed = 1;

                // On live channels the logo and duration are hidden whatever the bean holds.
                // Elsewhere the duration is shown only when f_videoTime is not empty.
                boolean isLiveThumb = Channel.isLive(this.itemData.channel.type);
                if(isLiveThumb) {
                	findViewById(AppResource.ViewIds.iv_left_vlogo).setVisibility(View.GONE);
                	tvLeftVideoTime.setVisibility(View.GONE);
                } else {
                	findViewById(AppResource.ViewIds.iv_left_vlogo).setVisibility(View.VISIBLE);
                	tvLeftVideoTime.setVisibility(TextUtils.isEmpty(bean.f_videoTime) ? View.GONE : View.VISIBLE);
                }

                // Concatenating with "" turns the count into text, so setText takes a CharSequence
                // and does not treat the value as a resource id.
                tvLeftPlayTimes.setText(bean.f_playTimes + "");
            }

            // With an odd number of items the last row has no right item. For example, 5 items at
            // index 2 gives a left item of 4 and a right item of 5, which is out of range.
            if (index *2 + 1 < this.itemData.items.size()) {
                InformationBean bean2 = this.itemData.items.get(index *2 + 1);
                llRight.setVisibility(View.VISIBLE);
                ImageRequests.loadImageWithOptions(bean2.f_icon, ivRight, imageOptions);
                tvRightTitle.setText(bean2.f_title);
                tvRightVideoTime.setText(bean2.f_videoTime);
                String time2Content = InfoReadRecorder.formatTime(bean2.f_releaseTime);
                tvRightTime.setText(time2Content);

                setItemTag(llRight, bean2, index *2 + 1);

                llRight.setOnClickListener(clickListener);
                boolean isLiveThumb = Channel.isLive(this.itemData.channel.type);
                if(isLiveThumb) {
                	findViewById(AppResource.ViewIds.iv_right_vlogo).setVisibility(View.GONE);
                	tvRightVideoTime.setVisibility(View.GONE);
                } else {
                	findViewById(AppResource.ViewIds.iv_right_vlogo).setVisibility(View.VISIBLE);
                	tvRightVideoTime.setVisibility(TextUtils.isEmpty(bean2.f_videoTime) ? View.GONE : View.VISIBLE);
                }
                tvRightPlayTimes.setText(bean2.f_playTimes + "");
                bean2.f_showed = 1;
            } else {
                // INVISIBLE keeps the space the right half takes up, so the left card keeps its
                // half width.
                llRight.setVisibility(View.INVISIBLE);
                // Clearing the listener stops a reused row from opening the item it showed before.
                llRight.setOnClickListener(null);
            }
        }
    }

    @Override
    public void bindData(AdapterParams adapterParams) {
        super.bindData(adapterParams);
        // Binding happens after super.bindData, so the base setup is done before the fields are
        // filled.
        ButterKnife.bind(this);
        setOnClickListener(null);
        setOnLongClickListener(null);
        setBackgroundResource(0);
    }
}
