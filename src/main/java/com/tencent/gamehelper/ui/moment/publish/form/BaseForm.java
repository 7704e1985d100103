/*
 * Base for a vertical LinearLayout that holds one section of a post being composed. A subclass
 * supplies a layout resource, a form type, a JSON encoding and a typed data value. The constructor
 * inflates the layout and then, unless showFunctionBar() returns false, appends a FormFunction bar
 * below it. bindPublish hands the shared PublishConfig to the form and its bar. Subclasses look up
 * their child views there, so bindPublish has to run before their setData.
 */
package com.tencent.gamehelper.ui.moment.publish.form;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.gamehelper.ui.moment.publish.PublishConfig;

import org.json.JSONObject;

public abstract class BaseForm<T> extends LinearLayout {

    protected Context context;
    protected T data;
    protected PublishConfig publish;
    protected FormFunction functionBar;

    public BaseForm(@NonNull Context context) {
        this(context, null);
    }

    public BaseForm(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getLayoutId() and showFunctionBar() are called from here, before subclass fields are
     * initialised, so overrides must return values that do not depend on instance state.
     */
    public BaseForm(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        this.context = context;
        inflateLayout();
        if (showFunctionBar()) {
            addFunctionBar();
        }
    }

    private void inflateLayout() {
        int layoutId = getLayoutId();
        // A layout id of 0 means there is no layout, so nothing is inflated.
        if (layoutId != 0) {
            inflate(context, layoutId, this);
        }
    }

    public void bindPublish(PublishConfig config) {
        this.publish = config;
        if (functionBar != null) {
            functionBar.bindPublish(config);
        }
    }

    public void setData(T data) {
        this.data = data;
    }

    protected boolean showFunctionBar() {
        return true;
    }

    /**
     * The bar is told its form here, but it gets its listener only when bindPublish runs.
     */
    private void addFunctionBar() {
        functionBar = new FormFunction(context);
        functionBar.setForm(this);
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        functionBar.setLayoutParams(params);
        addView(functionBar);
    }

    protected abstract int getLayoutId();

    public void onHide() {

    }

    public T getData() {
        return data;
    }

    public abstract JSONObject toJson();

    public abstract int getFormType();
}
