/*
 * Wraps the WtloginHelper from LoginHelper to fetch tickets per account and signature type, and
 * keeps them in a static in-memory cache. It also stores the Wx openid and token strings in
 * default preferences under per-account keys. fetchTicket is the only method that both queries the
 * helper and fills the cache. Type 64 tickets are also written to a file, so prefetchTicket can
 * later reload them into the cache on a background thread. Every access to the cache holds the
 * TokenUtils class lock, which the static synchronized methods and the block inside prefetchTicket
 * share.
 */
package com.tencent.gamehelper.account;

import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.ui.login.LoginHelper;
import com.tencent.gamehelper.utils.FileCacheUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

/**
 * 登录令牌
 */
public class TokenUtils {
    private static final String TAG = "TokenUtils";

    /**
     * Maps each account to a SparseArray keyed by signature type. An entry can hold null when the
     * helper returned no ticket.
     */
    private static HashMap<String, SparseArray<Ticket>> ticketCache = new HashMap<>();

    /**
     * Goes through fetchTicket rather than the cache, so each call queries the helper and
     * refreshes the type 4096 entry. It returns "" when no ticket comes back; otherwise it returns
     * the _sig bytes decoded with the platform default charset.
     */
    public static String getTicketSig(String account) {
        String ticketStr = "";
        Ticket st = TokenUtils.fetchTicket(account, 4096);
        if (st != null) {
            ticketStr = new String(st._sig);
        }
        return ticketStr;
    }

    /**
     * 获取QQ基本信息
     *
     * @return
     */
    public static WloginSimpleInfo getBasicUserInfo(String account) {
        WtloginHelper helper = LoginHelper.getInstance().getLoginHelper();
        WloginSimpleInfo info = new WloginSimpleInfo();
        // The helper fills the new WloginSimpleInfo in place, and that same object is returned
        // after the call.
        helper.GetBasicUserInfo(account, info);
        return info;
    }

    /**
     * Reads only the in-memory cache and never queries the helper. It returns null for a null
     * account, an account with no entry, or a missing signature type.
     */
    public static synchronized Ticket getCachedTicket(String account, int sigType) {
        if (account != null) {
            SparseArray<Ticket> cache = ticketCache.get(account);
            if (cache != null) {
                return cache.get(sigType);
            }
        }
        return null;
    }

    public static void prefetchTicket(final String account) {
        ThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // Loads the type 64 ticket that fetchTicket saved, using the same
                    // "wt_cc_kk_a_" plus account file key.
                    Ticket A8 = (Ticket) FileCacheUtils.loadParcelable(GameEnv.getInstance().getContext(), String.format("%s_%s", "wt_cc_kk_a", account));

                    // A missing file leaves the cache unchanged. Any exception while loading is
                    // logged, not thrown.
                    if (A8 != null) {
                        // Takes the class monitor, the same one the static synchronized methods
                        // use, before touching the shared map from this background thread.
                        synchronized (TokenUtils.class) {
                            SparseArray<Ticket> cache = ticketCache.get(account);
                            if (cache == null) {
                                cache = new SparseArray<>();
                                ticketCache.put(account, cache);
                            }
                            cache.put(64, A8);
                        }
                    }
                } catch (Exception e) {
                    TLog.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    public static synchronized Ticket fetchTicket(final String account, int sigType) {
        // Queries the helper on every call. The result replaces any cached entry for this account
        // and type, even when the result is null.
        final Ticket ticket = LoginHelper.getInstance().getLoginHelper().GetLocalTicket(account, LoginHelper.APP_ID, sigType);

        SparseArray<Ticket> cache = ticketCache.get(account);
        if (cache == null) {
            cache = new SparseArray<>();
            ticketCache.put(account, cache);
        }
        cache.put(sigType, ticket);

        // Tickets of type 64 are also saved to the file cache
        if (sigType == 64) {
            // The save runs off the calling thread, so the file may be written after this method
            // has already returned the ticket.
            ThreadPool.runInBackground(new Runnable() {
                @Override
                public void run() {
                    FileCacheUtils.saveParcelable(GameEnv.getInstance().getContext(), ticket, String.format("%s_%s", "wt_cc_kk_a", account));
                }
            });
        }

        return ticket;
    }

    public static String getWxOpenId(String account) {
        // Each key is the prefix plus the account; for example, account abc reads
        // WXACCOUNT_APP_OPENID_PREFIX_abc. A null or empty account returns "" without reading
        // preferences.
        return TextUtils.isEmpty(account) ? "" : PrefsHelper.getDefault().getString("WXACCOUNT_APP_OPENID_PREFIX_" + account);
    }

    public static String getWxAccessToken(String account) {
        return TextUtils.isEmpty(account) ? "" : PrefsHelper.getDefault().getString("WXACCOUNT_ACCESS_TOKEN_PREFIX_" + account);
    }

    public static String getWxRefreshToken(String account) {
        return TextUtils.isEmpty(account) ? "" : PrefsHelper.getDefault().getString("WXACCOUNT_REFRESH_TOKEN_PREFIX_" + account);
    }

    public static void setWxOpenId(String account, String token) {
        // A null or empty account makes each of these setters do nothing.
        if (!TextUtils.isEmpty(account)) {
            PrefsHelper.getDefault().putString("WXACCOUNT_APP_OPENID_PREFIX_" + account, token);
        }
    }

    public static void setWxAccessToken(String account, String token) {
        if (!TextUtils.isEmpty(account)) {
            PrefsHelper.getDefault().putString("WXACCOUNT_ACCESS_TOKEN_PREFIX_" + account, token);
        }
    }

    public static void setWxRefreshToken(String account, String token) {
        if (!TextUtils.isEmpty(account)) {
            PrefsHelper.getDefault().putString("WXACCOUNT_REFRESH_TOKEN_PREFIX_" + account, token);
        }
    }

    /**
     * Removes all three key families for every account at once and leaves other preferences in
     * place. A null map from getAll means nothing is removed.
     */
    public static void clearWxTokens() {
        PrefsHelper prefsHelper = PrefsHelper.getDefault();
        Map<String, ?> prefsMap = prefsHelper.getAll();

        if (prefsMap != null) {
            Iterator<String> keyIt = prefsMap.keySet().iterator();
            String key;
            while (keyIt.hasNext()) {
                key = keyIt.next();
                if (key != null && (key.startsWith("WXACCOUNT_APP_OPENID_PREFIX_")
                        || key.startsWith("WXACCOUNT_ACCESS_TOKEN_PREFIX_")
                        || key.startsWith("WXACCOUNT_REFRESH_TOKEN_PREFIX_"))) {
                    prefsHelper.remove(key);
                }
            }
        }
    }
}
