package com.tencent.gamehelper.ui.chat.pkg;

import com.tencent.common.util.JsonUtil;

import org.json.JSONObject;

/**
 * One red packet of the role's records: its order, the amount and how many of its packets there
 * are and were picked, its note and when it was sent ("time", in seconds).
 */
public class PkgRecord {
    public String orderId;
    public long amount;
    public int count;
    public int pickedCount;
    public String note;
    public long time;

    public PkgRecord(JSONObject json) {
        if (json == null) {
            return;
        }
        orderId = json.optString("orderId");
        amount = JsonUtil.optLong(json, "money");
        count = json.optInt("num");
        pickedCount = json.optInt("receivedNum");
        note = json.optString("msg");
        time = JsonUtil.optLong(json, "time");
    }
}
