package com.tencent.gamehelper.ui.game;

import static org.junit.Assert.assertFalse;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.SignedIn;
import com.tencent.gamehelper.manager.AccountMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The game cards' sort screen, as the user's own card list opens it: with the cards it cached, or
 * with none when nothing was cached yet, and then the screen asks the server for them itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class GameCardSortTest extends SignedIn {

    @Test
    public void sortScreenOpensWithNoCachedCards() throws Exception {
        long me = AccountMgr.getInstance().getMyselfUserId();
        GameCardSortActivity.start(main, 0L, me, null);
        screens.await("the sort screen", () -> screens.top() instanceof GameCardSortActivity, AppSteps.SHORT);
        screens.settle();
        assertFalse(screens.top().isFinishing());
    }
}
