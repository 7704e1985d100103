/*
 * Sends scenes through HttpTemplateClient and relays each request's lifecycle back to its scene.
 * Both send methods wrap the scene in a request object, set its URL and attach a new
 * HttpResponseCallback bound to that scene. The callback forwards enqueue, start, success,
 * failure, cancel and timeout to the scene. On each end outcome it also records the command, code
 * and the scene's cost with NetReporter.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.bible.net.http.HttpErrorCode;
import com.tencent.bible.net.http.HttpRequestListener;
import com.tencent.bible.net.http.HttpResponse;
import com.tencent.bible.net.http.request.HttpRequest;
import com.tencent.gamehelper.netscene.base.NetScene;
import com.tencent.gamehelper.netscene.http.HttpBytesRequest;
import com.tencent.gamehelper.netscene.http.HttpStringRequest;
import com.tencent.gamehelper.netscene.http.HttpTemplateClient;
import com.tencent.gamehelper.netscene.report.NetReporter;

public class OkHttpSceneSender implements SceneTransport {
    /**
     * One client is built per sender from NetSceneManager's context and shared by all of its
     * requests.
     */
    private HttpTemplateClient client = new HttpTemplateClient(NetSceneManager.getContext());

    @Override
    public void sendRequest(String path, NetScene scene, boolean isMobileNet) {
        // This form builds a byte request and carries the mobile-network flag. The two-argument form
        // builds a string request without that flag.
        HttpBytesRequest request = new HttpBytesRequest(scene);
        request.setUrl(path);
        request.setMobileNet(isMobileNet);
        this.client.execute(request, new HttpResponseCallback(scene));
    }

    @Override
    public void sendRequest(String path, NetScene scene) {
        HttpStringRequest strRequest = new HttpStringRequest(scene);
        strRequest.setUrl(path);
        this.client.execute(strRequest, new HttpResponseCallback(scene));
    }

    private class HttpResponseCallback implements HttpRequestListener {
        private NetScene scene;

        public HttpResponseCallback(NetScene scene) {
            this.scene = scene;
        }

        @Override
        public void onEnqueue(HttpRequest call) {
            this.scene.onEnQuque();
        }

        @Override
        public void onStart(HttpRequest call) {
            this.scene.onRequestStart();
        }

        @Override
        public void onFailure(HttpRequest call, HttpResponse response) {
            // A failure without a body reaches neither the scene nor NetReporter, so the scene
            // gets no end callback from this path.
            if (response.getBody() != null) {
                // The code is derived from the exception carried by the response's error.
                int errCode = HttpErrorCode.fromException(response.getError().getException());
                this.scene.onRequestFailed(errCode, "");
                NetReporter.getInstance().report("OKHttp_Proto", "h2", this.scene.getCmd(), errCode, this.scene.getCost());
            }
        }

        @Override
        public void onSuccess(HttpRequest call, HttpResponse response) {
            HttpResponse.Body body = response.getBody();
            // A success without a body is dropped, just like a failure without a body.
            if (body != null) {
                // Passes body.code, the headers and the body bytes. data must be a byte array, or
                // the cast throws.
                this.scene.onRequestSuccess(body.code, body.headers, (byte[]) body.data);
                NetReporter.getInstance().report("OKHttp_Proto", "h2", this.scene.getCmd(), body.code, this.scene.getCost());
            }
        }

        @Override
        public void onCancel(HttpRequest call) {
            // Cancellation is reported with the fixed code 2 and timeout with 30005, both with an
            // empty message.
            this.scene.onRequestFailed(2, "");
            NetReporter.getInstance().report("OKHttp_Proto", "h2", this.scene.getCmd(), 2, this.scene.getCost());
        }

        @Override
        public void onTimeout(HttpRequest call) {
            this.scene.onRequestFailed(30005, "");
            NetReporter.getInstance().report("OKHttp_Proto", "h2", this.scene.getCmd(), 30005, this.scene.getCost());
        }
    }
}
