/*
 * Shows one recommended circle with its icon, name, member and post counts, description, and a
 * follow button whose look depends on membership. Clicking the card opens the circle. Clicking the
 * button asks CircleMomentManager to join and passes this view as the callback, but the button is
 * only wired in the not-joined state. The callback then switches the button to a disabled joined
 * or pending state. setupView must have run with non-null arguments for followButton to exist;
 * otherwise the callback only shows a toast.
 */
package com.tencent.gamehelper.ui.moment2.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.gamehelper.guide.ResourceIds.AppResources;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CircleMomentManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.RecommentCircle;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.wegame.common.imageloader.ImageRequests;

public class RecInterstCircleItemView extends LinearLayout implements CircleMomentManager.OnRequestJoinCircleListener{
    private RecommentCircle circle;
    private TextView followButton;
    public RecInterstCircleItemView(Context context, RecommentCircle circle) {
        super(context);
        this.circle = circle;
        setupView(context);
    }

    public void setupView(Context context) {

        // With a null context or circle nothing is inflated and followButton stays null, which
        // onSucess checks for.
        if (context == null || circle == null) {
            return;
        }

        Context app = context.getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(app);
        View contentView = inflater.inflate(AppResources.LayoutRes.recomment_circle_hori_item_layout,null);

        CircleImageView cicleImageView = (CircleImageView) contentView.findViewById(AppResources.IdRes.rec_circle_avatar);
        ImageRequests.loadImage(circle.icon, cicleImageView);
        TextView rec_circle_name = (TextView) contentView.findViewById(AppResources.IdRes.rec_circle_name);
        TextView rec_circle_num = (TextView) contentView.findViewById(AppResources.IdRes.rec_circle_num);
        TextView rec_circle_moment_num = (TextView) contentView.findViewById(AppResources.IdRes.rec_circle_moment_num);
        TextView rec_circle_desc = (TextView) contentView.findViewById(AppResources.IdRes.rec_circle_desc);

        rec_circle_name.setText(circle.name);
        rec_circle_num.setText(circle.userNum);
        rec_circle_moment_num.setText(circle.momentNum);
        rec_circle_desc.setText(circle.desc);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (circle != null) {
                    UiRouteMethods.CircleRouter.openCircle(getContext(),circle.cirId,0,circle.gameid);
                }
            }
        });
        contentView.setTag(circle);
        followButton = (TextView) contentView.findViewById(AppResources.IdRes.rec_circle_follow_icon);
        // Three states in priority order: isIn == 1 wins over joinstatus == 2, so a circle flagged
        // as both shows 已加入. The two disabled states are 50dp wide and grey (C2). The joinable
        // state is 44dp wide, white under isCFIP and c2_cf otherwise. Widths are written straight
        // into the existing layout params before this view is attached, so they apply at first
        // layout.
        if (circle.isIn == 1) {
            followButton.setEnabled(false);
            followButton.setText("已加入");
            followButton.getLayoutParams().width = DensityUtils.dpToPx(getContext(), 50.0f);
            followButton.setTextColor(getResources().getColor(AppResources.ColorIds.C2));
        } else if (circle.joinstatus == 2) {
            followButton.setEnabled(false);
            followButton.setText("审核中");
            followButton.getLayoutParams().width = DensityUtils.dpToPx(getContext(), 50.0f);
            followButton.setTextColor(getResources().getColor(AppResources.ColorIds.C2));
        } else {
            followButton.setEnabled(true);
            followButton.setText("加入");

            if (GameManager.isCFIP()) {
                followButton.setTextColor(getResources().getColor(AppResources.ColorIds.white));
            }else {
                followButton.setTextColor(getResources().getColor(AppResources.ColorIds.c2_cf));;
            }

            followButton.getLayoutParams().width = DensityUtils.dpToPx(getContext(), 44.0f);
            followButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (circle != null) {
                        // The current user's id is sent with the game and circle ids; the result
                        // comes back to onSucess or onFaialed on this view.
                        CircleMomentManager.getInstance(context).joinCircle(circle.gameid, circle.cirId, AccountMgr.getInstance().getMyselfUserId(), RecInterstCircleItemView.this);
                    }
                }
            });
            
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        this.addView(contentView, params);
    }

    @Override
    public void onSucess(RecommentCircle recommentCircle, String message) {
        // A null result, or a view whose setupView returned early, gets only the server message.
        if (recommentCircle == null || circle == null || followButton == null) {
            TGTToast.showToast(message);
            return;
        }
        // 加入成功
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) followButton.getLayoutParams();
        params.width = DensityUtils.dpToPx(getContext(), 50.0f);
        followButton.setLayoutParams(params);
        followButton.setTextColor(getResources().getColor(AppResources.ColorIds.C2));
        followButton.setEnabled(false);

        // The returned isIn decides the final label: 1 means joined at once and prompts a refresh;
        // any other value is shown as awaiting review.
        if (recommentCircle.isIn == 1) {
            followButton.setText("已加入");
            TGTToast.showToast("刷新后可浏览圈子新内容");
        } else {
            followButton.setText("审核中");
        }
    }

    @Override
    public void onFaialed(int i, String s) {
        TGTToast.showToast(s);
    }
}
