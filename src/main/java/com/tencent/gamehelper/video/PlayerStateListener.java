package com.tencent.gamehelper.video;
public interface PlayerStateListener {}
