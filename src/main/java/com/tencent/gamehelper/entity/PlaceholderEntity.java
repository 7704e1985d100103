package com.tencent.gamehelper.entity;

/** The empty slot at the end of a list of role cards, where the "add role" card goes. */
public class PlaceholderEntity {
}
