/*
 * Horizontal header listing people returned by a friend-list request for the context's game and
 * friend. parseItems turns the response into PersonItems and, for one to three people, computes
 * margins that spread the cards across the screen width. bindItem applies those margins by
 * position along with each person's avatar, corner image, sex icon and name. A tap opens that
 * person's moments and reports a stat event.
 */
package com.tencent.gamehelper.ui.moment.header;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.guide.GuideStatReporter;
import com.tencent.gamehelper.common.guide.R;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.FriendListScene;
import com.tencent.gamehelper.ui.moment.MomentNavigator;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonListHeader extends HorizontalListHeader {

    SuggestHeaderFactory.HeaderListener listener;
    private int firstLeftMargin;
    private int leftMargin;
    private int spacing = 0;
    private int itemWidth;
    private int padding;
    private int availableWidth;
    /**
     * Lists of at most this many people get the spread-out spacing.
     */
    private final int maxVisible = 3;

    public PersonListHeader(Activity activity) {
        super(activity);

        firstLeftMargin = 0;
        leftMargin = 0;

        itemWidth = activity.getResources().getDimensionPixelSize(R.dimen.moment_person_width);
        padding = activity.getResources().getDimensionPixelSize(R.dimen.feed_content_padding);
        // Screen width minus the content padding on both sides.
        availableWidth = ScreenUtil.getScreenWidth(activity) - 2 * padding;
        // Gap used between cards until a short list sets its own spacing; lists longer than three
        // keep whatever margins were last set.
        leftMargin = padding / 2;
    }

    @Override
    protected DeprecatedNetScene createRequest() {
        // friendUserId is also attached as the request's object.
        FriendListScene request = new FriendListScene(context.gameId, context.friendUserId);
        request.setObject(context.friendUserId);
        return request;
    }

    @Override
    public List<Object> parseItems(JSONObject json) {
        List<Object> items = new ArrayList<>();

        try {
            JSONArray jsonArray = json.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject item = jsonArray.getJSONObject(i);
                PersonItem person = new PersonItem(item);
                items.add(person);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        int len = items.size();

        // spread a short list across the available width
        if (len <= maxVisible && len > 0) {
            // Example with availableWidth 1000, itemWidth 200 and padding 40: one person gives
            // remainWidth 800, spacing 400, a first margin of 440 and no other margin; two give
            // remainWidth 600, spacing 200, a first margin of 240 and then 200; three give
            // remainWidth 400, spacing 200, a first margin of 0 and then 200. Any spacing smaller
            // than padding becomes 0.
            int remainWidth = availableWidth - itemWidth * len;

            spacing = len == 2 ? remainWidth / 3 : remainWidth / 2;

            spacing = spacing >= padding ? spacing : 0;

            firstLeftMargin = len <= 2 ? spacing + padding : 0;

            leftMargin = len >= 2 ? spacing : 0;

            // Fires from inside parsing and only for one to three people; empty or longer lists
            // never notify.
            if (listener != null) {
                listener.onRefresh();
            }
        }

        return items;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.moment_person_header;
    }

    @Override
    public AdapterView.OnItemClickListener createItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = adapter.getItem(position);

                if (item != null && item instanceof PersonItem) {
                    PersonItem personItem = (PersonItem) item;
                    MomentNavigator.openMomentByWrapper(activity, context, personItem.userId, personItem.jumpType);
                }

                // Reported on every click, even when the item is not a PersonItem.
                GuideStatReporter.reportEvent23401();

            }
        };
    }

    @Override
    protected void bindItem(int position, View convertView, Object item) {

        if (item != null && item instanceof PersonItem) {
            PersonItem person = (PersonItem) item;
            ImageView avatarView = (ImageView) ViewUtils.findViewCached(convertView, R.id.avatar);
            ImageView conerView = (ImageView) ViewUtils.findViewCached(convertView, R.id.corner);
            ImageView sexView = (ImageView) ViewUtils.findViewCached(convertView, R.id.sex);
            TextView nameView = (TextView) ViewUtils.findViewCached(convertView, R.id.name);
            RelativeLayout contentLayout = (RelativeLayout) ViewUtils.findViewCached(convertView, R.id.content);

            nameView.setText(person.nickname);

            ImageRequests.loadImageWithOptions(person.avatar, avatarView, DefaultImageOptions.defaultAvatarOptions);
            ImageRequests.loadImageWithOptions(person.corner, conerView, DefaultImageOptions.emptyImageOptions);

            // 1 shows the male icon, 2 the female icon; any other value clears the image so a
            // recycled row keeps no stale icon.
            if (person.sex == 1) {
                sexView.setImageResource(R.drawable.contact_male);
            } else if (person.sex == 2) {
                sexView.setImageResource(R.drawable.contact_female);
            } else {
                sexView.setImageDrawable(null);
            }

            // The cast assumes the content view's parent gives it margin layout params; otherwise
            // it throws ClassCastException.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();

            // Margins are written for every position, zero included, so a recycled view does not
            // keep a margin from an earlier binding.
            if (position == 0) {
                params.leftMargin = firstLeftMargin;
            } else if (position > 0) {
                params.leftMargin = leftMargin;
            }

            contentLayout.setLayoutParams(params);
        }
    }

    @Override
    public void setListener(SuggestHeaderFactory.HeaderListener listener) {
        this.listener = listener;
    }

    /**
     * One person parsed from JSON. Missing strings default to empty strings and missing ints to 0,
     * so a missing sex shows no icon.
     */
    public static class PersonItem {
        public long userId;
        public String avatar;
        public String nickname;
        public int sex;
        public String corner;
        public int jumpType;

        public PersonItem(JSONObject json) {
            userId = JsonUtil.getLong(json, "userId");
            avatar = json.optString("avatar");
            nickname = json.optString("nickname");
            sex = json.optInt("sex");
            corner = json.optString("corner");
            jumpType = json.optInt("jumpType");
        }
    }

}
