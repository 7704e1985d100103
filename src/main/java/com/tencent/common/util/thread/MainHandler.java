package com.tencent.common.util.thread;

/** The main thread's Handler, as {@link com.tencent.common.util.handler.MainHandler}. */
public final class MainHandler extends com.tencent.common.util.handler.MainHandler {
    private MainHandler() {
    }
}
