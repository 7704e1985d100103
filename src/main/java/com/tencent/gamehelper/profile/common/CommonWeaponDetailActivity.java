/*
 * Opens weapon details for a game. When there is a current game, ProfileSettings is updated first,
 * with account type 3 forcing profile type 2, and game 20004 goes to the PG detail screen. Every
 * other case, including no current game, opens the PUBG detail screen; with no current game the
 * settings are left untouched.
 */
package com.tencent.gamehelper.profile.common;

import android.content.Context;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.pg.profile.PGWeaponDetailActivity;
import com.tencent.wegame.pubg.profile.PUBGWeaponDetailActivity;
import com.tencent.wegame.pubg.profile.ProfileSettings;

public class CommonWeaponDetailActivity extends PUBGWeaponDetailActivity
{
	public static void launchWeaponDetail(Context context , String id , int profileType, int gameId)
	{
		//根据不同的游戏业务启动不同的界面
		GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
		if(item != null){
			
			//根据角色的平台信息获得最终的profile页面的类型 mobile pc
			Role r = AccountMgr.getInstance().getCurrentRole();
			if(r != null){
				if(r.f_accountType == 3){
					profileType = 2;
				}
			}
			
			ProfileSettings.getInstance().setGameAndArea(gameId, profileType);
			
			if(gameId == 20004){
				PGWeaponDetailActivity.launch(context, id);
				return;
			}
		}

		launch(context, id, PUBGWeaponDetailActivity.class);
	}

}
