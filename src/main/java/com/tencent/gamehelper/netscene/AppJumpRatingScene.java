/*
 * Sends a rating action for a user under the "/app/rating" command, with the request map filled
 * once in the constructor and the reply ignored. RatingAction pairs each choice with the integer
 * code that travels as the action value.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppJumpRatingScene extends DeprecatedNetScene
{
    private Map<String, Object> params = new HashMap<>();

    public enum RatingAction {

        RatingLater(1),
        JumpAppStore(2);

        private int code = 1;

        RatingAction(int code) {
            this.code = code;
        }

        /**
         * Maps a code back to its constant, and any code other than 1 or 2 falls back to
         * RatingLater, so valueOf(3) gives RatingLater.
         */
        public static RatingAction valueOf(int code){
            switch (code) {
                case 1:
                    return RatingLater;
                case 2:
                    return JumpAppStore;
                default:
                    return RatingLater;
            }
        }

        public int value() {
            return code;
        }
    }

    public AppJumpRatingScene(long userId, int action) {
        params.put("userId", userId);
        params.put("action", action);
    }

    @Override
    public String getSceneCmd()
    {
        return "/app/rating";
    }

    @Override
    protected Map<String, Object> getRequestParams()
    {
        return params;
    }

    @Override
    protected int onNetEnd(int code, int errCode, String msg, JSONObject data)
    {
        return 0;
    }

}
