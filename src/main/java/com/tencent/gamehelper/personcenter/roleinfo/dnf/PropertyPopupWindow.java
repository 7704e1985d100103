/*
 * Popup that shows three account values: points, coins and instead-coins. The constructor inflates
 * the layout with no parent, looks up the three counters, and makes the window touchable and
 * outside-touchable with a plain background so a tap outside can close it. updateValues always
 * stores the numbers, then either shows them or masks all three.
 */
package com.tencent.gamehelper.personcenter.roleinfo.dnf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.tencent.gamehelper.R;
import com.tencent.wg.textview.AutoIncreTextView;

public class PropertyPopupWindow extends PopupWindow {

    private View contentView;

    private AutoIncreTextView pointsText;
    private AutoIncreTextView coinsText;
    private AutoIncreTextView insteadCoinsText;

    /**
     * These fields keep the latest values even while the display is masked.
     */
    private int points = 0;
    private int coins = 0;
    private int insteadCoins = 0;

    public PropertyPopupWindow(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dnf_pop_property_layout, null);
        setContentView(contentView);

        pointsText = contentView.findViewById(R.id.tv_points_num);
        coinsText = contentView.findViewById(R.id.tv_coins_num);
        insteadCoinsText = contentView.findViewById(R.id.tv_insteadcoins_num);

        setTouchable(true);
        setOutsideTouchable(true);
        // The background drawable is set together with setOutsideTouchable so outside taps take
        // effect on the popup.
        setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * When showValues is true, each counter gets enableIncrease() before its number is set. When
     * it is false, each counter shows "****". Each counter is null-checked, so a layout missing
     * one id skips only that counter.
     */
    public void updateValues(int points, int coins, int insteadCoins, boolean showValues) {
        this.points = points;
        this.coins = coins;
        this.insteadCoins = insteadCoins;
        if (showValues) {
            if (pointsText != null) {
                pointsText.enableIncrease();
                pointsText.setText(String.valueOf(this.points));
            }
            if (coinsText != null) {
                coinsText.enableIncrease();
                coinsText.setText(String.valueOf(this.coins));
            }
            if (insteadCoinsText != null) {
                insteadCoinsText.enableIncrease();
                insteadCoinsText.setText(String.valueOf(this.insteadCoins));
            }
        } else {
            if (pointsText != null) {
                pointsText.setText("****");
            }
            if (coinsText != null) {
                coinsText.setText("****");
            }
            if (insteadCoinsText != null) {
                insteadCoinsText.setText("****");
            }
        }
    }

}
