package com.tencent.smtt.sdk;

/**
 * Stand-in for the Tencent X5 web engine (com.tencent.smtt): it hands on to android.webkit,
 * whose cookie manager does the work.
 */
public class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    private android.webkit.CookieManager cookies() {
        return android.webkit.CookieManager.getInstance();
    }

    public void setAcceptCookie(boolean accept) {
        cookies().setAcceptCookie(accept);
    }

    public boolean acceptCookie() {
        return cookies().acceptCookie();
    }

    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        cookies().setAcceptThirdPartyCookies(webView.getWebView(), accept);
    }

    public void setCookie(String url, String value) {
        cookies().setCookie(url, value);
    }

    public String getCookie(String url) {
        return cookies().getCookie(url);
    }

    public boolean hasCookies() {
        return cookies().hasCookies();
    }

    public void removeAllCookie() {
        cookies().removeAllCookies(null);
    }

    public void removeAllCookies(ValueCallback<Boolean> callback) {
        cookies().removeAllCookies(callback);
    }

    public void removeSessionCookie() {
        cookies().removeSessionCookies(null);
    }

    public void removeSessionCookies(ValueCallback<Boolean> callback) {
        cookies().removeSessionCookies(callback);
    }

    /**
     * This only flushes the cookie store, so no expired cookie is removed, unlike the X5 call of
     * this name.
     */
    public void removeExpiredCookie() {
        cookies().flush();
    }

    public void flush() {
        cookies().flush();
    }
}
