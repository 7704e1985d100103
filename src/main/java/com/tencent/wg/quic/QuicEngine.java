package com.tencent.wg.quic;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

/**
 * The app's shared HTTP engine, set up once at start from a {@link Builder}. OkHttp does the
 * work; it speaks HTTP/1.1 and HTTP/2 (QUIC is not among its protocols, so the QUIC switch and
 * the host list are kept as settings only). Session reuse keeps connections open for reuse.
 */
public class QuicEngine {
    private static final String TAG = "QuicEngine";
    private static Builder config = new Builder();
    private static QuicLogger logger;
    private static OkHttpClient client;

    public static synchronized void init(Context context, Builder builder, QuicLogger quicLogger) {
        config = builder;
        logger = quicLogger;
        client = null;
        log("init, quic:" + builder.enableQuic + ", hosts:" + builder.hosts.keySet());
    }

    /** The client that requests go through, built from the settings on first use. */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder b = new OkHttpClient.Builder();
            if (!config.enableSessionReuse) {
                b.connectionPool(new ConnectionPool(0, 1, TimeUnit.SECONDS));
            }
            client = b.build();
        }
        return client;
    }

    public static void log(String msg) {
        QuicLogger l = logger;
        if (l != null) {
            l.info(TAG, msg);
        }
    }

    public static void logError(String msg) {
        QuicLogger l = logger;
        if (l != null) {
            l.error(TAG, msg);
        }
    }

    public static class Builder {
        boolean enableDns;
        boolean enableSessionReuse = true;
        boolean enableZeroRtt;
        boolean enableQuic;
        boolean debugHosts;
        final Map<String, Integer> hosts = new LinkedHashMap<>();

        public Builder setEnableDns(boolean enableDns) {
            this.enableDns = enableDns;
            return this;
        }

        public Builder setEnableSessionReuse(boolean enableSessionReuse) {
            this.enableSessionReuse = enableSessionReuse;
            return this;
        }

        public Builder setEnableZeroRtt(boolean enableZeroRtt) {
            this.enableZeroRtt = enableZeroRtt;
            return this;
        }

        public Builder setEnableQuic(boolean enableQuic) {
            this.enableQuic = enableQuic;
            return this;
        }

        public Builder setDebugHosts(boolean debugHosts) {
            this.debugHosts = debugHosts;
            return this;
        }

        public Builder addHost(String host, int port) {
            hosts.put(host, port);
            return this;
        }
    }
}
