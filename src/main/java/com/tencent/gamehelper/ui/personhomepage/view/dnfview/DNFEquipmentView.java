/*
 * Shows one equipment slot: an icon fetched by URL plus two attribute labels, left and right. Each
 * constructor inflates the item layout into this RelativeLayout and caches the three child views,
 * so bind, clear, setIconBackground and setAttributesVisible all rely on initView having run
 * first. bind downloads the icon to a file asynchronously and picks an animated or static drawable
 * from the file's content, then sets the label texts, optional hex colors and visibility. clear
 * resets the slot to an empty icon, empty labels and two default colors.
 */
package com.tencent.gamehelper.ui.personhomepage.view.dnfview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bible.vangogh.ImageLoadCallback;
import com.tencent.bible.vangogh.Vangogh;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.utils.ImageFileUtils;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.io.File;
import java.io.FileInputStream;

import pl.droidsonroids.gif.GifDrawable;

public class DNFEquipmentView extends RelativeLayout {
    private ImageView iconView;
    private TextView leftAttrView;
    private TextView rightAttrView;
    private Typeface typeface;

    public DNFEquipmentView(Context context) {
        super(context);
        initView();
    }

    public DNFEquipmentView(Context context, AttributeSet attrs) {
        super (context, attrs);
        initView ();
    }

    public DNFEquipmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super (context, attrs, defStyleAttr);
        initView ();
    }

    private void initView() {
        inflate (getContext (), AppResources.LayoutIds.dnf_equip_item_view, this);
        iconView = (ImageView) findViewById (AppResources.ViewIds.dnf_equip_icon);
        leftAttrView = (TextView) findViewById (AppResources.ViewIds.dnf_left_attribute);
        rightAttrView = (TextView) findViewById (AppResources.ViewIds.dnf_right_attribute);
        // Both labels share one font loaded from the app's assets for each instance.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINNextLTPro-Medium.ttf");
        if(typeface != null){
            leftAttrView.setTypeface(typeface);
            rightAttrView.setTypeface(typeface);
        }
        // Labels start hidden; only bind or clear called with isValidRequest true can show them.
        setAttributesVisible(false);
    }

    public void bind(DNFRoleInfoEquipsView.EquipItem equipInfo, boolean isValidRequest) {
        // A missing item, empty icon URL or missing icon view returns before anything changes, so
        // the slot keeps whatever the previous bind or clear left, texts and colors included.
        if (equipInfo == null || TextUtils.isEmpty(equipInfo.icon) || iconView == null) {
            return;
        }
        // The download is asynchronous: the text, color and visibility steps below run at once,
        // before the icon arrives.
        Vangogh.downloadOnly(equipInfo.icon, new ImageLoadCallback<File>() {
            @Override
            public void onLoadProgress(String url, float progress) {

            }

            @Override
            public void onLoadStarted(String url) {

            }

            @Override
            public void onLoadSucceeded(String url, File result) {
                if (result != null) {
                    try {
                        // gif files need a GifDrawable to animate
                        if ("gif".equals(ImageFileUtils.getImageExtension(new FileInputStream(result)))) {
                            GifDrawable gifDrawable = new GifDrawable(result);
                            iconView.setImageDrawable(gifDrawable);
                        } else {
                            iconView.setImageDrawable(Drawable.createFromPath(result.getAbsolutePath()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLoadFailed(String url, Exception e) {

            }
        });
        rightAttrView.setText(equipInfo.attr2);
        leftAttrView.setText(equipInfo.attr1);
        if (!TextUtils.isEmpty(equipInfo.attr2Color)) {
            try {
                // The code prepends '#', so the value is expected as bare hex digits, for example
                // "FF8800" becomes "#FF8800". A malformed value makes parseColor throw, which is
                // logged and leaves the previous color.
                rightAttrView.setTextColor(Color.parseColor("#" + equipInfo.attr2Color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(equipInfo.attr1Color)) {
            try {
                leftAttrView.setTextColor(Color.parseColor("#" + equipInfo.attr1Color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Labels show only when at least one text is non-empty and isValidRequest is true; with
        // both texts empty they hide whatever the caller passes.
        if (TextUtils.isEmpty(equipInfo.attr2) && TextUtils.isEmpty(equipInfo.attr1)) {
            setAttributesVisible(false);
        } else {
            setAttributesVisible(isValidRequest);
        }
    }

    public void clear(boolean isValidRequest) {
        iconView.setImageDrawable(null);
        ImageRequests.loadImage("", iconView);
        leftAttrView.setText("");
        rightAttrView.setText("");
        // Restores the two default label colors that bind may have replaced with per-item colors.
        leftAttrView.setTextColor(Color.parseColor("#B657FA"));
        rightAttrView.setTextColor(Color.parseColor("#40DBFF"));
        // Unlike bind, clear shows the labels whenever isValidRequest is true, even though their
        // texts are now empty.
        setAttributesVisible(isValidRequest);
    }

    public void setIconBackground(int resId) {
        iconView.setBackgroundResource(resId);
    }

    /**
     * GONE, unlike INVISIBLE, also takes the labels out of the layout so they use no space.
     */
    public void setAttributesVisible(boolean isVisible) {
        if (isVisible) {
            leftAttrView.setVisibility(VISIBLE);
            rightAttrView.setVisibility(VISIBLE);
        } else {
            leftAttrView.setVisibility(GONE);
            rightAttrView.setVisibility(GONE);
        }
    }
}
