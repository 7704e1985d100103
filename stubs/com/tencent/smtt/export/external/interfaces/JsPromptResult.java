package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the Tencent X5 web engine (com.tencent.smtt): it hands on to android.webkit,
 * whose prompt result this wraps.
 */
public class JsPromptResult extends JsResult {
    private final android.webkit.JsPromptResult result;

    public JsPromptResult(android.webkit.JsPromptResult result) {
        super(result);
        this.result = result;
    }

    public void confirm(String value) {
        result.confirm(value);
    }
}
