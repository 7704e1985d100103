package com.tencent.gamehelper.ui.personhomepage.entity;

public class HomePageInfo {
}
