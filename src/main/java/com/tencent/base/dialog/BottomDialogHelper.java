/*
 * Assembles BottomDialog rows for two common cases: a two-row photo source picker and a list built
 * from an ordered map of keys to labels. Every row dismisses the dialog before acting, and in the
 * list dialog the map key of the tapped row is passed to the caller's OnItemClickListener. Both
 * kinds of dialog are shown at once.
 */
package com.tencent.base.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.gamehelper.base.ui.GameHelperBaseActivity;
import com.tencent.gamehelper.ui.clipimage.ClipImageDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BottomDialogHelper {

    public static void showPhotoPicker(final Context context, final ClipImageDialog cid) {
        showPhotoPicker(context, cid,null);
    }

    /**
     * When an activity is given, each row only asks it for the camera or storage permission and
     * the ClipImageDialog is not used; without an activity the rows call cid directly, and with
     * neither nothing happens after dismissal.
     */
    public static void showPhotoPicker(final Context context, final ClipImageDialog cid,final GameHelperBaseActivity activity) {
        final BottomDialog dialog = new BottomDialog(context);

        List<BottomDialog.Item> items = new ArrayList<>();

        BottomDialog.Item photo = new BottomDialog.Item();
        photo.text = "拍照";
        photo.type = 1;
        photo.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(activity != null) {
                    activity.requestCameraPermission();
                    return;
                }

                if(cid != null){
                    cid.openCamera();
                }
            }
        };
        items.add(photo);

        BottomDialog.Item album = new BottomDialog.Item();
        album.text = "从手机相册选择";
        album.type = 1;
        album.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(activity != null) {
                    activity.requestAccessExtStoragePermission();
                    return;
                }

                if(cid != null){
                    cid.openAlbum();
                }
            }
        };
        items.add(album);

        dialog.updateView(items);
        dialog.show();
    }

    public static BottomDialog showListDialog(final Context context, LinkedHashMap<Integer, CharSequence> items,
            final BottomDialog.OnItemClickListener listener) {
        // An empty title and -1 for both mainType and color, so no title line and no highlighted
        // row.
        return showListDialog(context, items, listener, "", -1, -1);
    }

    public static BottomDialog showListDialog(final Context context, LinkedHashMap<Integer, CharSequence> items,
            final BottomDialog.OnItemClickListener listener,
            String title, int mainType, int color) {
        // A null map shows nothing and returns null; entries with empty labels are dropped, and
        // the map's insertion order becomes the row order.
        if (items == null) {
            return null;
        }

        final BottomDialog dialog = new BottomDialog(context);
        List<BottomDialog.Item> ss = new ArrayList<>();
        for (Map.Entry<Integer, CharSequence> entry : items.entrySet()) {
            final Integer type = entry.getKey();
            CharSequence text = entry.getValue();
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            final BottomDialog.Item item = new BottomDialog.Item();
            item.type = type;
            item.text = text;
            // Only the row whose key equals mainType gets the colour resource, and only when both
            // are positive; for example mainType 2 with color -1 leaves every row in the default
            // colour.
            if (type == mainType && mainType > 0 && color > 0) {
                item.textColor = color;
            }
            item.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        // item.type holds the map key, so onSelect reports the key rather than the
                        // row position.
                        listener.onSelect(item.type);
                    }
                }
            };
            ss.add(item);
        }
        dialog.updateView(ss, title);
        dialog.show();
        return dialog;
    }
}
