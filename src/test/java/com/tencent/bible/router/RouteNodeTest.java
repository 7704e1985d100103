/*
 * Checks route matching on nodes built from parsed URIs, where a ":"-prefixed segment stands for
 * any value at the same depth.
 */
package com.tencent.bible.router;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteNodeTest {

    private static RouteNode node(String uri) {
        return RouteNode.fromUri(Uri.parse(uri));
    }

    @Test
    public void aParameterSegmentMatchesAnyValueOfTheSameDepth() {
        RouteNode route = node("gamehelper://user/:userId/home/");
        // The route's trailing slash does not prevent a match, but a shorter path or a different
        // literal segment does.
        assertTrue(RouteNode.matches(route, node("gamehelper://user/123/home")));
        assertFalse(RouteNode.matches(route, node("gamehelper://user/123")));
        assertFalse(RouteNode.matches(route, node("gamehelper://user/123/page")));
        // The pattern has to be the first argument. A concrete node given as the route does not
        // match the pattern node given as the target.
        assertFalse(RouteNode.matches(node("gamehelper://user/123/home"), route));
    }
}
