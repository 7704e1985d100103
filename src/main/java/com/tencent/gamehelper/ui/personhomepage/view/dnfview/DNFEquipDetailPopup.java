package com.tencent.gamehelper.ui.personhomepage.view.dnfview;

import android.content.Context;
import android.view.View;

/**
 * The equipment or pet detail of the DNF role page; the same popup as EquipDetailPopup (strength
 * level, name, icon), under the name that page uses.
 */
public class DNFEquipDetailPopup extends EquipDetailPopup {

    public DNFEquipDetailPopup(Context context, View parent, int strengthLvl, String name, String icon) {
        super(context, parent, strengthLvl, name, icon);
    }
}
