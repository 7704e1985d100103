package com.tencent.gamehelper.res;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import com.tencent.gamehelper.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The numbers that the holders hold name the same resources in the app's resource package: the
 * fixed numbers of an existing holder (the app's own and a library's) and a holder that reads R.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    @Test
    public void holderNumbersNameTheAppsResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("com.tencent.gamehelper:string/cancel", res.getResourceName(ResourceIds.StringIds.cancel));
        assertEquals("com.tencent.gamehelper:string/common_network_error_string",
                res.getResourceName(ResourceIds.StringIds.common_network_error_string));
        assertEquals("com.tencent.gamehelper:style/Theme.AppCompat.Light.NoActionBar",
                res.getResourceName(ResourceIds.StyleIds.Theme_AppCompat_Light_NoActionBar));
        int byName = res.getIdentifier("app_name", "string", "com.tencent.gamehelper");
        assertEquals(byName, AppResources.StringIds.app_name);
        assertEquals(res.getString(byName), res.getString(AppResources.StringIds.app_name));
    }
}
