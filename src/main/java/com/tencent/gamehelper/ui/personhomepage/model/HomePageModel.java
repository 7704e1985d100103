package com.tencent.gamehelper.ui.personhomepage.model;

/** The requests of a person's home page; each reply goes to the presenter with the scene that asked. */
public class HomePageModel {

    /** Which request a reply answers. */
    public enum HomePageScene {
        USER_INFO, GAME_ALL_ROLE_LIST, ADD_FRIEND, DEL_BLACLLIST, USER_STRANGER, LAST_MOMENT,
        TWO_DIMENSION, LAST_FEED, ADD_GAME_FRIEND, ADD_BLACKLIST, DEL_FRIEND
    }
}
