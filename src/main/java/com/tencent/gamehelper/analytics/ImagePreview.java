/*
 * Opens the image preview screen through the router. The launcher picks one of two preview pages,
 * puts the index and display flags into the route uri as parameters, and passes the image list
 * separately in a Bundle.
 */
package com.tencent.gamehelper.analytics;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.bible.router.ui.Router;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.router.RouteUriBuilder;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;

public interface ImagePreview {
    class ImagePreviewLauncher {

        /**
         * Shorter overload that keeps the bottom function layout visible by passing false for
         * hideBottomLayout.
         */
        public static void openImagePreview(Context context, int index, boolean previewCheck, ArrayList<ImgUri> items) {
            openImagePreview(context, index, previewCheck, false, items);
        }

        public static void openImagePreview(Context context, int index, boolean preview, boolean hideBottomLayout, ArrayList<ImgUri> items) {

            String path;
            RouteUriBuilder builder = new RouteUriBuilder(context);

            // game 20001 opens the extended preview page
            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            // A null current game also yields "headpage", so only a current game whose id is
            // exactly 20001 gets "headpage_ex".
            if (null == gameItem || gameItem.f_gameId != 20001) {
                path = "headpage";
            } else {
                path = "headpage_ex";
            }

            builder.setPage(path);
            // The preview argument lands in PREVIEW_WITHOUT_SAVE_FUNCTION. HONOR_IMG and
            // IMG_PREVIEW_TYPE are fixed at false and 2 for every call from this launcher.
            Uri uri = builder.putParam("IMG_PREVIEW_INDEX", index)
                    .putParam("PREVIEW_WITHOUT_SAVE_FUNCTION", preview)
                    .putParam("HIDE_BOTTOM_FUNCTION_LAYOUT", hideBottomLayout)
                    .putParam("HONOR_IMG", false)
                    .putParam("IMG_PREVIEW_TYPE", 2)
                    .build();
            Bundle val = new Bundle();
            // The list goes in the Bundle rather than the uri, so the items travel as a
            // Serializable extra next to the route instead of as text parameters.
            val.putSerializable("IMG_PREVIEW_DATA", items);
            Router.open(context, uri, val);
        }

    }
}
