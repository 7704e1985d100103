/*
 * Turns a flat list of home-page functions into a vertical list of sections, each drawn as a
 * function grid, a paging banner or a single title image. setFunctions builds the sections from
 * each function's style and re-reads the current game. getView then inflates the layout that
 * matches a section's type and binds a fresh child adapter to it. One shared listener handles
 * clicks in every grid and opens the tapped function's JSON through UriRouter. The most recently
 * bound multi-page banner pager is kept through a weak reference so setAutoScrollEnabled can pause
 * or resume it.
 */
package com.tencent.gamehelper.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.toolbox.ToolboxFragment;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;
import com.tencent.skin.SkinSupportType;
import com.tencent.skin.SkinThemeManager;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeFunctionAdapter extends BaseAdapter {
    private Activity activity;
    private BaseContentFragment fragment;
    private List<FunctionSection> sections = new ArrayList<FunctionSection>();
    /**
     * Inflation uses the context from GameEnv, not the activity passed to the constructor.
     */
    private LayoutInflater inflater = LayoutInflater.from(GameEnv.getInstance().getContext());
    /**
     * The listener is shared by every grid section and looks up the function through that grid's
     * own adapter. Padding cells return null, so tapping them does nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getAdapter() instanceof FunctionGridAdapter) {
                HomePageFunction function = ((FunctionGridAdapter) parent.getAdapter()).getFunction(position);
                if (function != null) {
                    UriRouter.openJson(activity, function.getJson());
                }
            }
        }
    };

    private GameItem gameItem;
    /**
     * The reference is weak so that it does not keep the pager alive. It is set only for banners
     * with more than one page.
     */
    private WeakReference<AutoScrollViewPager> pagerRef;

    public HomeFunctionAdapter(Activity activity) {
        this.activity = activity;
        this.gameItem = AccountMgr.getInstance().getCurrentGameInfo();
    }
    public HomeFunctionAdapter(Activity activity, BaseContentFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        this.gameItem = AccountMgr.getInstance().getCurrentGameInfo();
    }

    /**
     * Does nothing when no multi-page banner has been bound or when its pager has been collected.
     */
    public void setAutoScrollEnabled(boolean enabled) {
        if (pagerRef != null) {
            AutoScrollViewPager pager = pagerRef.get();
            if (pager != null) {
                if (enabled) {
                    pager.startAutoScroll();
                } else {
                    pager.stopAutoScroll();
                }
            }
        }
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Section types 1 to 3 map to view types 0 to 2, matching getViewTypeCount. setFunctions
        // only creates sections with styles 1, 2 or 3.
        return sections.get(position).type - 1;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    // 样式：1 功能宫格，2 横幅，3 标题图
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        FunctionSection section = sections.get(position);
        // The list only offers a recycled view of the same item view type, so a recycled view
        // already has this section's layout. Inflation happens only for new views.
        if (view == null) {
            if (section.type == 1) {
                view = inflater.inflate(AppResources.LayoutIds.home_function_gridview, null);
            } else if (section.type == 2) {
                view = inflater.inflate(AppResources.LayoutIds.home_function_banner, null);
            } else if (section.type == 3) {
                view = inflater.inflate(AppResources.LayoutIds.home_function_title, null);
            }
        }
        if (section.type == 1) {
            GridView grid = (GridView) view;
            // A new FunctionGridAdapter is built on every bind, so the grid always shows the
            // section's current function list.
            FunctionGridAdapter adapter = new FunctionGridAdapter(GameEnv.getInstance().getContext(),
                    fragment, section.functions, gameItem);
            grid.setOnItemClickListener(itemClickListener);
            grid.setAdapter(adapter);

            // Only toolbox grids are registered with the skin manager, so their background follows
            // the theme.
            if (null != fragment && fragment instanceof ToolboxFragment){
                SkinThemeManager.getInstance().addSkinView(view, new int[]{
                                AppResources.StyleIds.SkinTheme_toolbox_function_view_bg},
                        SkinSupportType.Background);
            }
        } else if (section.type == 2) {
            AutoScrollViewPager pager = (AutoScrollViewPager) view.findViewById(AppResources.ViewIds.banner_pager);
            BannerAdapter adapter = new BannerAdapter(activity, section.functions);
            pager.setAdapter(adapter);

            CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(AppResources.ViewIds.pager_indicator);
            indicator.setViewPager(pager); // bind viewpager
            // The height is the first element of the screen size divided by 3.87, rounded by
            // adding 0.5 before truncating. For 1080 that is 279.07 + 0.5, giving 279.
            int height = (int) (DeviceInfo.getInstance()
                    .getScreenSize()[0] / 3.87 + 0.5);
            pager.getLayoutParams().height = height;
            //如果只有一组，则不需要显示指示器，也不需要自动滚动
            if (section.functions.size() > 1) {
                indicator.setVisibility(View.VISIBLE);
                indicator.notifyDataSetChanged();
                pager.setSlideBorderMode(2);
                pager.startAutoScroll(5000);
                pagerRef = new WeakReference<AutoScrollViewPager>(pager);
            } else {
                indicator.setVisibility(View.GONE);
                pager.setSlideBorderMode(2);
                pager.stopAutoScroll();
                // A recycled banner view that now has a single page must stop being the controlled
                // pager. The reference is dropped only when it points to this pager, so another
                // banner's pager is kept.
                if (pagerRef != null && pagerRef.get() == pager) {
                    pagerRef = null;
                }
            }
        } else if (section.type == 3) {
            ImageView img = (ImageView) view.findViewById(AppResources.ViewIds.image);
            // Uses the same rounding as the banner with a divisor of 10.286. For 1080 that is
            // about 105.0 + 0.5, giving 105.
            int height = (int) (DeviceInfo.getInstance()
                    .getScreenSize()[0] / 10.286 + 0.5);
            img.getLayoutParams().height = height;
            // A title section always holds exactly one function, and that function's icon is the
            // image.
            ImageRequests.loadImage(section.functions.get(0).icon, img);
        }

        return view;
    }

    public void setFunctions(List<HomePageFunction> functions) {
        // Sections are rebuilt from scratch and the current game is re-read, so each call fully
        // replaces the previous content before the list is refreshed.
        sections.clear();
        gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        if (functions != null && functions.size() > 0) {
            for (HomePageFunction function : functions) {
                // Functions with a style other than 1, 2 or 3 are skipped entirely.
                if ((function.style == 1) || (function.style == 2) || (function.style == 3)) {
                    FunctionSection section = null;
                    if (sections.size() > 0)
                    {
                        section = sections.get(sections.size() - 1);
                    }
                    if (section == null) {
                        section = new FunctionSection();
                        section.type = function.style;
                        section.functions.add(function);
                        sections.add(section);
                    } else {
                        // Style 3 always opens its own section, even right after another style 3.
                        // Styles 1 and 2 join the last section when it has the same style. For
                        // example, styles 1,1,2,3,3,1 yield sections 1 (two items), 2, 3, 3 and 1.
                        if (function.style == 3)
                        {
                            section = new FunctionSection();
                            section.type = function.style;
                            section.functions.add(function);
                            sections.add(section);
                        }
                        else if ((function.style == 1) || (function.style == 2))
                        {
                            if (section.type == function.style)
                            {
                                section.functions.add(function);
                            }
                            else
                            {
                                section = new FunctionSection();
                                section.type = function.style;
                                section.functions.add(function);
                                sections.add(section);
                            }
                        }
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * One displayed row, whose type is the style shared by all of its functions.
     */
    private static class FunctionSection {
        public int type;
        public List<HomePageFunction> functions = new ArrayList<HomePageFunction>();
    }
}
