/*
 * Draws a tappable badge showing the current sub-game's icon followed by a fixed second icon, and
 * opens the game switch screen when tapped. init lays out the two image views and styles the
 * background according to whether GameManager reports DNF. It then sets the first icon and
 * registers for ON_SUB_GAME_SELECT_CHANGED and GameItem events. Both event paths hop to the UI
 * thread and call updateIcon, which reads AccountMgr's current sub-game each time. Registrations
 * are dropped when the view leaves the window and made again when it returns.
 */
package com.tencent.gamehelper.ui.game;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventObserver;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.module.resource.ModuleResources;
import com.tencent.gamehelper.stat.StatReporter;

import java.util.Properties;

/***
 * CF/DNF游戏切换icon
 */

public class CFGameSwitchIconView extends LinearLayout implements EventListener2 {

    private ImageView gameIcon;
    private ImageView closedIcon;
    private String source;
    private Properties statExtras;
    private View anchorView;
    /**
     * Kept so that the same listener instance can be subscribed again on attach and passed to
     * unregisterAll on detach.
     */
    private EventListener<GameItem> gameListener;

    public CFGameSwitchIconView(Context context) {
        super(context);
        init();
    }

    public CFGameSwitchIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CFGameSwitchIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Under DNF the badge has a transparent background. Otherwise it gets the button
        // background plus equal left and right padding.
        if (GameManager.isDNFIP()) {
            setBackgroundColor(getResources().getColor(ModuleResources.ColorRes.transparent));
        } else {
            setBackgroundResource(ModuleResources.DrawableRes2.game_switch_botton_bg);
            int padding = getResources().getDimensionPixelSize(ModuleResources.DimenRes.d0);
            setPadding(padding, 0, padding, 0);
        }

        gameIcon = new ImageView(getContext());
        gameIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        closedIcon = new ImageView(getContext());
        closedIcon.setImageResource(ModuleResources.DrawableRes2.cf_game_switch_closed);
        closedIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        addView(gameIcon, new LinearLayoutCompat.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 4dp left margin puts a gap between the game icon and the second icon.
        lp.setMargins(DensityUtils.dp2px(getContext(), 4.0f), 0, 0, 0);
        addView(closedIcon, lp);

        refresh();

        // Both are unregistered in onDetachedFromWindow and registered again in onAttachedToWindow
        // after reattaching.
        EventCenter.registerObserver(EventId.ON_SUB_GAME_SELECT_CHANGED, (EventObserver) this);

        EventCenter.getInstance().subscribe(GameItem.class, gameListener = new EventListener<GameItem>() {
            @Override
            public void onEvent(GameItem t) {
                ThreadPool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateIcon();
                    }
                });
            }
        });
    }

    /**
     * Sets the icon from the current sub-game and installs the click listener. It is public so
     * callers can re-sync the icon.
     */
    public void refresh() {
        updateIcon();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openGameSwitch();
            }
        });
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * Maps the sub-game id to a drawable; 10011, 10038, 20003, 10014 and 20014 each have one. Any
     * other id leaves the image as it was, so before any match the view shows no image. With no
     * current sub-game, the same drawable as 10011 is used.
     */
    private void updateIcon() {
        GameItem game = AccountMgr.getInstance().getCurrentSubGame();
        if (game != null) {
            switch (game.f_gameId) {
                case 10011:
                    gameIcon.setImageResource(ModuleResources.DrawableRes2.cf_game_switch_cf);
                    break;
                case 10038:
                    gameIcon.setImageResource(ModuleResources.DrawableRes2.cf_game_switch_cfhd);
                    break;
                case 20003:
                    gameIcon.setImageResource(ModuleResources.DrawableRes2.cf_game_switch_cfm);
                    break;
                case 10014:
                    gameIcon.setImageResource(ModuleResources.DrawableRes2.dnf_game_switch_dnf);
                    break;
                case 20014:
                    gameIcon.setImageResource(ModuleResources.DrawableRes2.dnf_game_switch_dnfm);
                    break;
            }
        } else {
            gameIcon.setImageResource(ModuleResources.DrawableRes2.cf_game_switch_cf);
        }
    }

    /**
     * Opens GameSwitchActivity, then reports event 540/22625 with the source given to
     * setStatParams. Properties is a Hashtable and rejects null values, so a non-null source must
     * be set before the first tap or put throws NullPointerException.
     */
    private void openGameSwitch() {
        GameSwitchActivity.start(getContext());
        Properties prop = new Properties();
        prop.put("source", source);
        StatReporter.reportEvent("540", "22625", prop);
    }

    /**
     * Only ON_SUB_GAME_SELECT_CHANGED is handled. The update is posted to the UI thread because it
     * changes the view's image.
     */
    @Override
    public void eventProc(EventId id, Object object) {
        if (id == EventId.ON_SUB_GAME_SELECT_CHANGED) {
            ThreadPool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateIcon();
                }
            });
        }
    }

    /**
     * Re-registers both listeners and re-reads the sub-game, so a selection made while the view
     * was detached shows on return.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventCenter.registerObserver(EventId.ON_SUB_GAME_SELECT_CHANGED, (EventObserver) this);
        EventCenter.getInstance().subscribe(GameItem.class, gameListener);
        updateIcon();
    }

    /**
     * Undoes both registrations, so the event centre stops calling this view while it is off the
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventCenter.unregisterObserver(EventId.ON_SUB_GAME_SELECT_CHANGED, (EventObserver) this);
        EventCenter.getInstance().unregisterAll(gameListener);
        TLog.d("CFGameSwitchIconView", "CFGameSwitchIconView.onDetachedFromWindow: ");
    }

    /**
     * Sets the source string that openGameSwitch reports; call it before the badge can be tapped.
     */
    public void setStatParams(String source, Properties statExtras) {
        this.source = source;
        this.statExtras = statExtras;
    }
}
