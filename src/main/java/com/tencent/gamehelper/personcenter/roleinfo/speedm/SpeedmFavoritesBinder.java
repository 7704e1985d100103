/*
 * Fills five preset tiles of the favourites card from parsed items and lets the user flip the
 * hidden flag of the tiles named topLevel and attract. bindViews must run before bindData, because
 * bindData writes straight into the view fields that bindViews caches. Items are matched to tiles
 * by their name string. The two toggle tiles keep their item as a tag on the state icon.
 * toggleState sends a PrivilegeToggleRequest and, on success, flips the tagged item's hidden flag
 * and redraws the icon through a post on that view. The help popup is built on the first click and
 * reused after that.
 */
package com.tencent.gamehelper.personcenter.roleinfo.speedm;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.wegame.common.imageloader.ImageRequests;

import org.json.JSONObject;

/**
 * 集藏信息绑定
 */
public class SpeedmFavoritesBinder {

    /**
     * Each tile is a sub-layout whose children share the ids tv_level, tv_total, iv_icon and
     * iv_name, so they are looked up under the tile's own parent view.
     */
    private TextView carLevel;
    private TextView carTotal;
    private ImageView carIcon;
    private TextView carName;

    private TextView petLevel;
    private TextView petTotal;
    private ImageView petIcon;
    private TextView petName;

    private TextView collectionLevel;
    private TextView collectionTotal;
    private ImageView collectionIcon;
    private TextView collectionName;
    /**
     * Only shows the help icon and opens the help popup; it does not toggle visibility.
     */
    private ImageView collectionState;

    private TextView nobleLevel;
    private TextView nobleTotal;
    private ImageView nobleIcon;
    private TextView nobleName;
    /**
     * Shows the hidden flag and carries the bound item as a tag under image_data, where the click
     * handler and the toggle reply read it.
     */
    private ImageView nobleState;

    private TextView charmLevel;
    private TextView charmTotal;
    private ImageView charmIcon;
    private TextView charmName;
    private ImageView charmState;

    /**
     * A single options object that every icon load shares.
     */
    private ImageOptions imageLoader;
    /**
     * Null until the first help click creates it; reused for every later click.
     */
    private PopupWindow helpPopup;

    public SpeedmFavoritesBinder() {
        initImageLoader();
    }

    /**
     * With a null container nothing is looked up and every field stays null, so bindData relies on
     * this having run with a real item view.
     */
    public void bindViews(View container) {
        if (null != container) {
            View car = container.findViewById(AppResources.ViewIds.favorites_car);
            carLevel = (TextView) car.findViewById(AppResources.ViewIds.tv_level);
            carTotal = (TextView) car.findViewById(AppResources.ViewIds.tv_total);
            carIcon = (ImageView) car.findViewById(AppResources.ViewIds.iv_icon);
            carName = (TextView) car.findViewById(AppResources.ViewIds.iv_name);

            View pet = container.findViewById(AppResources.ViewIds.favorites_pet);
            petLevel = (TextView) pet.findViewById(AppResources.ViewIds.tv_level);
            petTotal = (TextView) pet.findViewById(AppResources.ViewIds.tv_total);
            petIcon = (ImageView) pet.findViewById(AppResources.ViewIds.iv_icon);
            petName = (TextView) pet.findViewById(AppResources.ViewIds.iv_name);

            View collection = container.findViewById(AppResources.ViewIds.favorites_fav);
            collectionLevel = (TextView) collection.findViewById(AppResources.ViewIds.tv_level);
            collectionTotal = (TextView) collection.findViewById(AppResources.ViewIds.tv_total);
            collectionIcon = (ImageView) collection.findViewById(AppResources.ViewIds.iv_icon);
            collectionName = (TextView) collection.findViewById(AppResources.ViewIds.iv_name);
            collectionState = (ImageView) collection.findViewById(AppResources.ViewIds.iv_state);

            View noble = container.findViewById(AppResources.ViewIds.favorites_noble);
            nobleLevel = (TextView) noble.findViewById(AppResources.ViewIds.tv_level);
            nobleTotal = (TextView) noble.findViewById(AppResources.ViewIds.tv_total);
            nobleIcon = (ImageView) noble.findViewById(AppResources.ViewIds.iv_icon);
            nobleName = (TextView) noble.findViewById(AppResources.ViewIds.iv_name);
            nobleState = (ImageView) noble.findViewById(AppResources.ViewIds.iv_state);

            View charm = container.findViewById(AppResources.ViewIds.favorites_charm);
            charmLevel = (TextView) charm.findViewById(AppResources.ViewIds.tv_level);
            charmTotal = (TextView) charm.findViewById(AppResources.ViewIds.tv_total);
            charmIcon = (ImageView) charm.findViewById(AppResources.ViewIds.iv_icon);
            charmName = (TextView) charm.findViewById(AppResources.ViewIds.iv_name);
            charmState = (ImageView) charm.findViewById(AppResources.ViewIds.iv_state);
        }
    }

    public void bindData(SpeedmFavoritesData data) {
        // Null data, a null list or an empty list leaves every tile as it was; a tile whose name
        // is not in the list also keeps its previous content.
        if (null != data && null != data.items && data.items.size() > 0) {
            for (SpeedmFavoriteItem item : data.items) {
                if (null != item) {
                    // A switch on a String needs a non-null name; names that match no case are
                    // skipped.
                    switch (item.name) {
                        case "car":
                            // Level and total form a pair: level "3" and total "10" show as "3/"
                            // followed by "10", which reads as 3/10.
                            carLevel.setText(item.level + "/");
                            carTotal.setText(item.total);
                            loadIcon(item.pic, carIcon);
                            carName.setText(item.title);
                            break;
                        case "pet":
                            petLevel.setText(item.level + "/");
                            petTotal.setText(item.total);
                            loadIcon(item.pic, petIcon);
                            petName.setText(item.title);
                            break;
                        case "collection":
                            collectionLevel.setText(item.level + "/");
                            collectionTotal.setText(item.total);
                            loadIcon(item.pic, collectionIcon);
                            collectionName.setText(item.title);
                            // The collection tile always shows the help image here, whatever its
                            // hidden value is.
                            collectionState.setVisibility(View.VISIBLE);
                            collectionState.setImageResource(AppResources.Drawable2.my_favorites_help_icon);
                            // setOnClickListener replaces the previous listener, so rebinding does
                            // not stack handlers.
                            collectionState.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Creates the popup on first use; the width read below is the
                                    // size measured then.
                                    showHelpPopup(v.getContext());

                                    // The gravity overload of showAsDropDown exists from API 19
                                    // and aligns the popup's end edge with the icon. Older
                                    // versions get the same right alignment by shifting x by icon
                                    // width minus popup width, for example 40 - 120 = -80 px.
                                    if (Build.VERSION.SDK_INT >= 19) {
                                        helpPopup.showAsDropDown(v, 0, 0, Gravity.END);
                                    } else {
                                        int offsetX = v.getWidth() - helpPopup.getWidth();
                                        helpPopup.showAsDropDown(v, offsetX, 0);
                                    }
                                }
                            });
                            break;
                        case "topLevel":
                            // Unlike car, pet and collection, these two tiles show the level alone
                            // with no slash and hide the total.
                            nobleLevel.setText(item.level);
                            nobleTotal.setVisibility(View.GONE);
                            loadIcon(item.pic, nobleIcon);
                            nobleName.setText(item.title);
                            // Sets the icon from hidden and tags the item, so the click handler
                            // and the toggle reply work on the same object.
                            updateStateIcon(item, nobleState);
                            nobleState.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Stays unclickable until the reply: updateStateIcon enables
                                    // it after a successful toggle, a failure enables it directly.
                                    nobleState.setClickable(false);
                                    // The item comes from the tag rather than the loop variable,
                                    // so the click acts on whatever item was last bound to this
                                    // icon.
                                    toggleState((SpeedmFavoriteItem) v.getTag(AppResources.ViewIds.image_data), nobleState);
                                }
                            });
                            break;
                        case "attract":
                            charmLevel.setText(item.level);
                            charmTotal.setVisibility(View.GONE);
                            loadIcon(item.pic, charmIcon);
                            charmName.setText(item.title);
                            updateStateIcon(item, charmState);
                            charmState.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same guard as the topLevel tile: the icon stays unclickable
                                    // until the request ends.
                                    charmState.setClickable(false);
                                    toggleState((SpeedmFavoriteItem) v.getTag(AppResources.ViewIds.image_data), charmState);
                                }
                            });
                            break;
                    }
                }
            }
        }
    }

    private void loadIcon(String url, ImageView icon) {
        ImageRequests.loadImageWithOptions(url, icon, imageLoader);
    }

    /**
     * Maps hidden 1 to the hide image, 0 to the show image, and any other value (parse gives -1
     * when hide is absent) to a gone icon. In every case it makes the icon clickable again and
     * re-tags it, which ends the guard set by the click handlers.
     */
    private void updateStateIcon(SpeedmFavoriteItem data, ImageView stateView) {
        if (data.hidden == 1) {
            stateView.setVisibility(View.VISIBLE);
            stateView.setImageResource(AppResources.Drawable2.state_hide_icon_speedm);
        } else if (data.hidden == 0) {
            stateView.setVisibility(View.VISIBLE);
            stateView.setImageResource(AppResources.Drawable2.state_show_icon_speedm);
        } else {
            stateView.setVisibility(View.GONE);
        }

        stateView.setClickable(true);
        stateView.setTag(AppResources.ViewIds.image_data, data);
    }

    private void toggleState(SpeedmFavoriteItem item, ImageView stateView) {
        if (null != item) {
            // Asks for the opposite of the current flag: hidden 0 sends 1 and hidden 1 sends 0.
            int value = 1 - item.hidden;
            PrivilegeToggleRequest request = new PrivilegeToggleRequest(item.name, value, item.roleId);
            // Both branches post to stateView, so the view changes run on the view's UI thread no
            // matter which thread delivers the reply.
            request.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject jsonObject, Object other) {
                    if (errCode == 0) {
                        stateView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the tag again at reply time and flips that item's own
                                // value rather than reusing value, which keeps the stored flag and
                                // the icon in step.
                                SpeedmFavoriteItem item = (SpeedmFavoriteItem) stateView.getTag(AppResources.ViewIds.image_data);
                                if (null != item) {
                                    item.hidden = 1 - item.hidden;
                                    updateStateIcon(item, stateView);
                                }
                            }
                        });
                    } else {
                        stateView.post(new Runnable() {
                            @Override
                            public void run() {
                                // On failure only clickability comes back; the flag and the icon
                                // stay as they were.
                                stateView.setClickable(true);
                            }
                        });
                    }
                }
            });
            SceneCenter.getInstance().send(request);
        }
    }

    private void initImageLoader() {
        imageLoader = new ImageOptions();
    }

    /**
     * The popup view is inflated without a parent and measured with spec 0 (unspecified), so its
     * natural size is known before it is shown. The window takes that size, is focusable and
     * accepts outside touches, which lets a tap outside dismiss it.
     */
    private void showHelpPopup(Context context) {
        if (null == helpPopup) {
            LayoutInflater factory = LayoutInflater.from(context);
            View popupView = factory.inflate(AppResources.LayoutIds.popupwindow_favorites_help, null);
            popupView.measure(0, 0);

            helpPopup = new PopupWindow(popupView, popupView.getMeasuredWidth(), popupView.getMeasuredHeight());
            helpPopup.setFocusable(true);
            helpPopup.setOutsideTouchable(true);
        }
    }
}
