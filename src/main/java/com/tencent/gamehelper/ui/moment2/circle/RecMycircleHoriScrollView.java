/*
 * Horizontal row of the user's joined circles with unread badges, plus an add entry that leads to
 * recommended circles. setCircles turns the Circle list into HoriItem entries and decides whether
 * the add entry sits inside the row or shows as the separate addButton. renderCircles then
 * rebuilds the container with one IconView per entry. Each IconView either opens recommendations,
 * or opens its circle, reports the click and clears that circle's unread count. The items list is
 * the state shared by setCircles and renderCircles, and it is rebuilt on every setCircles call.
 */
package com.tencent.gamehelper.ui.moment2.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.gamehelper.guide.ResourceIds.AppResources;
import com.tencent.gamehelper.model.Circle;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.CustomHorizontalScrollview;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 加入圈子横向滑动
 */

public class RecMycircleHoriScrollView extends FrameLayout {
    protected CustomHorizontalScrollview scrollView;
    protected LinearLayout container;
    private View addButton;

    private String addIconName = "headicon_add";
    /**
     * Entries in display order: type 0 entries hold a Circle, and a single type 1 entry with a
     * null circle stands for the add icon.
     */
    private List<HoriItem> items = new ArrayList<>();
    private OnClickListener itemClickListener;
    private ImageOptions imageOptions;

    public RecMycircleHoriScrollView(Context context) {
        super(context);
        imageOptions = new ImageOptions().placeholder(AppResources.DrawableRes2.default_avatar_icon);
        init(context);
    }

    public RecMycircleHoriScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageOptions = new ImageOptions().placeholder(AppResources.DrawableRes2.default_avatar_icon);
        init(context);
    }

    public RecMycircleHoriScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageOptions = new ImageOptions().placeholder(AppResources.DrawableRes2.default_avatar_icon);
        init(context);
    }

    private void init(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);

        View contentView = inflater.inflate(AppResources.LayoutRes.circle_moment_headicon_horiscroll_view,null);

        scrollView = (CustomHorizontalScrollview)contentView.findViewById(AppResources.IdRes.my_add_circle_list);
        container = (LinearLayout) contentView.findViewById(AppResources.IdRes.tabContent);
        addButton = contentView.findViewById(AppResources.IdRes.iv_add_view);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UiRouteMethods.CircleRouter.openRecCircle(getContext());
            }
        });
        addView(contentView);
    }

    public void setCircles(List<Circle> circleList) {
        items.clear();

        if (circleList != null && circleList.size() > 0) {
            for (Circle circle : circleList) {
                if (circle != null) {
                    HoriItem item = new HoriItem(0, circle);
                    // Inserting at index 0 reverses the input: circles [A, B, C] become [C, B, A].
                    items.add(0,item);
                }
            }
        }

        // Only with 1 to 3 circles does the add icon join the row and the separate addButton hide;
        // [A, B, C] gives the row [C, B, A, add]. With zero circles, or four or more, the row
        // holds circles only and addButton is shown.
        if (items.size() < 4 && items.size() > 0) {
            // 少于4个圈子时在列表末尾加入“添加”图标
            HoriItem icon = new HoriItem(1, null);
            items.add(icon);
            addButton.setVisibility(GONE);
        } else {
            addButton.setVisibility(VISIBLE);
        }

        renderCircles();
    }

    private void renderCircles() {
        // Old cells are removed first, so each setCircles call shows only the current entries.
        container.removeAllViews();

        ArrayList<HoriItem> temp = new ArrayList<>();

        if (items != null && items.size() > 0) {
            temp.addAll(items);
        }

        for (HoriItem c : temp) {
            if (c == null) {
                continue;
            }

            IconView tab = new IconView(getContext(), c);
            tab.setTag(c);
            if (itemClickListener != null) {
                tab.setOnClickListener(itemClickListener);
            }

            // Weight 1 over zero width gives each entry an equal share, so the add icon cell is as
            // wide as a circle cell.
            container.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }


    }

    /**
     * type 0 marks a circle entry and type 1 the add entry; IconView also treats a null circle as
     * the add entry.
     */
    public static class HoriItem {
        public int type;
        public Circle circle;
        public HoriItem(int type, Circle circle) {
            this.type = type;
            this.circle = circle;
        }
    }

    /**
     * Inner, non-static class so it can use the outer imageOptions placeholder. bind runs once
     * from the constructor and inflates the icon layout into this row cell.
     */
    public class IconView extends LinearLayout {
        private HoriItem item;
        public IconView(Context context, HoriItem item) {
            super(context);
            this.item = item;
            bind(context);
        }

        public void bind(Context context) {
            if (context == null || this.item == null) {
                return;
            }

            Context app = context.getApplicationContext();
            LayoutInflater inflater = LayoutInflater.from(app);
            View contentView = inflater.inflate(AppResources.LayoutRes.circle_my_scroll_circleicon,null);

            final CircleImageView cicleImageView = (CircleImageView) contentView.findViewById(AppResources.IdRes.circle_icon);

            final TextView unreadNumView = (TextView) contentView.findViewById(AppResources.IdRes.circle_unread_num);

            // The icon is forced to a 48dp square through RelativeLayout params, so its parent in
            // the inflated layout is expected to be a RelativeLayout.
            int height = DensityUtils.dpToPx(context, 48.0f);
            int width = DensityUtils.dpToPx(context, 48.0f);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height);

            cicleImageView.setLayoutParams(params);
            // The add entry gets a fixed drawable, and its click, which also reports a stat event,
            // is set on the icon only rather than on the whole cell.
            if (this.item.circle == null || this.item.type == 1) {
                cicleImageView.setImageResource(AppResources.DrawableRes2.circle_rec_add_icon);
                cicleImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UiRouteMethods.CircleRouter.openRecCircle(getContext());
                        StatReporter.reportEventReversed("23504", "610");
                    }
                });
            } else {
                ImageRequests.loadImageWithOptions(this.item.circle.f_icon, cicleImageView,imageOptions);
                TextView moreButton = (TextView) contentView.findViewById(AppResources.IdRes.circle_name);
                moreButton.setText(this.item.circle.f_name);

                // Badge text caps at +99: 7 shows as 7 and 150 shows as +99; zero or a negative
                // count hides the badge.
                if (this.item.circle.f_newMomentNum > 0) {
                    unreadNumView.setVisibility(View.VISIBLE);
                    if (this.item.circle.f_newMomentNum > 99) {
                        unreadNumView.setText("+99");
                    } else {
                        unreadNumView.setText(this.item.circle.f_newMomentNum +"");
                    }
                } else {
                    unreadNumView.setVisibility(View.GONE);
                }
                contentView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Object tag = view.getTag();
                        if (tag != null && tag instanceof Circle) {
                            Circle circle = (Circle) tag;
                            if (circle != null) {
                                UiRouteMethods.CircleRouter.openCircle(getContext(),circle.f_circleId,0,circle.f_gameid);
                                reportCircleClick(circle.f_circleId, circle.f_name);
                                // The count is cleared on the same Circle instance that was passed
                                // to setCircles, so a later redraw with those objects shows no
                                // badge. The badge is also hidden now, without waiting for a
                                // redraw.
                                IconView.this.item.circle.f_newMomentNum = 0;
                                unreadNumView.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                contentView.setTag(this.item.circle);
            }

        LayoutParams iconContainerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1);
        this.addView(contentView, iconContainerParams);

        }
        private void reportCircleClick(long cleid, String clename) {
            // Properties accepts non-string values, so the circle id goes in as a Long next to its
            // name.
            Properties properties = new Properties();
            properties.put("cleid", cleid);
            properties.put("clename", clename);
            StatReporter.reportEvent("610", "23503", properties);
        }

    }
}
