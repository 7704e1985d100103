/*
 * Shows a preview of an image with a grid of share channels, and hands the image path to ShareUtil
 * for the channel the user taps. The static entry points save a bitmap to the cache when needed,
 * then start the activity with extras for the path, channel codes, title, bottom-bar flag, action
 * and module id. onCreate reads those extras and builds the grid. It then decodes the image on a
 * ThreadPool thread, re-saves the composed result, swaps imagePath and posts the preview to the UI
 * thread. Share results return through ShareCompleteListener, ShareCallbackImpl, onActivityResult
 * and the ON_SHARE_RESULT event, and that event closes the screen.
 */
package com.tencent.gamehelper.ui.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bible.utils.BitmapDecoder;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.ActivityUtil;
import com.tencent.common.util.ScreenUtil;
import com.tencent.common.util.map.MapParamUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.share.QQShareListener;
import com.tencent.gamehelper.share.ShareCallback;
import com.tencent.gamehelper.share.ShareCallbackRegistry;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.view.ShareUIListener;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.skin.SkinSupportType;
import com.tencent.skin.SkinThemeManager;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageShareActivity extends BaseActivity implements EventListener2
{
    private GridView gridView;
    private ImageView shareImageView;
    private Bitmap bitmap;

    /**
     * Channel codes shown in the grid, in grid order. The tapped position indexes this array, and
     * its values are the cases handled by the click switch and the adapter.
     */
    private int[] shareTypes;
    /**
     * Path handed to every share call. It starts as the intent's path and is replaced by the
     * background decode once a re-saved copy exists.
     */
    private String imagePath;
    private String shareTitle = "";
    /**
     * Bundle written under the key BattleDetailActivity on save, and replaced by the restored
     * bundle in onRestoreInstanceState.
     */
    private Bundle savedState = new Bundle();
    private ShareOptionAdapter optionAdapter;
    private ShareCallbackImpl shareListener = new ShareCallbackImpl();
    private ShareCompleteListener shareCompleteListener = new ShareCompleteListener();
    /**
     * When true, the decode step passes the image through ShareUtil.composeWithShareBottom instead
     * of flattening it onto white.
     */
    private boolean addShareBottom = false;
    /**
     * Action value reported with the share event. onCreate replaces any non-positive intent value
     * with SHARE_ACTION_BATTLE.
     */
    private int shareAction = ShareUtil.ShareAction.SHARE_ACTION_BATTLE.getValue();
    private String moduleId = "";
    /**
     * Channel code of the last tap, sent as source in the ON_STG_SHARE_SUCCESS event.
     */
    private int shareSource;

    /**
     * Grid order used by showSharePath. showShareWithAction passes an equal array literal.
     */
    public static final int[] DEFAULT_SHARE_TYPES = new int[]{8, 5, 1, 2, 3, 4};

    /**
     * Map-based entry point. It reads context, title and bitmap, plus an optional addShareBottom
     * flag that defaults to false. A value of the wrong type in the map throws ClassCastException
     * at the casts.
     */
    public static void showShareFromMap(Map map)
    {
        Context context = (Context) map.get("context");
        String title = (String) map.get("title");
        Bitmap bmp = (Bitmap) map.get("bitmap");
        boolean addShareBottom = MapParamUtil.getBoolean(map, "addShareBottom", false);
        showShareImage(context, title, bmp, addShareBottom);
    }

    /**
     * A null bitmap returns with no feedback. Otherwise the bitmap is first written to the share
     * cache, because the activity receives only a file path through its intent. An empty path
     * shows a failure toast instead of opening the screen.
     */
    public static void showShareImage(Context context, String title, Bitmap srcImage, boolean addShareBottom)
    {
        if (srcImage != null)
        {
            String imagePath = ShareUtil.saveBitmapToCache(srcImage);
            if (TextUtils.isEmpty(imagePath))
            {
                TGTToast.showToast("生成分享图片失败！");
            }
            else
            {
                showSharePath(context, title, imagePath, addShareBottom);
            }
        }
    }

    public static void showShareImageDefault(Context context, String title, Bitmap srcImage)
    {
        showShareImage(context, title, srcImage, false);
    }

    public static void showSharePath(Context context, String title, String imagePath, boolean addShareBottom)
    {
        // Passes -1 as the action, which onCreate turns into SHARE_ACTION_BATTLE, and an empty
        // module id.
        startShareActivity(context, title, DEFAULT_SHARE_TYPES, imagePath, addShareBottom, -1, "");
    }

    /**
     * Packs every argument into intent extras under the keys that onCreate reads. Any exception
     * while building or starting the intent is printed and shown as a retry toast instead of being
     * propagated.
     */
    public static void startShareActivity(Context context, String title, int[] shareTypes, String imagePath, boolean addShareBottom, int action, String moduleId)
    {
        try
        {
            Intent intent = new Intent(context, ImageShareActivity.class);
            intent.putExtra("IMG_FILE_PATH_DATA", imagePath);
            intent.putExtra("IMAGE_SHARE_TYPES_DATA", shareTypes);
            intent.putExtra("SHARE_TITLE", title);
            intent.putExtra("DATA_ADD_SHARE_BOTTOM", addShareBottom);
            intent.putExtra("KEY_ACTION", action);
            intent.putExtra("KEY_MODULE_ID", moduleId);
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            TGTToast.showToast("分享失败，请重试");
        }
    }

    public static void showShareWithAction(Context context, String title, int action, String moduleId, Bitmap srcImage)
    {
        if (srcImage != null)
        {
            String imagePath = ShareUtil.saveBitmapToCache(srcImage);
            if (TextUtils.isEmpty(imagePath))
            {
                TGTToast.showToast("生成分享图片失败！");
            }
            else
            {
                // Same flow as showShareImage, but with the bottom bar off and the caller's action
                // and module id. A non-positive action still becomes SHARE_ACTION_BATTLE in
                // onCreate.
                startShareActivity(context, title, new int[]{8, 5, 1, 2, 3, 4}, imagePath, false, action, moduleId);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Stores the current imagePath, which may already point at the copy re-saved by
        // decodeShareImage.
        savedState.putIntArray("IMAGE_SHARE_TYPES_DATA", shareTypes);
        savedState.putString("IMG_FILE_PATH_DATA", imagePath);
        savedState.putString("SHARE_TITLE", shareTitle);
        savedState.putBoolean("DATA_ADD_SHARE_BOTTOM", addShareBottom);
        outState.putBundle("BattleDetailActivity", savedState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            // Runs after onCreate, so restored values overwrite the ones just read from the
            // intent.
            savedState = savedInstanceState.getBundle("BattleDetailActivity");
            if (savedState != null)
            {
                shareTypes = savedState.getIntArray("IMAGE_SHARE_TYPES_DATA");
                imagePath = savedState.getString("IMG_FILE_PATH_DATA");
                shareTitle = savedState.getString("SHARE_TITLE");
                addShareBottom = savedState.getBoolean("DATA_ADD_SHARE_BOTTOM", false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_share);

        // 监听分享结果消息
        EventCenter.getInstance().register(EventId.ON_SHARE_RESULT, this);

        Intent intent = getIntent();
        if (intent != null)
        {
            // Values come straight from getExtras(), so a key the caller omitted gives null, or
            // false for the flag.
            shareTypes = intent.getExtras().getIntArray("IMAGE_SHARE_TYPES_DATA");
            imagePath = intent.getExtras().getString("IMG_FILE_PATH_DATA");
            shareTitle = intent.getExtras().getString("SHARE_TITLE");
            addShareBottom = intent.getExtras().getBoolean("DATA_ADD_SHARE_BOTTOM", false);
            shareAction = intent.getIntExtra("KEY_ACTION", 0);
            // Example: showSharePath sends -1, which fails the > 0 test and becomes the battle
            // action value. A missing extra reads as 0 and gives the same result.
            shareAction = shareAction > 0 ? shareAction : ShareUtil.ShareAction.SHARE_ACTION_BATTLE.getValue();
            moduleId = intent.getStringExtra("KEY_MODULE_ID");
        }

        // The adapter must exist before initViews attaches it to the grid.
        optionAdapter = new ShareOptionAdapter(this, shareTypes);
        initViews();

        // Decoding starts after the views exist, because its UI-thread callback writes to
        // shareImageView.
        decodeShareImage();
    }


    /**
     * Does nothing when imagePath is empty. The preview then stays blank and the click listener
     * ignores every tap.
     */
    private void decodeShareImage()
    {
        if (!TextUtils.isEmpty(imagePath))
        {
            ThreadPool.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // Decodes off the UI thread, passing 720 and 3500 to the decoder. A null
                        // result flows on as a null finalBitmap, which shows the memory toast
                        // later.
                        Bitmap b = BitmapDecoder.decodeFile(imagePath, 720, 3500);
                        TLog.d("shareImage", "decodeImage.run: b " + ScreenUtil.getRuntimeInfo());
                        final Bitmap finalBitmap;
                        if (b == null)
                        {
                            finalBitmap = null;
                        }
                        else if (addShareBottom)
                        {
                            GameEnv gameEnv = GameEnv.getInstance();
                            Context context = gameEnv.getContext();
                            finalBitmap = ShareUtil.composeWithShareBottom(context, b);
                        }
                        else
                        {
                            // RGB_565 has no alpha channel, so the image is drawn over a white
                            // fill. Transparent source pixels therefore come out white rather than
                            // the black of the new bitmap's initial zeroed pixels.
                            finalBitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.RGB_565);
                            Canvas canvas = new Canvas(finalBitmap);
                            canvas.drawColor(Color.WHITE);
                            canvas.drawBitmap(b, 0, 0, new Paint());
                        }
                        // A failed save (or no bitmap) keeps the path of the original image.
                        String cachedPath = ShareUtil.saveBitmapToCache(finalBitmap);
                        if (!TextUtils.isEmpty(cachedPath))
                        {
                            // imagePath is written from this worker thread. Taps made before this
                            // point share the original file.
                            imagePath = cachedPath;
                        }
                        TLog.d("shareImage", "decodeImage.run: d " + ScreenUtil.getRuntimeInfo());
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The decode can finish after the user leaves, so the preview is
                                // set only while the activity is still alive.
                                if (!ActivityUtil.isActivityDestroyed(ImageShareActivity.this))
                                {
                                    if (finalBitmap != null)
                                    {
                                        setShareImage(finalBitmap);
                                    }
                                    else
                                    {
                                        TGTToast.showToast("内存不够,显示分享错误！");
                                    }
                                }
                            }
                        });
                    }
                    catch (Throwable e)
                    {
                        // Every throwable is logged. Only an OutOfMemoryError also shows the
                        // memory toast, with the same check against a destroyed activity.
                        if (e instanceof OutOfMemoryError)
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (!ActivityUtil.isActivityDestroyed(ImageShareActivity.this))
                                    {
                                        TGTToast.showToast("内存不够,显示分享错误！");
                                    }
                                }
                            });
                        }
                        TLog.e(ImageShareActivity.class.getSimpleName(), "", e);
                    }
                }
            });
        }
    }

    /**
     * Keeps a reference in the bitmap field as well as showing it. It must run on the UI thread
     * because it touches the ImageView.
     */
    public void setShareImage(Bitmap bitmap)
    {
        this.bitmap = bitmap;
        shareImageView.setImageBitmap(this.bitmap);
    }

    private void initViews()
    {
        gridView = (GridView) findViewById(R.id.share_grid);
        shareImageView = (ImageView) findViewById(R.id.oneshare_shareimg);

        gridView.setAdapter(optionAdapter);
        gridView.setOnItemClickListener(itemClickListener);
        // The title comes from the intent extra and is null when none was passed.
        setTitle(shareTitle);
    }

    @Override
    protected void onDestroy()
    {
        // 取消监听分享结果消息
        EventCenter.getInstance().unregister(EventId.ON_SHARE_RESULT, this);
        super.onDestroy();
    }

    /**
     * Taps are ignored while imagePath is empty. Otherwise the matching ShareUtil call is made:
     * codes 1 and 2 use the WeChat session and timeline calls, 3 and 4 use the QQ call with flags
     * 2 and 1 and shareListener, 5, 6 and 7 use the in-app role calls, and 8 uses the moment call
     * with a one-element path list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            Activity activity = ImageShareActivity.this;
            if (!TextUtils.isEmpty(imagePath))
            {
                String path = imagePath;
                Bundle bundle = new Bundle();
                // Records the tapped channel code in ShareCallbackRegistry before any share screen
                // is started.
                ShareCallbackRegistry.getInstance().setRequestCode(shareTypes[position]);
                shareSource = shareTypes[position];
                switch (shareTypes[position])
                {
                    case 7:
                        ShareUtil.getInstance().shareBattleToRoleWithCallback(activity, path, bundle, RESULT_OK, shareCompleteListener);
                        StatisticsReporter.reportShareChannel(shareTitle, "群");
                        break;
                    case 6:
                        ShareUtil.getInstance().shareVideoToRoleWithCallback(activity, path, bundle, RESULT_OK, shareCompleteListener);
                        StatisticsReporter.reportShareChannel(shareTitle, "好友");
                        break;
                    case 1:
                        ShareUtil.getInstance().shareImageToWeChatSessionWithCallback(path, shareCompleteListener);
                        StatisticsReporter.reportShareChannel(shareTitle, "微信好友");
                        break;
                    case 2:
                        ShareUtil.getInstance().shareImageToWeChatTimelineWithCallback(path, shareCompleteListener);
                        StatisticsReporter.reportShareChannel(shareTitle, "朋友圈");
                        break;
                    case 3:
                        ShareUtil.getInstance().shareImageToQQWithFlag(activity, path, 2, shareListener);
                        StatisticsReporter.reportShareChannel(shareTitle, "QQ好友");
                        break;
                    case 4:
                        ShareUtil.getInstance().shareImageToQQWithFlag(activity, path, 1, shareListener);
                        StatisticsReporter.reportShareChannel(shareTitle, "QQ空间");
                        break;
                    case 5:
                        // Code 5 reports no share-channel statistic, unlike the other cases.
                        ShareUtil.getInstance().shareInfoToRoleWithCallback(activity, path, bundle, RESULT_OK, shareCompleteListener);
                        break;
                    case 8:
                        List<String> imgPathList = new ArrayList<>(1);
                        imgPathList.add(path);
                        ShareUtil.getInstance().shareImagesToMomentWithOptions(activity, imgPathList, bundle, false, shareCompleteListener);
                        StatisticsReporter.reportShareChannel(shareTitle, "游戏圈");
                        break;
                }

                // 发送分享事件
                Map<String, Object> params = new HashMap<String, Object>();
                // Posted right after the share call returns, for every tap that has a path. This
                // happens whatever the share outcome, and also for a code that matches no case.
                params.put("source", shareSource);
                params.put("action", ShareUtil.getActionNameByValue(shareAction));
                params.put("id", moduleId);
                EventCenter.getInstance().post(EventId.ON_STG_SHARE_SUCCESS, params);
            }
        }
    };

    /**
     * Closes this screen on any ON_SHARE_RESULT whose selection is marked selected. Examples are
     * the one posted by ShareCallbackImpl.onSuccess and the one posted by a contact tap in
     * ShareToFriendsActivity.
     */
    @Override
    public void eventProc(EventId eventId, Object obj)
    {
        if (eventId == EventId.ON_SHARE_RESULT && obj instanceof ShareSelection && ((ShareSelection) obj).selected)
        {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Tencent SDK inside a QQShareListener wrapping
        // shareListener, so QQ outcomes reach ShareCallbackImpl.
        Tencent.onActivityResultData(requestCode, resultCode, data, new QQShareListener(shareListener));
        // For request code 10100 with one of the three listed result codes, the data is also
        // passed to handleResultData with a fresh wrapper.
        if (requestCode == 10100)
        {
            if (resultCode == 10103
                    || resultCode == 10104
                    || resultCode == 11103)
            {
                Tencent.handleResultData(data, new QQShareListener(shareListener));
            }
        }
    }

    /**
     * Listener for the WeChat, role and moment channels. Its success handler only toasts and logs,
     * and posts no ON_SHARE_RESULT.
     */
    public class ShareCompleteListener extends ShareUIListener
    {
        @Override
        public void onSuccess()
        {
            TGTToast.showToast("分享成功");
            TLog.d("ImageShareActivity", "MyShareUIListener onComplete, source=" + shareAction);
        }
    }

    /**
     * Callback for the two QQ channels, reached through QQShareListener from onActivityResult.
     * Success posts a selected ShareSelection, which eventProc turns into finish().
     */
    public class ShareCallbackImpl implements ShareCallback
    {
        @Override
        public void onSuccess()
        {
            ShareSelection selection = new ShareSelection();
            selection.selected = true;
            selection.selectedIndex = 3;
            EventCenter.getInstance().post(EventId.ON_SHARE_RESULT, selection);
            TGTToast.showToast("分享成功");
        }

        @Override
        public void onFailure(String errMsg)
        {
            TLog.e("ImageShareActivity", "MyUIListener onError");
        }

        @Override
        public void onCancel()
        {
            TLog.d("ImageShareActivity", "MyUIListener onCancel");
        }
    }

    /**
     * Cached child views of one grid cell, stored as that cell's tag.
     */
    private static class ShareItemViewHolder
    {
        ImageView icon;
        TextView label;
    }

    /**
     * Maps each channel code to an icon and a label. getItem returns null, so clicks work from the
     * position and the activity's own shareTypes array.
     */
    static class ShareOptionAdapter extends BaseAdapter
    {
        private Activity activity;
        private int[] shareTypes;

        public ShareOptionAdapter(Activity activity, int[] shareTypes)
        {
            this.activity = activity;
            this.shareTypes = shareTypes;
        }

        @Override
        public int getCount()
        {
            // A null array from a missing extra gives an empty grid rather than a crash.
            return shareTypes == null ? 0 : shareTypes.length;
        }

        @Override
        public Object getItem(int i)
        {
            return null;
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup)
        {
            ShareItemViewHolder holder = null;
            if (convertView == null)
            {
                // A holder is created only for a newly inflated view and stored as its tag.
                // Recycled views therefore skip the findViewById lookups.
                convertView = LayoutInflater.from(activity).inflate(R.layout.smoba_item_share, null);
                holder = new ShareItemViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.tgt_share_iv_icon);
                holder.label = (TextView) convertView.findViewById(R.id.tgt_share_tv_name);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ShareItemViewHolder) convertView.getTag();
            }

            switch (shareTypes[i])
            {
                case 5:
                    // Codes 5 and 8 register the icon with SkinThemeManager so the theme supplies
                    // its src, instead of setting a fixed drawable.
                    SkinThemeManager.getInstance().addSkinView(holder.icon, new int[]{R.styleable.SkinTheme_share_friend}, SkinSupportType.Src);
                    holder.label.setText(R.string.share_contacts);
                    break;

                case 1:
                    holder.icon.setImageResource(R.drawable.share_wx);
                    holder.label.setText(R.string.share_wx);
                    break;

                case 2:
                    holder.icon.setImageResource(R.drawable.share_wxquan);
                    holder.label.setText(R.string.share_wxquan);
                    break;

                case 3:
                    holder.icon.setImageResource(R.drawable.share_qq);
                    holder.label.setText(R.string.share_qq);
                    break;

                case 4:
                    holder.icon.setImageResource(R.drawable.share_qzone);
                    holder.label.setText(R.string.share_qzone);
                    break;

                case 8:
                    SkinThemeManager.getInstance().addSkinView(holder.icon, new int[]{R.styleable.SkinTheme_share_moment}, SkinSupportType.Src);
                    holder.label.setText(R.string.share_moment);
                    break;
            }

            return convertView;
        }
    }
}
