/*
 * Title section of the post: an edit field with a required-field hint, a length counter and an
 * optional length cap from momentConfig. A TextWatcher mirrors typing into data.text, so
 * getData().text holds the current title. toJson always returns null.
 */
package com.tencent.gamehelper.ui.moment.publish.form;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.tencent.gamehelper.resources.app.R;
import com.tencent.gamehelper.ui.moment.publish.FormData;
import com.tencent.gamehelper.ui.moment.publish.PublishConfig;
import com.tencent.gamehelper.view.CEditText;

import org.json.JSONObject;

public class TitleForm extends BaseForm<FormData> {

    private CEditText titleEdit;
    private TextView counter;

    public TitleForm(@NonNull Context context) {
        super(context);
    }

    @Override
    public void bindPublish(PublishConfig config) {
        super.bindPublish(config);
        titleEdit = findViewById(R.id.title_edit);
        counter = findViewById(R.id.input_num);
        // The hint is the title hint string followed by a red asterisk.
        SpannableStringBuilder builder = new SpannableStringBuilder(context.getString(R.string.moment_title_hint));
        SpannableString string = new SpannableString("*");
        string.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.append(string);
        titleEdit.setHint(builder);
        titleEdit.addTextChangedListener(textWatcher);
        // A cap of 0 or less, or a missing config, leaves the field without a length filter.
        if (publish != null && publish.momentConfig != null && publish.momentConfig.maxTitleLength > 0) {
            titleEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(publish.momentConfig.maxTitleLength)});
        }
        // This replaces any data set earlier with an empty FormData, so setData, if used, has to
        // come after bindPublish.
        data = new FormData();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Requires publish and publish.momentConfig to be non-null whenever the text changes. The
            // counter shows the current length against maxTitleLength.
            counter.setText(context.getString(
                    R.string.text_input_num, s.length(), publish.momentConfig.maxTitleLength
            ));
            // data is null only if setData(null) was called after binding.
            if (data != null) {
                data.text = titleEdit.getText().toString();
            }
        }
    };

    @Override
    public void setData(FormData formData) {
        super.setData(formData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.title_form_layout;
    }

    @Override
    protected boolean showFunctionBar() {
        return false;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public int getFormType() {
        return FormData.Form.TITLE.value;
    }

}
