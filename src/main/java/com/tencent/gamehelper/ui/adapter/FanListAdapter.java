/*
 * Shows a paged ranking of fans. createScene builds the FanListScene request for currentPage, and
 * isLastPage and parseItems read the JSON reply into FanItem objects held in dataList.
 * showLoadingFooter and hideLoadingFooter add and remove one placeholder item at the end of
 * dataList. getView draws the placeholder as a loading footer and every other item as a ranked fan
 * row with avatar, sex icon, nickname, role text and a highlighted score line.
 */
package com.tencent.gamehelper.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.FanListScene;
import com.tencent.gamehelper.res.common.R;
import com.tencent.gamehelper.ui.chat.liveroom.livemodel.FanItem;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.pagerlistview.PagerListAdapter;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FanListAdapter extends PagerListAdapter<FanItem>  {
    private long accountId;
    private int pageSize;
    /**
     * Badge icons for the first three ranks, indexed by row position 0 to 2.
     */
    private int[] rankIconIds = { R.drawable.fan_rank_1, R.drawable.fan_rank_2, R.drawable.fan_rank_3 };

    public FanListAdapter(Context context, long accountId, int pageSize)
    {
        super(context);
        this.accountId = accountId;
        this.pageSize = pageSize;
    }

    /**
     * The user id is parsed from the login info's accessToken field; the user id and game id stay
     * 0 when there is no login info or no current game.
     */
    @Override
    public DeprecatedNetScene createScene() {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        long userId = 0;
        if(null != loginInfo){
            userId = JsonUtil.parseLong(loginInfo.accessToken);
        }
        int gameId = 0;
        GameItem curGame = AccountMgr.getInstance().getCurrentGameInfo();
        if (null != curGame) {
            gameId = curGame.f_gameId;
        }
        FanListScene numbers = new FanListScene(userId, gameId, accountId, pageSize, currentPage);
        return numbers;
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void showLoadingFooter() {
        // Adds the placeholder only when the list is empty or its last item is not already a
        // placeholder, so repeated calls never stack two footers.
        if (dataList.size() <= 0 || !dataList.get(dataList.size() - 1).isLoadingItem) {
            FanItem num = new FanItem();
            num.isLoadingItem = true;
            dataList.add(num);
            notifyDataSetChanged();
        }
    }

    @Override
    public void hideLoadingFooter() {
        // Removes the last item only if it is the placeholder, so real fan items are never
        // dropped.
        if (dataList.size() == 0) return;
        FanItem num = dataList.get(dataList.size() - 1);
        if (num.isLoadingItem) {
            dataList.remove(num);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onResponse(JSONObject obj, Object exData) {
        super.onResponse(obj, exData);
    }

    /**
     * If reading data fails, pageCount stays 0, so any currentPage of 0 or more counts as the last
     * page. For example, page 3 of pageCount 3 is last, and page 2 is not.
     */
    @Override
    public boolean isLastPage(JSONObject obj) {
        int pageCount = 0;
        try {
            pageCount = obj.getJSONObject("data").optInt("pageCount");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentPage >= pageCount;
    }

    @Override
    public List<FanItem> parseItems(JSONObject obj) {

        List<FanItem> results = new ArrayList<FanItem>();
        // Any exception ends parsing, but items added before it are still returned, so a malformed
        // entry drops itself and every entry after it.
        try {
            JSONArray list = obj.getJSONObject("data").getJSONArray("list");
            for (int i = 0; i < list.length(); ++i) {
                JSONObject user = list.getJSONObject(i);
                FanItem item = new FanItem();
                item.f_roleName = user.optString("nickname");
                item.f_userSex = user.optInt("sex");
                item.f_userId = JsonUtil.optLong(user, "userId");
                item.f_roleIcon = user.optString("avatar");
                item.roleText = user.optString("roleText");
                // Each entry of the score array is kept as a separate piece; getView joins them
                // and highlights the numeric ones.
                JSONArray ja = user.optJSONArray("score");
                if(ja != null){
                    for(int j = 0; j < ja.length(); j ++){
                        String st = ja.optString(j);
                        item.scoreList.add(st);
                    }
                }
                results.add(item);
            }
        } catch (Exception e) {

        }

        return results;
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
        return position;
    }

    /**
     * Type 0 is the loading placeholder and type 1 a fan row, matching getViewTypeCount's two
     * types, so a recycled view is always of the same kind as the row.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataList.get(position).isLoadingItem) {
            return 0;
        }

        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FanItem itemData = dataList.get(position);
        // A new view is inflated only when none is recycled; because the view types match, a
        // reused view already has the right layout.
        if (convertView == null) {
            if (itemData.isLoadingItem) {
                convertView = LayoutInflater.from(context).inflate(R.layout.loading_foot, parent, false);
            }else{
                convertView = LayoutInflater.from(context).inflate(R.layout.fan_list_item, parent, false);
            }
        }

        if(!itemData.isLoadingItem){
            TextView posView = (TextView) ViewUtils.findViewCached(convertView,R.id.rank_pos);
            CircleImageView iconView = (CircleImageView) ViewUtils.findViewCached(convertView,R.id.role_avatar);
            ImageView userSexView = (ImageView) ViewUtils.findViewCached(convertView,R.id.sex_view);
            TextView nickNameView = (TextView) ViewUtils.findViewCached(convertView, R.id.nick_name);
            TextView roleTextView = (TextView) ViewUtils.findViewCached(convertView, R.id.role_text);
            TextView scoreView = (TextView) ViewUtils.findViewCached(convertView, R.id.score);

            // Positions 0 to 2 show a rank badge with the text cleared; every later row clears the
            // badge and shows its rank number, for example position 4 shows "5".
            if(position + 1 > 0 && position + 1 < 4){
                posView.setText("");
                posView.setBackgroundResource(rankIconIds[position]);
            }else{
                posView.setBackgroundResource(0);
                posView.setText("" + (position + 1));
            }

            ImageRequests.loadImageWithOptions(itemData.f_roleIcon,iconView,
                    DefaultImageOptions.defaultAvatarOptions);
            // Sex code 1 shows the male icon, 2 the female icon, and any other value clears the
            // image.
            if(itemData.f_userSex == 1){
                userSexView.setImageResource(R.drawable.contact_male);
            }else if(itemData.f_userSex == 2){
                userSexView.setImageResource(R.drawable.contact_female);
            }else{
                userSexView.setImageResource(0);
            }
            nickNameView.setText(itemData.f_roleName);
            roleTextView.setText(itemData.roleText);

            // Joins the score pieces in order into one line of text.
            StringBuilder sb = new StringBuilder();
            for(String st : itemData.scoreList){
                sb.append(st);
            }

            SpannableString ss = new SpannableString(sb.toString());

            // 数字部分高亮显示
            int i = 0;
            // i tracks where the current piece starts in the joined text and advances by each
            // piece's length whether or not the piece is highlighted.
            int color = 0xFFF95A08;
            for(String st: itemData.scoreList){
                try{
                    // Only pieces that parse as an int get the colour span. For ["Score ", "120",
                    // " pts"], the text is "Score 120 pts" and characters 6 to 9 are coloured.
                    Integer.parseInt(st);
                    ss.setSpan(new ForegroundColorSpan(color), i, st.length() + i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    i+=st.length();
                }catch(NumberFormatException e){
                    i+=st.length();
                }
            }
            scoreView.setText(ss);
        }

        return convertView;
    }
}
