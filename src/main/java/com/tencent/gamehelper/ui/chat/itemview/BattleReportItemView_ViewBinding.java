/*
 * Binds and clears the view fields of a BattleReportItemView for ButterKnife. The constructor
 * finds each field's view by id in the source view and assigns it to the target, and unbind sets
 * every one of them back to null. Fields must be bound before they are read, and each binding can
 * be unbound once.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.app.main.R;

public class BattleReportItemView_ViewBinding<T extends BattleReportItemView> implements Unbinder {
    /**
     * Holds the bound view until unbind; null afterwards, which marks the binding as cleared.
     */
    protected T target;

    @UiThread
    public BattleReportItemView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup requires a view with that id and type; a missing id or wrong type throws,
        // and the message names the field.
        target.mIvAvatar0 = Utils.findRequiredViewAsType(source, R.id.iv_avatar0, "field 'mIvAvatar0'", ImageView.class);
        target.mIvAvatar1 = Utils.findRequiredViewAsType(source, R.id.iv_avatar1, "field 'mIvAvatar1'", ImageView.class);
        target.mIvAvatar2 = Utils.findRequiredViewAsType(source, R.id.iv_avatar2, "field 'mIvAvatar2'", ImageView.class);
        target.mIvAvatar3 = Utils.findRequiredViewAsType(source, R.id.iv_avatar3, "field 'mIvAvatar3'", ImageView.class);
        target.mTvName0 = Utils.findRequiredViewAsType(source, R.id.tv_name0, "field 'mTvName0'", TextView.class);
        target.mTvName1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'mTvName1'", TextView.class);
        target.mTvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'mTvName2'", TextView.class);
        target.mTvName3 = Utils.findRequiredViewAsType(source, R.id.tv_name3, "field 'mTvName3'", TextView.class);
        target.mTvScore0 = Utils.findRequiredViewAsType(source, R.id.tv_score0, "field 'mTvScore0'", TextView.class);
        target.mTvScore1 = Utils.findRequiredViewAsType(source, R.id.tv_score1, "field 'mTvScore1'", TextView.class);
        target.mTvScore2 = Utils.findRequiredViewAsType(source, R.id.tv_score2, "field 'mTvScore2'", TextView.class);
        target.mTvScore3 = Utils.findRequiredViewAsType(source, R.id.tv_score3, "field 'mTvScore3'", TextView.class);
        target.mIvResultBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvResultBg'", ImageView.class);
        target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mTvResult'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvUnit0 = Utils.findRequiredViewAsType(source, R.id.tv_unit0, "field 'mTvUnit0'", TextView.class);
        target.mTvUnit1 = Utils.findRequiredViewAsType(source, R.id.tv_unit1, "field 'mTvUnit1'", TextView.class);
        target.mTvUnit2 = Utils.findRequiredViewAsType(source, R.id.tv_unit2, "field 'mTvUnit2'", TextView.class);
        target.mTvUnit3 = Utils.findRequiredViewAsType(source, R.id.tv_unit3, "field 'mTvUnit3'", TextView.class);
        // The content field is a plain View, so it is found without a type cast.
        target.mContent = Utils.findRequiredView(source, R.id.content_view, "field 'mContent'");
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mIvAvatar'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing every field drops the target's references to the bound views.
        target.mIvAvatar = null;
        target.mIvAvatar0 = null;
        target.mIvAvatar1 = null;
        target.mIvAvatar2 = null;
        target.mIvAvatar3 = null;
        target.mTvName0 = null;
        target.mTvName1 = null;
        target.mTvName2 = null;
        target.mTvName3 = null;
        target.mTvScore0 = null;
        target.mTvScore1 = null;
        target.mTvScore2 = null;
        target.mTvScore3 = null;
        target.mIvResultBg = null;
        target.mTvResult = null;
        target.mTvTime = null;
        target.mContent = null;
        target.mTvUnit0 = null;
        target.mTvUnit1 = null;
        target.mTvUnit2 = null;
        target.mTvUnit3 = null;

        // Nulling target last makes any later unbind fail at the check above.
        this.target = null;
    }
}
