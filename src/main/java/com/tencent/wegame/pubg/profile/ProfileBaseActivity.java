/*
 * Builds a vertical root in code: a title bar that starts hidden, then the subclass's content
 * filling the remaining height. initTitleBar makes the bar visible, and onTitleChanged mirrors
 * every title change into it. addTitleBarIcon appends icons after the title, and because the title
 * takes the spare width, the icons sit at the right end.
 */
package com.tencent.wegame.pubg.profile;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.wegame.common.activity.WGActivity;

/**
 * A profile screen whose content the subclass builds in code (createContentView), under a plain
 * title bar: a back button, the screen's title and the icons that the subclass adds.
 */
public abstract class ProfileBaseActivity extends WGActivity {
    private LinearLayout titleBar;
    private TextView titleView;

    /**
     * Called from onCreate, after the title bar is built. A subclass's own onCreate code that
     * follows super.onCreate therefore runs after this.
     */
    public abstract View createContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new LinearLayout(this);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setVisibility(View.GONE);
        // Converts 12dp to pixels: at density 3 this is 36px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setPadding(padding, padding, padding, padding);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.addView(back);
        titleView = new TextView(this);
        titleView.setTextSize(17);
        // Starts from the current title, usually the activity label; later changes arrive through
        // onTitleChanged.
        titleView.setText(getTitle());
        // Zero width with weight 1 gives the title all the leftover width, which pushes later
        // icons to the right end.
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 lets the content fill everything below the title bar.
        root.addView(createContentView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /** Shows the title bar. */
    @Override
    protected void initTitleBar() {
        // Requires titleBar, which exists only once onCreate has built it.
        super.initTitleBar();
        titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // titleView is null until onCreate builds it, so earlier title changes are skipped here.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** Adds an icon at the right end of the title bar and returns it, for its click listener. */
    public View addTitleBarIcon(int resId) {
        // Call only after onCreate, because titleBar is null before then.
        ImageView icon = new ImageView(this);
        icon.setImageResource(resId);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        icon.setPadding(padding, padding, padding, padding);
        titleBar.addView(icon);
        return icon;
    }
}
