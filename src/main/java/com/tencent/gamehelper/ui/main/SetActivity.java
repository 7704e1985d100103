/*
 * Shows the settings screen and sends each row's tap to an action such as logout, cache clearing,
 * installing an update, phone binding or opening the system notification settings. onCreate picks
 * the cache directory, then initViews binds the views and attaches one shared click listener.
 * checkUpdate then sends a request whose reply fills the update fields that the update row reads
 * later. The phone row is filled from the local contact store and refreshed by a server request;
 * its tap handler is attached only by showTelNum, which also runs on results from the bind
 * screens. Logout clears stored login data, then tears down session services on a delayed UI task
 * and returns to the welcome screen.
 */
package com.tencent.gamehelper.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.bible.utils.DebugUtil;
import com.tencent.bible.utils.NumberParser;
import com.tencent.bible.vangogh.Vangogh;
import com.tencent.bible.router.ui.Router;
import com.tencent.common.log.TLog;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.StorageConfig;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.about.AboutActivity;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.c.AppConfig;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.feedback.FeedbackActivity;
import com.tencent.gamehelper.global.ApiConfig;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.netscene.AbstractSceneCallback;
import com.tencent.gamehelper.netscene.AppContactInfoScene;
import com.tencent.gamehelper.netscene.AppUpdateScene;
import com.tencent.gamehelper.netscene.GetGameClock;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UserLogoutScene;
import com.tencent.gamehelper.router.RouteUriBuilder;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.storage.StorageManager;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;
import com.tencent.gamehelper.ui.chat.longconnection.ClientLongConnectionService;
import com.tencent.gamehelper.ui.login.tel.BindTelActivity;
import com.tencent.gamehelper.ui.login.tel.BindingInfoActivity;
import com.tencent.gamehelper.ui.region.RegionFloatingManager;
import com.tencent.gamehelper.update.UpdateTask;
import com.tencent.gamehelper.utils.AlarmClockUtils;
import com.tencent.gamehelper.utils.AppUtils;
import com.tencent.gamehelper.utils.SessionStatsReporter;
import com.tencent.gamehelper.utils.TgtUtils;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.gsdk.GSDKManager;
import com.tencent.im.IMClient;
import com.tencent.skin.SkinThemeManager;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginLoginInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设置页面
 */
public class SetActivity extends BaseActivity {

	/**
	 * Stays hidden until a checkUpdate reply reports a newer version.
	 */
	private TextView updateVersionText;
	private CheckBox autoLoadImgBox;// 非wifi下自动加载图片
	/**
	 * One listener serves most rows and branches on the clicked view's id, so a view registered in
	 * initViews whose id has no branch here does nothing when tapped.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int id = view.getId();
			// Logout takes two steps: this tap only shows the dialog and reports a stat, and
			// logout() runs only from the dialog's right button.
			if (id == AppResources.ViewIds.tgt_btn_logout) {
				// 注销按钮点击
				final CustomDialogFragment dialog = new CustomDialogFragment();
				dialog.setTitle("提示");
				dialog.setMessage("使用大小号管理功能，能更快速的使用其他游戏帐号进行操作。您确定要进行注销操作吗？");
				dialog.setRightClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						logout();
					}
				});
				dialog.show(getSupportFragmentManager(), "tgt_logout_dialog");

				StatReporter.report("23311", "3");
			} else if (id == AppResources.ViewIds.tgt_setting_update) {
				// 更新检查
				if (hasUpdate) {
					// 有新版本
					UpdateTask updateTask = new UpdateTask(SetActivity.this);
					updateTask.setSource(2);
					updateTask.setMd5(apkMd5);
					updateTask.start(updateContent, apkUrl, clientVersion);
				} else {// 如果没有，提示已是最新版
					showToast("已是最新版本");
				}
				StatisticsReporter.reportCheckUpdate();
			} else if (id == AppResources.ViewIds.tgt_setting_about) {
				// 跳转关于页面
				Intent intent = new Intent(SetActivity.this, AboutActivity.class);
				startActivity(intent);
			} else if (id == AppResources.ViewIds.account_manage) {
                Intent intent = new Intent(SetActivity.this, AccountManageActivity2.class);
                startActivity(intent);
            } else if (id == AppResources.ViewIds.feed_back_item) {
				FeedbackActivity.start(SetActivity.this);
				StatReporter.report("23314", "3");
			} else if (id == AppResources.ViewIds.clean_cache) {// 清除缓存
				final CustomDialogFragment dialog = new CustomDialogFragment();
				dialog.setTitleVisibility(View.GONE);
				dialog.setMessage("确认清除缓存？");
				dialog.setRightClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deletes the direct entries of the cache folder, then measures the folder
						// again from disk, so the label shows whatever is left rather than
						// assuming zero.
						File folder = new File(cachePath);
						File[] files = folder.listFiles();
						if (files != null && files.length > 0) {
							for (File file : files) {
								if (file != null)
									file.delete();
							}
						}

						// Bytes are divided by 1024 twice and rounded up to two decimals. For
						// example, 1,500,000 bytes is 1.4305 MB and shows as "1.44M"; an empty or
						// missing folder shows "0.00M".
						DecimalFormat df = new DecimalFormat("0.00");
						df.setRoundingMode(RoundingMode.UP);

						float size = calculateDirSize(new File(cachePath));
						cacheSizeText.setText(df.format(size / 1024 / 1024) + "M");
						dialog.dismiss();
					}
				});

				dialog.show(getSupportFragmentManager(), "clean_cache");
				StatReporter.report("23312", "3");
			} else if (id == AppResources.ViewIds.two_dimensioncode_item) {
				Intent intent = new Intent(SetActivity.this, TwoDimensionCodeActivity.class);
				StatReporter.report("23310", "3");
				startActivity(intent);
			} else if (id == AppResources.ViewIds.cb_auto_load_img) {
				GlobalPrefs.getInstance().putBoolean("KEY_AUTO_LOAD_IMG_WITHOUT_WIFI",
						autoLoadImgBox.isChecked());
			} else if (id == AppResources.ViewIds.rl_msg_folder) {
				startActivity(new Intent(SetActivity.this, MsgFolderSetActivity.class));
			} else if (id == AppResources.ViewIds.free_wifi) {
				// The result is only logged and no branch depends on it.
				int result = GSDKManager.StartWifiActivity(SetActivity.this);
				TLog.i("SetActivity", "result:" + result);
			} else if (id == AppResources.ViewIds.ll_private_set) {
				StatReporter.reportPage("300", "23340");
				Intent intent = new Intent(SetActivity.this, PrivatePermissionSetActivity.class);
				startActivity(intent);
			} else if (id == AppResources.ViewIds.ll_private_rule) {
				StatReporter.reportPage("300", "23341");
				WebViewActivity.start(SetActivity.this, "http://privacy.example/");
			} else if (id == AppResources.ViewIds.ll_private_guide) {
				StatReporter.reportPage("300", "23342");
				WebViewActivity.start(SetActivity.this, "https://games.example/privacy_guide.shtml");
			} else if (id == AppResources.ViewIds.tgt_setting_debug) {
                Router.open(SetActivity.this,
                        new RouteUriBuilder(SetActivity.this).path("debug_list").build());
            } else if (id == AppResources.ViewIds.rl_notification_enabled) {
				openNotificationSettings();
			} else if (id == AppResources.ViewIds.tgt_btn_unactive_account) {
				// Confirming does not deactivate anything here: it only opens an app-scheme URI
				// with authority deactive_introduction, which is handled by whichever activity
				// registers for it.
				CustomDialogFragment dialog = new CustomDialogFragment();
				dialog.setTitle("注销确认");
				dialog.setMessage("该账号注销后，你账号的所有数据将被清空");
				dialog.setRightText("确认继续注销");
				dialog.setRightTextColor(AppResources.ColorIds.red);
				dialog.setGravity2(Gravity.LEFT);
				dialog.setRightClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(new Uri.Builder().scheme(getString(AppResources.StringIds.scheme)).authority("deactive_introduction").build());
						startActivity(intent);
					}
				});
				dialog.show(getSupportFragmentManager(), "tgt_deactive_dialog");
			}
		}
	};
	private TextView telNumText;
	private ViewGroup telNumItem;
	private View telNumDivider;
	private String accountName;
	private TextView loginTypeText;


	/**
	 * Fallback cache path; onCreate replaces it with the image loader's disk cache directory when
	 * that is not null.
	 */
	private String cachePath = StorageConfig.getCachePath();
	private TextView cacheSizeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.main_set);

		// Must run before initViews, which measures cachePath to show the first cache size.
		File cacheDir = Vangogh.getDiskCacheDir();
		if (cacheDir != null) {
			cachePath = cacheDir.getPath();
		}

		StatisticsReporter.reportSettingOpen();
		StatisticsReporter.reportSettingView();

		initViews();
		// Runs after initViews so that updateVersionText is already bound when the reply reveals
		// it.
		checkUpdate();
	}

	private void initViews() {
		setTitle("设置");

		findViewById(AppResources.ViewIds.tgt_btn_logout).setOnClickListener(clickListener);
		findViewById(AppResources.ViewIds.deactive_text).setOnClickListener(clickListener);
		accountName = GlobalPrefs.getInstance().getString("account_name");
		loginTypeText = (TextView)findViewById(AppResources.ViewIds.tv_login_type);
		TextView accountNameText = (TextView)findViewById(AppResources.ViewIds.gamehelper_account);
		findViewById(AppResources.ViewIds.login_account_item).setOnClickListener(clickListener);
		TextView platformAccount = (TextView)findViewById(AppResources.ViewIds.platform_account);
		LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
		String curUserId = GlobalPrefs.getInstance().getString("user_id");
		accountNameText.setText(curUserId);
		// Only account types 1 and 2 fill the platform account and login type labels; any other
		// type leaves them as laid out.
		if (loginInfo.accountType == 1) {
			platformAccount.setText(loginInfo.openId);
			loginTypeText.setText(getString(AppResources.StringIds.setting_login_account,"QQ号"));
		} else if (loginInfo.accountType == 2) {
			platformAccount.setText(loginInfo.openId);
			loginTypeText.setText(getString(AppResources.StringIds.setting_login_account,"微信号"));
		}

		loadTelNum(curUserId);

		// 聚合游戏隐藏账号管理入口
		if (GameManager.getInstance().isGatherGame()) {
			// The listener is still attached below, but a view set to GONE cannot receive taps.
			findViewById(AppResources.ViewIds.account_manage).setVisibility(View.GONE);
		}
		findViewById(AppResources.ViewIds.account_manage).setOnClickListener(clickListener);

		// version
		TextView versionText = (TextView) findViewById(AppResources.ViewIds.version_update);
        String version = DeviceInfo.getInstance().getVersionName();
		versionText.setText(getString(AppResources.StringIds.setting_current_version, version));

		updateVersionText = (TextView) findViewById(AppResources.ViewIds.tgt_setting_update_version);

		findViewById(AppResources.ViewIds.feed_back_item).setOnClickListener(clickListener);

		findViewById(AppResources.ViewIds.clean_cache).setOnClickListener(clickListener);
		cacheSizeText = (TextView) findViewById(AppResources.ViewIds.cache_size);

		DecimalFormat df = new DecimalFormat("0.00");
		df.setRoundingMode(RoundingMode.UP);
		float cacheSize = calculateDirSize(new File(cachePath));
		cacheSizeText.setText(df.format(cacheSize / 1024 / 1024) + "M");

		// 二维码
		findViewById(AppResources.ViewIds.two_dimensioncode_item).setOnClickListener(clickListener);

		findViewById(AppResources.ViewIds.tgt_setting_update).setOnClickListener(clickListener);
		findViewById(AppResources.ViewIds.tgt_setting_about).setOnClickListener(clickListener);

		autoLoadImgBox = (CheckBox) findViewById(AppResources.ViewIds.cb_auto_load_img);
		autoLoadImgBox.setOnClickListener(clickListener);
		boolean autoLoad = GlobalPrefs.getInstance().getBoolean("KEY_AUTO_LOAD_IMG_WITHOUT_WIFI");
		autoLoadImgBox.setChecked(autoLoad);

		findViewById(AppResources.ViewIds.rl_msg_folder).setOnClickListener(clickListener);

		findViewById(AppResources.ViewIds.free_wifi).setOnClickListener(clickListener);
		//聚合游戏没有免费wifi入口
		if (GameManager.getInstance().isGatherGame(AccountMgr.getInstance().getCurrentGameId())) {
			findViewById(AppResources.ViewIds.free_wifi).setVisibility(View.GONE);
		}
		TextView tv_folder = (TextView) findViewById(AppResources.ViewIds.tv_folder);
		// With fewer than two default folder ids, the row label switches to the stranger-folder
		// text; a null list or a missing tv_folder leaves the label as it is.
		List<Integer> ids = MsgFolderSetActivity.getDefaultFolderIds();
		if (ids != null) {
			if (ids.size() < 2 && tv_folder != null) {
				tv_folder.setText(getString(AppResources.StringIds.setting_stranger_folder));
			}
		}

		// The leak switch row appears only when AppConfig.leakSwitchEnabled is set, and its
		// preference defaults to true when it has never been stored.
		if (AppConfig.leakSwitchEnabled) {
			findViewById(AppResources.ViewIds.leak_switch).setVisibility(View.VISIBLE);
			CheckBox leakSwitchBox = (CheckBox) findViewById(AppResources.ViewIds.leak_switch_box);
			leakSwitchBox.setClickable(true);
			boolean openLeak = GlobalPrefs.getInstance().getBoolean("KEY_LEAKINIT_OPEN",true);
			leakSwitchBox.setChecked(openLeak);
			leakSwitchBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					GlobalPrefs.getInstance().putBoolean("KEY_LEAKINIT_OPEN", isChecked);
					TGTToast.showToast("restart app");
					// The flag is saved at once, but restartApp is only called 500 ms later and is
					// given 2000 ms, so the new value takes effect only after the app restarts.
					GameEnv.getInstance().getMainHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							AppUtils.restartApp(2000L);
						}
					}, 500);
				}
			});
		} else {
			findViewById(AppResources.ViewIds.leak_switch).setVisibility(View.GONE);
		}

		// 隐私设置
		findViewById(AppResources.ViewIds.ll_private_set).setOnClickListener(clickListener);
		findViewById(AppResources.ViewIds.ll_private_rule).setOnClickListener(clickListener);
		findViewById(AppResources.ViewIds.ll_private_guide).setOnClickListener(clickListener);
		findViewById(AppResources.ViewIds.rl_notification_enabled).setOnClickListener(clickListener);
		findViewById(AppResources.ViewIds.ll_private_guide).setVisibility(View.GONE);

        // The debug and Flutter test rows and their dividers are shown only when DebugUtil reports
        // a debug build; both open named routes through Router.
        if (DebugUtil.isDebug(this)) {
            View upperDivider = findViewById(AppResources.ViewIds.tgt_setting_debug_upper_divider);
            upperDivider.setVisibility(View.VISIBLE);
            View debugItem = findViewById(AppResources.ViewIds.tgt_setting_debug);
            debugItem.setVisibility(View.VISIBLE);
            debugItem.setOnClickListener(clickListener);

            View flutterUpperDivider = findViewById(AppResources.ViewIds.tgt_setting_flutter_upper_divider);
            flutterUpperDivider.setVisibility(View.VISIBLE);
            View flutterItem = findViewById(AppResources.ViewIds.tgt_setting_flutter_test);
            flutterItem.setVisibility(View.VISIBLE);
            flutterItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Router.open(SetActivity.this,
                            new RouteUriBuilder(SetActivity.this).path("flutter_test").build());
                }
            });
        }

		findViewById(AppResources.ViewIds.tgt_btn_unactive_account).setOnClickListener(clickListener);
	}

    /**
     * Shows the number cached in the local contact store at once, then asks the server for the
     * contact and replaces the number on success.
     */
    private void loadTelNum(String uin) {
        telNumItem = (ViewGroup) findViewById(AppResources.ViewIds.tel_num_item);
        telNumText = (TextView) findViewById(AppResources.ViewIds.tel_num);
        telNumDivider = findViewById(AppResources.ViewIds.tel_num_item_divider);
        // A uin that cannot be parsed becomes 0, and that id is used for both the local lookup and
        // the request.
        Long uid = NumberParser.parseLong(uin, 0L);
		AppContact appContact = AppContactManager.getInstance().getAppContact(uid);
        telNumText.setText(appContact != null ? appContact.f_telNum : "");

        AppContactInfoScene infoScene = new AppContactInfoScene(uid);
        infoScene.setCallback(new AbstractSceneCallback() {
            @Override
            protected void handleResult(int errCode, int netErrCode, String errMsg, JSONObject data, Object userData) {
                // On an error the cached number stays and showTelNum is never called, so the row
                // gets no click listener.
                if (errCode == 0) {
                    AppContact appContact = AppContact.initFromJson(data.optJSONObject("data"));
                    // A missing contact or an empty number becomes null, which TextView shows as
                    // empty text, so the next tap on the row opens the bind flow.
                    String telNum = appContact != null && !TextUtils.isEmpty(appContact.f_telNum) ? appContact.f_telNum : null;
                    showTelNum(telNum);
                }
            }
        });
        SceneCenter.getInstance().send(infoScene);
    }

    /**
     * The tap handler decides from the label's text at tap time, not from telNum, so later calls
     * from onActivityResult change what the next tap does. An empty label starts binding with
     * request code 200; otherwise the binding info screen opens with 201.
     */
    private void showTelNum(final String telNum) {
        telNumText.setText(telNum);
        telNumItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tTelNum = telNumText.getText().toString();
                if (TextUtils.isEmpty(tTelNum)) {
                    BindTelActivity.startBindForResult(SetActivity.this, 200);
                } else {
                    BindingInfoActivity.start(SetActivity.this, tTelNum, 201);
                }
            }
        });
    }

    private void logout() {
		boolean ret = false;
		// When no platform account info is available, only the failure toast appears and nothing
		// is cleared.
		LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
		if (loginInfo == null) {
			showToast("登出失败");
		} else {
			// 拉取该账号的游戏闹钟
			final String uin = loginInfo.uin;
			// Clocks are fetched while the uin is still known, before login data is cleared; a uin
			// that is not numeric skips this step.
			if (!TextUtils.isEmpty(loginInfo.uin))
			{
				try {
					loadClocks(Long.valueOf(loginInfo.uin));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			GlobalPrefs.getInstance().putBoolean("firstLogin", true);
			WtloginHelper helper = new WtloginHelper(getApplicationContext());
			// ret is overwritten on each pass, so after the loop it holds the result for the last
			// stored account only; a failed clear is simply not reported.
			List<WloginLoginInfo> infos = helper.GetAllLoginInfo();
			if (infos != null && !infos.isEmpty()){
				for (WloginLoginInfo info : infos) {
					ret = helper.ClearUserLoginData(info.mAccount,
							ApiConfig.timeout);
					if (ret) {
						StatisticsReporter.reportClearLogin(info.mAccount + "");
						System.out.println("注销:" + info.mAccount);
					}
				}
			}

			// Type 2 accounts go on with logout even when no stored login was cleared, for example
			// when the list is empty.
			if (loginInfo.accountType == 2)
				ret = true;

			// When ret is false nothing further happens and no message is shown.
			if (ret) {
				// 上报退出登录事件
				EventCenter.getInstance().trigger(EventId.ON_LOGOUT_FORCE_PENGUIN_REPORT);

				// The teardown runs as a UI task 300 ms later. It sends the logout request, clears
				// the login cache and resets storage before the connection, push, IM and theme are
				// shut down.
				ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        UserLogoutScene scene = new UserLogoutScene();
                        SceneCenter.getInstance().send(scene);
                        TgtUtils.clearLoginCache();
                        // 重新初始化数据库
                        StorageManager.getInstance().initManual(null);
                        // Blanks the stored MD5 entry whose key carries this account's uin.
                        GlobalPrefs.getInstance().putString("SCENE_MD5_/game/setting_" + uin, "");
                        //取消长连接和推送
                        ClientLongConnectionService.closeConnection(GameEnv.getInstance().getContext());
                        Log.i("SetActivity", "delete Account:" + uin);
                        XGPushManager.delAccount(getApplicationContext(), uin, new DeleteAccountCallback());
                        GlobalPrefs.getInstance().remove("g_last_login_account_type");
                        IMClient.getInstance().forceUnregister();
                        StatisticsReporter.reportLogout();
                        showToast(getString(AppResources.StringIds.setting_unregister_success));
                        //广播注销
                        Intent intent = new Intent("action_tencent_game_tool_logout");
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);

                        //清除皮肤信息
                        SkinThemeManager.getInstance().releaseTheme(SetActivity.this);
                        //跳转回登录界面
                        Intent loginIntent = new Intent(SetActivity.this, WelcomeActivity.class);
                        // The welcome screen starts in a new task; this activity is not finished
                        // here.
                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(loginIntent);

                        SessionStatsReporter.endSession("logout");

                        RegionFloatingManager.getInstance().stop();

                        DeviceInfo.getInstance().clearSkey();

                        // AccountMgr.onLogout runs last, after every earlier step has had the
                        // chance to use the account state.
                        AccountMgr.getInstance().onLogout();
                    }
                }, 300);
			}
		}
	}

	/**
	 * Fetches the game clocks for the uin and schedules each one through AlarmClockUtils.setClock
	 * with its final argument set to false. Entries that are not objects are skipped, and a failed
	 * request schedules nothing.
	 */
	private void loadClocks(long uin) {
		GetGameClock sence = new GetGameClock(uin);
		sence.setCallback(new NetSceneCallback() {
			@Override
			public void onNetEnd(int errCode, int netErrCode, String errMsg, JSONObject data, Object userData) {
				if (errCode == 0 && netErrCode == 0) {
					//请求成功
					JSONArray array = data.optJSONArray("data");
					if (array != null) {
						for (int i=0; i <array.length(); i++) {
							JSONObject object = array.optJSONObject(i);
							if (object != null) {
								long clockId = JsonUtil.optLong(object, "clockId");
								long time = JsonUtil.optLong(object, "time");
								long deadline = JsonUtil.optLong(object, "deadline");
								int type = object.optInt("type");
								AlarmClockUtils.setClock(SetActivity.this, clockId, time, deadline, type, false);
							}
						}
					}
				}
			}
		});
		SceneCenter.getInstance().send(sence);
	}

	/**
	 * Adds up file lengths in bytes, recursing into subdirectories. If listFiles returns null
	 * because the path is missing or is not a directory, the resulting exception is caught and 0
	 * is returned; any exception part way through returns the total gathered so far.
	 */
	public static long calculateDirSize(File dirFile) {
		long size = 0;
		try {
			File[] fileList = dirFile.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size = size + calculateDirSize(fileList[i]);

				} else {
					size = size + fileList[i].length();

				}
			}
		} catch (Exception e) {
		}
		return size;
	}

	private void openNotificationSettings() {
		try {
			Intent intent = new Intent();
			// API 26 and above pass the package through EXTRA_APP_PACKAGE. Levels 21 to 25 use the
			// "app_package" and "app_uid" extras, and older levels fall back to the app details
			// screen. Any failure to start the activity shows the manual-settings toast.
			if (Build.VERSION.SDK_INT >= 26) {         // 8.0及以上
				intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
				intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
			} else if (Build.VERSION.SDK_INT >= 21) {  // 5.0及以上
				intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
				intent.putExtra("app_package", getPackageName());
				intent.putExtra("app_uid", getApplicationInfo().uid);
			} else {
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.fromParts("package", getPackageName(), null));
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			TGTToast.showToast("跳转失败，请到系统设置的通知管理页面进行设置");
		}
	}

	private boolean hasUpdate;
	private String updateContent;
	private String apkUrl;
	private String apkMd5;
	private String clientVersion;
	private boolean forceUpdate;

	// 检查更新
	private void checkUpdate() {
		// The reply is moved onto the UI thread because it touches updateVersionText and the
		// fields that the click listener reads.
		AppUpdateScene scene = new AppUpdateScene("about");
		scene.setCallback(new NetSceneCallback() {
			@Override
			public void onNetEnd(final int errCode, final int netErrCode, String errMsg, final JSONObject data, Object userData) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgress();
						if (errCode == 0 && netErrCode == 0) {
							JSONObject updateData = data.optJSONObject("data");
							// A failed request leaves hasUpdate unchanged; only a successful reply
							// without update set to true makes it false.
							if (updateData != null && updateData.optBoolean("update")) {
								// 有新版
								hasUpdate = true;
								forceUpdate = updateData.optBoolean("force");
								updateContent = updateData.optString("content");
								apkUrl = updateData.optString("apkURL");
								clientVersion = updateData.optString("clientVersion");
								apkMd5 = updateData.optString("md5");

								updateVersionText.setVisibility(View.VISIBLE);
							} else {
								hasUpdate = false;
							}
						}
					}
				});
			}
		});
		SceneCenter.getInstance().send(scene);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StatisticsReporter.reportSettingClose();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(AppResources.AnimResources.empty, AppResources.AnimResources.slide_out_left_to_right);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 200 comes from the bind screen, and RESULT_OK delivers the new number. Code 201
		// comes from the binding info screen: result 1 empties the row, 2 replaces it with the
		// returned number, and other results leave it unchanged.
		if (requestCode == 200) {
			if (resultCode == RESULT_OK) {
				String telNum = data.getStringExtra("telNum");
				showTelNum(telNum);
			}
		} else if (requestCode == 201) {
			if (resultCode == 1) {
				showTelNum("");
			} else if (resultCode == 2) {
				String telNum = data.getStringExtra("telNum");
				showTelNum(telNum);
			}
		}
	}

	/**
	 * Only logs the outcome of removing the push account; logout does not wait for this callback.
	 */
	private static class DeleteAccountCallback implements XGIOperateCallback {

		@Override
		public void onSuccess(Object data, int flag) {
			Log.i("SetActivity", "delete Account Success");
		}

		@Override
		public void onFail(Object data, int errCode, String msg) {
			Log.i("SetActivity", "delete Account F");
		}

	}

}
