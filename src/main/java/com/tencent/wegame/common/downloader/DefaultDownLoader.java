/*
 * Downloads a URL with OkHttp, keeps a local cache in front of it, and reports results through
 * Downloader.DownloadCallback. The text downloads look up the CacheManager entry under the request
 * key and report any cached text as FROM_LOCAL. They then run performDownload on a pool thread,
 * which sends conditional headers and either buffers the body as a string or writes it to a file
 * and caches it. saveTo instead saves the response to a file on the calling thread, resuming from
 * a cached byte offset through a Range header and a ".bak" side file. The fields canceled,
 * response and inputStream are shared between a running download and cancel(), which sets the flag
 * and closes the current response and stream.
 */
package com.tencent.wegame.common.downloader;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.Md5Utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DefaultDownLoader extends AbstractDownloader {
    /**
     * No-op callback that saveTo uses when the caller passes null, so the listener calls there
     * need no null checks.
     */
    private static final Downloader.DownloadCallback EMPTY_LISTENER = new Downloader.DownloadCallback() {
        @Override
        public void onStart(String url) {

        }

        @Override
        public void onProgress(String url, float percent) {

        }

        @Override
        public void onResult(String url, Downloader.ResultCode resultcode, Object result) {

        }
    };
    private static final String TAG = DefaultDownLoader.class.getSimpleName();

    /**
     * Set by cancel() and reset to false when a download starts; each read loop checks it after
     * every chunk, and the result paths turn it into CANCEL.
     */
    private boolean canceled;
    /**
     * Byte position reached in the current saveTo transfer, counted from the resume offset;
     * downloadFromRemote2 records it as the resume point when the transfer throws.
     */
    private long downloadedBytes;
    /**
     * When true, a known-length transfer writes its byte position to the cache entry at most every
     * 100 ms, so a later resumed saveTo can start from there.
     */
    private boolean saveProgress;
    /**
     * A non-empty raw header here is sent as is, and the cookies list is then ignored by
     * openConnection.
     */
    private String cookieHeader = null;
    private ArrayList<NameValuePair> cookies;
    /**
     * In file mode the body is streamed to a file, and the content handed to callbacks is that
     * file's path rather than its text.
     */
    private boolean useFileMode;

    /**
     * Latest response, kept in a field so that cancel() and closeStreams() can close it while a
     * download is using it.
     */
    private Response response;
    private InputStream inputStream = null;
    /**
     * Modification time of the cached file found by the last lookup; it is reset to null before
     * each lookup.
     */
    private Date lastModifiedDate;
    /**
     * Set by setUrl. Only getRequestKey reads it, so it changes the cache key while requests still
     * go to url.
     */
    private String customUrl;
    private String savePath;

    public DefaultDownLoader(String url, Downloader.DownloadMode mode, boolean cacheEnabled, String charset) {
        canceled = false;
        downloadedBytes = 0;
        saveProgress = false;
        this.url = url;
        this.mode = mode;
        this.cacheEnabled = cacheEnabled;
        this.charset = charset;

        // readAndCache decodes with this charset when the response headers name none.
        if (this.charset == null) {
            this.charset = "utf8"; //default
        }
    }

    public DefaultDownLoader(String url, Downloader.DownloadMode mode) {
        this(url, mode, true, null);
    }

    public DefaultDownLoader(String url, Downloader.DownloadMode mode, String charset) {
        this(url, mode, true, charset);
    }

    @Override
    public void setUrl(String url) {
        // Changes only the cache key; getUrl() still returns the URL given to the constructor.
        customUrl = url;
    }

    @Override
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    @Override
    public void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    @Override
    public Downloader.DownloadMode getMode() {
        return this.mode;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public void download(Downloader.DownloadCallback<String> callback, final String postData) {
        // Always posts: openConnection sends a GET only for DOWN_LOAD_TYPE_GET, and a null
        // postData becomes an empty form body.
        dispatchDownload(callback, Downloader.DownLoadType.DOWN_LOAD_TYPE_POS, postData);
    }

    private void dispatchDownload(final Downloader.DownloadCallback<String> callback, final Downloader.DownLoadType type
            , final String postData) {
        // This mode never uses the network. onStart runs on the caller's thread, the cached text
        // is read on a high-priority pool task, and a missing or empty entry is reported as ERROR.
        if (this.mode == Downloader.DownloadMode.ONLY_FROM_LOCAL) {
            callback.onStart(url);
            ThreadPool.getInstance().execute(new ThreadPool.PoolTask<Object>() {
            @Override
            public Object run(ThreadPool.PoolTaskContext poolTaskContext) {
                String result = readLocalContent();
                Downloader.ResultCode code = TextUtils.isEmpty(result) ?
                        Downloader.ResultCode.ERROR
                        :Downloader.ResultCode.FROM_LOCAL;
                callback.onResult(url, code, result);
                return null;
            }
        }, ThreadPool.Priority.HIGH);
        } else {
            // Cleared here so that a cancel from an earlier run does not stop this one.
            canceled = false;
            ThreadPool.execute(new Runnable() {
            public void run() {
                String localContent = null;
                String key = getRequestKey();
                lastModifiedDate = null;

                CacheManager cache = CacheManager.getInstance();
                CacheManager.ExpireData expireData = null;
                File localFile = null;
                if (cache != null) {
                    expireData = cache.get(key);
                    if (expireData != null) {
                        localFile = new File(expireData.filePath);
                    }
                }

                if (localFile != null && localFile.exists()) {
                    lastModifiedDate = new Date(localFile.lastModified());
                    // In file mode the cached path itself is the content, so the file is not read.
                    if (useFileMode) {
                        localContent = expireData.filePath;
                    } else {
                        localContent = Utils.readFileToString(localFile, "utf8");
                    }
                }

                // Cached text is reported at once unless the mode is ONLY_FROM_NET.
                // performDownload does not report a FROM_LOCAL outcome again, so this may be the
                // only callback for an unchanged resource.
                if (callback != null && !TextUtils.isEmpty(localContent)
                        && mode != Downloader.DownloadMode.ONLY_FROM_NET) {
                    callback.onResult(DefaultDownLoader.this.getUrl()
                            , Downloader.ResultCode.FROM_LOCAL, localContent);
                }

                // Closes any response or stream left from an earlier run before the new request
                // replaces these fields.
                closeStreams();
                // Without cached content, no entry is passed on. openConnection then sends no
                // conditional headers, and a failed request reports null instead of stale text.
                if (localContent == null || expireData == null) {
                    localContent = null;
                    expireData = null;
                }

                performDownload(callback, DefaultDownLoader.this.getUrl(), expireData, key, localContent, null, type, postData);
            }
            });
        }
    }

    @Override
    public void download(final Downloader.DownloadCallback<String> callback, final File targetFile) {
        this.downloadWithCache(callback, targetFile, Downloader.DownLoadType.DOWN_LOAD_TYPE_GET, null);
    }

    /**
     * Unlike dispatchDownload, this runs the cache lookup and the FROM_LOCAL callback on the
     * caller's thread, and only the request goes to the pool. With no cache entry, targetFile is
     * read as the local copy; its text is reported but dropped before the request.
     */
    private void downloadWithCache(final Downloader.DownloadCallback<String> callback, File targetFile
            , final Downloader.DownLoadType type, final String postData) {
        String localContent = null;
        final String key = getRequestKey();
        lastModifiedDate = null;
        canceled = false;

        CacheManager cache = CacheManager.getInstance();
        CacheManager.ExpireData e = null;
        File tmpFile = targetFile; //default get from local;
        if (cache != null) {
            e = cache.get(key);
            if (e != null) {
                tmpFile = new File(e.filePath);
            }
        }

        if (tmpFile != null && tmpFile.exists()) {
            lastModifiedDate = new Date(tmpFile.lastModified());
            localContent = Utils.readFileToString(tmpFile, "utf8");
        }

        if (callback != null && !TextUtils.isEmpty(localContent)
                && mode != Downloader.DownloadMode.ONLY_FROM_NET) {
            callback.onResult(DefaultDownLoader.this.getUrl(), Downloader.ResultCode.FROM_LOCAL, localContent);
        }

        closeStreams();
        if (localContent == null || e == null) {
            e = null;
            localContent = null;
        }
        // Final copies, needed because the anonymous Runnable captures them.
        final CacheManager.ExpireData expireData = e;
        final String content = localContent;
        final File tf = targetFile;

        ThreadPool.execute(new Runnable() {
            public void run() {
                performDownload(callback, DefaultDownLoader.this.getUrl(), expireData, key, content, tf, type, postData);
            }
        });
    }

    @Override
    public void saveTo(File f, boolean isBreakpoint, Downloader.DownloadCallback<File> callback) throws IOException {
        // Drops a response or stream left by an earlier call so that cancel() acts only on this
        // transfer.
        closeStreams();
        canceled = false;
        File localFile = null;
        final Downloader.DownloadCallback listener = callback == null ? EMPTY_LISTENER : callback;

        try {
            listener.onStart(url);

            // The throw lands in the catch below. There the cached file for url is reported as
            // FROM_LOCAL if it exists, and ERROR otherwise.
            if (mode == Downloader.DownloadMode.ONLY_FROM_LOCAL) {
                throw new RuntimeException("Get url from local");
            }

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(5, TimeUnit.SECONDS);//连接的超时时间（connectTimeout）5 秒
            builder.readTimeout(Downloader.DownloadConstants.timeoutMs, TimeUnit.MILLISECONDS);

            // With redirects off, a 3xx status reaches the switch and ends in the default branch
            // as an IOException.
            builder.followRedirects(false);
            OkHttpClient okHttpClient = builder.build();

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.get();

            long continueDownaloadOffset = 0;
            // Here the cache entry is looked up by url, not by getRequestKey(), so setUrl has no
            // effect on saveTo.
            CacheManager cacheManager = CacheManager.getInstance();
            CacheManager.ExpireData expireData = null;
            if (cacheManager != null) {
                expireData = cacheManager.get(url);
                if (expireData != null) {
                    // addRangeHeader returns the stored offset only when a ".bak" partial file
                    // exists. Otherwise the offset stays 0 and the full body is requested.
                    if (isBreakpoint) {
                        continueDownaloadOffset = addRangeHeader(requestBuilder, expireData);
                        TLog.i(TAG, "downloadBySyn(): continueDownaloadOffset = " + continueDownaloadOffset);
                    }
                    // Conditional headers are only sent when not resuming. localFile is the cached
                    // copy that a 304 is served from.
                    if (continueDownaloadOffset <= 0 && mode == Downloader.DownloadMode.USER_CACHE) {
                        localFile = addConditionalHeaders(requestBuilder, expireData);
                    }
                }
            }

            Response response = okHttpClient.newCall(requestBuilder.build()).execute();
            this.response = response;
            switch (response.code()) {
                case 304:
                    // The cached file is copied to f unless f is that same file.
                    if (!f.equals(localFile)) {
                        Utils.copyFile(localFile, f, true);
                    }
                    listener.onResult(url, Downloader.ResultCode.FROM_LOCAL, f);
                    break;
                case 200:
                case 206://分段下载
                    if (response.code() != 206) {
                        continueDownaloadOffset = 0;//服务器不支持 206状态码，则重新下载
                    }

                    TLog.i(TAG, "downloadBySyn(): start download at offset  = " + continueDownaloadOffset);
                    InputStream input = response.body().byteStream();
                    // The stream is unzipped when the path ends in ".gz" or Content-Encoding names
                    // gzip.
                    boolean shouldDecompress = isGzipped(url, response);
                    InputStream downloadInputStream = shouldDecompress ? new GZIPInputStream(input) : input;

                    downloadFromRemote2(response, downloadInputStream, f, listener, continueDownaloadOffset);
                    break;
                default:
                    throw new IOException("download fail, status code = " + response.code());
            }
        } catch (Exception e) {
            if (e instanceof SocketTimeoutException) {
            }
            e.printStackTrace();
            if (this.canceled) {
                listener.onResult(url, Downloader.ResultCode.CANCEL, null);
            } else {
                CacheManager cm = CacheManager.getInstance();
                File tmpFile = null;
                if (cm != null && (this.mode == Downloader.DownloadMode.USER_CACHE || this.mode == Downloader.DownloadMode.ONLY_FROM_LOCAL)) {
                    tmpFile = cm.getLocalFile(url);
                    if (tmpFile != null && tmpFile.exists()) {
                        listener.onResult(url, Downloader.ResultCode.FROM_LOCAL, tmpFile);
                        return;
                    }
                }
                listener.onResult(url, Downloader.ResultCode.ERROR, null);
            }
        }
    }

    @Override
    public synchronized void cancel() {
        canceled = true;
        closeStreams();
    }

    /**
     * Returns null when there is no entry or its file is gone; the text is read as utf8 whatever
     * charset is set.
     */
    private String readLocalContent() {
        CacheManager cache = CacheManager.getInstance();
        CacheManager.ExpireData expireData = null;
        File localFile = null;
        if (cache != null) {
            expireData = cache.get(getRequestKey());
            if (expireData != null) {
                localFile = new File(expireData.filePath);
            }
        }

        String content = null;
        if (localFile != null && localFile.exists()) {
            lastModifiedDate = new Date(localFile.lastModified());
            content = Utils.readFileToString(localFile, "utf8");
        }
        return content;
    }

    /**
     * Calls onStart, requests url, and reports at most one onResult from the finally block. A
     * FROM_LOCAL outcome (a 304, or a body identical to the cached text) is not reported here. On
     * failure the content passed on is the cached text given by the caller.
     */
    private void performDownload(Downloader.DownloadCallback<String> callback, String url, CacheManager.ExpireData cacheExpireData, String key
            , String localContent, File targetFile, Downloader.DownLoadType type, String postData) {
        long startTime = System.currentTimeMillis();
        // on failure the previously cached content is reported
        String content = localContent;
        // Stays -1 in the log line when no response arrives.
        int httpResultCode = -1;
        Downloader.ResultCode resultCode = Downloader.ResultCode.ERROR;
        try {

            if (callback != null) {
                callback.onStart(url);
            }
            Response response = openConnection(url, cacheExpireData, key, type, postData);
            InputStream input = null;
            this.response = response;
            httpResultCode = response.code();
            TLog.d("Downloader", "ResultCode = " + httpResultCode);
            // Redirects are not followed, so 300 to 303 leave resultCode at its initial ERROR.
            switch (httpResultCode) {
                case 200:
                    boolean shouldDecompress = isGzipped(url, response);
                    input = response.body().byteStream();
                    InputStream downloadInputStream = shouldDecompress ? new GZIPInputStream(input) : input;
                    TLog.i(TAG, "enableGzip:" + shouldDecompress + ", length:" + (downloadInputStream == null ? 0 : downloadInputStream.available()));
                    if (this.useFileMode) {
                        content = writeToFile(response, downloadInputStream, targetFile);
                        resultCode = Downloader.ResultCode.SUCCESS;
                    } else {
                        content = readAndCache(response, downloadInputStream, targetFile);
                        // If the new body hashes the same as the cached text, the result becomes
                        // FROM_LOCAL and no second callback is made; any difference, or a null
                        // hash, gives SUCCESS.
                        if (mode != Downloader.DownloadMode.ONLY_FROM_NET && !TextUtils.isEmpty(localContent)) {
                            String localMd5 = Md5Utils.md5(localContent);
                            String downloadMd5 = Md5Utils.md5(content);
                            if (localMd5 != null && downloadMd5 != null && localMd5.equals(downloadMd5)) {
                                resultCode = Downloader.ResultCode.FROM_LOCAL;
                            } else {
                                resultCode = Downloader.ResultCode.SUCCESS;
                            }
                        } else {
                            resultCode = Downloader.ResultCode.SUCCESS;
                        }
                    }
                    break;
                case 300:
                case 301:
                case 302:
                case 303:
                    break;
                case 304:
                    resultCode = Downloader.ResultCode.FROM_LOCAL;
                    break;
                default:
                    resultCode = Downloader.ResultCode.ERROR;
                    break;
            }
        } catch (SSLException e) {
            TLog.e(TAG, formatError(url, e));
            resultCode = Downloader.ResultCode.ERROR;
        } catch (UnknownHostException e) {
            TLog.e(TAG, formatError(url, e));
            resultCode = Downloader.ResultCode.ERROR;
        } catch (SocketTimeoutException e) {
            TLog.e(TAG, formatError(url, e));
            resultCode = Downloader.ResultCode.TIMEOUT;
        } catch (IOException e) {
            TLog.e(TAG, formatError(url, e));
            resultCode = Downloader.ResultCode.ERROR;

        } catch (Exception e) {
            TLog.e(TAG, formatError(url, e));

            resultCode = Downloader.ResultCode.ERROR;

        } finally {
            long elapse = System.currentTimeMillis() - startTime;
            TLog.i(TAG, String.format(Locale.getDefault(), "finish download result:%d canceled ?%b url:%s, elapse :%d len:%s(%s)",
                    httpResultCode, canceled, url, elapse, content == null ? null : content.length(),truncate(content, 100)));
            // Applied before the FROM_LOCAL check, so a canceled run is always reported as CANCEL
            // to a non-null callback.
            if(canceled) {
                resultCode = Downloader.ResultCode.CANCEL;
            }
            if (resultCode != Downloader.ResultCode.FROM_LOCAL && callback != null) {
                callback.onResult(url, resultCode, content);
            }
            // The field may already have been closed and cleared by cancel().
            if (this.response != null) {
                this.response.close();
            }
        }
    }

    @NonNull
    private Response openConnection(String url, CacheManager.ExpireData cacheExpireData, String key, Downloader.DownLoadType type
            , String postData) throws IOException {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5, TimeUnit.SECONDS);//连接的超时时间（connectTimeout）5 秒
        builder.readTimeout(Downloader.DownloadConstants.timeoutMs, TimeUnit.MILLISECONDS);
        builder.followRedirects(false);
        OkHttpClient okHttpClient = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        // Other types post their data as a form body.
        if (Downloader.DownLoadType.DOWN_LOAD_TYPE_GET == type) {
            requestBuilder.get();
        } else {
            requestBuilder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), postData == null ? "" : postData));
        }

        // The request key is passed as the cache key, so a stale entry is removed under that key.
        addCacheHeaders(cacheExpireData, key, requestBuilder);

        if (!TextUtils.isEmpty(cookieHeader)) {
            requestBuilder.addHeader("Cookie", cookieHeader);
        } else {
            if (cookies != null && !cookies.isEmpty()) {
                StringBuffer cookieContent = new StringBuffer();
                // Each pair becomes name=value; with a URL-encoded value, for example name "a"
                // with value "x y" gives "a=x+y;".
                for (int i = 0; i < cookies.size(); ++i) {
                    NameValuePair cookie = cookies.get(i);
                    String key_ = cookie.getName();
                    String value = URLEncoder.encode(cookie.getValue());
                    cookieContent.append(key_).append("=").append(value).append(";");
                }
                requestBuilder.addHeader("Cookie", cookieContent.toString());
            }
        }
        return okHttpClient.newCall(requestBuilder.build()).execute();
    }


    /**
     * Matches either a ".gz" path, compared in lower case so "/list.GZ" counts, or "gzip" in
     * Content-Encoding. A URL that fails to parse counts only by its header.
     */
    private boolean isGzipped(String realUrl, Response response) {
        boolean isGzipByUrl = false;
        try {
            Uri u = Uri.parse(realUrl);
            String path = u.getPath();
            isGzipByUrl = path != null && path.toLowerCase().endsWith(".gz") ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String contentEncoding = Utils.getHeader(response, "content-encoding");
        boolean isGzipByHeader = contentEncoding != null && contentEncoding.toLowerCase().contains("gzip") ? true : false;
        return isGzipByUrl || isGzipByHeader;
    }

    /**
     * Conditional headers are only added in USER_CACHE mode with an entry. An entry whose file no
     * longer exists is removed, so later requests stop sending validators for it.
     */
    private void addCacheHeaders(CacheManager.ExpireData expireData, String url, Request.Builder requestBuilder) {
        if (retryEnabled) {
            requestBuilder.addHeader("Accept-Encoding" , "gzip");
        }
        CacheManager cm = CacheManager.getInstance();
        if (cm != null && mode == Downloader.DownloadMode.USER_CACHE && expireData != null) {
            File localFile = new File(expireData.filePath);
            if (localFile.exists()) {
                requestBuilder.addHeader("Cache-Control", "max-age=0");
                if (!isEmpty(expireData.lastModified)) {
                    requestBuilder.addHeader("If-Modified-Since", expireData.lastModified);
                }
                if (!isEmpty(expireData.etag)) {
                    requestBuilder.addHeader("If-None-Match", expireData.etag);
                }
            } else {
                cm.remove(url);
            }
        }
    }


    /**
     * Returns null for null. Otherwise it cuts to maxChars and marks a cut with "...": ("abcdef",
     * 3) gives "abc...", while ("abc", 5) returns "abc".
     */
    private static String truncate(String s, int maxChars) {
        if(s == null) {
            return null;
        }
        maxChars = clamp(maxChars, 0, s.length());
        String result = s.substring(0, maxChars);
        if (maxChars < s.length()) {
            result += "...";
        }
        return result;
    }

    private static int clamp(int x, int min, int max) {
        return Math.max(min, Math.min(x, max));
    }

    private String formatError(String url, Exception e) {
        return String.format("download error %s %s, %s", e.getMessage(), url, e.getClass());
    }

    private String getRequestKey() {
        // An empty customUrl counts as unset, so the key falls back to the constructor URL.
        return TextUtils.isEmpty(customUrl) ? this.getUrl() : customUrl;
    }

    /**
     * Adds the headers only when the cached file exists. It returns the File even when the file is
     * absent, and null only when no path is stored.
     */
    private File addConditionalHeaders(Request.Builder requestBuilder, CacheManager.ExpireData expireData) {
        File localFile = null;
        if (expireData.filePath != null) {
            localFile = new File(expireData.filePath);

            if (localFile.exists()) {
                requestBuilder.addHeader("Cache-Control" , "max-age=0");

                if (!isEmpty(expireData.lastModified)) {
                    requestBuilder.addHeader("If-Modified-Since", expireData.lastModified);
                }
                if (!isEmpty(expireData.etag)) {
                    requestBuilder.addHeader("If-None-Match", expireData.etag);
                }
            }
        }

        return localFile;
    }

    /**
     * Checks the ".bak" partial file rather than the cached path. For example, httpRange 4000
     * sends "bytes=4000-" and returns 4000; a non-positive range or a missing ".bak" returns 0.
     */
    private long addRangeHeader(Request.Builder requestBuilder, CacheManager.ExpireData expireData) {
        long continueDownaloadOffset = 0;
        if (expireData.filePath != null && expireData.httpRange > 0) {
            File localFile = new File(expireData.filePath);
            localFile = backupFile(localFile);
            if (localFile.exists()) {
                requestBuilder.addHeader("RANGE", "bytes=" + expireData.httpRange + "-");
                continueDownaloadOffset = expireData.httpRange;
            }
        }

        return continueDownaloadOffset;
    }

    /**
     * The whole body is buffered in memory. A read error is rethrown, and the body is cached only
     * after a complete, uncancelled read with caching enabled. A cancelled run returns null.
     */
    protected String readAndCache(Response response, InputStream input, File targetFile) throws Exception {
        this.inputStream = input;
        if (input == null) {
            throw new NullPointerException();
        }
        ByteArrayOutputStream bos = null;
        String content = null;
        byte[] buffer = new byte[5120];
        int n = -1;
        boolean completed = false;

        try {
            bos = new ByteArrayOutputStream(10240);
            // The loop ends at end of stream or after the chunk during which cancel was set.
            // completed is true in both cases, so the canceled check below is what keeps a partial
            // body out of the cache.
            while ((-1 != (n = input.read(buffer))) && !this.canceled) {
                bos.write(buffer, 0, n);
            }
            completed = true;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            Utils.closeQuietly(bos);
            Utils.closeQuietly(input);
        }

        // The text is decoded from a copy of the body in the charset that the headers name, falling
        // back to the configured charset.
        String text = decodeBody(response, new ByteArrayInputStream(bos.toByteArray()));
        byte[] bytes = bos.toByteArray();

        if (bytes != null) {
            // If ResponseDecoder gives null, the bytes are decoded with the configured charset.
            content = text != null ? text : new String(bytes, charset);
            CacheManager cm = CacheManager.getInstance();
            if (cm != null && !canceled && cacheEnabled && completed) {
                try {
                    cm.put(getRequestKey(), response, content, targetFile);
                } catch (Exception e) {
                    TLog.e(TAG, "add to cache error : " + e.getMessage());
                }
            }
        }
        return canceled ? null : content;
    }

    /**
     * Streams the body to targetFile, or to a file the cache creates under the request key when
     * none is given. Last-Modified and ETag are stored with it, and the absolute path is returned,
     * or null if canceled.
     */
    protected String writeToFile(Response response, InputStream input, File targetFile) throws Exception {
        this.inputStream = input;
        if (input == null) {
            throw new NullPointerException();
        }

        BufferedOutputStream bos = null;

        CacheManager cm = CacheManager.getInstance();
        if (targetFile == null && cm != null) {
            targetFile = cm.createFile(getRequestKey());
        }

        bos = new BufferedOutputStream(new FileOutputStream(targetFile));
        byte[] buffer = new byte[5120];
        int n = -1;

        try {
            while ((-1 != (n = input.read(buffer))) && !canceled) {
                bos.write(buffer, 0, n);
            }
        } finally {
            Utils.closeQuietly(bos);
            Utils.closeQuietly(input);
        }

        if (cm != null && !canceled && cacheEnabled) {
            try {
                String lastModified = Utils.getHeader(response, "Last-Modified");
                String etag = Utils.getHeader(response, "Etag");
                cm.put(getRequestKey(), lastModified, etag, targetFile);
            } catch (Exception e) {
                TLog.e(TAG, "add to cache error : " + e.getMessage());
            }
        }
        return canceled || targetFile == null ? null : targetFile.getAbsolutePath();
    }


    /**
     * Bodies of unknown length (contentLength below 0) go straight to targetFile with no progress
     * or resume. Known lengths go through the ".bak" file with progress. A thrown transfer records
     * downloadedBytes as the resume point before being rethrown to saveTo's catch.
     */
    protected void downloadFromRemote2(Response response, InputStream input, File targetFile, Downloader.DownloadCallback callback, long continueDownaloadOffset) throws Exception {
        this.inputStream = input;
        if (input == null) {
            throw new NullPointerException();
        }
        Exception dataError = null;
        long continueDownloadStart = -1;

        long size = response.body().contentLength();
        byte[] buffer = new byte[5120];
        if (size < 0) {
            writeStream(targetFile, input, buffer);
        } else {
            try {
                continueDownloadStart = downloadByKnownLength2(targetFile, input, buffer, callback, continueDownaloadOffset, size,response);
            } catch (Exception e) {
                dataError = e;
                continueDownloadStart = downloadedBytes;
            }
        }

        //如果连续保存断点及前面分段下载的数据
        if (continueDownaloadOffset > 0 || continueDownloadStart > 0 || !canceled) {
            // A finished transfer passes -1, so the stored httpRange is not positive and
            // addRangeHeader will not resume from it.
            cacheResponse(url, response, targetFile, continueDownloadStart);
            TLog.i(TAG, "downloadFromRemote(): continueDownloadStart = " + continueDownloadStart);
        }

        if (dataError != null) {
            throw dataError;
        }

        if (canceled) {
            callback.onResult(url, Downloader.ResultCode.CANCEL, null);
        } else {
            callback.onResult(url, Downloader.ResultCode.SUCCESS, targetFile);
        }
    }

    /**
     * Stores the file's path, validators and resume offset under key; targetFile must not be null,
     * since its path is read.
     */
    public void cacheResponse(String key, Response response, File targetFile, long continueDownloadStart) {
        CacheManager cm = CacheManager.getInstance();
        if (cm != null) {
            String lastModified = Utils.getHeader(response, "Last-Modified");
            String etag = Utils.getHeader(response, "Etag");
            CacheManager.ExpireData expireData = new CacheManager.ExpireData();
            expireData.lastModified = lastModified;
            expireData.etag = etag;
            expireData.filePath = targetFile.getAbsolutePath();
            expireData.httpRange = continueDownloadStart; //分段下载的起始位置
            try {
                cm.put(key, expireData);
            } catch (Exception e) {
                TLog.e(TAG, "add to cache error : " + e.getMessage());
            }
        }
    }

    /**
     * Each close has its own try, so a failure closing the response still lets the stream close; a
     * field is cleared only after its close succeeds.
     */
    private void closeStreams() {
        try {
            if (this.response != null) {
                this.response.close();
                this.response = null;
            }
        } catch(Throwable e) {
            e.printStackTrace();
        }

        try {
            if (this.inputStream != null) {
                this.inputStream.close();
                this.inputStream = null;
            }
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for bodies without a known length, so no progress is reported.
     */
    private void writeStream(File targetFile, InputStream input, byte[] buffer) throws Exception {
        FileOutputStream fo = null;
        int n;

        try {
            fo = new FileOutputStream(targetFile);
            while ((-1 != (n = input.read(buffer))) && !this.canceled) {
                fo.write(buffer, 0, n);
            }
        } finally {
            Utils.closeQuietly(input);
            if (fo != null) {
                fo.close();
            }
        }
    }

    /**
     * Percentage from 0 to 100, for example 4000 of 10000 gives 40.0; a size of 0 yields NaN or
     * Infinity from the division.
     */
    private float percent(long writed, long size) {
        return (float) ((double) writed / (double) size)  * 100F;
    }

    /**
     * For example "/a/b.apk" maps to "/a/b.apk.bak".
     */
    private File backupFile(File f) {
        return new File(f.getAbsoluteFile() + ".bak");
    }


    /**
     * Writes into the ".bak" file at the resume offset through RandomAccessFile, so the bytes
     * already saved stay in place, then renames it onto targetFile. It returns the reached
     * position when canceled, and -1 otherwise.
     */
    private long downloadByKnownLength2(File targetFile, InputStream input, byte[] buffer, Downloader.DownloadCallback callback, long continueDownaloadOffset, long size , Response response) throws Exception {
        int n;
        downloadedBytes = continueDownaloadOffset < 0 ? 0 : continueDownaloadOffset;
        // The content length covers only the bytes still to come, so the offset is
        // added back to get the total. For example, offset 4000 plus 6000 available gives size
        // 10000, and the first progress reported is 40%.
        size = size + downloadedBytes;
        float percent = percent(downloadedBytes, size);
        callback.onProgress(url, percent);
        TLog.i(TAG, "downloadByKnownLength() : start = " + downloadedBytes + " ,size = " + size);

        RandomAccessFile raf = null;

        try {
            File faTmp = backupFile(targetFile);
            raf = new RandomAccessFile(faTmp, "rw");
            raf.seek(downloadedBytes);

            // Starting 100 ms back makes the first chunk report progress at once; later reports
            // are throttled to one every 100 ms.
            long lastUpdate = System.currentTimeMillis() - 100;
            long now;
            while ((-1 != (n = input.read(buffer))) && !this.canceled) {
                raf.write(buffer, 0, n);
                downloadedBytes = downloadedBytes + n;
                now = System.currentTimeMillis();
                if (now - lastUpdate >= 100) {
                    callback.onProgress(url, percent(downloadedBytes, size));
                    if (saveProgress) {
                        cacheResponse(url, response, targetFile, downloadedBytes);
                    }
                    lastUpdate = now;
                }
            }
            raf.close();
            if (!canceled) {
                // Set before the rename, so if the rename throws, downloadFromRemote2 stores -1
                // and no resume is tried.
                downloadedBytes = -1;
                if (!faTmp.renameTo(targetFile.getAbsoluteFile())) {
                    throw new IOException("rename file fail.");
                }
                if (!faTmp.delete()) {
                    TLog.e(TAG, "DefaultDownLoader downloadByKnownLength delete fail");
                }
            }
        } finally {
            Utils.closeQuietly(input);
            Utils.closeQuietly(raf);
        }
        return canceled ? downloadedBytes : -1;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    private String decodeBody(Response response, InputStream input) {
        return decodeStream(parseHeaders(response), input);
    }

    /**
     * Builds one pair per distinct header name; response.header returns the last value when a name
     * repeats.
     */
    private List<NameValuePair> parseHeaders(Response response) {
        Headers headers = response.headers();
        List<NameValuePair> hds = new ArrayList<>(headers.size());
        if (headers != null) {
            Map<String, List<String>> stringListMap = headers.toMultimap();
            Set<Map.Entry<String, List<String>>> entries = stringListMap.entrySet();
            for (Map.Entry<String, List<String>> entry : entries) {
                String name = entry.getKey();
                String value = response.header(name);
                hds.add(new NameValuePair(name, value));
            }
        }
        return hds;
    }

    /**
     * An IOException yields null, which makes readAndCache fall back to the configured charset;
     * the input is closed either way.
     */
    private String decodeStream(List<NameValuePair> headers, InputStream input) {
        try {
            return ResponseDecoder.decode(headers, input);
        } catch (IOException e) {

        } finally {
            Utils.closeQuietly(input);
        }
        return null;
    }
}
