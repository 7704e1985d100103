/*
 * Shows a game role's profile page: a pull-to-refresh list whose rows come from a HomePageManager,
 * plus a bottom bar of actions chosen from the viewer's relation to the role. onCreate reads the
 * launch extras in initViews, decides whether the page is the viewer's own, and seeds roleListMap
 * with that role before setupHomePage hands it to the manager and starts loading. The manager
 * calls back through the overridden methods (onRoleInfoLoaded, notifyDataChanged,
 * refreshVisibleItems, the loading and progress hooks) to update the adapter, title and bottom
 * bar. Friendship and contact events re-run refreshBottomState on the UI thread. When no other
 * bottom action applies, the bar falls back to a share button whose QR image is cached per area
 * and user.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.gamehelper.MainApplication;
import com.tencent.common.util.ScreenUtils;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.global.SessionInfo;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.netscene.DelBlacklistScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneDispatcher;
import com.tencent.gamehelper.netscene.QrCodeScene;
import com.tencent.gamehelper.ui.personhomepage.BaseHomePageAdapter;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageManager;
import com.tencent.gamehelper.ui.skin.SkinManager;
import com.tencent.common.util.BitmapUtil;
import com.tencent.gamehelper.utils.DisplayOptions;
import com.tencent.bible.utils.NetworkUtil;
import com.tencent.gamehelper.utils.FileUtils;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.ShareDialog;
import com.tencent.gamehelper.wuxia.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色属性界面
 */
public class RoleAttributeActivity extends BaseRoleAttributeActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, EventListener2{
	/**
	 * Session user id read in initQrCode; together with sessionAreaId it keys both the cached QR
	 * file name and the stored QR URL preference.
	 */
	private String accountUserId;
	/**
	 * Target file for the downloaded QR image; onLoadingComplete writes the bitmap here.
	 */
	private String qrCodePath;
	private RoleHomeAdapter homeAdapter;
	private Uri qrCodeUri;
	private String qrCodeUrl;
	private HomePageManager homePageManager;
	private int gameLevelLimit;
	private EventManager eventManager;
	private long chatContactId;
	private int gameId;
	private long selfRoleId;
	private long selfUserId;
	private boolean canChat;
	private Intent launchIntent;
	private View homeLayout;
	private View sendMsgLayout;
	private View removeBlacklistBtn;
	private long chatRoleId;
	private JSONObject roleInfo;
	private SwipeRefreshLayout swipeRefresh;
	private ListView homeListView;
	private View bottomLayout;
	private View shareAppBtn;
	/**
	 * File the bundled default QR drawable is written to, so sharing has an image before any
	 * download finishes.
	 */
	private String defaultQrPath;
	private int sessionAreaId;
	private boolean isSelfPage = false;
	private boolean refreshEnabled = true;
	/**
	 * User id of the viewed role; -1 until known. Values of 0 or below hide the home entry and
	 * block blacklist removal and event-driven bottom refreshes.
	 */
	private long roleUserId = -1L;
	/**
	 * Taken from the role info's realUserId; refreshBottomState shows the share fallback only
	 * while it is 0 or below.
	 */
	private long realUserId = -1L;
	/**
	 * Maps a game id to the roles shown; initViews and loadRoleData each put a one-element list
	 * under the current gameId before it is passed to the manager.
	 */
	private SparseArray<List<Role>> roleListMap = new SparseArray<List<Role>>();
	private View progressLayout;

	/**
	 * The events registered here are delivered to eventProc, and onDestroy unregisters them.
	 * initViews must run before the two reports because it is what sets gameId and chatContactId.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.role_attribute_layout);
        eventManager = new EventManager();
        eventManager.register(EventId.ON_STG_CONTACT_ADD, this);
        eventManager.register(EventId.ON_STG_CONTACT_MOD, this);
        eventManager.register(EventId.ON_STG_CONTACT_DEL, this);
        eventManager.register(EventId.ON_STG_ROLEFRIENDSHIP_ADD, this);
        eventManager.register(EventId.ON_STG_ROLEFRIENDSHIP_DEL, this);
        eventManager.register(EventId.ON_STG_ROLEFRIENDSHIP_MOD, this);
        eventManager.register(EventId.ON_GAMEFRIEND_UPDATE, this);
        eventManager.register(EventId.ON_MATCH_VISIBLE_CHANGE, this);
        initViews();

		StatisticsReporter.reportRolePageShow(gameId, chatContactId);

		StatisticsReporter.reportRolePageEnter(gameId, chatContactId);

        View container = getWindow().getDecorView();
        SkinManager.getInstance().applySkin(R.layout.role_attribute_layout, container);
    }

	/**
	 * Starts with qrCodeUri pointing at the saved default image. It switches to the cached
	 * per-user file only when a QR URL was stored for this area and user and that file still
	 * exists; otherwise it asks the server again, and the download later replaces the URI.
	 */
	private void initQrCode() {
		sessionAreaId = SessionInfo.getInstance().getAreaId();
		accountUserId = SessionInfo.getInstance().getUserId();
    	String codeImgName = "twodimensioncode_" + sessionAreaId + "_" + accountUserId + ".png";
    	defaultQrPath = FileUtils.getFilePath("twodimensioncode_default.png", true);
    	qrCodePath = FileUtils.getFilePath(codeImgName, true);
    	Bitmap icon = BitmapUtil.drawableToBitmap(getResources().getDrawable(R.drawable.default_two_dimension_code));
    	if(icon != null) {
    		FileUtils.saveBitmap(icon, defaultQrPath, Bitmap.CompressFormat.PNG);
        	if(defaultQrPath != null && !TextUtils.isEmpty(defaultQrPath)) {
        		qrCodeUri = Uri.fromFile(new File(defaultQrPath));
        	}
    	}
    	String url = GlobalPrefs.getInstance().getString("two_dimension_code_img_" + sessionAreaId + "_" + accountUserId);
    	if(!TextUtils.isEmpty(url)) {
    		String qrCodePath = FileUtils.exists(this.qrCodePath) ? this.qrCodePath : null;
        	if(qrCodePath == null) {
        		requestQrCode();
        	}else {
        		qrCodeUri = Uri.fromFile(new File(this.qrCodePath));
        	}
    	} else {
    		requestQrCode();
    	}
	}
	
	/**
	 * Also launches loading: the last step, loadRoleData, depends on gameId, selfUserId,
	 * isSelfPage and roleListMap, all set earlier in this method.
	 */
	private void initViews() {
		homeLayout = findViewById(R.id.main_home_layout);
		sendMsgLayout = findViewById(R.id.send_msg_layout);
		shareAppBtn = findViewById(R.id.share_app_btn);
		sendMsgLayout.setClickable(false);
		homeLayout.setClickable(false);
		shareAppBtn.setClickable(false);

		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeRefresh.setOnRefreshListener(this);

		homeListView = (ListView) findViewById(R.id.home_page_listview);
		homeListView.setOnScrollListener(scrollListener);
		homeListView.setOnItemClickListener(itemClickListener);
		homeAdapter = new RoleHomeAdapter();
		homeListView.setAdapter(homeAdapter);

		// A missing or non-positive role extra falls back to the account's current role id, which
		// is later passed on to the chat screen.
		launchIntent = getIntent();
		chatContactId = launchIntent.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1);
		chatRoleId = launchIntent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1);
		if (chatRoleId <= 0) {
			Role role = AccountMgr.getInstance().getCurrentRole();
			if (role != null)
				chatRoleId = role.f_roleId;
		}

		GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
		gameId = gameItem == null ? -1 : gameItem.f_gameId;
		gameLevelLimit = GameManager.getInstance().getGameLevelLimit(gameItem);

		Role selfRole = AccountMgr.getInstance().getCurrentRole();
		selfRoleId = selfRole == null ? -1 : selfRole.f_roleId;

		// The page counts as the viewer's own only when the contact key equals the current role
		// id; with no current role selfRoleId is -1, so a -1 contact key would also match.
		if (chatContactId == selfRoleId) {
			isSelfPage = true;
			((TextView) homeLayout.findViewById(R.id.main_home_layout)).setText("我的主页");

		} else {
			((TextView) homeLayout.findViewById(R.id.main_home_layout)).setText("Ta的主页");
		}

		// On the own page the title and the single roleListMap entry come from the locally stored
		// role.
		Role role = RoleManager.getInstance().getRoleByRoleId(chatContactId);
		if (role != null && isSelfPage) {
			setTitle(role.f_roleName);
			List<Role> roleList = new ArrayList<Role>();
			RoleModel self = new RoleModel();
			self.f_roleId = role.f_roleId;
			self.f_roleName = role.f_roleName;
			self.f_roleIcon = role.f_roleIcon;
			roleList.add(self);
			roleListMap.put(gameId, roleList);
		}

		removeBlacklistBtn = findViewById(R.id.remove_blacklist_btn);
		// For another role the locally known contact supplies the title and map entry;
		// loadRoleData later replaces that entry with one carrying only the contact key as role
		// id.
		Contact contact = ContactManager.getInstance().getContact(chatContactId);
		if (contact != null && !isSelfPage) {
			setTitle(contact.f_roleName);
			List<Role> roleList = new ArrayList<Role>();
			RoleModel c = new RoleModel();
			c.f_roleId = contact.f_roleId;
			c.f_roleName = contact.f_roleName;
			c.f_roleIcon = contact.f_roleIcon;
			roleList.add(c);
			roleListMap.put(gameId, roleList);
		}

		selfUserId = NumberUtil.parseLong(AccountMgr.getInstance().getPlatformAccountInfo().userId);
		// The removal button is shown early from local blacklist data when the contact has a user
		// id; refreshBottomState decides again once the user id is known.
		if (contact != null && contact.f_userId > 0) {
			if (AppFriendShipManager.getInstance().isAppBlacklist(contact.f_userId, selfUserId)) {
				removeBlacklistBtn.setVisibility(View.VISIBLE);
				removeBlacklistBtn.setOnClickListener(this);
			}
		}

		// five taps on the title within 5 seconds copy the role info to the clipboard
		final long[] mHits = new long[5];
		findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// mHits is a sliding window of the last five tap times: each tap shifts them left
				// and appends the current time. The fifth tap triggers the copy if the oldest of
				// the five falls within the last 5000 ms, e.g. taps at 0, 1, 2, 3 and 4 s give
				// mHits[0] = 0 ≥ 4000 − 5000.
				System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
				mHits[mHits.length - 1] = System.currentTimeMillis();
				if (mHits[0] >= (System.currentTimeMillis() - 5000)) {
					StringBuilder sb = new StringBuilder();
					if (roleInfo != null && roleInfo.optJSONObject("data") != null) {
						JSONObject jsonData = roleInfo.optJSONObject("data");
						sb.append("Uin：").append(jsonData.optString("uin"))
								.append("\nUserID：").append(jsonData.optString("userId"))
								.append("\nRoleId：").append(chatContactId)
								.append("\nName：").append(jsonData.optString("roleName"))
								.append("\nJob：").append(jsonData.optString("jobName"))
								.append("\nLevel：Lv").append(jsonData.optString("level"));
					} else {
						// Without loaded role info only the contact key is copied.
						sb.append("\nRoleId").append(chatContactId);
					}
					ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					cm.setText(sb.toString());
					// Zeroing the window means five fresh taps are needed before the next copy,
					// because a zero time is always older than the 5 s window.
					for (int i = 0; i < mHits.length; i++) {
						mHits[i] = 0;
					}
				}
			}
		});

		progressLayout = findViewById(R.id.progress_layout);

		loadRoleData();
	}

	@Override
	public boolean isListRefreshing() {
		return swipeRefresh.isRefreshing();
	}

	@Override
	public void onRoleInfoLoaded(JSONObject jsonObject) {
		if (jsonObject != null) {
			if (!isSelfPage) {
				try {
					roleInfo = jsonObject;
					jsonObject = jsonObject.getJSONObject("data");
					if (jsonObject != null) {
						setTitle(jsonObject.optString("roleName"));

						String userId = jsonObject.optString("userId");
						String realUserId = jsonObject.optString("realUserId");
						canChat = jsonObject.optBoolean("canChat");
						roleUserId = NumberUtil.parseLong(userId);
						this.realUserId = NumberUtil.parseLong(realUserId);
						refreshBottomState();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The own page knows its user id already and sets up the bottom bar before the list. Another
	 * role's page sends only the contact key as role id and waits for onRoleInfoLoaded to supply
	 * the user id.
	 */
	private void loadRoleData() {
		if (isSelfPage) {
			roleUserId = selfUserId;
			refreshBottomState();
			setupHomePage();
		} else {
			List<Role> roleList = new ArrayList<Role>();
			RoleModel c = new RoleModel();
			c.f_roleId = chatContactId;
			roleList.add(c);
			roleListMap.put(gameId, roleList);
			setupHomePage();
		}
	}

	/**
	 * The list height is computed from bottomLayout, which only refreshBottomState assigns. On the
	 * own page it has run first, so the bar height is subtracted; on another role's page it has
	 * not run yet, so it is not.
	 */
	private void setupHomePage() {
		homePageManager = HomePageManager.create(gameId, this, this);
		homePageManager.setCallback(this);
		int listViewHeight = computeHomeListHeight();
		homePageManager.setListHeight(listViewHeight);
		homePageManager.setRoleMode(true);
		homePageManager.setData(roleUserId, selfUserId, gameId, roleListMap);
		// The adapter receives the manager's list object before loadData, so the manager's later
		// updates become visible through notifyDataChanged.
		List<Object> dataList = homePageManager.getDataList();
		homeAdapter.setData(dataList);

		homeAdapter.notifyDataSetChanged();
		homePageManager.loadData();
	}

	@Override
	public void stopRefreshing() {
		swipeRefresh.setRefreshing(false);
	}

	/**
	 * refreshEnabled is checked again in onRefresh, in addition to disabling the swipe gesture.
	 */
	@Override
	public void setPullRefreshEnabled(boolean enabled) {
		refreshEnabled = enabled;
		swipeRefresh.setEnabled(enabled);
	}

	@Override
	public void eventProc(final EventId id, final Object data) {
		switch (id) {

			case ON_STG_ROLEFRIENDSHIP_ADD:
			case ON_STG_ROLEFRIENDSHIP_DEL:
			case ON_STG_ROLEFRIENDSHIP_MOD: {
				// Posted to the UI thread because refreshBottomState changes views; it waits for a
				// known contact and user id, which are needed to look up friendship state.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Contact contact = ContactManager.getInstance().getContact(chatContactId);
						if (contact != null && roleUserId > 0)
							refreshBottomState();
					}
				});
			}
			break;

			case ON_GAMEFRIEND_UPDATE: {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Contact contact = ContactManager.getInstance().getContact(chatContactId);
						if (contact != null && roleUserId > 0)
							refreshBottomState();
					}
				});
			}
			break;

			case ON_MATCH_VISIBLE_CHANGE: {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The bundle's match visibility flags and role id are passed straight to
						// the manager; a null or non-Bundle payload is ignored.
						if (data != null && data instanceof Bundle) {
							Bundle bundle = (Bundle) data;
							boolean isFromOthers = bundle.getBoolean("FROM_OTHERS", false);
							boolean isMatchHidden = bundle.getBoolean("IS_MATCH_HIDDEN", false);
							long roleId = bundle.getLong("ROLE_ID", 0);
							homePageManager.onMatchVisibleChange(isFromOthers, isMatchHidden, roleId);
						}
					}
				});
			}
			break;

			default:
				break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.main_home_layout: { // 主页
				openHomePage();
			}break;

			case R.id.send_msg_layout: { // 发送个人消息
				openChat();
			}break;

			case R.id.remove_blacklist_btn: { // 解除黑名单
				// Only once the role's user id is known. A successful removal refreshes the bottom
				// bar on the UI thread; any failure shows the server's message.
				if (roleUserId > 0) {
					showProgress("解除黑名单");
					DelBlacklistScene scene = new DelBlacklistScene(roleUserId);
					scene.setCallback(new NetSceneCallback() {
						@Override
						public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseDatas, Object callbackData)	{
							hideProgress();
							if (flag == 0 && errCode == 0) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										refreshBottomState();
									}
								});
							} else {
								Toast.makeText(RoleAttributeActivity.this, errMsg, Toast.LENGTH_SHORT).show();
							}
						}
					});
					NetSceneDispatcher.getInstance().send(scene);
				}
			}break;

			case R.id.share_app_btn: { // 分享app
				int[] shareTo = {1,2,3,4};
				String title = getString(R.string.app_name);
				String info = getString(R.string.share_summery, title);
				String openId = SessionInfo.getInstance().getOpenId();
				String urlAdd = getString(R.string.share_link_url, AppConfig.shareLinkId, openId);
				ArrayList<String> shareImageList = new ArrayList<String>();   
				// The QR image is attached only if its file is on disk, so a share started before
				// any image was saved goes out without one.
				if(qrCodeUri != null) {
					String path = qrCodeUri.getPath();
					if(path != null) {
						File file = new File(qrCodeUri.getPath());
				    	if(file.exists()) {
				    		shareImageList.add(qrCodeUri.getPath());
				    	}
					}
				}
				ShareDialog dialog = new ShareDialog(this, -1);
				Bundle extra = new Bundle();
				extra.putBoolean("isQRCodeShare", true);
				dialog.setWebShareParams(shareTo, title, info, urlAdd, shareImageList, extra);
				dialog.show();

				StatisticsReporter.reportShareDialog(urlAdd, title, info);
			}break;
		}
	}

	/**
	 * Decides the bottom bar from the blacklist, roleUserId, canChat and realUserId. Not
	 * blacklisted: the home entry shows only for a positive user id, chat only when canChat is
	 * true, and the divider only when both show. Blacklisted: only the removal button is made
	 * visible; the other two keep their earlier visibility. When none of the three is visible, a
	 * realUserId of 0 or below shows the share button and starts QR setup, and otherwise the whole
	 * bar is hidden.
	 */
	private void refreshBottomState() {
		boolean isRoleBlacklist = AppFriendShipManager.getInstance().isAppBlacklist(roleUserId, selfUserId);
		findViewById(R.id.divider).setVisibility(View.GONE);

		if (!isRoleBlacklist) {
			removeBlacklistBtn.setVisibility(View.GONE);
			homeLayout.setOnClickListener(this);
			if (roleUserId <= 0)
				homeLayout.setVisibility(View.GONE);
			else
				homeLayout.setVisibility(View.VISIBLE);
			if (canChat) {
				sendMsgLayout.setVisibility(View.VISIBLE);
				sendMsgLayout.setOnClickListener(this);
				if (homeLayout.getVisibility() == View.VISIBLE)
					findViewById(R.id.divider).setVisibility(View.VISIBLE);
				else
					findViewById(R.id.divider).setVisibility(View.GONE);
			} else {
				sendMsgLayout.setVisibility(View.GONE);
			}
		} else {
			removeBlacklistBtn.setVisibility(View.VISIBLE);
			removeBlacklistBtn.setOnClickListener(this);
		}

		// Example: not blacklisted, roleUserId 0, canChat false, realUserId -1 → home and chat
		// hidden, removal hidden, so the bar shows with the share button.
		if (homeLayout.getVisibility() == View.VISIBLE || sendMsgLayout.getVisibility() == View.VISIBLE
				|| removeBlacklistBtn.getVisibility() == View.VISIBLE) {
			bottomLayout = findViewById(R.id.bottom_layout);
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			bottomLayout = findViewById(R.id.bottom_layout);
			if (realUserId <= 0) {
				bottomLayout.setVisibility(View.VISIBLE);
				initQrCode();
				shareAppBtn.setVisibility(View.VISIBLE);
				shareAppBtn.setOnClickListener(this);
			} else{
				bottomLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Posts the result to the UI thread. On success "data" is taken as the image URL, and the
	 * loader fetches it into a throwaway ImageView only so imageLoadingListener receives the
	 * bitmap.
	 */
	NetSceneCallback qrCodeCallback = new NetSceneCallback() {
		@Override
		public void onNetEnd(final int flag, final int errCode, String errMsg, final JSONObject responseDatas, Object callbackData) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(flag == 0 && errCode == 0) {
						try {
							qrCodeUrl = responseDatas.getString("data");
							if(!TextUtils.isEmpty(qrCodeUrl)) {
								ImageLoader.getInstance().displayImage(qrCodeUrl, new ImageView(RoleAttributeActivity.this),
				                        DisplayOptions.simpleOptions, imageLoadingListener);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	};

	ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if(loadedImage != null) {
			    FileUtils.saveBitmap(loadedImage, qrCodePath, Bitmap.CompressFormat.PNG);
			    String key = "two_dimension_code_img_" + sessionAreaId + "_" + accountUserId;
			    GlobalPrefs.getInstance().putString(key, qrCodeUrl);
			    qrCodeUri = Uri.fromFile(new File(qrCodePath));
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};

	private void requestQrCode() {
		QrCodeScene qrCodeScene = new QrCodeScene();
		qrCodeScene.setCallback(qrCodeCallback);
		NetSceneDispatcher.getInstance().send(qrCodeScene);
	}

	/**
	 * The visit is reported only for a user id that is neither 0 nor the viewer's own.
	 */
	private void openHomePage() {
		long userId = roleUserId;
		HomePageActivity.startHomePage(this, userId);

		if(userId != 0 && userId != selfUserId) {
			StatisticsReporter.reportHomePageVisit(userId + "");
		}
	}

	@Override
	protected void onDestroy() {
		eventManager.unregisterAll();
		super.onDestroy();
	}

	/**
	 * Reuses this screen's contact key and resolved role id, then finishes this page so going back
	 * from the chat skips it.
	 */
	private void openChat() {
		Intent intent = new Intent();
		intent.setClass(RoleAttributeActivity.this, ChatActivity.class);
		intent.putExtra("KEY_CHAT_SCENES", "GAME_CHAT_SCENES");
		intent.putExtra("KEY_CAN_SEND_MESSAGE", true);
		intent.putExtra("key_chat_type", 0);
		intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", chatContactId);
		intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", chatRoleId);
		startActivity(intent);
		RoleAttributeActivity.this.finish();

		StatisticsReporter.reportSendMessage(gameId, chatContactId);
	}

	/**
	 * Example: a 1920 px screen, 144 px title bar, 72 px status bar and 150 px bottom bar give
	 * 1920 − 144 − 72 − 150 = 1554 px.
	 */
	private int computeHomeListHeight() {
		int bottomLayoutHeight = 0;
		if(bottomLayout != null) {
			bottomLayoutHeight = (int) getResources().getDimension(R.dimen.bottom_layout_height);
		}
		final int titleBarHeight = (int) getResources().getDimension(R.dimen.base_title_bar_height);
		final int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
		return getResources().getDisplayMetrics().heightPixels - titleBarHeight - statusBarHeight - bottomLayoutHeight;
	}

	class RoleHomeAdapter extends BaseHomePageAdapter {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			int viewType = getItemViewType(position);
			// 8: loading footer, 9: empty view
			if(viewType == 8 || viewType == 9) {
				if(convertView == null) {
					switch(viewType) {
					case 8:
						view = LayoutInflater.from(RoleAttributeActivity.this).inflate(R.layout.loading_foot, parent, false);
						break;
					case 9:
						view = LayoutInflater.from(RoleAttributeActivity.this).inflate(R.layout.home_page_empty_view, parent, false);
                        SkinManager.getInstance().applySkin(R.layout.home_page_empty_view, view);
						break;
					default:
						view = convertView;
						break;
					}
				} else {
					view = convertView;
				}
				switch(viewType) {
				case 9:
					View btn = ViewUtils.findViewCached(view, R.id.binding_role_btn);
					btn.setOnClickListener(RoleAttributeActivity.this);
					break;
				default:
					break;
				}
			} else {
				view = homePageManager.getView(position, convertView, parent);
			}
			return view;
		}
	}

	private boolean hasScrolled = false;
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			homePageManager.onItemClick(adapterView, view, position, id);
		}
	};

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// State 0 is the idle state. Loading more happens only when the list is longer than
			// the screen and the last row is visible, e.g. 20 rows with rows 10–19 visible → 10 <
			// 20 and 19 ≥ 19.
			if(scrollState == 0 && homePageManager != null) {
				hasScrolled = true;
				//分页展示
				int totalItemCount = view.getCount();
				int visibleItemCount = view.getLastVisiblePosition() - view.getFirstVisiblePosition() + 1;
				if(visibleItemCount < totalItemCount) {
					if (view.getLastVisiblePosition() >= homeListView.getCount() -1) {
                        homePageManager.loadMore();
                    }
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (swipeRefresh.isRefreshing())
				return;
			if(homePageManager == null || homePageManager.getDataList() == null)
				return;
			List<Object> datas = homePageManager.getDataList();
			if(visibleItemCount < totalItemCount) {
				if (!homePageManager.isOverflowMode()) {
					if (datas.size() > 0) {
						homePageManager.enterOverflowMode();
					}
					if (homeListView.getLastVisiblePosition() == homeListView.getAdapter().getCount() - 1) {
						homePageManager.onReachBottom();
					}
				}
			} else if(homePageManager.isOverflowMode()) {
				homePageManager.exitOverflowMode();
			}
		}
	};

	@Override
	public int getItemViewType2(int position) {
		return homeAdapter.getItemViewType(position);
	}

	@Override
	public Object getItemAt(int position) {
		return homeAdapter.getItem(position);
	}

	@Override
	public void refreshVisibleItems(int... viewTypes) {
		homeAdapter.setData(homePageManager.getDataList());

		List<Integer> visiblePosition = new ArrayList<Integer>();
		int firstVisible = homeListView.getFirstVisiblePosition();
		int lastVisible = homeListView.getLastVisiblePosition();
		int totalCount = homeListView.getAdapter().getCount();
		for(int viewType : viewTypes) {
			for(int i = firstVisible; i <= lastVisible && i < totalCount; i++) {
				int itemViewTyep = homeListView.getAdapter().getItemViewType(i);
				if(itemViewTyep == viewType) {
					visiblePosition.add(i);
				}
			}
		}

		for(int i = 0; i < visiblePosition.size(); i++) {
			int position = visiblePosition.get(i);
			if(position >= firstVisible && position <= lastVisible) {
				View convertView = homeListView.getChildAt(position - firstVisible);
				homeListView.getAdapter().getView(position, convertView, homeListView);
			}
		}
	}

	@Override
	public void notifyDataChanged() {
		if (homePageManager.getDataList().size() > 0)
			homeAdapter.setData(homePageManager.getDataList());
		homeAdapter.notifyDataSetChanged();
	}

	@Override
	public void showLoading() {
		if (progressLayout != null && progressLayout.getVisibility() != View.VISIBLE) {
			progressLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideLoading() {
		if (progressLayout != null && progressLayout.getVisibility() == View.VISIBLE) {
			progressLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void showProgress2(String message) {
		showProgress(message);
	}

	@Override
	public void hideProgress2() {
		hideProgress();
	}

	@Override
	public void onRefresh() {
		// With no network the spinner is stopped and the manager is not asked to refresh. With
		// refresh disabled nothing is done.
		if(!NetworkUtil.isNetworkAvailable(MainApplication.getAppContext())) {
			swipeRefresh.setRefreshing(false);
			showToast("网络不可用，请检查网络");
		} else if (refreshEnabled) {
			swipeRefresh.setRefreshing(true);
			//刷新
			homePageManager.refresh();
		}
	}

	/**
	 * @param chatContactId 联系人id
	 * @param chatRoleId 角色id，默认-1，当前账号角色
	 */
	public static void startRoleAttribute(Context context, long chatContactId, long chatRoleId, Intent intent) {
		// A caller's intent is reused, keeping whatever it already carries; a chatRoleId of 0 or
		// below makes the page use the current account role.
		if (intent == null)
			intent = new Intent();
		intent.setClass(context, RoleAttributeActivity.class);
		intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", chatContactId);
		intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", chatRoleId);
		context.startActivity(intent);
	}

	public static void startRoleAttribute(Context context, long chatContactId, long chatRoleId) {
		startRoleAttribute(context, chatContactId, chatRoleId, null);
	}

	public static void startRoleAttribute(Context context, long chatContactId) {
		startRoleAttribute(context, chatContactId, -1, null);
	}
}
