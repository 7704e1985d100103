/*
 * Shows a comment's text, its date as yyyy-MM-dd, a delete button and a more/less toggle.
 * bindComment sets the texts, then counts how many lines the content takes at the text view's
 * width. updateContentLayout caps the view at 500 lines and shows the toggle when the content
 * needs more. expandState records the current mode: 1 means unlimited lines and 2 means capped.
 * bindParams must run for clicks to work, because it installs the click listeners and onClick
 * reads params.
 */
package com.tencent.gamehelper.ui.information.comment.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.utils.DeviceUtils;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.info.res.InfoResources;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.ui.information.comment.CommentParams;
import com.tencent.gamehelper.utils.TimeUtils;

import java.text.SimpleDateFormat;

/**
 * 评论文字内容
 */
public class CommentContentView extends CommentBaseView<Comment> implements View.OnClickListener {
    @BindView(com.tencent.gamehelper.info.res.InfoResources.ViewIds.comment_content)
    TextView mTvContent;

    @BindView(com.tencent.gamehelper.info.res.InfoResources.ViewIds.comment_time)
    TextView mTvTime;

    @BindView(com.tencent.gamehelper.info.res.InfoResources.ViewIds.comment_delete)
    TextView mTvDelete;

    @BindView(com.tencent.gamehelper.info.res.InfoResources.ViewIds.comment_content_more)
    TextView mTvMore;

    private Context context;
    private CommentParams params;
    private int expandState;
    private int lineCount;
    private Comment comment;

    private final int viewTypeNormal = 0;
    private final int viewTypeReply = 1;
    private final int viewTypeFooter = 2;

    public CommentContentView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CommentContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(InfoResources.LayoutIds.comment_content_view, this, true);
        ButterKnife.bind(this);

    }

    @Override
    void bindParams(CommentParams params) {
        this.params = params;
        mTvMore.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
    }

    public void bindComment(Comment comment) {
        this.comment = comment;
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String timeStr = TimeUtils.formatTime(comment.f_commentTime, format);
        mTvTime.setText(timeStr);
        mTvContent.setText(comment.f_content);
        mTvContent.measure(0, 0);
        // A one-element array lets the posted Runnable store the measured width. The key includes
        // the current screen width, so a cached width is reused only at the same screen width.
        final String cacheKey = "INFO_COMMENT_CONTENT_WIDTH" + DeviceUtils.getScreenWidth(GameEnv.getInstance().getContext());
        final int[] width = {PrefsHelper.getDefault().getInt2(cacheKey)};
        // A cached width lays out at once. Otherwise the real width is read after layout via post
        // and saved under cacheKey.
        if (width[0] > 0) {
            updateContentLayout(width[0]);
        } else {
            // The Runnable runs after layout and calls updateContentLayout, which reads the
            // comment field at that moment, so a rebind before it runs lays out the newer comment.
            mTvContent.post(new Runnable() {
                @Override
                public void run() {
                    // If the view still has zero width, 0 is stored; that fails the > 0 check, so
                    // the next bind posts again.
                    width[0] = mTvContent.getWidth();
                    PrefsHelper.getDefault().putInt2(cacheKey, width[0]);
                    updateContentLayout(width[0]);
                }
            });
        }
    }

    private void updateContentLayout(int width) {
        if (null != comment) {
            // The line count comes from a fresh layout using the view's own paint, normal
            // alignment, spacing of 1.0 plus 0 and font padding, independent of the TextView's
            // current max lines.
            StaticLayout l = new StaticLayout(comment.f_content, mTvContent.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            lineCount = l.getLineCount();

            // Example: 620 lines exceed the cap, so the view shows 500 lines and offers
            // display_all. With 300 lines the toggle is hidden and any limit left from a previous
            // comment is lifted.
            if (lineCount > 500) {
                mTvMore.setVisibility(VISIBLE);
                mTvContent.setMaxLines(500);
                mTvMore.setText(context.getString(InfoResources.StringIds.display_all));
                mTvMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, InfoResources.DrawableIds.drop_down_blue, 0);
                expandState = 2;
            } else {
                mTvMore.setVisibility(GONE);
                expandState = 1;
                mTvContent.setMaxLines(Integer.MAX_VALUE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == InfoResources.ViewIds.comment_delete ) {
            if (params.commentHandler != null) {
                // Deletion goes to the data source with no callback, so this view is not told the
                // result.
                params.commentHandler.deleteComment(comment, null);
            }
        } else if (vId == InfoResources.ViewIds.comment_content_more) {
            // In state 1 the text is unlimited, so a click caps it. Otherwise the text expands,
            // and the toggle switches to the up arrow and the display_up text.
            if (expandState == 1) {
                mTvContent.setMaxLines(500);
                mTvMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, InfoResources.DrawableIds.drop_down_blue, 0);
                mTvMore.setText(context.getString(InfoResources.StringIds.display_all));
                expandState = 2;
            } else {
                mTvContent.setMaxLines(Integer.MAX_VALUE);
                mTvMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, InfoResources.DrawableIds.drop_up_blue, 0);
                mTvMore.setText(context.getString(InfoResources.StringIds.display_up));
                expandState = 1;
            }

        }
    }
}
