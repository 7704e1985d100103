/*
 * A request runs as follows: doRequest stamps the start time and builds the body, then the
 * transport calls onRequestSuccess or onRequestFailed. Both paths go through finish, which sets
 * cost, reports to the SceneListener via statistic, and then calls afterRequestFinish to notify
 * the ProtocolListener. Subclasses supply the body, the URL, the bytes transform and the decode
 * step. Headers and extras are plain per-instance maps.
 */
package com.tencent.gamehelper.netscene.base;

import com.tencent.gamehelper.netscene.NetSceneManager;
import com.tencent.gamehelper.netscene.SceneListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One request of the app's protocol: builds its body, and turns the transport's reply into a
 * ProtocolResponse (transform, then decode), which afterRequestFinish hands on.
 */
public abstract class NetScene<RequestDataType, ResponseDataType> {
    /**
     * Shared by all scenes in the process; incrementAndGet makes the first seqNo 1 and keeps
     * numbers distinct across threads.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    private final int seqNo = SEQ.incrementAndGet();
    private String cmd;
    private int timeout = 30000;
    private final HashMap<String, String> headers = new HashMap<>();
    private final Map<Object, Object> extras = new HashMap<>();
    private ProtocolListener listener;
    private long startTime;
    private long cost;

    public abstract RequestDataType buildRequestDatas();

    public abstract String getUrl();

    protected abstract ResponseDataType transformResponseDatas(Map<String, String> headers, byte[] body);

    protected abstract ProtocolResponse decode(Map<String, String> headers, ResponseDataType responseDatas);

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    /**
     * Returns the live map, so later addHeader calls show up in it.
     */
    public HashMap<String, String> getPostHeader() {
        return headers;
    }

    public void putExtraData(Object key, Object value) {
        extras.put(key, value);
    }

    public Object getExtraData(Object key) {
        return extras.get(key);
    }

    public void setProtocolRequestListener(ProtocolListener listener) {
        this.listener = listener;
    }

    public boolean useCustomCookie() {
        return false;
    }

    public String getCookies() {
        return "";
    }

    /** The body the transport sends. */
    public Object doRequest() {
        // Sets startTime on every call, overwriting any value onEnQuque set, so cost is measured
        // from the moment the body is built.
        startTime = System.currentTimeMillis();
        return buildRequestDatas();
    }

    public void onEnQuque() {
        // Only an unset time is filled; a later doRequest replaces it anyway.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
    }

    public void onRequestStart() {
    }

    public long getCost() {
        return cost;
    }

    public ProtocolResponse onRequestSuccess(long code, Map<String, String> headers, byte[] body) {
        // The code argument is unused; body passes through transformResponseDatas and then decode,
        // and a null result becomes a failed response with result code 107.
        ProtocolResponse response = decode(headers, transformResponseDatas(headers, body));
        if (response == null) {
            response = new ProtocolResponse(false);
            response.setResultCode(107);
        }
        // Headers a decoder set itself are kept; the reply's headers are filled in only when it
        // set none.
        if (response.getHeaders() == null) {
            response.setHeaders(headers);
        }
        // finish runs before the return, so listeners see the response before the transport gets
        // it back.
        finish(response);
        return response;
    }

    public void onRequestFailed(int errCode, String msg) {
        // Created with false, but setResultCode recomputes success, so an errCode of 0 would mark
        // this response successful.
        ProtocolResponse response = new ProtocolResponse(false);
        response.setResultCode(errCode);
        response.setMessage(msg);
        finish(response);
    }

    private void finish(ProtocolResponse response) {
        // Milliseconds since startTime; this relies on doRequest or onEnQuque having set startTime
        // first.
        cost = System.currentTimeMillis() - startTime;
        // The result code goes in as text under the parameter named encryptErrorCode, though
        // statistic sends the numeric code from the response itself.
        statistic(response, String.valueOf(response.getResultCode()), response.getErrorMsg());
        afterRequestFinish(response);
    }

    /** Tells the app's SceneListener how the request ended. */
    protected void statistic(ProtocolResponse response, String encryptErrorCode, String msg) {
        SceneListener sceneListener = NetSceneManager.getSceneListener();
        if (sceneListener != null) {
            // The branch follows the response's own flag, which setResultCode ties to a result
            // code of 0.
            if (response.isSuccess()) {
                sceneListener.onSceneSuccess(cmd, response.getResultCode(), msg, response.getData());
            } else {
                sceneListener.onSceneFailure(cmd, response.getResultCode(), msg, response.getData());
            }
        }
    }

    /**
     * Subclasses may override this; with no listener set, the result goes nowhere after statistic
     * has reported it.
     */
    protected void afterRequestFinish(ProtocolResponse response) {
        if (listener != null) {
            if (response.isSuccess()) {
                listener.onRequestSucessed(response.getErrorMsg(), this, response);
            } else {
                listener.onRequestFailed(response.getErrorMsg(), this, response);
            }
        }
    }
}
