/*
 * Holds a titled group of label/value string entries; items starts as an empty mutable list, so
 * entries can be appended directly.
 */
package com.tencent.gamehelper.entity;

import java.util.ArrayList;
import java.util.List;

public class ItemGroup {
    public String title;
    public String subtitle;

    public List<GroupEntry> items = new ArrayList<GroupEntry>();

    public static class GroupEntry {
        public String label;
        public String value;
    }
}
