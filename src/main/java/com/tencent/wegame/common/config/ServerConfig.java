/*
 * Downloads a named configuration file from a fixed server path into local storage and passes the
 * downloaded text to a callback. It also offers a static key lookup and a test-environment check
 * over an in-memory map.
 */
package com.tencent.wegame.common.config;

import com.tencent.common.util.StorageConfig;
import com.tencent.wegame.common.downloader.Downloader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
*服务器配置
*/
public class ServerConfig {

    private static Map<String, String> configs = new HashMap<>();
    public static boolean testMode = false;

    public static void fetchConfig(String pconfigname, final ConfigCallback callback) {
        // The local copy takes the requested config name and sits under StorageConfig's storage
        // directory.
        File ppfile = new File(StorageConfig.getStorageDir(), pconfigname);

        // Passing true makes the factory choose USER_CACHE mode, with retries on.
        Downloader pdownloader = Downloader.DownloaderFactory.create("http://downloads.example/app/sds/" + pconfigname, true);
        pdownloader.download(new Downloader.DownloadCallback<String>() {
            @Override
            public void onStart(String url) {

            }

            @Override
            public void onProgress(String url, float progress) {

            }

            @Override
            public void onResult(String url, Downloader.ResultCode code, String result) {
                // The text is handed over whatever the result code is; a null callback is simply
                // skipped.
                if (null != callback) {
                    callback.onResult(result);
                }
            }
        }, ppfile);
    }

    public static String get(String key) {
        return configs.get(key);
    }

    public static boolean isTestEnvironment() {
        // A missing entry gives null, which equalsIgnoreCase treats as not equal, so the result is
        // false.
        return "true".equalsIgnoreCase(get("testEnvironment"));
    }

    public interface ConfigCallback {
        void onResult(String configText);
    }
}
