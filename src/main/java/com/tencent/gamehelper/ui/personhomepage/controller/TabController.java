package com.tencent.gamehelper.ui.personhomepage.controller;

/**
 * Keeps which card tab of a home page is selected. The page's presenter selects a tab when a
 * card's state is switched; reset() drops the choice when the page's views go away.
 */
public class TabController {
    public static final int NONE = -1;

    private int selectedIndex = NONE;

    public void select(int index) {
        selectedIndex = index;
    }

    public boolean isSelected(int index) {
        return selectedIndex != NONE && selectedIndex == index;
    }

    public void reset() {
        selectedIndex = NONE;
    }
}
