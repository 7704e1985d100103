/*
 * Shared base for feed content sections. It holds the ContextWrapper, the text length limit and a
 * prebuilt ellipsis whose tap label is colored, which subclasses append when they cut text. Both
 * constructors build that ellipsis. setup then stores the activity and wrapper, widens the limit
 * for sourceType 3 and sets the section's margins. Subclasses call openMoment to open a feed's
 * detail page and report completion to an optional listener.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.common.TagSpanHelper;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageDispatcher;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;

/**
 * 内容区
 */
public abstract class ContentBaseView<T> extends SectionView<T> {
    // 最大文字显示长度
    protected int maxLength = 200;
    /**
     * Set only in setup; openMoment reads scene from it, so setup must come before any click that
     * opens a moment.
     */
    protected ContextWrapper wrapper;

    protected TagSpanHelper linkHelper;
    /**
     * Built once per view. Subclasses append it after truncating, and append copies its characters
     * and color span into each bound text.
     */
    protected SpannableStringBuilder ellipsisText = new SpannableStringBuilder();

    /**
     * Optional; openMoment notifies it after every attempt to open a moment.
     */
    protected CompletionListener completionListener;

    public ContentBaseView(Context context) {
        super(context);
        initEllipsis(context);
    }

    public ContentBaseView(Context context, AttributeSet attr) {
        super(context, attr);
        initEllipsis(context);
    }

    @Override
    public void setup(Activity activity, MessageDispatcher mgr, ContextWrapper wrapper) {
        this.activity = activity;
        this.wrapper = wrapper;

        // sourceType 3 triples the default 200-character limit to 600.
        if(wrapper.sourceType == 3) {
            maxLength = 600;
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // momentUIType 0 picks the older left margin dimension, and any other value picks
        // feed_shift_ml. Dimensions come as float pixels and are rounded to int.
        int ml = wrapper.momentUIType == 0 ? Math.round(activity.getResources().getDimension(AppResources.DimenRes.feed_shift_ml_old))
                : Math.round(activity.getResources().getDimension(AppResources.DimenRes.feed_shift_ml));
        int mt = Math.round(activity.getResources().getDimension(AppResources.DimenRes.feed_content_mt));
        // Replaces this view's layout params with full width and wrapped height, setting only the
        // left and top margins.
        lp.setMargins(ml, mt, 0, 0);
        setLayoutParams(lp);

    }

    public void setCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    /**
     * The result is feed_ellipsis followed by feed_ellipsis_text, with only the second part
     * colored.
     */
    private void initEllipsis(Context context) {
        // 创建展开链接
        linkHelper = new TagSpanHelper(context);
        ellipsisText.append(context.getString(AppResources.StringIds.feed_ellipsis));
        // start marks where the colored label begins, so the span leaves the leading ellipsis
        // uncolored.
        int start = ellipsisText.length();
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, AppResources.ColorIds.feed_text_blue));

        ellipsisText.append(context.getString(AppResources.StringIds.feed_ellipsis_text));
        // SPAN_EXCLUSIVE_EXCLUSIVE stops the color from spreading to text inserted at either end.
        ellipsisText.setSpan(span, start, ellipsisText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onScroll(int x, int y) {

    }

    protected void openMoment(int gameId, long feedId) {
        // A missing activity or a zero feedId skips the launch; completionListener still fires in
        // both cases.
        if (activity != null && feedId != 0L) {
            SingleMomentActivity.launch(activity, wrapper.scene, gameId, feedId, 0, wrapper);
        }

        if(completionListener != null) {
            completionListener.onComplete();
        }
    }

    public void onTextAction(int type, String str) {
    }

    public interface CompletionListener {
        public void onComplete();
    }

}
