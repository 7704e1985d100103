/*
 * Routes share requests to QQ friends, QZone, WeChat chats and timeline, an in-app friend picker
 * and the moment composer, and adds bitmap helpers that prepare images for sharing. A lazily built
 * singleton fills shared static state: the application context, the QQ SDK handle, the registered
 * WeChat API and the app name. The QQ and WeChat methods read that state. Link shares pass through
 * appendGameIdToUrl and fall back to a default logo cached on disk. WeChat thumbnails are
 * re-encoded to stay near 32 KB before the request is sent, either from an image-loader callback
 * or from a background task. WeChat, in-app and moment shares store their callback in
 * ShareCallbackRegistry under an integer key before launching, while QQ shares wrap it in a
 * QQShareListener.
 */
package com.tencent.gamehelper.ui.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.bible.vangogh.ImageLoadListener;
import com.tencent.common.log.TLog;
import com.tencent.common.util.BitmapUtil;
import com.tencent.common.util.LogUtil2;
import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.share.QQShareListener;
import com.tencent.gamehelper.share.ShareCallback;
import com.tencent.gamehelper.share.ShareCallbackRegistry;
import com.tencent.gamehelper.share.ShareStat;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.ui.smoba.view.SmobaShareBottomView;
import com.tencent.gamehelper.utils.ActivityUtil;
import com.tencent.gamehelper.utils.FileUtils;
import com.tencent.gamehelper.utils.PhoneBindingChecker;
import com.tencent.gamehelper.utils.WebUrlConfig;
import com.tencent.gamehelper.view.ShareUIListener;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtil {

	/**
	 * Pairs each share action with a numeric value and a string name. get and getActionNameByValue
	 * convert from either side, and anything unmatched maps to SHARE_ACTION_NULL, whose name is
	 * "NULL".
	 */
	public enum ShareAction {
		SHARE_ACTION_NULL(0, "NULL"),
		SHARE_ACTION_INFO(1, "shareInfo"),
		SHARE_ACTION_VIDEO(2, "shareVideo"),
		SHARE_ACTION_BATTLE(3, "shareMatch"),
        SHARE_ACTION_WEB(4, "shareH5"),
		;

        private int value;
        private String name;

        ShareAction(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        /**
         * Looks the action up by its string name, e.g. "shareH5" gives SHARE_ACTION_WEB. An
         * unknown name gives SHARE_ACTION_NULL, and a null name throws NullPointerException from
         * the string switch.
         */
        public static ShareAction get(String name) {
			ShareAction action = SHARE_ACTION_NULL;
			switch (name) {
				case "shareInfo":
					action = SHARE_ACTION_INFO;
					break;
				case "shareVideo":
					action = SHARE_ACTION_VIDEO;
					break;
				case "shareMatch":
					action = SHARE_ACTION_BATTLE;
					break;
                case "shareH5":
                    action = SHARE_ACTION_WEB;
                    break;
				default:
					break;
			}
			return action;
		}
	}

	private ShareUtil() {
	}

	/**
	 * Builds the single instance on the first call and, in the same step, fills the static
	 * context, QQ SDK handle, WeChat API and app name that the share methods read. The WeChat API
	 * is registered with the same WebUrlConfig value it was created with.
	 */
	public static synchronized ShareUtil getInstance() {
		if (instance == null) {
			synchronized (ShareUtil.class) {
				if (instance == null) {
					instance = new ShareUtil();
					appContext = GameEnv.getInstance().getContext();
					String primaryUrl = WebUrlConfig.getPrimaryUrl();
					String secondaryUrl = WebUrlConfig.getSecondaryUrl();
					tencent = Tencent.createInstance(primaryUrl, appContext);
					wxApi = WXAPIFactory.createWXAPI(appContext, secondaryUrl);
					wxApi.registerApp(secondaryUrl);
					appName = appContext.getResources().getString(AppResources.StringIds.app_name);
				}
			}
		}
		return instance;
	}

	/**
	 * 分享图片到QQ好友
	 *
	 * @param activity
	 * @param imgUrl
	 */
	public void shareImageToQQ(Activity activity, String imgUrl) {
		// Supplies a fresh ShareResultHandler as the callback, so callers that pass none still get
		// the result handled.
		shareImageToQQWithCallback(activity, imgUrl, new ShareResultHandler());
	}

	/**
	 * 分享图片到QQ好友
	 *
	 * @param activity
	 * @param imgUrl
	 */
	public void shareImageToQQWithCallback(Activity activity, String imgUrl, ShareCallback shareCallback) {
		// Flag 2 is the value this friend-targeted variant passes; the QZone variant passes 1, and
		// both end in shareImageToQQWithFlag.
		int cflag = 2;
		shareImageToQQWithFlag(activity, imgUrl, cflag, shareCallback);
	}

	/**
	 * 分享图片到QQ空间
	 *
	 * @param activity
	 * @param imgUrl
	 */
	public void shareImageToQZone(Activity activity, String imgUrl) {
		shareImageToQZoneWithCallback(activity, imgUrl, new ShareResultHandler());
	}

	/**
	 * 分享图片到QQ空间
	 *
	 * @param activity
	 * @param imgUrl
	 */
	public void shareImageToQZoneWithCallback(Activity activity, String imgUrl, ShareCallback shareCallback) {
		int cflag = 1;
		shareImageToQQWithFlag(activity, imgUrl, cflag, shareCallback);
	}

	/**
	 * QQ分享 cflag 标识QQ好友还是QQ空间
	 *
	 * @param activity
	 * @param imgUrl
	 */
	public void shareImageToQQWithFlag(Activity activity, String imgUrl, int cflag, ShareCallback shareCallback) {
		// 检查有没有QQ
		if (!ActivityUtil.isAppInstalled("com.tencent.mobileqq")) {
			// Without the QQ app installed, the share stops after a toast and the callback is
			// never invoked.
			TGTToast.showToast(appContext, appContext.getString(AppResources.StringIds.share_no_qq), Toast.LENGTH_SHORT);
			return;
		}
		// imgUrl is passed unchanged under imageLocalUrl, together with the app name, request type
		// 5 and the cflag chosen by the caller.
		Bundle shareParams = new Bundle();
		shareParams.putString("imageLocalUrl", imgUrl);
		shareParams.putString("appName", appName);
		shareParams.putInt("req_type", 5);
		shareParams.putInt("cflag", cflag);
		try {
			// Any exception from the SDK call is caught and only reported by toast and log; the
			// callback then hears nothing from this share.
			tencent.shareToQQ(activity, shareParams, new QQShareListener(shareCallback));
		} catch (Exception ex) {
			TGTToast.showToast("QQ分享组件异常");
			TLog.e("shareImageToQQ", "QQ分享组件异常：" + ex + "  imgUrl = " + imgUrl);
		}
	}

	/**
	 * 分享链接到QQ好友
	 *
	 * @param activity
	 * @param title
	 * @param summary
	 * @param targetUrl
	 * @param imgUrl
	 */
	public void shareLinkToQQ(Activity activity, String title, String summary, String targetUrl, String imgUrl, ShareCallback shareCallback) {
		// 检查有没有QQ
		if (!ActivityUtil.isAppInstalled("com.tencent.mobileqq")) {
			TGTToast.showToast(appContext, appContext.getString(AppResources.StringIds.share_no_qq), Toast.LENGTH_SHORT);
			return;
		}
		// A null callback is replaced with a ShareUIListener, so QQShareListener wraps a non-null
		// callback here; shareLinkToQZone makes no such replacement.
		if (shareCallback == null) {
			shareCallback = new ShareUIListener();
		}
		Bundle shareParams = new Bundle();
		shareParams.putInt("req_type", 1);
		shareParams.putString("title", title);
		// The link sent to QQ gains a gameId query parameter, while the statistics call below logs
		// the caller's original targetUrl.
		shareParams.putString("targetUrl", appendGameIdToUrl(targetUrl));
		// An empty summary falls back to the title, so the card repeats the title rather than
		// showing an empty summary.
		if (!TextUtils.isEmpty(summary)) {
			shareParams.putString("summary", summary);
		} else {
			shareParams.putString("summary", title);
		}
		if (TextUtils.isEmpty(imgUrl)) {
			imgUrl = getDefaultLogoPath();
		} else if (!isValidHttpUrl(imgUrl)){
			imgUrl = getDefaultLogoPath();
		}
		// getDefaultLogoPath returns null when the logo cannot be saved, and in that case nothing
		// is shared or logged at all.
		if (!TextUtils.isEmpty(imgUrl)) {
			if (imgUrl.startsWith("file://")) {
				imgUrl = imgUrl.replace("file://", "");
			}
			shareParams.putString("imageUrl", imgUrl);
			shareParams.putString("appName", appName);
			try {
				tencent.shareToQQ(activity, shareParams, new QQShareListener(shareCallback));
			} catch (Exception ex) {
				TGTToast.showToast("QQ分享组件异");
				TLog.e("shareLinkToQQ", "QQ分享组件异常：" + ex + "  title = " + title + "  targetUrl = " + targetUrl + "  imgUrl = " + imgUrl);
			}
			StatisticsReporter.logShareToQQ(targetUrl, title, summary);
		}
	}

	private boolean isValidHttpUrl(String imgUrl) {
		Pattern p = Pattern
				.compile("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
		Matcher mn = p.matcher(imgUrl);
		return mn.matches();
	}

	/**
	 * 分享链接到QQ空间
	 *
	 * @param activity   页面
	 * @param title      标题
	 * @param summary    子标题
	 * @param targetUrl  跳转链接
	 * @param imageUrls  显示在最前的图片，可多个
	 * @param listener   回调，可以空
	 */
	public void shareLinkToQZone(Activity activity, String title, String summary, String targetUrl, ArrayList<String> imageUrls, ShareCallback listener) {
		// 检查有没有QQ
		if (!ActivityUtil.isAppInstalled("com.tencent.mobileqq")) {
			TGTToast.showToast(appContext, appContext.getString(AppResources.StringIds.share_no_qq), Toast.LENGTH_SHORT);
			return;
		}
		Bundle shareParams = new Bundle();
		shareParams.putInt("req_type", 1);
		shareParams.putString("title", title);
		shareParams.putString("targetUrl", appendGameIdToUrl(targetUrl));
		if (!TextUtils.isEmpty(summary)) {
			shareParams.putString("summary", summary);
		} else {
			shareParams.putString("summary", title);
		}
		// A null or empty list becomes a one-element list holding the default logo path, which the
		// loop below then handles like any other non-URL entry.
		if (imageUrls == null || imageUrls.size() == 0) {
			imageUrls = new ArrayList<>();
			imageUrls.add(getDefaultLogoPath());
		}
		ArrayList<String> imageUrlsTmp = new ArrayList<>();
		String dftImgUrl = "";
		// Each null or non-matching entry is swapped for the default logo path, kept in dftImgUrl
		// after the first non-empty result. Entries that still end up null, because the logo could
		// not be saved, are dropped.
		for (String url : imageUrls) {
			String shareUrl;
			if (url != null && isValidHttpUrl(url)) {
				shareUrl = url;
			} else {
				if (TextUtils.isEmpty(dftImgUrl)) {
					dftImgUrl = getDefaultLogoPath();
				}
				shareUrl = dftImgUrl;
			}
			if (shareUrl == null) {
				continue;
			}
			if(shareUrl.startsWith("file://")) {
				shareUrl = url.replace("file://", "");
			}
			imageUrlsTmp.add(shareUrl);
		}
		// The images go in as a string array under imageUrl; the list is empty if every entry was
		// dropped.
		shareParams.putStringArrayList("imageUrl", imageUrlsTmp);
		try {
			tencent.shareToQzone(activity, shareParams, new QQShareListener(listener));
		} catch (Exception ex) {
			TGTToast.showToast("QQ分享组件异常");
			TLog.e("shareLinkToQZone", "QQ分享组件异常：" + ex + "  title = " + title + "  targetUrl = " + targetUrl);
		}
		// Statistics are logged even when the SDK call threw, and they record the original
		// targetUrl.
		StatisticsReporter.logShareToQZone(targetUrl, title, summary);
	}

	/**
	 * 分享到微信好友
	 *
	 * @param title
	 * @param summary
	 * @param targetUrl
	 * @param imgUrl
	 * @param shareCallback
	 */
	public void shareWebpageToWeChatSession(String title, String summary, String targetUrl, String imgUrl, ShareCallback shareCallback) {
		// The callback is stored under key 1 because sendWebpageToWeChat returns no result to hand
		// back. Logging runs even when WeChat is missing and nothing is sent.
		ShareCallbackRegistry.getInstance().register(1, shareCallback);
		sendWebpageToWeChat(title, summary, targetUrl, imgUrl, SendMessageToWX.Req.WXSceneSession);
		StatisticsReporter.logShareToWeChatSession(targetUrl, title, summary);
	}

	/**
	 * 分享到微信朋友圈
	 *
	 * @param title
	 * @param summary
	 * @param targetUrl
	 * @param imgUrl
	 * @param shareCallback
	 * @param options 为1时，分享到微信朋友圈时显示summary作为标题
	 */
	public void shareWebpageToWeChatTimeline(String title, String summary, String targetUrl, String imgUrl, Integer options, ShareCallback shareCallback) {
		// Same flow under key 2. options is passed through, so options[0] == 1 replaces the title
		// with the summary on the timeline.
		ShareCallbackRegistry.getInstance().register(2, shareCallback);
		sendWebpageToWeChat(title, summary, targetUrl, imgUrl, SendMessageToWX.Req.WXSceneTimeline, options);
		StatisticsReporter.logShareToWeChatTimeline(targetUrl, title, summary);
	}

	/**
	 * Appends gameId from the current game, or 0 when there is none, e.g. a URL ending in ?a=1
	 * gains &gameId=12 for game 12. On any exception the input is returned unchanged, so the share
	 * still goes out without the parameter.
	 */
	private String appendGameIdToUrl(String url) {
		try {
			GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
			Uri result = Uri.parse(url)
					.buildUpon()
					.appendQueryParameter("gameId", (gameInfo == null ? 0 : gameInfo.f_gameId) + "")
					.build();
			url = result.toString();
		} catch (Exception ex) {
			TLog.e("ShareUtil", ex + "");
		}
		return url;
	}

	/**
	 * Sends a webpage message to WeChat in the given scene. options is an optional varargs flag
	 * that is read only for the timeline scene.
	 */
	private void sendWebpageToWeChat(final String title, final String summary, final String targetUrl, final String imgUrl, final int scene, Integer... options) {
		if (!ActivityUtil.isAppInstalled("com.tencent.mm")) {
			TGTToast.showToast(appContext, appContext.getString(AppResources.StringIds.share_no_wechat), Toast.LENGTH_SHORT);
			return;
		}
		WXWebpageObject webpg = new WXWebpageObject();
		webpg.webpageUrl = appendGameIdToUrl(targetUrl);
		final WXMediaMessage msg = new WXMediaMessage(webpg);
		msg.title = title;
		// The description falls back to the title before the timeline option can replace the
		// title. With option 1 and an empty summary, the title becomes empty while the description
		// keeps the original title.
		if (!TextUtils.isEmpty(summary)) {
			msg.description = summary;
		} else {
			msg.description = title;
		}
		if (scene == SendMessageToWX.Req.WXSceneTimeline && options != null && options.length >= 1) {
			if (options[0] == 1) {
				msg.title = summary;
			}
		}
		// With no image but a link, the request goes out at once without a thumbnail. Otherwise,
		// including when both are empty, the image is loaded first and the send happens in a
		// loader callback.
		if (TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(targetUrl)) {
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The transaction is the type prefix plus the current millisecond time, which tells
			// requests made at different moments apart.
			req.transaction = "webpage" + System.currentTimeMillis();
			req.message = msg;
			req.scene = scene;
			wxApi.sendReq(req);
		} else {
			ImageRequests.loadBitmap(imgUrl, new ImageLoadListener<Bitmap>() {
				@Override
				public void onLoadStart(String s) {

				}

				@Override
				public void onLoadSuccess(String s, Bitmap bitmap) {
					try {
						byte[] thumbData = null;
						// A null or recycled bitmap leaves thumbData null, which routes it to the
						// default-icon branch below.
						if (null != bitmap && !bitmap.isRecycled()) {
							ByteArrayOutputStream output = new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);

							// Quality starts at 100 and drops by 10 per pass while the JPEG
							// exceeds 32000 bytes, giving at most ten re-encodes (90 down to 0).
							// At quality 0 the loop stops even if the data is still too large.
							int quality = 100;
							while (output.toByteArray().length > 32000
									&& quality > 0) {
								output.reset();
								quality -= 10;
								bitmap.compress(Bitmap.CompressFormat.JPEG,
										quality, output);
							}
							thumbData = output.toByteArray();
							try {
								output.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// 如果读取图片失败或大小超过32KB
						if (null == thumbData
								|| (null != thumbData && thumbData.length > 32000)) {
							// 重新读取默认分享图标
							Bitmap def = BitmapFactory.decodeResource(
									appContext.getResources(),
									AppResources.Drawable2.app_share);
							// The bundled app_share drawable goes through the same quality loop,
							// and its result is used even if it still exceeds 32000 bytes. The
							// decoded drawable is recycled after encoding.
							ByteArrayOutputStream def_output = new ByteArrayOutputStream();
							def.compress(Bitmap.CompressFormat.JPEG, 100, def_output);
							int def_quality = 100;
							while (def_output.toByteArray().length > 32000
									&& def_quality > 0) {
								def_output.reset();
								def_quality -= 10;
								def.compress(Bitmap.CompressFormat.JPEG,
										def_quality, def_output);
							}
							def.recycle();
							thumbData = def_output.toByteArray();
							def_output.close();
						}
						// The message built before loading is completed with the thumbnail here
						// and sent from inside the loader callback.
						msg.thumbData = thumbData;
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = "webpage" + System.currentTimeMillis();
						req.message = msg;
						req.scene = scene;
						wxApi.sendReq(req);
					} catch (IOException e) {
						e.printStackTrace();
						TGTToast.showToast(appContext, appContext.getString(AppResources.StringIds.share_failed), Toast.LENGTH_SHORT);
					}
				}

				@Override
				public void onLoadFailed(String s, Exception e) {
					// A failed load still shares: the app_share drawable is encoded with the same
					// 32000-byte quality loop and used as the thumbnail.
					try {
						Bitmap def = BitmapFactory.decodeResource(appContext.getResources(), AppResources.Drawable2.app_share);
						ByteArrayOutputStream def_output = new ByteArrayOutputStream();

						int def_quality = 100;
						def.compress(Bitmap.CompressFormat.JPEG, 100, def_output);
						while (def_output.toByteArray().length > 32000
								&& def_quality > 0) {
							def_output.reset();
							def_quality -= 10;
							def.compress(Bitmap.CompressFormat.JPEG,
									def_quality, def_output);
						}
						def.recycle();

						byte[] thumbData = def_output.toByteArray();
						def_output.close();
						msg.thumbData = thumbData;
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = "webpage" + System.currentTimeMillis();
						req.message = msg;
						req.scene = scene;
						wxApi.sendReq(req);
					} catch (IOException e2) {
						e2.printStackTrace();
						TGTToast.showToast(appContext, appContext.getString(AppResources.StringIds.share_failed), Toast.LENGTH_SHORT);
					}
				}

				@Override
				public void onLoadProgress(String s, float v) {

				}
			});
		}
	}

	/**
	 * 分享图片到微信好友
	 *
	 * @param imagePath
	 */
	public void shareImageToWeChatSession(final String imagePath) {
		// Passes a null callback, which is registered as-is in ShareCallbackRegistry.
		shareImageToWeChatSessionWithCallback(imagePath, null);
	}

	/**
	 * 分享图片到微信好友
	 *
	 * @param imagePath
	 */
	public void shareImageToWeChatSessionWithCallback(final String imagePath, ShareCallback shareCallback) {
		sendImageToWeChat(imagePath, SendMessageToWX.Req.WXSceneSession, shareCallback);
	}

	/**
	 * 分享图片到微信朋友圈
	 *
	 * @param imagePath
	 */
	public void shareImageToWeChatTimeline(final String imagePath) {
		shareImageToWeChatTimelineWithCallback(imagePath, null);
	}

	/**
	 * 分享图片到微信朋友圈
	 *
	 * @param imagePath
	 */
	public void shareImageToWeChatTimelineWithCallback(final String imagePath, ShareCallback shareCallback) {
		sendImageToWeChat(imagePath, SendMessageToWX.Req.WXSceneTimeline, shareCallback);
	}

	/**
	 * Registers the callback under key 1 for both scenes, before the empty-path check. An empty
	 * imagePath therefore leaves a registration in place but sends nothing.
	 */
	private void sendImageToWeChat(final String imagePath, final int scene, ShareCallback shareCallback) {
		ShareCallbackRegistry.getInstance().register(1, shareCallback);
		if (TextUtils.isEmpty(imagePath)) {
			return;
		}
		// Thumbnail bytes are produced on a background thread by AsyncTask, and the request is
		// built and sent in onPostExecute on the main thread.
		new AsyncTask<Void, Void, byte[]>() {
			@Override
			protected byte[] doInBackground(Void... params) {
				byte[] bytes;
				try {
					// decodeFile returns null for a file it cannot decode. The resulting
					// NullPointerException lands in the catch, so the image is still sent, but
					// with a null thumbnail.
					Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
					int w = bitmap.getWidth();
					int h = bitmap.getHeight();
					int challengeCount = 1;
					bytes = BitmapUtil.bitmapToBytes(bitmap);
					int originSize = bytes.length;
					long begin = System.currentTimeMillis();
					// 缩略图超过32KB时逐步缩小尺寸重新压缩
					if (bytes.length > 32 * 1024) {
						float ratio = (float) (1.0f - 0.2);
						while (bytes.length > 32 * 1024 && ratio >= 0.00001) {
							// (int) truncation can make a side 0 for very small ratios or narrow
							// images. createScaledBitmap then throws, which the catch turns into a
							// null thumbnail.
							Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (w * ratio), (int) (h * ratio), true);
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
							bytes = baos.toByteArray();
							scaledBitmap.recycle();
							// An attempt over 320 KB divides the ratio by 5 and multiplies
							// challengeCount by 5, so later steps become 0.1 / challengeCount. For
							// example, 0.8 becomes 0.16, then 0.16 - 0.02 = 0.14 for the next
							// attempt.
							if (bytes.length > 320 * 1024) {
								ratio /= 5;
								challengeCount *= 5;
							}

							// The ratio is lowered only while it would stay above 0.001; otherwise
							// the loop ends. The loop also ends once the ratio drops below 0.00001.
							if (ratio - 0.1 / challengeCount > 0.001) {
								ratio = (float) (ratio - 0.1 / challengeCount);
							} else {
								break;
							}

							LogUtil2.d("compress", "size: " + bytes.length +
									"\t ratio: " + ratio +
									"\t scale: " + (bytes.length * 1.0 / originSize) +
									"\t useTime: " + (System.currentTimeMillis() - begin)
							);
						}
					}
					// Only the decoded source is recycled here; each scaled copy is recycled
					// inside the loop right after encoding.
					bitmap.recycle();
				} catch (Exception ex) {
					ex.printStackTrace();
					bytes = null;
				}
				return bytes;
			}

			@Override
			protected void onPostExecute(byte[] bytes) {
				super.onPostExecute(bytes);
				WXImageObject imgObj = new WXImageObject();
				// WeChat receives the full image by its original path. Only the thumbnail was
				// compressed, and it may be null after a failure.
				imgObj.imagePath = imagePath;

				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;

				msg.thumbData = bytes;

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = "img" + System.currentTimeMillis();
				req.message = msg;
				req.scene = scene;

				wxApi.sendReq(req);
			}
		}.execute();
	}

	/** The link with the role's subGameId: joined by "&" when the link already has a query. */
	private static String withSubGameId(String targetUrl, int gameId) {
		// For role game 3, a link with ?x=1 gives …?x=1&subGameId=3, one without a query gives
		// …?&subGameId=3, and a null link gives the text null?&subGameId=3.
		return targetUrl + String.format((targetUrl != null && targetUrl.contains("?")) ? "&subGameId=%d" : "?&subGameId=%d", gameId);
	}

	/**
	 * 应用内分享
	 *
	 * @param context         页面
	 * @param title           分享标题
	 * @param summary         分享摘要
	 * @param targetUrl       目标链接
	 * @param imgUrl          图片链接
	 * @param bundle          其它数据
	 * @param roleId          分享后跳转到的角色，如果不选择角色，填0
	 * @param shareCallback   回调
	 */
	public void shareInfoToFriends(Activity context, String title, String summary, String targetUrl, String imgUrl, Bundle bundle, long roleId, ShareCallback shareCallback) {
		// Registers under key 5, then opens ShareToFriendsActivity with the share fields packed
		// into the caller's bundle, or into a new one if null. The caller's bundle is modified in
		// place.
		ShareCallbackRegistry.getInstance().register(5, shareCallback);
		Intent intent = new Intent(context, ShareToFriendsActivity.class);
		if (null == bundle) {
			bundle = new Bundle();
		}
		String realUrl = targetUrl;
		// The subGameId is added only when GameManager.isNewCommon() holds and roleId resolves to
		// a role; otherwise targetUrl is used unchanged.
		if(GameManager.isNewCommon()) {
			Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
			if(role != null) {
				realUrl = withSubGameId(targetUrl, role.f_gameId);
			}
		}
		bundle.putString("KEY_SHARE_TITLE", title);
		bundle.putString("KEY_SHARE_SUMMARY", summary);
		bundle.putString("KEY_SHARE_LINK", realUrl);
		bundle.putString("KEY_SHARE_IMG_URL", imgUrl);
		intent.putExtra("KEY_SHARE_BUNDLE", bundle);
		intent.putExtra("SHARE_TYPE", 5);
		intent.putExtra("SHARE_ROLEID", roleId);
		context.startActivity(intent);
		// Statistics record the possibly rewritten link. Unlike the QQ and WeChat paths, no gameId
		// parameter is appended here.
		StatisticsReporter.logShareToRole(realUrl, title, summary);
	}

	/**
	 * 应用内视频分享
	 *
	 * @param context         页面
	 * @param title           分享标题
	 * @param summary         分享摘要
	 * @param targetUrl       目标链接
	 * @param imgUrl          图片链接
	 * @param bundle          其它数据
	 * @param roleId          分享后跳转到的角色，如果不选择角色，填0
	 * @param shareCallback   回调
	 */
	public void shareVideoToFriends(Activity context, String title, String summary, String targetUrl, String imgUrl, Bundle bundle, long roleId, ShareCallback shareCallback) {
		// Same flow as shareInfoToFriends, with 6 as both the registry key and SHARE_TYPE.
		ShareCallbackRegistry.getInstance().register(6, shareCallback);
		Intent intent = new Intent(context, ShareToFriendsActivity.class);
		if (null == bundle) {
			bundle = new Bundle();
		}
		String realUrl = targetUrl;
		if(GameManager.isNewCommon()) {
			Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
			if(role != null) {
				realUrl = withSubGameId(targetUrl, role.f_gameId);
			}
		}
		bundle.putString("KEY_SHARE_TITLE", title);
		bundle.putString("KEY_SHARE_SUMMARY", summary);
		bundle.putString("KEY_SHARE_LINK", realUrl);
		bundle.putString("KEY_SHARE_IMG_URL", imgUrl);
		intent.putExtra("KEY_SHARE_BUNDLE", bundle);
		intent.putExtra("SHARE_TYPE", 6);
		intent.putExtra("SHARE_ROLEID", roleId);

		context.startActivity(intent);
		StatisticsReporter.logShareToRole(realUrl, title, summary);
	}

	/**
	 * 应用内比赛分享
	 *
	 * @param context         页面
	 * @param title           分享标题
	 * @param summary         分享摘要
	 * @param targetUrl       目标链接
	 * @param imgUrl          图片链接
	 * @param bundle          其它数据，有默认值
	 * @param roleId          分享后跳转到的角色，如果不选择角色，填0
	 * @param shareCallback   回调
	 */
	public void shareBattleToFriends(Activity context, String title, String summary, String targetUrl, String imgUrl, Bundle bundle, long roleId, ShareCallback shareCallback) {
		// Same flow as shareInfoToFriends, with 7 as both the registry key and SHARE_TYPE.
		ShareCallbackRegistry.getInstance().register(7, shareCallback);
		Intent intent = new Intent(context, ShareToFriendsActivity.class);
		if (null == bundle) {
			bundle = new Bundle();
		}
		String realUrl = targetUrl;
		if(GameManager.isNewCommon()) {
			Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
			if(role != null) {
				realUrl = withSubGameId(targetUrl, role.f_gameId);
			}
		}
		bundle.putString("KEY_SHARE_TITLE", title);
		bundle.putString("KEY_SHARE_SUMMARY", summary);
		bundle.putString("KEY_SHARE_LINK", realUrl);
		bundle.putString("KEY_SHARE_IMG_URL", imgUrl);
		intent.putExtra("KEY_SHARE_BUNDLE", bundle);
		intent.putExtra("SHARE_TYPE", 7);
		intent.putExtra("SHARE_ROLEID", roleId);

		context.startActivity(intent);
		StatisticsReporter.logShareToRole(realUrl, title, summary);
	}

	public void shareInfoToRole(Activity context, String imgUrl, Bundle bundle, long roleId) {
		// The role variants pass only an image and the caller's bundle; the key and SHARE_TYPE are
		// 5, 6 or 7, as in the friend variants.
		shareInfoToRoleWithCallback(context, imgUrl, bundle, roleId, null);
	}

	public void shareInfoToRoleWithCallback(Activity context, String imgUrl, Bundle bundle, long roleId, ShareCallback shareCallback) {
		startShareToFriendsActivity(context, bundle, imgUrl, roleId, 5, shareCallback);
	}

	public void shareVideoToRole(Activity context, String imgUrl, Bundle bundle, long roleId) {
		shareVideoToRoleWithCallback(context, imgUrl, bundle, roleId, null);
	}

	public void shareVideoToRoleWithCallback(Activity context, String imgUrl, Bundle bundle, long roleId, ShareCallback shareCallback) {
		startShareToFriendsActivity(context, bundle, imgUrl, roleId, 6, shareCallback);
	}

	public void shareBattleToRole(Activity context, String imgUrl, Bundle bundle, long roleId) {
		shareBattleToRoleWithCallback(context, imgUrl, bundle, roleId, null);
	}

	public void shareBattleToRoleWithCallback(Activity context, String imgUrl, Bundle bundle, long roleId, ShareCallback shareCallback) {
		startShareToFriendsActivity(context, bundle, imgUrl, roleId, 7, shareCallback);
	}

	private void startShareToFriendsActivity(Context context, Bundle bundle, String imgUrl, long roleId, int callbackType, ShareCallback callback) {
		// Unlike the friend methods, it writes no title, summary or link, sets the data type to 1,
		// rewrites no URL and logs no statistics. callbackType serves as both the registry key and
		// SHARE_TYPE.
		ShareCallbackRegistry.getInstance().register(callbackType, callback);
		Intent intent = new Intent(context, ShareToFriendsActivity.class);
		if (null == bundle) {
			bundle = new Bundle();
		}
		bundle.putString("KEY_SHARE_IMG_URL", imgUrl);
		bundle.putInt("KEY_SHARE_DATA_TYPE", 1);
		intent.putExtra("KEY_SHARE_BUNDLE", bundle);
		intent.putExtra("SHARE_TYPE", callbackType);
		intent.putExtra("SHARE_ROLEID", roleId);
		context.startActivity(intent);
	}

	public void shareToMoment(Activity context, String title, String summary, Bundle others, ShareCallback shareCallback) {
		// Registration happens before the checks, so the callback stays registered even when the
		// moment feature is closed for the current game or the phone-binding check stops the flow.
		ShareCallbackRegistry.getInstance().register(8, shareCallback);
		GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
		if (!GameManager.getInstance().hasMomentFunction(gameInfo)) {
			// 未开放
			TGTToast.showToast(context.getString(AppResources.StringIds.share_not_support));
			return;
		}
		// A true result from interceptIfPhoneUnbound ends the share without opening the composer.
		if (PhoneBindingChecker.interceptIfPhoneUnbound(context)) {
			return;
		}
		Intent publishIntent = new Intent(context, SubmitMomentActivity.class);
		SubmitMomentActivity.fillPublishIntent(publishIntent, title, summary, others);
		publishIntent.putExtra("FROM_SHARE", true);
		context.startActivity(publishIntent);
	}

	/**
	 * 圈子分享，请传入处理好的图片路径
	 * @param context         页面
	 * @param imageUrls       存放图片路径的数组
	 * @param others          其他数据，具体请看 {@link Bundle}
     * @param shareCallback   回调
     */
	public void shareImagesToMoment(Activity context, List<String> imageUrls, Bundle others, ShareCallback shareCallback) {
		shareImagesToMomentWithOptions(context, imageUrls, others, true, shareCallback);
	}

	public void shareImagesToMomentWithOptions(Activity context, List<String> imagePathes, Bundle others, boolean compress, ShareCallback shareCallback) {
		// Unlike shareToMoment, there is no phone-binding check before the composer opens.
		ShareCallbackRegistry.getInstance().register(8, shareCallback);
		GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
		if (!GameManager.getInstance().hasMomentFunction(gameInfo)) {
			// 未开放
			TGTToast.showToast(context.getString(AppResources.StringIds.share_not_support));
			return;
		}
		JSONObject jsonObject = new JSONObject();
		JSONArray images = new JSONArray();
		// With no image paths the JSON stays empty, so the entries in others are dropped too, and
		// the composer still opens with publishData set to {}.
		if (imagePathes != null && imagePathes.size() > 0) {
			for (String imagePath : imagePathes) {
				images.put(imagePath);
			}
			try {
                // Each extra is copied first and images is written last, so an images key inside
                // others is overwritten. A JSONException leaves whatever was put so far.
                if (others != null && others.keySet() != null) {
                    for (String key : others.keySet()) {
                        jsonObject.put(key, others.get(key));
                    }
                }
				jsonObject.put("images", images);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Intent data = new Intent(context, SubmitMomentActivity.class);
		data.putExtra("NEED_COMPRESS", compress);
		data.putExtra("FROM_SHARE", true);
		data.putExtra("PUBLISH_MODE", 0);
		data.putExtra("publishData", jsonObject.toString());
		context.startActivity(data);
	}

	public Tencent getTencent() {
		return tencent;
	}

	public IWXAPI getWxApi() {
		return wxApi;
	}

	/**
	 * 获取默认分享用的logo路径，没有则新建一个
	 *
	 * @return 默认分享logo路径
	 */
	@SuppressLint("NewApi")
	public String getDefaultLogoPath() {
		String cachePath;
		// The internal cache directory is used only when external storage is not mounted and the
		// device is FROYO or older or has removable external storage. Otherwise the external cache
		// directory is used, or /cache if that is null.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				&& (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO || Environment.isExternalStorageRemovable())) {
			cachePath = appContext.getCacheDir().getPath();
		} else {
			File externalCacheDir = appContext.getExternalCacheDir();
			cachePath = externalCacheDir != null ? externalCacheDir.getPath() : "/cache";
		}
		String savePath = cachePath + File.separator + "share_default_logo"
				+ ".png";
		File file = new File(savePath);
		if (file.exists()) {
			return Uri.fromFile(file).getPath();
		} else {
			Bitmap bitmap = BitmapFactory.decodeResource(appContext.getResources(), AppResources.Drawable2.app_share);
			// The bundled app_share drawable is written as JPEG to savePath. If that fails, the
			// method returns null, and the QQ link shares then skip the share or drop the image.
			if (FileUtils.saveBitmap(bitmap, savePath,
					Bitmap.CompressFormat.JPEG)) {
				return Uri.fromFile(file).getPath();
			} else {
				return null;
			}
		}
	}

	/**
	 * Stretches a share banner to the screenshot's width and appends it below. scaleX is bitmap
	 * width over screen width, e.g. a 540-pixel shot on a 1080-pixel screen gives 0.5, so a
	 * 200-pixel banner adds 100 rows.
	 */
	public static Bitmap composeWithShareBottom(Context context, Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		float scaleX = (float) width / ScreenUtil.getScreenWidth(context);
		int screenWidth = width;
		int screenHeight = height + (int)(SmobaShareBottomView.getViewHeight(context) * scaleX);

		// RGB_565 has no alpha channel, and the white fill shows wherever the banner draws
		// nothing.
		Bitmap newBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		canvas.drawBitmap(bitmap, 0, 0, paint);
		// Moving the origin down by the screenshot height makes the banner start right under it.
		canvas.translate(0, height);

		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundColor(Color.WHITE);
		// The banner is laid out at full screen width and its own height, then scaled by scaleX
		// when drawn, so it matches the screenshot width.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(context), SmobaShareBottomView.getViewHeight(context));
		View shareBottom = new SmobaShareBottomView(context);
		container.addView(shareBottom, layoutParams);

		// measure(0, 0) passes unspecified specs, so the container takes the banner's requested
		// size before layout places it at the origin.
		container.measure(0, 0);
		container.layout(0, 0, container.getMeasuredWidth(), container.getMeasuredHeight());
		Canvas tempCanvas = new Canvas();
		container.draw(tempCanvas);

		container.setDrawingCacheEnabled(true);
		Bitmap tempBitmap = container.getDrawingCache();

		// If the drawing cache cannot be built, the result keeps only the screenshot above a white
		// strip.
		if (tempBitmap != null) {
			Matrix matrix = new Matrix();
			matrix.preScale(scaleX, scaleX);
			canvas.drawBitmap(tempBitmap, matrix, paint);
		}

		return newBitmap;
	}

	public static String saveBitmapToCache(Bitmap bitmap) {
		String savePath = null;
		// The bitmap is first capped at 4096 rows. A null or recycled input makes
		// scaleBitmapToLimit return null, and this method then returns null without writing.
		bitmap = scaleBitmapToLimit(bitmap);
		if (bitmap != null) {
			bitmap = BitmapUtil.prepareForSave(bitmap);
			String path = FileUtils.buildCachePath(System.currentTimeMillis() + "jpg");
			boolean result = false;
			File file = new File(path);
			try {
				// Written as JPEG at quality 100 to a cache path built from the current time; null
				// is returned if the write fails or throws.
				result = saveBitmapToFile(bitmap, file, Bitmap.CompressFormat.JPEG, 100);
			} catch (Exception e) {
				TLog.printStackTrace(e);
			}
			if (result) {
				savePath = path;
			}
		}
		return savePath;
	}

	/**
	 * Heights over 4096 are reduced to 4096 with the width scaled by the same factor, e.g. 1000 x
	 * 8192 becomes 500 x 4096. Smaller bitmaps still go through createScaledBitmap at their own
	 * size.
	 */
	public static Bitmap scaleBitmapToLimit(Bitmap bitmap) {
		Bitmap result = null;
		if (bitmap != null && !bitmap.isRecycled()) {
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			final int limitHeight = 4096;
			if (bitmapHeight > limitHeight) {
				int dstWidth = (int)((float)limitHeight / bitmapHeight * bitmapWidth);
				bitmapWidth = dstWidth;
				bitmapHeight = limitHeight;
			}
			result = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, true);
		}
		return result;
	}

	public static boolean saveBitmapToFile(Bitmap bitmap, File outputFile, Bitmap.CompressFormat compressFormat, int quality) {
		boolean result = false;
		if (bitmap != null && outputFile != null) {
			FileOutputStream outputStream = null;
			try {
				File parent = outputFile.getParentFile();
				// Writing proceeds only if the path has no parent, the parent already exists or it
				// could be created; otherwise false is returned without opening a stream.
				if (parent == null || parent.exists() || parent.mkdirs()) {
					outputStream = new FileOutputStream(outputFile.getAbsolutePath());
					// A null format falls back to JPEG, and a quality outside 0 to 100 falls back
					// to 100, e.g. 120 is written at 100.
					if (compressFormat == null) {
						compressFormat = Bitmap.CompressFormat.JPEG;
					}
					if (quality < 0 || quality > 100) {
						quality = 100;
					}
					bitmap.compress(compressFormat, quality, outputStream);
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The stream is closed in finally even when compress throws, and a failure to
				// close is ignored.
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {}
				}
			}
		}
		return result;
	}

	/**
	 * Maps a numeric value back to its action name, e.g. 4 gives shareH5, and any unlisted value,
	 * including 0, gives NULL.
	 */
	public static String getActionNameByValue(int value) {
		ShareAction action = ShareAction.SHARE_ACTION_NULL;
		if (ShareAction.SHARE_ACTION_INFO.getValue() == value) {
			action = ShareAction.SHARE_ACTION_INFO;
		} else if (ShareAction.SHARE_ACTION_VIDEO.getValue() == value) {
			action = ShareAction.SHARE_ACTION_VIDEO;
		} else if (ShareAction.SHARE_ACTION_BATTLE.getValue() == value) {
			action = ShareAction.SHARE_ACTION_BATTLE;
		} else if (ShareAction.SHARE_ACTION_WEB.getValue() == value) {
			action = ShareAction.SHARE_ACTION_WEB;
		}
		return action.getName();
	}

	/**
	 * Static state filled once in getInstance and read by the QQ and WeChat methods and by
	 * QqShareListener; it stays null until getInstance has run.
	 */
	private static Context appContext;
	private static Tencent tencent;
	private static IWXAPI wxApi;
	private static String appName;

	private static ShareUtil instance;

	/**
	 * Reports a QQ result straight to the user: success shows a toast and calls
	 * ShareStat.reportStart, an error shows the failure toast, and cancel does nothing. Unlike
	 * QQShareListener, it takes no ShareCallback.
	 */
	public class QqShareListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			TGTToast.showToast(appContext, appContext.getString(AppResources.StringIds.share_succeeded), Toast.LENGTH_SHORT);
			ShareStat.reportStart();
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(UiError e) {
			TGTToast.showToast(appContext, appContext.getString(AppResources.StringIds.share_failed), Toast.LENGTH_SHORT);
		}

	}
}
