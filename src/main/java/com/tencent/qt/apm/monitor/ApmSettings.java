/*
 * Keeps a lazily created singleton alongside static setting fields. Of these, only the debug flag
 * and an initialized marker are written by the shown code, and both are set through setDebug.
 */
package com.tencent.qt.apm.monitor;

import java.util.HashMap;
import java.util.Map;

public class ApmSettings {

    private static volatile ApmSettings instance;


    private static Map<String,Long> startTimes = new HashMap<String, Long>();

	private static boolean initialized = false;
	
	private static int maxEntries = 10;
	private static int timeoutMs = 500;
	
	private static boolean debugEnabled = false;

    static Listener listener = null;

	private ApmSettings() {
	    
    }

    /**
     * 获取单例
     */
    public static ApmSettings getInstance() {
        if (instance == null) {
            synchronized (ApmSettings.class) {
                if (instance == null) {
                    instance = new ApmSettings();
                }
            }
        }
        return instance;
    }

    /**
     * Marks the settings as initialized and stores the debug flag, both in static fields shared by
     * every caller.
     */
    public void setDebug(boolean debug) {
        initialized = true;

        if (debugEnabled) {
        }

        debugEnabled = debug;
    }

    public interface Listener {
    }
}
