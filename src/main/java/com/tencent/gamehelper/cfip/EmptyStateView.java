/*
 * A FrameLayout that shows a hint text and an optional button, described by an immutable
 * EmptyStateInfo. Its only child comes from a private ViewAdapter. setInfo stores the info in the
 * adapter and asks it to refresh, and onBindView writes title, button visibility and click
 * handling from the stored info. EmptyStateInfoBuilder is the public way to make an info, either
 * from scratch or as a copy of an existing one.
 */
package com.tencent.gamehelper.cfip;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.common.util.SafeClickListener;
import com.tencent.dslist.ViewAdapter;
import com.tencent.dslist.ViewHolder;
import com.tencent.gamehelper.R;

public class EmptyStateView extends FrameLayout {
    /**
     * The adapter owns both the current info and the child view; each constructor creates it
     * through initView.
     */
    private EmptyStateAdapter adapter;

    public EmptyStateView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public EmptyStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public EmptyStateView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        adapter = new EmptyStateAdapter(context);
        // The adapter's view is the single child added to this layout.
        addView(adapter.createView(this, true));
    }

    public void setInfo(EmptyStateInfo info) {
        adapter.setInfo(info);
    }

    public static class EmptyStateInfo {
        public final CharSequence title;
        public final CharSequence buttonText;
        public final View.OnClickListener clickListener;

        /**
         * This constructor is private, so outside code builds an info through
         * EmptyStateInfoBuilder.
         */
        private EmptyStateInfo(CharSequence title, CharSequence buttonText, View.OnClickListener clickListener) {
            this.title = title;
            this.buttonText = buttonText;
            this.clickListener = clickListener;
        }

        EmptyStateInfo() {
            // Empty texts and no listener give a blank title and a hidden button.
            this("", "", null);
        }

        public boolean hasButton() {
            // The button needs both a non-empty text and a listener. For example, text "" or a
            // null listener both give false.
            return !TextUtils.isEmpty(buttonText) && null != clickListener;
        }

        public final static class EmptyStateInfoBuilder {
            /**
             * These defaults match the no-argument info, so build() on a fresh builder gives the
             * same blank result.
             */
            public CharSequence title = "";
            public CharSequence buttonText = "";
            public View.OnClickListener clickListener = null;

            public EmptyStateInfoBuilder() {
            }

            public EmptyStateInfoBuilder(EmptyStateInfo oldInfo) {
                // A null oldInfo leaves the defaults, which makes the copy constructor accept
                // null.
                if (null != oldInfo) {
                    this.title = oldInfo.title;
                    this.buttonText = oldInfo.buttonText;
                    this.clickListener = oldInfo.clickListener;
                }
            }

            public EmptyStateInfoBuilder setTitle(CharSequence title) {
                this.title = title;
                return this;
            }

            public EmptyStateInfoBuilder setButtonText(CharSequence buttonText) {
                this.buttonText = buttonText;
                return this;
            }

            /**
             * The built info copies the three references into final fields, so later builder calls
             * do not change an info already built.
             */
            public EmptyStateInfo build() {
                return new EmptyStateInfo(this.title,
                        this.buttonText,
                        this.clickListener);
            }

        }
    }

    private static class EmptyStateAdapter extends ViewAdapter {
        /**
         * It starts with a blank info, so a bind before any setInfo still has non-null data.
         */
        private EmptyStateInfo info = new EmptyStateInfo();

        public EmptyStateAdapter(Context context) {
            super(context, R.layout.layout_cf_empty_state_view);
        }

        public void setInfo(EmptyStateInfo info) {
            // Null is replaced with a blank info, so onBindView never meets a null info.
            if (null == info) {
                info = new EmptyStateInfo();
            }
            this.info = info;
            notifyDataChanged();
        }

        @Override
        protected void onBindView(ViewHolder holder, boolean isForReuse) {
            TextView hintTextView = (TextView) holder.findView(R.id.hint_view);
            hintTextView.setText(info.title);
            TextView buttonTextView = (TextView) holder.findView(R.id.btn_view);
            // The button is shown only when hasButton() holds; its text is still set either way.
            buttonTextView.setVisibility(info.hasButton() ? View.VISIBLE : View.GONE);
            buttonTextView.setText(info.buttonText);
            // A new listener is installed on every bind, replacing the previous one.
            buttonTextView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // The listener is read from the adapter's info when the click happens, not
                    // when it is bound, so a newer setInfo's listener is the one that runs. The
                    // null check covers infos without one.
                    if (null != info.clickListener) {
                        info.clickListener.onClick(v);
                    }
                }
            });
        }
    }
}
