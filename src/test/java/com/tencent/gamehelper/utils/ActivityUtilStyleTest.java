/*
 * Calls three of ActivityUtil's static parsers on query-like strings: parseStyleMap,
 * parseImageSize and getTagText. Each test pairs a well-formed input with ones that give an empty
 * map or null.
 */
package com.tencent.gamehelper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** A chat message's style string: the styles it names and the picture size it gives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityUtilStyleTest {

    @Test
    public void styleStringGivesEachStyleItsIndex() {
        // x=abc has no integer value, so it is left out and the map holds two entries; a null
        // string gives an empty map rather than null.
        Map<String, Integer> styles = ActivityUtil.parseStyleMap("fc=2&fs=1&x=abc");
        assertEquals(Integer.valueOf(2), styles.get("fc"));
        assertEquals(Integer.valueOf(1), styles.get("fs"));
        assertEquals(2, styles.size());
        assertTrue(ActivityUtil.parseStyleMap(null).isEmpty());
    }

    @Test
    public void imageSizeNeedsBothSides() {
        // Width and height are read from w and h after the '?', giving Point(40, 20).
        Point size = ActivityUtil.parseImageSize("http://img.example/a.png?w=40&h=20");
        assertEquals(40, size.x);
        assertEquals(20, size.y);
        // A missing h and an h of 0 both give null rather than a Point with a zero side.
        assertNull(ActivityUtil.parseImageSize("w=40"));
        assertNull(ActivityUtil.parseImageSize("w=40&h=0"));
    }

    @Test
    public void userTagShowsItsNickname() {
        assertEquals("Ann", ActivityUtil.getTagText("{\"userId\":5,\"nickname\":\"Ann\"}"));
        // Text that is not JSON gives null instead of throwing.
        assertNull(ActivityUtil.getTagText("not json"));
    }
}
