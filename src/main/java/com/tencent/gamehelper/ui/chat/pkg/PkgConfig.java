package com.tencent.gamehelper.ui.chat.pkg;

import org.json.JSONObject;

/**
 * Red packet settings of one game, as /game/getmoneyconfig gives them: the currency sent in
 * packets, its rate to yuan (yuan = amount * rate), and the limits of one packet, of a whole
 * send and of the number of packets in a group send.
 */
public class PkgConfig {
    public String currencyName;
    public int currencyId;
    public double rate;
    public int singleMin;
    public int singleMax;
    public int totalMin;
    public int totalMax;
    public int groupMin;
    public int groupMax;

    public static PkgConfig parse(JSONObject data) {
        PkgConfig config = new PkgConfig();
        config.currencyName = data.optString("currencyName");
        config.currencyId = data.optInt("currencyId");
        config.rate = data.optDouble("rate", 1.0);
        config.singleMin = data.optInt("singleMin");
        config.singleMax = data.optInt("singleMax");
        config.totalMin = data.optInt("totalMin");
        config.totalMax = data.optInt("totalMax");
        config.groupMin = data.optInt("groupMin");
        config.groupMax = data.optInt("groupMax");
        return config;
    }

    /** The rate as {numerator, denominator} over 10000, exact to four decimals (0.1 is 1000/10000). */
    public int[] rateFraction() {
        return new int[]{(int) Math.round(rate * 10000), 10000};
    }
}
