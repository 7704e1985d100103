/*
 * Action bar of three buttons placed under a form. It forwards move-up, move-down and delete taps
 * to the FunctionListener taken from the PublishConfig, passing the owning form. BaseForm calls
 * setForm when it creates the bar and bindPublish when the form is bound. Until both have
 * happened, taps do nothing.
 */
package com.tencent.gamehelper.ui.moment.publish.form;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.gamehelper.resources.app.R;
import com.tencent.gamehelper.ui.moment.publish.PublishConfig;

public class FormFunction extends LinearLayout {

    /**
     * Supplied through PublishConfig.functionListener. Each method receives the form whose bar was
     * tapped, not the bar itself.
     */
    public interface FunctionListener {
        void onMoveUp(BaseForm form);
        void onMoveDown(BaseForm form);
        void onDelete(BaseForm form);
    }

    private Context context;
    private FunctionListener listener;
    private BaseForm form;
    private PublishConfig publish;

    public FormFunction(Context context) {
        this(context, null);
    }

    public FormFunction(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormFunction(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.form_function, this);
        findViewById(R.id.function_move_up).setOnClickListener(clickListener);
        findViewById(R.id.function_move_down).setOnClickListener(clickListener);
        findViewById(R.id.function_del).setOnClickListener(clickListener);
        setBackgroundResource(R.drawable.bottom_radius_with_stroke_gray_bg);
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view id; any id other than the three buttons is ignored.
            int i = v.getId();
            if (i == R.id.function_move_down) {
                if (listener != null && form != null) {
                    listener.onMoveDown(form);
                }
            } else if (i == R.id.function_move_up) {
                if (listener != null && form != null) {
                    listener.onMoveUp(form);
                }
            } else if (i == R.id.function_del) {
                if (listener != null && form != null) {
                    listener.onDelete(form);
                }
            }
        }
    };

    public void bindPublish(PublishConfig config) {
        publish = config;
        // A null config clears the listener, which turns the buttons back into no-ops.
        listener = config != null ? config.functionListener : null;
    }

    public void setForm(BaseForm form) {
        this.form = form;
    }
}
