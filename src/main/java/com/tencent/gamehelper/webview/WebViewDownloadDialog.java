/*
 * A confirm dialog with positive and negative buttons, a file-size label and a message inside a
 * scroll view whose height is capped. setUpdateMessage measures the message and sizes the scroll
 * view to fit it, up to a maximum read from resources, and measures again once the text view has a
 * real width. A button click goes to the listener set by setOnUpdateClickListener and then
 * dismisses the dialog; a click with no listener set throws.
 */
package com.tencent.gamehelper.webview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.common.util.LogUtil2;
import com.tencent.gamehelper.AppResources;

public class WebViewDownloadDialog extends Dialog implements View.OnClickListener{

    private Button mBtnNegative;
    private Button mBtnPositive;
    private TextView tv_fileSize;
    private TextView mTvUpdateInfo;
    private ScrollView mScrollView;
    /**
     * Required before any button click, because onClick throws without it.
     */
    private UpdateClickListener mOnUpdateClickListener;
    /**
     * Maximum scroll view height in pixels, taken from the scrollbar_maxheight dimension.
     */
    private float mScrillViewMaxHeight;

    public interface UpdateClickListener {
        void onPositiveClick();
        void onNegativeClick();

    }

    public void setOnUpdateClickListener(UpdateClickListener onUpdateClickListener) {
        mOnUpdateClickListener = onUpdateClickListener;
    }

    public WebViewDownloadDialog(Context context) {
        super(context, AppResources.ThemeIds.loading_dialog);
        setContentView(AppResources.LayoutIds.dialog_webiew_download);
        // The content view must already be set when initView looks up its views.
        initView();
      mScrillViewMaxHeight =  context.getResources().getDimension(AppResources.DimenIds.scrollbar_maxheight);

    }

    private void initView() {
        mBtnNegative = (Button)findViewById(AppResources.ViewIds.btnNegative);
        mBtnNegative.setOnClickListener(this);

        mBtnPositive = (Button)findViewById(AppResources.ViewIds.btnPositive);
        mBtnPositive.setOnClickListener(this);

        tv_fileSize = (TextView) findViewById(AppResources.ViewIds.tv_fileSize);
        mTvUpdateInfo = (TextView)findViewById(AppResources.ViewIds.tvUpdateInfo);
        mScrollView = (ScrollView)findViewById(AppResources.ViewIds.scrollView);
    }

    public void setUpdateMessage(String updateMessage) {
        mTvUpdateInfo.setText(updateMessage);
        int width = mTvUpdateInfo.getWidth();
        if (width == 0) {//尚未布局，布局后按实际宽度重新计算
            // Each call made before layout adds its own listener, which removes itself after the
            // first layout with a positive width and reruns this method with the current text.
            mTvUpdateInfo.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (right - left > 0) {
                        v.removeOnLayoutChangeListener(this);
                        setUpdateMessage(mTvUpdateInfo.getText().toString());
                    }
                }
            });
        }
        // Before layout the width is left unspecified, so the text measures as if unwrapped and
        // the height is only a first estimate; the pass after layout measures again at the exact
        // width.
        int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mTvUpdateInfo.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = mTvUpdateInfo.getMeasuredHeight();
        // Example: with a 300 px maximum, a message measuring 450 px caps the scroll view at 300
        // px so the text scrolls, while one measuring 120 px lets it wrap to 120 px.
        if(height > mScrillViewMaxHeight){//动态根据实际输入的文字进行调整//最大值
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mScrillViewMaxHeight);
            mScrollView.setLayoutParams(mParams);

        } else {//中间值
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            mScrollView.setLayoutParams(mParams);
        }
        LogUtil2.debug("" + getClass(), "text height " + height + "  maxheight " + mScrillViewMaxHeight);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.ViewIds.btnNegative) {
            if (mOnUpdateClickListener != null) {
                mOnUpdateClickListener.onNegativeClick();
            } else {
                // The exception is thrown before dismiss, so a click with no listener leaves the
                // dialog showing.
                throw new IllegalArgumentException("must set OnUpdateClickListener");
            }
            dismiss();
        } else if (id == AppResources.ViewIds.btnPositive) {
            if (mOnUpdateClickListener != null) {
                mOnUpdateClickListener.onPositiveClick();
            } else {
                throw new IllegalArgumentException("must set OnUpdateClickListener");
            }
            dismiss();
        }
    }

    /**
     * 文件大小
     */
    public void setFileSize(String fileSize) {
        // The concatenation turns a null size into the text "null".
        this.tv_fileSize.setText(""+fileSize);
    }

    public void setbtnNegative(String btnTitle) {
        this.mBtnNegative.setText(btnTitle);
    }
}
