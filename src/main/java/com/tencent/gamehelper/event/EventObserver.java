package com.tencent.gamehelper.event;

//标记接口
public interface EventObserver {
}
