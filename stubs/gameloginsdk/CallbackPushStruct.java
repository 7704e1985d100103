package gameloginsdk;

/**
 * Stand-in for the Tencent game QR login SDK (gameloginsdk): a push that asks the user to confirm a game login.
 */
public class CallbackPushStruct {
    public String world = "";
    public String gameName = "";
    public int expirtTime = 60;
}
