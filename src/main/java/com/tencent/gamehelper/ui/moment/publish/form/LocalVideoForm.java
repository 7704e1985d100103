/*
 * Local-video section with no layout, since 0 skips inflation. It ignores setData, so its data
 * stays null and toJson returns null. It keeps only the LOCAL_VIDEO type and the default function
 * bar.
 */
package com.tencent.gamehelper.ui.moment.publish.form;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.tencent.gamehelper.ui.moment.publish.FormData;

import org.json.JSONObject;

public class LocalVideoForm extends BaseForm {

    public LocalVideoForm(@NonNull Context context) {
        super(context);
    }

    public LocalVideoForm(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalVideoForm(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Input is discarded, so getData returns null.
     */
    @Override
    public void setData(Object data) {

    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public int getFormType() {
        return FormData.Form.LOCAL_VIDEO.value;
    }
}
