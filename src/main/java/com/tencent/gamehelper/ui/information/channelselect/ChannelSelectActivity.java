/*
 * Screen where the user reorders and picks the information channels for the current game and
 * button. loadChannels requests the lists of disabled, selected and remaining channels and their
 * categories. It flattens them into a single list that starts with a synthetic category holding
 * the user's own channels, followed by each non-empty server category. This list is shown in a
 * three-column grid with drag support from ItemTouchHelper. The complete button compares the
 * adapter's current channels with the loaded baseline. If they differ, it sends an update request,
 * posts ON_CHANNEL_SELECT and closes the screen.
 */
package com.tencent.gamehelper.ui.information.channelselect;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.res.AppResource;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.model.ChannelCateEntity;
import com.tencent.gamehelper.model.ChannelEntity;
import com.tencent.gamehelper.netscene.ChannelListScene;
import com.tencent.gamehelper.netscene.ChannelUpdateScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.information.InfoStatePanel;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelSelectActivity extends BaseActivity
{

	/**
	 * Read from the intent, defaulting to 0, and sent with the channel list request.
	 */
	private int buttonId;

	private TextView completeButton;
	private RecyclerView recyclerView;
	private InfoStatePanel tipsHelper;

	/**
	 * Baseline for isChanged. It stays null until a load succeeds, so before that isChanged
	 * reports no change.
	 */
	private List<ChannelEntity> originalChannels = null;

	/**
	 * Minimum channel count needed to save. The server's "limit" replaces it, falling back to 4.
	 */
	private int selectLimit = 4;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		buttonId = getIntent().getIntExtra("KEY_INFORMATION_BUTTON_ID", 0);

		setContentView(AppResource.Layout2.activity_channelselect);
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
		recyclerView = findViewById(AppResource.ViewIds.recy);
		// 状态提示器
		LinearLayout tipsLayout = findViewById(AppResource.ViewIds.tips_layout);
		tipsHelper = new InfoStatePanel(this, tipsLayout, recyclerView);

		this.completeButton = findViewById(AppResource.ViewIds.btn_complete);
		// The grid, adapter and the complete button's visibility are set up only once this request
		// succeeds.
		loadChannels();

		findViewById(AppResource.ViewIds.close).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view)
			{
				finish();
			}
		});

		completeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				// With no change, the screen simply closes without a request.
				if (isChanged()) {
					saveChanges();
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * 请求频道列表数据
	 */
	private void loadChannels()
	{
		tipsHelper.showLoading();
		ChannelListScene channelListScene = new ChannelListScene(GameEnv.getInstance().getGameId(), buttonId);
		channelListScene.setCallback(new NetSceneCallback()
		{
			@Override public void onNetEnd(final int code, final int subCode, final String msg, final JSONObject json, Object userData)
			{
				// The response is skipped once the activity is destroyed; otherwise all view work
				// is posted to the UI thread.
				if (!isDestroyed_()) {
					runOnUiThread(new Runnable()
					{
						@Override public void run()
						{
							// Success needs both codes to be 0 and a "data" object. Anything else
							// shows the error panel, whose retry calls loadChannels again.
							if (code == 0 && subCode == 0 && json != null && json.optJSONObject("data") != null) {
								JSONObject data = json.optJSONObject("data");
								selectLimit = data.optInt("limit", 4);
								tipsHelper.showContent();
								List<ChannelEntity> mychannels = new ArrayList<>(); //选中及禁用的频道（排除尚未选择的频道）
								List<ChannelEntity> remainChannels = new ArrayList<>(); //尚未选择的频道
								List<ChannelCateEntity> allcates = new ArrayList<>(); //所有分组
								List<ChannelEntity> allChannels = new ArrayList<>(); //拍平的总频道（排除尚未选择的频道）

								// 禁用及已选频道的分组
								ChannelCateEntity allCate = new ChannelCateEntity();
								// Integer.MIN_VALUE marks the synthetic first category holding the
								// disabled and selected channels. Disabled channels are added
								// first, then selected ones, so they keep that order.
								allCate.cateId = Integer.MIN_VALUE;
								allcates.add(allCate);

								//解析分组
								JSONArray cateEntitys = data.optJSONArray("cate");
								if (cateEntitys != null && cateEntitys.length() > 0) {
									for (int i = 0; i < cateEntitys.length(); i++) {
										JSONObject jsonObject = cateEntitys.optJSONObject(i);
										ChannelCateEntity channelCateEntity = ChannelCateEntity.parseChannelEntity(jsonObject);
										if (channelCateEntity != null) {
											allcates.add(channelCateEntity);
										}
									}
								}

								//禁用频道
								JSONArray disableEntitys = data.optJSONArray("disable");
								if (disableEntitys != null && disableEntitys.length() > 0) {
									for (int i = 0; i < disableEntitys.length(); i++) {
										JSONObject jsonObject = disableEntitys.optJSONObject(i);
										ChannelEntity channelEntity = ChannelEntity.parseChannelEntity(jsonObject, true);
										mychannels.add(channelEntity);
										allCate.channelEntities.add(channelEntity);
									}
								}

								//已选频道
								JSONArray selectEntitys = data.optJSONArray("select");
								if (selectEntitys != null && selectEntitys.length() > 0) {
									for (int i = 0; i < selectEntitys.length(); i++) {
										JSONObject jsonObject = selectEntitys.optJSONObject(i);
										ChannelEntity channelEntity = ChannelEntity.parseChannelEntity(jsonObject, false);
										mychannels.add(channelEntity);
										allCate.channelEntities.add(channelEntity);
									}
								}

								//尚未选择的频道
								JSONArray remainEntitys = data.optJSONArray("remain");
								if (remainEntitys != null && remainEntitys.length() > 0) {
									for (int i = 0; i < remainEntitys.length(); i++) {
										JSONObject jsonObject = remainEntitys.optJSONObject(i);
										ChannelEntity channelEntity = ChannelEntity.parseChannelEntity(jsonObject, false);
										if (channelEntity != null) {
											// A channel whose per-id preference flag is still
											// unset gets the red marker. Every loaded channel is
											// marked further down, so the marker appears only on
											// the first load that lists it.
											if (!PrefsHelper.getDefault().getBoolean2("CH_SE_TI_" + channelEntity.id)) {
												channelEntity.red = true;
											}
											remainChannels.add(channelEntity);
											ChannelSelectActivity.this.attachToCate(allcates, channelEntity);
										}
									}
								}

								//拍平的数据，用来计算某个位置是分组还是频道
								for (ChannelCateEntity cate : allcates) {
									// The synthetic category is kept even when empty, while server
									// categories with no remaining channels are dropped. For
									// example, with categories A (two remaining) and B (none), the
									// list is: synthetic, its channels, A, a1, a2.
									if (cate.cateId == Integer.MIN_VALUE || !cate.channelEntities.isEmpty()) {
										allChannels.add(cate);
										for (ChannelEntity ce : cate.channelEntities) {
											allChannels.add(ce);
										}
									}
								}

								for (ChannelEntity channelEntity : mychannels) {
									PrefsHelper.getDefault().putBoolean2("CH_SE_TI_" + channelEntity.id, true);
								}

								for (ChannelEntity channelEntity : remainChannels) {
									PrefsHelper.getDefault().putBoolean2("CH_SE_TI_" + channelEntity.id, true);
								}

								GridLayoutManager manager = new GridLayoutManager(ChannelSelectActivity.this, 3);
								recyclerView.setLayoutManager(manager);
								ChannelItemTouchCallback channelItemTouchCallback = new ChannelItemTouchCallback();
								final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(channelItemTouchCallback);
								itemTouchHelper.attachToRecyclerView(recyclerView);
								// Records the disabled and selected channels as they arrived, in
								// order, for later comparison.
								originalChannels = mychannels;
								final ChannelSelectAdapter adapter = new ChannelSelectAdapter(
										ChannelSelectActivity.this,
										itemTouchHelper,
										allChannels,
										mychannels,
										allcates);
								manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
								{
									@Override public int getSpanSize(int position)
									{
										int itemViewType = adapter.getItemViewType(position);
										// View types 1 and 3 take one of the three columns; every
										// other type fills the whole row.
										return itemViewType == 1 || itemViewType == 3 ? 1 : 3;
									}
								});
								recyclerView.setAdapter(adapter);
								completeButton.setVisibility(View.VISIBLE);
							}
							else {
								tipsHelper.showError(new View.OnClickListener()
								{
									@Override public void onClick(View v)
									{
										loadChannels();
									}
								});
							}
						}
					});
				}
			}
		});
		SceneCenter.getInstance().send(channelListScene);
	}

	/**
	 * @return true，频道顺序或者个数有变更
	 */
	private boolean isChanged()
	{
		if (originalChannels == null || recyclerView == null || recyclerView.getAdapter() == null) {
			return false;
		}
		ChannelSelectAdapter adapter = (ChannelSelectAdapter) recyclerView.getAdapter();
		List<ChannelEntity> myChannels = adapter.getMyChannels();
		if (myChannels == null) {
			return false;
		}
		// A different count means a change. Otherwise the ids are compared position by position,
		// so the same channels in a new order also count as a change.
		if (myChannels.size() != originalChannels.size()) {
			return true;
		}
		for (int i = 0; i < originalChannels.size(); i++) {
			ChannelEntity newChannel = myChannels.get(i);
			ChannelEntity oldChannel = originalChannels.get(i);
			if (oldChannel.id != newChannel.id) {
				return true;
			}
		}
		return false;
	}

	private void saveChanges()
	{
		// Rechecks the change, so calling this without a change sends nothing.
		if (isChanged()) {
			final List<Long> ids = new ArrayList<>();
			List<ChannelEntity> mychannels = ((ChannelSelectAdapter) recyclerView.getAdapter()).getMyChannels();
			for (ChannelEntity entity : mychannels) {
				// Disabled channels are left out of the ids sent to the server.
				if (!entity.disable) {
					ids.add(entity.id);
				}
			}
			// The limit is compared against the full list size, disabled channels included. With a
			// limit of 4 and three channels in the list, a toast is shown and nothing is sent.
			if (mychannels.size() < selectLimit) {
				showToast(String.format("至少要选择%d个频道", selectLimit));
			} else {
				showProgress("正在更新...");
				ChannelUpdateScene updateChannelScene = new ChannelUpdateScene(GameEnv.getInstance().getGameId(), ids);
				updateChannelScene.setCallback(new NetSceneCallback()
				{
					@Override public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseObj, Object userData)
					{
						hideProgress();
						if (flag == 0 && errCode == 0) {
							// Posts ON_CHANNEL_SELECT so that listeners can react to the new
							// selection before the screen closes.
							EventCenter.getInstance().post(EventId.ON_CHANNEL_SELECT, null);
							finish();
						} else {
							// String concatenation shows "null" when errMsg is null.
							TGTToast.showToast("" + errMsg);
						}
					}
				});
				SceneCenter.getInstance().send(updateChannelScene);
			}
		}
	}

	/**
	 * Adds the channel to the first category with a matching cateId. A channel with no matching
	 * category joins none, so it is left out of the flattened list.
	 */
	private void attachToCate(List<ChannelCateEntity> allcates, ChannelEntity channelEntity)
	{
		//添加到对应的分组
		for (int i = 0; i < allcates.size(); i++) {
			ChannelCateEntity defCate = allcates.get(i);
			if (defCate.cateId == channelEntity.cateId) {//找到对应分组
				defCate.channelEntities.add(channelEntity);
				break;
			}
		}
	}
}
