/*
 * Adapts a mixed list of circle rows, section headers and spacers for a list view. getItemViewType
 * maps each item to a view type from 0 to 6, and getView builds or reuses the matching view:
 * circle rows go through createItemView, header layouts get their buttons from bindButtons, and
 * spacers and unknown items get plain views. Rows store their list position as a view tag. Two
 * shared click listeners read that tag, or the clicked view's id, to open a circle page, a group
 * chat, or a URL kept in GlobalPrefs under a key suffixed with the current game id.
 */
package com.tencent.gamehelper.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.HeaderItemAdapter;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Circle;
import com.tencent.gamehelper.model.CircleDescItem;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.circle.CircleActivity;
import com.tencent.gamehelper.ui.circle.view.AvatarGroupView;
import com.tencent.gamehelper.utils.TgtUtils;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.commonheader.CommonLeftView;
import com.tencent.gamehelper.webview.WebViewParams;

import java.util.List;

public class CircleAdapter extends BaseItemListAdapter<Object> {

    public CircleAdapter(Context context, List<Object> itemList) {
        super(context, itemList);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // Zero is the fallback for items of any other class and for a ContactCategory whose type
        // is neither 11 nor 12; getView turns it into an empty placeholder.
        int type = 0;
        if (item instanceof CircleDescItem) {
            // The CircleDescItem type is passed through unchanged, so it must stay below
            // getViewTypeCount, or the list view's recycler will reject it.
            type = ((CircleDescItem) item).type;
        } else if (item instanceof ContactCategory) {
            ContactCategory contactCategory = (ContactCategory) item;
            switch (contactCategory.type) {
                case 11:
                    type = 1;
                    break;
                case 12:
                    type = 2;
                    break;
            }
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Seven covers every type from 0 to 6 that getItemViewType can return.
        return 7;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case 1:
            case 2:
                return createItemView(convertView, position, type);
            case 3: {
                View v = convertView;
                // The recycled view is discarded and a new header is inflated on every call, so
                // button visibility always follows the prefs current at bind time.
                v = LayoutInflater.from(context).inflate(AppResources.LayoutIds.circle_mine_title, null);
                bindButtons(v);
                return v;
            }
            case 4: {
                View v = convertView;
                v = LayoutInflater.from(context).inflate(AppResources.LayoutIds.circle_recommond_title, null);
                int gameId = AccountMgr.getInstance().getCurrentGameId();
                // The key is the prefix plus the game id; for game id 20001 it is
                // "CIRCLE_MORE_URL20001". A missing or empty value hides the link entirely.
                String guideUrl = GlobalPrefs.getInstance().getString("CIRCLE_MORE_URL" + gameId);
                View more = ViewUtils.findViewCached(v, AppResources.ViewIds.circle_more);
                if (TextUtils.isEmpty(guideUrl)) {
                    more.setVisibility(View.GONE);
                } else {
                    more.setVisibility(View.VISIBLE);
                    more.setOnClickListener(actionClickListener);
                }
                return v;
            }
            case 5: {
                View v = convertView;
                v = LayoutInflater.from(context).inflate(AppResources.LayoutIds.circle_none_join, null);
                bindButtons(v);
                return v;
            }
            case 6: {
                // Only a new spacer needs styling; a recycled type 6 view already has the
                // background and the 10dp minimum height.
                if (convertView == null) {
                    convertView = new View(context);
                    convertView.setBackgroundResource(AppResources.ColorIds.c0);
                    convertView.setMinimumHeight(DisplayUtil.dp2px(context, 10.0F));
                }
                return convertView;
            }
        }

        // Type 0 and any unmatched type end here as a blank view, reused when one is offered.
        View v = convertView;
        if (v == null) {
            v = new View(context);
        }
        return v;
    }

    /**
     * Builds a type 1 (chat-room row) or type 2 (group row with avatars) view for the
     * ContactCategory at this position and binds its circle into the left info view.
     */
    private View createItemView(View convertView, int position, int type) {
        View v;
        ContactCategory contactCategory = (ContactCategory) getItem(position);
        Circle circle = contactCategory.circle;
        CommonLeftView leftView;
        // Sizing and the row click listener are set once, when the view is created. A recycled
        // convertView always comes from the same view type, so it already carries this setup.
        if (convertView == null) {
            if (type == 1) {
                v = LayoutInflater.from(context).inflate(AppResources.LayoutIds.circle_common_item, null);
            } else if (type == 2) {
                v = LayoutInflater.from(context).inflate(AppResources.LayoutIds.circle_group_item, null);
            } else {
                v = new View(context);
            }

            leftView = (CommonLeftView) ViewUtils.findViewCached(v, AppResources.ViewIds.circle_info_view);
            int size = DisplayUtil.dp2px(context, 40.0F);
            leftView.setAvatarSize(size, size);
            leftView.setTagVisible(false);
            leftView.setTitleTextSize(0, context.getResources().getDimension(AppResources.DimenIds.n_textsize_32px));
            leftView.setSubTitleTextSize(0, context.getResources().getDimension(AppResources.DimenIds.n_textsize_24px));
            leftView.setMaxLines(Integer.MAX_VALUE);
            leftView.setMaxTextWidth(DisplayUtil.dp2px(context, 180.0F));
            v.setOnClickListener(circleClickListener);
        } else {
            v = convertView;
            leftView = (CommonLeftView) ViewUtils.findViewCached(v, AppResources.ViewIds.circle_info_view);
        }

        // Data is rebound on every call, new or recycled, because a recycled view still shows the
        // previous item.
        CommonHeaderItem item = HeaderItemAdapter.toHeaderItem(circle);
        leftView.bindData(context, item);
        if (type == 1) {
            TextView function = (TextView) ViewUtils.findViewCached(v, AppResources.ViewIds.function);
            function.setText(context.getString(AppResources.StringIds.chat_room));
            function.setOnClickListener(actionClickListener);
            // actionClickListener reads this tag to find which item's chat button was pressed.
            function.setTag(AppResources.ViewIds.position, Integer.valueOf(position));

            View divider = ViewUtils.findViewCached(v, AppResources.ViewIds.cir_divider);
            int divide = View.VISIBLE;
            // The divider is hidden when the next row is a spacer. For example, if position 4 is
            // type 6, the row at 3 shows no divider. The bounds check keeps the last row from
            // looking past the end, so it always keeps its divider.
            if (position < (getCount() - 1) && getItemViewType(position + 1) == 6) {
                divide = View.INVISIBLE;
            }
            divider.setVisibility(divide);
        } else if (type == 2) {
            AvatarGroupView avatarGroupView = (AvatarGroupView) ViewUtils.findViewCached(v, AppResources.ViewIds.avatar_group);
            avatarGroupView.setAvatars(circle.getAvatars());
        }
        // The position is rewritten on each bind because recycled rows move; circleClickListener
        // reads it back.
        v.setTag(AppResources.ViewIds.position, Integer.valueOf(position));
        return v;
    }

    /**
     * Used by the type 3 and type 5 layouts. Each button is looked up and skipped when that layout
     * does not contain it.
     */
    private void bindButtons(View v) {
        if (v == null) {
            return;
        }

        TextView create_circle = (TextView) ViewUtils.findViewCached(v, AppResources.ViewIds.circle_create);
        if (create_circle != null) {
            int gameId = AccountMgr.getInstance().getCurrentGameId();
            String guideUrl = GlobalPrefs.getInstance().getString("CIRCLE_CREATE_URL" + gameId);
            if (TextUtils.isEmpty(guideUrl)) {
                create_circle.setVisibility(View.GONE);
                // The listener is removed along with the view, so a hidden button opens nothing.
                create_circle.setOnClickListener(null);
            } else {
                create_circle.setVisibility(View.VISIBLE);
                create_circle.setOnClickListener(actionClickListener);
            }
        }

        ImageView question_guide = (ImageView) ViewUtils.findViewCached(v, AppResources.ViewIds.question_guide);
        if (question_guide != null) {
            question_guide.setOnClickListener(actionClickListener);
        }
    }

    private View.OnClickListener circleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // This relies on the tag set in createItemView. The item is checked for being a
            // ContactCategory with a non-null circle before the circle page opens.
            final int position = (Integer) view.getTag(AppResources.ViewIds.position);
            Object object = getItem(position);
            if (object instanceof ContactCategory) {
                ContactCategory contactCategory = (ContactCategory) object;
                if (contactCategory.circle != null) {
                    CircleActivity.start(context, contactCategory.circle.f_circleId);
                }
            }
        }
    };

    /**
     * An empty or null URL is ignored. Otherwise it opens in a web view with a title bar, scoped
     * to the current game.
     */
    private void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            int gameId = AccountMgr.getInstance().getCurrentGameId();
            WebViewParams webViewParams = new WebViewParams();
            webViewParams.url = url;
            webViewParams.showTitleBar = true;
            webViewParams.gameId = gameId;
            webViewParams.context = context;
            TgtUtils.openWebView(webViewParams);
        }
    }

    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Buttons are told apart by view id. URLs are read from prefs again at click time, so
            // a value changed after binding is the one that gets opened.
            int id = view.getId();
            if (id == AppResources.ViewIds.question_guide) {
                //问题指南
                int gameId = AccountMgr.getInstance().getCurrentGameId();
                String guideUrl = GlobalPrefs.getInstance().getString("CIRCLE_GUIDE_URL" + gameId);
                openUrl(guideUrl);
            } else if (id == AppResources.ViewIds.circle_create) {
                //新建圈子
                int gameId = AccountMgr.getInstance().getCurrentGameId();
                String guideUrl = GlobalPrefs.getInstance().getString("CIRCLE_CREATE_URL" + gameId);
                openUrl(guideUrl);
            } else if (id == AppResources.ViewIds.circle_more) {
                //发现更多
                int gameId = AccountMgr.getInstance().getCurrentGameId();
                String guideUrl = GlobalPrefs.getInstance().getString("CIRCLE_MORE_URL" + gameId);
                openUrl(guideUrl);
            } else if (id == AppResources.ViewIds.function) {
                Object positionObject = view.getTag(AppResources.ViewIds.position);
                // A view without an Integer position tag is ignored instead of causing a cast
                // failure.
                if (positionObject instanceof Integer) {
                    int position = (Integer) positionObject;
                    Object object = getItem(position);
                    if (object instanceof ContactCategory) {
                        ContactCategory contactCategory = (ContactCategory) object;
                        // A group chat is started only from an Activity context; with any other
                        // context, the click does nothing.
                        if (contactCategory.circle != null && context instanceof Activity) {
                            ChatActivity.startGroupChat((Activity) context, AccountMgr.getInstance().getCurrentRoleId(),
                                    contactCategory.circle.f_groupId,
                                    contactCategory.circle.f_groupType);
                        }
                    }
                }
            }
        }
    };
}
