/*
 * Shows a web page with a download bar below it for the current user. onCreate sends an
 * MDNFReserveScene, and when the reply's server time has reached the download time the bar is
 * shown and the button is bound to that download info. A click first asks for external-storage
 * permission, and only the grant callback runs the button's action. The button's state changes are
 * sent to StatReporter as events, and once the download is ready the web fragment is refreshed.
 */
package com.tencent.gamehelper.ui.information;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.MDNFReserveScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.information.model.GameDownloadInfo;
import com.tencent.gamehelper.ui.information.view.DNFGameDownLoadButton;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.gamehelper.webview.WebViewFragment;

import java.util.Properties;

import org.json.JSONObject;

public class MDNFReserveActivity extends WebViewActivity {

    private WebViewFragment webViewFragment;
    private RelativeLayout bottomLayout;
    private DNFGameDownLoadButton downloadButton;
    /**
     * Any error code, missing body, missing data or null parse result leaves the bar hidden.
     */
    private NetSceneCallback reserveCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int errCode, int errSubCode, String description, JSONObject responseData, Object responseCallback) {
            if(errCode != 0 || errSubCode != 0 || responseData == null) {
                return;
            }
            JSONObject data = responseData.optJSONObject("data");
            if(data == null) {
                return;
            }
            final GameDownloadInfo gameInfo = GameDownloadInfo.fromJson(data);
            // The bar appears only when serverTime is at or past downloadTime; the view changes
            // are posted through ThreadPool.runOnUiThread.
            if(gameInfo != null && gameInfo.serverTime >= gameInfo.downloadTime) {
                ThreadPool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bottomLayout.setVisibility(View.VISIBLE);
                        downloadButton.bind(gameInfo);
                    }
                });
            }
        }
    };

    /**
     * Each button state change sends its own stat event; the failure event carries the code and
     * the message, with a null message sent as an empty string.
     */
    private DNFGameDownLoadButton.DownloadStateListener downloadListener = new DNFGameDownLoadButton.DownloadStateListener() {
        @Override
        public void onDownloadStarted() {
            StatReporter.reportEvent("7000", "70802", null);
        }

        @Override
        public void onDownloadCompleted() {
            Properties prop = new Properties();
            prop.put("buttonType", "detail");
            prop.put("eventStartTime", DateFormat.format(StatReporter.dateTimeFormat, System.currentTimeMillis()));
            StatReporter.reportEvent("540", "70212", prop);
        }

        @Override
        public void onDownloadFailed(int code, String msg) {
            Properties prop = new Properties();
            prop.put("buttonType", "detail");
            prop.put("errorCode", "" + code);
            prop.put("errorMsg", "" + (msg == null ? "" : msg));
            prop.put("eventStartTime", DateFormat.format(StatReporter.dateTimeFormat, System.currentTimeMillis()));
            StatReporter.reportEvent("540", "downloadFailedReport", prop);
        }

        @Override
        public void onInstallClicked() {
            StatReporter.reportEvent("7000", "70803", null);
        }

        @Override
        public void onLaunchClicked() {
            StatReporter.reportEvent("7000", "70804", null);
        }

        @Override
        public void onReserveClicked() {

        }

    };

    @Override
    protected void initFragment() {
        setContentView(R.layout.activity_mdnf_reserve_layout);
        webViewFragment = new WebViewFragment();
        fragment = webViewFragment;
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, webViewFragment)
                .commitAllowingStateLoss();
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        downloadButton = (DNFGameDownLoadButton) findViewById(R.id.mdnf_download_btn);
        downloadButton.setActivity(MDNFReserveActivity.this);
        downloadButton.setMinProgress(3);
        downloadButton.setShowSpeed(true);
        downloadButton.setReadyCallback(new DNFGameDownLoadButton.DownloadReadyCallback() {
            @Override
            public void onDownloadReady() {
                webViewFragment.refreshData();
            }
        });
        // The click only asks for permission; the button's action runs in
        // onAccessExtStoragePermissionGot after the grant.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestAccessExtStoragePermission();
            }
        });
        downloadButton.setStateListener(downloadListener);
    }

    @Override
    public void onAccessExtStoragePermissionGot() {
        if(null != downloadButton){
            downloadButton.onButtonClicked();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // applyFullscreen sends the reserve request whose reply decides whether the download bar
        // appears.
        applyFullscreen();
        //上报统计
        StatReporter.reportEvent("7000", "70801", null);
    }

    private void applyFullscreen() {
        String myid = "" + AccountMgr.getInstance().getMyselfUserId();
        MDNFReserveScene reserve = new MDNFReserveScene(myid);
        reserve.setCallback(reserveCallback);
        SceneCenter.getInstance().send(reserve);
    }
}
