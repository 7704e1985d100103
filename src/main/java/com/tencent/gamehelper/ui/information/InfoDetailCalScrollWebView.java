/*
 * A smtt SDK WebView that tracks the scaled height of its rendered content and reports whether
 * scrolling has reached the top, the bottom, or neither. Two pollers on the main looper sample
 * getContentHeight() times getScale() into webHeight and request a layout when the value changes.
 * Each new picture triggers the one-shot PictureHeightPoller, and refreshHeight starts
 * HeightPoller, which repeats every 500 ms until the height stays stable. In match-parent mode,
 * onMeasure uses webHeight from the second measure on; otherwise it uses an exact height from the
 * spec, from fixedHeight or from the parent. destroy removes any pending poll tasks.
 */
package com.tencent.gamehelper.ui.information;

import android.content.Context;
import android.graphics.Picture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.common.log.TLog;
import com.tencent.smtt.sdk.WebView;

public class InfoDetailCalScrollWebView extends WebView{
    static final String TAG = InfoDetailCalScrollWebView.class.getSimpleName();
    private ScrollListener scrollListener;
    private Handler handler = new Handler(Looper.getMainLooper());
    private HeightPoller heightPoller;
    private PictureHeightPoller pictureHeightPoller;
    /**
     * Last sampled content height times scale, written by both pollers and read by onMeasure and
     * getWebHeight; 0 until a poller sees a change.
     */
    private int webHeight;
    /**
     * Fallback height for onMeasure when the spec size is 0; 0 means unset.
     */
    private int fixedHeight;
    private int layoutMode = LAYOUT_WRAP_CONTENT;
    private static final int LAYOUT_WRAP_CONTENT = 0;
    private static final int LAYOUT_MATCH_PARENT = 1;
    /**
     * Becomes true after the first onMeasure, so webHeight replaces the spec height only from the
     * second measure on.
     */
    private boolean measured;

    private long timestamp;

    public InfoDetailCalScrollWebView(Context context) {
        super(context);
    }

    public InfoDetailCalScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d(TAG, "activity" + TAG + ", ActivityManager testtiem = InfoDetailCalScrollWebView start");
        heightPoller = new HeightPoller(this);
        // Removes these named JavaScript interfaces so pages loaded in this view cannot call
        // objects under those names.
        removeJsBridges();
        Log.d(TAG, "activity" + TAG + ", ActivityManager testtiem = InfoDetailCalScrollWebView start11111");
        pictureHeightPoller = new PictureHeightPoller(this);
        setPictureListener(new PictureListener() {
            @Override
            public void onNewPicture(WebView webView, Picture picture) {
                int height = (int) (getContentHeight() * webView.getScale());
                TLog.d(TAG,"onNewPicture height =  contentHeight:" + height);
                // Posts the picture poll once, 500 ms later; that task does not reschedule itself,
                // so each new picture gives at most one extra sample.
                pictureHeightPoller.startPolling();
            }
        });
        Log.d(TAG, "activity" + TAG + ", ActivityManager testtiem = InfoDetailCalScrollWebView end");
    }

    private void removeJsBridges(){
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }

    public void refreshHeight(){
        // Ends the picture-driven sampling and switches to the repeating poll, which stops on its
        // own once the height is stable.
        pictureHeightPoller.stopPolling();
        heightPoller.startPolling();
    }
    public void resize(float width){
        // The width argument is not used; this only restarts height polling.
        refreshHeight();
    }

    /**
     * 1 selects the webHeight-based measuring in onMeasure; 0 and any other value take the
     * fixed-height branch.
     */
    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
        requestLayout();
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(layoutMode == LAYOUT_WRAP_CONTENT){
        }
        return super.dispatchTouchEvent(event);
    }

    public void setFixedHeight(int height) {
        fixedHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        MeasureSpec.getMode(heightMeasureSpec);
        // A 0 size, as with an UNSPECIFIED spec, falls back to fixedHeight and then to the
        // parent's measured height; for example fixedHeight 0 and parent 800 gives exactly 800. If
        // all are 0, the view measures normally and asks for another layout pass.
        if(heightSize == 0){
            heightSize = fixedHeight;
            if (heightSize == 0) {
                heightSize = ((View)getParent()).getMeasuredHeight();
            }
            if (heightSize == 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                requestLayout();
                return;
            }
        }

        if(layoutMode == LAYOUT_MATCH_PARENT){
            int height = heightSize;
            // For example, with the parent at 800 the first pass measures 800; once a poller has
            // set webHeight to 2400, later passes measure exactly 2400.
            if(webHeight !=0 && measured){
                //只有再第一次内容没有获取到的情况下，才使用默认的高度，后面根据实际内容高度来测量
                height = webHeight;
            }
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            getMeasuredHeight();
        }else{
            // This mode ignores webHeight and always takes exactly heightSize.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
        }
        measured = true;
    }

    private static class HeightPoller{
        protected InfoDetailCalScrollWebView webView;
        protected int lastHeight;
        protected Handler handler = new Handler(Looper.getMainLooper());

        protected Runnable pollTask = new Runnable() {
            @Override
            public void run() {
                int height = (int) (webView.getContentHeight() * webView.getScale());

                Log.d(TAG, "finished ContentHeight:" + height + " count:" + stableCount);
                // stableCount counts consecutive equal samples and stops on the fourth: with
                // lastHeight 1000 and samples 1000, 1000, 1000, 1000, the count goes 1, 2, 3, 4
                // and polling ends, about 2 s after the last change. lastHeight and stableCount
                // are not reset by startPolling.
                if (height == lastHeight) {
                    stableCount++;
                    if (stableCount > 3) {
                        stopPolling();
                        return;
                    }
                } else {
                    stableCount = 0;
                    lastHeight = height;
                    // The nested class writes the outer view's private field directly, then
                    // requests a layout so onMeasure picks up the new height.
                    webView.webHeight = lastHeight;
                    webView.requestLayout();
                }
                // Reschedules itself every 500 ms while the height keeps changing or has not yet
                // been stable long enough.
                handler.postDelayed(pollTask, 500);
            }
        };
        private int stableCount;
        public HeightPoller(InfoDetailCalScrollWebView webView) {
            this.webView = webView;
        }
        void startPolling(){
            handler.postDelayed(pollTask,500);
        }
        void stopPolling(){
            handler.removeCallbacks(pollTask);
        }
    }

    private static class PictureHeightPoller extends HeightPoller{
        public PictureHeightPoller(InfoDetailCalScrollWebView webView) {
            super(webView);
            // Replaces the inherited task; startPolling and stopPolling read the pollTask field
            // when called, so they post and remove this one-shot task instead.
            pollTask = new Runnable() {
                @Override
                public void run() {
                    int height = (int) (webView.getContentHeight() * webView.getScale());
                    Log.d(TAG, "loading " + "ContentHeight:" + height + " scale:" + webView.getScale());
                    //高度不一样时才重新requestLayout
                    if(height != lastHeight){
                        Log.d(TAG, "loading requestLayout");
                        lastHeight = height;
                        webView.webHeight = height;
                        webView.requestLayout();
                    }
                }
            };
        }
    }

    @Override
    public void destroy() {
        // Pending poll tasks are removed so they do not sample or relayout this view after it is
        // destroyed.
        super.destroy();
        heightPoller.stopPolling();
        pictureHeightPoller.stopPolling();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int contentHeight = getContentHeight();
        float webContent = contentHeight * getScale();
        float webNow = this.getHeight() + getWebScrollY();
        Log.d(TAG, "contentHeight:" + contentHeight +", webContent:" + webContent + ", webNow:" + webNow);
        // The bottom is reached when the scaled content height is within 1 px of view height plus
        // scrollY; for example 1000 × 2.0 = 2000 against 800 + 1200. Bottom is tested before top,
        // so content no taller than the view reports bottom even at scroll 0.
        if (Math.abs(webContent - webNow) < 1) {
            //webview是否拉到底部判断
            if(scrollListener != null){
                scrollListener.onReachBottom(l, t, oldl, oldt);
            }
        } else if (getWebScrollY() == 0) {
            //webview是否拉到顶部判断
            if(scrollListener != null){
                scrollListener.onReachTop(l,t,oldl,oldt);
            }
        }else {
            if(scrollListener != null){
                scrollListener.onScrolling(l, t, oldl, oldt);
            }
        }
    }

    public void setScrollListener(ScrollListener scrollListener){
        // Only one listener is held, and a new one replaces the old; with null, scroll changes
        // report nothing.
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {
        void onReachBottom(int l, int t, int oldl, int oldt);

        void onReachTop(int l, int t, int oldl, int oldt);

        void onScrolling(int l, int t, int oldl, int oldt);
    }

    /**
     * get webview real height
     */
    public int getWebHeight() {
        // Returns 0 until a poller has sampled a height different from its previous sample.
        return webHeight;
    }
}
