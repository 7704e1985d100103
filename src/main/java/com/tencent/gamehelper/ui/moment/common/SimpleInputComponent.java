/*
 * Full-screen input dialog for writing a comment with an emoji panel and a forward checkbox. An
 * emoji is inserted into the EditText as an image span, while mLinkList records its position in
 * TextLengthUtil real-length units. The TextWatcher shifts those positions when text changes
 * before the end, and the delete key removes a whole emoji when a recorded emoji ends at the
 * cursor. Send passes the text, the plain text and the serialized links to the Callback, then
 * clears both. The constructor sets the content view before init because init looks up the views.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.util.Callback;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.module.guide.ResourceIds;
import com.tencent.gamehelper.ui.chat.emoji.EmojiItem;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;
import com.tencent.gamehelper.ui.chat.emoji.EmojiManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.chat.emoji.EmojiSelectListener;
import com.tencent.gamehelper.ui.chat.emoji.EmojiSpanHelper;
import com.tencent.gamehelper.ui.moment2.ReplyActivity;
import com.tencent.gamehelper.utils.SoftKeyboardHelper;
import com.tencent.gamehelper.utils.TextLengthUtil;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SimpleInputComponent extends Dialog implements View.OnClickListener {

    private CheckBox forwradView;
    private CirclePageIndicator mEmojiIndicator;
    private View mEmojiView;
    private ViewPager mVpEmoji;
    //是否是点击链接的情况
    protected boolean isLinkInput;
    /**
     * Links are kept in insertion order, except that a link added at the start of an existing one
     * is placed before it; every position uses real-length units.
     */
    protected List<EmojiLink> mLinkList = new ArrayList<>();
    protected EditText mEditText;
    private CheckBox mCbEmoji;

    private List<List<EmojiItem>> mEmojis;
    private TextView mTvSend;

    /**
     * false by default through initData, so the dialog stays open after sending unless
     * dismissAfterSend(true) is called.
     */
    private boolean shouldDismissAfterSend;

    private Toast mToast;

    /**
     * While this is null, tapping send does nothing and the text is kept.
     */
    private Callback mCallback;

    public SimpleInputComponent(Context context) {
        super(context, ResourceIds.StyleIds.wegame_dialog);
        setContentView(ResourceIds.LayoutIds.moment_input_layout);
        init();
        initData();

        // Inside ReplyActivity the forward checkbox is hidden, but send still reads its checked
        // state.
        if (context instanceof ReplyActivity) {
            forwradView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.ViewIds.ll_outside_view) {
            close();
        } else if (id == ResourceIds.ViewIds.function_emoji) {
            // Toggles the emoji panel: hiding it refocuses the editor and shows the keyboard, and
            // showing it hides the keyboard first so the two do not overlap.
            if (mEmojiView.getVisibility() == View.VISIBLE) {
                mEmojiView.setVisibility(View.GONE);
                SoftKeyboardHelper.focusAndShowKeyboard(mEditText);
            } else {
                SoftKeyboardHelper.hideKeyboard(mEditText);
                mEmojiView.setVisibility(View.VISIBLE);
            }
        } else if (id == ResourceIds.ViewIds.action_send) {
            if (mCallback != null) {
                String text = mEditText.getText().toString();
                String rawText = EmojiSpanHelper.buildPlainText(text, mLinkList);
                String jsonText = EmojiSpanHelper.serializeTags(mLinkList);
                mCallback.callback(text, rawText, jsonText, forwradView.isChecked());
                // Clearing the text runs the watcher, which returns early because the cursor is at
                // the end of empty text; the link list is then cleared separately.
                mEditText.setText("");
                mLinkList.clear();
                if (shouldDismissAfterSend) {
                    close();
                }
            }
        }
    }

    /**
     * Makes the window full screen with ADJUST_RESIZE so the layout shrinks above the keyboard.
     * Send starts disabled until the watcher sees text, and emoji pages are loaded through the
     * application context.
     */
    private void init() {
        Window window = getWindow();
        window.setWindowAnimations(ResourceIds.StyleIds.windowDialogAnim);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mEditText = (EditText) findViewById(ResourceIds.ViewIds.text_input);
        mEditText.setOnClickListener(this);
        mEditText.setOnKeyListener(mOnKeyListener);
        mTvSend = (TextView) findViewById(ResourceIds.ViewIds.action_send);
        mTvSend.setOnClickListener(this);
        mTvSend.setEnabled(false);

        mVpEmoji = (ViewPager) findViewById(ResourceIds.ViewIds.tgt_chat_emoji_viewpager);
        mEmojiIndicator = (CirclePageIndicator) findViewById(ResourceIds.ViewIds.tgt_chat_emoji_indicator);
        mCbEmoji = (CheckBox) findViewById(ResourceIds.ViewIds.function_emoji);
        mCbEmoji.setOnClickListener(this);
        mEmojiView = findViewById(ResourceIds.ViewIds.tgt_chat_emoji_view);

        mEditText.setOnFocusChangeListener(mOnFocusChangeListener);
        mEditText.addTextChangedListener(mTextWatcher);

        mEmojis = EmojiManager.getInstance(GameEnv.getInstance().getContext()).getEmojiData().getPages();
        EmojiPagerAdapter emojiPagerAdapter = new EmojiPagerAdapter(mEmojis, mOnEmojiSelectListener, GameEnv.getInstance().getContext());
        mVpEmoji.setAdapter(emojiPagerAdapter);
        mEmojiIndicator.setViewPager(mVpEmoji);

        View emptyView = findViewById(ResourceIds.ViewIds.ll_outside_view);
        emptyView.setOnClickListener(this);

        findViewById(ResourceIds.ViewIds.chat_emoji_dice).setVisibility(View.GONE);

        forwradView = (CheckBox) findViewById(ResourceIds.ViewIds.function_forward);
        forwradView.setOnClickListener(this);
    }

    /**
     * Moves focus from the editor to the send button by making that button focusable and
     * requesting focus; it makes no keyboard call itself.
     */
    public void hideKeyboard() {
        mTvSend.setFocusableInTouchMode(true);
        mTvSend.setFocusable(true);
        mTvSend.requestFocus();
    }

    private void initData() {
        shouldDismissAfterSend = false;
    }

    /**
     * Hides the keyboard while the editor is still attached, then dismisses.
     */
    private void close() {
        SoftKeyboardHelper.hideKeyboard(mEditText);
        dismiss();
    }

    @Override
    public void dismiss() {
        if (mEditText != null) {
            mEditText.setCursorVisible(false);
        }
        super.dismiss();
    }

    /**
     * Posts the toast to the UI thread and cancels any toast still showing, so repeated warnings
     * replace each other instead of queueing.
     */
    private void makeToast(final String text) {
        ThreadPool.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                    mToast = Toast.makeText(GameEnv.getInstance().getContext(), text, Toast.LENGTH_SHORT);
                } else {
                    mToast = Toast.makeText(GameEnv.getInstance().getContext(), text, Toast.LENGTH_SHORT);
                }
                mToast.show();
            }
        });
    }

    protected View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // On key-down of delete, returning true when deleteEmoji removed an emoji consumes the
            // key so the default one-character delete does not also run; otherwise the normal
            // delete goes ahead.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                return deleteEmoji();
            }
            return false;
        }
    };

    /**
     * 增加表情
     */
    protected void addEmoji(EmojiItem emojiItem) {
        String text = mEditText.getText().toString();
        // The limit is checked on the Java string length, so text of 99 or more chars is refused
        // with a toast.
        if (text.length() > 98) {
            makeToast("已达到字数上限");
            return;
        }
        isLinkInput = true;
        int selectStart = mEditText.getSelectionStart();
        // The cursor's char index is converted to real-length units so it matches the positions
        // stored in mLinkList.
        int realSelectStart = TextLengthUtil.getRealLength(text.substring(0, selectStart));
        EmojiLink link = new EmojiLink(1, realSelectStart, 2, emojiItem.key);
        int index = -1;
        // If a link already starts here, the new one goes before it. The watcher then leaves the
        // first link at that start, the new one, in place and shifts the old one.
        for (int i = 0; i < mLinkList.size(); i++) {
            if (mLinkList.get(i).start == realSelectStart) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            mLinkList.add(index, link);
        } else {
            mLinkList.add(link);
        }
        SpannableString span = EmojiSpanHelper.createResourceSpan(emojiItem.resId, "em");
        // Inserting the "em" span runs the watcher with isLinkInput true. For example, if delta is
        // 2 and there are links at 4 and 8, inserting at 4 leaves the new link at 4 and moves the
        // old ones to 6 and 10.
        mEditText.getText().insert(selectStart, span);
    }

    /**
     * 删除表情
     *
     * @return true=删除了表情，false=什么都没做
     */
    protected boolean deleteEmoji() {
        boolean isDelete = false;
        int index = mEditText.getSelectionStart();
        // Nothing happens with the cursor at 0 or with no links, and the caller's normal delete
        // then runs.
        if (index != 0 && mLinkList.size() != 0) {
            Editable editable = mEditText.getText();
            int text = TextLengthUtil.getRealLength(editable.toString().substring(0, index));
            for (int i = 0; i < mLinkList.size(); i++) {
                EmojiLink link = mLinkList.get(i);
                // Only a link whose end, start plus length, is exactly at the cursor counts; the
                // cursor inside an emoji or after plain text deletes nothing here.
                if (link.start + link.length == text) {
                    isDelete = true;
                    mLinkList.remove(i);
                    int start = 0;
                    // Maps the link's real-length start back to a char index through
                    // substringByBytes, falling back to 0 when that returns null, then deletes
                    // length chars from there.
                    String name = EmojiSpanHelper.substringByBytes(editable.toString(), link.start);
                    if (name != null) {
                        start = name.length();
                    }
                    // The delete runs the watcher with a negative delta, which pulls later links
                    // back; for example, removing a length-2 emoji at 4 moves a link at 6 to 4 and
                    // one at 10 to 8.
                    editable.delete(start, start + link.length);
                    break;
                }
            }
        }
        return isDelete;
    }

    protected EmojiSelectListener mOnEmojiSelectListener = new EmojiSelectListener() {
        @Override
        public void onEmojiSelected(EmojiItem emojiItem) {
            // The panel's delete icon acts like the delete key, and entries with an empty key are
            // ignored.
            if (emojiItem.resId == ResourceIds.DrawableRes2.face_del_ico_dafeult) {
                deleteEmoji();
            } else {
                if (!TextUtils.isEmpty(emojiItem.key)) {
                    addEmoji(emojiItem);
                }
            }
        }
    };

    protected View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On focus the emoji checkbox is unchecked, and send is enabled if text is already
            // present.
            if (hasFocus) {
                if (mCbEmoji != null) {
                    mCbEmoji.setChecked(false);
                }
                if (mEditText != null && mEditText.getText().length() > 0) {
                    mTvSend.setEnabled(true);
                }
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        // Captured before every edit so afterTextChanged can compute delta.
        int lengthBefore;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //修改前的长度
            lengthBefore = TextLengthUtil.getRealLength(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        int delta;

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                mTvSend.setEnabled(true);
            } else {
                mTvSend.setEnabled(false);
            }

            //如果是最后插入或者没有链接，那么就不存在偏移，把之前的清空就行了
            int selectStart = mEditText.getSelectionStart();
            if (selectStart == mEditText.getText().length() || mLinkList.size() == 0) {
                isLinkInput = false;
                return;
            }

            //delta 是修改前后真实长度的差值
            delta = TextLengthUtil.getRealLength(s) - lengthBefore;

            // offset is the real position where the edit began. For example, typing one char at
            // real position 3 moves the cursor to 4, so delta is 1 and offset is 3.
            int offset = TextLengthUtil.getRealLength(mEditText.getText().toString().substring(0, selectStart)) - delta;

            //偏移位置，后面的链接也需要更新位置
            for (int i = 0; i < mLinkList.size(); i++) {
                EmojiLink link = mLinkList.get(i);

                //如果后面还有，那么就更新offset
                if (link.start > offset) {
                    // A link after the edit point shifts by delta. A link exactly at the edit
                    // point also shifts, so text typed right before an emoji pushes it along,
                    // unless it is the emoji just inserted.
                    link.start += delta;
                } else if (link.start == offset) {
                    //如果等于且是刚插入的表情，那就是新的link
                    if (delta > 0 && isLinkInput) {
                        isLinkInput = false;
                    } else {
                        link.start += delta;
                    }
                }
            }
            // Cleared on every pass, so the flag applies only to the edit made by addEmoji.
            isLinkInput = false;
        }
    };

    public void sendCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Takes effect at the next send.
     */
    public void dismissAfterSend(boolean dismiss) {
        shouldDismissAfterSend = dismiss;
    }

    public void setInputHint(String hint) {
        if (mEditText != null) {
            mEditText.setHint(hint);
        }
    }

}
