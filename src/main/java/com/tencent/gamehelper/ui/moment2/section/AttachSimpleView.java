/*
 * Renders a feed item's attachment strip: a time line with an optional per-game icon, a relation
 * or source line, a tag marker, and a row of title and score pairs with an optional rule link.
 * setUp must run first to set the dispatcher and the context wrapper. bindFeed then fills every
 * view from the FeedItem and keeps it in feedItem, which the click handler and the classify-event
 * handler read later. Taps on the relation text and the rule text open a JSON target through
 * UriRouter, paired with the game item found by the feed's game id. The view registers for
 * classify events when it is built and shows the tag marker when an event names the bound feed.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.guide.ResourceIds.AppResources;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.model.ScoreForm;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageDispatcher;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageListener;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.section.SectionView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AttachSimpleView extends SectionView<FeedItem> implements View.OnClickListener, EventListener2, MessageListener {
    /**
     * Package-private so the generated AttachSimpleView_ViewBinding can assign it; all five views
     * are filled by ButterKnife.bind in the constructor and nulled again on unbind.
     */
    @BindView(AppResources.IdRes.feed_attach_time)
    TextView mTvTime;
    @BindView(AppResources.IdRes.feed_attach_relation)
    TextView mTvRelation;
    @BindView(AppResources.IdRes.feed_attach_sign_container)
    LinearLayout mSignContainer;
    @BindView(AppResources.IdRes.feed_attach_sign_rule)
    TextView mTvRule;
    @BindView(AppResources.IdRes.feed_attach_tags)
    TextView mTvTags;

    private ContextWrapper contextWrapper;
    private MessageCenter msgCenter;
    /**
     * Last item passed to bindFeed. It stays null until the first bind, and onClick and eventProc
     * both read it.
     */
    private FeedItem feedItem;
    private Context context;

    public AttachSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is attached to this view before ButterKnife.bind runs, so the bound ids
        // resolve among this view's own children.
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.feed_attach_simple_view2, this, true);
        ButterKnife.bind(this);
        mTvRule.setOnClickListener(this);

        // Every classify event reaches this view, whichever feed it concerns; eventProc filters by
        // the bound feed id.
        EventCenter.getInstance().register(EventId.ON_SET_CLASSIFY, this);
    }

    /**
     * Call before bindFeed: shouldShowRelation reads contextWrapper, which is null until this
     * runs.
     */
    public void setUp(Activity activity, MessageDispatcher dispatcher, ContextWrapper contextWrapper) {
        initMsgCenter(dispatcher);
        this.activity = activity;
        this.contextWrapper = contextWrapper;
    }

    @Override
    protected void initMsgCenter(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        this.msgCenter = new MessageCenter(this.dispatcher);
        this.msgCenter.register(MsgId.MSG_TEST, this);
    }

    @Override
    public void bindFeed(FeedItem data) {
        if (data == null) return;
        bindFeed(data, 1);
        feedItem = data;

        // Decides only whether the time text gets a game icon; the time text itself is set the
        // same way in both branches.
        boolean isCFHDMoment = shouldShowRelation(data.f_currentgameid);

        if (isCFHDMoment) {
            mTvTime.setText(data.f_timeDesc);
            setTextIcon(mTvTime, data.f_currentgameid);
        } else {
            mTvTime.setText(data.f_timeDesc);
            // Clears an icon that an earlier bind of this same view may have left.
            mTvTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The tag view is shown when labels parse to at least one entry and hidden otherwise. The
        // classify event can also show it later.
        if (!TextUtils.isEmpty(data.feedLabels)) {
            // A non-empty label string can still parse to an empty or null list, and that case
            // also hides the tags view.
            ArrayList<Integer> integers = data.parseLables();
            if (integers != null && integers.size() > 0) {
                mTvTags.setVisibility(VISIBLE);
            } else {
                mTvTags.setVisibility(GONE);
            }
        } else {
            mTvTags.setVisibility(GONE);
        }

        bindRelation(data);
        bindSignForm(data);
    }

    private void setTextIcon(TextView textView, int currentGameId) {
        // 8dp is converted to pixels for the gap between icon and text; on a density-2 screen this
        // gives 16px.
        int bounds = DensityUtils.dp2px(getContext(), 8.0F);
        textView.setCompoundDrawablePadding(bounds);
        textView.setCompoundDrawablesWithIntrinsicBounds(getIconResId(currentGameId), 0, 0, 0);
    }

    /**
     * Only three game ids map to drawables. Any other id returns 0, which
     * setCompoundDrawablesWithIntrinsicBounds treats as no drawable.
     */
    private int getIconResId(int currentGameId) {
        int icon = 0;
        if (currentGameId == 10011) {
            icon = AppResources.DrawableRes2.cf;
        } else if (currentGameId == 20003) {
            icon = AppResources.DrawableRes2.cfm;
        } else if (currentGameId == 10038) {
            icon = AppResources.DrawableRes2.cfhd;
        }
        return icon;
    }

    /**
     * Returns true only when the gather-game mode is active, the effective id is at least 1 and
     * not 1001, and it differs from a positive current sub-game id. If the feed id is below 1,
     * income type 5 with a positive feedGameId substitutes that id. Example: id 0, type 5,
     * feedGameId 10038, sub-game 10011 gives effective id 10038, so the result is true in gather
     * mode.
     */
    private boolean shouldShowRelation(int currentGameId) {
        if (currentGameId < 1 && contextWrapper != null && contextWrapper.momentIncomeType == 5 && contextWrapper.feedGameId > 0) {
            currentGameId = contextWrapper.feedGameId;
        }
        boolean shouldShowRel = true;
        if (GameManager.isCFTypeGatherGame() && currentGameId >= 1 && currentGameId != 1001) {
            //来自cf全模式合集
            GameItem game = AccountMgr.getInstance().getCurrentSubGame();
            // A missing sub-game or a non-positive sub-game id also hides the icon, as does a
            // match with the channel game.
            if (game == null || game.f_gameId <= 0 || currentGameId == game.f_gameId) {
                //只显示与频道游戏不一致的icon
                shouldShowRel = false;
            }
        } else {
            shouldShowRel = false;
        }
        return shouldShowRel;
    }

    /**
     * When f_source is set, the text comes from its "name" field, and a non-empty "button"
     * switches to colour c11 and makes the text clickable. Otherwise f_relDesc is shown in c4. A
     * parse failure leaves empty text in c4 with no listener.
     */
    private void bindRelation(FeedItem data) {
        String desc = "";
        int color = getResources().getColor(AppResources.ColorIds.c4);
        boolean hasButton = false;
        if (!TextUtils.isEmpty(data.f_source)) {
            try {
                JSONObject source = new JSONObject(data.f_source);
                desc = source.optString("name");
                if (!TextUtils.isEmpty(source.optString("button"))) {
                    hasButton = true;
                    color = getResources().getColor(AppResources.ColorIds.c11);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            desc = data.f_relDesc;
        }
        mTvRelation.setTextColor(color);
        mTvRelation.setText(desc);
        // Passing null here means a rebound item without a button does not keep the listener from
        // a previous item.
        mTvRelation.setOnClickListener(hasButton ? this : null);
    }

    private void bindSignForm(FeedItem data) {
        // Old rows are removed first so that rebinding the view does not stack new rows onto stale
        // ones.
        mSignContainer.removeAllViews();
        ScoreForm scoreForm = data.scoreForm;
        // items is a flat list of alternating title and score. Four entries give two rows; an
        // empty list or an odd size such as three hides both the rows and the rule link.
        if (scoreForm == null || scoreForm.items.size() <= 0 || scoreForm.items.size() % 2 != 0) {
            mSignContainer.setVisibility(GONE);
            mTvRule.setVisibility(GONE);
            return;
        }

        mSignContainer.setVisibility(VISIBLE);
        if (scoreForm.rule != null) {
            mTvRule.setVisibility(VISIBLE);
        } else {
            mTvRule.setVisibility(GONE);
        }

        for (int i = 0; i < scoreForm.items.size(); i += 2) {
            String title = scoreForm.items.get(i);
            String score = scoreForm.items.get(i + 1);

            // Inflated with no parent, so addView below gives the row the container's default
            // LinearLayout.LayoutParams; the cast at the margin step depends on addView running
            // first.
            ViewGroup child = (ViewGroup) LayoutInflater.from(context).inflate(AppResources.LayoutRes.feed_sign_view, null);
            ((TextView) child.getChildAt(0)).setText(title);//标题
            ((TextView) child.getChildAt(1)).setText(score);//得分
            mSignContainer.addView(child);
            // i advances by two, so i > 0 marks every pair after the first. Each of those gets the
            // feed_sign_space left margin; the first row has none.
            if (i > 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
                layoutParams.leftMargin = context.getResources().getDimensionPixelSize(AppResources.DimenRes.feed_sign_space);
                child.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The relation text only gets this listener when bindRelation found a button, but the rule
        // text always has it from the constructor.
        int id = v.getId();
        if (id == AppResources.IdRes.feed_attach_relation) {
            try {
                JSONObject source = new JSONObject(feedItem.f_source);
                // f_source is parsed again on every tap, and "button" is read here as a JSON
                // object to route to.
                JSONObject button = source.optJSONObject("button");

                GameItem gameItem = GameManager.getInstance().getGameItemById(feedItem.f_gameId);
                // If no game item matches the feed's game id, the tap does nothing.
                if (gameItem != null)
                    UriRouter.openJsonWithData(context, button, gameItem);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (id == AppResources.IdRes.feed_attach_sign_rule) {
            // A rule tap on a form without a rule returns at once instead of routing.
            if (feedItem.scoreForm == null || feedItem.scoreForm.rule == null) return;
            GameItem gameItem = GameManager.getInstance().getGameItemById(feedItem.f_gameId);
            if (gameItem != null && feedItem.scoreForm.rule != null)
                UriRouter.openJsonWithData(context, feedItem.scoreForm.rule.getJson(), gameItem);
        }
    }

    @Override
    public void onMessage(MsgId id, Object data) {
        // Every message id falls to the default branch, so messages change nothing in this view.
        switch (id) {
            default:
                return;
        }
    }

    @Override
    public void eventProc(EventId eventID, Object object) {
        if (eventID == EventId.ON_SET_CLASSIFY) {
            // The event payload is the feed id as a Long; a null payload is ignored.
            if (object == null) return;
            final long requestTag = (Long) object;
            // Only an event for the feed currently bound to this view takes effect.
            if (feedItem != null && feedItem.f_feedId == requestTag && context != null) {
                // The change is posted to GameEnv's handler. The null check covers unbind clearing
                // mTvTags before the posted task runs.
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mTvTags != null)
                            mTvTags.setVisibility(VISIBLE);
                    }
                });
            }
        }
    }
}
