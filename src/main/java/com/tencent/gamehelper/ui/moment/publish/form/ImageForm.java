/*
 * Image section of the post: it shows a picture from its FormData at the size stored there and
 * serializes the uploaded copy. bindPublish finds the ImageView, so it must run before setData,
 * which uses that view. The display uses data.imageUrl, while toJson sends data.resourceUrl.
 */
package com.tencent.gamehelper.ui.moment.publish.form;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.gamehelper.resources.app.R;
import com.tencent.gamehelper.ui.moment.publish.FormData;
import com.tencent.gamehelper.ui.moment.publish.PublishConfig;
import com.tencent.wegame.common.imageloader.ImageRequests;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageForm extends BaseForm<FormData> {

    private ImageView imageView;

    public ImageForm(@NonNull Context context) {
        super(context);
    }

    public ImageForm(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageForm(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindPublish(PublishConfig config) {
        super.bindPublish(config);
        imageView = findViewById(R.id.image);
    }

    @Override
    public void setData(FormData data) {
        super.setData(data);
        if (data != null && !TextUtils.isEmpty(data.imageUrl)) {
            // Width and height are applied as pixels; for example, 1080 and 720 make the view 1080
            // by 720 px. If either is 0, the layout's own size is kept.
            if (data.width != 0 && data.height != 0) {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // A view without layout params gets fresh ones built from the data size.
                if (params == null) {
                    params = new ViewGroup.LayoutParams(data.width, data.height);
                } else {
                    params.width = data.width;
                    params.height = data.height;
                }
                imageView.setLayoutParams(params);
            }
            // The image loads even without a size, but only when imageUrl is non-empty. Otherwise
            // the view is left as it was.
            ImageRequests.loadImage(data.imageUrl, imageView);
        }
    }

    @Override
    public JSONObject toJson() {
        // Nothing is sent until the upload has returned its address. "s" is "WxH", e.g. 1080 and 720 give
        // "1080x720". If a put fails, the partly filled object is still returned.
        if (data != null && !TextUtils.isEmpty(data.resourceUrl)) {
            JSONObject o = new JSONObject();
            try {
                o.put("type", getFormType());
                o.put("p", data.resourceUrl);
                o.put("s", data.width + "x" + data.height);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return o;
        }
        return null;
    }

    @Override
    public int getFormType() {
        return FormData.Form.IMAGE.value;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_form;
    }
}
