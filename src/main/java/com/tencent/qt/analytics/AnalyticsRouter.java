package com.tencent.qt.analytics;

import com.tencent.common.util.EventReporter;

import java.util.Properties;

/** Reports which feature the user opened. */
public final class AnalyticsRouter {
    public static final Companion Companion = new Companion();

    private AnalyticsRouter() {
    }

    public static final class Companion {
        private Companion() {
        }

        /** Reports the opening of the feature that the class implements. */
        public void report(Class<?> feature) {
            Properties props = new Properties();
            props.setProperty("feature", feature.getName());
            EventReporter.report("feature_open", props);
        }
    }
}
