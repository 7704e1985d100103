/*
 * Shows the bound phone number passed in by start and offers to change or unbind it through
 * TelCheckActivity. Each choice is started for a result with its own request code. When that flow
 * reports RESULT_OK, this screen closes and tells its caller which one happened: 1 for unbind, 2
 * for change, with the change flow's data forwarded.
 */
package com.tencent.gamehelper.ui.login.tel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.view.TGTToast;

/**
 * 已绑定手机号的信息页面，可进入更换或解绑手机号的流程
 */
public class BindingInfoActivity extends BaseActivity {

    @BindView(AppResources.ViewIds.tel_num)
    protected TextView vTelNum;

    @BindView(AppResources.ViewIds.change_tel)
    protected Button vChangeTel;

    @BindView(AppResources.ViewIds.unbind_tel)
    protected Button vUnbindTel;

    public static final void start(Activity context, String tel, int requestCode) {
        Intent intent = new Intent(context, BindingInfoActivity.class);
        intent.putExtra("telNum", tel);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_tel_binded_info);
        ButterKnife.bind(this);
        setTitle("解绑手机号");

        Intent fromIntent = getIntent();
        String telNum = fromIntent.getStringExtra("telNum");
        // A missing or empty number closes the screen; finish() only schedules the close, so the
        // setText below still runs.
        if (TextUtils.isEmpty(telNum)) {
            TLog.d("bindTel", "该帐号没有绑定手机号 ");
            TGTToast.showToast("该帐号没有绑定手机号");
            finish();
        }
        vTelNum.setText(telNum);
    }

    @OnClick
    public void goChangeTel(View v) {
        TelCheckActivity.startChangeForResult(this, 302);
    }

    @OnClick
    public void toUnbindTel(View v) {
        TelCheckActivity.startUnbindForResult(this, 301);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; any other result, or any other request code, leaves this
        // screen open.
        if (301 == requestCode && -1 == resultCode) {
            setResult(1);
            finish();
        } else if (302 == requestCode && -1 == resultCode) {
            // Passes the returned data on unchanged, so whatever extras the change flow set reach
            // this screen's caller.
            setResult(2, data);
            finish();
        }
    }
}
