package com.tencent.bible.vangogh.glide.module;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * An {@link n} for InputStream using the OkHttp library to
 * download urls.
 *
 * @see OkHttpFetcher
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    private final Call.Factory callFactory;

    public OkHttpUrlLoader(@NonNull Call.Factory client) {
        this.callFactory = client;
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // Always assume yes.
        return true;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model,
                                             int width,
                                             int height,
                                             @NonNull Options options) {
        // A new fetcher per load, so each load gets its own FetchTimer started at this point.
        return new LoadData<>(model, new OkHttpFetcher(callFactory, model));
    }

    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        /**
         * Volatile for double-checked locking, so a thread that sees a non-null value also sees a
         * fully built client. It is shared by every Factory built with the no-arg constructor.
         */
        private static volatile Call.Factory sharedClient;
        private final Call.Factory callFactory;

        /**
         * Constructor for a new Factory that runs requests using a static singleton client.
         */
        public Factory() {
            this(getInternalClient());
        }

        /**
         * Constructor for a new Factory that runs requests using a given client.
         *
         * @param client this is typically an instance of {@code OkHttpClient}.
         */
        public Factory(@NonNull Call.Factory client) {
            this.callFactory = client;
        }

        private static Call.Factory getInternalClient() {
            // The outer check skips locking once the client exists. The inner check stops two
            // threads that both saw null from creating two clients.
            if (sharedClient == null) {
                synchronized (Factory.class) {
                    if (sharedClient == null) {
                        sharedClient = new OkHttpClient();
                    }
                }
            }
            return sharedClient;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // Every loader from one factory shares that factory's callFactory.
            return new OkHttpUrlLoader(callFactory);
        }

        /**
         * Nothing is released, because the client may be shared with other factories.
         */
        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
