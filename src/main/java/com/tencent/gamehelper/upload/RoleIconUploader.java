package com.tencent.gamehelper.upload;

import android.content.Context;

import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes a picture the user picked a role's icon: the picture is uploaded (PictureUploader), then
 * the role's icon is set to its url (/game/setroleicon). The role is given by its id, or by a JSON
 * object with "roleId". When the server has set it the callback gets onConfirm; then onSuccess or
 * onFailure, onResponse and onResult with the server's answer (null when it failed).
 */
public class RoleIconUploader {

    private final Context context;
    private final String path;
    private final String roleId;
    private ActionCallback callback = new ActionCallback() {
    };

    public RoleIconUploader(Context context, String path, String role) {
        this.context = context;
        this.path = path;
        this.roleId = roleIdOf(role);
    }

    static String roleIdOf(String role) {
        if (role == null) {
            return "";
        }
        try {
            return new JSONObject(role).optString("roleId");
        } catch (JSONException e) {
            return role;
        }
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback != null ? callback : new ActionCallback() {
        };
    }

    public void start() {
        callback.onStart();
        PictureUploader uploader = new PictureUploader(context, path);
        uploader.setCallback(new ActionCallback() {
            @Override
            public void onResult(JSONObject result) {
                if (result == null) {
                    UploadResults.deliver(callback, null);
                    return;
                }
                SetRoleIconScene scene = new SetRoleIconScene(roleId, result.optString("data"));
                scene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject json, Object arg) {
                        final boolean ok = errCode == 0 && subCode == 0;
                        if (ok) {
                            UploadResults.confirm(callback);
                        }
                        UploadResults.deliver(callback, ok ? (json != null ? json : new JSONObject()) : null);
                    }
                });
                SceneCenter.getInstance().send(scene);
            }
        });
        uploader.start();
    }

    /** Sets a role's icon to a picture's url. */
    static class SetRoleIconScene extends DeprecatedNetScene {
        private final Map<String, Object> params = new HashMap<>();

        SetRoleIconScene(String roleId, String url) {
            params.put("roleId", roleId);
            params.put("roleIcon", url);
        }

        @Override
        public String getSceneCmd() {
            return "/game/setroleicon";
        }

        @Override
        protected Map<String, Object> getRequestParams() {
            return params;
        }

        @Override
        protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
            return 0;
        }
    }
}
