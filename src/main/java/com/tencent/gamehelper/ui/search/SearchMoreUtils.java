/*
 * Holds a view holder for "more" rows and a provider that picks the "more" label from a game id.
 */
package com.tencent.gamehelper.ui.search;

import android.view.View;
import android.widget.TextView;

public class SearchMoreUtils {

    public static class MoreViewHolder {
        TextView textView;
        View container;
    }

    public static class MoreTextProvider {
        public long gameId = 0;

        public MoreTextProvider(long id) {
            gameId = id;
        }

        /**
         * Three specific game ids each get their own label. Any other id, including the default 0,
         * gets the generic label.
         */
        public String getMoreText() {
            if (gameId == 10011) {
                return "还有更多CF内容";

            } else if (gameId == 20003) {
                return "还有更多CFM内容";

            } else if (gameId == 10038) {
                return "还有更多CFHD内容";

            } else {
                return "还有更多内容";
            }
        }
    }
}
