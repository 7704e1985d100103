/*
 * Hosts the profile screen for the current or requested game. launch sends two specific game ids
 * to a separate profile screen and all others to this activity, passing the profile type and game
 * id as extras and recording them in ProfileSettings. On creation the extras are read back,
 * resolved against the current account or stored settings, and pushed into ProfileSettings and
 * PubgProfileManager before the main fragment is attached, because the fragment builds its manager
 * from those settings. Shortly afterwards the tab configuration is requested from the server, and
 * the parsed tabs are handed to the fragment.
 */
package com.tencent.gamehelper.profile.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.tencent.common.util.thread.MainHandler;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.skin.SkinManager;
import com.tencent.wegame.common.activity.WGActivity;
import com.tencent.wegame.pubg.profile.ProfileSettings;
import com.tencent.wegame.pubg.profile.ProfileItem;
import com.tencent.wegame.pubg.profile.PubgProfileManager;
import com.tencent.wegame.pubg.profile.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonProfileActivity extends WGActivity
{
	public static final String TAG = CommonProfileActivity.class.getSimpleName();
	
	protected CommonProfileMainFragment mainFragment;
	
	/**
	 * The profile type from the PROFILE_GAMEID_EXTRAL extra, 1 when absent; a gameId of 0 means
	 * none was passed and is resolved in initProfileParams.
	 */
	private int profileGameId = 1;
	private int gameId = 0;
	
	/**
	 * 对外提供的启动CommonProfileActivity的接口
	 * @param fromContext    开启CommonProfileActivity所在的Context
	 * @param profileType    CommonProfileActivity的展示类型
	 * @param gameId		 游戏id
	 */
	public static void launch(Context fromContext , int profileType, int gameId){
		
		if(fromContext == null){
			return;
		}			
	
		//老模式
		if(!GameManager.isNewCommon()){
		
			// Old mode ignores the gameId argument and uses the current account's game; ids 20004
			// and 20005 go to the separate PG profile activity.
			GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
			if(gameItem != null)
			{
				if(gameItem.f_gameId == 20004 || gameItem.f_gameId == 20005){//跳转到PGProfileActivity
                    com.tencent.gamehelper.pg.profile.PGProfileActivity.launch(fromContext,1,gameItem.f_gameId);
                }else {
					Role r = AccountMgr.getInstance().getCurrentRole();
					Intent intent = new Intent(fromContext , CommonProfileActivity.class);
					
					if(r != null)
					{
						// Account type 3 overrides the requested profile type with 2. The extra is
						// set only when a role exists, so without one the activity falls back to
						// its default of 1.
						if(r.f_accountType == 3){
							profileType = 2;
						}
                        intent.putExtra("PROFILE_GAMEID_EXTRAL" , profileType);
					}
					fromContext.startActivity(intent);					
				}
				// Settings are recorded in both branches, including the PG redirect, using the
				// possibly overridden type.
				ProfileSettings.getInstance().setGameAndArea(gameItem.f_gameId, profileType);
			}else{
				// Without a current game, the activity starts with no extras and resolves its
				// defaults itself.
				Intent intent = new Intent(fromContext , CommonProfileActivity.class);
				fromContext.startActivity(intent);
			}
			
		}else{ //新模式
			// New mode requires an explicit game id, so zero launches nothing.
			if(gameId == 0){
				return;
			}
			
			if(gameId == 20004 || gameId == 20005){//跳转到PGProfileActivity
				com.tencent.gamehelper.pg.profile.PGProfileActivity.launch(fromContext,1,gameId);
			}else{
				Intent intent = new Intent(fromContext , CommonProfileActivity.class);
				intent.putExtra("PROFILE_GAMEID_EXTRAL" , profileType);
				intent.putExtra("PARAM_GAME_ID", gameId);
				fromContext.startActivity(intent);	
				
				ProfileSettings.getInstance().setGameAndArea(gameId, profileType);
			}
		}
	}
	
	@Override
	public int getLayoutResId() {
		return R.layout.activity_pubg_profile;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Parameters must be resolved before the fragment is added, because
		// CommonProfileMainFragment creates its manager from ProfileSettings.
		initProfileParams();

		initViews();

		//设置皮肤
		SkinManager.applySkin(this);
		//标题设置
		setTitle(com.tencent.gamehelper.R.string.profile_data_base);
		//加载MainFragment
		addMainFragment();
		
		// The tab request is deferred by 50 ms on the main handler instead of being sent during
		// onCreate.
		MainHandler.getInstance().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				loadProfileConfig();
			}
		}, 50);
		
		StatisticsReporter.reportEvent(300, 23306);
	}
	
	
	private void initProfileParams(){
		//解析profile类型
		{
			Intent intent = getIntent();
			if(intent != null && intent.getExtras() != null){
				try{
					// Any exception while reading the extras is swallowed, so the defaults stay in
					// place.
					profileGameId = intent.getExtras().getInt("PROFILE_GAMEID_EXTRAL", 1);
				
					//新模式传入的gameId
					gameId = intent.getExtras().getInt("PARAM_GAME_ID", 0);
					
				}catch(Exception e){}
			}
		}
		
		// Old mode replaces any passed gameId with the current account's game. New mode falls back
		// to the stored settings only when no id was passed.
		if(!GameManager.isNewCommon()){
			GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
			if(gameItem != null){
				gameId = gameItem.f_gameId;
			}
		}else{
			if(gameId == 0){
				gameId = ProfileSettings.getInstance().getGameId();
			}
		}
		
		ProfileSettings.getInstance().setGameAndArea(gameId, profileGameId);
		// The manager is configured from the values read back from ProfileSettings, not from the
		// fields directly.
		PubgProfileManager.getInstance().configure(ProfileSettings.getInstance().getGameId(), ProfileSettings.getInstance().getAreaId());
	}

	//mainFragment
	protected void addMainFragment() {
		// Reuses a fragment already in the container, such as one restored after recreation,
		// instead of adding a second one.
		Fragment existing = getSupportFragmentManager().findFragmentById(com.tencent.gamehelper.R.id.fl_fragment_container);
		if (existing instanceof CommonProfileMainFragment) {
			mainFragment = (CommonProfileMainFragment) existing;
		} else {
			mainFragment = new CommonProfileMainFragment();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(com.tencent.gamehelper.R.id.fl_fragment_container , mainFragment);
			ft.commit();
		}

		Log.d(TAG, "gameid code=" + ProfileSettings.getInstance().getGameId()
				+ ",are=" + ProfileSettings.getInstance().getAreaId());
	}
	
	/**
	 * Responses that arrive after the activity is finishing or destroyed are ignored. On success,
	 * each list entry needs an integer type plus string name and key; entries missing any of these
	 * are skipped. A failure shows the server message as a toast.
	 */
	NetSceneCallback profileCallback = new NetSceneCallback() {	
		
		

		@Override
		public void onNetEnd(int flag, int code, String msg, JSONObject j,
				Object pvParam) {
			if(isDestroyed() || isFinishing()){
				return;
			}
			
			if(j == null){
				return;
			}
			if (flag == 0 && code == 0) { 
				Log.d(TAG, "code jsonArray="+ j.toString());
				JSONObject data = j.optJSONObject("data");
				ArrayList<ProfileItem> tabs = new ArrayList<ProfileItem>(0);
				if(data != null){
					JSONArray listjson = data.optJSONArray("list");
					if(listjson != null && listjson.length() > 0){
						for(int i=0;i<listjson.length();i++){
							try{
								JSONObject obj = listjson.getJSONObject(i);
								if(obj != null){
									ProfileItem tab = new ProfileItem();
									tab.tabType = obj.getInt("type");
									tab.title = obj.getString("name");
									tab.category = obj.getString("key");
									tabs.add(tab);
								}
							}catch(Exception e){
								/*ignore*/
							}
						}
					}
				}
				
				// Called even with an empty list, which showProfileTabs ignores.
				showProfileTabs(tabs);
				
			} else {
				TGTToast.showToast(CommonProfileActivity.this, msg, 0);
			}
		}
		
	};
	
	//从服务器获取该游戏的profile页的tabConfig
	protected void loadProfileConfig(){
		
		Log.d(TAG, "code getProfileTab=" + gameId + ",gameIdExtral=" + profileGameId);
		// The profile type sent is always 0, not profileGameId.
		CjProfileConfigScene scene = new CjProfileConfigScene(gameId, 0);
		scene.setCallback(profileCallback);
		SceneCenter.getInstance().send(scene);
	}
	
	
	protected void showProfileTabs(final ArrayList<ProfileItem> tabs){
		if(tabs != null && tabs.size() > 0){
			// Tab updates are posted to the UI thread; a null or empty list leaves the fragment's
			// existing tabs untouched.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(mainFragment != null){
						mainFragment.updateTabs(tabs);
					}
				}
			});
		}
		
	}
}
