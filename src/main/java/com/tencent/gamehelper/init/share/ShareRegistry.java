/*
 * Registers the share platforms with ShareDispatcher under integer platform types 1 to 9. Each
 * type gets a ShareHandler with an icon, a label and an AbstractShareHandler subclass that turns a
 * webpage request or a list of image URLs into a ShareUtil call. Webpage shares for every type
 * except 9 also report a stat event through trackShareStat, which fires only when the bundle
 * carries an info id. Image shares reject more than one URL with a toast for every type except 8,
 * which takes the whole list, and 9, which ignores images.
 */
package com.tencent.gamehelper.init.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.share.ShareCallback;
import com.tencent.gamehelper.share.ShareDispatcher;
import com.tencent.gamehelper.share.ShareHandler;
import com.tencent.gamehelper.share.ShareParams;
import com.tencent.gamehelper.share.ShareRequest;
import com.tencent.gamehelper.share.ShareUrls;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.chat.openblack.ShareBattleRoomActivity;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.stat.StatService;

import java.util.Properties;

/**
 * ShareRegistry — 注册当前 App 支持的所有分享平台。
 */
public class ShareRegistry {

    /**
     * Called by each single-image platform below when it is given several URLs. It only shows a
     * toast, and the caller returns right after, so the share callback is not invoked on that
     * path.
     */
    static void notifyMultiImageUnsupported() {
        showMultiImageToast();
    }

    private static void showMultiImageToast() {
        TGTToast.showToast("不支持多张图片分享!");
    }

    /**
     * params must be non-null. A missing bundle, a missing "__infoId" key, or a stored value of -1
     * means no event is sent. For example, infoId 42 shared to type 2 sends event "22605" with the
     * base properties built from "540", plus infoId=42 and shareType=2.
     */
    private static void trackShareStat(ShareParams params, int platformType) {
        long infoId = -1;
        if (params.bundle != null && params.bundle.containsKey("__infoId")) {
            infoId = params.bundle.getLong("__infoId");
        }
        if (infoId != -1) {
            Properties properties = StatisticsReporter.buildBaseProperties("540");
            properties.put("infoId", infoId);
            properties.put("shareType", platformType);
            StatService.trackCustomKVEvent(GameEnv.getInstance().getContext(), "22605", properties);
        }
    }

    /**
     * The label strings are resolved from context at registration time, once for each type. The
     * integer passed to register is also what run stores as the request code and what
     * trackShareStat reports as shareType.
     */
    public static void registerShareHandlers(Context context) {
        // ── 微信好友 ──
        ShareDispatcher.getInstance().register(
                1,
                new ShareHandler(
                        AppResources.Drawable2.share_wx,
                        context.getResources().getString(AppResources.StringIds.share_wx),
                        new AbstractShareHandler() {
                            @Override
                            protected void shareWebpage(Activity activity, boolean isToFlagChat, ShareRequest request, ShareCallback callback) {
                                // For example, a targetUrl of "page?id=7" with the toFlag flag set
                                // becomes "page?id=7&to=1". The suffix is appended as-is, with no
                                // check for an existing query string.
                                String url = request.targetUrl;
                                if (isToFlagChat) {
                                    url = url + "&to=1";
                                }
                                // Only the first image URL is sent. This call takes no Activity,
                                // so the share still goes out when activity is null.
                                ShareUtil.getInstance().shareWebpageToWeChatSession(
                                        request.title, request.summary, url, request.getFirstImageUrl(), callback);
                                // The stat is reported once the share call has been issued,
                                // whatever the share's outcome.
                                trackShareStat(request, 1);
                            }

                            @Override
                            protected void shareImageUrls(Activity activity, ShareUrls urls, ShareCallback callback) {
                                // Only a single URL is accepted. With two or more, the toast is
                                // shown and nothing is shared.
                                if (!urls.isSingleUrl()) {
                                    notifyMultiImageUnsupported();
                                    return;
                                }
                                // The single URL is usually a cache file path produced by
                                // encodeImages, but it can also be a caller-supplied ShareUrls
                                // entry.
                                ShareUtil.getInstance().shareImageToWeChatSessionWithCallback(
                                        urls.getFirstUrl(), callback);
                            }
                        }
                )
        );

        // ── 微信朋友圈 ──
        ShareDispatcher.getInstance().register(
                2,
                new ShareHandler(
                        AppResources.Drawable2.share_wxquan,
                        context.getResources().getString(AppResources.StringIds.share_wxquan),
                        new AbstractShareHandler() {
                            @Override
                            protected void shareWebpage(Activity activity, boolean isToFlagChat, ShareRequest request, ShareCallback callback) {
                                String url = request.targetUrl;
                                if (isToFlagChat) {
                                    url = url + "&to=1";
                                }
                                // The title can be replaced just below. summary, url and the first
                                // image URL are passed unchanged.
                                String title = request.title;
                                // For a QR-code share, the title is replaced by share_summery
                                // formatted with the app name. getBoolean yields false when the
                                // key is missing.
                                if (request.bundle != null && request.bundle.getBoolean("isQRCodeShare")) {
                                    String appName = context.getString(AppResources.StringIds.app_name);
                                    title = context.getString(AppResources.StringIds.share_summery, appName);
                                }
                                // A "showDIY" int in the bundle is passed through to the timeline
                                // call; without that key, 0 is passed.
                                if (request.bundle != null && request.bundle.containsKey("showDIY")) {
                                    ShareUtil.getInstance().shareWebpageToWeChatTimeline(
                                            title, request.summary, url, request.getFirstImageUrl(),
                                            request.bundle.getInt("showDIY"), callback);
                                } else {
                                    ShareUtil.getInstance().shareWebpageToWeChatTimeline(
                                            title, request.summary, url, request.getFirstImageUrl(),
                                            0, callback);
                                }
                                trackShareStat(request, 2);
                            }

                            @Override
                            protected void shareImageUrls(Activity activity, ShareUrls urls, ShareCallback callback) {
                                if (!urls.isSingleUrl()) {
                                    notifyMultiImageUnsupported();
                                    return;
                                }
                                // Same single-URL rule as type 1, but the image goes to the
                                // timeline call.
                                ShareUtil.getInstance().shareImageToWeChatTimelineWithCallback(
                                        urls.getFirstUrl(), callback);
                            }
                        }
                )
        );

        // ── QQ ──
        ShareDispatcher.getInstance().register(
                3,
                new ShareHandler(
                        AppResources.Drawable2.share_qq,
                        context.getResources().getString(AppResources.StringIds.share_qq),
                        new AbstractShareHandler() {
                            @Override
                            protected void shareWebpage(Activity activity, boolean isToFlagChat, ShareRequest request, ShareCallback callback) {
                                // The QQ calls take an Activity, so a non-Activity context turns
                                // this into a silent no-op: no share, no stat and no callback.
                                if (activity == null) return;
                                String url = request.targetUrl;
                                if (isToFlagChat) {
                                    url = url + "&to=1";
                                }
                                // Only the first image URL is sent, as for types 1 and 2.
                                ShareUtil.getInstance().shareLinkToQQ(activity,
                                        request.title, request.summary, url, request.getFirstImageUrl(), callback);
                                trackShareStat(request, 3);
                            }

                            @Override
                            protected void shareImageUrls(Activity activity, ShareUrls urls, ShareCallback callback) {
                                // The activity check comes before the URL-count check, so with a
                                // null activity no toast is shown even for several URLs.
                                if (activity == null) return;
                                if (!urls.isSingleUrl()) {
                                    notifyMultiImageUnsupported();
                                    return;
                                }
                                ShareUtil.getInstance().shareImageToQQWithCallback(activity, urls.getFirstUrl(), callback);
                            }
                        }
                )
        );

        // ── QQ 空间 ──
        ShareDispatcher.getInstance().register(
                4,
                new ShareHandler(
                        AppResources.Drawable2.share_qzone,
                        context.getResources().getString(AppResources.StringIds.share_qzone),
                        new AbstractShareHandler() {
                            @Override
                            protected void shareWebpage(Activity activity, boolean isToFlagChat, ShareRequest request, ShareCallback callback) {
                                if (activity == null) return;
                                String url = request.targetUrl;
                                if (isToFlagChat) {
                                    url = url + "&to=1";
                                }
                                // Unlike the other webpage shares, type 4 passes the whole
                                // imageUrls list instead of only the first image.
                                ShareUtil.getInstance().shareLinkToQZone(activity,
                                        request.title, request.summary, url, request.imageUrls, callback);
                                trackShareStat(request, 4);
                            }

                            @Override
                            protected void shareImageUrls(Activity activity, ShareUrls urls, ShareCallback callback) {
                                if (activity == null) return;
                                if (!urls.isSingleUrl()) {
                                    notifyMultiImageUnsupported();
                                    return;
                                }
                                // Image shares still take a single URL, even though the webpage
                                // path above accepts a list.
                                ShareUtil.getInstance().shareImageToQZoneWithCallback(activity, urls.getFirstUrl(), callback);
                            }
                        }
                )
        );

        // ── 好友 / 联系人 ──
        ShareDispatcher.getInstance().register(
                5,
                new ShareHandler(
                        AppResources.Drawable2.skin_share_friend,
                        context.getResources().getString(AppResources.StringIds.share_contacts),
                        new AbstractShareHandler() {
                            @Override
                            protected void shareWebpage(Activity activity, boolean isToFlagChat, ShareRequest request, ShareCallback callback) {
                                if (activity == null) return;
                                String url = request.targetUrl;
                                if (isToFlagChat) {
                                    // Types 5, 6 and 7 append "&to=0", while types 1 to 4 append
                                    // "&to=1".
                                    url = url + "&to=0";
                                }
                                // Also forwards the request bundle and the role id from
                                // "__roleId", which is -1 when absent.
                                ShareUtil.getInstance().shareInfoToFriends(activity,
                                        request.title, request.summary, url, request.getFirstImageUrl(),
                                        request.bundle, getRoleId(request), callback);
                                trackShareStat(request, 5);
                            }

                            @Override
                            protected void shareImageUrls(Activity activity, ShareUrls urls, ShareCallback callback) {
                                if (activity == null) return;
                                if (!urls.isSingleUrl()) {
                                    notifyMultiImageUnsupported();
                                    return;
                                }
                                // The image path likewise forwards the ShareUrls bundle and its
                                // role id.
                                ShareUtil.getInstance().shareInfoToRoleWithCallback(
                                        activity, urls.getFirstUrl(), urls.bundle, getRoleId(urls), callback);
                            }
                        }
                )
        );

        // ── 开黑房间 ──
        ShareDispatcher.getInstance().register(
                9,
                new ShareHandler(
                        AppResources.Drawable2.skin_share_friend,
                        context.getResources().getString(AppResources.StringIds.share_contacts),
                        new AbstractShareHandler() {
                            @Override
                            protected void shareWebpage(Activity activity, boolean isToFlagChat, ShareRequest request, ShareCallback callback) {
                                if (activity == null) return;
                                // With no bundle there is no group id to pass, so nothing happens.
                                // A bundle without the key gives a group id of 0, because
                                // Bundle.getLong defaults to 0.
                                if (request.bundle == null) return;
                                // Type 9 opens ShareBattleRoomActivity instead of calling
                                // ShareUtil. It ignores isToFlagChat, never uses the callback, and
                                // reports no stat.
                                Intent intent = new Intent(activity, ShareBattleRoomActivity.class);
                                intent.putExtra("CHAT_OPEN_BLACK_GROUP_ID",
                                        request.bundle.getLong("CHAT_OPEN_BLACK_GROUP_ID"));
                                activity.startActivity(intent);
                            }

                            // run still records type 9 as the request code before reaching this
                            // empty method.
                            @Override
                            protected void shareImageUrls(Activity activity, ShareUrls urls, ShareCallback callback) {
                                // not supported
                            }
                        }
                )
        );

        // ── 好友 ──
        ShareDispatcher.getInstance().register(
                6,
                new ShareHandler(
                        AppResources.Drawable2.skin_share_friend,
                        context.getResources().getString(AppResources.StringIds.share_friends),
                        new AbstractShareHandler() {
                            @Override
                            protected void shareWebpage(Activity activity, boolean isToFlagChat, ShareRequest request, ShareCallback callback) {
                                if (activity == null) return;
                                String url = request.targetUrl;
                                if (isToFlagChat) {
                                    url = url + "&to=0";
                                }
                                // Follows the type 5 pattern, including bundle and role id
                                // forwarding, but goes through the video-sharing calls.
                                ShareUtil.getInstance().shareVideoToFriends(activity,
                                        request.title, request.summary, url, request.getFirstImageUrl(),
                                        request.bundle, getRoleId(request), callback);
                                trackShareStat(request, 6);
                            }

                            @Override
                            protected void shareImageUrls(Activity activity, ShareUrls urls, ShareCallback callback) {
                                if (activity == null) return;
                                if (!urls.isSingleUrl()) {
                                    notifyMultiImageUnsupported();
                                    return;
                                }
                                // Video-sharing counterpart of the type 5 image path, with the
                                // same single-URL rule.
                                ShareUtil.getInstance().shareVideoToRoleWithCallback(
                                        activity, urls.getFirstUrl(), urls.bundle, getRoleId(urls), callback);
                            }
                        }
                )
        );

        // ── 群组 ──
        ShareDispatcher.getInstance().register(
                7,
                new ShareHandler(
                        AppResources.Drawable2.share_group,
                        context.getResources().getString(AppResources.StringIds.share_group),
                        new AbstractShareHandler() {
                            @Override
                            protected void shareWebpage(Activity activity, boolean isToFlagChat, ShareRequest request, ShareCallback callback) {
                                if (activity == null) return;
                                String url = request.targetUrl;
                                if (isToFlagChat) {
                                    url = url + "&to=0";
                                }
                                // Follows the type 5 pattern but goes through the battle-sharing
                                // calls.
                                ShareUtil.getInstance().shareBattleToFriends(activity,
                                        request.title, request.summary, url, request.getFirstImageUrl(),
                                        request.bundle, getRoleId(request), callback);
                                trackShareStat(request, 7);
                            }

                            @Override
                            protected void shareImageUrls(Activity activity, ShareUrls urls, ShareCallback callback) {
                                if (activity == null) return;
                                if (!urls.isSingleUrl()) {
                                    notifyMultiImageUnsupported();
                                    return;
                                }
                                // Battle-sharing counterpart of the type 5 image path, with the
                                // same single-URL rule.
                                ShareUtil.getInstance().shareBattleToRoleWithCallback(
                                        activity, urls.getFirstUrl(), urls.bundle, getRoleId(urls), callback);
                            }
                        }
                )
        );

        // ── 动态 ──
        ShareDispatcher.getInstance().register(
                8,
                new ShareHandler(
                        AppResources.Drawable2.skin_share_moment,
                        context.getResources().getString(AppResources.StringIds.share_moment),
                        new AbstractShareHandler() {
                            @Override
                            protected void shareWebpage(Activity activity, boolean isToFlagChat, ShareRequest request, ShareCallback callback) {
                                if (activity == null) return;
                                // Type 8 ignores isToFlagChat, the target URL and the summary. It
                                // shares only the title, the first image URL and the bundle.
                                ShareUtil.getInstance().shareToMoment(activity,
                                        request.title, request.getFirstImageUrl(), request.bundle, callback);
                                trackShareStat(request, 8);
                            }

                            @Override
                            protected void shareImageUrls(Activity activity, ShareUrls urls, ShareCallback callback) {
                                if (activity == null) return;
                                // There is no single-URL check here. The full list goes to
                                // shareImagesToMoment, making this the only type that shares
                                // several images, and no stat is reported on this path.
                                ShareUtil.getInstance().shareImagesToMoment(activity, urls.getUrls(),
                                        urls.bundle, callback);
                            }
                        }
                )
        );
    }
}
