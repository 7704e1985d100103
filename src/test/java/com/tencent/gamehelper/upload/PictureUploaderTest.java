/*
 * Starts a loopback JDK HttpServer that answers every request with a fixed status and keeps the
 * bodies of PUT requests, then points PictureUploader at it through a system property. upload
 * writes the picture to a temp file, starts the uploader and polls the main looper until a result
 * arrives or ten seconds pass. The tests compare what the callback heard with what the server
 * received. A 200 gives one JSON result carrying the picture's address, and a 500 gives onFailure
 * followed by a null result.
 */
package com.tencent.gamehelper.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * A picture a page picked is PUT to the server setting's address; the page gets that address as
 * "data" with result 0, or a null result (after onFailure) when the server refuses it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PictureUploaderTest {
    private HttpServer server;
    /**
     * Bodies of PUT requests only, in arrival order; requests with other methods are read but not
     * kept.
     */
    private final List<byte[]> received = new ArrayList<>();

    private void startServer(final int status) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the property.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The body is read to its end for every request before the response is sent, whatever
            // the method.
            for (int b; (b = in.read()) >= 0; ) {
                out.write(b);
            }
            if ("PUT".equals(exchange.getRequestMethod())) {
                received.add(out.toByteArray());
            }
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        // Set after start so that the chosen port is known; the uploaded picture's address is
        // expected to begin with this base.
        System.setProperty(PictureUploader.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        // Cleared even when no server was started, so a later test does not inherit the address.
        System.clearProperty(PictureUploader.SERVER_SETTING);
    }

    private List<Object> upload(byte[] picture) throws Exception {
        File file = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(picture);
        }
        final List<Object> events = new ArrayList<>();
        PictureUploader uploader = new PictureUploader(RuntimeEnvironment.getApplication(), file.getPath());
        uploader.setCallback(new ActionCallback() {
            @Override
            public void onFailure() {
                events.add("failure");
            }

            @Override
            public void onResult(JSONObject result) {
                events.add(result == null ? "null" : result);
            }
        });
        uploader.start();
        // The loop ends on a null result, a JSONObject or the deadline. onFailure alone does not
        // end it, because in the refused case the null result follows it.
        long end = System.currentTimeMillis() + 10000;
        while (!events.contains("null") && events.stream().noneMatch(e -> e instanceof JSONObject)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Callbacks posted to the main looper run only when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return events;
    }

    @Test
    public void uploadedPictureAnswersItsAddress() throws Exception {
        startServer(200);
        byte[] picture = {1, 2, 3, 4, 5};
        List<Object> events = upload(picture);

        assertEquals(1, events.size());
        JSONObject result = (JSONObject) events.get(0);
        assertEquals(0, result.getInt("result"));
        assertEquals(0, result.getInt("returnCode"));
        // The address lies under /cos/picture/ of the server base and keeps the .png extension of
        // the temp file.
        assertTrue(result.getString("data").startsWith(System.getProperty(PictureUploader.SERVER_SETTING) + "/cos/picture/"));
        assertTrue(result.getString("data").endsWith(".png"));
        assertEquals(1, received.size());
        assertArrayEquals(picture, received.get(0));
    }

    @Test
    public void refusedUploadFailsWithNoResult() throws Exception {
        startServer(500);
        List<Object> events = upload(new byte[]{9});

        assertEquals(2, events.size());
        assertEquals("failure", events.get(0));
        assertEquals("null", events.get(1));
    }
}
