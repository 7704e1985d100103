/*
 * Registers an activity under a route name with a matcher that types chosen query parameters,
 * opens a URI in the Robolectric application, and inspects the intent that was started.
 */
package com.tencent.bible.router.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.bible.router.RouteMatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterTest {
    public static class DetailActivity extends Activity {
    }

    @Test
    public void openStartsTheRoutesActivityWithTypedParametersAndExtras() {
        RouteMatcher matcher = new RouteMatcher();
        // Names in these lists are expected as int, long and boolean extras. "title" is in none of
        // them, so it is expected as a decoded string.
        matcher.setIntExtras(new String[]{"count"});
        matcher.setLongExtras(new String[]{"game_ID"});
        matcher.setBooleanExtras(new String[]{"hide"});
        Router.registerActivity("infodetail", DetailActivity.class, matcher);
        Application app = RuntimeEnvironment.getApplication();
        Bundle extra = new Bundle();
        extra.putString("from", "test");

        // The caller's Bundle is expected to end up in the same intent as the query parameters.
        assertTrue(Router.open(app, Uri.parse("gh://infodetail?count=3&game_ID=20001&hide=true&title=a%20b"), extra));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        // count=3 arrives as an int, game_ID=20001 as a long and hide=true as a boolean, and
        // "a%20b" is decoded to "a b".
        assertEquals(3, started.getIntExtra("count", 0));
        assertEquals(20001L, started.getLongExtra("game_ID", 0));
        assertTrue(started.getBooleanExtra("hide", false));
        assertEquals("a b", started.getStringExtra("title"));
        assertEquals("test", started.getStringExtra("from"));
        // a route named by the path instead of the authority
        assertEquals(DetailActivity.class, Router.resolve(Uri.parse("gh:infodetail")));
        // open returns false for a route name that was never registered.
        assertFalse(Router.open(app, Uri.parse("gh://nowhere")));
    }
}
