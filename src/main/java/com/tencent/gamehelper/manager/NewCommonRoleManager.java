package com.tencent.gamehelper.manager;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.RoleListScene;
import com.tencent.gamehelper.netscene.base.NetScene;
import com.tencent.gamehelper.netscene.base.ProtocolListener;
import com.tencent.gamehelper.netscene.base.ProtocolResponse;
import com.tencent.gamehelper.role.RoleParser;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.ui.contact.newcommon.GameListScene;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取角色列表--新通用版
 */


public class NewCommonRoleManager implements ProtocolListener{

    private static final String TAG = NewCommonRoleManager.class.getSimpleName();

    /**
     * Created eagerly. It is also the protocol listener for every RoleListScene it starts.
     */
    private static NewCommonRoleManager instance = new NewCommonRoleManager();

    public static NewCommonRoleManager getInstance(){
        return instance;
    }

    /**
     * Requests the role list only in new-common mode; the result arrives in onRequestSucessed.
     */
    public void updateRoleList(){
        if (GameManager.isNewCommon()){
            RoleListScene scene = new RoleListScene();
            scene.setProtocolRequestListener(this);
            scene.doScene();
        }
    }

    @Override
    public void onRequestSucessed(String sceneId, NetScene scene, ProtocolResponse response) {
        TLog.d(TAG, "onRequestSuccess: ResultCode=" + response.getResultCode() + " " + response.getData());
        // Both the response result code and the body's "result" field must be 0 before local
        // storage is touched.
        if (response.getResultCode() == 0) {
            JSONObject jsonObject = (JSONObject) response.getData();
            int ret = jsonObject.optInt("result");
            if (ret == 0){
                JSONObject dataObject = jsonObject.optJSONObject("data");
                if (dataObject != null){
                    JSONArray allUins = dataObject.optJSONArray("allUins");
                    JSONArray gameRoles = dataObject.optJSONArray("gameRoles");
                    // Storage is wiped before decoding, so this response replaces every stored
                    // role. A data object without the arrays leaves storage empty.
                    RoleStorage.getInstance().delAll();
                    decodeUins(allUins);
                    decodeGameRoles(gameRoles);
                    // Posted only after accounts and game roles are both written, so listeners see
                    // the complete list.
                    EventCenter.getInstance().post(EventId.ON_STG_ROLE_ADD, new Object[0]);

                    if (GameManager.getInstance().isNewCommon()){
                        GameListScene gameListScene = new GameListScene();
                        gameListScene.doScene();
                    }

                    // Set only after a fully successful reply; failures and non-zero results never
                    // set it.
                    SimpleProtocolFileCache.getInstance().setHasChatRole(AppConfig.hasChatRoleKey, 1);
                }
            }
        }
    }

    @Override
    public void onRequestFailed(String sceneId, NetScene scene, ProtocolResponse response) {
        // Failures are only logged; stored roles stay as they were.
        TLog.d(TAG, "onRequestFailed:" + response.getResultCode() + " " + sceneId);
    }


    private void decodeUins(JSONArray array){
        RoleManager.getInstance().getAccounts();
        if (null != array) {
            Set<Integer> gameIdList = new HashSet<Integer>();
            List<Role> accountList = new ArrayList<Role>();
            // Entries that do not parse are skipped but still logged. Game ids go into a set, so
            // each game reaches updateSelecteStatus once.
            for (int i = 0; i < array.length(); ++i) {
                JSONObject jsonAccount = array.optJSONObject(i);
                Role newAccount = RoleParser.parseAccount(jsonAccount);
                if (newAccount != null) {
                    accountList.add(newAccount);
                    gameIdList.add(newAccount.f_gameId);
                }
                TLog.d(TAG, "decode uin @" + i + " Role:" + newAccount);
            }
            if (!accountList.isEmpty()) {
                RoleStorage.getInstance().addOrUpdateList(accountList, false);
            }
            if (!gameIdList.isEmpty()) {
                GameManager.getInstance().updateSelecteStatus(gameIdList);
            }
        }
    }

    /**
     * Same pattern as decodeUins: unparsed entries are skipped, and nothing is written when none
     * parse.
     */
    private void decodeGameRoles(JSONArray array){
        if (array != null){
            List<Role> newRoles = new ArrayList<Role>();
            for (int i = 0; i < array.length(); ++i){
                JSONObject jsonRole = array.optJSONObject(i);
                Role role = RoleParser.parseRole(jsonRole);
                if (role != null) {
                    newRoles.add(role);
                }
                TLog.d(TAG, "decode role @" + i + " Role:" + role);
            }
            if (!newRoles.isEmpty()) {
                RoleStorage.getInstance().addOrUpdateList(newRoles, false);
            }
        }
    }
}
