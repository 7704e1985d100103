package com.tencent.gamehelper.ui.chat.pkg;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;

/**
 * The rules of picking red packet money up into the game: how much one pick-up may take at most
 * ("maxExchange", as the pick list's reply gave it).
 */
public class PkgPickDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提取说明");
        GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
        String currency = game != null ? PkgConfigHelper.getCurrencyName(game.f_gameId) : "";
        String maxExchange = getIntent().getStringExtra("maxExchange");
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        TextView rules = new TextView(this);
        rules.setPadding(pad, pad, pad, pad);
        rules.setText("收到的红包" + currency + "可提取到游戏内。"
                + (TextUtils.isEmpty(maxExchange) ? "" : "\n单次最多提取" + maxExchange + currency + "。"));
        setContentView(rules);
    }
}
