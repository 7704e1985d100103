package com.tencent.gamehelper.ui.chat;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.dslist.HorzScrollView;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.res.ResourceIds;
import com.tencent.gamehelper.ui.adapter.RecentPicAdapter;
import com.tencent.gamehelper.ui.chat.emoji.EmojiItem;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;
import com.tencent.gamehelper.ui.chat.emoji.EmojiSelectListener;
import com.tencent.gamehelper.ui.chat.emoji.EmojiSpanHelper;
import com.tencent.gamehelper.utils.ImageFileUtils;
import com.tencent.gamehelper.utils.SoftKeyboardHelper;
import com.tencent.gamehelper.utils.TextLengthUtil;
import com.tencent.gamehelper.view.CustomRootLayout;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the chat screens (hall, game, page, private, official and nearby battle chat). It holds
 * the views of the shared chat layout, which each screen finds in its own initViews, and the
 * input's emoji handling: an emoji is typed in as a two-unit span and kept as an
 * {@link EmojiLink} (type 1, start and length in real-length units, the emoji's key) in
 * {@link #emojiLinks}, which a send hands on with the text.
 */
public class BaseChatFragment extends BaseFragment implements KeyHandler {

    /** The chat's contact (friend, group or official account) id. */
    protected long contactId;

    /** The chatting role's primary key (KEY_CHAT_ROLE_PRIMARY_KEY), set by ChatActivity. */
    protected long rolePrimaryKey;

    /**
     * Send click monitor from "KEY_CHAT_CLICK_MONITOR_CONFIG" ("window-limit-warn-block"): the window in ms,
     * the clicks allowed in it, the count that warns and the block time in seconds.
     */
    protected int clickMonitorPeriod, clickMonitorLimit, clickMonitorWarnCount, clickMonitorBlockTime;

    /** Set when a newer screen for the same chat closes this one: leaving then skips the offline report. */
    protected boolean closedAsDuplicate;

    /** Set when the chat is to be opened again once this screen is gone. */
    protected boolean openChatOnDestroy;

    /** The list's pull-to-load header shows; cleared once all history is loaded. */
    protected boolean refreshVisible;

    /** True when ChatActivity is recreated from saved state. */
    protected boolean searchMode;

    protected Handler handler = GameEnv.getInstance().getHandler();

    // The shared chat layout.
    protected ListView msgListView;
    protected TextView msgTipNum;
    protected TextView titleText;
    protected EditText inputEdit;
    protected TextView sendButton;
    protected TextView picSendButton;
    protected ImageView pkgButton;
    protected ImageView openBlackButton;
    protected CheckBox emojiCheckBox;
    protected CheckBox picCheckBox;
    protected View emojiView;
    protected ViewPager emojiPager;
    protected CirclePageIndicator emojiIndicator;
    protected View recentImgView;
    protected HorzScrollView recentPicScroll;
    protected View recentPicEmptyView;
    protected RecentPicAdapter recentPicAdapter;

    /** Paths of the recent photos the panel shows. */
    protected List<String> recentPaths;

    /** Path of the photo the camera writes. */
    protected String cameraPhotoPath;

    /** Older messages can still be loaded. */
    protected boolean hasMoreMsg;

    /** The emoji panel's pages. */
    protected List<List<EmojiItem>> emojiGroups;

    /** The emoji in the input, in the order they were typed in. */
    protected List<EmojiLink> emojiLinks = new ArrayList<>();

    /** Keys of the emoji typed in, cleared with {@link #emojiLinks} after a send. */
    protected List<String> inputEmojis = new ArrayList<>();

    /**
     * Send cooldowns: after a send the chat's duration (seconds) runs down on the button, and
     * text or photos can be sent again at its end.
     */
    protected boolean textCountingDown;
    protected boolean photoCountingDown;
    protected boolean canSendText = true;
    protected boolean canSendPhoto = true;
    protected int photoRemainSeconds;

    /** How many of the newest photos the photo panel offers. */
    private static final int RECENT_PIC_COUNT = 9;

    /** Set while an emoji is being inserted, so the text watcher keeps the new link in place. */
    private boolean isLinkInput;

    /** Hides the emoji and recent photo panels and unchecks their boxes. */
    protected void hidePanels() {
        if (emojiView != null) {
            emojiView.setVisibility(View.GONE);
        }
        if (recentImgView != null) {
            recentImgView.setVisibility(View.GONE);
        }
        if (emojiCheckBox != null) {
            emojiCheckBox.setChecked(false);
        }
        if (picCheckBox != null) {
            picCheckBox.setChecked(false);
        }
    }

    /**
     * A tap on the photo box: while it is checked the newest photos show in place of the emoji
     * panel and the keyboard, with the empty view when there are none.
     */
    protected void openPicPicker() {
        if (picCheckBox == null || recentImgView == null) {
            return;
        }
        if (!picCheckBox.isChecked()) {
            recentImgView.setVisibility(View.GONE);
            return;
        }
        SoftKeyboardHelper.hideKeyboard(inputEdit);
        if (emojiView != null) {
            emojiView.setVisibility(View.GONE);
        }
        if (emojiCheckBox != null) {
            emojiCheckBox.setChecked(false);
        }
        recentImgView.setVisibility(View.VISIBLE);
        if (recentPaths != null && getContext() != null) {
            recentPaths.clear();
            recentPaths.addAll(ImageFileUtils.getRecentImagePaths(getContext(), RECENT_PIC_COUNT));
            if (recentPicAdapter != null) {
                recentPicAdapter.notifyDataSetChanged();
            }
            if (recentPicEmptyView != null) {
                recentPicEmptyView.setVisibility(recentPaths.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /** Counts the text cooldown down on the send button, one tick a second. */
    protected void startTextCountdown(final int seconds) {
        if (!isAdded() || sendButton == null) {
            return;
        }
        if (seconds <= 0) {
            textCountingDown = false;
            canSendText = true;
            sendButton.setText("发送");
            sendButton.setEnabled(inputEdit != null && inputEdit.getText().length() > 0);
            return;
        }
        textCountingDown = true;
        canSendText = false;
        sendButton.setEnabled(false);
        sendButton.setText(seconds + "s");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startTextCountdown(seconds - 1);
            }
        }, 1000L);
    }

    /** Counts the photo cooldown down on the photo send button, one tick a second. */
    protected void startPhotoCountdown(final int seconds) {
        if (!isAdded() || picSendButton == null) {
            return;
        }
        photoRemainSeconds = Math.max(seconds, 0);
        if (seconds <= 0) {
            photoCountingDown = false;
            canSendPhoto = true;
            picSendButton.setText("发送");
            picSendButton.setEnabled(recentPicAdapter != null && !TextUtils.isEmpty(recentPicAdapter.getSelectedPath()));
            return;
        }
        photoCountingDown = true;
        canSendPhoto = false;
        picSendButton.setEnabled(false);
        picSendButton.setText(seconds + "s");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPhotoCountdown(seconds - 1);
            }
        }, 1000L);
    }

    /** Types an emoji in at the cursor. */
    protected void addEmoji(EmojiItem emojiItem) {
        String text = inputEdit.getText().toString();
        isLinkInput = true;
        int selectStart = inputEdit.getSelectionStart();
        int realSelectStart = TextLengthUtil.getRealLength(text.substring(0, selectStart));
        EmojiLink link = new EmojiLink(1, realSelectStart, 2, emojiItem.key);
        int index = -1;
        for (int i = 0; i < emojiLinks.size(); i++) {
            if (emojiLinks.get(i).start == realSelectStart) {
                index = i;
                break;
            }
        }
        // A link already starting here moves behind the new one (the watcher shifts it).
        if (index != -1) {
            emojiLinks.add(index, link);
        } else {
            emojiLinks.add(link);
        }
        inputEmojis.add(emojiItem.key);
        SpannableString span = EmojiSpanHelper.createResourceSpan(emojiItem.resId, "em");
        // The insert fires the watcher, which needs the new link and isLinkInput.
        inputEdit.getText().insert(selectStart, span);
    }

    /** Deletes the emoji that ends at the cursor; false when there is none. */
    protected boolean deleteEmoji() {
        int index = inputEdit.getSelectionStart();
        if (index == 0 || emojiLinks.isEmpty()) {
            return false;
        }
        Editable editable = inputEdit.getText();
        int real = TextLengthUtil.getRealLength(editable.toString().substring(0, index));
        for (int i = 0; i < emojiLinks.size(); i++) {
            EmojiLink link = emojiLinks.get(i);
            if (link.start + link.length == real) {
                // Removed before the delete fires the watcher, so the watcher never shifts it.
                emojiLinks.remove(i);
                // Real lengths are UTF-8 bytes, so the text before the link is its first start bytes.
                String prefix = EmojiSpanHelper.substringByBytes(editable.toString(), link.start);
                int start = prefix != null ? prefix.length() : 0;
                editable.delete(start, start + link.length);
                return true;
            }
        }
        return false;
    }

    /** A tap on the emoji panel: the delete cell deletes, any other cell types its emoji in. */
    protected EmojiSelectListener emojiClickListener = new EmojiSelectListener() {
        @Override
        public void onEmojiSelected(EmojiItem emoji) {
            if (inputEdit == null || emoji == null) {
                return;
            }
            if (emoji.resId == ResourceIds.DrawableIds.face_del_ico_dafeult) {
                deleteEmoji();
            } else if (!TextUtils.isEmpty(emoji.key)) {
                addEmoji(emoji);
            }
        }
    };

    /** The delete key removes a whole emoji when one ends at the cursor. */
    protected View.OnKeyListener inputKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                return deleteEmoji();
            }
            return false;
        }
    };

    /** Focus on the input closes the panels. */
    protected View.OnFocusChangeListener inputFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                hidePanels();
            }
        }
    };

    /** Shifts the emoji links behind a change made anywhere but at the end of the input. */
    protected TextWatcher inputTextWatcher = new TextWatcher() {
        int lengthBefore;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lengthBefore = TextLengthUtil.getRealLength(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int selectStart = inputEdit.getSelectionStart();
            if (selectStart == s.length() || emojiLinks.isEmpty()) {
                isLinkInput = false;
                return;
            }
            int delta = TextLengthUtil.getRealLength(s) - lengthBefore;
            // The real position where the change began.
            int offset = TextLengthUtil.getRealLength(s.toString().substring(0, selectStart)) - delta;
            for (EmojiLink link : emojiLinks) {
                if (link.start > offset) {
                    link.start += delta;
                } else if (link.start == offset) {
                    // The link just typed in stays; an older one at this place moves.
                    if (delta > 0 && isLinkInput) {
                        isLinkInput = false;
                    } else {
                        link.start += delta;
                    }
                }
            }
        }
    };

    /** Send is enabled while the input holds text and no cooldown runs. */
    protected TextWatcher sendTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (sendButton != null && !textCountingDown) {
                sendButton.setEnabled(s.length() > 0);
            }
        }
    };

    /** The photo send button is enabled while a recent photo is selected and no cooldown runs. */
    protected RecentPicAdapter.RecentPicSelectionListener picSelectionListener = new RecentPicAdapter.RecentPicSelectionListener() {
        @Override
        public void onSelectionChanged(String path) {
            if (picSendButton != null && !photoCountingDown) {
                picSendButton.setEnabled(!TextUtils.isEmpty(path));
            }
        }
    };

    public void setRolePrimaryKey(long rolePrimaryKey) {
        this.rolePrimaryKey = rolePrimaryKey;
    }

    @Override
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    /** Closes the emoji/photo panels and the keyboard. */
    @Override
    public void reset() {
        hidePanels();
        SoftKeyboardHelper.hideKeyboard(inputEdit);
    }

    /** Back closes an open emoji or photo panel first; only then does the activity handle it. */
    @Override
    public boolean isOn() {
        boolean panelShown = (emojiView != null && emojiView.getVisibility() == View.VISIBLE)
                || (recentImgView != null && recentImgView.getVisibility() == View.VISIBLE);
        if (panelShown) {
            hidePanels();
        }
        return panelShown;
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    /** When the keyboard shrinks the layout, the newest message stays in sight. */
    protected CustomRootLayout.LayoutListener rootLayoutListener = new CustomRootLayout.LayoutListener() {
        @Override
        public void onLayoutSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            if (msgListView != null && oldHeight > 0 && height < oldHeight) {
                msgListView.setSelection(msgListView.getCount() - 1);
            }
        }
    };

    /** The recent photo row scrolls on its own; nothing else follows it. */
    protected HorzScrollView.ScrollListener recentPicScrollListener = new HorzScrollView.ScrollListener() {
        @Override
        public void onScrollChanged(HorzScrollView view, int scrollX, int oldScrollX) {
        }
    };
}
