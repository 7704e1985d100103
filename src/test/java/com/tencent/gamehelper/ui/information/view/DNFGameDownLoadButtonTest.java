/*
 * Binds server download info built from JSON to DNFGameDownLoadButton and checks the button text
 * for each case. It covers before the open time without a reservation, before the open time with a
 * reservation, and at the open time.
 */
package com.tencent.gamehelper.ui.information.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.ui.information.model.GameDownloadInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The game card's button before the download opens: reserve, then the reservation gift. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DNFGameDownLoadButtonTest {

    /**
     * currentTime is the server time, dTime the download open time, and pre and auto the user's
     * flags.
     */
    private static GameDownloadInfo info(long serverTime, long openTime, int pre, int auto) throws Exception {
        JSONObject json = new JSONObject()
                .put("currentTime", serverTime)
                .put("config", new JSONObject().put("dTime", openTime).put("andDown", "http://localhost/game.apk")
                        .put("andPkg", "com.example.game"))
                .put("user", new JSONObject().put("pre", pre).put("auto", auto));
        return GameDownloadInfo.fromJson(json);
    }

    @Test
    public void reservesBeforeTheDownloadOpensThenOffersTheGift() throws Exception {
        GameEnv.getInstance().init(RuntimeEnvironment.getApplication());
        DNFGameDownLoadButton button = new DNFGameDownLoadButton(RuntimeEnvironment.getApplication());
        // The text before any bind is 下载.
        assertEquals("下载", button.getText().toString());

        // Server time 1000 is before open time 2000, and with pre 0 the button offers the
        // reservation.
        button.bind(info(1000, 2000, 0, 0));
        assertEquals("预约下载", button.getText().toString());

        // Still before the open time, but with both flags at 1 the text turns to the gift.
        button.bind(info(1000, 2000, 1, 1));
        assertEquals("领取礼包", button.getText().toString());

        // Once the server time reaches the open time, the game can be downloaded.
        button.bind(info(2000, 2000, 1, 1));
        assertEquals("下载", button.getText().toString());
    }
}
