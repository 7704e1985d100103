/*
 * Handles one create-order result on the UI thread. On success it stores the order id on the
 * fragment, starts payment with the fragment as the pay callback, and records the order with
 * OrderManager. On error -30112 it runs CacheDelegate.init with a PkgTicketRetryCallback, which
 * calls sendPkg again, up to three times. Other errors show errMsg. The retry counter lives on the
 * shared PkgOrderCallback and resets on every other outcome.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.image.CacheDelegate;
import com.tencent.gamehelper.manager.OrderManager;
import com.tencent.gamehelper.pay.MidasPayManager;

import org.json.JSONObject;

class PkgOrderTask implements Runnable {
    final PkgOrderCallback callback;
    /**
     * Holds the scene argument from onNetEnd; the success branch needs both it and errCode to be
     * zero.
     */
    final int resultCode;
    final int errCode;
    final JSONObject response;
    final String errMsg;

    PkgOrderTask(PkgOrderCallback callback, int resultCode, int errCode, JSONObject response, String errMsg) {
        this.callback = callback;
        this.resultCode = resultCode;
        this.errCode = errCode;
        this.response = response;
        this.errMsg = errMsg;
    }

    @Override
    public void run() {
        // The loading dialog was shown by sendPkg; it is dismissed here on every outcome.
        callback.fragment.loadingDialog.dismiss();
        if (resultCode == 0 && errCode == 0) {
            if (response != null) {
                JSONObject json = response.optJSONObject("data");
                if (json != null) {
                    // This must be set before launchGoodsPay, because the fragment's pay callback
                    // and finishWithResult read orderId.
                    callback.fragment.orderId = json.optString("orderId");
                    //拿到创建订单返回的数据拉起支付
                    MidasPayManager.getInstance().launchGoodsPay(
                            callback.fragment.activity,
                            callback.fragment.orderId,
                            json.optString("urlParams"),
                            callback.fragment.sendRoleId, callback.fragment);
                    //记录红包订单及当前游戏ID
                    OrderManager.getInstance().addOrder(callback.fragment.orderId, 0, callback.fragment.sendGameId);
                }
            }
        } else if (errCode == -30112) {
            // 票据失效时刷新票据后重新创建订单, 最多重试3次
            if (callback.retryCount < 3) {
                // The count goes 0 to 3, so the fourth -30112 in a row takes the else branch; one
                // tap leads to at most three re-sends.
                callback.retryCount += 1;
                if (callback.fragment.activity instanceof BaseActivity) {
                    ((BaseActivity) callback.fragment.activity).showProgress("票据失效，重新发起创建订单请求...");
                } else {
                    callback.fragment.showToast("票据失效，重新发起创建订单请求...");
                }
                CacheDelegate.init(callback.fragment.context, new PkgTicketRetryCallback(this));
            } else {
                // Reset here so the user's next tap starts with a full set of retries.
                callback.retryCount = 0;
                callback.fragment.showToast("" + errMsg);
            }
        } else {
            callback.fragment.showToast("" + errMsg);
        }

        // 非票据失效的结果清空重试计数
        if (errCode != -30112) {
            // After a -30112 the count is kept, so the retried sendPkg sees how many attempts are
            // already used.
            callback.retryCount = 0;
        }
    }
}
