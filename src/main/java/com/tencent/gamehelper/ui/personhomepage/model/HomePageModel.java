package com.tencent.gamehelper.ui.personhomepage.model;

public class HomePageModel {
}
