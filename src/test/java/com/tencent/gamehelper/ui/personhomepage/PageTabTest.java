package com.tencent.gamehelper.ui.personhomepage;

import static org.junit.Assert.assertEquals;

import com.tencent.gamehelper.ui.personhomepage.entity.PageTab;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A person page's tabs as the server lists them, and the tab a link asks for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageTabTest {

    @Test
    public void tabsAreReadFromTheServersList() throws Exception {
        PageTab tab = PageTab.fromJson(new JSONObject("{\"type\":\"moment\",\"name\":\"动态\",\"param\":{\"essence\":1}}"));
        assertEquals(PageTab.TabType.MOMENT, tab.type);
        assertEquals("动态", tab.name);
        assertEquals(1, tab.param.optInt("essence"));

        assertEquals(PageTab.TabType.WORKS, PageTab.TabType.get("works"));
        // A missing or unknown tab opens none in particular.
        assertEquals(PageTab.TabType.NONE, PageTab.TabType.get(null));
        assertEquals(PageTab.TabType.NONE, PageTab.TabType.get("nosuchtab"));
        assertEquals(PageTab.TabType.NONE, PageTab.fromJson(new JSONObject("{\"name\":\"x\"}")).type);
    }
}
