package com.tencent.wegame.pubg.profile;

/**
 * One tab of the profile screen as the server configures it: its title, its category (the data
 * it shows: "weapon", "props"...) and its type (1 to 4 expandable lists, 5 the props list).
 */
public class ProfileItem {
    public String title;
    public String category;
    public int tabType;
}
