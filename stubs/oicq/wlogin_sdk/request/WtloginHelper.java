package oicq.wlogin_sdk.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oicq.wlogin_sdk.sharemem.WloginLoginInfo;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;

/**
 * Stand-in for the QQ sign-in SDK (oicq.wlogin_sdk). The sign-in service is not rebuilt: this
 * keeps local accounts in the process. A quick login opens the stand-in QQ login screen with
 * request code 1201; the result that comes back to the app is handed to onQuickLoginActivityResultData,
 * which signs in the account it names (extra "account", else the local account "10001") with fresh
 * random tickets and answers through the listener, as the SDK does. Tickets, basic info, the
 * account list and sign-out then answer from those accounts.
 */
public class WtloginHelper extends WtloginListener {

    public static final int QUICK_LOGIN_REQUEST = 1201;
    public static final String EXTRA_ACCOUNT = "account";
    public static final String LOCAL_ACCOUNT = "10001";
    private static final long TICKET_LIFE_SECONDS = 30L * 24 * 3600;
    private static final int[] SIG_TYPES = {64, 4096, 0x40000, 1048576};

    /** Parameters of a quick login, filled by the app. */
    public static class QuickLoginParam {
        public long appid;
        public long subAppid = 1;
        public int sigMap;
        public WUserSigInfo userSigInfo = new WUserSigInfo();
    }

    private static final class Account {
        final WloginSimpleInfo info = new WloginSimpleInfo();
        final Map<Integer, Ticket> tickets = new LinkedHashMap<>();
        long appid;
        long createTime;
    }

    private static final Map<String, Account> ACCOUNTS = new LinkedHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static byte[] guid;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WtloginListener listener;
    private int imgType;
    private int devlockMobileType;

    /**
     * The context is ignored: accounts sit in the static ACCOUNTS map, which every helper shares
     * and which lasts only as long as the process.
     */
    public WtloginHelper(Context context) {
    }

    public void SetListener(WtloginListener listener) {
        this.listener = listener;
    }

    /**
     * The image type, like the device-lock mobile type below, is stored but read by nothing in
     * this stub.
     */
    public void SetImgType(int imgType) {
        this.imgType = imgType;
    }

    public void SetDevlockMobileType(int type) {
        this.devlockMobileType = type;
    }

    public byte[] GetGuid() {
        synchronized (ACCOUNTS) {
            if (guid == null) {
                guid = randomBytes(16);
            }
            return guid.clone();
        }
    }

    /**
     * Opens the QQ login screen (QuickLoginActivity, which the manifest must declare); its result
     * arrives in the activity's onActivityResult. Without that screen it answers -1003.
     */
    public int quickLogin(Activity activity, long appid, long subAppid, String version, QuickLoginParam param) {
        Intent intent = new Intent(activity, QuickLoginActivity.class);
        intent.putExtra("appid", appid);
        intent.putExtra("subappid", subAppid);
        intent.putExtra("version", version);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return -1003;
        }
        activity.startActivityForResult(intent, QUICK_LOGIN_REQUEST);
        return -2001;
    }

    /** Signs in the account that the login screen returned; the answer comes through the listener. */
    public int onQuickLoginActivityResultData(final QuickLoginParam param, Intent data) {
        String account = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (account == null || account.isEmpty()) {
            account = LOCAL_ACCOUNT;
        }
        final String signedIn = account;
        Account a = signIn(account, param.appid);
        synchronized (ACCOUNTS) {
            param.userSigInfo.uin = signedIn;
            param.userSigInfo._tickets = new ArrayList<>(a.tickets.values());
        }
        final WtloginListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onQuickLogin(signedIn, param, 0, new ErrMsg());
                }
            }
        });
        return -1001;
    }

    /**
     * The appid is ignored, so an account signed in under any appid counts as having one.
     */
    public boolean IsUserHaveA1(String account, long appid) {
        synchronized (ACCOUNTS) {
            return ACCOUNTS.containsKey(account);
        }
    }

    /** Renews the tickets of a signed-in account; unknown accounts answer 1 (sign in again). */
    public int GetStWithoutPasswd(final String account, final long srcAppid, final long dstAppid,
                                  final long subDstAppid, final int mainSigMap, final WUserSigInfo sigInfo) {
        final int ret;
        synchronized (ACCOUNTS) {
            Account a = ACCOUNTS.get(account);
            if (a == null) {
                ret = 1;
            } else {
                // The appids and sig map only pass through to the callback. A known account always
                // gets new random tickets of all four SIG_TYPES, each lasting 30 days from now,
                // and these replace its old ones.
                fillTickets(a);
                sigInfo.uin = account;
                sigInfo._tickets = new ArrayList<>(a.tickets.values());
                ret = 0;
            }
        }
        final WtloginListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.OnGetStWithoutPasswd(account, srcAppid, dstAppid, mainSigMap, subDstAppid, sigInfo, ret,
                            ret == 0 ? new ErrMsg() : new ErrMsg(ret, "", "account not signed in"));
                }
            }
        });
        return -1001;
    }

    public Ticket GetLocalTicket(String account, long appid, int sigType) {
        synchronized (ACCOUNTS) {
            Account a = ACCOUNTS.get(account);
            // The appid is ignored here too; only the account and sig type pick the ticket.
            return a == null ? null : a.tickets.get(sigType);
        }
    }

    public static Ticket GetUserSigInfoTicket(WUserSigInfo sigInfo, int sigType) {
        if (sigInfo == null || sigInfo._tickets == null) {
            return null;
        }
        for (Ticket t : sigInfo._tickets) {
            if (t._type == sigType) {
                return t;
            }
        }
        return null;
    }

    public boolean GetBasicUserInfo(String account, WloginSimpleInfo info) {
        synchronized (ACCOUNTS) {
            Account a = ACCOUNTS.get(account);
            if (a == null) {
                return false;
            }
            info.set(a.info);
            return true;
        }
    }

    public List<WloginLoginInfo> GetAllLoginInfo() {
        List<WloginLoginInfo> list = new ArrayList<>();
        synchronized (ACCOUNTS) {
            for (Map.Entry<String, Account> e : ACCOUNTS.entrySet()) {
                Account a = e.getValue();
                // The login bitmap is always 0 here.
                list.add(new WloginLoginInfo(e.getKey(), a.info._uin, a.appid, a.createTime, 0));
            }
        }
        return list;
    }

    public boolean ClearUserLoginData(String account, long appid) {
        synchronized (ACCOUNTS) {
            return ACCOUNTS.remove(account) != null;
        }
    }

    /** Confirms a QR-code login for a signed-in account; the answer comes through OnCloseCode. */
    public int CloseCode(final String account, long appid, byte[] code, int type, List<byte[]> data,
                         final WUserSigInfo sigInfo) {
        // The type and data arguments are ignored. Any non-empty code for a signed-in account
        // succeeds. On failure the error text goes back to OnCloseCode as bytes.
        final int ret = IsUserHaveA1(account, appid) && code != null && code.length > 0 ? 0 : 1;
        final WtloginListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.OnCloseCode(account, new byte[0], System.currentTimeMillis() / 1000, sigInfo,
                            ret == 0 ? new byte[0] : "account not signed in".getBytes(), ret);
                }
            }
        });
        return -1001;
    }

    /** Device-lock text message: answers that one message was sent, with a 60 second wait. */
    public int RefreshSMSData(final String account, final long smsAppid, final WUserSigInfo sigInfo) {
        final WtloginListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.OnRefreshSMSData(account, smsAppid, sigInfo, 1, 60, 0, new ErrMsg());
                }
            }
        });
        return -1001;
    }

    /** Device-lock check: signs the account in and hands its tickets through OnCheckSMSAndGetSt. */
    public int CheckSMSAndGetSt(final String account, final byte[] userInput, final WUserSigInfo sigInfo) {
        // The typed code is never checked, so any input signs the account in. Appid 0 makes signIn
        // keep the appid stored from an earlier sign-in, or leave it 0 for a new account.
        Account a = signIn(account, 0);
        synchronized (ACCOUNTS) {
            sigInfo.uin = account;
            sigInfo._tickets = new ArrayList<>(a.tickets.values());
        }
        final WtloginListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.OnCheckSMSAndGetSt(account, userInput, sigInfo, 0, new ErrMsg());
                }
            }
        });
        return -1001;
    }

    private static Account signIn(String account, long appid) {
        synchronized (ACCOUNTS) {
            Account a = ACCOUNTS.get(account);
            if (a == null) {
                a = new Account();
                long uin;
                try {
                    uin = Long.parseLong(account);
                } catch (NumberFormatException e) {
                    uin = 0;
                }
                a.info._uin = uin;
                a.info._nick = account.getBytes();
                a.createTime = System.currentTimeMillis() / 1000;
                ACCOUNTS.put(account, a);
            }
            if (appid != 0) {
                a.appid = appid;
            }
            fillTickets(a);
            return a;
        }
    }

    private static void fillTickets(Account a) {
        long now = System.currentTimeMillis() / 1000;
        for (int type : SIG_TYPES) {
            a.tickets.put(type, new Ticket(type, randomBytes(16), randomBytes(16), now, now + TICKET_LIFE_SECONDS));
        }
    }

    private static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }
}
