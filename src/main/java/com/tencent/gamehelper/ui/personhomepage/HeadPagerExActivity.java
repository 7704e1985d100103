package com.tencent.gamehelper.ui.personhomepage;

/**
 * The picture viewer opened for game 20001 ("headpage_ex" route): it takes the same extras and
 * shows the same pages as HeadPagerActivity.
 */
public class HeadPagerExActivity extends HeadPagerActivity {
}
