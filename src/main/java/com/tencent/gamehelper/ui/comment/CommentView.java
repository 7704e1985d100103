package com.tencent.gamehelper.ui.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.LikeInfoScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SendCommentScene;
import com.tencent.gamehelper.ui.information.CommentPanel;
import com.tencent.gamehelper.ui.information.comment.CommentListView;
import com.tencent.gamehelper.utils.ActivityUtil;
import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONObject;

/**
 * The comment bar under a web page: an input with a send button, the comment switch with the
 * comment count, and the like count. Sending posts a comment on the page's article, or a reply
 * when the comment panel is in reply mode; the switch toggles between page and comments.
 */
public class CommentView extends LinearLayout {
    public EditText mEditText;
    public Button mBtnSubmit;
    public ImageView ivComment;
    public TextView mTvCommentAmount;
    private TextView likeView;

    private CommentBean bean;
    private CommentPanel commentPanel;

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = ScreenUtil.dp2px(context, 8);
        setPadding(padding, padding, padding, padding);

        mEditText = new EditText(context);
        mEditText.setHint("写评论");
        mEditText.setSingleLine(true);
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mBtnSubmit = new Button(context);
        mBtnSubmit.setText("发送");
        addView(mBtnSubmit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        ivComment = new ImageView(context);
        int icon = ScreenUtil.dp2px(context, 24);
        addView(ivComment, new LayoutParams(icon, icon));
        mTvCommentAmount = new TextView(context);
        mTvCommentAmount.setTextColor(Color.DKGRAY);
        addView(mTvCommentAmount, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        likeView = new TextView(context);
        likeView.setPadding(padding, 0, 0, 0);
        addView(likeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mBtnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        OnClickListener toggle = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentPanel != null) {
                    if (!commentPanel.isCommentsVisible()) {
                        commentPanel.setCommentsVisible(true);
                    }
                    commentPanel.toggleView();
                }
            }
        };
        ivComment.setOnClickListener(toggle);
        mTvCommentAmount.setOnClickListener(toggle);
        likeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                like();
            }
        });
    }

    public void bind(Activity activity, CommentBean bean) {
        this.bean = bean;
        mTvCommentAmount.setText(bean.commentCount);
        showLike();
    }

    public void setCommentPanel(CommentPanel panel) {
        this.commentPanel = panel;
    }

    /** Scrolling the comments puts the keyboard away. */
    public void attachListView(CommentListView listView) {
        listView.addScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE) {
                    ActivityUtil.setSoftInputVisible(mEditText, false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void showLike() {
        likeView.setText((bean.liked ? "已赞 " : "赞 ") + (bean.likeCount != null ? bean.likeCount : ""));
        likeView.setTextColor(bean.liked ? Color.RED : Color.DKGRAY);
    }

    private void submit() {
        if (bean == null) {
            return;
        }
        if (bean instanceof CommentParams && ((CommentParams) bean).enableComment == 0) {
            showTips(((CommentParams) bean).commentLimitTips);
            return;
        }
        if (commentPanel != null && commentPanel.replyMode) {
            commentPanel.sendComment();
            return;
        }
        final String content = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            TGTToast.showToast("请输入评论内容！");
            return;
        }
        mBtnSubmit.setEnabled(false);
        Role role;
        if (GameManager.isDNFIP()) {
            role = RoleManager.getInstance().getMainRoleByGameId(AccountMgr.getInstance().getCurrentSubGameId());
        } else {
            role = AccountMgr.getInstance().getCurrentRole();
        }
        SendCommentScene scene = new SendCommentScene(bean.infoId, role != null ? role.f_roleId : 0L, content);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int result, final int errorCode, final String errorMsg, final JSONObject data, Object tag) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        mBtnSubmit.setEnabled(true);
                        if (result == 0 && errorCode == 0) {
                            mEditText.setText("");
                            ActivityUtil.setSoftInputVisible(mEditText, false);
                            if (commentPanel != null && data != null) {
                                commentPanel.onCommentPosted(data, content);
                            }
                        } else {
                            TGTToast.showToast(errorMsg);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    private void like() {
        if (bean == null) {
            return;
        }
        if (bean instanceof CommentParams && ((CommentParams) bean).enableThumb == 0) {
            showTips(((CommentParams) bean).thumbLimitTips);
            return;
        }
        final CommentBean target = bean;
        final boolean like = !target.liked;
        LikeInfoScene scene = new LikeInfoScene(target.infoId, like ? 1 : 0);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int result, final int errorCode, String errorMsg, JSONObject data, Object tag) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0 && errorCode == 0 && target == bean) {
                            target.liked = like;
                            int count = parseCount(target.likeCount);
                            if (count >= 0) {
                                target.likeCount = String.valueOf(Math.max(0, count + (like ? 1 : -1)));
                            }
                            showLike();
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /** A shown count as a number; formatted ones ("1.2万") are kept as they are by returning -1. */
    private static int parseCount(String count) {
        try {
            return TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void showTips(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            TGTToast.showToast(tips);
        }
    }
}
