/*
 * Stores each cookie as one SharedPreferences entry keyed by name, domain and path, so a newer
 * cookie with the same key replaces the old one. get re-parses every entry against the url it came
 * from and returns those matching the request url. Along the way it deletes entries that are
 * expired or can't be read.
 */
package com.tencent.bible.net.http.okhttp.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies kept in the app's preferences, so they outlive the process; expired ones are dropped.
 */
public class PersistentCookieStore {
    private static final String PREFS = "http_cookies";

    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }

    public synchronized void add(HttpUrl url, Cookie cookie) {
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            prefs.edit().remove(key(cookie)).apply();
        } else {
            // Stores the origin url and the cookie text split by the first newline, as get reads
            // them back. An already expired cookie deletes its stored copy instead.
            prefs.edit().putString(key(cookie), url + "\n" + cookie).apply();
        }
    }

    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String[] saved = String.valueOf(entry.getValue()).split("\n", 2);
            HttpUrl origin = saved.length == 2 ? HttpUrl.parse(saved[0]) : null;
            Cookie cookie = origin != null ? Cookie.parse(origin, saved[1]) : null;
            if (cookie == null || cookie.expiresAt() < System.currentTimeMillis()) {
                prefs.edit().remove(entry.getKey()).apply();
            } else if (cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}
