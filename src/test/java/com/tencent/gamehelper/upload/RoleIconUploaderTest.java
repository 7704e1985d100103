/*
 * Uploads a three-byte temp file through RoleIconUploader against the scenes that
 * NetSceneServerTest.startScenes brings up, with the role passed as a JSON string. The callback
 * records each event as a string or as the result object. The test polls the main looper until
 * there are three events, a null result, or twenty seconds have passed. It then checks the order
 * confirm, success, result, and that the result's data carries the role id and an icon address
 * under the picture server's base.
 */
package com.tencent.gamehelper.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.gamehelper.netscene.NetSceneServerTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A cropped picture becomes the role's icon: it is uploaded, then the role (given as its card's
 * JSON) is set to the picture's address; the page hears onConfirm, onSuccess and the answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoleIconUploaderTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test; the last assertion expects PictureUploader.SERVER_SETTING to be
        // set once this has run.
        NetSceneServerTest.startScenes();
    }

    @Test
    public void pictureBecomesTheRolesIcon() throws Exception {
        File picture = File.createTempFile("crop", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        final List<Object> events = new ArrayList<>();
        RoleIconUploader uploader = new RoleIconUploader(RuntimeEnvironment.getApplication(), picture.getPath(),
                "{\"roleId\":\"42\",\"roleName\":\"Ann\"}");
        uploader.setCallback(new ActionCallback() {
            @Override
            public void onConfirm() {
                events.add("confirm");
            }

            @Override
            public void onSuccess() {
                events.add("success");
            }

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
        long end = System.currentTimeMillis() + 20000;
        // Three events means confirm, success and the result. A null result or the deadline ends
        // the wait early, and then the get calls below fail for want of events.
        while (events.size() < 3 && !events.contains("null") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("confirm", events.get(0));
        assertEquals("success", events.get(1));
        // The role comes back under data, so the roleId "42" given in the card JSON is expected
        // unchanged.
        JSONObject data = ((JSONObject) events.get(2)).getJSONObject("data");
        assertEquals("42", data.getString("roleId"));
        assertTrue(data.getString("roleIcon").startsWith(System.getProperty(PictureUploader.SERVER_SETTING) + "/cos/picture/"));
    }
}
