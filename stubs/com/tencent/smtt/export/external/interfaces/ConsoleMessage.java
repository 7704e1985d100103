package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the Tencent X5 web engine (com.tencent.smtt): it hands on to android.webkit,
 * whose console message this wraps.
 */
public class ConsoleMessage {
    private final android.webkit.ConsoleMessage message;

    public ConsoleMessage(android.webkit.ConsoleMessage message) {
        this.message = message;
    }

    public String message() {
        return message.message();
    }

    public int lineNumber() {
        return message.lineNumber();
    }

    public String sourceId() {
        return message.sourceId();
    }

    public android.webkit.ConsoleMessage.MessageLevel messageLevel() {
        return message.messageLevel();
    }
}
