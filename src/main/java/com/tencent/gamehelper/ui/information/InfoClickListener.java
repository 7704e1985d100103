/*
 * Callback that receives the information item a user clicked.
 */
package com.tencent.gamehelper.ui.information;

import com.tencent.gamehelper.model.InformationBean;

public interface InfoClickListener {

    void onInformationClick(InformationBean information);
}
