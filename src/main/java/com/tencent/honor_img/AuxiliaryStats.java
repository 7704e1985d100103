package com.tencent.honor_img;

import com.tencent.gamehelper.stat.StatReporter;

import java.util.Properties;

/**
 * Reports a change of one of the auxiliary's switches; the type tells which switch (5 the player
 * info, 6 the hero skills).
 */
public class AuxiliaryStats {
    public static void report(int type, boolean on) {
        Properties properties = new Properties();
        properties.setProperty("type", String.valueOf(type));
        properties.setProperty("status", on ? "1" : "0");
        StatReporter.reportEvent("auxiliary_switch", String.valueOf(type), properties);
    }
}
