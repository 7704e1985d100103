package com.tencent.gamehelper.event;

/**
 * The EventRegistrar under the name some callers use.
 */
public class EventManager extends EventRegistrar {
}
