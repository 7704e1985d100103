package com.tencent.gamehelper.ui.xuanwu;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.gamehelper.global.GameEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The game plug-in's download as MainActivity starts it on a game's selection: with no source of
 * the plug-in's URL the check fails and the screen's listener is told, and nothing downloads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XuanWuDownloadAPKManagerTest {
    private final List<Integer> errors = new ArrayList<>();

    @Before
    public void setUp() {
        GameEnv.getInstance().init(RuntimeEnvironment.getApplication());
        XuanWuDownloadAPKManager.release();
    }

    @Test
    public void startWithoutSourceFailsTheCheckAndTellsTheListener() {
        XuanWuDownloadAPKManager manager = XuanWuDownloadAPKManager.getInstance(10020);
        assertEquals(XuanWuDownloadAPKManager.State.NODOWNLOAD, manager.getState());
        manager.setListener(new XuanWuDownloadAPKManager.DownloadListener2() {
            public void onCheckFinished() { }
            public void onDownloadStarted() { }
            public void onProgress(double fraction, double total) { }
            public void onDownloadFinished() { }
            public void onError(int errCode) { errors.add(errCode); }
            public void onDownloadCancelled() { }
        });

        XuanWuDownloadAPKManager.startDownload(10020);
        assertEquals(XuanWuDownloadAPKManager.State.CHECKFORUPDATESFAIL, manager.getState());
        manager.startDownload();
        assertEquals(XuanWuDownloadAPKManager.State.CHECKFORUPDATESFAIL, manager.getState());
        assertEquals(2, errors.size());
        assertEquals(0, manager.getVersionCode());

        // release drops the managers: the next one is new and has no listener.
        XuanWuDownloadAPKManager.release();
        XuanWuDownloadAPKManager.getInstance(10020).checkForUpdate();
        assertEquals(2, errors.size());
    }
}
