/*
 * Handles the device-protection step of login. It shows the primary and backup phone numbers from
 * the DevlockInfo extra, lets the user pick one, and asks the shared login helper to send an SMS.
 * Picking a radio button sets the helper's devlock mobile type and AppConfig.smsAppId; the start
 * button here and the resend button of DevVerifyActivity both read that id. A successful SMS
 * refresh opens DevVerifyActivity with the account, the DevlockInfo, the remaining count and the
 * time limit, then closes this screen.
 */
package com.tencent.gamehelper.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.wuxia.R;

import oicq.wlogin_sdk.devicelock.DevlockInfo;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

/**
 * 设备保护
 *
 */
public class DevProtectActivity extends BaseActivity implements View.OnClickListener {
	private TextView mobileText;
	private TextView backupMobileText;
	private Button startVerifyButton;
	private DevlockInfo devlockInfo;
 
	/**
	 * Static, so it is shared by all instances and overwritten from the "ACCOUNT" extra on each
	 * onCreate.
	 */
	private static String accountName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		try {
			// getSupportActionBar can return null. Any exception from hiding is ignored and setup
			// continues.
			this.getSupportActionBar().hide();
		} catch (Exception e){
		}
		
		setContentView(R.layout.login_devprotect);
		// The helper holds one listener. Registering here and again in onResume sends SMS results
		// back to this screen after another screen has replaced the listener.
		LoginHelper.getInstance().getLoginHelper().SetListener(loginListener);
		
		
		mobileText = (TextView) findViewById(R.id.mbMobile);
		backupMobileText = (TextView) findViewById(R.id.bakMobile);
		startVerifyButton = (Button) findViewById(R.id.startVerify);
		
		startVerifyButton.setOnClickListener(verifyClickListener);

		Bundle dialogArgs = new Bundle();
		dialogArgs = this.getIntent().getExtras();
		accountName = dialogArgs.getString("ACCOUNT");
		devlockInfo = dialogArgs.getParcelable("DEVLOCKINFO");
		if (devlockInfo != null) {
			mobileText.setText(devlockInfo.Mobile);
			backupMobileText.setText(devlockInfo.BakMobile);
		}
		
		((RadioButton)findViewById(R.id.radio_mb)).setOnClickListener(this);
		((RadioButton)findViewById(R.id.radio_bak)).setOnClickListener(this);
	}

	private View.OnClickListener verifyClickListener = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			int nViewID = v.getId();
			switch (nViewID)
			{
			case R.id.startVerify:
			{
				// Uses whatever AppConfig.smsAppId holds; if no radio button was clicked, it keeps
				// its earlier value.
				long dwAppID= AppConfig.smsAppId;
				WUserSigInfo userSig = LoginHelper.newUserSigInfo();
				
				LoginHelper.getInstance().getLoginHelper().RefreshSMSData(accountName, dwAppID, userSig);
				break;
			}
			}
		}
	};

	@Override
	protected void onResume() 
	{		
		super.onResume();
		LoginHelper.getInstance().getLoginHelper().SetListener(loginListener);
	}

	WtloginListener loginListener = new WtloginListener()
	{	

		@Override
		public void OnRefreshSMSData(String userAccount, long appId, WUserSigInfo userSig, int remainMsgCnt, int timeLimit, int result, ErrMsg errMsg)
		{
			if (result == 0)
			{
				util.LOGI("remainMsgCnt:" + remainMsgCnt  + " timeLimit:" + timeLimit);
				Intent intent = new Intent();
				intent.setClass(DevProtectActivity.this,DevVerifyActivity.class);
				Bundle extras = new Bundle();
				extras.putString("ACCOUNT", userAccount);
				// Keys and types must match what DevVerifyActivity reads. The int counts are
				// stored with putLong because it reads them with getLong.
				extras.putParcelable("DEVLOCKINFO", devlockInfo);
				extras.putLong("REMAINMSGCNT", remainMsgCnt);
				extras.putLong("TIMELIMIT", timeLimit);
				intent.putExtras(extras);
				startActivity(intent);	
				finish();
			}
			else
			{
				// On failure the user stays on this screen and can press start again.
				showToast(errMsg.getMessage());
			}
		}
	};

	@Override
	public void onClick(View v) {
		RadioButton mb = ((RadioButton)findViewById(R.id.radio_mb));
		RadioButton bak = ((RadioButton)findViewById(R.id.radio_bak));
		switch (v.getId()){
		case R.id.radio_mb:
			// The primary phone pairs type 0 with smsAppId 9; the backup choice below pairs type 1
			// with 11.
			LoginHelper.getInstance().getLoginHelper().SetDevlockMobileType(0);
			AppConfig.smsAppId = 9;
			// Both buttons are set explicitly so that only the clicked one stays checked.
			mb.setChecked(true);
			bak.setChecked(false);
			break;
		case R.id.radio_bak:
			LoginHelper.getInstance().getLoginHelper().SetDevlockMobileType(1);
			AppConfig.smsAppId = 11;
			mb.setChecked(false);
			bak.setChecked(true);
			break;		
		}
	}
	
}
