package com.tencent.android.tpush;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Tencent push SDK (com.tencent.android.tpush): no push service is reached. The bound account and the tags are kept in
 * the process and each operation answers success to its callback.
 */
public class XGPushManager {
    private static final Set<String> tags = new LinkedHashSet<>();
    private static String account;

    public static synchronized void bindAccount(Context context, String accountId, XGIOperateCallback callback) {
        account = accountId;
        if (callback != null) {
            callback.onSuccess(accountId, 0);
        }
    }

    public static synchronized void delAccount(Context context, String accountId, XGIOperateCallback callback) {
        if (accountId != null && accountId.equals(account)) {
            account = null;
        }
        if (callback != null) {
            callback.onSuccess(accountId, 0);
        }
    }

    public static synchronized void setTag(Context context, String tag) {
        tags.add(tag);
    }

    public static synchronized void deleteTag(Context context, String tag) {
        tags.remove(tag);
    }

    public static synchronized String getAccount() {
        return account;
    }

    public static synchronized Set<String> getTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(tags));
    }
}
