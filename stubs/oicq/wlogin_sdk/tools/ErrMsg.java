package oicq.wlogin_sdk.tools;

/**
 * Stand-in for the QQ sign-in SDK's error message (oicq.wlogin_sdk): the sign-in service is not
 * rebuilt, so this only carries a title and message to the app's callbacks.
 */
public class ErrMsg {
    private int type;
    private String title = "";
    private String message = "";

    public ErrMsg() {
    }

    public ErrMsg(int type, String title, String message) {
        this.type = type;
        this.title = title;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
