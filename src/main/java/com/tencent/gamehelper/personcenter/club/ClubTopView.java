/*
 * Shows a club home page's pinned entries, one or two, from the ClubTopinfo of a moment item. bind
 * picks the one-entry or two-entry layout from the info's top size, which sets the container
 * height and the visibility of the icon and divider. It then fills each row from the matching
 * entry in tops and tags each row with its ClubTopContentinfo. A click on a row reads that tag,
 * opens either an information detail page or a single moment page, and reports a stat event.
 */
package com.tencent.gamehelper.personcenter.club;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.base.res.AppResource;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.personcenter.club.data.ClubMomentItem;
import com.tencent.gamehelper.personcenter.club.data.ClubTopContentinfo;
import com.tencent.gamehelper.personcenter.club.data.ClubTopinfo;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.information.InformationDetailActivity;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社团主页置顶部分
 */
public class ClubTopView extends FrameLayout implements View.OnClickListener {
    /**
     * Views for row 1 and row 2; in the two-entry layout, the name views hold a title prefix split
     * off at a colon.
     */
    RelativeLayout top1Layout;
    TextView top1Name;
    TextView top1Desc;
    TextView top1Time;
    RelativeLayout top2Layout;
    TextView top2Name;
    TextView top2Desc;
    TextView top2Time;
    View containLayout;
    View topIcon;
    View topDivider;

    private ClubTopinfo topInfo;

    public ClubTopView(@NonNull Context context) {
        this(context, null);
    }

    public ClubTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClubTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void bind(ClubMomentItem momentItem) {
        // A null item or missing top info leaves the view showing what it last bound.
        if (momentItem == null || momentItem.topInfo == null) {
            return;
        }

        // Stored so that showOneTop and showTwoTops read the same info.
        topInfo = momentItem.topInfo;

        // Fewer than two tops, including zero, use the single-row layout.
        if (momentItem.topInfo.getTopSize() < 2) {
            showOneTop();
        } else {
            showTwoTops();
        }
    }

    private void initView() {

        View view = LayoutInflater.from(getContext()).inflate(AppResources.layout.club_top_contain_view_layout, this);

        top1Name = view.findViewById(AppResources.id.club_top_moment_1_name);
        top1Desc = view.findViewById(AppResources.id.club_top_moment_1_desc);
        top1Time = view.findViewById(AppResources.id.club_top_moment_1_time);
        top1Layout = view.findViewById(AppResources.id.club_top_moment_1);

        top2Name = view.findViewById(AppResources.id.club_top_moment_2_name);
        top2Desc = view.findViewById(AppResources.id.club_top_moment_2_desc);
        top2Time = view.findViewById(AppResources.id.club_top_moment_2_time);
        top2Layout = view.findViewById(AppResources.id.club_top_moment_2);

        containLayout = view.findViewById(AppResources.id.club_top_contain_layout);
        topIcon = view.findViewById(AppResources.id.club_top_contain_top_icon);
        topDivider = view.findViewById(AppResources.id.club_top_contain_div);

        // Both rows share this view as their click listener; onClick tells them apart by tag.
        top1Layout.setOnClickListener(this);
        top2Layout.setOnClickListener(this);
    }

    private void showOneTop() {
        topIcon.setVisibility(GONE);
        topDivider.setVisibility(GONE);

        top1Layout.setVisibility(VISIBLE);
        top2Layout.setVisibility(GONE);

        // The cast needs the container's parent to be a LinearLayout; the height is given in dp
        // and converted to px, 50 dp for one row.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) containLayout.getLayoutParams();
        params.height = DisplayUtil.dip2px(getContext(), 50.0F);
        containLayout.setLayoutParams(params);

        // Only the first entry is used here: its title goes to the description unsplit, and the
        // name view is not touched.
        if (topInfo != null && topInfo.tops != null && topInfo.tops.size() > 0) {
            ClubTopContentinfo info = topInfo.tops.get(0);
            if (info != null) {
                top1Desc.setText(info.toptitle);
                top1Time.setText(info.toptime);
            }
            // The tag is set even when the entry is null, and a null tag makes the row's click do
            // nothing.
            top1Layout.setTag(info);
        }
    }

    private void showTwoTops() {
        topIcon.setVisibility(VISIBLE);
        topDivider.setVisibility(VISIBLE);

        top1Layout.setVisibility(VISIBLE);
        top2Layout.setVisibility(VISIBLE);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) containLayout.getLayoutParams();
        // 72 dp gives room for two rows.
        params.height = DisplayUtil.dip2px(getContext(), 72.0F);
        containLayout.setLayoutParams(params);

        if (topInfo != null && topInfo.tops != null && topInfo.tops.size() > 0) {
            ClubTopContentinfo info = topInfo.tops.get(0);
            if (info != null) {
                // An empty title leaves the row's name and description as they were; only the time
                // is updated.
                if (!TextUtils.isEmpty(info.toptitle)) {

                    // The title is split at its first full-width colon and, separately, at its
                    // first ASCII colon. If only the ASCII split finds a colon, the name is the
                    // part before it plus a full-width colon. If neither split finds one, the name
                    // is hidden and the whole title becomes the description. Otherwise the
                    // full-width split wins. For example, "Note:Go" gives name "Note：" and
                    // description "Go", and "a：b:c" gives "a：" and "b:c".
                    String[] strings = info.toptitle.split("：", 2);
                    String[] strings2 = info.toptitle.split(":", 2);
                    if (strings.length < 2 && strings2.length > 1) {
                        if (strings2.length > 0) {
                            top1Name.setVisibility(VISIBLE);
                            top1Name.setText(strings2[0] + "：");
                        }
                        if (strings2.length > 1) {
                            top1Desc.setText(strings2[1]);
                        }
                    } else if (strings.length == 1) {
                        top1Name.setVisibility(GONE);
                        top1Desc.setText(strings[0]);
                    } else {
                        if (strings.length > 0) {
                            top1Name.setVisibility(VISIBLE);
                            top1Name.setText(strings[0] + "：");
                        }
                        if (strings.length > 1) {
                            top1Desc.setText(strings[1]);
                        }
                    }
                }
                top1Time.setText(info.toptime);
            }
            top1Layout.setTag(info);

            // The second entry is split by the same colon rules as the first.
            if (topInfo.tops.size() > 1) {
                //  第2条置顶
                ClubTopContentinfo info2 = topInfo.tops.get(1);

                if (info2 != null) {
                    if (!TextUtils.isEmpty(info2.toptitle)) {
                        String[] strings = info2.toptitle.split("：", 2);
                        String[] strings2 = info2.toptitle.split(":", 2);
                        if (strings.length < 2 && strings2.length > 1) {
                            if (strings2.length > 0) {
                                top2Name.setVisibility(VISIBLE);
                                top2Name.setText(strings2[0] + "：");
                            }
                            if (strings2.length > 1) {
                                top2Desc.setText(strings2[1]);
                            }
                        } else if (strings.length == 1) {
                            top2Name.setVisibility(GONE);
                            top2Desc.setText(strings[0]);
                        } else {
                            if (strings.length > 0) {
                                top2Name.setVisibility(VISIBLE);
                                top2Name.setText(strings[0] + "：");
                            }
                            if (strings.length > 1) {
                                top2Desc.setText(strings[1]);
                            }
                        }
                    }
                    top2Time.setText(info2.toptime);
                }
                top2Layout.setTag(info2);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Object object = view.getTag();
        if (object instanceof ClubTopContentinfo) {
            ClubTopContentinfo info = (ClubTopContentinfo) object;
            // toptype 0 opens an information detail page, with topid passed as iInfoId inside a
            // JSON string extra. Any other type opens a single moment page, with topid parsed as
            // an int.
            if (info.toptype == 0) {
                // 跳转到资讯详情
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("iInfoId", info.topid);
                    Intent intent = new Intent(getContext(), InformationDetailActivity.class);
                    intent.putExtra("KEY_HOMEPAGEFUNCTION_PARAM", jsonObject.toString());
                    GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
                    // Without a current game, the information page receives -1 as its game id,
                    // while the moment page below receives 0.
                    intent.putExtra("game_ID", gameInfo == null ? -1 : gameInfo.f_gameId);
                    intent.putExtra("KEY_HOMEPAGEFUNCTION_NAME", getContext().getString(AppResource.string.information_detail_title));
                    getContext().startActivity(intent);
                } catch (JSONException e) {
                    // On a JSON failure the page is not opened, but the stat event below is still
                    // reported.
                    e.printStackTrace();
                }
            } else {
                // 跳转到动态详情
                GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
                SingleMomentActivity.launch(getContext(), 0, gameInfo == null ? 0 : gameInfo.f_gameId, JsonUtil.parseInt(info.topid));
            }

            // 点击置顶
            StatReporter.reportEvent("700", "25001");
        }
    }
}
