/*
 * Holds the close image and tips text views, found once in the row view so later code can reuse
 * them. A null view skips both lookups and leaves both fields null.
 */
package com.tencent.gamehelper.ui.moment.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.guide.ResourceIds;

public class PicTipsHolder {
    public ImageView closeImage;
    public TextView picTipsText;

    public PicTipsHolder(View convertView) {
        if (convertView != null) {
            closeImage = convertView.findViewById(ResourceIds.AppResources.IdRes.desc_close_image);
            picTipsText = convertView.findViewById(ResourceIds.AppResources.IdRes.pic_tips_text);
        }
    }
}
