package com.tencent.gamehelper.ui.personhomepage.view.dnfview;

import android.app.Activity;
import android.view.View;

/**
 * The fight rate panel of the DNF role page: with no rate (0) the default icon shows; a rate
 * fills the bar from the left, e.g. 40 fills 40 percent of it.
 */
public class DNFFightRateIndicator {
    private final Activity activity;
    private final View defaultIcon;
    private final View rateBar;
    private int fightRate;

    public DNFFightRateIndicator(Activity activity, View defaultIcon, View rateBar) {
        this.activity = activity;
        this.defaultIcon = defaultIcon;
        this.rateBar = rateBar;
        setFightRate(0);
    }

    /** The rate in percent; values outside 0..100 are clamped. */
    public void setFightRate(int rate) {
        fightRate = Math.max(0, Math.min(100, rate));
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (defaultIcon != null) {
            defaultIcon.setVisibility(fightRate == 0 ? View.VISIBLE : View.GONE);
        }
        if (rateBar != null) {
            rateBar.setVisibility(fightRate == 0 ? View.GONE : View.VISIBLE);
            rateBar.setPivotX(0);
            rateBar.setScaleX(fightRate / 100f);
        }
    }

    public int getFightRate() {
        return fightRate;
    }
}
