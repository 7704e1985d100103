/*
 * Collects access-quality report events, samples and batches them, and sends them over HTTP.
 * Callers get an event from createEvent, fill it, and pass it to enqueueEvent, which posts it to a
 * single MessageWorker thread. That thread also runs a repeating timer, so queueing, sampling and
 * sending all happen on it. A report drains the pending buffer, adds the events left from the
 * previous failed send, and posts them to the main URL, falling back to the backup host. The
 * instance also listens for connectivity broadcasts to keep the network type stamped on new events
 * up to date.
 */
package com.tencent.bible.zhiyun.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.tencent.bible.utils.thread.ThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 访问质量（ACO）数据收集器。
 */
public class AccessCollector extends BroadcastReceiver implements Handler.Callback {
    private Context context = null;

    // 收集项配置
    private volatile long reportIntervalMs = 10 * 60 * 1000;
    /**
     * Volatile because the setters may run on any thread while the worker thread reads these
     * values.
     */
    private volatile int batchSize = 50;
    /**
     * Sampling divisor: with a value N above 1, only every Nth event is kept, plus any event whose
     * isInUse() is true.
     */
    private volatile int frequency = 10;
    /**
     * Read and written only on the worker thread, so it needs no volatile.
     */
    private int eventCount; // 事件计数（用于根据frequency控制上报）

    private String reportUrl = "http://report.metrics.example/nv.cgi";
    private String backupHost = null;

    /**
     * Encoded once when the class loads; the device string is the model with the OS release in
     * brackets.
     */
    private static final String sdkVersion = ReportData.encode("2.0 ACO");
    private static final String deviceInfo = ReportData.encode(Build.MODEL + "(" + Build.VERSION.RELEASE + ")");

    private volatile boolean reporting = false;
    private volatile boolean closed = false;
    private final Random random = new Random();

    // 存储结构
    private DoubleBuffer<ReportData> pendingEvents;
    /**
     * Events from the last failed send, added to the next report; only the worker thread touches
     * this list.
     */
    private List<ReportData> failedEvents;
    private MessageWorker worker;

    // 网络请求相关
    private Http.HttpProxyMode proxyMode = Http.HttpProxyMode.NeverTry;

    // 私有变量
    private Client client;
    private volatile int failCount = 0;
    private volatile String networkType = "wifi";

    public AccessCollector(Context context) {
        this.context = context;
        this.pendingEvents = new DoubleBuffer<>();
        this.failedEvents = new ArrayList<>();
        // The worker's handler thread calls handleMessage below for both the timer (1024) and the
        // enqueue (1025) messages.
        this.worker = new MessageWorker("ZhiYun.Access.Collector", false, 0, this);

        // 启动定期上报
        scheduleReport();
        // follows the network type through the connectivity broadcast
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 监听网络变化
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }

        // Runs off the broadcast thread; networkType is volatile, so later createEvent calls on
        // any thread see the new value.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager connMgr =
                        (ConnectivityManager) AccessCollector.this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connMgr == null) {
                    // Without a connectivity service the type falls back to wifi.
                    networkType = "wifi";
                    return;
                }

                NetworkInfo network = null;
                try {
                    network = connMgr.getActiveNetworkInfo();
                } catch (RuntimeException e) {
                    // 获取网络信息失败时保持当前网络类型
                }
                // A null active network leaves the previous type unchanged; for a non-wifi network
                // the type becomes the network's extra info, such as an APN name.
                if (network != null) {
                    // 必须区分APN网络或无线网络
                    networkType = (network.getType() == ConnectivityManager.TYPE_WIFI)
                            ? "wifi" : network.getExtraInfo();
                }
            }
        });
    }

    /**
     * 消息处理。
     * 消息在worker的Handler（子线程）中处理。
     *
     * @param msg 待处理消息, 可以通过msg.what和msg.obj获得消息。
     * @return 总是返回true，表示消息已处理。
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1024) { // 定时上报
            // Both message kinds run on the worker thread, so a report and an enqueue never
            // overlap.
            triggerReport();
            // 尝试启动下一个定时器，当前失败也继续。
            scheduleReport();
        } else if (msg.what == 1025) { // 新事件入队
            ReportData event = (ReportData) msg.obj;
            eventCount++;

            int fequency = getFrequency();
            // Example with frequency 10: the 10th, 20th and 30th events are kept and the rest are
            // dropped unless isInUse() is true. A frequency of 0 or 1 keeps every event, and the
            // && stops before the modulo, so 0 never divides.
            boolean oneHit = !event.isInUse() && fequency > 1 && eventCount % fequency != 0;
            if (!oneHit) {
                int count = pendingEvents.add(event);
                // Reaching the batch size sends at once, without waiting for the timer.
                if (count >= getBatchSize()) {
                    triggerReport();
                }
            }
        }

        return true; // 消息已处理
    }

    /**
     * 启动延迟上报定时器
     */
    private void scheduleReport() {
        // The delay is read when the message is posted, so setReportIntervalMs changes only the
        // ticks after the one already queued.
        worker.getHandler().sendEmptyMessageDelayed(1024, getReportIntervalMs());
    }

    private void triggerReport() {
        if (reporting) {
            return;
        }

        reporting = true; // 确保只有一次在上报

        int freq = getFrequency();
        // The result of sendReport is not used here; failed events stay in failedEvents for the
        // next round.
        sendReport(freq);

        reporting = false;
    }

    private boolean sendReport(int frequency) {
        boolean hr = false;

        ArrayList<ReportData> events = pendingEvents.drain();

        // A copy, so failedEvents can be appended without altering events, which is kept apart for
        // recycling or retry below.
        List<ReportData> sendingEvents = new ArrayList<ReportData>(events);
        if (failedEvents != null) {
            sendingEvents.addAll(failedEvents);
        }

        if (sendingEvents.size() < 1) { // 无有效数据
            hr = true; // 视为已上报
        } else {
            StringBuilder url = new StringBuilder();

            HashMap<String, String> header = new HashMap<String, String>();
            header.put("__logname", "data_0_32");
            // client must be set through setClient before any non-empty report, or this line
            // throws a NullPointerException.
            header.put("appid", client.getAppIdString());
            header.put("releaseversion", client.getReleaseVersion());
            header.put("build", client.getBuildVersion());
            header.put("qua", "");
            header.put("device", deviceInfo);
            header.put("deviceinfo", "");
            header.put("sdkversion", sdkVersion);
            header.put("frequency", String.valueOf(frequency));

            // HashMap iteration order is unspecified, so the key=value pairs do not come out in
            // insertion order.
            for (Map.Entry<String, String> entry : header.entrySet()) {
                url.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            // Example: pairs a=1 and b=2 become a=1&b=2& and then a=1&b=2.
            url.deleteCharAt(url.lastIndexOf("&")); // 删除最后的&符号

            String report = ReportData.buildQuery(url, sendingEvents);

            // 多于1条记录时使用POST方式上报
            String method = sendingEvents.size() > 1 ? "POST" : "GET";

            Log.i("MONITOR", "Report data : " + report);

            hr = postReport(method, report);

            Log.i("MONITOR", "doSend result : " + hr);

            // Earlier failures are recycled whether or not this send succeeded, so each event is
            // retried at most once. Example: a round with 3 new events fails; the next round, with
            // 2 new events, fails too; the 3 are recycled and only the 2 are kept.
            if (failedEvents != null) {
                for (ReportData event : failedEvents) {
                    event.recycle();
                }
                failedEvents.clear();
            }

            if (hr) {
                for (ReportData event : events) {
                    event.recycle();
                }
            } else {
                if (failedEvents != null) {
                    failedEvents.addAll(events);
                }
            }
        }

        return hr;
    }

    private boolean postReport(String method, String report) {
        // The main URL is sent with no origin. The backup request passes the main host name as
        // origin and is skipped when no backup host is set.
        boolean hr = postWithProxyMode(getReportUrl(), null, method, report);
        if (!hr) {
            String reportUrl = getBackupUrl();
            if (reportUrl != null) {
                hr = postWithProxyMode(reportUrl, "report.metrics.example", method, report);
            }
        }

        return hr;
    }

    private boolean postWithProxyMode(String url, String origin, String method, String report) {
        boolean hr = false;

        // proxyMode starts at NeverTry. Once a direct or proxied request succeeds, later requests
        // use only that route, and later failures do not switch it back.
        switch (proxyMode) {
            case NeverTry:
                // 先尝试直接请求
                hr = Http.execute(Http.buildRequest(
                        url, method, report, true, null, 60_000, 60_000, origin));
                if (hr) {
                    proxyMode = Http.HttpProxyMode.Direct;
                    break;
                }

                // The direct request failed, so the same request is retried through the default
                // proxy; if that also fails, the mode stays NeverTry and both routes are tried
                // next time.
                hr = Http.execute(Http.buildRequest(
                        url, method, report, true, Http.ProxyConfig.DEFAULT, 60_000, 60_000, origin));
                if (hr) {
                    proxyMode = Http.HttpProxyMode.ViaProxy;
                }
                break;
            case Direct:
                hr = Http.execute(Http.buildRequest(
                        url, method, report, true, null, 60_000, 60_000, origin));
                break;
            case ViaProxy:
                hr = Http.execute(Http.buildRequest(
                        url, method, report, true, Http.ProxyConfig.DEFAULT, 60_000, 60_000, origin));
                break;
            default:
                break; // 忽略错误的模式
        }
        return hr;
    }

    /**
     * 创建默认上报事件。
     *
     * @return 事件对象，外部委托填充其他字段。
     */
    public ReportData createEvent() {
        // Paired with the recycle() calls in sendReport, which run after a successful send or
        // after the event's one retry.
        ReportData event = ReportData.obtain();

        // Slot 0 holds the network type when the event is created, and slot 1 the time in whole
        // seconds since the epoch.
        event.setValue(0, networkType);
        event.setValue(1, System.currentTimeMillis() / 1000);
        event.setValue(2, "0");
        event.setValue(3, "");

        return event;
    }

    /**
     * 上报事件。
     *
     * @param event 上报事件。
     */
    public void enqueueEvent(ReportData event) {
        // Null is ignored; otherwise the event is queued to the worker thread and the call returns
        // at once.
        if (event != null) {
            Message msg = new Message();
            msg.what = 1025;
            msg.obj = event;
            worker.getHandler().sendMessage(msg);
        }
    }

    /**
     * 获取主动上报时间间隔（毫秒）。
     */
    public long getReportIntervalMs() {
        return reportIntervalMs;
    }

    /**
     * 调整主动上报时间间隔（毫秒）。
     *
     * @param reportIntervalMs 设置时间间隔。
     */
    public void setReportIntervalMs(long reportIntervalMs) {
        this.reportIntervalMs = reportIntervalMs;
    }

    /**
     * 获取事件上报批量大小。
     */
    public int getBatchSize() {
        return batchSize;
    }

    /**
     * 设置事件上报批量大小。
     *
     * @param batchSize 设定事件上报批量大小。
     */
    public void setBatchSize(int batchSize) {
        // Compared with the pending count each time an event is kept, so a lowered value takes
        // effect at the next kept event.
        this.batchSize = batchSize;
    }

    /**
     * 获取当前的采样率。
     */
    public int getFrequency() {
        return frequency;
    }

    /**
     * 设置采样率。
     *
     * @param frequency 采样率。
     */
    public void setFrequency(int frequency) {
        // Read for each new event and each report; values of 1 or less turn sampling off.
        this.frequency = frequency;
    }

    /**
     * 获取上报地址。
     */
    public String getReportUrl() {
        return reportUrl;
    }

    /**
     * 获取备份上报地址。
     */
    public String getBackupUrl() {
        // Null when no backup host is set, in which case postReport makes no second attempt.
        return backupHost == null ? null : "http://" + backupHost + "/nv.cgi";
    }

    /**
     * 设置客户端
     */
    public void setClient(Client client) {
        this.client = client;
    }

    /**
     * 上报用的客户端信息
     */
    public final static class Client implements Parcelable {
        /**
         * appId alone drives equals and hashCode, so clients that differ only in versions or extra
         * info are equal; appId, release and build versions are the fields sent in the report
         * header.
         */
        private int appId = 0;
        private int platform = 0;
        private String releaseVersion = "N/A";
        private String buildVersion = "N/A";
        private String extraInfo = "N/A";
        private String appIdString;

        public Client() {
            super();
        }

        public Client(int appId, int platform, String releaseVersion, String buildVersion,
                      String extraInfo) {
            super();

            this.appId = appId;
            this.platform = platform;
            this.releaseVersion = releaseVersion;
            this.buildVersion = buildVersion;
            this.extraInfo = extraInfo;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them; the two must change
         * together.
         */
        public void readFromParcel(Parcel in) {
            setAppId(in.readInt());
            setPlatform(in.readInt());
            setReleaseVersion(in.readString());
            setBuildVersion(in.readString());
            setExtraInfo(in.readString());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(getAppId());
            out.writeInt(getPlatform());
            out.writeString(getReleaseVersion());
            out.writeString(getBuildVersion());
            out.writeString(getExtraInfo());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return appId + ";" + platform + ";" + releaseVersion + ";" + buildVersion + ";" + extraInfo
                    + ";";
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            final Client other = (Client) obj;
            return appId == other.appId;
        }

        @Override
        public int hashCode() {
            return appId;
        }

        public int getAppId() {
            return appId;
        }

        public String getAppIdString() {
            if (appIdString == null) {
                // Built on first use and cached; for example, appId 42 gives 42(Android).
                appIdString = String.format("%d(Android)", appId);
            }
            return appIdString;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public int getPlatform() {
            return platform;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public String getReleaseVersion() {
            return releaseVersion;
        }

        public void setReleaseVersion(String releaseVersion) {
            this.releaseVersion = releaseVersion;
        }

        public String getBuildVersion() {
            return buildVersion;
        }

        public void setBuildVersion(String buildVersion) {
            this.buildVersion = buildVersion;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }

        public static final Parcelable.Creator<Client> CREATOR = new Creator<Client>() {

            @Override
            public Client createFromParcel(Parcel in) {
                Client client = new Client();
                client.readFromParcel(in);
                return client;
            }

            @Override
            public Client[] newArray(int size) {
                return new Client[size];
            }
        };
    }
}
