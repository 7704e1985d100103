package gameloginsdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Tencent game QR login SDK (gameloginsdk). The game login service is not rebuilt: each request is answered through
 * onRespCallback with error 0 and no entity, and no push arrives.
 */
public class GameLogin {
    public static final int OPERATE_LOGIN_INFO = 1;
    public static final int OPERATE_CONFIRM = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IGameLoginCallback callback;
    private int seq;

    public void setNetworkCallback(IGameLoginCallback callback) {
        this.callback = callback;
    }

    public int sendGameLoginInfo(String account, byte[] guid, String qrCodeContent) {
        return answer(OPERATE_LOGIN_INFO);
    }

    public int sendGameConfirm(String account, byte[] guid, int confirm) {
        return answer(OPERATE_CONFIRM);
    }

    private int answer(final int operateId) {
        final int s = ++seq;
        final IGameLoginCallback cb = callback;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onRespCallback(operateId, s, 0, null);
                }
            }
        });
        return s;
    }
}
