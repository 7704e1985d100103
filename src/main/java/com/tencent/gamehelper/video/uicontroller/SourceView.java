/*
 * Each refresh rebuilds the quality items from VideoUrlUtil.getResolutions(config) and stores that
 * same list in config.qualityList. Each item carries its quality id as a tag, and onClick reads
 * the tag back. The panel shares config with playerController, compares the picked id against
 * config.quality, and takes labels from getQualityInfo, which returns [label, id] or null. A tap
 * on the backdrop container only closes the panel.
 */
package com.tencent.gamehelper.video.uicontroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.Resources2;
import com.tencent.gamehelper.video.VideoUrlUtil;
import com.tencent.gamehelper.video.vicontroller.ControllerConfig;

import java.util.List;

/**
 * Quality picker panel of the full-screen layout: one item per quality of the current route, the
 * playing one in orange. Picking another quality plays it and shows its label on the banner's
 * source button.
 */
public class SourceView extends BasicView implements View.OnClickListener {

    private final ConfigVideo config;
    private final ControllerConfig playerController;
    private final TextView sourceTextView;

    /**
     * padding sets the list's bottom margin, which is padding plus 10 dp, so the items sit that
     * far above the bottom edge.
     */
    public SourceView(Context context, View banner, int padding, ConfigVideo config, ControllerConfig playerController) {
        super(context);
        this.config = config;
        this.playerController = playerController;
        LayoutInflater.from(context).inflate(Resources2.LayoutRes.live_source_view, this, true);
        findViewById(Resources2.IdRes.container).setOnClickListener(this);
        sourceTextView = (TextView) banner.findViewById(Resources2.IdRes.live_full_source);
        // Items are built once here, after inflation, so the panel is already filled when it first
        // opens.
        refreshRoutes();
        View content = findViewById(Resources2.IdRes.live_quality_content);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
        params.bottomMargin = padding + DisplayUtil.dpToPx(context, 10.0F);
        content.setLayoutParams(params);
    }

    /** Rebuilds the items from the qualities of the config's current route. */
    @Override
    public void refreshRoutes() {
        ViewGroup container = (ViewGroup) findViewById(Resources2.IdRes.live_quality_content);
        // Clearing first keeps a refresh from stacking the previous route's items on top of the
        // new ones.
        container.removeAllViews();
        List<String> qualities = VideoUrlUtil.getResolutions(config);
        config.qualityList = qualities;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (String quality : qualities) {
            List<Object> info = playerController.getQualityInfo(quality);
            View item = inflater.inflate(Resources2.LayoutRes.live_source_item_view, container, false);
            TextView textView = (TextView) item.findViewById(Resources2.IdRes.live_quality_text);
            // A quality the player has no info for shows its raw id instead of a label.
            textView.setText(info != null ? (String) info.get(0) : quality);
            textView.setTextColor(getResources().getColor(quality.equals(config.quality)
                    ? Resources2.ColorRes.live_text_orange : Resources2.ColorRes.white));
            // The tag is the only link from a tapped item back to its quality id.
            item.setTag(quality);
            item.setOnClickListener(this);
            container.addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the backdrop closes the panel and deselects the banner's source button without
        // changing anything.
        if (id == Resources2.IdRes.container) {
            setVisibility(GONE);
            sourceTextView.setSelected(false);
        } else if (id == Resources2.IdRes.live_quality_item) {
            String quality = (String) v.getTag();
            // Picking the quality that is already playing just closes the panel, with no reload.
            if (!quality.equals(config.quality)) {
                playerController.changeQuality(quality);
                List<Object> info = playerController.getQualityInfo(quality);
                // Without a known label, the banner keeps showing its previous text.
                if (info != null) {
                    sourceTextView.setText((String) info.get(0));
                }
            }
            sourceTextView.setSelected(false);
            setVisibility(GONE);
        }
    }
}
