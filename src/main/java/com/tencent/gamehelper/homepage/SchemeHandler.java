/*
 * Turns a launch URL into in-app navigation, whether it is read back from preferences after a
 * delay or passed in directly. handleScheme accepts a URL whose query carries a readable action
 * parameter, or rebuilds one from an encoded query that decodes to JSON, then hands it to
 * switchGameAndRoute. That step may first make the requested game current, asking the server to
 * add it to the user's games when it is not selected. routeAction then dispatches on the numeric
 * action to an information page, a web page or a JSON-described native route. A progress indicator
 * is shown when the switch starts and hidden on each failure branch, or half a second after
 * routing.
 */
package com.tencent.gamehelper.homepage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UserGamesUpdate;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.ui.information.InformationDetailActivity;
import com.tencent.gamehelper.ui.main.FragmentFactory;
import com.tencent.gamehelper.utils.UrlParamCipher;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.skin.SkinManager;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SchemeHandler {

	/**
	 * Waits three seconds on the shared GameEnv handler, then processes whatever URL is stored
	 * under the browser-launch preference key. handleScheme dereferences the activity whenever
	 * that URL is non-empty, so a null activity would throw at that point.
	 */
	public static void handleDelayedBrowserScheme(final BaseActivity activity) {
        GameEnv.getInstance().getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
                String url = GlobalPrefs.getInstance().getString("KEY_START_APP_FROM_BROWSWER_CONFIG");
				handleScheme(url, activity);
			}
		}, 3000);
	}
	
	/**
	 * Two URL shapes are accepted. In the first, a plain action query parameter is routed as is.
	 * In the second, the query decodes through UrlParamCipher to a JSON object whose pairs are
	 * re-appended as key=value& after the original '?'. For example, decoded
	 * {"action":"20002","gameId":"1"} becomes base?action=20002&gameId=1&, in the JSON iterator's
	 * key order. Both the browser and WeChat launch keys are removed afterwards, whatever the
	 * outcome, so the stored URL is not handled again.
	 */
	public static void handleScheme(final String url, final BaseActivity activity) {
        TLog.i("SchemeHandler", "url " + url);
		if (!TextUtils.isEmpty(url)) {
			// Runs for every non-empty URL, even when nothing ends up being routed.
			FragmentFactory.getInstance().bindFragmentManager(activity.getSupportFragmentManager());
			Uri urlUri = Uri.parse(url);
			String action = urlUri.getQueryParameter("action");
			if (!TextUtils.isEmpty(action)) {
				switchGameAndRoute(activity, urlUri);
			} else {
				try {
					int i = url.indexOf("?");
					// Needs a '?' that is not the last character, so that there is a query to
					// decode; otherwise nothing is routed.
					if (i != -1 && i < url.length() - 1) {
						String s = UrlParamCipher.decodeQueryParam(url);
						if (!TextUtils.isEmpty(s)) {
							JSONObject o = new JSONObject(s);
							Iterator<String> keys = o.keys();
							StringBuilder urlBuilder = new StringBuilder(url.substring(0, i + 1));
							while (keys.hasNext()) {
								String key = keys.next();
								urlBuilder.append(key).append("=").append(o.optString(key)).append("&");
							}
							switchGameAndRoute(activity, Uri.parse(urlBuilder.toString()));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

            GlobalPrefs.getInstance().remove("KEY_START_APP_FROM_BROWSWER_CONFIG");
            GlobalPrefs.getInstance().remove("KEY_START_APP_FROM_WECHAT_CONFIG");
		}
	}
	
	/**
	 * gameId must be all digits; when it is missing or non-numeric, the progress is hidden and
	 * nothing is routed. A positive AppConfig.directRouteMode skips game switching and routes
	 * against whatever game is already current.
	 */
	private static void switchGameAndRoute(final BaseActivity activity, final Uri urlUri) {
		if (activity != null) {
			activity.showProgress("正在跳转，请稍候...");
		}
		final Handler handler = GameEnv.getInstance().getHandler();
		String gameIdString = urlUri.getQueryParameter("gameId");
		if (!TextUtils.isEmpty(gameIdString) && TextUtils.isDigitsOnly(gameIdString)) {
			final int gameId = Integer.valueOf(gameIdString);
			if (AppConfig.directRouteMode > 0) {
				routeAction(activity, urlUri);
			} else {
				// 切换游戏
				if (AppConfig.isGameSwitchAllowed()) {
					GameItem gameItem = GameManager.getInstance().getGameItemById(gameId);
					if (gameItem != null) {
						// A game the user has already selected is made current and skinned
						// locally. Otherwise UserGamesUpdate asks the server to add it, and the
						// switch and routing happen only after that request succeeds.
						if (gameItem.f_isSelected) {
							AccountMgr.getInstance().setCurrentGame(gameId, true);
							SkinManager.applySkin(activity, gameId);
							routeAction(activity, urlUri);
						} else {
							ArrayList<Integer> gameIds = new ArrayList<>();
							gameIds.add(gameId);
							UserGamesUpdate request = new UserGamesUpdate(gameIds);
							request.setCallback(new NetSceneCallback() {
								@Override
								public void onNetEnd(final int flag, final int errCode, final String errMsg, JSONObject j, Object pvParam) {
									// The network result is reposted to the GameEnv handler, so
									// the game switch, skin change and routing run on that
									// handler's thread. Both flag and errCode must be zero for the
									// request to count as success.
									handler.post(new Runnable() {
										@Override
										public void run() {
											if (flag == 0 && errCode == 0) {
												AccountMgr.getInstance().setCurrentGame(gameId, true);
												SkinManager.applySkin(activity, gameId);
												routeAction(activity, urlUri);
											} else {
												if (activity != null) {
													activity.hideProgress();
												}
												TGTToast.showToast("跳转失败");
											}
										}
									});
								}
							});
							SceneCenter.getInstance().send(request);
						}
					} else if (activity != null) {
						activity.hideProgress();
					}
				} else if (activity != null) {
					activity.hideProgress();
				}
			}
		} else if (activity != null) {
			activity.hideProgress();
		}
	}
	
	/**
	 * Dispatches on the numeric action against the current game. Nothing opens when there is no
	 * current game or the action is not all digits, but the progress is still hidden after 500 ms
	 * whenever the activity is non-null.
	 */
	private static void routeAction(final BaseActivity activity, Uri urlUri) {
		if (activity != null) {
			GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
			if (urlUri != null && gameItem != null) {
				String actionString = urlUri.getQueryParameter("action");
				if (!TextUtils.isEmpty(actionString) && TextUtils.isDigitsOnly(actionString)) {
					int action = Integer.valueOf(actionString);
					switch (action) {
						// 跳转资讯
						case 20001: {
							openInformation(activity, urlUri, gameItem.f_gameId);
							break;
						}
						// 跳转链接
						case 20002: {
							// The raw text after the first 'url=' is preferred over the parsed url
							// parameter when it is longer, which keeps the target's own '&'
							// parameters that the query parser splits off. For example,
							// ...&url=x?a=1&b=2 gives webUrl x?a=1 but ssoUrl x?a=1&b=2, so the
							// latter opens.
							String ssoUrl = "";
							String urlString = urlUri.buildUpon().build().toString();
							if (!TextUtils.isEmpty(urlString)) {
								String[] urls = urlString.split("url=", 2);
								if (urls.length > 1) {
									ssoUrl = urls[1];
								}
							}
							String webUrl = urlUri.getQueryParameter("url");
							if (!TextUtils.isEmpty(ssoUrl) && !TextUtils.isEmpty(webUrl) && ssoUrl.length() > webUrl.length()) {
								openWebUrl(activity, ssoUrl);
							} else {
								openWebUrl(activity, webUrl);
							}
							break;
						}
						// 原生跳转
						case 20003: {
							// The button parameter must hold a JSON object, which is handed to
							// UriRouter.openJson.
							openJsonScheme(activity,urlUri.getQueryParameter("button"));
							break;
						}
						default:
							break;
					}
				}
			}

			GameEnv.getInstance().getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					activity.hideProgress();
				}
			}, 500);
		}
	}

	private static void openWebUrl(Activity activity, String url) {
		// 链接为空直接返回
		if (TextUtils.isEmpty(url) || activity == null) {
			return;
		}
		// web链接 拉起WebViewActivity
		WebViewActivity.startWithProxy(activity.getApplicationContext(), url, false);
	}

	/**
	 * redirect 0 opens the native detail page with only the info id filled in. redirect 1 opens
	 * the web view with the url, info id and game id extras. Any other value does nothing. A
	 * missing or non-numeric iInfoId makes Long.valueOf throw, which is caught and shown as a
	 * retry toast.
	 */
	private static void openInformation(BaseActivity activity, Uri uri, int gameId) {
		try {
			String redirectType = uri.getQueryParameter("redirect");
			String iInfoId = uri.getQueryParameter("iInfoId");
			String url = uri.getQueryParameter("url");
			long infoId = Long.valueOf(iInfoId).longValue();
			if ("0".equals(redirectType)) {
				InformationBean bean = new InformationBean();
				bean.f_infoId = infoId;
				Intent intent = new Intent(activity.getApplicationContext(), InformationDetailActivity.class);
				intent.putExtra("information_detail_bean", bean);
				activity.startActivity(intent);
			} else if ("1".equals(redirectType)) {
				// 跳转了WebViewActivity
				Intent intent = new Intent(activity.getApplicationContext(), WebViewActivity.class);
				intent.putExtra("open_url", url);
				intent.putExtra("KEY_WEBVIEW_FROM_INFORMATION", true);
				intent.putExtra("infoId", infoId);
				intent.putExtra("url", url);
				intent.putExtra("game_ID", gameId);
				activity.startActivity(intent);
			}
		} catch (Exception e) {
			TGTToast.showToast("出现了一点小问题，请稍候重试");
			e.printStackTrace();
		}
	}

    /**
     * Malformed JSON is printed and ignored, so nothing opens.
     */
    private static void openJsonScheme(BaseActivity activity,String url){
	    if(activity == null || TextUtils.isEmpty(url)){
	        return;
        }
        JSONObject obj = null;
        try{
            obj = new JSONObject(url);
        }catch(JSONException e){
            e.printStackTrace();
        }
        if(obj != null){
            UriRouter.openJson(activity,obj);
        }
    }
}
