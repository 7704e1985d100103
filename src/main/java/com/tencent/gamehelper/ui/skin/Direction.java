package com.tencent.gamehelper.ui.skin;

/**
 * A side of a view: where a compound drawable or a padding goes, or which way a card was swiped.
 */
public enum Direction {
    NONE, LEFT, TOP, RIGHT, BOTTOM
}
