/*
 * Static entry point: init turns a Config into an AccessCollector with client identity, batch
 * size, report interval and sampling frequency. newReport and report then create and enqueue
 * events through it, and throw IllegalStateException if init has not run.
 */
package com.tencent.bible.zhiyun.sdk;

import android.content.Context;

public class Reporter
{
    private static AccessCollector collector;

    public static void init(Context context, Config config)
    {
        AccessCollector.Client c = new AccessCollector.Client();
        c.setAppId(config.getAppId());
        c.setReleaseVersion(config.getAppVersion(context));
        c.setBuildVersion(config.getChannel());

        collector = new AccessCollector(context);
        collector.setClient(c);

        collector.setBatchSize(config.getCountLimit());
        collector.setReportIntervalMs(config.getInterval());
        float sampleRate = config.getSampleRate();
        // The sample rate becomes a whole frequency, round(1 / rate): 0.25 gives 4, 0.3 gives 3
        // and 1 gives 1; the range check keeps it at least 1.
        if (sampleRate > 0 && sampleRate <= 1)
        {
            int frequency = Math.round(1.0F / sampleRate);
            collector.setFrequency(frequency);
        }
    }

    private static void checkInitialized()
    {
        if (collector == null)
        {
            throw new IllegalStateException("You must call initialize method first.");
        }
    }

    public static ReportData newReport(String commandId)
    {
        checkInitialized();
        ReportData rd = collector.createEvent();
        rd.setCommandId(commandId);
        return rd;
    }

    public static void report(ReportData rd)
    {
        checkInitialized();
        collector.enqueueEvent(rd);
    }
}
