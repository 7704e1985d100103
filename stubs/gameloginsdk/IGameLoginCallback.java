package gameloginsdk;

/**
 * Stand-in for the Tencent game QR login SDK (gameloginsdk): told of answers and pushes of the game login channel.
 */
public interface IGameLoginCallback {
    void onRespCallback(int operateId, int seq, int errorCode, Object entity);

    void onPush(int type, Object pushData);
}
