/*
 * Static reporters that each send one hard-coded analytics event id through StatReporter, using
 * the application context from GameEnv. Every method builds its properties with
 * StatReporter.getProperties("600") and sends one string id, and none of them keeps state, so they
 * can be called in any order. Two methods with the suffix "Again" send the same id as another
 * method.
 */
package com.tencent.gamehelper.guide;

import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.stat.StatReporter;

import java.util.Properties;

/**
 * 数据上报，对应埋点 23401 ~ 23429
 */
public class GuideStatReporter {

    public static void reportEvent23413() {
        // Every reporter in this class passes the same "600" argument, so changing it here alone
        // would make this event differ from all the others.
        Properties props = StatReporter.getProperties("600");
        // The event id is passed as a string literal and is not derived from the method name, so a
        // rename does not change what is sent.
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "23413", props);
    }

    /**
     * 23401 is the low end of the range named in the class comment.
     */
    public static void reportEvent23401() {
        Properties props = StatReporter.getProperties("600");
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "23401", props);
    }

    public static void reportEvent23403() {
        Properties props = StatReporter.getProperties("600");
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "23403", props);
    }

    public static void reportEvent23404() {
        Properties props = StatReporter.getProperties("600");
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "23404", props);
    }

    public static void reportEvent23405() {
        Properties props = StatReporter.getProperties("600");
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "23405", props);
    }

    public static void reportEvent23421() {
        Properties props = StatReporter.getProperties("600");
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "23421", props);
    }

    /**
     * 23429 is the high end of the range named in the class comment.
     */
    public static void reportEvent23429() {
        Properties props = StatReporter.getProperties("600");
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "23429", props);
    }

    public static void reportEvent23406() {
        Properties props = StatReporter.getProperties("600");
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "23406", props);
    }

    public static void reportEvent23407() {
        Properties props = StatReporter.getProperties("600");
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "23407", props);
    }

    public static void reportEvent23427() {
        Properties props = StatReporter.getProperties("600");
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "23427", props);
    }

    public static void reportEvent23408() {
        Properties props = StatReporter.getProperties("600");
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "23408", props);
    }

    public static void reportEvent23409() {
        Properties props = StatReporter.getProperties("600");
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "23409", props);
    }

    public static void reportEvent23410() {
        Properties props = StatReporter.getProperties("600");
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "23410", props);
    }

    public static void reportEvent23411() {
        Properties props = StatReporter.getProperties("600");
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "23411", props);
    }

    public static void reportEvent23422() {
        Properties props = StatReporter.getProperties("600");
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "23422", props);
    }

    /**
     * This sends the same id and properties as reportEvent23422, so the two calls cannot be told
     * apart by the event alone.
     */
    public static void reportEvent23422Again() {
        Properties props = StatReporter.getProperties("600");
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "23422", props);
    }

    public static void reportEvent23416() {
        Properties props = StatReporter.getProperties("600");
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "23416", props);
    }

    /**
     * This sends the same id and properties as reportEvent23407, so the two calls cannot be told
     * apart by the event alone.
     */
    public static void reportEvent23407Again() {
        Properties props = StatReporter.getProperties("600");
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "23407", props);
    }
}
