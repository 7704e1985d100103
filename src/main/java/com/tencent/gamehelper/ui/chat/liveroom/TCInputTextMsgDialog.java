/*
 * A full-width dialog hosts a caller-supplied input view, lets the user switch between the soft
 * keyboard and an emoji pager, and closes itself when the keyboard goes away. The constructor runs
 * init, which binds the views and click handlers and then builds the emoji pager. On API 11 and
 * above, a layout listener measures the keyboard height on each pass and keeps it in mLastDiff,
 * which dismiss resets. The tap on the outer area, the tap on the input bar and send all end in
 * dismiss.
 */
package com.tencent.gamehelper.ui.chat.liveroom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.gamehelper.analytics.IdRes;
import com.tencent.gamehelper.base.app.res.StyleRes;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.ui.chat.emoji.EmojiItem;
import com.tencent.gamehelper.ui.chat.emoji.EmojiManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.chat.emoji.EmojiSelectListener;
import com.tencent.gamehelper.utils.SoftKeyboardHelper;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;

import java.util.List;

//输入聊天信息的Dialog，主要是控制软键盘
public class TCInputTextMsgDialog extends Dialog implements View.OnClickListener {
    private Context     mContext;
    protected EditText  mEditText;
    /**
     * Keyboard height seen at the previous layout pass, where 0 means no keyboard was open; the
     * layout listener compares it with the new height to spot the keyboard closing.
     */
    private int         mLastDiff = 0;
    private View mContentView;

    private CheckBox mCbEmoji;

    /**
     * The content view must contain every id looked up in init, and the context must be a
     * FragmentActivity, or initEmoji throws while the dialog is still being built.
     */
    public TCInputTextMsgDialog(Context context, View contentView) {
        super(context, StyleRes.transprarent_dialog);
        mContext = context;
        mContentView = contentView;
        init();
    }

    private void init() {
        setContentView(mContentView);

        //设置宽度为屏宽
        final Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(StyleRes.windowDialogAnim);

        // 当点击外面的区域不会让dialog消失
        this.setCanceledOnTouchOutside(false);

        mEditText = (EditText) findViewById(IdRes.chat_msg_input);
        findViewById(IdRes.rl_outside_view).setOnClickListener(this);
        LinearLayout dlgLly = (LinearLayout) findViewById(IdRes.rl_inputdlg_view);
        // Layout change listeners only exist from API 11, so on older systems the dialog never
        // closes on its own when the keyboard hides.
        if (Build.VERSION.SDK_INT >= 11) {
            dlgLly.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int leftWrap, int topWrap, int rightWrap, int bottomWrap) {
                    Rect r = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                    //获取屏幕的高度
                    int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                    //计算出键盘的高度
                    int diff = screenHeight - r.bottom;
                    // The dialog closes only when the keyboard goes from shown to hidden. For
                    // example, with a root height of 1920 and a visible bottom of 1200, diff is
                    // 720; once the keyboard hides, bottom reaches 1920 and diff is 0. The first
                    // pass, made before the keyboard opens, also has diff 0, but because mLastDiff
                    // is still 0 it does not dismiss.
                    if (diff <= 0 && mLastDiff > 0) {
                        SoftKeyboardHelper.hideKeyboard(mEditText);
                        dismiss();
                    }
                    mLastDiff = diff;
                }
            });
        }

        dlgLly.setOnClickListener(this);

        mCbEmoji = (CheckBox) findViewById(IdRes.function_emoji);
        mCbEmoji.setOnClickListener(this);

        findViewById(IdRes.chat_action_send).setOnClickListener(this);
        initEmoji();
    }

    private void initEmoji() {
        // Each inner list holds the emoji items that fill one pager page.
        List<List<EmojiItem>> emojiList = EmojiManager.getInstance(GameEnv.getInstance().getContext()).getEmojiData().getPages();
        ViewPager viewPager = (ViewPager) findViewById(IdRes.tgt_chat_emoji_viewpager);
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(IdRes.tgt_chat_emoji_indicator);
        // This checks only the type of the caller's context, since the adapter itself is given the
        // application context.
        if (mContext instanceof FragmentActivity) {
            EmojiPagerAdapter adapter = new EmojiPagerAdapter(emojiList, mOnEmojiSelectListener,
                    GameEnv.getInstance().getContext());
            viewPager.setAdapter(adapter);
            circlePageIndicator.setViewPager(viewPager);
        } else {
            throw new IllegalArgumentException(
                    "context should be an instance of FragmentActivity");
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The reset lets a later showing start with no remembered keyboard, so its first layout
        // pass cannot look like a keyboard closing.
        mLastDiff = 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == IdRes.function_emoji) {
            View emojiView = mContentView.findViewById(IdRes.tgt_chat_emoji_view);
            // The checkbox has already toggled by the time the click handler runs, so a checked
            // state means the emoji panel was just requested.
            if (mCbEmoji.isChecked()) {
                emojiView.setVisibility(View.VISIBLE);

                SoftKeyboardHelper.hideKeyboard(mEditText);
            } else {
                // INVISIBLE keeps the panel's space in the layout while the keyboard takes over.
                emojiView.setVisibility(View.INVISIBLE);

                // 强制性让内容弹起键盘
                SoftKeyboardHelper.showKeyboard(mEditText);
            }
        } else if(id == IdRes.rl_outside_view || id == IdRes.rl_inputdlg_view){
            SoftKeyboardHelper.hideKeyboard(mEditText);
            dismiss();
        } else if(id == IdRes.chat_action_send) {
            dismiss();
        }
    }

    private EmojiSelectListener mOnEmojiSelectListener = new EmojiSelectListener() {
        @Override
        public void onEmojiSelected(EmojiItem emoji) {
        }
    };
}
