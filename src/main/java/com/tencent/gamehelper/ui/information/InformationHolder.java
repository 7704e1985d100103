/*
 * Holds one static CommonComponent reference for process-wide shared access.
 */
package com.tencent.gamehelper.ui.information;

import com.tencent.wegame.common.core.CommonComponent;

public class InformationHolder {

    public static CommonComponent sharedInstance;

    public InformationHolder() {
    }
}
