package com.tencent.gamehelper.ui.chat;

import android.view.KeyEvent;

public interface KeyHandler
{
  void setSearchMode(boolean searchMode);

  void reset();

  boolean isOn();

  boolean handleKeyEvent(KeyEvent event);

  /** ChatActivity came back to the front (onRestart). */
  default void onActivityRestart() {}
}
