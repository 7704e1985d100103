/*
 * A nickname header view built on ComNickNameGroup that adds a sex icon and a nickname container
 * and re-measures both after every bind. bindItem runs the parent bind, updates the sex icon from
 * item.sex, then forces a measure and layout pass on the nickname view and its container.
 * updateSexIcon and applySexIcon share one rule: a Boolean false tag on the icon keeps it hidden
 * whatever sex is passed. updateSexIcon also forces sex to 0 when GameManager.isNewCommon() is
 * true, so in that mode the icon is always hidden.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.gamehelper.base.ui.BaseUiResources;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.GameManager;

public class GroupNickNameGroup extends ComNickNameGroup {
    protected ImageView sexIcon;          // 性别图标 男 or 女

    protected LinearLayout nickNameContainer = null;        // nickname 容器

    public GroupNickNameGroup(Context context) {
        this(context, null);
    }

    public GroupNickNameGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupNickNameGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return BaseUiResources.LayoutRes.cf_com_nickname_view;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Runs after super.initViews(), so the parent's views are already set; findViewById gives
        // null if the layout lacks an id, which is why later methods null-check these fields.
        this.sexIcon = (ImageView) findViewById(BaseUiResources.IdRes.sex_state);
        this.nickNameContainer = (LinearLayout) findViewById(BaseUiResources.IdRes.nickname_group_container);
    }


    @Override
    public void bindItem(Context context, CommonHeaderItem item) {
        super.bindItem(context, item);
        if (item != null) {
            this.updateSexIcon(item.sex);
            // 重新测量昵称及其容器
            if (this.nickNameView != null) {
                // The width spec is AT_MOST with size 0, and the height spec 0 equals UNSPECIFIED;
                // requestLayout then asks for a real layout pass so the parent picks up the new
                // nickname size.
                this.nickNameView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST), 0);
                this.nickNameView.requestLayout();
            }
            if(this.nickNameContainer != null){
                // Passing 0 for both specs means UNSPECIFIED in each direction, so the container
                // reports its wrap-content size.
                this.nickNameContainer.measure(0,0);
                this.nickNameContainer.requestLayout();
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void updateSexIcon(int sex) {
        if (this.sexIcon != null) {
            Object tagShow = this.sexIcon.getTag();
            // The tag works as a show flag: only a Boolean false hides the icon, while no tag or
            // any other tag value falls through to the sex check.
            if (tagShow != null && tagShow instanceof Boolean && !((Boolean) tagShow)) {
                this.sexIcon.setVisibility(View.GONE);
            } else {
                if (GameManager.isNewCommon()) {
                    // For example, sex 1 becomes 0 here and reaches the final branch, so the icon
                    // is set GONE.
                    sex = 0;
                }
                // 1 shows the male drawable and 2 the female one; 0 or any other value hides the
                // icon.
                if (sex == 1) {
                    this.sexIcon.setVisibility(View.VISIBLE);
                    this.sexIcon.setBackgroundResource(BaseUiResources.DrawableRes2.contact_male);
                } else if (sex == 2) {
                    this.sexIcon.setVisibility(View.VISIBLE);
                    this.sexIcon.setBackgroundResource(BaseUiResources.DrawableRes2.contact_female);
                } else {
                    this.sexIcon.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Same tag and sex rules as updateSexIcon, but without the isNewCommon override; currentGameId
     * is not read.
     */
    public void applySexIcon(int sex, int currentGameId){
        if (sexIcon != null) {
            Object tagShow = this.sexIcon.getTag();
            if (tagShow != null && tagShow instanceof Boolean && !((Boolean) tagShow)) {
                this.sexIcon.setVisibility(View.GONE);
            } else {
                if (sex == 1) {
                    this.sexIcon.setVisibility(View.VISIBLE);
                    this.sexIcon.setBackgroundResource(BaseUiResources.DrawableRes2.contact_male);
                } else if (sex == 2) {
                    this.sexIcon.setVisibility(View.VISIBLE);
                    this.sexIcon.setBackgroundResource(BaseUiResources.DrawableRes2.contact_female);
                } else {
                    this.sexIcon.setVisibility(View.GONE);
                }
            }
        }
    }
}
