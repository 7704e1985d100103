package com.tencent.skin;

/** What of a view a skin attribute styles. */
public enum SkinSupportType {
    Background, TextColor, Src, Text, Button,
    TextDrawable, TextDrawableLeft, TextDrawableRight, TextDrawableTop, TextDrawableBottom
}
