/*
 * Share callback that only logs each outcome, adding the caller-set source to the success message.
 */
package com.tencent.gamehelper.view;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.share.ShareCallback;

public class ShareUIListener implements ShareCallback {

    private static final String TAG = ShareUIListener.class.getSimpleName();

    /**
     * Set before the share so the success log can name where it started; if it is never set, the
     * log prints "null".
     */
    private String source;
    private String extra = "";

    public void setSource(String source) {
        this.source = source;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public void onSuccess() {
        TLog.d(TAG, "MyShareUIListener onComplete, source=" + source);
    }

    @Override
    public void onFailure(String errorMsg) {
        TLog.e(TAG, "MyShareUIListener onError");
    }

    @Override
    public void onCancel() {
        TLog.d(TAG, "MyShareUIListener onCancel");
    }

}
