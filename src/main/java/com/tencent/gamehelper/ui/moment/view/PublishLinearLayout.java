package com.tencent.gamehelper.ui.moment.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.gamehelper.ui.moment.publish.FormData;
import com.tencent.gamehelper.ui.moment.publish.PublishConfig;
import com.tencent.gamehelper.ui.moment.publish.form.BaseForm;
import com.tencent.gamehelper.ui.moment.publish.form.CoverForm;
import com.tencent.gamehelper.ui.moment.publish.form.FormFunction;
import com.tencent.gamehelper.ui.moment.publish.form.ImageForm;
import com.tencent.gamehelper.ui.moment.publish.form.InputForm;
import com.tencent.gamehelper.ui.moment.publish.form.OuterVideoForm;
import com.tencent.gamehelper.ui.moment.publish.form.TitleForm;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor of a long moment: the title and cover forms on top, then the content blocks (text,
 * picture, outer video) in the order they are published. Each content block's function bar moves
 * it up or down or deletes it; a block that is added scrolls the page to the end.
 */
public class PublishLinearLayout extends LinearLayout implements FormFunction.FunctionListener {
    private final TitleForm titleForm;
    private final CoverForm coverForm;
    private final List<BaseForm> forms = new ArrayList<>();
    private PublishConfig publishConfig;

    public PublishLinearLayout(Context context) {
        this(context, null);
    }

    public PublishLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleForm = new TitleForm(context);
        coverForm = new CoverForm(context);
        addView(titleForm);
        addView(coverForm);
    }

    /** Hands the config to every form; the forms' function bars report to this layout. */
    public void setPublishConfig(PublishConfig config) {
        publishConfig = config;
        config.functionListener = this;
        titleForm.bindPublish(config);
        coverForm.bindPublish(config);
        for (BaseForm form : forms) {
            form.bindPublish(config);
        }
        if (forms.isEmpty()) {
            insertRichText();
        }
    }

    public FormData getTitleData() {
        return titleForm.getData();
    }

    public FormData getCoverData() {
        return coverForm.getData();
    }

    public void setCover(FormData data) {
        coverForm.setData(data);
    }

    /** The content blocks in their order. */
    public List<BaseForm> getForms() {
        return new ArrayList<>(forms);
    }

    public int getImageCount() {
        return count(ImageForm.class);
    }

    public int getOuterVideoCount() {
        return count(OuterVideoForm.class);
    }

    /** The characters of all text blocks together. */
    public int getContentLength() {
        int length = 0;
        for (BaseForm form : forms) {
            if (form instanceof InputForm) {
                String text = ((InputForm) form).collectData().text;
                length += text != null ? text.length() : 0;
            }
        }
        return length;
    }

    public void insertRichText() {
        addForm(new InputForm(getContext()), null);
    }

    public void addImage(FormData data) {
        data.type = FormData.Form.IMAGE;
        addForm(new ImageForm(getContext()), data);
    }

    public void addOuterVideo(FormData data) {
        data.type = FormData.Form.OUTER_VIDEO;
        addForm(new OuterVideoForm(getContext()), data);
    }

    /** A text block was picked for editing: the other blocks' function bars stay as they are. */
    public void onComponentSelected() {
    }

    /** Whether anything was entered, so leaving the page should ask first. */
    public boolean checkContent() {
        FormData title = getTitleData();
        if (title != null && !TextUtils.isEmpty(title.text)) {
            return true;
        }
        if (getCoverData() != null) {
            return true;
        }
        for (BaseForm form : forms) {
            if (form.toJson() != null) {
                return true;
            }
        }
        return false;
    }

    /** Drops every content block and the cover, and starts again with one empty text block. */
    public void reset() {
        for (BaseForm form : forms) {
            removeView(form);
        }
        forms.clear();
        coverForm.setData(null);
        if (publishConfig != null) {
            insertRichText();
        }
    }

    @Override
    public void onMoveUp(BaseForm form) {
        move(form, -1);
    }

    @Override
    public void onMoveDown(BaseForm form) {
        move(form, 1);
    }

    @Override
    public void onDelete(BaseForm form) {
        if (forms.remove(form)) {
            removeView(form);
        }
    }

    @SuppressWarnings("unchecked")
    private void addForm(BaseForm form, FormData data) {
        if (publishConfig != null) {
            form.bindPublish(publishConfig);
        }
        if (data != null) {
            form.setData(data);
        }
        forms.add(form);
        addView(form);
        if (publishConfig != null && publishConfig.listener != null) {
            publishConfig.listener.onScrollToBottom();
        }
    }

    private void move(BaseForm form, int step) {
        int index = forms.indexOf(form);
        int target = index + step;
        if (index < 0 || target < 0 || target >= forms.size()) {
            return;
        }
        forms.remove(index);
        forms.add(target, form);
        removeView(form);
        addView(form, indexOfChild(coverForm) + 1 + target);
    }

    private int count(Class<? extends View> type) {
        int count = 0;
        for (BaseForm form : forms) {
            if (type.isInstance(form)) {
                count++;
            }
        }
        return count;
    }
}
