/*
 * Process-wide singleton giving the app context, a main-thread Handler, and the game id and
 * channel. init must run first: it stores the context and reads the APK's channel info once. When
 * data is missing or reading fails, it falls back to AppConfig.channelId and channel "0". The game
 * id read from the package is saved in the "gametools" preferences, so a later package carrying 0
 * can reuse it.
 */
package com.tencent.gamehelper.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.bible.utils.NumberParser;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.c.AppConfig;

import java.util.Map;

public class GameEnv {
    private static volatile GameEnv instance = null;
    private String channel;
    private Context context;
    /**
     * -1 marks that the id has not been read yet. Any negative value left after loading is
     * replaced by AppConfig.channelId.
     */
    private int gameId = -1;
    private final String gameIdKey = "cGameId";
    /**
     * Bound to the main looper, whichever thread first calls getInstance.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String originalChannel = "";

    private GameEnv() {
    }

    public static GameEnv getInstance() {
        if (instance == null) {
            synchronized (GameEnv.class) {
                if (instance == null) {
                    instance = new GameEnv();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        loadChannel();
    }

    // Reads the game id and channel from the APK's channel info.
    private void loadChannel() {
        try {
            ChannelInfo walleChannelInfo = WalleChannelReader.getChannelInfo(this.context.getApplicationContext());
            String channel = null;
            if (walleChannelInfo != null) {
                Map<String, String> extraInfo = walleChannelInfo.getExtraInfo();
                if (extraInfo != null) {
                    String value = extraInfo.get("cGameId");
                    if (!TextUtils.isEmpty(value)) {
                        this.gameId = NumberParser.parseInt(value);
                        SharedPreferences preferences = this.context.getSharedPreferences("gametools", 0);
                        // A parsed 0 means no usable id: the last saved positive id is used, or
                        // else 0 stays. Any other value, negative included, is saved synchronously
                        // with commit.
                        if (this.gameId == 0) {
                            if (preferences.getInt("GAMEID", 0) > 0) {
                                this.gameId = preferences.getInt("GAMEID", 0);
                            }
                        } else {
                            preferences.edit().putInt("GAMEID", this.gameId).commit();
                        }
                    }
                }
                String cannelString = walleChannelInfo.getChannel();
                if (cannelString != null) {
                    this.originalChannel = cannelString;
                    channel = cannelString;
                }
            }
            if (this.gameId < 0) {
                this.gameId = AppConfig.channelId;
            }
            if (TextUtils.isEmpty(channel)) {
                this.channel = "0";
            } else {
                // For example, channel "abc" with game id 20001 gives "abc_20001"; with game id 0
                // it stays "abc".
                this.channel = channel + (this.gameId == 0 ? "" : "_" + this.gameId);
            }
        } catch (Exception e) {
            // originalChannel keeps whatever was set before the failure.
            this.gameId = AppConfig.channelId;
            this.channel = "0";
            TLog.e("GameTools", e.getMessage(), e);
        }
        Log.i("GameTools", "game id " + this.gameId + "  channel " + this.channel + ", mOriginalChannel:" + this.originalChannel);
    }

    public Context getContext() {
        if (this.context == null) {
            // Only logs, with a stack trace; null is still returned.
            TLog.e("GameTools", "getContext before init", new Throwable("please call init first"));
        }
        return this.context;
    }

    public Handler getHandler() {
        return this.mainHandler;
    }

    public Handler getMainHandler() {
        return this.mainHandler;
    }

    public String getChannel() {
        // The concatenation turns a null channel (before init) into the text "null".
        return "" + this.channel;
    }

    public String getOriginalChannel() {
        return this.originalChannel;
    }

    public int getGameId() {
        return this.gameId;
    }

    public boolean isInRangeTwenties(int gameId) {
        // Both bounds are excluded: 20000 and 29999 give false, while 20001 gives true.
        return gameId > 20000 && gameId < 29999;
    }

    public boolean isInRangeTens(int gameId) {
        return gameId > 10000 && gameId < 19999;
    }
}
