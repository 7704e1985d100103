package com.tencent.gamehelper.entity;

/** A button of a game's bottom menu and the tag of the screen it opens ("home_btn", ...). */
public class FunctionMenuItem {
    public int buttonId;
    public String tag;
    /** The same tag, as the statistics read it. */
    public String buttonType;

    public FunctionMenuItem(int buttonId, String tag) {
        this.buttonId = buttonId;
        this.tag = tag;
        this.buttonType = tag;
    }
}
