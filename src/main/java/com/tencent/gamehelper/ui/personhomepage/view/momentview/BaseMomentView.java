package com.tencent.gamehelper.ui.personhomepage.view.momentview;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.gamehelper.ui.moment.model.MomentSummary;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePagePresenter;

/**
 * The moments entry of a person page: "动态" and what the page's moment summary says (its tip, or
 * the number of unread moments). The page taps through it to the moment list; it hears the
 * summary as the page's DataListener.
 */
public class BaseMomentView extends LinearLayout implements HomePageBaseFragment.DataListener {

    protected final long userId;
    protected final long myUserId;
    protected final int gameId;
    protected final boolean showInfo;
    protected HomePageInfo homePageInfo;
    protected HomePagePresenter infoManager;
    protected MomentSummary summary;
    protected int count;
    protected final TextView summaryView;

    public BaseMomentView(Context context, long userId, long myUserId, int gameId, boolean showInfo) {
        super(context);
        this.userId = userId;
        this.myUserId = myUserId;
        this.gameId = gameId;
        this.showInfo = showInfo;
        setOrientation(HORIZONTAL);
        int padding = DensityUtils.dpToPx(context, 12);
        setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText("动态");
        addView(titleView);
        summaryView = new TextView(context);
        summaryView.setPadding(padding, 0, 0, 0);
        addView(summaryView);
    }

    public static BaseMomentView create(Context context, ViewGroup parent, long userId, long myUserId, int gameId, boolean showInfo) {
        return new BaseMomentView(context, userId, myUserId, gameId, showInfo);
    }

    /** The view already shows this owner's moments to this viewer in this mode. */
    public static boolean isSameMoment(BaseMomentView view, long userId, long myUserId, boolean showInfo) {
        return view != null && view.userId == userId && view.myUserId == myUserId && view.showInfo == showInfo;
    }

    public int getGameId() {
        return gameId;
    }

    public void setHomePageInfo(HomePageInfo homePageInfo) {
        this.homePageInfo = homePageInfo;
    }

    public void setInfoManager(HomePagePresenter infoManager) {
        this.infoManager = infoManager;
    }

    /** Nothing to show yet: no tip and no unread moment. */
    public boolean isEmpty() {
        return summary == null || (TextUtils.isEmpty(summary.tips) && summary.unreadNum <= 0 && count <= 0);
    }

    public void show() {
        setVisibility(VISIBLE);
        bind();
    }

    /** Shows the entry fading in. */
    public void startAnimation() {
        show();
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(300);
        startAnimation(fadeIn);
    }

    @Override
    public void onMomentChanged(MomentSummary momentModel) {
        summary = momentModel;
        bind();
    }

    @Override
    public void onCountChanged(int moments) {
        count = moments;
        bind();
    }

    protected void bind() {
        if (summary != null && !TextUtils.isEmpty(summary.tips)) {
            summaryView.setText(summary.tips);
        } else if (summary != null && summary.unreadNum > 0) {
            summaryView.setText(summary.unreadNum + "条新动态");
        } else if (count > 0) {
            summaryView.setText(count + "条动态");
        } else {
            summaryView.setText("");
        }
    }
}
