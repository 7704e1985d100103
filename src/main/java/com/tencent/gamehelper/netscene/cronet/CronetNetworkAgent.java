/*
 * Sends NetScene requests through CronetClient, either as a POST whose body is the scene's
 * doRequest result or as a GET with headers only. Each callback first drives the scene's
 * lifecycle: onEnQuque then onRequestStart on start, then onRequestSuccess or onRequestFailed.
 * Afterwards it reports the protocol, the cmd key, a size or status and the elapsed time to
 * StatsReporter.
 */
package com.tencent.gamehelper.netscene.cronet;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.netscene.SceneTransport;
import com.tencent.gamehelper.netscene.base.NetScene;
import com.tencent.gamehelper.netscene.report.StatsReporter;
import com.tencent.wg.cronet.CronetCallback;
import com.tencent.wg.cronet.CronetClient;

import java.util.Map;

public class CronetNetworkAgent implements SceneTransport
{
    // quic 协议下给 cmd 加上前缀，便于区分统计
    private static String buildCmdKey(String proto, NetScene request) {
        String cmd = request.getCmd();
        // For example proto "quic" with cmd "getInfo" gives "quicgetInfo"; any other or null proto
        // returns the cmd unchanged.
        return "quic".equals(proto) ? "quic" + cmd : cmd;
    }

    @Override
    public void sendRequest(String url, final NetScene request, boolean ignore)
    {
        // A one-element array lets the anonymous callback overwrite the value, which a captured
        // local could not. It holds the start time after onStart and the elapsed milliseconds
        // after completion.
        final long[] rtt = {0};
        // doRequest is evaluated here on the calling thread, so the body exists before Cronet
        // reports onStart.
        CronetClient.getInstance().post(url, request.getPostHeader(), (byte[]) request.doRequest(),
                new CronetCallback() {

                    @Override
                    public void onStart()
                    {
                        TLog.d("CronetNetworkAgent", "cronet req start ");
                        rtt[0] = System.currentTimeMillis();
                        request.onEnQuque();
                        request.onRequestStart();
                    }

                    @Override
                    public void onSuccess(long code, Map<String, String> map, byte[] body)
                    {
                        TLog.d("CronetNetworkAgent", "cronet req onSuccess");
                        // The scene is notified before reporting, and the reporting sits in a try,
                        // so an exception there, such as a null header map or body, stays inside
                        // the callback.
                        request.onRequestSuccess(code, map, body);

                        try {
                            String proto = map.get("proto");
                            rtt[0] = System.currentTimeMillis() - rtt[0];
                            // Success reports the body length in the same slot where failures
                            // report the status code.
                            StatsReporter.getInstance().reportProtocol("Cronet_Proto", proto, buildCmdKey(proto, request), body.length, rtt[0]);

                        } catch (Exception e) {
                            TLog.e("CronetNetworkAgent", e.getMessage(), e);
                        }
                    }

                    @Override
                    public void onFailed(Map<String, String> map, int statusCode, String errorMsg)
                    {
                        TLog.e("CronetNetworkAgent", "cronet onFailed, status code:" + statusCode);
                        request.onRequestFailed(statusCode, errorMsg);

                        try {
                            String proto = map.get("proto");
                            rtt[0] = System.currentTimeMillis() - rtt[0];
                            // If onStart never ran, the start is still 0 and the reported time is
                            // the raw current time.
                            StatsReporter.getInstance().reportProtocol("Cronet_Proto", proto, buildCmdKey(proto, request), statusCode, rtt[0]);
                        } catch (Exception e) {
                            TLog.e("CronetNetworkAgent", e.getMessage(), e);
                        }
                    }
                });

    }

    @Override
    public void sendRequest(String url, final NetScene request)
    {
        final long[] rtt = {0};
        // The GET variant sends no body; headers still come from getPostHeader.
        CronetClient.getInstance().get(url, request.getPostHeader(),
                new CronetCallback() {
                    @Override
                    public void onStart()
                    {
                        TLog.d("CronetNetworkAgent", "cronet req start");
                        rtt[0] = System.currentTimeMillis();
                        request.onEnQuque();
                        request.onRequestStart();
                    }

                    @Override
                    public void onSuccess(long code, Map<String, String> map, byte[] body)
                    {
                        request.onRequestSuccess(code, map, body);
                        try {
                            // Here the elapsed time goes to a local and rtt keeps the start time,
                            // unlike the other callbacks.
                            long costTime = System.currentTimeMillis() - rtt[0];
                            String proto = map.get("proto");
                            StatsReporter.getInstance().reportProtocol("Cronet_Proto", proto, buildCmdKey(proto, request), body.length, costTime);
                        } catch (Exception e) {
                            TLog.e("CronetNetworkAgent", e.getMessage(), e);
                        }
                    }

                    @Override
                    public void onFailed(Map<String, String> map, int statusCode, String errorMsg) {
                        TLog.e("CronetNetworkAgent", "cronet onFailed, status code:" + statusCode);
                        request.onRequestFailed(statusCode, errorMsg);
                        try {
                            rtt[0] = System.currentTimeMillis() - rtt[0];
                            long costTime = rtt[0];
                            String proto = map.get("proto");
                            StatsReporter.getInstance().reportProtocol("Cronet_Proto", proto, buildCmdKey(proto, request), statusCode, costTime);
                        } catch (Exception e) {
                            TLog.e("CronetNetworkAgent", e.getMessage(), e);
                        }
                    }
                });
    }
}
