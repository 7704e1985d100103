/*
 * An outer vertical layout holds one inner centred column, with the tip text above a button-styled
 * text view. show and hide toggle only the inner column, so the outer view stays in place, for
 * example as a list header, while wrapping nothing when the column is GONE. The button starts
 * hidden; only setButton or setButtonText show it, and hideButton hides it without clearing its
 * text or listener.
 */
package com.tencent.gamehelper.personcenter.battle.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "no battle data" row of a battle list: a tip and an optional button (e.g. bind a role).
 * hide() collapses it so the list's header takes no room.
 */
public class BaseBattleEmptyView extends LinearLayout {

    private final LinearLayout content;
    private final TextView tipsView;
    private final TextView buttonView;

    public BaseBattleEmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 24 dp in pixels. For example, at density 2.0 pad is 48 px, which gives 16 px of vertical
        // button padding and a 24 px gap above the button.
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(pad, pad, pad, pad);
        tipsView = new TextView(context);
        tipsView.setGravity(Gravity.CENTER);
        tipsView.setTextColor(Color.DKGRAY);
        buttonView = new TextView(context);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setTextColor(Color.WHITE);
        buttonView.setBackgroundColor(Color.rgb(0x2a, 0x7d, 0xe1));
        buttonView.setPadding(pad, pad / 3, pad, pad / 3);
        // Stays hidden until a caller sets a button, so a plain tip shows on its own.
        buttonView.setVisibility(GONE);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = pad / 2;
        content.addView(tipsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        content.addView(buttonView, buttonParams);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        // Only the inner column's visibility changes; the outer layout itself is never hidden
        // here.
        content.setVisibility(VISIBLE);
    }

    public void hide() {
        content.setVisibility(GONE);
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
    }

    public void setButton(String text, View.OnClickListener listener) {
        buttonView.setText(text);
        buttonView.setOnClickListener(listener);
        buttonView.setVisibility(VISIBLE);
    }

    /**
     * Changes the label and shows the button but keeps the click listener set before, which may be
     * none.
     */
    public void setButtonText(String text) {
        buttonView.setText(text);
        buttonView.setVisibility(VISIBLE);
    }

    public void hideButton() {
        buttonView.setVisibility(GONE);
    }
}
