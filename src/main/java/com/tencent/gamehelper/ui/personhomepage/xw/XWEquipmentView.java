/*
 * Shows a grid of up to fourteen equipment icons, read from a role JSON object. When the view is
 * constructed it inflates its layout and collects each slot's equipment_icon ImageView, in the
 * order of iconIds. setEquipment pulls the URL strings out of data.equip.list and hands them to
 * loadIcons, which fills slots in order through the shared image loader.
 */
package com.tencent.gamehelper.ui.personhomepage.xw;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.utils.ImageOptionsUtil;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XWEquipmentView extends FrameLayout {

    private List<ImageView> equipmentIcons;

    /**
     * Slot container ids in display order. The position of an id here is the index of the URL it
     * receives.
     */
    private final int[] iconIds = new int[]{
            AppResources.ViewIds.first_image, AppResources.ViewIds.second_image, AppResources.ViewIds.third_image,
            AppResources.ViewIds.fourth_image, AppResources.ViewIds.fifth_image, AppResources.ViewIds.sixth_image,
            AppResources.ViewIds.seventh_image, AppResources.ViewIds.eighth_image, AppResources.ViewIds.ninth_image,
            AppResources.ViewIds.tenth_image, AppResources.ViewIds.eleventh_image, AppResources.ViewIds.tetlfth_image,
            AppResources.ViewIds.thirteenth_image, AppResources.ViewIds.fourteenth_image
    };

    public XWEquipmentView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public XWEquipmentView(@NonNull Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public XWEquipmentView(@NonNull Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Each constructor runs this after super, so equipmentIcons is ready before setEquipment. A
     * slot id missing from the layout is skipped, and later slots move up one index.
     */
    private void initViews() {
        View.inflate(getContext(), AppResources.LayoutIds.view_xw_equipment, this);
        equipmentIcons = new ArrayList<>(14);
        for(int id:iconIds) {
            View equipment = findViewById(id);
            if(equipment != null) {
                // May be null if a slot lacks equipment_icon. loadIcons checks for null before
                // loading.
                ImageView equipmentIcon = equipment.findViewById(AppResources.ViewIds.equipment_icon);
                equipmentIcons.add(equipmentIcon);
            }
        }

    }

    /**
     * Returns without touching any icon when data, equip or list is missing. The icons keep
     * whatever they showed before.
     */
    public void setEquipment(JSONObject data) {
        if(data == null) {
            return;
        }
        JSONObject equipment = data.optJSONObject("equip");
        if(equipment == null) {
            return;
        }
        JSONArray list = equipment.optJSONArray("list");
        List<String> iconUrls = new ArrayList<>();
        if(list == null) {
            return;
        }
        for(int i = 0; i < list.length(); i++) {
            // An element that cannot be read is logged and skipped, so later URLs shift one slot
            // earlier.
            try {
                Object object = list.get(i);
                if(object != null) {
                    iconUrls.add(object.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        loadIcons(iconUrls);
    }

    private void loadIcons(final List<String> urls) {
        if (urls == null) {
            return;
        }
        // Stops at the shorter of the two lists. With 3 URLs and 14 slots, slots 3 to 13 are not
        // cleared and keep earlier images. URLs past slot 14 are ignored.
        for (int i = 0; i < urls.size() && i < equipmentIcons.size(); i++) {
            final ImageView imageView = equipmentIcons.get(i);
            final String url = urls.get(i);
            // An empty URL leaves its slot unchanged, but it still takes up its position.
            if (imageView != null && !TextUtils.isEmpty(url)) {
                ImageRequests.loadImageWithOptions(url, imageView, ImageOptionsUtil.defaultOptions);
            }
        }
    }
}
