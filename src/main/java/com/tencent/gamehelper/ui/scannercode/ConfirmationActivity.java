/*
 * Shows the account's avatar, nickname and a message taken from the scanned data, and confirms a
 * QR-code login when the user taps the confirm button. onCreate reads the intent, binds the views,
 * fills them, and then creates a GameLogin whose push callback can hand off to
 * OfflineConfirmationActivity. Tapping confirm calls confirmLogin, which asks
 * WtloginHelper.CloseCode to confirm the code, and the result arrives in wtloginListener.
 * appidType picks the path: type 1 also sends game login info and waits for a push, while type 2
 * finishes on success.
 */
package com.tencent.gamehelper.ui.scannercode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.util.LogUtil2;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.ApiConfig;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.login.LoginActivity;
import com.tencent.wegame.common.imageloader.ImageRequests;

import gameloginsdk.CallbackPushStruct;
import gameloginsdk.GameLogin;
import gameloginsdk.IGameLoginCallback;

import java.io.Serializable;
import java.util.List;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.util;

/**
 * 登录确认
 */
public class ConfirmationActivity extends BaseActivity {

	private ImageView avatarView;
	private TextView nameView;
	private TextView gameTextView;

    /**
     * Request code used when LoginActivity is started for re-login after CloseCode returns 15 or
     * 16.
     */
    private int loginRequestCode = 1002;

	private String account;
	private byte[] scannerCode;
	private int gameId;
	/**
	 * Defaults to 2 when the intent lacks it. Value 1 sends game login info and waits for a push,
	 * and value 2 closes this screen after a successful CloseCode.
	 */
	private int appidType;
	/**
	 * Set only for appidType 1 in confirmLogin, so the push handler can forward it to
	 * OfflineConfirmationActivity.
	 */
	private byte[] wtloginGuid;
	private List<byte[]> scannerData;
	private String contentMsg;
	private String qrCodeContent;
	private String appName;
	
	private GameLogin gameLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutIds.scanner_code_confirmation);
		// Order matters here: readIntent sets account and contentMsg, and initViews binds the
		// views that loadUserInfo then fills.
		readIntent();
		initViews();
		loadUserInfo();
		
		initGameLogin();
		
		StatisticsReporter.reportScanStart(account, appName, gameId);
	}
	
	private void initGameLogin(){
		GameLoginProvider provider = GameLoginProvider.getInstance(this);
		gameLogin = provider.createGameLogin();
		gameLogin.setNetworkCallback(new IGameLoginCallback() {

			@Override
			public void onRespCallback(int operateId, int seq, int errorCode,
					Object entity) {
			}

			@Override
			public void onPush(int type, Object push_data) {
				LogUtil2.log("onpush");
				// gameLogin is set to null after a successful appidType 2 login, so any later push
				// is ignored.
				if (gameLogin == null) {
					LogUtil2.log("mGameLogin==null");
					return;
				}
				switch (type) {
				// A type 0 push that carries data hands the pending game login to
				// OfflineConfirmationActivity, and this screen then closes. The extra keys must
				// match the ones that activity's readIntent reads.
				case 0:
					if (push_data != null) {
						CallbackPushStruct push = (CallbackPushStruct) push_data;
						Intent intent = new Intent(ConfirmationActivity.this,
								OfflineConfirmationActivity.class);
						intent.putExtra("world", push.world);
						intent.putExtra("gameName", push.gameName);
						intent.putExtra("expirtTime", push.expirtTime);
						intent.putExtra("wtloginGuid", wtloginGuid);
						intent.putExtra("com/tencent/gamehelper/account", account);
						intent.putExtra("scanner_data", (Serializable) scannerData);
						startActivity(intent);
						finish();
					}

					break;
				}
			}
		});
	}

	private void readIntent() {
		Intent intent = this.getIntent();
		if (intent != null) {
			appidType = intent.getIntExtra("appidType", 2);
			gameId = intent.getIntExtra("gameId", 0);
			this.scannerCode = intent.getByteArrayExtra("scanner_code");
			this.account = intent.getStringExtra("com/tencent/gamehelper/account");
			this.scannerData = (List<byte[]>) intent.getSerializableExtra("scanner_data");
			qrCodeContent = intent.getStringExtra("qrcodeContent");
			appName = intent.getStringExtra("scannerAppName");
			// Only the first element is used. It is decoded with the platform default charset, cut
			// at the first full-width comma, and then trimmed to start at the first "将" if there
			// is one. For "X将Y，Z" the split gives "X将Y", indexOf returns 1, and contentMsg becomes
			// "将Y".
			if (scannerData != null && scannerData.size() > 0) {
				try {
					contentMsg = new String(scannerData.get(0));
					String[] split = contentMsg.split("，");
					contentMsg = split[0];
					System.out.println("mContentMsg:" + contentMsg);
					int index = contentMsg.indexOf("将");
					if (index != -1) {
						contentMsg = contentMsg.substring(index);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	private void initViews() {
		this.setTitle("扫码确认");
        avatarView = (ImageView) this.findViewById(AppResources.ViewIds.tgt_id_scanner_avatar);
        nameView = (TextView) this.findViewById(AppResources.ViewIds.tgt_id_scanner_name);
        gameTextView = (TextView) this.findViewById(AppResources.ViewIds.tgt_id_scanner_gametext);
        this.findViewById(AppResources.ViewIds.tgt_id_scanner_conform).setOnClickListener(confirmClickListener);
	}

	private void loadUserInfo() {
		// GetBasicUserInfo fills info for account. The nickname and avatar URL bytes are then
		// decoded with the platform default charset.
		WtloginHelper wtHelp = new WtloginHelper(getApplicationContext());
		WloginSimpleInfo info = new WloginSimpleInfo();
		wtHelp.GetBasicUserInfo(account, info);
		ImageRequests.loadImage(new String(info._img_url), avatarView);
		nameView.setText(new String(info._nick));
		gameTextView.setText(contentMsg);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
	private View.OnClickListener confirmClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == AppResources.ViewIds.tgt_id_scanner_conform) {
				// Marks the button selected and relabels it while the request is pending. Nothing
				// is sent when the intent carried no scanner code.
				ConfirmationActivity.this.findViewById(AppResources.ViewIds.tgt_id_scanner_conform).setSelected(true);
				((Button) ConfirmationActivity.this.findViewById(AppResources.ViewIds.tgt_id_scanner_conform)).setText("登录中");
				if(scannerCode != null){
				    confirmLogin(account, scannerCode, scannerData);
				}
			}
		}
	};

	private WtloginListener wtloginListener = new WtloginListener() {

		@Override
		public void OnCloseCode(String userAccount, byte[] appName, long reqId,
				WUserSigInfo info, byte[] errMsg, int ret) {
			System.out.println("userAccount:" + userAccount);
			System.out.println("appName:" + util.buf_to_string(appName));
			System.out.println("time:" + reqId);
			System.out.println("errMsg:" + new String(errMsg));
			System.out.println("ret:" + ret);
			// On success, only appidType 2 reports, returns RESULT_OK and closes. appidType 1
			// stays open to wait for the push that opens the offline confirmation.
			if(ret ==0){
				if (appidType == 2) {
					setResult(RESULT_OK);
					StatisticsReporter.reportLoginSuccess(userAccount, util.buf_to_string(appName), ret, gameId);
					gameLogin = null;
					finish();
	            }
			} else {
				// Every failure is reported first. Codes 15 and 16 send the user to LoginActivity
				// to log in again with the same account, the other listed codes show fixed
				// messages, and any other code shows the decoded errMsg.
				StatisticsReporter.reportLoginFailure(userAccount, util.buf_to_string(appName), new String(errMsg), gameId);
				switch (ret) {
				case 15:
				case 16:
					// 需要重新登录后再确认
					Intent intent = new Intent(ConfirmationActivity.this,
							LoginActivity.class);
					intent.putExtra("REQUEST_TYPE", 7);
	                intent.putExtra("login_account", userAccount);
	                startActivityForResult(intent, loginRequestCode);
					break;
				case 32:
					showToast("账号冻结");
					break;
				case 33:
					showToast("账号是黑名单");
					break;
				case 40:
					showToast("封号禁止登录");
					break;
				default:
					showToast(new String(errMsg));
				}
			}
			super.OnCloseCode(userAccount, appName, reqId, info, errMsg, ret);
		}
	};
    
	/**
	 * A new WtloginHelper is built for each confirmation with wtloginListener attached, so the
	 * outcome of CloseCode arrives in OnCloseCode. For appidType 1 the guid is stored before
	 * sendGameLoginInfo, so the push handler can forward it. CloseCode is called for every
	 * appidType, using ApiConfig.timeout.
	 */
	private void confirmLogin(String account, byte[] scanner_code, List<byte[]> scanner_data) {
		WtloginHelper wtloginHelp = new WtloginHelper(getApplicationContext());
		wtloginHelp.SetListener(wtloginListener);
		if (appidType == 1) {
			wtloginGuid = wtloginHelp.GetGuid();

			LogUtil2.log("mGameLogin====" + (gameLogin == null));
			if (gameLogin != null) {
				gameLogin.sendGameLoginInfo(account, wtloginGuid, qrCodeContent);
			}
		}
		wtloginHelp.CloseCode(account, ApiConfig.timeout, scanner_code, 1, scanner_data, null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		StatisticsReporter.release();
	}
}
