/*
 * Maps a game id to a built-in skin file, its short name plus ".skin", and drives the shared
 * SkinEngine with it. init must run first, since it initialises the engine and stores the
 * application context used by switchSkin's debug toasts. switchSkin returns at once when the
 * requested file is already current, loads it through the engine otherwise, and restores the
 * default skin when the game has no short name.
 */
package com.tencent.gamehelper.skin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.base.toast.ToastUtil;
import com.tencent.bible.skin.SkinEngine;
import com.tencent.bible.skin.interfaces.SkinChangeCallback;
import com.tencent.bible.skin.interfaces.SkinConfig;
import com.tencent.bible.skin.interfaces.SkinLoader;
import com.tencent.bible.skin.interfaces.SkinSupportable;
import com.tencent.bible.skin.interfaces.SkinType;
import com.tencent.bible.utils.DebugUtil;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.manager.GameManager;

public class GameSkinManager {

	private static volatile GameSkinManager instance;
	private SkinEngine skinCore = SkinEngine.getInstance();

	private Context context;
    /**
     * Null until the first switch; set to the file name once its load completes, or to an empty
     * string after falling back to the default skin.
     */
    private String currentSkinName;
	
	public static GameSkinManager getInstance() {
		if (instance == null) {
			synchronized (GameSkinManager.class) {
				if (instance == null) {
					instance = new GameSkinManager();
				}
			}
		}
		
		return instance;
	}
	
	private GameSkinManager() {
	}

	public void init(Context context, SkinConfig defaultSkinConfig, SkinLoader skinLoader) {
		this.context = context.getApplicationContext();
		skinCore.init(context, defaultSkinConfig);
		if (skinLoader != null) {
			skinCore.setSkinLoader(skinLoader);
		}
	}
	
	public void setSkinListener(SkinSupportable skinActivityLifecycle) {
		skinCore.setSkinListener(skinActivityLifecycle);
	}
	
	public Resources getSkinResources(Activity activity, int gameId) {
	    String skinFile = getSkinFileName(gameId);
	    if (skinFile != null) {
	        return skinCore.getSkinResources(activity, skinFile, SkinType.BUILTIN);
	    } else {
	        return null;
	    }
	}

	public void applySkin(Activity activity, int gameId) {
	    String skinFile = getSkinFileName(gameId);
	    if (skinFile != null) {
	        skinCore.applySkin(activity, skinFile);
	    }
	}
	
	/**
	 * Example: short name "abc" gives "abc.skin"; a null or empty short name gives null, which
	 * callers treat as no skin.
	 */
	private static String getSkinFileName(int gameId) {
	    String shortName = AppConfig.getGameShortName(gameId);
	    if (!TextUtils.isEmpty(shortName)) {
	        return shortName + ".skin";
	    } else {
	        return null;
	    }
	}
	
  	public void switchSkin(final int gameId, final SkinChangeCallback callback) {
  		final String skinFile = getSkinFileName(gameId);
  		  		
  		// Already on this skin: report completion without reloading.
  		if (skinFile != null && skinFile.equals(currentSkinName)) {
  		    if (callback != null) {
  		        callback.onComplete();
  		    }
            return;
        }
  		
		if (!TextUtils.isEmpty(skinFile)) {
            skinCore.loadSkin(skinFile, new SkinChangeCallback() {
				
				@Override
				public void onComplete() {

				    if (DebugUtil.isDebuggable(context)) {
						ToastUtil.makeText(context, "[调试信息]切换到" + skinFile, Toast.LENGTH_SHORT).show();
                    }
					if (callback != null) {
						callback.onComplete();
					}
					// Recorded only when loading completes, so a repeat switchSkin to the same
					// file issued before then loads it again.
					currentSkinName = skinFile;

				}
			}, SkinType.BUILTIN);
		}
  		else {
  		    // An empty name matches no skin file, so the next switch to any real skin always loads
  		    // it.
  		    currentSkinName = "";
			skinCore.restoreDefaultSkin();
			if (callback != null) {
				callback.onComplete();
			}

            if (DebugUtil.isDebuggable(context) && !GameManager.isGatherGame()) {
				ToastUtil.makeText(context, "[调试信息]切换到默认皮肤", Toast.LENGTH_SHORT).show();
			}
			TLog.e("GameHelperSkinManager", "Switch skin failed as cannot find game short name for gameId:" + gameId);
		}
	}
}
