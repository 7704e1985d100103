/*
 * Starts the in-process local server and initialises GameEnv and NetSceneManager before each test.
 * Each test then sends real scenes, requests or socket packets and waits on latches for the
 * results. send joins a latch-backed callback to SceneCenter, so each scene test reads its error
 * codes and parsed JSON after the reply is handled. tearDown clears the dispatcher's host override
 * and callback, since the dispatcher is a singleton shared by every test.
 */
package com.tencent.gamehelper.netscene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.gamehelper.global.ApiConfig;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.netscene.base.NetScene;
import com.tencent.gamehelper.netscene.base.ProtocolListener;
import com.tencent.gamehelper.netscene.base.ProtocolRequest;
import com.tencent.gamehelper.netscene.base.ProtocolResponse;
import com.tencent.gamehelper.ui.chat.longconnection.LongConnectionPacketCodec;
import com.tencent.wegame.common.downloader.Downloader;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Scenes sent through SceneCenter reach the local server over HTTP and their replies come back
 * through the scenes' own decryption and parsing; the long connection's packets reach it at the
 * host and port of the app's settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetSceneServerTest {

    /** What a scene's callback got. */
    private static class Result implements NetSceneCallback {
        /**
         * One count, so the first onNetEnd releases await.
         */
        final CountDownLatch done = new CountDownLatch(1);
        int errCode;
        int subCode;
        String errMsg;
        JSONObject json;

        @Override
        public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject jsonObject, Object callbackArg) {
            // The fields are written before countDown, and the latch makes those writes visible to
            // the thread that returns from await.
            this.errCode = errCode;
            this.subCode = subCode;
            this.errMsg = errMsg;
            this.json = jsonObject;
            done.countDown();
        }

        Result await() throws InterruptedException {
            // Twenty seconds bounds a hung request. A timeout fails with a message instead of
            // reading fields that were never set.
            if (!done.await(20, TimeUnit.SECONDS)) {
                throw new AssertionError("no result");
            }
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        startScenes();
    }

    /** The local server, and the scenes' manager set up to send to it. */
    public static void startScenes() throws Exception {
        // The server must be up before any scene is sent. GameEnv and then NetSceneManager are
        // initialised with the Robolectric application.
        LocalServer.start();
        GameEnv.getInstance().init(RuntimeEnvironment.getApplication());
        NetSceneManager.init(RuntimeEnvironment.getApplication());
        // As the app's NetSceneInitializer registers it.
        NetSceneManager.setAppInfoProvider(new AppInfoProvider() {
            @Override
            public String getApiHost() {
                // Scenes take their host from ApiConfig, the same host the Downloader test
                // addresses directly.
                return ApiConfig.getApiHost();
            }

            @Override
            public String getOriginalChannel() {
                return "";
            }
        });
    }

    @After
    public void tearDown() {
        // Resets the host that one test points at a closed port and the callback another test
        // installs, so neither leaks into later tests.
        NetSceneDispatcher.getInstance().setApiHost(null);
        NetSceneDispatcher.getInstance().setCallback(null);
    }

    /**
     * The callback is set before sending, so no reply can arrive unobserved. The method then
     * blocks until onNetEnd runs or the timeout fails.
     */
    private static Result send(DeprecatedNetScene scene) throws InterruptedException {
        Result result = new Result();
        scene.setCallback(result);
        SceneCenter.getInstance().send(scene);
        return result.await();
    }

    @Test
    public void sceneReachesServerAndReplyIsParsed() throws Exception {
        // Success is errCode 0 with subCode 0. The server echoes the avatars and userId it
        // received under data.
        Result result = send(new AdjustAvatarScene("10001", "a.png,b.png"));

        assertEquals(0, result.errCode);
        assertEquals(0, result.subCode);
        JSONObject data = result.json.getJSONObject("data");
        assertEquals("a.png,b.png", data.getString("avatars"));
        assertEquals(10001, data.getLong("userId"));
    }

    @Test
    public void writtenDataComesBackFromTheReadScene() throws Exception {
        // Two writes under different packet ids, for roles 7 and 8. Reading packet-1 must return
        // only role 7's entry.
        send(new GrabMoneyRequest(7, 1, "packet-1"));
        send(new GrabMoneyRequest(8, 1, "packet-2"));

        Result result = send(new MoneyInfoRequest(9, 1, "packet-1"));

        assertEquals(0, result.subCode);
        JSONObject data = result.json.getJSONObject("data");
        assertEquals(1, data.getJSONArray("list").length());
        assertEquals(7, data.getJSONArray("list").getJSONObject(0).getLong("roleId"));
    }

    @Test
    public void protocolRequestWithAPathReachesTheApiHost() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<ProtocolResponse> response = new AtomicReference<>();
        // A bare path: reaching the server and getting bookId back shows the request joins it to
        // the API host.
        ProtocolRequest request = new ProtocolRequest.Builder().setUrl("/book/addReadInfo")
                .putParam("userId", 10001).putParam("bookId", 77).setListener(new ProtocolListener() {
                    @Override
                    public void onRequestSucessed(String msg, NetScene scene, ProtocolResponse data) {
                        // Both the success and failure callbacks record the response and release
                        // the latch, so a failure shows up in isSuccess rather than as a timeout.
                        response.set(data);
                        done.countDown();
                    }

                    @Override
                    public void onRequestFailed(String msg, NetScene scene, ProtocolResponse data) {
                        response.set(data);
                        done.countDown();
                    }
                }).build();

        SceneCenter.getInstance().send(request);

        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertTrue(response.get().isSuccess());
        assertEquals(77, ((JSONObject) response.get().getData()).getLong("bookId"));
    }

    @Test
    public void downloaderPostsItsDataToTheApiHost() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> reply = new AtomicReference<>();
        // The full URL is built from ApiConfig. The body string passed to download is posted, and
        // bookId 78 comes back under data.
        Downloader.DownloaderFactory.create(ApiConfig.getApiHost() + "/book/addReadInfo", false)
                .download(new Downloader.DownloadCallback<String>() {
                    @Override
                    public void onStart(String requestId) {
                    }

                    @Override
                    public void onProgress(String requestId, float totalsize) {
                    }

                    @Override
                    public void onResult(String requestId, Downloader.ResultCode resultCode, String result) {
                        reply.set(result);
                        done.countDown();
                    }
                }, "userId=10001&bookId=78");

        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(78, new JSONObject(reply.get()).getJSONObject("data").getLong("bookId"));
    }

    @Test
    public void failedResultWithNoReturnCodeIsAFailure() throws Exception {
        // An anonymous subclass lets the test call parseResponse directly on a reply string, with
        // no scene.
        ProtocolResponse response = new ProtocolRequest() {
            ProtocolResponse parse(String reply) {
                return parseResponse(null, reply.getBytes());
            }
        }.parse("{\"result\":1,\"returnCode\":0,\"returnMsg\":\"busy\"}");

        // result 1 with returnCode 0: getResultCode reports the result field, and a non-zero
        // result is not success even though returnCode is 0.
        assertEquals(1, response.getResultCode());
        assertFalse(response.isSuccess());
    }

    @Test
    public void errorCodeOfServerTakesTheErrorPath() throws Exception {
        final AtomicReference<DeprecatedNetScene> handled = new AtomicReference<>();
        // Installed on the shared dispatcher to capture the scene that takes the error path;
        // tearDown removes it.
        NetSceneDispatcher.getInstance().setCallback(new SceneCallback() {
            @Override
            public void onResult(JSONObject data, DeprecatedNetScene netScene) {
                handled.set(netScene);
            }
        });
        // The local server answers these arguments with a not-found error.
        ClearSeatScene scene = new ClearSeatScene(1, 5L, 6L, 123456L);

        Result result = send(scene);

        // The server's error surfaces as subCode 1 along with the server's message text.
        assertEquals(1, result.subCode);
        assertEquals("not found", result.errMsg);
        assertSame(scene, handled.get());
    }

    @Test
    public void longConnectionIsVerifiedAndKeepsTheUserOnline() throws Exception {
        // Set before the packets are built; the same id is later looked up among the server's
        // online users.
        PrefsHelper.getDefault().putString("user_id", "10001");
        // Host and port come from the app's own settings, so the socket reaches the local server's
        // long connection.
        try (Socket socket = new Socket(ApiConfig.getTcpHost(), ApiConfig.getPort())) {
            // A five-second read timeout turns a missing reply into a SocketTimeoutException
            // instead of a hang.
            socket.setSoTimeout(5000);
            socket.getOutputStream().write(LongConnectionPacketCodec.buildVerifyPacket());
            // Each readResponseAction call consumes one whole reply from the stream and returns
            // its action code.
            assertEquals(1003, LongConnectionPacketCodec.readResponseAction(socket.getInputStream()));
            socket.getOutputStream().write(LongConnectionPacketCodec.buildUserIdPacket());
            socket.getOutputStream().write(LongConnectionPacketCodec.buildDisconnectPacket());
            assertEquals(1004, LongConnectionPacketCodec.readResponseAction(socket.getInputStream()));
        }
        // The user is still in the server's online map after the disconnect packet. start() here
        // yields the running server whose map is checked.
        assertTrue(LocalServer.start().getLongConnection().getOnline().containsKey("10001"));
    }

    @Test
    public void longConnectionRepliesSplitIntoSegmentsAreReadWhole() throws Exception {
        PrefsHelper.getDefault().putString("user_id", "10001");
        try (Socket socket = new Socket(ApiConfig.getTcpHost(), ApiConfig.getPort())) {
            socket.setSoTimeout(5000);
            // each read hands over one byte, as when a reply arrives in several segments
            InputStream segments = new FilterInputStream(socket.getInputStream()) {
                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    // Math.min caps each read at one byte while passing on the underlying stream's
                    // -1 at the end.
                    return super.read(b, off, Math.min(len, 1));
                }
            };
            socket.getOutputStream().write(LongConnectionPacketCodec.buildVerifyPacket());
            // With one byte per read, readResponseAction must keep reading until the reply is
            // complete to return the same action code.
            assertEquals(1003, LongConnectionPacketCodec.readResponseAction(segments));
            socket.getOutputStream().write(LongConnectionPacketCodec.buildDisconnectPacket());
            assertEquals(1004, LongConnectionPacketCodec.readResponseAction(segments));
        }
    }

    @Test
    public void remarksSyncDropsOnlyTheRoleRemarkTheServerNoLongerHas() throws Exception {
        // Opens a database named remarks for user 10077 that holds both remark tables.
        com.tencent.gamehelper.storage.FreshDatabase.open("remarks", "10077",
                com.tencent.gamehelper.model.UserRemarkItem.CREATE_TABLE, com.tencent.gamehelper.model.RoleRemarkItem.CREATE_TABLE);
        PrefsHelper.getDefault().putString("user_id", "10077");
        java.util.Map<String, String> kept = new java.util.HashMap<>();
        kept.put("userId", "10077");
        kept.put("friendUserId", "5");
        kept.put("remarkText", "发小");
        // The server's store gets only a user remark for friend 5, and no role remark.
        LocalServer.start().getStore().handle("/user/updateremark", kept);
        com.tencent.gamehelper.model.UserRemarkItem user = new com.tencent.gamehelper.model.UserRemarkItem();
        user.f_userId = 5;
        user.f_remark = "发小";
        // The same user remark is also stored locally, so after the sync it matches the server.
        com.tencent.gamehelper.storage.UserRemarkStorage.getInstance().add(user);
        // a role remark with the same id, no longer on the server
        com.tencent.gamehelper.model.RoleRemarkItem role = new com.tencent.gamehelper.model.RoleRemarkItem();
        role.f_roleId = 5;
        role.f_remark = "队长";
        com.tencent.gamehelper.storage.RoleRemarkStorage.getInstance().add(role);

        // Syncing must keep user remark 5 and drop role remark 5, although both share the id 5.
        send(new RemarksScene());

        assertEquals("发小", com.tencent.gamehelper.manager.RemarkManager.getInstance().getRemarkByUserId(5));
        // A role remark that is gone reads back as the empty string.
        assertEquals("", com.tencent.gamehelper.manager.RemarkManager.getInstance().getRemarkByRoleId(5));
    }

    @Test
    public void absentServerTakesTheFailurePath() throws Exception {
        // Binding to port 0 picks a free port. Closing it leaves a port with nothing listening, so
        // connections to it are refused.
        java.net.ServerSocket socket = new java.net.ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        NetSceneDispatcher.getInstance().setApiHost("http://127.0.0.1:" + closedPort);

        Result result = send(new AdjustAvatarScene("10001", "c.png"));

        // A failed connection gives errCode -1 and subCode 30002, with no JSON but a non-null
        // message.
        assertEquals(-1, result.errCode);
        assertEquals(30002, result.subCode);
        assertNull(result.json);
        assertNotNull(result.errMsg);
    }
}
