/*
 * Drives a DownloadManager against a local HTTP server whose handler blocks until the test
 * releases it, so the pause falls between the request arriving and the response being sent. Three
 * latches order the steps: asked counts down when the request arrives, answer releases the
 * handler, and answered counts down once the body is written.
 */
package com.tencent.bible.download.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.tencent.bible.download.base.DownloadTaskBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A download the user pauses before the server answers stays paused and writes no file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {
    private HttpServer server;

    @After
    public void tearDown() {
        // server stays null if the test fails before creating it.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void aTaskPausedBeforeTheAnswerIsNotDownloaded() throws Exception {
        final CountDownLatch asked = new CountDownLatch(1);
        final CountDownLatch answer = new CountDownLatch(1);
        final CountDownLatch answered = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, which the URL below reads back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            asked.countDown();
            try {
                // The handler waits at most 10 seconds, so a test that never releases it still
                // finishes.
                answer.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignore) {
            }
            byte[] body = "game package".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            answered.countDown();
        });
        server.start();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "downloads");
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";

        DownloadManager manager = new DownloadManager(RuntimeEnvironment.getApplication());
        DownloadTask2 task = manager.createTask(url, "game.apk", dir.getAbsolutePath(), true, null, null, false);
        // Waiting for the request makes sure the task really is running before it is paused.
        assertTrue(asked.await(10, TimeUnit.SECONDS));
        manager.pauseTask(task);
        answer.countDown();
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        // Polls at most 20 times, 50 ms apart (about one second), and stops early if the status
        // leaves paused. This gives a late write from the released answer time to show.
        for (int i = 0; i < 20 && task.status == DownloadTaskBase.STATE_PAUSED; i++) {
            Thread.sleep(50);
        }

        assertEquals(DownloadTaskBase.STATE_PAUSED, task.status);
        // No file at the save path means the answer sent after the pause was not saved.
        assertFalse(new File(task.getSavePath()).exists());
    }
}
