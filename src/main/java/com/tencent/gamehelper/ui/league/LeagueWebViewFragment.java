/*
 * Shows one league menu entry in the com.tencent.smtt WebView. Entries of type 2 hold an info id:
 * it is fetched through LeagueWebInfoScene, and the response either redirects to sRedirectAddress
 * or supplies sContent HTML loaded directly. Other entries hold a URL, loaded 100 ms later. An
 * InfoStatePanel shows loading until a page finishes without error and an error view with retry
 * otherwise. initWebView sets up the client, downloads, settings, cookies and JS bridge objects,
 * and onDestroyView stops, detaches and destroys the WebView.
 */
package com.tencent.gamehelper.ui.league;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.LogUtil2;
import com.tencent.gamehelper.core.res.AppResource;
import com.tencent.gamehelper.infodetail.InfoDetailRegistry;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.netscene.LeagueWebInfoScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.information.InfoStatePanel;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LeagueWebViewFragment extends LeagueContentFragment {
	private WebView webView;
	private Handler handler = GameEnv.getInstance().getHandler();
	private Activity activity;
    private InfoStatePanel tipsController;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(AppResource.Layout2.fragment_league_webview, container, false);
		
		initViews( view );
		
		return view;
	}
	
	private void initViews( View view ) {
		// Kept for initWebView, which uses it for storage directories, cookie setup and the JS
		// bridge.
		activity = getActivity();
		webView = (WebView) view.findViewById(AppResource.ViewIds.league_webview);
		View tipsLayout = view.findViewById(AppResource.ViewIds.webview_tips_layout);
        tipsLayout.setPadding(0, 0, 0, GameEnv.getInstance().getContext().getResources()
                .getDimensionPixelOffset(AppResource.Dimens.league_main_content_height));
        tipsController = new InfoStatePanel(activity,(LinearLayout) view.findViewById(AppResource.ViewIds.webview_tips_layout), webView);
        tipsController.showLoading();
		initWebView();
		final MenuInfo menuInfo = getMenuInfo();
		// For type 2, info is parsed as a numeric id for a web-info request; for any other type it
		// is loaded as a URL.
		if(menuInfo.type == 2) {
			loadWebInfo(menuInfo);
		}else {
			// The URL load is posted 100 ms later on the shared GameEnv handler rather than run
			// inline.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl(menuInfo.info);
				}
			}, 100);
		}
	}
	
	private void loadWebInfo(final MenuInfo menuInfo) {
		final long infoId = JsonUtil.parseLong(menuInfo.info);
		LeagueWebInfoScene scene = new LeagueWebInfoScene(infoId, menuInfo.gameId, 0, 0);
		scene.setCallback(new NetSceneCallback() {
			@Override
			public void onNetEnd(final int sceneErrType, final int sceneErrCode, final String sceneErrMsg,final JSONObject responseObj, Object userData) {
				// Results are handled on the UI thread and dropped when the fragment has no
				// activity.
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (sceneErrType == 0 && sceneErrCode == 0) {
								handleWebInfo(responseObj);
							} else {
                                // Retry puts the panel back into loading and resends the same
                                // request with the captured menu info.
                                tipsController.showError(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        tipsController.showLoading();
                                        loadWebInfo(menuInfo);
                                    }
                                });
							}
						}
					});
				}
			}
		});
		SceneCenter.getInstance().send(scene);
	}
	
	private void handleWebInfo(JSONObject jsonData) {
		// A null response or one without a data object both show a toast and the error panel with
		// retry.
		if (jsonData == null) {
			showToast("数据异常，请稍候再试");
			showWebInfoError();
		} else {
			JSONObject jsonObject = jsonData.optJSONObject("data");
			if (jsonObject == null) {
				showToast("数据异常，请稍候再试");
				showWebInfoError();
            } else if (jsonObject.optInt("sIsRedirect") == 1) { // redirect address
                String targetUrl = jsonObject.optString("sRedirectAddress");
                // The redirect target loads as a normal URL, so onPageFinished later switches the
                // panel to content.
                webView.loadUrl(targetUrl);
            } else {
                // Passes the whole response; loadHtmlContent reads data.sContent from it again.
                loadHtmlContent(jsonData);
            }
		}
	}
	
	private void showWebInfoError() {
		tipsController.showError(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tipsController.showLoading();
				// Retry reads the menu info again through getMenuInfo instead of a captured value.
				loadWebInfo(getMenuInfo());
			}
		});
	}
	
	@SuppressLint("SimpleDateFormat")
	private void loadHtmlContent(JSONObject response) {
		// Skips loading when the fragment is no longer added, since the response can arrive after
		// it has been removed.
		if (response != null && isAdded()) {
			JSONObject jsonData = response.optJSONObject("data");
			if(jsonData != null){
				String htmlContent = jsonData.optString("sContent");
				try {
					// Loads the HTML with an empty base URL; if that throws, it tries once more
					// with a base URL of innnerHtml.html# followed by the current time in
					// milliseconds, and a second failure is only printed.
					webView.loadDataWithBaseURL("", htmlContent, "text/html","UTF-8",null);
				} catch (Exception ex) {
					try {
						String loacalUrl = "innnerHtml.html#"+System.currentTimeMillis();
						webView.loadDataWithBaseURL(loacalUrl, htmlContent,"text/html", "utf-8",null);
					} catch (Exception exx) {
						exx.printStackTrace();
					}
					ex.printStackTrace();
				}
			} 
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView.setWebViewClient(new WebViewClient() {
			// Per-client flag: reset when each page starts and set on error, so onPageFinished
			// shows content only for a load that reported no error.
			private boolean loadFailed = false;
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				// Returning false lets the WebView follow every link itself, inside this fragment.
				return false;
			}
			
			@Override
			public void onPageStarted(WebView webView, String url, Bitmap favicon) {
				loadFailed = false;
			}
			
			@Override 
			public void onPageFinished(WebView webView, String url) {
				if (!loadFailed) {
                    tipsController.showContent();
				}
			}
			
			@Override 
			public void onReceivedError(final WebView webView, int errorCode, String description, final String failingUrl) {
				super.onReceivedError(webView, errorCode, description, failingUrl);
				loadFailed = true;
				tipsController.showError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retry clears the page, then 200 ms later reloads the failing URL and
						// switches the panel to content without waiting for the load to finish.
						webView.loadUrl("");
						webView.postDelayed(new Runnable() {
							@Override
							public void run() {
								LeagueWebViewFragment.this.webView.loadUrl(failingUrl);
                                tipsController.showContent();
							}
						}, 200);
					}
				});
			}
		});
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype,long contentLength) {
				try {
					Uri mDownloadUri = Uri.parse(url);
					Intent httpIntent = new Intent(Intent.ACTION_VIEW,mDownloadUri);
					startActivity(httpIntent);
				} catch (ActivityNotFoundException e) {
					LogUtil2.log("TGT", "default browser is uninstalled!");
				}
			}
		});
		// addJsBridge repeats these removals after adding its own objects.
		if(Build.VERSION.SDK_INT >= 11) {
    		// 移除存在安全漏洞的系统JS接口
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
		WebSettings webSettings = webView.getSettings();
		// Pages are loaded from the network rather than the HTTP cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportMultipleWindows(false);
		if (Build.VERSION.SDK_INT >= 11) {
			// Hides the on-screen zoom buttons on API 11 and above while built-in pinch zoom stays
			// on.
			webSettings.setDisplayZoomControls(false);
		}
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
		// App cache, database and geolocation data go into private app directories named appcache,
		// databases and geolocation.
		webSettings.setAppCachePath(activity.getDir("appcache", Context.MODE_PRIVATE).getPath());
		webSettings.setDatabasePath(activity.getDir("databases", Context.MODE_PRIVATE).getPath());
		webSettings.setGeolocationDatabasePath(activity.getDir("geolocation", Context.MODE_PRIVATE).getPath());
		webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Logs the browser core version when the extension is present and a bare tag otherwise.
		if (webView.getX5WebViewExtension() != null) {
			LogUtil2.log("TGT", "CoreVersion_FromSDK::"+ webView.getX5WebViewExtension().getQQBrowserVersion());
		} else {
			LogUtil2.log("TGT", "CoreVersion");
		}
		try {
			// A failure while creating or syncing the cookie manager is printed so the rest of
			// setup still runs.
			CookieSyncManager.createInstance(activity);
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        // The bridge objects come from the InfoDetailRegistry delegate for this activity and
        // WebView.
        addJsBridge(InfoDetailRegistry.getDelegate().createJsParams(activity, webView));
	}
	
	@Override
	public View getTabView() {
		// Returns the WebView as this page's tab view; it is null before onCreateView.
		return webView;
	}
	
	@Override
	public void onDestroyView() {
		// Loading stops and the view leaves its parent before destroy is called; the field still
		// holds the destroyed instance afterwards.
		if(webView != null) {
			webView.stopLoading();
			ViewGroup parent = (ViewGroup) webView.getParent();
			if(parent != null) {
				parent.removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroyView();
	}
	
	private void addJsBridge(HashMap<String, Object> map) {
		// A null map adds nothing; each entry's value is exposed to page scripts under its key.
		if (map != null) {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				webView.addJavascriptInterface(entry.getValue(), entry.getKey());
			}
		}

		// 移除存在安全漏洞的系统JS接口
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
	}
}
