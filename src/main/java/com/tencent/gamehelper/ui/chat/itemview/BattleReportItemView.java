/*
 * Renders a battle report card in chat. It shows up to four player rows with name, avatar and
 * either an MVP description or a KDA value, plus a result banner and the match end time.
 * ButterKnife injects the views in initViews, and bindData fills them from the message's link
 * JSON. A click opens either a routed event or a detail web page. Texts and rows change only for
 * data present, so a reused view keeps earlier values wherever the new message has none.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.app.main.R;
import com.tencent.gamehelper.analytics.ServiceRegistry;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.utils.TimeUtils;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BattleReportItemView extends ChatItemView {
    /**
     * Shows a fixed report avatar set in initViews, not data from the message.
     */
    @BindView(R.id.avatar)
    ImageView mIvAvatar;
    @BindView(R.id.iv_avatar0)
    ImageView mIvAvatar0;
    @BindView(R.id.iv_avatar1)
    ImageView mIvAvatar1;
    @BindView(R.id.iv_avatar2)
    ImageView mIvAvatar2;
    @BindView(R.id.iv_avatar3)
    ImageView mIvAvatar3;
    @BindView(R.id.tv_name0)
    TextView mTvName0;
    @BindView(R.id.tv_name1)
    TextView mTvName1;
    @BindView(R.id.tv_name2)
    TextView mTvName2;
    @BindView(R.id.tv_name3)
    TextView mTvName3;
    @BindView(R.id.tv_score0)
    TextView mTvScore0;
    @BindView(R.id.tv_score1)
    TextView mTvScore1;
    @BindView(R.id.tv_score2)
    TextView mTvScore2;
    @BindView(R.id.tv_score3)
    TextView mTvScore3;
    @BindView(R.id.iv_bg)
    ImageView mIvResultBg;
    @BindView(R.id.tv_result)
    TextView mTvResult;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.content_view)
    View mContent;
    @BindView(R.id.tv_unit0)
    TextView mTvUnit0;
    @BindView(R.id.tv_unit1)
    TextView mTvUnit1;
    @BindView(R.id.tv_unit2)
    TextView mTvUnit2;
    @BindView(R.id.tv_unit3)
    TextView mTvUnit3;

    private Context context;
    /**
     * Rounds only the second corner, by 10dp, for the result background image.
     */
    private ImageOptions imageOptions = new ImageOptions().setRoundCorners(0.0F, DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 10.0F), 0.0F, 0.0F);


    public BattleReportItemView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_battle_report_view;
    }

    @Override
    protected void initViews() {
        // Binding must come before the next line, since mIvAvatar is null until bound.
        ButterKnife.bind(this);
        mIvAvatar.setImageResource(R.drawable.report_avatar);
    }

    @Override
    protected void bindData() {
        if (chatItem == null || chatItem.msgInfo == null) {
            return;
        }
        final MsgInfo b = chatItem.msgInfo;
        // The tag carries the message to the click and long-click listeners.
        mContent.setTag(b);
        mContent.setOnLongClickListener(longClickListener);
        mContent.setOnClickListener(clickListener);
        JSONObject jsonObject = MsgInfo.getLink12JSONObject(b);
        if(jsonObject != null){
            JSONArray roleArray = jsonObject.optJSONArray("roleList");
            if(roleArray != null) {
                // Entries past index 3 are read but match no case, so they have no effect.
                for (int i = 0; i < roleArray.length(); i++) {
                    JSONObject item = roleArray.optJSONObject(i);
                    switch (i) {
                        case 0:
                            // An MVP entry shows its desc text and hides the unit label; any other
                            // entry shows kda with the unit visible.
                            if (item.optInt("isMvp") == 1) {
                                mTvScore0.setText(item.optString("desc"));
                                mTvUnit0.setVisibility(View.GONE);
                            } else {
                                mTvScore0.setText(item.optString("kda"));
                                mTvUnit0.setVisibility(View.VISIBLE);
                            }
                            mTvName0.setText(item.optString("roleName"));
                            ImageRequests.loadImage(item.optString("roleIcon"), mIvAvatar0);
                            break;
                        case 1:
                            if (item.optInt("isMvp") == 1) {
                                mTvScore1.setText(item.optString("desc"));
                                mTvUnit1.setVisibility(View.GONE);
                            } else {
                                mTvScore1.setText(item.optString("kda"));
                                mTvUnit1.setVisibility(View.VISIBLE);
                            }
                            mTvName1.setText(item.optString("roleName"));
                            ImageRequests.loadImage(item.optString("roleIcon"), mIvAvatar1);
                            break;
                        case 2:
                            if (item.optInt("isMvp") == 1) {
                                mTvScore2.setText(item.optString("desc"));
                                mTvUnit2.setVisibility(View.GONE);
                            } else {
                                mTvScore2.setText(item.optString("kda"));
                                mTvUnit2.setVisibility(View.VISIBLE);
                            }
                            mTvName2.setText(item.optString("roleName"));
                            ImageRequests.loadImage(item.optString("roleIcon"), mIvAvatar2);
                            break;
                        case 3:
                            if (item.optInt("isMvp") == 1) {
                                mTvScore3.setText(item.optString("desc"));
                                mTvUnit3.setVisibility(View.GONE);
                            } else {
                                mTvScore3.setText(item.optString("kda"));
                                mTvUnit3.setVisibility(View.VISIBLE);
                            }
                            mTvName3.setText(item.optString("roleName"));
                            ImageRequests.loadImage(item.optString("roleIcon"), mIvAvatar3);
                            break;
                    }
                }
                // Shows the first n rows for n from 1 to 4. For 0 or more than 4 entries no case
                // matches, and row visibility stays as it was last set.
                switch (roleArray.length()){
                    case 1:
                        findViewById(R.id.ll1).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll2).setVisibility(View.GONE);
                        findViewById(R.id.ll3).setVisibility(View.GONE);
                        findViewById(R.id.ll4).setVisibility(View.GONE);
                        break;
                    case 2:
                        findViewById(R.id.ll1).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll2).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll3).setVisibility(View.GONE);
                        findViewById(R.id.ll4).setVisibility(View.GONE);
                        break;
                    case 3:
                        findViewById(R.id.ll1).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll2).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll3).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll4).setVisibility(View.GONE);
                        break;
                    case 4:
                        findViewById(R.id.ll1).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll2).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll3).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll4).setVisibility(View.VISIBLE);
                        break;
                }
            }
            // Result 1 shows the win text on the success background, 2 the loss text on the failed
            // background, and 3 the draw text, also on the success background. Any other value,
            // including a missing key (0), leaves the banner as it was.
            int res = jsonObject.optInt("result");
            if (res == 1) {
                mTvResult.setText("胜利");
                String url = "drawable://" + R.drawable.report_success;
                ImageRequests.loadImageWithOptions(url, mIvResultBg, imageOptions);
            } else if(res == 2){
                String url = "drawable://" + R.drawable.report_failed;
                mTvResult.setText("失败");
                ImageRequests.loadImageWithOptions(url, mIvResultBg, imageOptions);
            } else if(res == 3){
                String url = "drawable://" + R.drawable.report_success;
                mTvResult.setText("平局");
                ImageRequests.loadImageWithOptions(url, mIvResultBg, imageOptions);
            }

            // endTime is read in seconds and turned into milliseconds, so 90 becomes 90000. The
            // format shows month-day and hour:minute, with no year.
            long endTime = JsonUtil.getLong(jsonObject,"endTime") * 1000;
            String timeStr = TimeUtils.formatTime(endTime,new SimpleDateFormat("MM-dd HH:mm"));
            mTvTime.setText(timeStr);
        }

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views without a MsgInfo tag are ignored.
            Object tag = v.getTag();
            if (tag == null || !(tag instanceof MsgInfo)) {
                return;
            }
            MsgInfo info = (MsgInfo) tag;
            JSONObject jsonObject = MsgInfo.getLink12JSONObject(info);
            if (jsonObject == null)
                return;
            // An "event" object takes precedence and goes to the router; detailUrl is used only
            // when there is no event.
            if (jsonObject.has("event")) {
                JSONObject event_data = jsonObject.optJSONObject("event");
                UriRouter.openJson(context, event_data);
            }else {
                String detailUrl = jsonObject.optString("detailUrl");
                if (!TextUtils.isEmpty(detailUrl)){
                    try {
                        // The page receives {"data":{"roleId":sender role id,"openid":openid from
                        // the link JSON}} along with the current game id.
                        JSONObject data = new JSONObject();
                        JSONObject detailData = new JSONObject();
                        detailData.put("roleId",info.f_fromRoleId);
                        detailData.put("openid",jsonObject.optString("openid"));
                        data.put("data",detailData);
                        ServiceRegistry.getHost().openWebUrl(AccountMgr.getInstance().getCurrentGameId(), data,detailUrl);
                    } catch (JSONException e) {
                        // Only the put calls can throw here; the stack trace is printed, and the
                        // page is not opened.
                        e.printStackTrace();
                    }
                }
            }
        }
    };
}
