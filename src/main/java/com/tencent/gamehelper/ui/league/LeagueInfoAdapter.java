/*
 * Pages the game's league list into rows, each with a logo banner, status tag, title, date range
 * and a bar of menu buttons. createRequest asks LeagueInfoNetScene for the selected game and
 * current page, and parseItems turns data.list into LeagueItem rows. saveData stores the raw
 * response in a League record keyed by game id, and loadCachedData reads the game's record back
 * through the same parser. getView sizes each banner from the loaded image and a lazily computed
 * row width, and bindButtons fills the tab bar slot by slot from the item's buttons. A LeagueItem
 * with id 0 stands for the loading footer and gets its own view type.
 */
package com.tencent.gamehelper.ui.league;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.bible.vangogh.ImageLoadCallback;
import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.generated.resource.AppResource;
import com.tencent.gamehelper.manager.LeagueManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.League;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.LeagueInfoNetScene;
import com.tencent.gamehelper.storage.LeagueStorage;
import com.tencent.gamehelper.ui.league.leaguemodel.LeagueItem;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.pagerlistview.PagerListAdapter;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeagueInfoAdapter extends PagerListAdapter<LeagueItem> {
    private View.OnClickListener onClickListener;

    /** The host's listener for taps on an item; the item is the tapped view's tag. */
    public void setClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }


    /**
     * Usable row width in pixels, 0 until getView measures the first match row; it is then reused
     * for every banner height.
     */
    private int itemWidth = 0;
    /**
     * Screen width in pixels, read once when the adapter is built.
     */
    private int screenWidth;

    public LeagueInfoAdapter(Context context) {
        super(context);
        screenWidth = ScreenUtil.getScreenSize(context)[0];
    }


    @Override
    public DeprecatedNetScene createRequest() {
        int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        // The game id is attached to the scene so saveData can file the response under the game
        // that was selected at request time.
        LeagueInfoNetScene netScene = new LeagueInfoNetScene(gameId, currentPage);
        netScene.setObject(gameId);
        return netScene;
    }

    @Override
    public void appendLoadingFoot() {
        // Adds the footer only when the list is empty or ends with a real item, so repeated calls
        // never stack two footers.
        if (dataList.size() <=0 || dataList.get(dataList.size() - 1).id != 0) {
            LeagueItem item = new LeagueItem(0, "");
            dataList.add(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public void removeLoadingFoot() {
        if (dataList.size() == 0) {
            return;
        }
        LeagueItem item = dataList.get(dataList.size() - 1);
        // Only a trailing footer is removed; a real last row is left in place.
        if (item.id == 0) {
            dataList.remove(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public void loadCachedData() {

        int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        // Reads this game's stored league record; with no record the list is left as it was.
        League record = LeagueManager.getInstance().getAllLeagueItem(gameId);
        if (record != null) {
            String leagueInfo = record.f_leagueInfo;
            try {
                JSONObject resp = new JSONObject(leagueInfo);
                List<LeagueItem> result = parseItems(resp);
                // An empty or unparsable cache leaves the list and its views unchanged.
                if (result.size() > 0) {
                    dataList.addAll(result);
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isLastPage(JSONObject resp) {
        int pageCount = 0;
        try {
            JSONObject data = resp.getJSONObject("data");
            // A missing pageCount, or a missing data object, leaves 0, which makes any
            // non-negative currentPage the last page.
            pageCount = data.optInt("pageCount");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return currentPage >= pageCount;
    }

    @Override
    public List<LeagueItem> parseItems(JSONObject resp) {
        List<LeagueItem> result = new ArrayList<>();

        try {
            JSONObject data = resp.getJSONObject("data");
            JSONArray list = data.getJSONArray("list");
            for (int i = 0; i < list.length(); ++i) {
                JSONObject content = list.getJSONObject(i);
                LeagueItem item = new LeagueItem(content);
                result.add(item);
            }
        } catch (Exception e) {
            // a malformed response keeps the items parsed so far
        }

        return result;
    }

    @Override
    public void saveData(JSONObject response, Object extraData) {
        // extraData must be an Integer such as createRequest attaches; any other type throws
        // ClassCastException here, outside the try.
        int gameId = (Integer) extraData;

        try {
            League record = new League();
            record.f_gameId = gameId;
            record.f_leagueInfo = response.toString();
            LeagueStorage.getInstance().addOrUpdate(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id, so the position stands in for one.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        LeagueItem item = dataList.get(position);
        // Type 0 is the loading footer and type 1 a league row.
        return item.id == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        LeagueItem item = dataList.get(position);

        int viewType = getItemViewType(position);

        // A new view is inflated only when none is recycled; a recycled view already matches this
        // row's type.
        if (view == null) {
            if (item.id == 0) {
                view = LayoutInflater.from(context).inflate(
                        AppResource.Layout2.loading_foot, null);
            } else {
                view = LayoutInflater.from(context).inflate(
                        AppResource.Layout2.league_info_item, null);
            }
        }

        if (viewType > 0) {
            final View topLayout = ViewUtils.findViewCached(view, AppResource.ViewIds.league_top_layout);
            final ImageView logoView = (ImageView) ViewUtils.findViewCached(
                    view,  AppResource.ViewIds.league_logo_view);
            TextView tagView = (TextView)ViewUtils.findViewCached(view, AppResource.ViewIds.league_tag);
            TextView nameView = (TextView)ViewUtils.findViewCached(view, AppResource.ViewIds.league_name);
            TextView durationView = (TextView)ViewUtils.findViewCached(view, AppResource.ViewIds.league_duration);
            RadioGroup bottomTab = (RadioGroup) ViewUtils.findViewCached(view, AppResource.ViewIds.bottom_tab);

            // Measured once from the first match view's horizontal padding and then shared, so
            // every row is assumed to have that padding. With a 1080 px screen and 24 px on each
            // side this gives 1032.
            if (itemWidth == 0) {
                int left = view.getPaddingLeft();
                int right = view.getPaddingRight();
                itemWidth = screenWidth - left - right;
            }

            // The banner height is only known once the image has decoded, so it is set from the
            // load callback rather than here.
            ImageRequests.loadImageWithCallback(item.icon, logoView, new ImageLoadCallback<Bitmap>() {
                @Override
                public void onLoadProgress(String s, float v) {

                }

                @Override
                public void onLoadStarted(String s) {

                }

                @Override
                public void onLoadSucceeded(String s, Bitmap resource) {
                    // Without a bitmap the top layout keeps its current height.
                    if (resource != null) {
                        // scale the top layout to the image's aspect ratio
                        float ratio = (float)resource.getHeight() * 1.0f / (float)resource.getWidth();

                        try {
                            // Adding 0.5 before truncating rounds to the nearest pixel: a 640x360
                            // image gives ratio 0.5625, and with itemWidth 1032 that is 580.5 +
                            // 0.5, so the height is 581.
                            int height = (int)(ratio * itemWidth + 0.5);
                            if (topLayout != null) {
                                ViewGroup.LayoutParams lp = topLayout.getLayoutParams();
                                lp.height = height;
                                topLayout.setLayoutParams(lp);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onLoadFailed(String s, Exception e) {

                }
            });

            // Status 0, 1 and 2 set the tag text; any other value leaves the text a recycled view
            // last had.
            if (item.status == 0) {
                tagView.setText("未开始");
            } else if(item.status == 1) {
                tagView.setText("进行中");
            } else if (item.status == 2) {
                tagView.setText("已结束");
            }

            nameView.setText(item.title);
            // Start and end times are joined with a dash as they come from the item.
            durationView.setText(item.startTime + "-" + item.endTime);

                bindButtons(bottomTab, item);

        }
        return view;
    }

    /**
     * Fills the tab bar's child slots from the item's buttons, finding each slot's views through
     * resource names built from the slot index. Slots with a button are shown with its name, icon
     * and click listener; the rest are hidden along with their divider lines. Any exception, such
     * as a null button list or a missing view, is caught, and the bar is left as far as it got.
     */
    private void bindButtons(RadioGroup bottomTab, LeagueItem item) {
        int children = bottomTab.getChildCount();

        try {
            // With 4 slots and 2 buttons, size is 2: slots 0 and 1 are filled, and slots 2 and 3
            // are hidden.
            int size = Math.min(children, item.buttonList.size());

            if (item.buttonList.size() <= 0) {
                bottomTab.setVisibility(View.GONE);
            } else {
                bottomTab.setVisibility(View.VISIBLE);

                String packageName = context.getPackageName();

                for (int i = 0; i < children; ++i) {
                    // Slot i's container, divider, icon and label are found by the resource names
                    // content_fragment_i, line_i, button_view_i and button_text_i in this package.
                    String id = "content_fragment_" + i;

                    int resid = context.getResources().getIdentifier(id, "id", packageName);

                    String lineid = "line_" + i;
                    int lineresid = context.getResources().getIdentifier(lineid, "id", packageName);

                    // getIdentifier returns 0 when no resource has that name, and such a slot is
                    // skipped entirely.
                    if (resid != 0) {
                        // The container is cached in the tab bar's keyed tags because setId below
                        // replaces its id with the menu's buttonId. After that,
                        // findViewById(resid) would no longer find it when the row is rebound.
                        View view = (View) bottomTab.getTag(resid);
                        if (view == null) {
                            view = bottomTab.findViewById(resid);
                            bottomTab.setTag(resid, view);
                        }
                        View line = bottomTab.findViewById(lineresid);
                        if (i < size) {
                            MenuInfo menu = item.buttonList.get(i);
                            String buttonViewId = "button_view_" + i;
                            String buttonTextId = "button_text_" + i;
                            int imageViewId = context.getResources().getIdentifier(buttonViewId,
                                    "id", packageName);
                            int textViewId = context.getResources().getIdentifier(buttonTextId,
                                    "id", packageName);

                            ImageView imageView = (ImageView) view.findViewById(imageViewId);
                            TextView textView = (TextView) view.findViewById(textViewId);
                            textView.setText(menu.name);
                            ImageRequests.loadImage(menu.iconUrl, imageView);


                            // The clicked view carries the menu's buttonId as its id and the row's
                            // item as its tag.
                            view.setId(menu.buttonId);
                            view.setTag(item);
                            view.setVisibility(View.VISIBLE);
                            view.setOnClickListener(onClickListener);

                            if (line != null) {
                                line.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // Unused slots are hidden each time, because a recycled row may still
                            // show buttons from an item that had more of them.
                            view.setVisibility(View.GONE);
                            if (line != null) {
                                line.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
