/*
 * Renders one recommended-circle card in a feed. The constructor inflates the layout, attaches the
 * annotated fields through ButterKnife and wires three click handlers; bindCircle then fills the
 * views from a RecommendCircleItem and keeps it in circleItem. That field is the shared state: the
 * root click opens the bound circle, and the join button sends a join request through
 * CircleMomentManager and redraws the button from the reply. Clicks on the root or the join button
 * before bindCircle, or after binding null, do nothing.
 */
package com.tencent.gamehelper.ui.moment2.feed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.SafeClickListener;
import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CircleMomentManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.RecommendCircleItem;
import com.tencent.gamehelper.model.RecommentCircle;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.wegame.common.imageloader.WGImageLoader;

import org.json.JSONObject;

/**
 * 推荐圈子
 * */

public class FeedRecommendCircleView extends FrameLayout {
    /**
     * Every annotated field is assigned during ButterKnife.bind in initViews, so all of them are
     * non-null from the end of the constructor until the binding is cleared.
     */
    @BindView(AppResources.IdRes.feed_item_recommend_content_view)
    protected View contentView;
    @BindView(AppResources.IdRes.feed_item_recommend_content_top_view)
    protected View contentTopview;
    @BindView(AppResources.IdRes.circle_icon)
    protected RoundedImageView vCircleIcon;
    @BindView(AppResources.IdRes.circle_name)
    protected TextView vCircleName;
    @BindView(AppResources.IdRes.circle_member)
    protected TextView vCircleMember;
    @BindView(AppResources.IdRes.circle_join)
    protected TextView vCircleJoin;
    @BindView(AppResources.IdRes.circle_desc)
    protected TextView vCircleDesc;
    @BindView(AppResources.IdRes.latest_moment_update_time)
    protected TextView vCircleLatestUpdateTime;
    @BindView(AppResources.IdRes.latest_moment_content)
    protected TextView vCircleLatestContent;
    @BindView(AppResources.IdRes.circle_more)
    protected View vCircleMore;
    @BindView(AppResources.IdRes.latest_moment_update_nickname)
    protected TextView vCircleLatestAuthorName;

    /**
     * Null until bindCircle is called. The root click handler and joinCircle both treat null, or
     * a null mCircle, as "nothing bound" and do nothing.
     */
    private RecommendCircleItem circleItem;

    public FeedRecommendCircleView(@NonNull Context context) {
        this(context, null);
    }

    public FeedRecommendCircleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedRecommendCircleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * The item is stored before the null check, so binding null clears what the click handlers
     * see, while the views keep their previous text and images.
     */
    public void bindCircle(RecommendCircleItem circleItem) {
        this.circleItem = circleItem;
        if (this.circleItem == null || this.circleItem.mCircle == null) {
            return;
        }

        WGImageLoader.loadInto(circleItem.mCircle.icon, this.vCircleIcon);
        this.vCircleName.setText(circleItem.mCircle.name);

        // joinstatus 2 gives a disabled button with the 审核中 text. Any other value re-enables it
        // with the 加入 text, which resets a button left disabled by an earlier join on a reused
        // view.
        if (circleItem.mCircle.joinstatus == 2) {
                this.vCircleJoin.setText("审核中");
                this.vCircleJoin.setTextColor(getResources().getColor(AppResources.ColorIds.C2));
                this.vCircleJoin.setEnabled(false);
            } else {
                this.vCircleJoin.setText("加入");
                if (GameManager.isCFIP()) {
                    this.vCircleJoin.setTextColor(getResources().getColor(AppResources.ColorIds.white));
                } else {
                    this.vCircleJoin.setTextColor(getResources().getColor(AppResources.ColorIds.c2));
                }
                this.vCircleJoin.setEnabled(true);
            }
            // This runs for both join states. Outside CFIP mode it reapplies the c2 background,
            // replacing the disabled c4 background that a successful join sets.
            if (!GameManager.isCFIP()) {
                this.vCircleJoin.setBackgroundResource(AppResources.DrawableRes2.c2_btn_bg_shape);
            }

        // Joins the two counts with two spaces. For example, userNum "120" and momentNum "35" show
        // as "120  35".
        String member = String.format("%s  %s", circleItem.mCircle.userNum, circleItem.mCircle.momentNum);
        this.vCircleMember.setText(member);
        this.vCircleDesc.setText(circleItem.mCircle.desc);

        this.vCircleLatestUpdateTime.setText(circleItem.mCircle.latestMomentPublishTime);
        this.vCircleLatestContent.setText(circleItem.mCircle.latestMomentContent);
        // momentInfo is expected to be JSON text. optString gives "" when "name" is absent, and
        // any exception, such as malformed or null text, clears the author name instead of leaving
        // a stale one.
        try {
            JSONObject jsonObject = new JSONObject(circleItem.mCircle.momentInfo);
            String latestPublisher = jsonObject.optString("name");
            this.vCircleLatestAuthorName.setText(latestPublisher);
        } catch (Exception e) {
            e.printStackTrace();
            this.vCircleLatestAuthorName.setText("");
        }
        // The latest-moment block is hidden when latestMomentContent is null or empty, so a circle
        // with no recent post shows only its header.
        View viewById = findViewById(AppResources.IdRes.cicle_moment_info_view);
        viewById.setVisibility(TextUtils.isEmpty(circleItem.mCircle.latestMomentContent) ? View.GONE : View.VISIBLE);

    }

    private void initViews() {
        // With this view passed as the parent, the layout becomes its child and inflate returns
        // this view, so rootView is the card itself and the root click below covers the whole
        // card.
        View rootView = LayoutInflater.from(this.getContext()).inflate(AppResources.LayoutRes.feed_item_recommend_circle, this);
        ButterKnife.bind(this, rootView);

        this.vCircleMore.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                UiRouteMethods.CircleRouter.openRecCircle(v.getContext());
                StatReporter.reportEvent("600","23482");
            }
        });

        this.vCircleJoin.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                joinCircle();
            }
        });
        // This runs once per construction, so the extra 4dp on the left and right of contentView
        // is added to the layout's padding exactly once and does not build up on rebinds.
        if (GameManager.isCFIP()) {
            this.vCircleJoin.setTextColor(getResources().getColor(AppResources.ColorIds.white));
            this.contentView.setPadding(this.contentView.getPaddingLeft() + DisplayUtil.dpToPx(getContext(), 4.0f), this.contentView.getPaddingTop(),
                    this.contentView.getPaddingRight() + DisplayUtil.dpToPx(getContext(), 4.0f), this.contentView.getPaddingBottom());
        }
        rootView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (circleItem != null && circleItem.mCircle != null) {
                    // The 0L is passed as is. The circle id and game id come from whatever item is
                    // bound at click time.
                    UiRouteMethods.CircleRouter.openCircle(v.getContext(), circleItem.mCircle.cirId, 0L, circleItem.mCircle.gameid);
                }
            }
        });



    }

    /**
     * Does nothing until an item with a circle is bound; the stat event is reported only when a
     * request is actually sent.
     */
    private void joinCircle() {
        if (circleItem == null || circleItem.mCircle == null) {
            return;
        }
        StatReporter.reportEvent("600","23485");
        // Captured so the reply can be compared by identity with the item bound when it arrives.
        final RecommendCircleItem requestedItem = circleItem;
        // Joins as the current account's user.
        new CircleMomentManager(getContext()).joinCircle(circleItem.mCircle.gameid, circleItem.mCircle.cirId, AccountMgr.getInstance().getMyselfUserId(), new CircleMomentManager.OnRequestJoinCircleListener() {
            @Override
            public void onSucess(RecommentCircle circle, String tips) {
                // The view may be rebound while the request is in flight. Nothing is updated if no
                // circle, or a different circle item, is bound by the time the reply arrives.
                if (circleItem != requestedItem || circleItem.mCircle == null) {
                    return;
                }
                // 2 审核中 1已加入 0未加入
                vCircleJoin.setTextColor(getResources().getColor(AppResources.ColorIds.c4));
                if (!GameManager.isCFIP()) {
                    vCircleJoin.setBackgroundResource(AppResources.DrawableRes2.c4_btn_disable_bg_shape);
                }
                vCircleJoin.setEnabled(false);
                vCircleJoin.setSelected(true);
                // isIn 1 means joined at once and shows a fixed toast. Any other value shows the
                // pending text with the server's tips. In both cases the button ends disabled and
                // selected.
                if (circle.isIn == 1) {
                    vCircleJoin.setText("已加入");
                    TGTToast.showToast("已成功加入圈子");
                } else {
                    vCircleJoin.setText("审核中");
                    TGTToast.showToast(tips);
                }
            }

            @Override
            public void onFaialed(int errCode, String errString) {
                // The button is left as it was, so the user can press it again.
                TGTToast.showToast("加入圈子失败:"+errString);
            }
        });

    }
}
