/*
 * Derives a non-negative int from the current login's token string, or returns -1 when there is
 * none. The platform account's expiresIn value picks the source: 1 reads the ticket for the stored
 * account name, and 2 reads getWxAccessToken for the account's openId. Any other value, or no
 * account at all, leaves the string empty.
 */
package com.tencent.gamehelper.ui.information.comment;

import android.text.TextUtils;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.account.TokenUtils;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;

public class CommentAccountHash {
    /**
     * 获取accountHash
     */
    public static int getAccountHash() {
        String accountName = PrefsHelper.getDefault().getString3("account_name");
        String ticketSign = "";
        LoginInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (null != platformAccountInfo) {
            if (platformAccountInfo.expiresIn == 1) {
                ticketSign = TokenUtils.getTicketSig(accountName);
            } else if (platformAccountInfo.expiresIn == 2) {
                ticketSign = TokenUtils.getWxAccessToken(platformAccountInfo.openId);
            }
        }
        int accountHash = -1;
        if (!TextUtils.isEmpty(ticketSign)) {
            int hash = 2013;
            for (int i = 0, len = ticketSign.length(); i < len; i++) {
                // This is a shift-and-add hash seeded with 2013 and masked to 31 bits each step;
                // e.g. the single character "a" (97) gives 2013 + 64416 + 97 = 66526.
                hash += (hash << 5 & 0x7FFFFFFF) + ticketSign.charAt(i);
            }
            accountHash = hash & 0x7FFFFFFF;
        }
        return accountHash;
    }
}
