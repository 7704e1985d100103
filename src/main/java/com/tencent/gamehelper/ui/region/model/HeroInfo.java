/*
 * Plain holder for one hero entry, filled field by field by PlayerItem.optUserCardInfo.
 */
package com.tencent.gamehelper.ui.region.model;

import org.json.JSONObject;

public class HeroInfo {
    public String heroName;
    public String icon;
    public String winRate;
    public JSONObject button;
}
