package com.tencent.gamehelper.event;

/**
 * An EventListener2 under the name some callers use; EventCenter delivers to it as to any
 * EventListener2.
 */
public interface EventIdListener extends EventListener2 {
}
