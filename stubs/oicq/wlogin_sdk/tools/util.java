package oicq.wlogin_sdk.tools;

import android.util.Log;

/**
 * Stand-in for the QQ sign-in SDK's helper class (oicq.wlogin_sdk): byte-to-hex text, its log
 * switch and the result codes after which the stored sign-in must be dropped.
 */
public class util {
    /** Result codes that mean the stored sign-in is no longer valid. */
    private static final int[] KICK_CODES = {-1004, 1, 2, 15, 16};

    public static boolean LOGCAT_OUT = false;

    public static String buf_to_string(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(buf.length * 2);
        for (byte b : buf) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString().toUpperCase();
    }

    public static void LOGI(String msg) {
        if (LOGCAT_OUT) {
            Log.i("wlogin_sdk", msg);
        }
    }

    public static boolean shouldKick(int ret) {
        for (int code : KICK_CODES) {
            if (code == ret) {
                return true;
            }
        }
        return false;
    }
}
