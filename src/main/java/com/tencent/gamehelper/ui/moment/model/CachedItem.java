package com.tencent.gamehelper.ui.moment.model;

public class CachedItem {
}
