package com.tencent.gamehelper.netscene;

/**
 * The login session as the scenes see it.
 */
public abstract class AccountProvider {
    public abstract boolean isLoggedIn();

    public abstract String getLocalValue(String key);

    public abstract String getCookieValue(String key);

    /** No host is rewritten unless a provider says so. */
    public boolean isHostRewriteEnabled() {
        return false;
    }

    public String getHost(String url) {
        return android.net.Uri.parse(url).getHost();
    }

    public String getRewrittenHost(String host) {
        return null;
    }
}
