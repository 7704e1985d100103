/*
 * Shows a row of three avatar slots filled from a JSON array, where each slot opens its own web
 * page when tapped. setData loads the avatar into each slot's image view and stores the entry's
 * url as a tag on that view. onClick maps the tapped layout to its image view, reads the tag and
 * starts WebViewActivity. The image views are looked up by id, while the three tappable layouts
 * are injected by ButterKnife through TopList_ViewBinding.
 */
package com.tencent.gamehelper.ui.circle;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.imagesave.ImageOptionPresets;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.wegame.common.imageloader.ImageRequests;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopList extends LinearLayout implements View.OnClickListener{
    private View rootView;
    /**
     * The image views are found by id in initView; the matching layouts are filled in by
     * ButterKnife.
     */
    private CircleImageView battleRankView;
    @BindView(AppResources.ViewIds.battle_rank_layout)
    RelativeLayout battle_rank_layout;
    private CircleImageView battleListView;
    @BindView(AppResources.ViewIds.battle_list_layout)
    RelativeLayout battle_list_layout;
    private CircleImageView funListView;
    @BindView(AppResources.ViewIds.fun_list_layout)
    RelativeLayout fun_list_layout;

    public TopList(Context context){
        super(context);
        initView(context);
    }
    public TopList(Context context, @Nullable AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    public TopList(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // attachToRoot is true, so the inflated children join this view and the findViewById calls
        // below work straight away.
        this.rootView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.layout_list, this,true);
        battleRankView = (CircleImageView) findViewById(AppResources.ViewIds.battle_rank);
        battleListView = (CircleImageView) findViewById(AppResources.ViewIds.battle_list);
        funListView = (CircleImageView) findViewById(AppResources.ViewIds.fun_list);
        // bind must run before the listener calls below, because the three layout fields are null
        // until it fills them.
        ButterKnife.bind(this);
        battle_rank_layout.setOnClickListener(this);
        battle_list_layout.setOnClickListener(this);
        fun_list_layout.setOnClickListener(this);
    }

    /**
     * View的点击处理
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Reads the URL from the tag under image_data on the clicked slot's image view. A view
        // without that tag only logs and returns.
        View tagged = view == battle_rank_layout ? battleRankView
                : view == battle_list_layout ? battleListView
                : view == fun_list_layout ? funListView : view;
        // The tag is set by setData; slots that setData never filled have no tag here.
        String url = (String) tagged.getTag(AppResources.ViewIds.image_data);
        if (url == null){
            TLog.i("TopList", "url is null on view " + view);
            return;
        }
        WebViewActivity.startWithProxy(getContext(), url, false);
    }

    public void setData(JSONArray list){
        // With fewer than three entries the whole row is hidden instead of shown partly filled;
        // for example, a list of two hides everything.
        if(list == null || list.length() < 3){
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        for (int i=0; i<list.length(); i++){
            try {
                JSONObject jsonObject = list.getJSONObject(i);
                String avatarUrl = jsonObject.optString("avatar");
                ImageView imageView = null;
                if (i == 0){
                    imageView = battleRankView;
                }else if(i == 1){
                    imageView = battleListView;
                }else if(i == 2){
                    imageView = funListView;
                }

                // Only the first three entries are used; index 3 and beyond end the loop.
                if (i == 3){
                    break;
                }
                if (imageView == null) continue;

                // INVISIBLE, not GONE, so an entry with an empty avatar still takes up its slot's
                // space.
                imageView.setVisibility(TextUtils.isEmpty(avatarUrl)? View.INVISIBLE: View.VISIBLE);
                /**
                 * WebView点击任然取这个数据
                 */
                imageView.setTag(AppResources.ViewIds.image_data, jsonObject.optString("url"));
                // Loads the avatar using the RGB_565 preset.
                ImageRequests.loadImageWithOptions(avatarUrl, imageView, ImageOptionPresets.rgb565Options);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
