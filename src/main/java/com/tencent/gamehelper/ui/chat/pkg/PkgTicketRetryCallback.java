/*
 * Runs after the ticket refresh started by PkgOrderTask. It re-sends the order through the
 * fragment's sendPkg, then hides the retry progress when the activity is a BaseActivity.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import com.tencent.common.util.Callback;
import com.tencent.gamehelper.BaseActivity;

class PkgTicketRetryCallback implements Callback {
    final PkgOrderTask task;

    PkgTicketRetryCallback(PkgOrderTask task) {
        this.task = task;
    }

    @Override
    public void callback(Object... objects) {
        task.callback.fragment.sendPkg();
        if (task.callback.fragment.activity instanceof BaseActivity) {
            ((BaseActivity) task.callback.fragment.activity).hideProgress();
        }
    }
}
