/*
 * Provides the shared input side of an information comment screen. It inflates the comment layout
 * and reads the target id, title, info id and stat ids from the host activity's intent. It enables
 * or disables submit according to what the user types. A global layout listener watches the soft
 * keyboard and shows a shadow view while the keyboard is open. Tapping that shadow, pressing back,
 * or the keyboard closing after a reply returns the box to new-comment mode. Pressing submit, once
 * a role is bound for the current game, calls the subclass's submitComment or replyComment
 * depending on inputMode. onViewCreated must set activity before initViews runs, because initViews
 * and the listeners read the intent through it or return early without it.
 */
package com.tencent.gamehelper.ui.information.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.info.router.InfoRouter;
import com.tencent.gamehelper.base.resource.R;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.router.RouterMethods.RoleRouter;
import com.tencent.gamehelper.statistics.GameStatReporter;
import com.tencent.gamehelper.ui.information.InfoStatePanel;
import com.tencent.gamehelper.utils.SoftKeyboardHelper;

public abstract class BaseCommentFragment extends BaseFragment implements View.OnClickListener, EventListener2, CommentKeyHandler {

    protected Activity activity;
    protected Context context;
    protected boolean initialized;
    protected int modId;
    protected int eventId;
    protected boolean keyboardShown = false;
    protected String targetId;
    protected EditText commentInput;
    protected Button submitButton;
    protected View shadowView;
    protected Handler handler;
    protected SwipeRefreshLayout refreshLayout;
    protected InfoStatePanel statePanel;
    /**
     * Only the values 1 and 2 are acted on. The back key, hideKeyboard and the layout listener
     * each reset it to 1 and restore the default hint.
     */
    protected int inputMode = 1;//1.正常输入新评论模式 2.回复评论模式
    /**
     * Passed unchanged to replyComment when submit is pressed in mode 2; this class never assigns
     * it.
     */
    protected Comment pendingComment;
    protected String detailTitle;
    protected long infoId;
    /**
     * Holds the result of RoleManager.checkFunctionLimit(7), read in initViews. When it is true,
     * the text watcher lets typed text enable submit; when it is false, the watcher clears the
     * text and shows the limit toast.
     */
    protected boolean functionLimited;
    /**
     * Comes from the intent's enableComment extra and defaults to true. When false, every
     * non-empty input is wiped before functionLimited is checked.
     */
    private boolean enableComment = true;
    public BaseCommentFragment() {
        super();
        handler = GameEnv.getInstance().getHandler();
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        context = getContext();
        initViews();
        // eventId and modId are only known after initViews has read them from the intent, so this
        // report must come after that call; both are 0 when the extras are missing.
        GameStatReporter.reportGameEvent(eventId + 36, modId);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same offset from the intent's eventId as the report in onViewCreated.
        GameStatReporter.reportEvent(eventId + 36);
    }

    @Override
    public boolean isOn() {
        // Reports back to the calling activity through its result code: 100 when resultSet is
        // true, -100 otherwise. The method itself always returns false.
        if (activity != null) {
            if (resultSet) {
                activity.setResult(100);
            } else {
                activity.setResult(-100);
            }
        }
        return false;
    }

    /**
     * Read only by isOn to choose the result code; starts false.
     */
    protected boolean resultSet = false;

    /**
     * Called from onClick when submit is pressed in new-comment mode and a role is bound.
     */
    abstract void submitComment();

    /**
     * Receives pendingComment as it stands when submit is pressed in reply mode.
     */
    abstract void replyComment(Comment comment);

    /** This screen registers for no events. */
    @Override
    public void eventProc(EventId eventId, Object object) {
    }

    @Override
    public void onKeyEvent(int keyCode, KeyEvent event) {
        // Back clears the reply state in the same way hideKeyboard does: the shadow is hidden, the
        // hint goes back to the new-comment text and the mode returns to 1. Unlike hideKeyboard,
        // it does not touch the keyboard itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            shadowView.setVisibility(View.GONE);
            commentInput.setHint("写评论");
            inputMode = 1;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //提交评论
        if (id == R.id.tgt_comment_btn_submit) {
            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            // With no current game, the id falls back to 0 for the bound-role check. If that check
            // fails, nothing is submitted.
            int gameId = gameItem != null ? gameItem.f_gameId : 0;
            if (RoleRouter.isBindRole(gameId, activity)) {
                if (inputMode == 1) {
                    submitComment();
                } else if (inputMode == 2) {
                    replyComment(pendingComment);
                }
            }
        } else if (id == R.id.tgt_information_comment_shadowview) {
            // Tapping the shadow that covers the content while the keyboard is open closes the
            // keyboard and leaves reply mode.
            hideKeyboard();
        }
    }

    protected void initViews() {
        View view = getView();
        // Both the activity and the inflated view are needed. If either is missing, none of the
        // fields below is set and no listener is attached.
        if (activity == null || view == null) {
            return;
        }
        Intent intent = activity.getIntent();
        targetId = intent.getStringExtra("information_comment_target_id");
        detailTitle = intent.getStringExtra("information_detail_title");
        // infoId defaults to 0 when the extra is absent; reportAction uses it.
        infoId = intent.getLongExtra("KEY_INFORMATION_INFO_ID", 0L);

        eventId = intent.getIntExtra("eventId", 0);
        modId = intent.getIntExtra("modId", 0);

        RelativeLayout realtimeViewAry = (RelativeLayout) view.findViewById(R.id.tgt_information_comment_rootview);
        // The keyboard is tracked by re-checking its visibility on each global layout pass of this
        // root.
        realtimeViewAry.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        shadowView = view.findViewById(R.id.tgt_information_comment_shadowview);
        shadowView.setOnClickListener(this);
        commentInput = (EditText) view.findViewById(R.id.tgt_comment_et_comment);
        commentInput.addTextChangedListener(textWatcher);
        submitButton = (Button) view.findViewById(R.id.tgt_comment_btn_submit);
        submitButton.setOnClickListener(this);
        final View nsc = view.findViewById(R.id.swipe_container);//旧的
        final View nscNew = view.findViewById(R.id.new_swipe_container);//新的
        final int isNew = intent.getIntExtra("KEY_COMMENT_NEW", 0);//是否新版
        // Only an extra value of exactly 1 picks the new container. A missing extra or any other
        // value falls back to the old one, and the container not chosen is hidden.
        if (isNew == 1) {
            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.new_swipe_container);
            nsc.setVisibility(View.GONE);
        } else {
            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
            nscNew.setVisibility(View.GONE);
        }
        functionLimited = RoleManager.getInstance().checkFunctionLimit(7);
        enableComment = intent.getBooleanExtra("enableComment", true);
    }

    /**
     * Any touch tries to close the soft keyboard. Exceptions, such as a missing context when the
     * fragment is detached, are swallowed. Returning isRefreshing() consumes the touch while a
     * refresh runs, so refreshLayout must already be set by initViews.
     */
    protected View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    //如果开启
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    //隐藏键盘
                }
            } catch (Exception e) {
            }
            return refreshLayout.isRefreshing();
        }
    };

    protected void hideKeyboard() {
        View view = getView();
        if (view == null || activity == null) {
            return;
        }
        View rootView = activity.findViewById(android.R.id.content);
        // The keyboard is hidden only if it is visible, but the reset of shadow, hint and mode
        // below runs either way.
        if (SoftKeyboardHelper.isKeyboardVisible(rootView)) {
            SoftKeyboardHelper.hideKeyboard(commentInput);
        }
        shadowView.setVisibility(View.GONE);
        commentInput.setHint("写评论");
        inputMode = 1;
    }

    protected TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The setText("") calls below re-enter this method with empty text, which takes the
            // else branch and disables submit, so the re-entry stops after one extra call.
            // Example: enableComment is false and the user types "a". Submit is disabled, the box
            // is cleared, and the toast shows the intent's commentLimitTips, or the function_limit
            // string when that extra is absent or empty.
            if (!TextUtils.isEmpty(commentInput.getText().toString())) {
                if (!enableComment) {
                    submitButton.setEnabled(false);
                    commentInput.setText("");
                    String msg = "";
                    Activity activity = getActivity();
                    if (activity != null) {
                        Intent intent = activity.getIntent();
                        msg = intent.getStringExtra("commentLimitTips");
                        if (TextUtils.isEmpty(msg)) {
                            msg = activity.getString(R.string.function_limit);
                        }
                    }
                    showToast(msg);
                    return;
                }
                // Submit is enabled only when functionLimited is true, and that path also removes
                // the input's compound drawables. Otherwise the input is wiped as above and the
                // generic limit text is shown.
                if (functionLimited) {
                    commentInput.setCompoundDrawables(null, null, null, null);
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                    commentInput.setText("");
                    showToast(getResources().getString(R.string.function_limit));
                }
            } else {
                submitButton.setEnabled(false);
            }
        }
    };
    protected ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (getView() != null && activity != null) {
                // Visibility is measured on the activity's content root, not this fragment's view.
                boolean isKeyboardShown = SoftKeyboardHelper.isKeyboardVisible(activity.findViewById(android.R.id.content));

                if (isKeyboardShown) {
                    shadowView.setVisibility(View.VISIBLE);
                    keyboardShown = true;
                } else {
                    // In reply mode the box is reset only when the keyboard goes from shown to
                    // hidden, so layout passes before the keyboard has first opened keep the reply
                    // target.
                    if (inputMode == 2) {
                        if (keyboardShown) {
                            shadowView.setVisibility(View.GONE);
                            commentInput.setHint("写评论");
                            inputMode = 1;
                        }
                    } else if (inputMode == 1) {
                        // New-comment mode only needs the shadow hidden.
                        shadowView.setVisibility(View.GONE);
                    }

                    keyboardShown = false;
                }
            }
        }

    };

    protected void reportAction(String action) {
        // Click stats use an offset of 32 from eventId, together with modId, the info id, and the
        // title that InfoRouter looks up for that id.
        GameStatReporter.reportDetailClickEvent(eventId + 32, modId, infoId, InfoRouter.getInfoTitle(infoId), action);
    }
}
