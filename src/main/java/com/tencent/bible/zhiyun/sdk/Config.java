/*
 * Collects SDK settings through the nested Builder, which checks appId, interval, countLimit and
 * sampleRate in build() before wrapping itself in a Config. Config answers every getter by reading
 * the builder's fields at call time and fills in defaults for the channel and app version, so
 * setters called on the same builder after build() still show through.
 */
package com.tencent.bible.zhiyun.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class Config
{
    private Builder config;

    private Config(Builder config)
    {
        this.config = config;
    }

    public int getAppId()
    {
        return config.appId;
    }

    public String getAppVersion(Context context)
    {
        // A null or empty version set on the builder falls back to the package's versionName,
        // which may itself be null if that lookup failed.
        return TextUtils.isEmpty(config.appVersion) ? loadVersionName(context) : config.appVersion;
    }

    public String getChannel()
    {
        // A null or empty channel is reported as "1".
        return TextUtils.isEmpty(config.channel) ? "1" : config.channel;
    }

    public long getInterval()
    {
        return config.interval;
    }

    public int getCountLimit()
    {
        return config.countLimit;
    }

    public float getSampleRate()
    {
        return config.sampleRate;
    }

    /**
     * Shared by all Config instances; it is filled on the first successful lookup and reused after
     * that.
     */
    private static String versionName = null;

    private static String loadVersionName(Context context)
    {
        // Only an empty cache triggers a lookup, so after a failure the next call tries again.
        if (TextUtils.isEmpty(versionName))
        {
            try
            {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            }
            catch (Exception e)
            {
                Log.e("ZhiYun", e.getMessage(), e);
            }
        }
        return versionName;
    }

    public static class Builder
    {
        private int appId;

        /**
         * 600 * 1000 = 600000; Reporter passes it on as a millisecond report interval, which is
         * ten minutes.
         */
        private long interval = 600 * 1000;

        private int countLimit = 50;

        /**
         * The default of 0.25 is turned by Reporter into a frequency of round(1 / 0.25) = 4.
         */
        private float sampleRate = 0.25f;

        private String appVersion;

        private String channel;

        public Builder setAppId(int appId)
        {
            this.appId = appId;
            return this;
        }

        public Builder setInterval(long interval)
        {
            this.interval = interval;
            return this;
        }

        public Builder setCountLimit(int countLimit)
        {
            this.countLimit = countLimit;
            return this;
        }

        public Builder setSampleRate(float sampleRate)
        {
            this.sampleRate = sampleRate;
            return this;
        }

        public Builder setAppVersion(String appVersion)
        {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setChannel(String channel)
        {
            this.channel = channel;
            return this;
        }

        public Config build()
        {
            if (appId <= 0)
            {
                throw new IllegalArgumentException("You must set appId with a positive num.");
            }

            if (interval <= 0)
            {
                throw new IllegalArgumentException("interval must be greater than 0.");
            }

            if (countLimit <= 0)
            {
                throw new IllegalArgumentException("countLimit must be greater than 0.");
            }

            // The allowed range is (0, 1]: 0 is rejected and 1 is accepted.
            if (sampleRate <= 0 || sampleRate > 1)
            {
                throw new IllegalArgumentException("samepleRate must be greater than 0 and less than or equal to 1.");
            }

            return new Config(this);
        }
    }
}
