package com.tencent.gamehelper.ui.personhomepage.view.dnfview;

import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.DnfRoleCoreAttrsScene;

/**
 * The combat page of a DNF role: the role's core attributes as /play/dnfrolecoreattrs answers
 * them, listed like the achievements page.
 */
public class DNFCombatChileFragment extends DNFAchieveChileFragment {

    @Override
    protected DeprecatedNetScene createScene() {
        return new DnfRoleCoreAttrsScene(userId, roleId);
    }
}
