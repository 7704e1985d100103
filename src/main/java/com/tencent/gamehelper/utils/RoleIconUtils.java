/*
 * Shows a role's icon in an ImageView. loadRoleIcon records the URL on the view with Vangogh and
 * also loads the same URL as a Bitmap through ImageRequests, and buildRoleIconUrl builds that URL
 * from the game and role ids.
 */
package com.tencent.gamehelper.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.bible.vangogh.ImageLoadCallback;
import com.tencent.bible.vangogh.Vangogh;
import com.tencent.wegame.common.imageloader.ImageRequests;

/**
 * 职业对应图标
 */
public class RoleIconUtils {

    /**
     * 加载职业头像
     */
    public static void loadRoleIcon(final ImageView view, int gameId, int roleId) {
        if(view != null){
            // Setting the URL first tags the view with it, and the callback compares against that
            // tag later.
            Vangogh.setImageUrl(view, buildRoleIconUrl(gameId, roleId));

            loadRoleIconBitmap(gameId, roleId, new ImageLoadCallback<Bitmap>() {

                @Override
                public void onStart(String url) {

                }

                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    String tag = Vangogh.getImageUrl(view);
                    // The bitmap is applied only if the view still carries this URL, so a reused
                    // view that was given another role in the meantime keeps its newer image.
                    if(url != null && !TextUtils.isEmpty(url) && tag != null && TextUtils.equals(url, tag)) {
                        if(bitmap != null) {
                            view.setVisibility(View.VISIBLE);
                            // The view is made visible only on success; a failure leaves it as it
                            // was.
                            view.setImageDrawable(new BitmapDrawable(bitmap));
                        }
                    }
                }

                @Override
                public void onFailure(String url, Exception e) {

                }

                @Override
                public void onProgress(String url, float progress) {

                }
            });
        }

    }

    /**
     * 只加载职业头像位图
     */
    public static void loadRoleIconBitmap(int gameId, int roleId, final ImageLoadCallback<Bitmap> callback){
        ImageRequests.loadBitmap(buildRoleIconUrl(gameId, roleId), callback);
    }

    public static String buildRoleIconUrl(int gameId, int roleId) {
        // Game id 1 uses the sicon folder and every other id uses the licon folder; the role id
        // names the png file, so role 12 gives 12.png.
        if (gameId == 1) {
            return "https://assets.example/images/rolejob/20001/sicon/" + roleId + ".png";
        } else {
            return "https://assets.example/images/rolejob/20001/licon/" + roleId + ".png";
        }
    }

}
