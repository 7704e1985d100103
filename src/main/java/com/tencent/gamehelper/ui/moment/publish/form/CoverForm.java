/*
 * Cover picker section of the post: it shows the chosen cover image under a hint and reports taps
 * back to the publish listener, which later supplies the image through setData. bindPublish looks
 * up the child views, so it must come before setData, which writes to them. toJson emits only the
 * cover URL.
 */
package com.tencent.gamehelper.ui.moment.publish.form;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.resources.app.R;
import com.tencent.gamehelper.ui.moment.publish.FormData;
import com.tencent.gamehelper.ui.moment.publish.PublishConfig;
import com.tencent.wegame.common.imageloader.ImageRequests;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The whole view is clickable, and each click goes to the listener's onCameraAction(). It has no
 * function bar.
 */
public class CoverForm extends BaseForm<FormData> implements View.OnClickListener {

    private ImageView coverView;
    private ImageView coverForeground;
    private TextView addCoverHint;
    private ViewGroup coverFrame;

    public CoverForm(@NonNull Context context) {
        super(context);
    }

    @Override
    public void bindPublish(PublishConfig config) {
        super.bindPublish(config);
        coverFrame = findViewById(R.id.cover_frame);
        coverView = findViewById(R.id.cover);
        coverForeground = findViewById(R.id.coverForground);
        addCoverHint = findViewById(R.id.add_cover);
        // A red asterisk is appended to the hint text. Each bindPublish call appends another one,
        // so bindPublish should run once per form.
        SpannableString string = new SpannableString("*");
        string.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        addCoverHint.append(string);
        setOnClickListener(this);
    }

    @Override
    public void setData(FormData formData) {
        // This tests the new data, before super.setData stores it. It runs only when formData
        // carries an image URL.
        if (formData != null && !TextUtils.isEmpty(formData.imageUrl)) {
            addCoverHint.setText(context.getString(R.string.moment_cover_change));
            addCoverHint.setTextColor(context.getResources().getColor(R.color.c1));
            addCoverHint.setCompoundDrawablesWithIntrinsicBounds(R.drawable.moment_cover_switch, 0, 0, 0);

            // Removing and re-adding the hint moves it to the last child position in coverFrame.
            // When no URL is given, the hint keeps whatever text and style it already had.
            coverFrame.removeView(addCoverHint);
            coverFrame.addView(addCoverHint);
        }
        super.setData(formData);
        // The foreground is reset first, so a null or URL-less formData leaves it hidden. It is
        // shown only alongside a loaded image.
        coverForeground.setVisibility(INVISIBLE);
        if (formData != null && !TextUtils.isEmpty(formData.imageUrl)) {
            coverForeground.setVisibility(VISIBLE);
            ImageRequests.loadImage(formData.imageUrl, coverView);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cover_form_layout;
    }

    @Override
    protected boolean showFunctionBar() {
        return false;
    }

    @Override
    public JSONObject toJson() {
        // Only null is checked here, so a non-null empty imageUrl still produces {"cover": ""}.
        // Unlike the other forms, the object has no "type" key. Null is returned when there is no
        // URL or a put fails.
        if (data != null && data.imageUrl != null) {
            JSONObject o = new JSONObject();
            try {
                o.put("cover", data.imageUrl);
                return o;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public int getFormType() {
        return FormData.Form.COVER.value;
    }

    @Override
    public void onClick(View v) {
        if (publish != null && publish.listener != null) {
            publish.listener.onCameraAction();
        }
    }
}
