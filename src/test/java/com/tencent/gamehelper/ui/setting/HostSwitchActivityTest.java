/*
 * Boots the app's environment as a debuggable build, opens the environment switch screen and
 * checks its list against EnvironmentManager before and after a tap. The list's rows are located
 * by EnviromentType ordinal, so the checked row and the tapped row are both found by ordinal.
 */
package com.tencent.gamehelper.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.gamehelper.env.EnviromentType;
import com.tencent.gamehelper.env.EnvironmentManager;
import com.tencent.gamehelper.global.GameEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The login screen's environment switch: the tapped environment is the one the app uses next. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostSwitchActivityTest {

    @Test
    public void tappedEnvironmentIsStoredAndTheScreenCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // The flag is set before GameEnv.init and before the activity is created, so both of them
        // see a debuggable app.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        GameEnv.getInstance().init(app);

        HostSwitchActivity activity = Robolectric.setupActivity(HostSwitchActivity.class);
        // The list is taken as the first child of the content frame, so the screen has to use the
        // ListView itself as its content view and not wrap it in another layout.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(EnvironmentManager.getEnvType().ordinal(), list.getCheckedItemPosition());

        int beta = EnviromentType.EnvTypeBeta.ordinal();
        // performItemClick needs a row view, so getView builds one for the beta position; both the
        // position and the id are passed as the ordinal.
        list.performItemClick(list.getAdapter().getView(beta, null, list), beta, beta);

        assertEquals(EnviromentType.EnvTypeBeta, EnvironmentManager.getEnvType());
        assertTrue(activity.isFinishing());
    }
}
