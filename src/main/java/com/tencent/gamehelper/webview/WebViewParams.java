/*
 * Holds public fields only, with no logic; callers fill the ones they need and leave the rest at
 * Java's defaults of null, 0 and false.
 */
package com.tencent.gamehelper.webview;

import android.app.Activity;
import android.content.Context;

/**
 * What a caller asks of a web page it opens; TgtUtils.buildWebViewIntent turns it into the
 * extras that WebViewActivity and WebViewFragment read. The defaults are those the fragment
 * takes when an extra is missing.
 */
public class WebViewParams {
    public Context context;
    public Activity activity;
    public String url;
    public String title;
    public String name;
    public String roleId;
    public long userId;
    public int gameId;
    public int subGameId;
    public int gatherGameId;
    public int belongGameId;
    public boolean subGame;

    public int eventId;
    public int modId;
    public int buttonId;
    public String buttonName;
    public int cache;
    public int cacheType;
    public String folder;
    public String start;
    public String localUrl;
    public String pageParam;
    public int pageType;
    public boolean isLocal;
    public boolean loadLocalUrlDirect;
    public String jobName;

    /**
     * One of three flags that start as true, with switchGame and needToAddParamForNormal; a caller
     * has to set them false to turn them off.
     */
    public boolean isBack = true;
    public boolean defaultBack;
    public boolean isEncrypt;
    public boolean isFullscreen;
    public boolean noTitleBar;
    public boolean isHideTitleBar;
    public boolean isLandScape;
    public boolean isSpeech;
    public boolean isNp;
    public boolean enabled;
    public boolean showTitle;
    public boolean showTitleBar;
    public boolean showLeftClose;
    public boolean enableShare;
    public boolean enableRefresh;
    public boolean openInNewWindow;
    public boolean openFromJs;

    public boolean switchRole;
    public int switchType;
    /**
     * Starts as true, like isBack.
     */
    public boolean switchGame = true;
    public boolean needRoleBind;
    public boolean needCheckRole;
    public boolean needRoleSwitch;
    public boolean showRoleSwitch;
    public int roleStyle;
    public boolean flagF;
    public boolean flagP;
    public boolean flagR;

    public boolean withCookie;
    /**
     * Starts as true, like isBack.
     */
    public boolean needToAddParamForNormal = true;
    public boolean sendHashCode;
    public boolean needProxy;
}
