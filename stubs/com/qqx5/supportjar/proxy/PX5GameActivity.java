package com.qqx5.supportjar.proxy;

import android.app.Activity;

/**
 * Stand-in for the QQ X5 game plug-in support library (com.qqx5.supportjar): the game and its plug-in host are not rebuilt; this is the activity that would host the game.
 */
public class PX5GameActivity extends Activity {
}
