/*
 * Lets the user confirm or cancel a pending game login that arrived by push, with a countdown that
 * cancels it automatically. onCreate reads the guid, account, game name, world and expiry seconds
 * passed by ConfirmationActivity, fills the views and starts a one-second Timer. Each timer tick
 * posts message 0 to timerHandler, which updates the countdown on the main thread and sends the
 * cancel code when the count reaches zero. Confirm sends 1 and cancel sends 2 through
 * GameLogin.sendGameConfirm, and each path stops the timer and finishes.
 */
package com.tencent.gamehelper.ui.scannercode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.wegame.common.imageloader.ImageRequests;

import gameloginsdk.GameLogin;

import java.util.Timer;
import java.util.TimerTask;

import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

/**
 * 游戏登录确认，倒计时结束后自动取消
 */
public class OfflineConfirmationActivity extends BaseActivity {
	private ImageView avatarView;
	private TextView nameView;
	private TextView gameTextView;
	private TextView countdownView;
	
	private byte[] wtloginGuid;
	private String account;
	private String loginInfoText;
	private GameLogin gameLogin;
	/**
	 * Seconds left before auto-cancel. Defaults to 60 when the intent has no expirtTime, and drops
	 * by one on each tick after it is displayed.
	 */
	int remainingSeconds;
	Timer countdownTimer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.scanner_code_offlineconfirmation);
		readIntent();
		initViews();
		loadUserInfo();
		startCountdown();
		
		// Created after the timer starts. Tick messages are handled on the main thread only after
		// onCreate returns, so gameLogin is set before the zero case can use it.
		GameLoginProvider provider = GameLoginProvider.getInstance(this);
		gameLogin = provider.createGameLogin();
	}

	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			wtloginGuid = intent.getByteArrayExtra("wtloginGuid");
			account = intent.getStringExtra("com/tencent/gamehelper/account");
			// A missing gameName or world extra shows up as the text "null".
			loginInfoText = "正在登录游戏 " + intent.getStringExtra("gameName") + "("+intent.getStringExtra("world") +")";
			remainingSeconds = intent.getIntExtra("expirtTime", 60);			
		}
	}

	private void initViews() {
        avatarView = (ImageView) this.findViewById(AppResources.ViewIds.tgt_id_scanner_avatar);
        nameView = (TextView) this.findViewById(AppResources.ViewIds.tgt_id_scanner_name);
        gameTextView = (TextView) this.findViewById(AppResources.ViewIds.tgt_id_scanner_gametext);
        countdownView = (TextView) this.findViewById(AppResources.ViewIds.tv_countTime);
        View confirmBtn = findViewById(AppResources.ViewIds.tgt_id_scanner_conformbtn);
        View cancelBtn = findViewById(AppResources.ViewIds.tgt_id_scanner_cancelbtn); 
        confirmBtn.setOnClickListener(clickListener);
        cancelBtn.setOnClickListener(clickListener);
	}
	
	private void loadUserInfo() {
		WtloginHelper wtHelp = new WtloginHelper(getApplicationContext());
		WloginSimpleInfo info = new WloginSimpleInfo();
		wtHelp.GetBasicUserInfo(account, info);
		ImageRequests.loadImage(new String(info._img_url), avatarView);
		nameView.setText(new String(info._nick));
		gameTextView.setText(loginInfoText);
	}
	
	private void startCountdown() {
		countdownTimer = new Timer();
		// The task fires at once and then every 1000 ms on the Timer's background thread. It only
		// posts a message, so the views are touched on the handler's thread.
		countdownTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				timerHandler.sendEmptyMessage(0);
			}
		}, 0, 1000);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == AppResources.ViewIds.tgt_id_scanner_conformbtn) {
				// Sends 1 for confirm. The activity finishes even if sending throws, and the timer
				// is cancelled first so no more ticks update the countdown.
				if (gameLogin != null) {
					try {
						// 1：确认
						gameLogin.sendGameConfirm(account, wtloginGuid, 1);
					} catch (Exception e) {
						finish();
					}
				}
				countdownTimer.cancel();
				countdownTimer = null;
				finish();
			} else if (id == AppResources.ViewIds.tgt_id_scanner_cancelbtn) {
				if (gameLogin != null) {
					try {
						// 2：取消
						gameLogin.sendGameConfirm(account, wtloginGuid, 2);
					} catch (Exception e) {
						finish();
					}
				}
				countdownTimer.cancel();
				countdownTimer = null;
				finish();
			}
		}
	};
	
	
	/**
	 * With remainingSeconds at 60, the ticks show 60 down to 1. The next tick, about 60 seconds
	 * after the first, cancels the timer, sends 2 as the cancel button does, and finishes.
	 */
	Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					if (remainingSeconds > 0) {
						countdownView.setText(Html.fromHtml("<font size=\"3\" color=\"#494949\">如不进行操作，</font><font size=\"3\" color=\"red\">" + String.valueOf(remainingSeconds--) +"</font><font size=\"3\" color=\"#494949\">秒后游戏将自动离线</font>"));
					} else {
						if (countdownTimer != null) {
							countdownTimer.cancel();
							countdownTimer = null;
						}
						if (gameLogin != null) {
							try {
								gameLogin.sendGameConfirm(account, wtloginGuid, 2);
							} catch (Exception e) {
								finish();
							}
						}
						finish();
					}
					break;
			}
		}
	};

    @Override
    protected void onDestroy() {
        StatisticsReporter.release();
        // Cancels the timer and drops queued tick messages when the activity is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        timerHandler.removeMessages(0);
        super.onDestroy();
    }
}
