/*
 * The view builds its whole tree in code when it is created. From top to bottom it holds the role
 * frame, with the background and icon stacked at the same size, then a horizontally scrolling
 * equipment row, a pet row hidden at first, the expiry line, and a tips line hidden at first. The
 * setters fill each part on its own and can be called again. Each click handler reads the listener
 * when the click happens, so the listener may be set or replaced at any time.
 */
package com.tencent.gamehelper.ui.personhomepage.view.dnfview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.gamehelper.AppResources;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.List;

/**
 * What a DNF role carries: the role's picture on its turning background (iv_round_bkg), the worn
 * equipment in a row (ll_equips) and the pet. A tap on an equipment or the pet hands its details
 * to the listener; the expiry line hands on onExpireClick; showTips toggles the help line.
 */
public class DNFCarriedEquipsView extends LinearLayout {

    /**
     * The host implements this; taps pass the item's own fields to it.
     */
    public interface EquipClickListener {
        void onEquipClick(int strengthLvl, String name, String icon);

        void onExpireClick();

        void onPetClick(String name, String icon);
    }

    /**
     * Drawn behind roleIcon in the same centred 64dp frame.
     */
    private ImageView roundBackground;
    private ImageView roleIcon;
    /**
     * Cleared and refilled by each setEquips call.
     */
    private LinearLayout equipRow;
    private ImageView petIcon;
    private TextView petName;
    private TextView expireView;
    private TextView tipsView;
    /**
     * May stay null; every handler checks it before calling, so taps do nothing without it.
     */
    private EquipClickListener listener;

    public DNFCarriedEquipsView(Context context) {
        super(context);
        init(context);
    }

    public DNFCarriedEquipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Both layers share this size and centre gravity, so the icon sits exactly over the
        // background.
        int size = DensityUtils.dpToPx(context, 64);
        FrameLayout roleFrame = new FrameLayout(context);
        roundBackground = new ImageView(context);
        // Given an id so the background can be found by id elsewhere in the tree.
        roundBackground.setId(AppResources.ViewIds.iv_round_bkg);
        roleFrame.addView(roundBackground, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        roleIcon = new ImageView(context);
        roleFrame.addView(roleIcon, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        addView(roleFrame);

        FrameLayout equips = new FrameLayout(context);
        // The id sits on the frame around the scroll view, not on equipRow itself.
        equips.setId(AppResources.ViewIds.ll_equips);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        equipRow = new LinearLayout(context);
        equipRow.setOrientation(HORIZONTAL);
        scroll.addView(equipRow);
        equips.addView(scroll);
        addView(equips);

        LinearLayout petRow = new LinearLayout(context);
        petRow.setGravity(Gravity.CENTER_VERTICAL);
        petIcon = new ImageView(context);
        int petSize = DensityUtils.dpToPx(context, 32);
        petRow.addView(petIcon, new LinearLayout.LayoutParams(petSize, petSize));
        petName = new TextView(context);
        petRow.addView(petName);
        // Stays hidden until setPetInfo gets a name or an icon.
        petRow.setVisibility(GONE);
        addView(petRow);

        expireView = new TextView(context);
        expireView.setText("查看即将过期的装备");
        expireView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExpireClick();
                }
            }
        });
        addView(expireView);

        tipsView = new TextView(context);
        tipsView.setText("点击装备或宠物查看详情");
        // Hidden until the first showTips call.
        tipsView.setVisibility(GONE);
        addView(tipsView);
    }

    public void setOnEquipClickListener(EquipClickListener listener) {
        this.listener = listener;
    }

    public void setRoleIcon(String url) {
        // A null url is passed on as an empty string.
        ImageRequests.loadImage(TextUtils.isEmpty(url) ? "" : url, roleIcon);
    }

    /** The worn equipment, one icon each; a new list replaces the old one. */
    public void setEquips(List<DNFPropertyChileFragment.PropertyItem> items) {
        // The old icons go first; a null list leaves the row empty.
        equipRow.removeAllViews();
        if (items == null) {
            return;
        }
        int size = DensityUtils.dpToPx(getContext(), 40);
        int margin = DensityUtils.dpToPx(getContext(), 4);
        for (final DNFPropertyChileFragment.PropertyItem item : items) {
            // Null entries are skipped and leave no gap in the row.
            if (item == null) {
                continue;
            }
            ImageView icon = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            equipRow.addView(icon, params);
            ImageRequests.loadImage(item.icon, icon);
            // Each icon's handler captures its own item, so a tap reports that item's strength
            // level, name and icon.
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEquipClick(item.strengthLvl, item.name, item.icon);
                    }
                }
            });
        }
    }

    /** The pet; without a name and an icon the pet row stays hidden. */
    public void setPetInfo(final String name, final String icon, String link) {
        // The pet row has no field of its own and is reached as the icon's parent.
        View petRow = (View) petIcon.getParent();
        // The row shows when either value is present; for example, a name without an icon still
        // shows it, with the text and an empty image.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(icon)) {
            petRow.setVisibility(GONE);
            return;
        }
        petRow.setVisibility(VISIBLE);
        petName.setText(name);
        ImageRequests.loadImage(TextUtils.isEmpty(icon) ? "" : icon, petIcon);
        // Each call replaces the handler, so a tap reports the latest name and icon.
        petRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPetClick(name, icon);
                }
            }
        });
    }

    public void showTips() {
        // Toggles on each call: the first shows the tips and the second hides them again.
        tipsView.setVisibility(tipsView.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
