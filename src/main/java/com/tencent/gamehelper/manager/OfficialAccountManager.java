/*
 * Looks up one stored official account by its account id through a single shared instance created
 * on first use. It returns the first matching row, or null when none is stored.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.storage.OfficialAccountsStorage;
import java.util.List;

/**
 * Reads official accounts from OfficialAccountsStorage.
 */
public class OfficialAccountManager {
    private static volatile OfficialAccountManager sInstance;

    /**
     * The volatile field and the second null check under the lock keep racing threads to one
     * instance.
     */
    public static OfficialAccountManager getInstance() {
        if (sInstance == null) {
            synchronized (OfficialAccountManager.class) {
                if (sInstance == null) {
                    sInstance = new OfficialAccountManager();
                }
            }
        }
        return sInstance;
    }

    public OfficialAccountsItem getOfficialAccountById(long accountId) {
        List<OfficialAccountsItem> list = OfficialAccountsStorage.getInstance().getSelectItemList("f_accountId = ?", new String[]{String.valueOf(accountId)});
        return list.isEmpty() ? null : list.get(0);
    }
}
