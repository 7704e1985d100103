/*
 * Shows a lobby block with a horizontally scrolling two-row grid of labels and a two-column grid
 * of topics, both filled from one lobby response. Data comes either from a per-game file cache
 * (loadCachedData) or from a network request (requestLobbyData). Both paths go through
 * handleResponse, which parses the "data" object, posts bindData to the UI thread and, for network
 * data only, saves the raw response back to the cache one second later. bindData switches section
 * visibility, tells the listener whether anything was shown, swaps the label spacing decoration
 * and hands the new data to the two adapters. The spacing decorations work out each cell's offsets
 * from its adapter position alone.
 */
package com.tencent.gamehelper.ui.moment2.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.bible.utils.DensityUtils;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.bible.vangogh.Vangogh;
import com.tencent.common.util.SafeClickListener;
import com.tencent.gamehelper.imagesave.ImageLoadHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.LobbyListScene;
import com.tencent.gamehelper.resource.app.R;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.moment.TopicMomentActivity;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.ui.moment2.AllTopicActivity;
import com.tencent.gamehelper.utils.FileCacheUtils;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LobbySuggestView extends LinearLayout {

    /**
     * Holds the most recent data passed to bindData; each call replaces it.
     */
    private com.tencent.gamehelper.ui.moment2.topic.MomentTopicData lobbyData;
    private RecyclerView labelRecycler;
    private RecyclerView topicRecycler;
    private LobbySuggestListener listener;
    /**
     * Built and prepared once in the constructor and reused for every topic title icon load, so
     * the same default image shows while loading.
     */
    private ImageOptions imageOptions;
    private LabelAdapter labelAdapter;
    private TopicAdapter topicAdapter;
    /**
     * Keeps the label decoration that is currently attached so bindData can remove it before
     * adding a new one; RecyclerView adds the offsets of all attached decorations together, so
     * stacked decorations would widen the gaps on every rebind.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    boolean decorationAdded = false;
    private Activity activity;

    /**
     * The layout is inflated first because every init step below looks up its child views with
     * findViewById.
     */
    public LobbySuggestView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // attachToRoot is true, so the inflated children become children of this view and
        // findViewById on this view can reach them.
        LayoutInflater.from(context).inflate(R.layout.lobby_suggest_view, this, true);

        imageOptions = new ImageOptions();
        imageOptions.setDefaultImage(R.drawable.test_lobby_bullet);
        imageOptions.prepare();

        initLabelList(context);
        initTopicList(context);
        bindMoreButton(context);
        updateTitleIconVisibility();
    }

    public void setListener(LobbySuggestListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the cached response for the current game and replays it with fromCache set to true, so
     * the data is not written back to the cache. Nothing happens when there is no current game or
     * no cache entry, and any exception from parsing or binding is printed and swallowed.
     */
    public void loadCachedData() {
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        if (item != null) {
            // The key matches the one saveCache builds: "lobby_cache_" followed by the game id.
            String str = (String) FileCacheUtils.loadSerializable(getContext(), "lobby_cache_" + item.f_gameId);
            if (str != null) {
                try {
                    JSONObject json = new JSONObject(str);
                    handleResponse(json, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts a network request for the current game's lobby list and does nothing if there is no
     * current game.
     */
    public void requestLobbyData() {
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        if (item != null) {
            LobbyListScene scene = new LobbyListScene(item.f_gameId);
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data, Object extra) {
                    // Only a full success with a non-null body is handled. On any error the view
                    // keeps whatever it already shows.
                    if (errCode == 0 && errSubCode == 0 && data != null) {
                        handleResponse(data, false);
                    }
                }
            });
            scene.doScene();
        }
    }

    /**
     * The listener passed here replaces any listener set by setListener and may be null.
     */
    public void bindData(com.tencent.gamehelper.ui.moment2.topic.MomentTopicData data, LobbySuggestListener listener) {
        lobbyData = data;
        this.listener = listener;

        // The view counts as empty only when labels and topic are both null. For example, an empty
        // label list with a null topic still makes the view VISIBLE and fires onDataReady, but
        // both sections are then hidden below.
        boolean noData = false;
        if (lobbyData.labels == null && lobbyData.topic == null) {
            noData = true;
        }

        if (noData) {
            setVisibility(GONE);
            if (this.listener != null) {
                this.listener.onNoData();
            }
        } else {
            setVisibility(VISIBLE);
            if (this.listener != null) {
                this.listener.onDataReady();
            }

            if (lobbyData.labels != null && lobbyData.labels.size() != 0) {
                labelRecycler.setVisibility(VISIBLE);
                // A new decoration is built on every bind because it copies the label list and
                // picks its spacing rule by whether any label is a video. On the first bind it is
                // simply added; after that the old one is removed first.
                if (!decorationAdded) {
                    itemDecoration = new LabelSpacingDecoration(getContext(), lobbyData.labels);
                    labelRecycler.addItemDecoration(itemDecoration);
                    decorationAdded = true;
                } else {
                    if (itemDecoration != null) {
                        labelRecycler.removeItemDecoration(itemDecoration);
                    }
                    itemDecoration = new LabelSpacingDecoration(getContext(), lobbyData.labels);
                    labelRecycler.addItemDecoration(itemDecoration);
                }

                // The adapter keeps a reference to this list rather than a copy.
                labelAdapter.setItems(lobbyData.labels);
                labelAdapter.notifyDataSetChanged();
            } else {
                labelRecycler.setVisibility(GONE);
            }

            // lobby_topic is the same view that topicRecycler holds, so both of those lines hide
            // the topic list. A topic with an empty title hides the whole topic section even if it
            // has items.
            if (lobbyData.topic == null || TextUtils.isEmpty(lobbyData.topic.title)) {
                findViewById(R.id.topic_title).setVisibility(GONE);
                findViewById(R.id.lobby_topic).setVisibility(GONE);
                topicRecycler.setVisibility(GONE);

            } else {
                ViewGroup topicTitle = (ViewGroup) findViewById(R.id.topic_title);
                topicTitle.setVisibility(VISIBLE);
                topicRecycler.setVisibility(VISIBLE);
                TextView title = (TextView) topicTitle.findViewById(R.id.title);
                title.setText(lobbyData.topic.title);
                ImageView iconView = (ImageView) findViewById(R.id.title_icon);
                // The icon view may already be hidden by updateTitleIconVisibility; the image is
                // loaded either way.
                ImageRequests.loadImageWithOptions(lobbyData.topic.titleIcon, iconView, imageOptions);

                topicAdapter.setData(lobbyData.topic);
                topicAdapter.notifyDataSetChanged();

                // In this game mode the header is hidden again right after being shown, while the
                // topic list stays visible.
                if (GameManager.isCFIP()) {
                    topicTitle.setVisibility(GONE);
                }
            }

        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs only once, from the constructor, so a later change in game mode does not update the
     * icon.
     */
    private void updateTitleIconVisibility() {
        ImageView iconView = (ImageView) findViewById(R.id.title_icon);
        if (GameManager.isNewCommon()) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
        }
    }

    /**
     * A horizontal GridLayoutManager with 2 spans lays items out in two rows that scroll sideways.
     * Type 1 items take both rows. For example, with types [1, 2, 2] the video fills column 0 and
     * the other two stack in column 1.
     */
    private void initLabelList(Context context) {
        labelRecycler = (RecyclerView) findViewById(R.id.lobby_label);
        labelAdapter = new LabelAdapter();
        labelRecycler.setAdapter(labelAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // This reads the adapter's item list, which is only asked for positions below
                // getItemCount, so the list is always set by the time this runs.
                int type = labelAdapter.getItemViewType(position);
                // video labels take both rows
                switch (type) {
                    case 1:
                        return 2;
                    default:
                        return 1;
                }
            }
        });
        labelRecycler.setLayoutManager(layoutManager);
    }

    /**
     * Opens the full topic list using the constructor's context. If the layout has no more_topic
     * view, no click is bound.
     */
    private void bindMoreButton(Context context) {
        View more = findViewById(R.id.more_topic);
        if (more != null) {
            more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AllTopicActivity.start(context);
                }
            });
        }
    }

    /**
     * A vertical two-column grid in which type 1 items span the full width. The spacing decoration
     * is added once here because, unlike the label one, its offsets do not depend on the data.
     */
    private void initTopicList(Context context) {
        topicRecycler = (RecyclerView) findViewById(R.id.lobby_topic);
        topicAdapter = new TopicAdapter(context);
        topicRecycler.setAdapter(topicAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        topicRecycler.addItemDecoration(new TopicSpacingDecoration(context));
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = topicAdapter.getItemViewType(position);
                // the title item spans the full width
                switch (type) {
                    case 1:
                        return 2;
                    default:
                        return 1;
                }
            }
        });
        topicRecycler.setLayoutManager(layoutManager);
    }

    /**
     * Gives labels their vertical gap and left inset. Only top and left are ever set; RecyclerView
     * zeroes the rect before each call, so any side left unset stays 0. The one-argument
     * constructor leaves sideMargin at 0 and the item copy empty, which selects the empty-list
     * branch.
     */
    public static class LabelSpacingDecoration extends RecyclerView.ItemDecoration {

        private int sideMargin;
        private int gap;
        private List<com.tencent.gamehelper.ui.moment2.topic.LabelItem> items = new ArrayList<>();

        public LabelSpacingDecoration(Context context) {
            gap = DensityUtils.dp2px(context, 3);
        }

        public LabelSpacingDecoration(Context context, List<com.tencent.gamehelper.ui.moment2.topic.LabelItem> items) {
            gap = DensityUtils.dp2px(context, 3);
            sideMargin = DensityUtils.dp2px(context, 16);
            this.items.addAll(items);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            int itemPosition = layoutParams.getViewAdapterPosition();

            if (!items.isEmpty()) {
                // With a video label in the first position spanning both rows, position 1 is the
                // top cell and position 2 the bottom cell of the next column. Even positions are
                // therefore bottom cells and get the 3dp gap.
                if (hasVideoLabel(items)) {
                    if (itemPosition < 1) {
                        outRect.top = 0;
                    } else if (itemPosition % 2 == 0) {
                        outRect.top = gap;
                    }
                    outRect.bottom = 0;
                } else {
                    // Without video, positions 0 and 1 fill column 0 as top and bottom, so odd
                    // positions are the bottom cells and get the gap. Only column 0 (positions 0
                    // and 1) gets the 16dp left margin, which insets the start of the row.
                    if (itemPosition == 0) {
                        outRect.top = 0;
                    } else if (itemPosition % 2 == 1) {
                        outRect.top = gap;
                    }

                    if (itemPosition == 0 || itemPosition == 1) {
                        outRect.left = sideMargin;
                    }
                    outRect.bottom = 0;
                }
            } else {
                // An empty copied list uses the same rule as the video case.
                if (itemPosition < 1) {
                    outRect.top = 0;
                } else if (itemPosition % 2 == 0) {
                    outRect.top = gap;
                }
                outRect.bottom = 0;
            }
        }
    }

    /**
     * Returns true if any label has type 1, and false for a null or empty list. It is called for
     * each child on every offset pass and scans the whole list each time.
     */
    public static boolean hasVideoLabel(List<com.tencent.gamehelper.ui.moment2.topic.LabelItem> items) {
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).type == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With the title item at position 0 spanning the full width, it gets no offsets. Positions 1
     * and 2 form the first row under it with a 16dp top gap, and later rows get 10dp. Odd
     * positions are the left column and get an 8dp right inset; even positions are the right
     * column and get an 8dp left inset, giving 16dp between the columns. For example, position 3
     * has (3+1)%2 == 0, so it gets left 0, right 8dp and top 10dp.
     */
    public static class TopicSpacingDecoration extends RecyclerView.ItemDecoration {

        private int largeGap; // 16dp
        private int smallGap; // 10dp
        private int sideGap;

        public TopicSpacingDecoration(Context context) {
            largeGap = DensityUtils.dp2px(context, 16);
            smallGap = DensityUtils.dp2px(context, 10);
            sideGap = DensityUtils.dp2px(context, 8);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            int itemPosition = layoutParams.getViewAdapterPosition();

            if (itemPosition < 1) {
                outRect.top = 0;
            } else if (itemPosition >= 1 && itemPosition <= 2) {
                outRect.top = largeGap;
            } else {
                outRect.top = smallGap;
            }

            if (itemPosition == 0) {
                outRect.left = 0;
                outRect.right = 0;
            } else if ((itemPosition + 1) % 2 == 0) {
                outRect.left = 0;
                outRect.right = sideGap;
            } else if (itemPosition % 2 == 0) {
                outRect.left = sideGap;
                outRect.right = 0;
            }
            outRect.bottom = 0;
        }
    }

    /**
     * Static, so it keeps its own context for inflating and for starting activities. Each item's
     * view type is its label type, and type 1 uses the title layout.
     */
    private static class TopicAdapter extends RecyclerView.Adapter {

        private Context context;
        private com.tencent.gamehelper.ui.moment2.topic.LobbyTopicData data;

        public TopicAdapter(Context context) {
            this.context = context;
        }

        private Context getContext() {
            return context;
        }

        public void setData(com.tencent.gamehelper.ui.moment2.topic.LobbyTopicData data) {
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        /**
         * View type 1 inflates the title layout and every other type inflates the plain item
         * layout; both are wrapped in the same holder class.
         */
        public com.tencent.gamehelper.ui.moment2.ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == 1) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.lobby_topic_title, parent, false);
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.lobby_topic_item, parent, false);
            }
            return new com.tencent.gamehelper.ui.moment2.ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((com.tencent.gamehelper.ui.moment2.ItemViewHolder) holder, position);
        }

        /**
         * Type 1 items pick their image handling by game mode: in CF gather mode the corner radius
         * is 5dp and the CF placeholder is used, new-common mode uses 20dp radii on two corners,
         * and all other modes use the common placeholder.
         */
        public void bindItem(com.tencent.gamehelper.ui.moment2.ItemViewHolder holder, int position) {
            View itemView = holder.itemView;
            final com.tencent.gamehelper.ui.moment2.topic.LabelItem label = data.items.get(position);
            if (getItemViewType(position) == 1) {
                RoundedImageView icon = (RoundedImageView) itemView.findViewById(R.id.icon);
                if (GameManager.isCFTypeGatherGame()) {
                    icon.setCornerRadius(DensityUtils.dp2pxFloat(icon.getContext(), 5));
                    ImageLoadHelper.displayWithPlaceholder(label.icon, icon, R.drawable.default_topic_bg_cf);
                } else if (GameManager.isNewCommon()) {
                    // A missing or non-http icon is replaced in the label object itself with the
                    // default drawable URI, so the shared data now holds that value and later
                    // binds skip this step.
                    if (TextUtils.isEmpty(label.icon) || !label.icon.startsWith("http")) {
                        label.icon = "drawable://" + R.drawable.default_topic_bg_common;
                    }
                    ImageOptions imageOptions = new ImageOptions();
                    imageOptions.setCornerRadii(DensityUtils.dp2px(context, 20), 0, DensityUtils.dp2px(context, 20), 0);
                    ImageRequests.loadImageWithOptions(label.icon, icon, imageOptions);
                } else {
                    ImageLoadHelper.displayWithPlaceholder(label.icon, icon, R.drawable.default_topic_bg_common);
                }
                TextView name = (TextView) itemView.findViewById(R.id.name);
                name.setText(label.name);
                TextView desc = (TextView) itemView.findViewById(R.id.desc);
                desc.setText(label.desc);
            } else {
                ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
                // With the title at position 0, positions 1 to 3 are the first three topics and
                // get the first, second and third rank icons; every later position gets the "more"
                // icon.
                if (position == 1) {
                    icon.setImageResource(R.drawable.moment_topic_first_icon);
                } else if (position == 2) {
                    icon.setImageResource(R.drawable.moment_topic_second_icon);
                } else if (position == 3) {
                    icon.setImageResource(R.drawable.moment_topic_third_icon);
                } else {
                    icon.setImageResource(R.drawable.moment_topic_more_icon);
                }
                TextView name = (TextView) itemView.findViewById(R.id.name);
                name.setText(label.name);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // type 3 is the "more" entry
                    if (label.type != 3) {
                        // Only the name and id are copied into the TopicItem that opens the
                        // topic's moment page.
                        TopicItem topic = new TopicItem();
                        topic.name = label.name;
                        topic.id = label.id;
                        TopicMomentActivity.start(getContext(), topic);
                    } else {
                        AllTopicActivity.start(getContext());
                    }
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            if (data != null && data.items != null) {
                com.tencent.gamehelper.ui.moment2.topic.LabelItem label = data.items.get(position);
                return label.type;
            }
            // Returns 2 when there is no data, but getItemCount is then 0, so no position is ever
            // asked for.
            return 2;
        }

        @Override
        public int getItemCount() {
            if (data != null && data.items != null) {
                return data.items.size();
            }
            return 0;
        }
    }

    /**
     * An inner class, so getContext here is LobbySuggestView's context. It returns 0 items until
     * setItems is called.
     */
    private class LabelAdapter extends RecyclerView.Adapter {

        private List<com.tencent.gamehelper.ui.moment2.topic.LabelItem> items;

        public void setItems(List<com.tencent.gamehelper.ui.moment2.topic.LabelItem> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        /**
         * View type 1 inflates the video layout and every other type inflates the plain label
         * layout.
         */
        public com.tencent.gamehelper.ui.moment2.ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == 1) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.lobby_label_video, parent, false);
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.lobby_label_item, parent, false);
            }
            return new com.tencent.gamehelper.ui.moment2.ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((com.tencent.gamehelper.ui.moment2.ItemViewHolder) holder, position);
        }

        public void bindItem(com.tencent.gamehelper.ui.moment2.ItemViewHolder holder, int position) {
            final com.tencent.gamehelper.ui.moment2.topic.LabelItem label = items.get(position);
            int viewType = getItemViewType(position);
            View itemView = holder.itemView;

            // Video labels load the cover only when an icon URL is present, and they always play
            // the loading GIF from a resource through Glide.
            if (viewType == 1) {
                final ImageView video = (ImageView) itemView.findViewById(R.id.icon);
                if (!TextUtils.isEmpty(label.icon)) {
                    Vangogh.with(getContext()).newRequest().load(label.icon)
                            .options(DefaultImageOptions.emptyImageOptions)
                            .into(video);
                }
                ImageView icon = (ImageView) itemView.findViewById(R.id.loading_gif);
                Glide.with(getContext()).load(Integer.valueOf(R.drawable.cf_video_loading_gif)).into(icon);
                TextView name = (TextView) itemView.findViewById(R.id.name);
                name.setText(label.name);
            } else {
                ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
                // New-common mode rounds two corners by 20dp and shows a fallback image if the
                // load fails; other modes load with empty options.
                if (GameManager.isNewCommon()) {
                    ImageOptions imageOptions = new ImageOptions();
                    imageOptions.setCornerRadii(DensityUtils.dp2px(getContext(), 20), 0, DensityUtils.dp2px(getContext(), 20), 0);
                    imageOptions.setFailImage(R.drawable.default_game_item_bg);
                    ImageRequests.loadImageWithOptions(label.icon, icon, imageOptions);
                } else {
                    ImageRequests.loadImageWithOptions(label.icon, icon, DefaultImageOptions.emptyImageOptions);
                }
                TextView name = (TextView) itemView.findViewById(R.id.name);
                name.setText(label.name);
            }

            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // The label's function JSON is handed to the router only when it exists. The
                    // stat event is reported on every click, routed or not.
                    if (label.function != null) {
                        UriRouter.openJson(LobbySuggestView.this.getContext(), label.function.getJson());
                    }
                    StatReporter.reportEvent("610", "23513");
                }
            });
        }

        /**
         * Reads the item list directly; RecyclerView only asks for positions below getItemCount,
         * which is 0 while the list is null.
         */
        @Override
        public int getItemViewType(int position) {
            com.tencent.gamehelper.ui.moment2.topic.LabelItem label = items.get(position);
            return label.type;
        }

        @Override
        public int getItemCount() {
            if (items != null) {
                return items.size();
            }
            return 0;
        }
    }

    /**
     * The whole response must contain a "data" object with a "list" array, or a JSONException
     * stops everything, so nothing is bound or cached. Only JSONException is caught here; other
     * exceptions reach the caller.
     */
    private void handleResponse(JSONObject data, boolean fromCache) {
        if (data != null) {
            try {
                JSONObject jsonObject = data.getJSONObject("data");
                // throws if the response has no list
                jsonObject.getJSONArray("list");
                // Parsing happens on the calling thread. Only the bind, which touches views, is
                // posted to the UI thread.
                com.tencent.gamehelper.ui.moment2.topic.MomentTopicData data1 = new com.tencent.gamehelper.ui.moment2.topic.MomentTopicData(jsonObject);
                ThreadPool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The listener field is read when the runnable runs, so the listener
                        // current at that moment is the one passed in and kept.
                        bindData(data1, listener);
                    }
                });

                // Cached data is not saved again. Only fresh network data refreshes the cache.
                if (!fromCache) {
                    saveCache(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The cache key is built from the game that is current when the response is handled, and the
     * save runs one second (1000 ms) later. It matches the key that loadCachedData reads, "lobby_cache_" plus
     * the game id.
     */
    private void saveCache(final JSONObject json) {
        final GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        ThreadPool.runDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing is saved when there was no current game at the time the response was
                // handled.
                if (item != null) {
                    String key = "lobby_cache_" + item.f_gameId;
                    // The whole response, including its "data" wrapper, is saved. That is the
                    // shape handleResponse reads back on the cache path.
                    FileCacheUtils.saveJson(getContext(), json, key);
                }
            }
        }, 1000L);
    }

    /**
     * bindData calls exactly one of these on each call: onNoData when the view is hidden, and
     * onDataReady otherwise. When bindData is reached through handleResponse, the call runs on the
     * UI thread.
     */
    public interface LobbySuggestListener {

        void onNoData();

        void onDataReady();
    }

}
