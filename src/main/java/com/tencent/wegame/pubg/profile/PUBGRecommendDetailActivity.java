/*
 * Shows one recommended loadout built from a dynamic XML layout. createContentView loads the node
 * tree and sizes its image areas from the screen width. onCreate reads the recommendation id from
 * the launch URI, fetches its JSON and binds it into the tree, filling up to ten prop slots. The
 * title bar's share icon renders the whole scrolled content plus a share mark into a bitmap off
 * the UI thread and saves it as a JPEG; both the callback and the share handler use the layout
 * field.
 */
package com.tencent.wegame.pubg.profile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.FileNameUtils;
import com.tencent.common.util.SafeClickListener;
import com.tencent.common.util.ScreenUtil;
import com.tencent.common.util.StorageConfig;
import com.tencent.common.util.map.MapParamUtil;
import com.tencent.dynamic.layout.node.LayoutNode;
import com.tencent.dynamic.layout.node.NativeViewNode;
import com.tencent.wegame.common.config.ServerConfig;
import com.tencent.wegame.common.layout.XmlLayoutLoader;
import com.tencent.wegame.common.protocol.http.JsonCallback;
import com.tencent.wegame.common.protocol.http.JsonRequest;

import java.io.File;
import java.util.Map;

public class PUBGRecommendDetailActivity extends ProfileBaseActivity {
    private LayoutNode layout;
    /**
     * Stays 0 when the id is missing or not a number, and 0 suppresses the request.
     */
    private int recommendId;
    private JsonRequest request;

    @Override
    public View createContentView() {
        layout = XmlLayoutLoader.load(getApplicationContext(), "recommend_detail.xml");
        ((NativeViewNode) layout.findNodeById("head_bkg")).getNativeView().getLayoutParams().height = (int) Math.round(ScreenUtil.getScreenWidth(this) * 374.0 / 750.0);
        // The remaining sizes scale the screen width less 24 dp against a 704-unit design width
        // and truncate the result; e.g. with 1080 px and 3 px per dp the content width is 1008,
        // giving 1008 × 546 / 704 = 781 px here.
        layout.findNodeById("honor_container").getView().getLayoutParams().height = (int) (Math.round(ScreenUtil.getScreenWidth(this) - ScreenUtil.dpToPx(this, 24.0F)) * 546.0 / 704.0);
        layout.findNodeById("honor_bkg").getView().getLayoutParams().height = (int) (Math.round(ScreenUtil.getScreenWidth(this) - ScreenUtil.dpToPx(this, 24.0F)) * 378.0 / 704.0);
        ViewGroup.LayoutParams params = ((NativeViewNode) layout.findNodeById("left_honor")).getNativeView().getLayoutParams();
        // The side honor images are square: width 1008 × 182 / 704 = 260 px in the example, and
        // the height copies it.
        params.width = (int) (Math.round(ScreenUtil.getScreenWidth(this) - ScreenUtil.dpToPx(this, 24.0F)) * 182.0 / 704.0);
        params.height = params.width;
        params = ((NativeViewNode) layout.findNodeById("right_honor")).getNativeView().getLayoutParams();
        params.width = (int) (Math.round(ScreenUtil.getScreenWidth(this) - ScreenUtil.dpToPx(this, 24.0F)) * 182.0 / 704.0);
        params.height = params.width;
        params = ((NativeViewNode) layout.findNodeById("middle_honor")).getNativeView().getLayoutParams();
        // The middle honor image is wider than tall, 448 × 319 px in the same example.
        params.width = (int) (Math.round(ScreenUtil.getScreenWidth(this) - ScreenUtil.dpToPx(this, 24.0F)) * 313.0 / 704.0);
        params.height = (int) (Math.round(ScreenUtil.getScreenWidth(this) - ScreenUtil.dpToPx(this, 24.0F)) * 223.0 / 704.0);
        // Both weapon rows get the same height, 310 px in the example.
        layout.findNodeById("weapon_1_container").getView().getLayoutParams().height = (int) (Math.round(ScreenUtil.getScreenWidth(this) - ScreenUtil.dpToPx(this, 24.0F)) * 217.0 / 704.0);
        layout.findNodeById("weapon_2_container").getView().getLayoutParams().height = (int) (Math.round(ScreenUtil.getScreenWidth(this) - ScreenUtil.dpToPx(this, 24.0F)) * 217.0 / 704.0);
        return layout.getView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setTitle(R.string.profile_recommended_detail);

        setupShareButton();

        // The id comes from the query string of the launch URI, e.g. ?id=12 gives 12; a
        // non-numeric value throws NumberFormatException, which is swallowed.
        Uri url = getIntent().getData();
        String id = url.getQueryParameter("id");
        try {
            recommendId = Integer.parseInt(id);
        } catch (Exception e) {
        }

        if (recommendId != 0) {
            // Test and production environments use different endpoints with the same query, asking
            // for the JSON form of the share page.
            if (ServerConfig.isTestEnvironment()) {
                request = new JsonRequest("http://test-api.example/php_cgi/mpubg/news/php/varcache_prop_share.php?id="+recommendId+"&isjson=1");
            } else {
                request = new JsonRequest("http://api.example/php_cgi/mpubg/news/php/varcache_prop_share.php?id="+recommendId+"&isjson=1");
            }

            request.send(new JsonCallback() {
                @Override
                public void onSuccess(Map<String, Object> result, boolean networkResult) {
                    int code = MapParamUtil.getInt(result, "code", -1);
                    // Only code 0 binds anything; other codes and request failures leave the
                    // layout unbound.
                    if (code == 0) {
                        Map<String, Object> data = MapParamUtil.getMap(result, "data");
                        // The whole data map is bound first, then each slot gets its own prop map.
                        layout.bindData(data);
                        // Slots 1 to 10 map to prop_N in the data and to the node
                        // daoju_N_container; a missing prop makes its slot INVISIBLE, which keeps
                        // its space in the layout.
                        for (int i=1; i<=10; ++i) {
                            Map<String, Object> prop = MapParamUtil.getMap(data, "prop_"+i);
                            LayoutNode propContainer = layout.findNodeById("daoju_"+i+"_container");
                            if (prop != null) {
                                String url = MapParamUtil.getString(prop, "image_url", "");
                                String type = MapParamUtil.getString(prop, "type", "");
                                // The type picks the image folder placed before image_url and
                                // stored as real_image_url: 1 weapon, 2 accessories, 3 decoration,
                                // 4 armor, 5 props. Any other type adds no real_image_url.
                                if (type != null) {
                                    if (type.equals("1")) {
                                        prop.put("real_image_url", "http://cdn.example/wgapp/mangod/image/weapon/"+url);
                                    } else if (type.equals("2")) {
                                        prop.put("real_image_url", "http://cdn.example/wgapp/mangod/image/accessories/"+url);
                                    } else if (type.equals("3")) {
                                        prop.put("real_image_url", "http://cdn.example/wgapp/mangod/image/decoration/"+url);
                                    } else if (type.equals("4")) {
                                        prop.put("real_image_url", "http://cdn.example/wgapp/mangod/image/armor/"+url);
                                    } else if (type.equals("5")) {
                                        prop.put("real_image_url", "http://cdn.example/wgapp/mangod/image/props/"+url);
                                    }
                                }

                                propContainer.setVisibility(View.VISIBLE);
                                propContainer.bindData(prop);
                            } else {
                                propContainer.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int errCode, String msg) {

                }
            });
        }
    }

    private void setupShareButton() {
        addTitleBarIcon(R.drawable.common_share_icon).setOnClickListener(new SafeClickListener() {
            @Override
            public void onClicked(View v) {
                // Capture and file writing run off the UI thread; the image is written to
                // share.jpg under the storage root at JPEG quality 100.
                ThreadPool.runOnNonUIThread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap screenshot = captureScreenshot((ScrollView)layout.getView());
                        FileNameUtils.saveBitmap(screenshot, new File(StorageConfig.getRootDir()+"/share.jpg"), Bitmap.CompressFormat.JPEG, 100);
                        ThreadPool.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * function: 将以scrollview形式加载的view进行截屏
     */
    private Bitmap captureScreenshot(ScrollView scrollView) {
        // Summing the children's measured heights gives the full scrolled content height, not just
        // the visible part, so the bitmap holds the whole page.
        int h = 0;
        for(int i = 0; i < scrollView.getChildCount(); i++){
            h += scrollView.getChildAt(i).getMeasuredHeight();
        }
        // The 180 extra pixels below the content hold the share mark; RGB_565 has no alpha channel
        // and uses 2 bytes per pixel.
        Bitmap b = Bitmap.createBitmap(
                scrollView.getMeasuredWidth(), h+180, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(b);
        try {
            scrollView.draw(canvas);

            // Translating by h moves the origin below the content, so the mark fills rows h to h +
            // 179; e.g. with 2400 px of content the bitmap is 2580 px tall.
            canvas.translate(0, h);
            BitmapDrawable d = (BitmapDrawable) getResources().getDrawable(R.drawable.pubg_profile_share_mark);
            d.setBounds(0, 0, scrollView.getMeasuredWidth(), 180);
            d.draw(canvas);

        } catch (Exception e) {
            // Any failure while drawing, such as the mark drawable not being a BitmapDrawable,
            // discards the bitmap and returns null.
            TLog.printStackTrace(e);
            b = null;
        }
        return b;
    }
}
