/*
 * Sends a money transfer message and handles the result. Success copies the server's content, time
 * and ids into the MsgInfo. A -30104 error triggers a delayed resend up to a limit, tracked in a
 * static counter. Any other failure marks the message as failed and either deletes it or shows a
 * toast. Apart from the early returns for missing data and deletion, the message is then saved by
 * id.
 */
package com.tencent.gamehelper.netscene;

import android.widget.Toast;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.analytics.GameEventReporter;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.MsgInfoParser;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 账户转账接口
 */

public class SendMoney extends DeprecatedNetScene {
    private Map<String, Object> requestParams;
    private MsgInfo msgInfo;
    private int gameId;
    private boolean deleteOnFailure;
    /**
     * Shared by every instance, it counts consecutive -30104 retries and is reset to 0 on success
     * or on a final failure.
     */
    private static AtomicInteger sendCounter = new AtomicInteger(0);

    public SendMoney(MsgInfo msgInfo, int gameId, String orderId, boolean deleteOnFailure, String moneyId) {
        super();
        this.msgInfo = msgInfo;
        this.gameId = gameId;
        this.deleteOnFailure = deleteOnFailure;
        requestParams = new HashMap<>();
        requestParams.put("roleId", msgInfo.f_fromRoleId);
        requestParams.put("gameId", gameId);
        requestParams.put("orderId", orderId);
        requestParams.put("moneyId", moneyId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/sendmoney";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData) {
        if (errType == 0 && errCode == 0) {
            sendCounter.set(0);
            if (responseData == null) {
                // A missing response or data object returns -1 before the storage update, so the
                // message keeps its prior status in storage.
                return -1;
            }
            JSONObject dataObject = responseData.optJSONObject("data");
            if (dataObject == null) {
                return -1;
            }
            msgInfo.f_emojiLinks = dataObject.optString("links");

            msgInfo.f_status = 0;
            msgInfo.f_svrId = JsonUtil.getLong(dataObject, "messageId");
            msgInfo.f_content = dataObject.optString("content");
            msgInfo.f_style = dataObject.optString("style");
            msgInfo.f_globalStyle = dataObject.optString("globalStyle");
            msgInfo.f_extroInfo = dataObject.optString("extInfo");
            // Unlike plain messages, the server time always replaces the local creation time here.
            msgInfo.f_createTime = JsonUtil.getLong(dataObject, "time");
            if (msgInfo.f_groupId == 0) {
                //发送单聊成功
                GameEventReporter.reportGameEventByType(21408, 501);
            } else {
                //发送群聊成功
                GameEventReporter.reportGameEventByType(21410, 501);
            }
        } else if (errCode == -30104 && sendCounter.get() < 5) {
            //发送失败 &&重发未超过5次
            try {
                // The counter is read and then incremented, and 5 is the ceiling. Values 0 through
                // 4 allow a retry, so the sixth consecutive -30104 goes to the failure branch. The
                // 1-second sleep blocks the thread running onNetEnd.
                sendCounter.set(sendCounter.get() + 1);
                Thread.sleep(1000);
                // After the resend is queued, execution continues to the storage update below with
                // the status left unchanged.
                MsgInfoParser.resend(msgInfo, gameId, deleteOnFailure);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            sendCounter.set(0);
            msgInfo.f_status = 2;
            if (msgInfo.f_groupId == 0) {
                GameEventReporter.reportReturnResult(errCode, errMsg, 21409, 501);
            } else {
                GameEventReporter.reportReturnResult(errCode, errMsg, 21411, 501);
            }
            // With deleteOnFailure, the message is removed and the method returns, so there is no
            // toast and no update.
            if (deleteOnFailure) {
                MsgStorage.getInstance().deleteByMsgId(msgInfo);
                return 0;
            }
            String message = "" + errMsg;
            // A null errMsg shows as "null" in the toast, because of the empty-string
            // concatenation above.
            TGTToast.showToast(GameEnv.getInstance().getContext(), message, Toast.LENGTH_SHORT);
        }
        MsgStorage.getInstance().updateByMsgId(msgInfo);

        return 0;
    }
}
