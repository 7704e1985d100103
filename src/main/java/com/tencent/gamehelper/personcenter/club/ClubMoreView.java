/*
 * Shows the "more" entry of a club home page and routes its click by the more type taken from the
 * last ClubMainMoreInfo given. Types 3 and 6 post a homepage tab change event for the stored user
 * id, switching to the moment or works tab; type 5 opens the circle whose id is the info's moreid.
 * Each of these reports its own stat event, and any other type does nothing. Callers set the user
 * id and the more info before the view is clicked.
 */
package com.tencent.gamehelper.personcenter.club;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.personcenter.club.data.ClubMainMoreInfo;
import com.tencent.gamehelper.router.CircleRouter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.personhomepage.entity.PageTab;

/**
 * 社团主页更多信息
 */
public class ClubMoreView extends FrameLayout {

    private ClubMainMoreInfo moreInfo;
    private View moreView;
    private TextView moreText;

    /**
     * Defaults to 3, so before any info is set a click switches to the moment tab.
     */
    private int moreType = 3;

    private long userId;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 切换相应的tabid
            switch (moreType) {
                case 3: {
                    PageTab.TabType tabType = PageTab.TabType.get("moment");
                    EventCenter.getInstance().postArgs(EventId.ON_HOMEPAGE_TAB_TAB_CHANGED, userId, tabType);

                    // 点击更多动态
                    StatReporter.reportEvent("700", "25004");
                    break;
                }
                case 5: {
                    //跳转到相应的圈子
                    if (moreInfo != null) {
                        // moreid is a string parsed to a long, and the circle opens under the
                        // current game id from GameEnv.
                        CircleRouter.openCircle(getContext(), JsonUtil.parseLong(moreInfo.moreid), 0L,
                                GameEnv.getInstance().getGameId());

                        // 点击更多圈子
                        StatReporter.reportEvent("700", "25008");
                    }
                    break;
                }
                case 6: {
                    PageTab.TabType tabType = PageTab.TabType.get("works");
                    EventCenter.getInstance().postArgs(EventId.ON_HOMEPAGE_TAB_TAB_CHANGED, userId, tabType);

                    // 点击更多作品
                    StatReporter.reportEvent("700", "25011");
                    break;
                }
                default:
                    break;
            }
        }
    };

    public ClubMoreView(@NonNull Context context) {
        this(context, null);
    }

    public ClubMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClubMoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {

        // Inflating with this view as root attaches the layout directly to the frame, so the views
        // found below are its children.
        View view = LayoutInflater.from(getContext()).inflate(AppResources.layout.club_more_item_layout, this);

        moreView = view.findViewById(AppResources.id.club_more_view);
        moreText = view.findViewById(AppResources.id.club_more_text);

        // Only the inner more view takes clicks, not the whole frame.
        moreView.setOnClickListener(clickListener);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setMoreInfo(ClubMainMoreInfo info) {
        this.moreInfo = info;
        // A null info leaves the previous type and label in place.
        if (moreInfo != null) {
            moreType = moreInfo.moretype;
            // An empty or null moreStr falls back to a fixed label.
            if (TextUtils.isEmpty(moreInfo.moreStr)) {
                moreText.setText("更多TA的动态");
            } else {
                moreText.setText(info.moreStr);
            }
        }
    }
}
