package com.tencent.gamehelper.resource;

import com.tencent.gamehelper.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Level icons of the roles of one game, keyed "tiandao" plus the role's career number.
 */
public final class TiandaoIcons {

    public static final Map<String, Integer> iconMap = new HashMap<String, Integer>();

    static {
        iconMap.put("tiandao0", R.drawable.tiandao0);
    }
}
