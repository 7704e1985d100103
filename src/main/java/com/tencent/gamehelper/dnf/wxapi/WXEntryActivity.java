/*
 * Gives this package its own activity class, which leaves all creation work to
 * BaseWXEntryActivity.
 */
package com.tencent.gamehelper.dnf.wxapi;

import android.os.Bundle;

import com.tencent.gamehelper.wxapi.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
