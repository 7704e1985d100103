/*
 * Handles the second device-lock step: the user enters the SMS code, can ask for a new SMS, and
 * finishes login once the code is accepted. Resend calls RefreshSMSData with the
 * AppConfig.smsAppId chosen on DevProtectActivity, and verify sends the typed code to
 * CheckSMSAndGetSt. After a resend, loginListener stores the new remaining count and time limit.
 * After a good check, it hands the account and user signature to QLoginFragment.loginResultHandler
 * and closes the screen. The listener is set on the shared helper in onCreate and onResume and
 * cleared in onPause.
 */
package com.tencent.gamehelper.ui.login;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.wuxia.R;

import oicq.wlogin_sdk.devicelock.DevlockInfo;
import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

/**
 * 设备锁验证
 *
 */
public class DevVerifyActivity extends BaseActivity
{
	private DevlockInfo devlockInfo;
	private Button resendButton;
	private Button verifyButton;

	private long timeLimit;
	private long remainMsgCount;

	/**
	 * Static and shared across instances. It is set from the "ACCOUNT" extra and used for both
	 * resend and check.
	 */
	private static String accountName;
	private View rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		rootView = getLayoutInflater().inflate(R.layout.login_devlock_verify, null);
		setContentView(rootView);

		LoginHelper.getInstance().getLoginHelper().SetListener(loginListener);

		resendButton = (Button) findViewById(R.id.resendSMS);
		verifyButton = (Button) findViewById(R.id.verifySMS);

		resendButton.setOnClickListener(clickListener);
		verifyButton.setOnClickListener(clickListener);

		Bundle dialogArgs = new Bundle();
		dialogArgs = this.getIntent().getExtras();
		accountName = dialogArgs.getString("ACCOUNT");
		devlockInfo = dialogArgs.getParcelable("DEVLOCKINFO");
		// Read with getLong to match the putLong in DevProtectActivity; a missing key reads as 0.
		remainMsgCount = dialogArgs.getLong("REMAINMSGCNT");
		timeLimit = dialogArgs.getLong("TIMELIMIT");
	}

	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			int nViewID = v.getId();
			switch (nViewID)
			{
			case R.id.resendSMS:
			{
				long dwAppID= AppConfig.smsAppId;
				WUserSigInfo userSig = LoginHelper.newUserSigInfo();
				LoginHelper.getInstance().getLoginHelper().RefreshSMSData(accountName, dwAppID, userSig);
				break;
			}

			case R.id.verifySMS:
			{
				String smsCode = null;
				TextView smsCodeView = (TextView) findViewById(R.id.SMSCode);
				if (smsCodeView != null)
				{
					// The code is sent exactly as typed, with no trimming or length check. The log
					// records only its length.
					smsCode = smsCodeView.getText().toString();
					util.LOGI("smsCode length: " + smsCode.length());
				}
				WUserSigInfo userSig = LoginHelper.newUserSigInfo();
				// getBytes uses the platform default charset, which is UTF-8 on Android.
				LoginHelper.getInstance().getLoginHelper().CheckSMSAndGetSt(accountName, smsCode.getBytes(), userSig);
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

	@Override
	protected void onPause()
	{
		super.onPause();
		// The shared helper must not keep this screen's listener; onResume sets it again.
		LoginHelper.getInstance().getLoginHelper().SetListener(null);
	}

	WtloginListener loginListener = new WtloginListener()
	{	
		@Override
		public void OnRefreshSMSData(String userAccount, long appId, WUserSigInfo userSig, int remainMsgCnt, int timeLimit, int result, ErrMsg errMsg)
		{
			if (result == 0)
			{
				util.LOGI("remainMsgCnt:" + remainMsgCnt  + " timeLimit:" + timeLimit);
				// The outer fields are named in full because the parameter timeLimit hides the
				// field.
				DevVerifyActivity.this.remainMsgCount = remainMsgCnt;
				DevVerifyActivity.this.timeLimit = timeLimit;
			}
			else
			{
				showToast(errMsg.getMessage());
			}
		}

		@Override
		public void OnCheckSMSAndGetSt(String account, byte[] data, WUserSigInfo userSig,int result, ErrMsg errMsg)
		{
			if (result == 0)
			{
				util.LOGI("login success");
				// The ticket is only logged here. finishWithSig passes on the user signature
				// itself.
				Ticket A2 = WtloginHelper.GetUserSigInfoTicket(userSig, 64);
				util.LOGI("a2 create_time:" + A2._create_time + " expire_time:" + A2._expire_time);
				finishWithSig(account, userSig);
			}
			else
			{
				showToast(errMsg.getMessage());
			}

		}

	};

	private void finishWithSig(String account, WUserSigInfo userSig) {
		// The handler is a static field on QLoginFragment, so no reference to the fragment is
		// needed. finish runs after the handler returns.
		QLoginFragment.loginResultHandler.onLoginSuccess(account, userSig);
		finish();
	}
}
