/*
 * Pairs a search keyword with a contact parsed from a JSON object.
 */
package com.tencent.gamehelper.ui.search;

import com.tencent.gamehelper.model.Contact;

import org.json.JSONObject;

public class SearchStrangerBean {
    public String keyword;
    public Contact contact;

    /**
     * For a null object, neither the keyword nor the contact is stored, so both stay null.
     */
    public SearchStrangerBean(JSONObject obj, String keyword) {
        if (obj != null) {
            this.keyword = keyword;
            contact = Contact.parseContact(obj);
        }
    }

    @Override
    public String toString() {
        return "SearchStrangerBean{" +
                "mContact=" + contact +
                '}';
    }
}
