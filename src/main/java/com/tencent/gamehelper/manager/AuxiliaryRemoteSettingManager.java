/*
 * Fetches a remote setting through the network scene queue and, when allowed, copies its
 * isCanBtInvited flag into HonorImgHelper and saves it. The request is sent asynchronously, and
 * the callback runs when SceneCenter finishes it.
 */
package com.tencent.gamehelper.manager;

import android.content.Context;

import com.tencent.common.log.TLog;
import com.tencent.game.pluginmanager.PluginHelper;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SmobaAssistsScene;
import com.tencent.honor_img.HonorImgHelper;

import org.json.JSONObject;

public class AuxiliaryRemoteSettingManager {
    private static final String TAG = "AuxiliaryRemoteSettingManager";

    /**
     * Taken from GameEnv when the manager is created, and used later by the callback for the
     * plugin check and the save.
     */
    private Context mContext = GameEnv.getInstance().getContext();
    public void getPlayTogetherSetting(){
        SmobaAssistsScene smobaAssistsScene = new SmobaAssistsScene();
        smobaAssistsScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object reqParams) {
                if(flag != 0 || errCode != 0 || responseJson == null) {
                    return;
                }
                JSONObject data = responseJson.optJSONObject("data");
                if (data != null) {
                    boolean b = data.optInt("isCanBtInvited") == 1;
                    TLog.i(TAG,"isCanBtInvited:"+b);
                    // The remote value is applied only while the local flag is still false and the
                    // plugin is ready, so a flag that is already true is never turned off here.
                    if(HonorImgHelper.canBtInvited || !PluginHelper.isPluginReady(mContext)) {
                        return;
                    }
                    HonorImgHelper.canBtInvited = b;
                    HonorImgHelper.saveSetting(mContext, "");
                }
            }
        });
        SceneCenter.getInstance().send(smobaAssistsScene);
    }
}
