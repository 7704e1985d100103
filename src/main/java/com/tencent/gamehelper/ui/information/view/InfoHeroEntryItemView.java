/*
 * Shows an entry card for a hero whose title, description, icon and target are stored as a JSON
 * string in the item's f_param. bindHolder parses that string to fill the views and wires the
 * entry label to the shared click listener. On a tap, onItemClick2 parses it again and hands a
 * bundle to launchEntry, which opens either a web page or a routed target for the current game. A
 * parse failure is printed and leaves the views as they were.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.resource.app.AppResource;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.router.RouterMethods;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.ui.information.InfoItemData;
import com.tencent.gamehelper.ui.information.AdapterParams;
import com.tencent.wegame.common.imageloader.ImageLoaderHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoHeroEntryItemView extends InfoItemView {

    /**
     * Bound by ButterKnife in bindData; each id must exist in the hero_detail_entry layout.
     */
    @BindView(com.tencent.gamehelper.resource.app.AppResource.ViewIds.tv_title)
    TextView mTvTitle;
    @BindView(com.tencent.gamehelper.resource.app.AppResource.ViewIds.tv_desc)
    TextView mTvDesc;
    @BindView(com.tencent.gamehelper.resource.app.AppResource.ViewIds.iv_icon)
    ImageView mIvIcon;
    @BindView(com.tencent.gamehelper.resource.app.AppResource.ViewIds.tv_entry)
    TextView mTvEntry;

    public InfoHeroEntryItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AppResource.Layout.hero_detail_entry;
    }

    @Override
    protected int getTitleViewId() {
        return 0;
    }

    @Override
    public void bindData(AdapterParams params) {
        super.bindData(params);
        // Binding follows super.bindData so the fields are set before bindHolder reads them.
        ButterKnife.bind(this);
    }

    @Override
    public void bindHolder(InfoItemData holder) {
        super.bindHolder(holder);
        InformationBean infoBean = holder.information;
        try {
            // optString yields an empty string for a missing key, so absent fields show as blank;
            // only invalid JSON reaches the catch, and then the entry label gets no click
            // listener.
            JSONObject jo = new JSONObject(infoBean.f_param);
            mTvTitle.setText(jo.optString("heroTitle"));
            mTvDesc.setText(jo.optString("heroView"));
            mTvEntry.setOnClickListener(clickListener);
            ImageLoaderHelper.loadImage(jo.optString("heroIcon"), mIvIcon);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击event处理
     */
    @Override
    protected void onItemClick2(View v) {
        if (v.getId() == AppResource.ViewIds.tv_entry) {
            InformationBean infoBean = infoHolder.information;
            try {
                JSONObject jo = new JSONObject(infoBean.f_param);
                Bundle bundle = new Bundle();
                // heroId falls back to 0 when absent; the button target is added only when the
                // param key holds non-empty text.
                bundle.putString("url", jo.optString("heroUrl"));
                bundle.putInt("heroId", jo.optInt("heroId"));
                if (jo.has("param")) {
                    String button = jo.optString("param");
                    if (!TextUtils.isEmpty(button)) {
                        bundle.putString("button", button);
                    }
                }
                GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                launchEntry(this.context, gameItem, bundle);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns early if any argument is null. A non-empty url always wins and opens as a web page
     * with the game's id; the button value is routed through UriRouter only when url is empty.
     * E.g. an empty url with a button set opens the button route, and both empty does nothing.
     */
    public static void launchEntry(Context context, GameItem gameItem, Bundle bundle) {
        if (context == null || bundle == null || gameItem == null) {
            return;
        }
        String button = bundle.getString("button");
        String url = bundle.getString("url");
        if (!TextUtils.isEmpty(button) && TextUtils.isEmpty(url)) {
            UriRouter.openWithData(context, button, gameItem);
        } else if (!TextUtils.isEmpty(url)) {
            RouterMethods.WebUrlRouter.openUrl(context, bundle.getString("url"), "", gameItem.f_gameId, true, true, false, false);
        }
    }
}
