/*
 * Shows the details of one chat red packet and who has received it. onCreate runs initViews, which
 * injects the annotated views and fills the current role's profile, then initData, which reads the
 * packet JSON from the "PKG_MSG_JSON" extra, fills the amount and message, and requests details
 * for its moneyId through a LuckyDetailScene. The order matters, because the request needs the
 * currentGame and currentRole that initViews sets. netListener handles the reply: it fills the
 * distribution summary and appends received records to the list that RecordListAdapter displays.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.LuckyDetailScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneDispatcher;
import com.tencent.gamehelper.utils.ActivityHelper;
import com.tencent.gamehelper.utils.ViewId;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.wuxia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领取红包的详情界面
 *
 */
public class PkgLuckyActivity extends BaseActivity implements View.OnClickListener {

	@ViewId(id = R.id.tv_pkg_money)
	private TextView moneyText;
	@ViewId(id = R.id.tv_pkg_msg)
	private TextView msgText;
	@ViewId(id = R.id.tv_pkg_distribute)
	private TextView distributeText;

	@ViewId(id = R.id.tv_pkg_rolename)
	private TextView roleNameText;
	@ViewId(id = R.id.tv_pkg_server)
	private TextView serverText;
	@ViewId(id = R.id.tv_pkg_area)
	private TextView areaText;
	@ViewId(id = R.id.tv_pkg_level)
	private TextView levelText;
	@ViewId(id = R.id.tv_pkg_job)
	private TextView jobText;
	@ViewId(id = R.id.iv_pkg_avatar)
	private ImageView avatarImage;
	
	@ViewId(id = R.id.tv_pkg_tips_sent)
	private TextView tipsSentText;
	
	@ViewId(id = R.id.pkg_progres_bar)
	private ProgressBar progressBar;
	@ViewId(id = R.id.pkg_empty_view)
	private View emptyView;
	@ViewId(id = R.id.iv_pkg_ping)
	private ImageView pingImage;
	@ViewId(id = R.id.lv_pkg_sent)
	private ListView sentListView;
	
	/**
	 * Taken from the intent JSON in initData and sent as the key of the detail request. It is
	 * empty when the JSON has no "moneyId".
	 */
	private String moneyId;
	
	private GameItem currentGame;
	private Role currentRole;
	/**
	 * The same list instance goes to the adapter in initData and is appended to by netListener, so
	 * the adapter must be notified after each append. Records are only added and never cleared, so
	 * each reply grows the list.
	 */
	private List<ChatPackageMessage> records;
	private RecordListAdapter adapter;
	
	private NetSceneCallback netListener = 
			new NetSceneCallback() {
				@Override
				public void onNetEnd(final int errCode, final int subCode, final String errMsg,
						final JSONObject response, final Object callbackArg) {
					// The reply may arrive off the main thread, and every step below touches
					// views, so all handling is posted to the UI thread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Hidden on both success and failure.
							progressBar.setVisibility(View.GONE);
							// Success only when both codes are 0. Any other pair shows errMsg and the
							// raw response JSON in a toast.
							if (errCode == 0 && subCode == 0) {
								if (response != null) {
									JSONObject data = response.optJSONObject("data");
									if (data != null) {
										JSONObject info = data.optJSONObject("info");
										JSONArray list = data.optJSONArray("list");
										if (info != null) {
											// 分发
											int number = info.optInt("number");
											int leftNum = info.optInt("leftNum");
											// Missing keys read as 0. Example: number 10 and
											// leftNum 3 give sended 7, which goes into
											// pkg_distribute_info together with number,
											// leftCurrency and the current game's currency name.
											int sended = number - leftNum; // 分发个数
											int leftCurrency = info.optInt("leftCurrency"); // 剩余金额
											distributeText.setText(getString(R.string.pkg_distribute_info, sended, number, leftCurrency, PkgConfigHelper.getCurrencyName(AccountMgr.getInstance().getCurrentGameInfo().f_gameId)));
										}
										if (list != null && list.length() > 0) {
											for (int i = 0; i < list.length(); i++) {
												JSONObject jsonObject = list.optJSONObject(i);
												// Each list entry becomes one record. optJSONObject
												// gives null for an entry that is not an object, and
												// that null is passed to the constructor.
												ChatPackageMessage record = new ChatPackageMessage(jsonObject);
												records.add(record);
											}
											adapter.notifyDataSetChanged();
										}
									}
								}
							} else {
								TGTToast.showToast(getApplicationContext(),
										"err: " + errMsg + "\n"
												+ ((response == null) ? "" : response.toString()),
										Toast.LENGTH_SHORT);
							}
							// Runs after both branches, so a failed request with no records shows
							// the empty view.
							if (records.size() > 0) {
								sentListView.setVisibility(View.VISIBLE);
								emptyView.setVisibility(View.GONE);
							} else {
								sentListView.setVisibility(View.GONE);
								emptyView.setVisibility(View.VISIBLE);
							}
						}
					});
				}
			};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pkg_lucky_detail);
		initViews();
		initData();
	}
	
	private void initViews() {
		// The @ViewId fields are used right after this call, so it must come first.
		ActivityHelper.with(this).injectViews();
		getSupportActionBar().setCustomView(R.layout.pkg_action_bar_layout);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.pkg_mine));
		findViewById(R.id.tv_pkg_record).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		tipsSentText.setOnClickListener(this);
		currentGame = AccountMgr.getInstance().getCurrentGameInfo();
		currentRole = AccountMgr.getInstance().getCurrentRole();
		// Without a role, the profile views keep their layout text and requestLuckyDetail later
		// sends nothing.
		if (currentRole != null) {
			roleNameText.setText(currentRole.f_roleName);
			serverText.setText(currentRole.f_serverName);
			areaText.setText(currentRole.f_areaName);
			levelText.setText("Lv" + currentRole.f_stringLevel);
			jobText.setText(currentRole.f_roleJob);
			ImageLoader.getInstance().displayImage(currentRole.f_roleIcon,
					avatarImage);
		}
	}
	
	private void initData() {
		records = new ArrayList<ChatPackageMessage>();
		adapter = new RecordListAdapter(getApplicationContext(), records);
		sentListView.setAdapter(adapter);
		Intent intent = getIntent();
		String messsage = intent.getStringExtra("PKG_MSG_JSON");
		try {
			JSONObject json = new JSONObject(messsage);
			int packet = json.optInt("packet");
			// Shown as a plain integer; a missing key shows 0.
			moneyText.setText("" + packet);
			String message = json.optString("message");
			msgText.setText(message);
			int receiverType = json.optInt("receiverType");
			// Only receiverType 3 shows pingImage. Any other value hides it, including a missing
			// key, which reads as 0.
			if (receiverType == 3) {
				pingImage.setVisibility(View.VISIBLE);
			} else {
				pingImage.setVisibility(View.GONE);
			}
			moneyId = json.optString("moneyId");
			requestLuckyDetail();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void requestLuckyDetail() {
		// The scene needs both values. If either is null, no request is sent and netListener is
		// never called.
		if (currentGame == null || currentRole == null) {
			return;
		}
		LuckyDetailScene scene = new LuckyDetailScene(
				currentRole.f_roleId, currentGame.f_gameId, moneyId);
		// Must be set before send so that the reply reaches netListener.
		scene.setCallback(netListener);
		NetSceneDispatcher.getInstance().send(scene);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		// The sent tip opens PkgRecordActivity on its given page; the resend tip and the record
		// entry open it on the received page.
		case R.id.tv_pkg_tips_sent:
			startActivity(new Intent(this, PkgRecordActivity.class).putExtra("PKG_RECORD_TYPE", 2));
			break;
		case R.id.tv_pkg_tips_resend:
		case R.id.tv_pkg_record:
			startActivity(new Intent(this, PkgRecordActivity.class));
			break;
		}
	}
	

}
