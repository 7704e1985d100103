/*
 * Stand-in for the maker's api servers, which can't be had: a small HTTP server on the loopback
 * address that speaks the app's protocol. A request's body is the scene's form parameters,
 * encrypted with the protocol's key (the app's own EncryptedNetScene.getTeaKey and CipherUtil);
 * the reply is the JSON envelope {result, returnCode, returnMsg, data} that the scenes parse,
 * encrypted the same way (a plain multipart form gets a plain reply, and its files are kept as
 * uploads served under /files/). What the app sends is kept in a Store and reads answer from it.
 * start() also starts the LongConnectionServer and sets the app's server settings (ApiConfig) to
 * the two. A message sent to a user whose long connection is open is pushed to that user at once.
 */
package com.tencent.gamehelper.localserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.android.tpush.TCloudPushMgr;
import com.tencent.common.util.CipherUtil;
import com.tencent.gamehelper.global.ApiConfig;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalServer {
    /** Port to listen on; 0 or absent takes a free one. */
    public static final String PORT_SETTING = "localserver.port";
    /** The app's settings of its servers (ApiConfig). */
    static final String API_SETTING = ApiConfig.SERVER_SETTING;
    static final String TCP_SETTING = ApiConfig.TCP_SERVER_SETTING;

    private static LocalServer instance;

    private final HttpServer http;
    private final LongConnectionServer longConnection;
    private final Store store = new Store();
    /** Uploaded files: multipart ones by name, served under /files/; PUT ones by their path. */
    private static final String FILES = "/files/";
    /** The captcha page of a path that the risk control marks (Store.addRisk). */
    private static final String CAPTCHA = "/captcha";
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    private LocalServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        store.captchaPage = getUrl() + CAPTCHA;
        longConnection = new LongConnectionServer();
    }

    /** Starts the server once; later calls return the running one. Each call points the app's settings at it. */
    public static synchronized LocalServer start() throws IOException {
        if (instance == null) {
            instance = new LocalServer(Integer.getInteger(PORT_SETTING, 0));
        }
        System.setProperty(API_SETTING, instance.getUrl());
        System.setProperty(TCP_SETTING, "127.0.0.1:" + instance.longConnection.getPort());
        return instance;
    }

    public static synchronized void stop() throws IOException {
        if (instance != null) {
            instance.http.stop(0);
            instance.longConnection.close();
            instance = null;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public Store getStore() {
        return store;
    }

    public LongConnectionServer getLongConnection() {
        return longConnection;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            // The upload stand-ins (cos, ugc, IM images) PUT a file's bytes and then read it back
            // from the same address.
            if ("PUT".equals(exchange.getRequestMethod())) {
                uploads.put(path, body);
                send(exchange, 200, new byte[0]);
                return;
            }
            if ("GET".equals(exchange.getRequestMethod()) && uploads.containsKey(path)) {
                send(exchange, 200, uploads.get(path));
                return;
            }
            if (path.startsWith(FILES)) {
                byte[] file = uploads.get(path.substring(FILES.length()));
                send(exchange, file != null ? 200 : 404, file != null ? file : new byte[0]);
                return;
            }
            if (path.equals(CAPTCHA)) {
                send(exchange, 200, captchaPage(parseForm(exchange.getRequestURI().getRawQuery()).get("interface")));
                return;
            }
            byte[] key = teaKey(path);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            boolean multipart = type != null && type.startsWith("multipart/form-data") && type.contains("boundary=");
            // a multipart form is never encrypted: only other bodies are tried with the key
            byte[] plain = body.length > 0 && !multipart ? CipherUtil.decrypt(body, key) : null;
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            if (multipart) {
                params.putAll(parseMultipart(body, type.substring(type.indexOf("boundary=") + 9)));
            } else {
                params.putAll(parseForm(new String(plain != null ? plain : body, StandardCharsets.UTF_8)));
            }
            JSONObject answer = path.equals("/user/gettwodimensioncode") ? Store.ok(qrCode(params)) : store.handle(path, params);
            pushMessage(path, answer.optJSONObject("data"));
            byte[] reply = answer.toString().getBytes(StandardCharsets.UTF_8);
            // The app's scenes send encrypted bodies and read encrypted replies; a plain form
            // post gets its reply plain.
            send(exchange, 200, plain != null || body.length == 0 ? CipherUtil.encrypt(reply, key) : reply);
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * A message sent to a user (or to a role: to the user who added it) whose long connection is
     * open reaches that user at once through the push channel (the push SDK stand-in), as a
     * "chatMessage" in the app's message fields; so does one sent to a team-up room, for the others
     * in it (Store.roomMembers). A member's ready state (/game/setpreparestatus) becomes the room's
     * status message (type 52, its data the user and isPrepare), kept and sent on the same way.
     */
    private void pushMessage(String path, JSONObject sent) throws JSONException {
        if (path.equals("/game/setpreparestatus") && sent != null) {
            Map<String, String> status = new LinkedHashMap<>();
            status.put("userId", sent.optString("userId"));
            status.put("groupId", sent.optString("groupId"));
            status.put("type", "52");
            status.put("data", new JSONObject().put("userId", sent.optLong("userId")).put("isPrepare", sent.optInt("status")).toString());
            path = "/game/sendmessage";
            sent = store.handle(path, status).optJSONObject("data");
        }
        String last = path.substring(path.lastIndexOf('/') + 1);
        if (sent == null || !last.startsWith("send") || !last.endsWith("message")) {
            return;
        }
        // a role chat's message (toRoleId, no toUserId) goes to the user who added that role
        long to = sent.has("toRoleId") && !sent.has("toUserId") ? store.roleOwner(sent.opt("toRoleId")) : sent.optLong("toUserId");
        boolean reaches = to != 0 && longConnection.getOnline().containsKey(String.valueOf(to));
        for (String member : sent.optLong("groupId") != 0 ? store.roomMembers(sent.optString("groupId")) : new ArrayList<String>()) {
            reaches |= !member.equals(sent.optString("userId")) && longConnection.getOnline().containsKey(member);
        }
        if (!reaches) {
            return;
        }
        JSONObject from = store.userInfo(sent.optString("userId"));
        JSONObject msg = new JSONObject().put("svrId", sent.optLong("messageId"))
                .put("fromUserId", sent.optLong("userId")).put("toUserId", to)
                .put("fromRoleId", sent.optLong("fromRoleId")).put("toRoleId", sent.optLong("toRoleId")).put("content", sent.optString("message"))
                .put("emojiLinks", sent.optString("links", "[]")).put("createTime", sent.optLong("time"))
                .put("fromUserName", from.optString("nickname")).put("fromRoleName", from.optString("nickname"))
                .put("fromUserIcon", from.optString("avatar")).put("groupId", sent.optLong("groupId"));
        if (sent.has("type")) {
            msg.put("type", sent.optInt("type")).put("data", sent.optString("data"));
        }
        TCloudPushMgr.getInstance().deliver(new JSONObject().put("action", "chatMessage")
                .put("param", new JSONArray().put(msg)).toString());
    }

    /**
     * The asking game's community QR code: a PNG of the game's and channel's link, kept as an
     * upload; its url is the answer.
     */
    private String qrCode(Map<String, String> params) throws Exception {
        String link = getUrl() + "/community?gameId=" + params.get("cGameId") + "&channel=" + params.get("cChannelId");
        BitMatrix code = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage png = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                png.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(png, "png", out);
        String id = "qrcode-" + params.get("cGameId") + "-" + params.get("cChannelId") + ".png";
        uploads.put(id, out.toByteArray());
        return getUrl() + FILES + id;
    }

    /**
     * The captcha page of a marked path (the captcha service, not rebuilt: one button): its ticket
     * and random string go to the app's window.captcha.onResult, which has them checked.
     */
    private byte[] captchaPage(String path) {
        String[] ticket = store.issueTicket(path).split(":");
        return ("<html><body><p>请完成验证</p><button onclick=\"captcha.onResult('" + ticket[0] + "','" + ticket[1]
                + "')\">验证</button></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, byte[] out) throws IOException {
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The app's protocol key, read through reflection so that this server compiles even while
     * the app's scene classes don't.
     */
    static byte[] teaKey(String path) throws ReflectiveOperationException {
        Class<?> scene = Class.forName("com.tencent.gamehelper.netscene.base.EncryptedNetScene");
        return ((String) scene.getMethod("getTeaKey", String.class).invoke(null, path)).getBytes();
    }

    static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (form == null) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /**
     * The fields of a multipart form; a file is kept as an upload, and its field's value is the
     * url that serves it.
     */
    private Map<String, String> parseMultipart(byte[] body, String boundary) {
        Map<String, String> params = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split > 0 ? part.substring(0, split) : "");
            if (!name.find()) {
                continue;
            }
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            if (part.substring(0, split).contains("filename=")) {
                String id = String.valueOf(uploads.size() + 1);
                uploads.put(id, value.getBytes(StandardCharsets.ISO_8859_1));
                params.put(name.group(1), getUrl() + FILES + id);
            } else {
                params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server until the process ends. */
    public static void main(String[] args) throws Exception {
        LocalServer server = start();
        System.out.println("local server at " + server.getUrl());
        Thread.currentThread().join();
    }
}
