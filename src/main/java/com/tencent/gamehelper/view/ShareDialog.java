/*
 * Shows a bottom grid of share targets and hands the chosen target to ShareDispatcher. The grid is
 * empty until one of the set*ShareParams methods runs. Each of them filters the requested types,
 * stores a ShareParams subclass, attaches the item click listener and refreshes the adapter. When
 * a target is tapped, the role id and info id are stamped into the params' bundle. The share is
 * then dispatched with the current callback, which defaults to ShareUIListener, and the dialog
 * closes. onQQShareResult forwards activity results to the Tencent SDK with the same callback.
 */
package com.tencent.gamehelper.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.resources.R;
import com.tencent.gamehelper.share.QQShareListener;
import com.tencent.gamehelper.share.ShareCallback;
import com.tencent.gamehelper.share.ShareDispatcher;
import com.tencent.gamehelper.share.ShareHandler;
import com.tencent.gamehelper.share.ShareImages;
import com.tencent.gamehelper.share.ShareParams;
import com.tencent.gamehelper.share.ShareRequest;
import com.tencent.gamehelper.share.ShareUrls;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

@SuppressLint("InflateParams")
public class ShareDialog extends Dialog {
    private Context mContext;
    /**
     * Filtered target types. The adapter and the click listener both index it by grid position, so
     * they always agree.
     */
    private int[] mShareTypes;
    private ShareAdapter mShareAdapter;
    private ShareParams shareInfo;
    private long mRoleId;
    /**
     * -1 means no info id was set, and report() skips reporting in that case.
     */
    private long mInfoId=-1;
    private ShareCallback mUiListener;
    private GridView mGridView;
    private AdapterView.OnItemClickListener mOnShareItemClickListener =new AdapterView.OnItemClickListener() {
            @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A bundle is created when none was supplied, so the two ids are always attached.
                if (shareInfo.bundle==null){
                    shareInfo.bundle=new Bundle();
                }
                shareInfo.bundle.putLong("__roleId",mRoleId);
                shareInfo.bundle.putLong("__infoId",mInfoId);
                // A default ShareUIListener is used only when neither setter supplied a callback.
                if (mUiListener==null){
                    mUiListener=new ShareUIListener();
                }
                // Dispatch happens before dismiss(), so the callback is registered before the
                // sheet closes.
                ShareDispatcher.getInstance().dispatch(mContext,mShareTypes[position],shareInfo,mUiListener);
                dismiss();
            }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if(viewId == R.IdRes.share_btn_cancel){
                // 取消
                dismiss();
            }
        }
    };

    public ShareDialog(Context context){
        // A role id of -1 is passed through as is when none is given.
        this(context,-1);
    }
    public ShareDialog(Context context, long roleId) {
        super(context, R.StyleRes.loading_dialog);
        setContentView(R.LayoutRes.dialog_share);
        // This check runs after setContentView. A non-Activity context still throws
        // IllegalArgumentException before any field is set.
        if (!(context instanceof Activity)){
            throw new IllegalArgumentException("context should be an instance of activity");
        }
        this.mContext = context;
        mRoleId=roleId;
        initView();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        params.width = metrics.widthPixels;

        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }
    public void setInfoId(long infoId){
        mInfoId=infoId;
    }
    /**
     * This setter and setShareCallback write the same field, so whichever is called last wins.
     */
    public void setMyShareUIListener(ShareUIListener uiListener){
        mUiListener=uiListener;
    }
    public void setShareCallback(ShareCallback callback){
        mUiListener=callback;
    }
    private void initView() {
        findViewById(R.IdRes.share_btn_cancel).setOnClickListener(mOnClickListener);

        mGridView = (GridView)findViewById(R.IdRes.gridview_share);
        mShareAdapter = new ShareAdapter();
        mGridView.setAdapter(mShareAdapter);

    }

    class ShareAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The count is 0 until share params are set, or if filterTypes returned null.
            return mShareTypes == null ? 0: mShareTypes.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows carry no item object, and callers work with positions into mShareTypes instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ShareItemHolder itemHolder = null;
            // Reuses the recycled row's holder, so views are looked up only once per inflated row.
            if(convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.LayoutRes.item_share, null);
                itemHolder = new ShareItemHolder();
                itemHolder.icon = (ImageView)convertView.findViewById(R.IdRes.tgt_share_iv_icon);
                itemHolder.name = (TextView)convertView.findViewById(R.IdRes.tgt_share_tv_name);
                convertView.setTag(itemHolder);
            }else{
                itemHolder = (ShareItemHolder)convertView.getTag();
            }

            // A type with no registered handler leaves the row's icon and text unset.
            ShareHandler handler = ShareDispatcher.getInstance().getHandler(mShareTypes[position]);
            if(handler != null) {
                // The handler's type field is used as the drawable resource id for the icon.
                itemHolder.icon.setImageResource(handler.type);
                itemHolder.name.setText(handler.name);
            }
            return convertView;
        }
    }

    private static class ShareItemHolder{
        ImageView icon;
        TextView name;
    }

    /**
     * 分享网页应用，适用于如下类型的分享：<br />
     * 1. 纯图片的分享<br />
     * 1. 纯图文的分享<br />
     * 1. 分享跳转到网页<br />
     * @param targets 设置要分享到(弹出)的目标渠道，比如QQ，微信好友。
     * @param title 设置内部标题
     * @param summary 设置摘要
     * @param targetUrl 要跳转的网页，在支持的渠道跳转到网页的逻辑
     * @param imageUrls 图片的Url列表
     * @param extra 一些扩展的字段
     */
    public void setWebShareParams(int[] targets, String title, String summary, String targetUrl, ArrayList<String> imageUrls, Bundle extra) {
        mShareTypes = filterTypes(targets);
        ShareRequest shareRequest=new ShareRequest();
        shareRequest.title=title;
        shareRequest.summary=summary;
        shareRequest.targetUrl=targetUrl;
        shareRequest.imageUrls=imageUrls;
        shareRequest.bundle=extra;
        shareInfo=shareRequest;

        // The click listener is attached only here and in the other set*ShareParams methods, so
        // the grid is not clickable before one of them runs.
        mGridView.setOnItemClickListener(mOnShareItemClickListener);
        if(mShareAdapter != null) {
            mShareAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 分享本地图片的接口设置，适用于如下类型的分享
     * 1. 分享单一本地图片的分享<br />
     * @param shareTypes 设置要分享到(弹出)的目标渠道，比如QQ，微信好友。
     * @param imagePath 传入本地图片的完整路径
     */
    public void setImageShareParams(int[] shareTypes,String imagePath,Bundle bundle){
        // Single-path variant: the ShareUrls is built from one local image path.
        ShareUrls shareUrls=new ShareUrls(imagePath);
        shareUrls.bundle=bundle;

        shareInfo=shareUrls;
        mShareTypes = filterTypes(shareTypes);
        mGridView.setOnItemClickListener(mOnShareItemClickListener);
        if(mShareAdapter != null) {
            mShareAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 分享本地图片的接口设置，适用于如下类型的分享
     * 1. 分享多张本地图片及文字
     * @param shareTypes 设置要分享到(弹出)的目标渠道，比如QQ，微信好友。
     * @param imagePaths 传入本地图片的完整路径列表
     * @param extra 扩展的内容
     */
    public void setImageShareParams(int[] shareTypes, ArrayList<String> imagePaths, Bundle extra){
        ShareUrls shareUrls=new ShareUrls(imagePaths);
        shareUrls.bundle=extra;
        shareInfo=shareUrls;
        mShareTypes = filterTypes(shareTypes);
        mGridView.setOnItemClickListener(mOnShareItemClickListener);
        if(mShareAdapter != null) {
            mShareAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Same flow as the path-based setters, but it shares in-memory bitmaps through ShareImages.
     */
    public void setBitmapShareParams(int[] shareTypes, ArrayList<Bitmap> imagePaths, Bundle extra) {
        ShareImages shareUrls=new ShareImages(imagePaths);
        shareUrls.bundle=extra;
        shareInfo=shareUrls;
        mShareTypes = filterTypes(shareTypes);
        mGridView.setOnItemClickListener(mOnShareItemClickListener);
        if(mShareAdapter != null) {
            mShareAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes targets the current game or build channel must not show. Type 8 is dropped unless
     * the current game has the moment function. On channel 20004, types 5 and 7 are dropped. For
     * example, input [1,5,8,7] on channel 20004 in a game without moments yields [1]. An empty
     * array is returned unchanged.
     */
    private int[] filterTypes(int[] shareTypes) {
        try {
            if (shareTypes.length == 0) {
                return shareTypes;
            }

            List<Integer> shareTypeArray = new ArrayList<>();
            GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
            boolean isSupportMoment = GameManager.getInstance().hasMomentFunction(item);
            for (int type:shareTypes) {
                // 游戏不支持动态时去掉类型8
                if (isSupportMoment || type != 8) {
                    shareTypeArray.add(type);
                }
            }

            if (AppConfig.channel == 20004) {
                // 该渠道不显示类型5和7
                shareTypeArray.remove(Integer.valueOf(5));
                shareTypeArray.remove(Integer.valueOf(7));
            }

            shareTypes = new int[shareTypeArray.size()];
            for (int i = 0; i < shareTypeArray.size(); i++) {
                shareTypes[i] = shareTypeArray.get(i);
            }
        } catch (Exception e) {

        }
        // If anything throws, such as a null input or a manager lookup, the original array is
        // returned unfiltered. A null input comes back as null.
        return shareTypes;
    }

    public void report(int shareType){
        if (mInfoId!=-1){
            Properties properties=new Properties();
            properties.put("infoId",mInfoId);
            properties.put("shareType",shareType);
            StatReporter.reportEvent("540","22605",properties);
        }
    }

    /**
     * Results without an Intent are ignored. Otherwise the SDK reports to mUiListener through
     * QQShareListener, so set the callback before this is called.
     */
    public void onQQShareResult(int requestCode, int resultCode, Intent data) {
        if (null != data) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new QQShareListener(mUiListener));
        }
    }
}
