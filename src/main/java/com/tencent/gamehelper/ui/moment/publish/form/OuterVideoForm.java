/*
 * Section that previews an external video as a cover image and a play button over a PlayerView.
 * bindPublish finds the views and wires the button. setData then loads the cover and configures
 * the player, which only starts when the button is tapped. Only data.url goes into the JSON;
 * playUrl and videoId are used just for the preview.
 */
package com.tencent.gamehelper.ui.moment.publish.form;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.gamehelper.resources.app.R;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.ui.moment.publish.FormData;
import com.tencent.gamehelper.ui.moment.publish.PublishConfig;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.wegame.common.imageloader.ImageRequests;

import org.json.JSONException;
import org.json.JSONObject;

public class OuterVideoForm extends BaseForm<FormData> {

    private ImageView coverView, controller;
    private PlayerView player;
    /**
     * Set once setData has configured the player; until then the play button does nothing.
     */
    private boolean playing;

    public OuterVideoForm(@NonNull Context context) {
        super(context);
    }

    @Override
    public void bindPublish(PublishConfig config) {
        super.bindPublish(config);
        player = findViewById(R.id.outer_player);
        controller = findViewById(R.id.outer_controller);
        coverView = findViewById(R.id.outer_cover);
        controller.setOnClickListener(controllerClickListener);
        // Full screen is turned off when the form sits in SubmitMomentActivity.
        if (getContext() != null && getContext() instanceof SubmitMomentActivity) {
            player.setFullScreenEnabled(false);
        }
    }

    @Override
    public void setData(FormData data) {
        super.setData(data);
        if (data == null) {
            return;
        }
        // The player needs a play URL or a video id, plus a bound config for the activity. If any
        // of these is missing, the data is still stored but the player stays unconfigured.
        if (TextUtils.isEmpty(data.playUrl) && TextUtils.isEmpty(data.videoId)) {
            return;
        }
        if (publish == null) {
            return;
        }

        ImageRequests.loadImage(data.imageUrl, coverView);
        player.setListMode(true);
        player.setActivity(publish.activity);
        // Without a play url the video SDK plays the video id.
        player.setPlayUrl(data.playUrl)
                .setVid(data.videoId)
                .setSource(TextUtils.isEmpty(data.playUrl) ? ConfigVideo.VC_VIDEO_SOURCE_TVK : ConfigVideo.VC_VIDEO_SOURCE_URL)
                .setSeekTo(0)
                .setDefinition(ConfigVideo.VC_QUALITY_SHD);
        playing = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops and releases the player whenever the form leaves the window, whether or not it was
        // configured.
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.outer_video_form;
    }

    @Override
    public JSONObject toJson() {
        JSONObject o = null;
        // Returns null when url is empty or a put fails.
        if (data != null && !TextUtils.isEmpty(data.url)) {
            try {
                o = new JSONObject();
                o.put("type", getFormType());
                o.put("url", data.url);
                return o;
            } catch (JSONException e) {
                e.printStackTrace();
                o = null;
            }
        }
        return o;
    }

    @Override
    public int getFormType() {
        return FormData.Form.OUTER_VIDEO.value;
    }

    private OnClickListener controllerClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.outer_controller && playing) {
                player.initPlayer();
                player.play();
                // The button and cover are hidden once playback starts.
                controller.setVisibility(GONE);
                coverView.setVisibility(GONE);
            }
        }
    };
}
