package com.tencent.gamehelper.upload;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Adds a picture the user picked to the user's avatars. show() asks first (the picture with
 * confirm and cancel; onConfirm or onCancel), execute() adds it at once: the picture is uploaded
 * (PictureUploader), then its url is added (/user/addavatar). The callback gets onSuccess or
 * onFailure, then onResponse and onResult with the server's answer (null when it failed).
 */
public class ActionDialog {

    private final Context context;
    private final String path;
    private ActionCallback callback = new ActionCallback() {
    };

    public ActionDialog(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback != null ? callback : new ActionCallback() {
        };
    }

    public void show() {
        ImageView preview = new ImageView(context);
        preview.setAdjustViewBounds(true);
        preview.setImageBitmap(BitmapFactory.decodeFile(path));
        new AlertDialog.Builder(context)
                .setView(preview)
                .setPositiveButton("上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                        execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .show();
    }

    public void execute() {
        PictureUploader uploader = new PictureUploader(context, path);
        uploader.setCallback(new ActionCallback() {
            @Override
            public void onResult(JSONObject result) {
                if (result == null) {
                    finish(null);
                    return;
                }
                AddAvatarScene scene = new AddAvatarScene(String.valueOf(AccountMgr.getInstance().getMyselfUserId()), result.optString("data"));
                scene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject json, Object arg) {
                        finish(errCode == 0 && subCode == 0 ? (json != null ? json : new JSONObject()) : null);
                    }
                });
                SceneCenter.getInstance().send(scene);
            }
        });
        uploader.start();
    }

    /** Tells the callback the outcome on the main thread; null is a failure. */
    private void finish(final JSONObject answer) {
        UploadResults.deliver(callback, answer);
    }

    /** Adds a picture's url to a user's avatars. */
    static class AddAvatarScene extends DeprecatedNetScene {
        private final Map<String, Object> params = new HashMap<>();

        AddAvatarScene(String userId, String url) {
            params.put("userId", userId);
            params.put("avatar", url);
        }

        @Override
        public String getSceneCmd() {
            return "/user/addavatar";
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
