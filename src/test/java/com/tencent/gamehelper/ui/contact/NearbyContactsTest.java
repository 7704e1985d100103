package com.tencent.gamehelper.ui.contact;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.ContactCategory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The nearby list's sex filters: each category lists the users of its sex. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NearbyContactsTest {

    private static AppContact user(String name, int sex) {
        AppContact c = new AppContact();
        c.f_nickname = name;
        c.f_sex = sex;
        return c;
    }

    @Test
    public void eachFilterListsTheUsersOfItsSex() throws Exception {
        ContactListHolder<AppContact> loaded = new ContactListHolder<>();
        loaded.setItems(Arrays.asList(user("he", 1), user("she", 2), user("unset", 0)), 3);
        NearbyContacts section = new NearbyContacts();
        section.setListener(loaded);

        List<ContactCategory> filters = section.buildCategories(new JSONObject().put("type", 7));
        List<List<String>> shown = new ArrayList<>();
        for (ContactCategory filter : filters) {
            section.setCategory(filter);
            List<String> names = new ArrayList<>();
            for (Object item : section.getSecondaryItems("")) {
                names.add(section.getItemName(item));
            }
            shown.add(names);
        }

        assertEquals(Arrays.asList(Arrays.asList("he", "she", "unset"), Arrays.asList("she"), Arrays.asList("he")), shown);
        assertEquals(3, filters.get(0).total);
    }
}
