/*
 * Holds a friend group list that starts as an empty mutable list, so callers can add to it without
 * a null check.
 */
package com.tencent.gamehelper.entity;

import com.tencent.gamehelper.model.ContactCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 好友分组列表
 *
 */
public class ContactCategoryList {
    public List<ContactCategory> categories = new ArrayList<ContactCategory>();
}
