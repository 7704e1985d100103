/*
 * Shows a header card of recommended circles for the current game. bind stores the suggestion
 * record and the ContextWrapper, and it must run before refresh or a click on the close icon,
 * since both read them. refresh first checks the stored record and keeps the card hidden while a
 * recent close is still in effect; otherwise it sends a RecoCirclesScene. Its callback parses the
 * title, the description and the circle list outside any UI work, then posts to the UI thread to
 * fill the title and the adapter. Tapping the close icon hides the card and records the close
 * time, so later refreshes stay hidden.
 */
package com.tencent.gamehelper.ui.moment.header;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.common.guide.R;
import com.tencent.gamehelper.manager.SuggestManager;
import com.tencent.gamehelper.model.SuggestItem;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RecoCirclesScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.storage.SuggestStorage;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleSuggestView extends BaseHeaderView implements View.OnClickListener {

    /**
     * Set through setListener and notified only after a refresh that yields at least one circle.
     */
    SuggestHeaderFactory.HeaderListener listener;
    @BindView(R.id.circle_title)
    TextView mTvTitle;
    @BindView(R.id.circle_list)
    ListView mListView;
    @BindView(R.id.del_suggest)
    ImageView mIvDel;
    @BindView(R.id.header_content)
    View mContentView;
    private Activity activity;
    private ContextWrapper context;
    private String title;
    private String description;
    /**
     * Side length in pixels of each member avatar, converted from 28dp in the constructor.
     */
    private int iconSize;
    private SuggestItem suggestItem;

    /**
     * Backing list of the adapter, replaced only inside a runnable posted to the UI thread, so the
     * adapter's count and contents change together.
     */
    private List<CircleItem> suggestions = new ArrayList<>();

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return suggestions.size();
        }

        @Override
        public Object getItem(int position) {
            return suggestions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.moment_circle_suggest_item, parent, false);
            }

            CircleItem item = suggestions.get(position);

            ImageView iconView = (ImageView) ViewUtils.findViewCached(convertView, R.id.circle_icon);
            TextView nameView = (TextView) ViewUtils.findViewCached(convertView, R.id.circle_name);
            TextView descView = (TextView) ViewUtils.findViewCached(convertView, R.id.circle_desc);
            LinearLayout membersLayout = (LinearLayout) ViewUtils.findViewCached(convertView, R.id.circle_member);

            ImageRequests.loadImageWithOptions(item.icon, iconView, DefaultImageOptions.defaultAvatarOptions);
            nameView.setText(item.name);
            descView.setText(item.desc);

            // Rows are recycled, so avatars from an earlier binding are removed first; without
            // this they would pile up on every scroll.
            membersLayout.removeAllViews();

            // A new iconSize-square CircleImageView is created for each avatar URL on every bind;
            // views are not reused.
            for (int i = 0; i < item.avatars.size(); ++i) {
                String avater = item.avatars.get(i);
                CircleImageView avatarView = new CircleImageView(activity);

                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(iconSize, iconSize);
                avatarView.setLayoutParams(params);

                membersLayout.addView(avatarView);
                ImageRequests.loadImageWithOptions(avater, avatarView, DefaultImageOptions.defaultAvatarOptions);
            }

            return convertView;
        }
    };

    public CircleSuggestView(Activity activity) {
        super(activity);
        this.activity = activity;

        LayoutInflater.from(activity).inflate(R.layout.moment_circle_suggest_view, this, true);
        // Binding has to follow the inflate above, because the bound ids exist only in the
        // inflated layout.
        ButterKnife.bind(this);

        mListView.setAdapter(adapter);

        iconSize = DisplayUtil.dipToPx(activity, 28.0F);

        mIvDel.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a click that arrives while the list holds no circles.
                if (suggestions == null || suggestions.size() == 0) {
                    return;
                }

                CircleItem item = suggestions.get(position);
                UiRouteMethods.CircleRouter.openCircle(activity, item.circleId);
            }
        });
    }

    @Override
    public void bind(SuggestItem item, Object data) {
        suggestItem = item;
        context = (ContextWrapper) data;
    }

    @Override
    public void refresh() {
        // An f_showClose of 1 shows the close icon; any other value hides it.
        if (suggestItem.f_showClose == 1) {
            mIvDel.setVisibility(View.VISIBLE);
        } else {
            mIvDel.setVisibility(View.GONE);
        }

        SuggestItem dbItem = SuggestManager.getInstance().getSuggest(context.gameId, suggestItem.f_suggestId);
        // Both times must be positive for the check to apply. For example, with f_saveTime 1000
        // and f_closeTime 5000, the card stays hidden until the clock passes 6000 and is requested
        // again after that.
        if (dbItem != null && dbItem.f_saveTime > 0 && dbItem.f_closeTime > 0) {
            long curTime = System.currentTimeMillis();
            // still inside the closed period
            if (curTime - dbItem.f_saveTime < dbItem.f_closeTime) {
                mContentView.setVisibility(GONE);
                return;
            }
        }

        NetSceneCallback callback = new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseObject, Object reqObject) {
                // Any non-zero flag or errCode returns early, leaving the card and its list as
                // they were.
                if (flag != 0 || errCode != 0) {
                    return;
                }

                final List<CircleItem> list = new ArrayList<>();

                try {
                    JSONObject rspJson = responseObject.getJSONObject("data");
                    // Kept in a field because the posted runnable reads it later; an empty title
                    // hides the card and skips the list entirely.
                    title = rspJson.optString("title");

                    if(TextUtils.isEmpty(title)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mContentView.setVisibility(GONE);
                            }
                        });
                        return;
                    }

                    description = rspJson.optString("desc");
                    JSONArray feedsJsonArray = rspJson.getJSONArray("list");

                    for (int i = 0; i < feedsJsonArray.length(); ++i) {
                        JSONObject circleJson = feedsJsonArray.getJSONObject(i);
                        CircleItem circle = new CircleItem(circleJson);
                        list.add(circle);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String text = getResources().getString(R.string.moment_circle_suggest_title);

                        // The string resource takes the title and description as its two format
                        // arguments, and the result is rendered as HTML.
                        Spanned html = Html.fromHtml(String.format(text, title, description));

                        mTvTitle.setText(html);

                        suggestions.clear();
                        suggestions.addAll(list);

                        adapter.notifyDataSetChanged();
                        mContentView.setVisibility(VISIBLE);

                        // Only a non-empty result notifies the listener; an empty list still makes
                        // the card visible.
                        if (!suggestions.isEmpty() && listener != null) {
                            listener.onRefresh();
                        }
                    }
                });
            }
        };

        // The request is keyed by the game id and the suggestion id.
        final RecoCirclesScene recoCirclesScene = new RecoCirclesScene(context.gameId, suggestItem.f_suggestId);
        recoCirclesScene.setCallback(callback);
        SceneCenter.getInstance().send(recoCirclesScene);
    }

    @Override
    public void setListener(SuggestHeaderFactory.HeaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.del_suggest) {
            // Hides the card at once, before anything is persisted.
            mContentView.setVisibility(GONE);

            SuggestItem dbItem = SuggestManager.getInstance().getSuggest(context.gameId, suggestItem.f_suggestId);
            if (dbItem != null) {
                // Only the save time is updated; the stored f_closeTime decides how long the card
                // stays hidden. With no stored record nothing is saved, so the card comes back on
                // the next refresh.
                dbItem.f_saveTime = System.currentTimeMillis();
                SuggestStorage.getInstance().addOrUpdate(dbItem);
            }
        }
    }

    /**
     * One recommended circle built from JSON. Missing string fields become empty strings through
     * optString, and the id is read from the "cleId" key.
     */
    public static class CircleItem {
        public long circleId;
        public String icon;
        public String name;
        public String desc;
        public List<String> avatars = new ArrayList<>();

        public CircleItem(JSONObject json) {
            name = json.optString("name");
            icon = json.optString("icon");
            desc = json.optString("desc");
            JSONArray array = json.optJSONArray("avatars");
            circleId = JsonUtil.getLong(json, "cleId");

            // A missing avatars array leaves the list empty; a bad entry stops the loop but keeps
            // the avatars read before it.
            if(array != null) {
                try {
                    for (int i = 0; i < array.length(); ++i) {
                        String avatar = array.getString(i);
                        avatars.add(avatar);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
