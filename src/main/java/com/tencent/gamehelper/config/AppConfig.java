package com.tencent.gamehelper.config;

/**
 * Build settings of the app. The ids, keys and switches that the flavour fixes are the fields of
 * com.tencent.gamehelper.c.AppConfig, inherited here so that both names read one value; this class
 * adds the game, channel and mode settings.
 */
public class AppConfig extends com.tencent.gamehelper.c.AppConfig {

    /** The game this build is made for; 0 is the build that gathers every game. */
    public static int gameId = 0;

    /** The game that is used while the user has none selected. */
    public static int defaultGameId = channelId;
    public static int appGameId = defaultGameId;
    /** The id the app's share link names (share_link_url): the app's game, as the QR code screen's link gives. */
    public static int shareLinkId = appGameId;
    public static final int DEFAULT_GAME_ID = defaultGameId;
    public static final int APP_ID_GAME_DEFAULT = defaultGameId;

    public static final int CF_GAMEID = 1001;
    public static final int CROSSFIRE_GAME_ID = CF_GAMEID;

    /** Set above 0 when the build serves one game only and game switching is off. */
    public static int singleGameId = 0;

    /** The flavour's channel, app and platform types (1001, 1002, ...); 0 is the common app. */
    public static int channel = 0;
    public static int channelType = 0;
    public static int platform = 0;
    public static int appType = 0;
    public static int appId = 0;
    public static int sAppId = 0;
    public static int configId = 0;
    public static int uiVersion = 0;
    public static int appMode = 0;

    public static int smsAppId = 0;
    public static int hasChatRoleKey = defaultGameId;
    /** The game id that every game's chat settings share in the new common channel mode. */
    public static int newCommonGameId = defaultGameId;

    public static boolean devBuild = false;
    public static Boolean testEnvAllowed = false;
    public static boolean enableLog = isLogEnabled;
    public static boolean leakCheckEnabled = leakSwitchEnabled;
    public static int featureFlag = 0;
    public static int sceneTestFlag = 0;
    public static int directRouteMode = 0;

    /** The id of the app's game that picks its theme and tags its log reports (0: the common app). */
    public static int appContext = gameId;

    public static boolean isDebugMode() {
        return debugMode != null && debugMode;
    }

    public static boolean isSingleGameMode() {
        return singleGameId > 0;
    }

    public static boolean isGatherEnabled() {
        return gameId == 0;
    }

    public static boolean isGameSwitchAllowed() {
        return !isSingleGameMode();
    }

    /** Whether the user's own game choice is kept (the gathering build) over defaultGameId. */
    public static boolean isEnabled() {
        return isGatherEnabled();
    }

    /** The name of the game's skin file, or null: this build ships no game skins. */
    public static String getGameShortName(int gameId) {
        return null;
    }
}
