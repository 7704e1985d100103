/*
 * Turns a custom EditText into a moment composer that tracks @-mentions (type 16), topics (type
 * 17) and emoji (type 1) as EmojiLink markers whose start and length are UTF-8 byte counts into
 * the text. Typing "@" or "#" opens a contact picker or the topic screen for a result, and the
 * host must pass results to handleActivityResult, which inserts a colored span and a new marker. A
 * TextWatcher drops markers whose range is replaced and shifts the byte offsets of later ones,
 * steered by the pendingInsert and ignoreChanges flags that the insert methods set. A selection
 * listener keeps the cursor out of mention and topic tags, and a backspace handler deletes a whole
 * tag or emoji at once. Getters give callers the markers, the topic and the mentioned user ids.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.tencent.bible.router.ui.Router;
import com.tencent.common.util.ActivityUtil;
import com.tencent.common.util.InputMethodUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.base.resource.R;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.router.RouteUriBuilder;
import com.tencent.gamehelper.ui.chat.emoji.EmojiItem;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;
import com.tencent.gamehelper.ui.chat.emoji.EmojiSpanHelper;
import com.tencent.gamehelper.utils.TextLengthUtil;
import com.tencent.gamehelper.view.CEditText;
import com.tencent.gamehelper.view.TGTToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MomentInputComponent extends CEditText {
    public interface EditableListener {
        void onEditableChanged(Editable s);
    }
    /**
     * Each constructor calls init, so the four listeners are attached however the view is inflated
     * or created.
     */
    public MomentInputComponent(Context context) {
        super(context);
        init();
    }

    public MomentInputComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MomentInputComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Host used to launch the picker screens and to receive their results. The host must forward
     * onActivityResult to handleActivityResult for request codes 6 and 7.
     */
    private BaseFragment fragment;

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    private Activity activity;
    private boolean isHostGone() {
        if (fragment != null && fragment.isDestroyedOrFinishing()) {
            return true;
        }
        if (activity != null && ActivityUtil.isActivityValid(activity)) {
            return true;
        }
        return false;
    }

    /**
     * Limit counted in Java chars (getText().length()), not in bytes like the marker offsets.
     */
    private int maxLength = 200;
    private EditableListener textListener;
    /**
     * Set by openAtPicker from isNewEntry. When false, the first picked contact replaces the "@"
     * the user typed instead of adding a new one.
     */
    private boolean atTriggered;
    /**
     * One-shot flag: afterTextChanged resets it on the next change, so it skips offset shifting
     * for exactly one edit.
     */
    private boolean ignoreChanges = false;

    /**
     * Public and called by every constructor; calling it again would register the text watcher a
     * second time.
     */
    public void init() {
        addTextChangedListener(textWatcher);
        setOnKeyListener(keyListener);
        setSelectionListener(selectionListener);
        setOnTouchListener(touchListener);
    }

    /**
     * 用来管理span的增减
     */
    private List<EmojiLink> entries = new ArrayList<>();
    //TODO add 插入状态 该状态为true 不做插入entries的偏移量处理
    private boolean pendingInsert;

    /**
     * Returns the live list rather than a copy, so changes made by callers affect the offset
     * tracking and the backspace handling.
     */
    @NonNull
    public List<EmojiLink> getEntries() {
        return entries;
    }

    /**
     * 为true时下一次文本变化不做entries的偏移量处理
     */
    public void setIgnoreChanges(boolean ignoreChanges) {
        this.ignoreChanges = ignoreChanges;
    }

    /**
     * Pushes selStart past a tag and selEnd before it, so the cursor never sits inside a mention
     * or topic and a tag can't be partly selected.
     */
    private CEditText.SelectionListener selectionListener = new CEditText.SelectionListener() {
        @Override
        public void onSelectionChanged(int selStart, int selEnd) {
            /**
             * 修正选择位置
             * 光标放在标签内，放至标签前或标签后
             */
            String content = getText().toString();
            if (null != entries) {
                for (EmojiLink entry : entries) {
                    // 只处理@(16)和话题(17)标记
                    if (16 != entry.type && 17 != entry.type)
                        continue;

                    // Converts the byte offsets to char indexes. Example: in "hi @Bob x", a
                    // mention with start 3 and length 4 gives tagBegin 4 and tagEnd 6. A cursor at
                    // 5 moves selStart to 7 and selEnd to 3. selEnd is then below selStart, so it
                    // is raised to 7 and the cursor lands after "@Bob".
                    String tmpStr = EmojiSpanHelper.substringByBytes(content, entry.start);
                    int tagBegin = (tmpStr == null ? 0 : tmpStr.length() + 1);

                    tmpStr = EmojiSpanHelper.substringByBytes(content, entry.start + entry.length);
                    int tagEnd = (tmpStr == null ? 0 : tmpStr.length() - 1);

                    if (selStart >= tagBegin && selStart <= tagEnd)//判断起始位置
                    {
                        selStart = tagEnd + 1;
                    }

                    if (selEnd >= tagBegin && selEnd <= tagEnd)//判断结束位置
                    {
                        selEnd = tagBegin - 1;
                    }

                    // Keeps the range ordered after the two adjustments. A collapsed cursor
                    // therefore always moves forward, to the end of the tag.
                    if (selEnd < selStart) {
                        selEnd = selStart;
                    }
                }
            }

            // Any exception from setSelection is swallowed, so a bad index leaves the selection as
            // it was.
            try {
                setSelection(selStart, selEnd);
            } catch (Exception e) {
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        /**
         * 输入前字段总数
         */
        int unitCountBefore;

        /**
         * 输入前字符总数
         */
        int charCountBefore;

        /**
         * Unit增量值
         */
        int unitDelta;

        // Counts are taken before the edit so afterTextChanged can get the byte and char deltas.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            unitCountBefore = TextLengthUtil.utf8Length(s);
            charCountBefore = s.length();

            // csAfter ends at start + count, so the two byte counts bound the replaced range in
            // bytes.
            CharSequence csBefore = s.subSequence(0, start);
            CharSequence csAfter = s.subSequence(0, start + count);

            int bytesBefore = TextLengthUtil.utf8Length(csBefore);
            int bytesAfter = TextLengthUtil.utf8Length(csAfter);

            /**
             * 删除被修改的mark
             */
            List<EmojiLink> tmp = new ArrayList<EmojiLink>();
            // Drops markers lying fully inside the replaced range. Those that only overlap it
            // survive and are shifted later in afterTextChanged.
            for (EmojiLink entry : entries) {
                if (entry.start >= bytesBefore && (entry.start + entry.length) <= bytesAfter)
                    continue;

                tmp.add(entry);
            }

            entries.clear();
            entries.addAll(tmp);

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Runs the length toast, the listener, the "@"/"#" triggers and the offset shift, in that
        // order, after every edit, including the edits the insert methods make.
        @Override
        public void afterTextChanged(Editable s) {

            int necessity = getText().length();
            if (necessity >= maxLength) {
                TGTToast.showToast("已达到字数上限");
            }

            if (textListener != null) {
                textListener.onEditableChanged(s);
            }

            int selectionBegin = getSelectionStart();
            // Only growth in char count counts as typing. A same-length replacement never opens a
            // picker.
            boolean addedText = (necessity > charCountBefore);
            if (addedText) {
                // The added text is taken as the chars just before the cursor. Only a single typed
                // "@" or "#" matches, so pasting "@abc" opens nothing.
                int begin = Math.max(0, (selectionBegin - (necessity - charCountBefore)));
                CharSequence csAdded = s.subSequence(begin, selectionBegin);
                String addedString = csAdded.toString();

                if ("@".equals(addedString)) {
                    openAtPicker(false);
                } else if ("#".equals(addedString)) {
                    openTopicSelect();
                }
            }
            // With the cursor at the end, or with no markers, no marker can follow the edit, so
            // shifting is skipped. Both flags are cleared in every case.
            if (selectionBegin == getText().length() || entries.size() == 0 || ignoreChanges) {
                pendingInsert = false;
                ignoreChanges = false;
            } else {
                int curByteCount = TextLengthUtil.utf8Length(s);

                //编辑的长度 负数表示删除 正数表示增加
                unitDelta = curByteCount - unitCountBefore;
                // Byte position where the edit began, in pre-edit terms. Example: a marker at byte
                // 10 and "ab" typed at byte 4 give unitDelta 2 and a cursor at byte 6, so editEnd
                // is 4. Since 10 > 4, the marker moves to 12.
                int editEnd = TextLengthUtil.utf8Length(getText().toString().substring(0, selectionBegin)) - unitDelta;

                for (int i = 0; i < entries.size(); i++) {
                    EmojiLink entry = entries.get(i);
                    if (entry.start > editEnd) {
                        entry.start += unitDelta;
                    } else if (entry.start == editEnd) {
                        // A marker that starts exactly at the edit is shifted too, except for the
                        // first one met while pendingInsert is set on an insertion. That first one
                        // is the marker just added for the inserted text, and the insert methods
                        // place it ahead of any older marker at that spot.
                        if (unitDelta > 0 && pendingInsert) {
                            pendingInsert = false;
                        } else {
                            entry.start += unitDelta;
                        }
                    }
                }

                pendingInsert = false;

            }
        }
    };

    /**
     * 监听回退键
     */
    private View.OnKeyListener keyListener = new OnKeyListener() {
        // Acts on ACTION_DOWN only. Returning handleBackspace's result consumes the key when a tag
        // or emoji was removed, so the default backspace doesn't also delete a char.
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return handleBackspace();
                }
            }
            return false;
        }
    };

    /**
     * 相应滚动事件
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Keeps scrolling parents from taking drags while the field has focus, so the field can
        // scroll its own text. Returning false leaves normal touch and cursor handling in place.
        public boolean onTouch(View view, MotionEvent event) {
            // Disallow the touch request for parent scroll on touch of child
            // view
            ViewParent p = view.getParent();
            if (p != null) {
                if (hasFocus()) {
                    p.requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            // Allow ScrollView to intercept touch events.
                            p.requestDisallowInterceptTouchEvent(false);
                            break;//end of case MotionEvent.ACTION_UP
                    }//end of switch

                }//end of if(hasFocus())
            }//end of if(p != null)

            return false;
        }
    };

    /**
     * Called with false from the text watcher after an "@" is typed. Result code 6 comes back
     * through handleActivityResult to insertMentions.
     */
    protected void openAtPicker(boolean isNewEntry) {
        if (isHostGone()) {
            return;
        }

        int bytePos = TextLengthUtil.utf8Length(getText().subSequence(0, getSelectionStart()));

        //如果已经有lincMark 则提醒用户重新选定位置
        for (int i = 0; i < entries.size(); i++) {
            EmojiLink entry = entries.get(i);
            if (GameManager.isDNFIP() && entry.type == 17) {
                //dnf社区不处理topic的linkMark
                continue;
            }

            // A cursor strictly inside a marker cancels the picker. The toast shows only when
            // isNewEntry is true, so a typed "@" there opens nothing, silently. In DNF mode,
            // topics don't block.
            if (bytePos > entry.start && bytePos < (entry.start + entry.length)) {
                // 未找到合适的地点
                if (isNewEntry) {
                    TGTToast.showToast("无效的@位置，请重新定位光标位置！");
                }
                return;
            }
        }

        atTriggered = isNewEntry;

        // The fragment path is tried first; the result is delivered with request code 6.
        if (fragment != null) {
            Router.startForResult(fragment.getContext(), new RouteUriBuilder(getContext())
                    .withAuthority("selectContact").build(), 6);
        } else if (activity != null) {
            Router.startForResult(activity, new RouteUriBuilder(getContext()).withAuthority("selectContact").build(), 6);
        }
    }

    protected void insertMentions(ArrayList<Serializable> list) {
        String dupNickname = "";
        // Upper bound on mentions, read from preferences with 5 as the default.
        int ATUSER_MAX = PrefsHelper.getDefault().getInt("MOMENT_AT_MAX_SIZE", 5);
        int ATUSER_COUNT = 0;
        // For each existing mention, parses its JSON userId and removes the first picked contact
        // with that id, collecting its name for a toast. A marker whose JSON fails to parse still
        // counts toward the limit.
        for (EmojiLink entry : entries) {
            if (16 == entry.type) {
                ATUSER_COUNT++;

                try {
                    JSONObject obj = new JSONObject(entry.content);
                    long userId = JsonUtil.getLong(obj, "userId");

                    Iterator<Serializable> it = list.iterator();
                    while (it.hasNext()) {
                        Serializable s = it.next();
                        long curUserId = -1;
                        String nickname = "";
                        if (s instanceof AppContact) {
                            AppContact contact = (AppContact) s;
                            curUserId = contact.f_userId;
                            nickname = contact.f_nickname;
                        } else if (s instanceof Contact) {
                            Contact contact = (Contact) s;
                            curUserId = contact.f_userId;
                            nickname = contact.f_roleName;
                        }

                        // The break follows the removal, so the iterator isn't advanced after the
                        // list has changed.
                        if (curUserId == userId) {
                            list.remove(s);
                            dupNickname = (TextUtils.isEmpty(dupNickname) ? nickname : (dupNickname + "," + nickname));
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        // Checked after duplicates are removed. Example: 3 existing mentions plus 3 new contacts
        // make 6, which is over 5, so nothing is inserted.
        if (list.size() + ATUSER_COUNT > ATUSER_MAX) {
            TGTToast.showToast("已超过最大@人数！");
            return;
        }

        if (!TextUtils.isEmpty(dupNickname)) {
            TGTToast.showToast(dupNickname + "已包含在@里面");
        }

        /*
         * insert mention
         */
        if (list.size() == 0) {
            return;
        }

        int selectionStart = getSelectionStart();
        // True when the picker came from a typed "@". Only the first contact then reuses that
        // char; later contacts get their own "@".
        boolean ignoreFirstSpaceNeeded = !atTriggered;
        int oldLength = getText().length();

        for (int i = 0; i < list.size(); i++) {
            String nickname = null;
            String userId = null;
            Serializable s = list.get(i);
            if (s instanceof AppContact) {
                AppContact contact = (AppContact) s;
                userId = contact.f_userId + "";
                nickname = contact.f_nickname;
            } else if (s instanceof Contact) {
                Contact contact = (Contact) s;
                userId = contact.f_userId + "";
                nickname = contact.f_roleName;
            }

            boolean insertStartMark = true;
            if (i == 0 && ignoreFirstSpaceNeeded) {
                insertStartMark = false;
            }

            // Each span lands after the ones already inserted in this loop, since the text growth
            // is added to the original cursor. Example: a cursor at 5 after a typed "@". The first
            // insert deletes the "@" and adds "@Ann ", so the length grows by 4 and the next begin
            // is 9.
            insertMentionSpan(getText().length() - oldLength + selectionStart, userId, nickname, insertStartMark);
        }

    }

    private void insertMentionSpan(int begin, String userId, String nickname, boolean insertStartMark) {
        String content = getText().toString();
        nickname = TextUtils.isEmpty(nickname) ? "" : nickname;
        // The check counts the nickname plus one char. The "@" and the trailing space take the
        // text past this figure.
        if ((content.length() + nickname.length() + 1) > this.maxLength) {
            TGTToast.showToast("已达到字数上限");
            return;
        }

        String linkMarkBefore = content.substring(0, begin);
        if (!insertStartMark) {
            linkMarkBefore = linkMarkBefore.substring(0, (linkMarkBefore.length() - 1));
        }

        SpannableStringBuilder spannable = new SpannableStringBuilder("");

        if (!TextUtils.isEmpty(userId)) {
            String mention = "@" + nickname;

            // The marker's byte start is measured on the text before the insert point, minus the
            // dropped "@" when the mark is reused.
            int bytePosBefore = TextLengthUtil.utf8LengthWithoutTags(linkMarkBefore, entries);
            // The stored length covers "@nickname" only. The trailing space stays outside the tag,
            // so backspace after that space deletes just the space.
            int lengthBytes = TextLengthUtil.utf8Length(mention);
            // add mark
            JSONObject obj = new JSONObject();
            try {
                obj.put("userId", userId);
                obj.put("nickname", mention);

                // The JSON keeps userId and the "@"-prefixed name, and getMentionUserIds and
                // insertMentions read userId back from it. A JSONException skips the marker, but
                // the text is still inserted.
                EmojiLink entry = new EmojiLink(16, bytePosBefore, lengthBytes, obj.toString());

                //TODO mention类型添加到第一位
                entries.add(0, entry);
            } catch (JSONException e) {
            }

            //====== append mention into spannable ======
            SpannableString spannableMention = new SpannableString(mention);
            // EXCLUSIVE_EXCLUSIVE keeps the color off text inserted before or after the mention.
            spannableMention.setSpan(new ForegroundColorSpan(GameEnv.getInstance().getContext().getResources().getColor(R.color.c8)), 0, spannableMention.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannable.append(spannableMention);
            spannable.append(" ");
        }

        if (spannable.length() > 0) {
            Editable text = getText();
            int index = begin;
            if (!insertStartMark) {
                text.delete(begin - 1, begin);
                index--;
            }

            // Set just before the insert so the watcher won't shift the marker just created at
            // this byte position.
            pendingInsert = true;
            text.insert(index, spannable);

        }
    }

    /**
     * 已存在话题时移除旧话题的mark并通知回调
     */
    protected boolean removeExistingTopic(SpannableStringBuilder spannable, EmojiLink entry) {
        // Only in CF-type gather games. Elsewhere it returns false and leaves the markers
        // unchanged.
        if (!GameManager.isCFTypeGatherGame()) {
            return false;
        }

        if (spannable != null && spannable.length() > 0) {
            if (entries != null && entries.size() > 0) {
                EmojiLink temp = null;
                Editable text = getText();
                // Only the first topic marker with content is removed from the list. Its text
                // stays in the field.
                for (EmojiLink node : entries) {
                    if (node.type == 17 && node.content != null) {
                        notifyEntryRemoved(entry);
                        temp = node;
                        break;
                    }
                }

                if (temp != null) {
                    entries.remove(temp);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Outside CF-type gather games it returns false and does nothing. Otherwise it returns true
     * whether or not a callback is set.
     */
    private boolean notifyEntryRemoved(EmojiLink entry) {
        if (!GameManager.isCFTypeGatherGame()) {
            return false;
        }
        if (mentionCallback != null) {
            mentionCallback.onEntryRemoved(entry);
        }
        return true;
    }

    /**
     * Returns at most one topic, the content of the first topic marker with non-empty content. It
     * is sent to the topic screen as the "topics" extra.
     */
    public ArrayList<String> getTopics() {
        ArrayList<String> result = new ArrayList<>(0);
        for (EmojiLink node : entries) {
            if (node != null && node.type == 17) {
                if (!TextUtils.isEmpty(node.content)) {
                    result.add(node.content);
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Like getTopics, stops at the first match, so at most one topic marker is removed. The text
     * in the field is left as it is.
     */
    public void removeTopics() {
        ArrayList<EmojiLink> delNodes = new ArrayList<>(0);
        for (EmojiLink node : entries) {
            if (node != null && node.type == 17) {
                if (!TextUtils.isEmpty(node.content)) {
                    delNodes.add(node);
                    break;
                }
            }
        }

        if (delNodes != null && delNodes.size() > 0) {
            entries.removeAll(delNodes);
        }
    }

    /**
     * 除去话题
     */
    @NonNull
    public List<EmojiLink> getNonTopicEntries() {
        // Builds a new list, so changing it doesn't touch the tracked markers. Mentions and emoji
        // are kept.
        List<EmojiLink> links = new ArrayList<>();
        for (EmojiLink link : entries) {
            if (link.type != 17) {
                links.add(link);
            }
        }
        return links;
    }

    /**
     * Returns an empty list when there are no mentions. Markers whose JSON fails to parse are
     * skipped.
     */
    public ArrayList<Long> getMentionUserIds() {
        ArrayList<Long> userIds = null;
        if (null != entries) {
            userIds = new ArrayList<Long>();
            for (EmojiLink entry : entries) {
                if (16 == entry.type) {
                    try {
                        JSONObject obj = new JSONObject(entry.content);
                        userIds.add(JsonUtil.getLong(obj, "userId"));

                    } catch (Exception e) {
                    }
                }
            }
        }

        return userIds;
    }

    /**
     * Reached from a typed "#" or called directly. The checks run in order: host gone, topic limit
     * (with a toast), then the callback reporting an active topic.
     */
    public void openTopicSelect() {
        if (isHostGone()) {
            return;
        }

        if (topicLimited) {
            TGTToast.showToast(getContext(), "只可使用一个话题");
            return;
        }

        if (mentionCallback != null && mentionCallback.isTopicActive()) {
            return;
        }

        Activity actualAct = null;
        if (activity != null) {
            actualAct = activity;
        } else if (null != fragment) {
            actualAct = fragment.getActivity();
        }

        // A null result here means both hosts are null, so the fragment used at the later
        // startActivityForResult is always non-null.
        if (null == actualAct) return;

        Intent intent = new Intent(actualAct, MomentTopicSelectActivity.class);
        intent.putExtra("topics",
                getTopics());
        if(null != activity) {
            activity.startActivityForResult(intent, 7);
        } else {
            fragment.startActivityForResult(intent, 7);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Code 7 is the topic screen and code 6 the contact picker. Any result other than
            // RESULT_OK is ignored.
            if (requestCode == 7) {
                //添加话题
                int index = 0;
                boolean isFoundTopic = false;
                String content = getText().toString();
                int selectionBegin = getSelectionStart();
                if (selectionBegin > 0) {
                    CharSequence addedString = getText().subSequence((selectionBegin - 1), selectionBegin);
                    // Removes the "#" that opened the screen, unless the cursor lies within an
                    // existing topic's char range, which is computed from its byte offsets.
                    if (TextUtils.equals("#", addedString.toString())) {

                        //校验拟删除位置是否合法
                        for (EmojiLink entry : entries) {
                            if (17 == entry.type) {
                                String beginStr = EmojiSpanHelper.substringByBytes(content, entry.start);
                                String endStr = EmojiSpanHelper.substringByBytes(content, entry.start + entry.length);
                                if (beginStr != null && endStr != null && selectionBegin >= beginStr.length() && selectionBegin <= endStr.length()) {
                                    isFoundTopic = true;
                                    break;
                                }
                            }
                        }

                        if (!isFoundTopic) {
                            getText().delete(selectionBegin - 1, selectionBegin);
                        }
                    }
                }

                selectionBegin = getSelectionStart();
                // CF-type gather games always put the topic at the start of the text. Other games
                // put it at the cursor, read again after the possible "#" deletion.
                if (GameManager.isCFTypeGatherGame()) {
                    index = 0;
                } else {
                    index = selectionBegin;
                }

                String topic = data.getStringExtra("key");
                insertTopic(index, topic);

                //delay IME
                GameEnv.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the keyboard again 500 ms after the topic screen returns, posted
                        // on the shared app handler.
                        InputMethodUtil.showSoftInput(MomentInputComponent.this, getContext());
                    }
                }, 500);
            }

            if (requestCode == 6) {
                // The "data" extra must be an ArrayList of contacts. Anything else, or an empty
                // list, inserts nothing.
                Serializable obj = data.getSerializableExtra("data");
                if (obj instanceof ArrayList) {
                    ArrayList<Serializable> list = (ArrayList<Serializable>) obj;
                    if (list.size() > 0) {
                        insertMentions(list);
                    }
                }
            }
        }
    }

    public void setMentionCallback(MentionCallback mentionCallback) {
        this.mentionCallback = mentionCallback;
    }

    private MentionCallback mentionCallback;

    /**
     * Inserts the topic text plus a space at a char index begin and records a type-17 marker whose
     * byte length covers the topic text without the space.
     */
    protected void insertTopic(int begin, String topic) {
        if (TextUtils.isEmpty(topic)) {
            return;
        }

        String courseTitle =  topic;

        // The check uses >=, so a topic that would make the text exactly maxLength chars is
        // rejected.
        if ((getText().length() + courseTitle.length()) >= this.maxLength) {
            TGTToast.showToast("已达到字数上限");
            return;
        }

        String content = getText().toString();

        // Guards the substring below. A begin past the end of the text adds nothing.
        if(begin > content.length()){
            return;
        }

        String linkMarkBefore = content.substring(0, begin);
        SpannableStringBuilder spannable = new SpannableStringBuilder("");

        // Byte start is measured on the text before begin, as for mentions.
        int bytePosBefore = TextLengthUtil.utf8LengthWithoutTags(linkMarkBefore, entries);

        int lengthBytes = TextLengthUtil.utf8Length(courseTitle);

        // insert topic mark
        final EmojiLink entry = new EmojiLink(17, bytePosBefore, lengthBytes, topic);

        //====== append courseTitle into spannable ======
        SpannableString spannableTopic = new SpannableString(courseTitle);
        spannableTopic.setSpan(new ForegroundColorSpan(GameEnv.getInstance().getContext().getResources().getColor(R.color.c8)), 0, spannableTopic.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.append(spannableTopic);
        spannable.append(" ");

        Editable text = getText();
        int index = begin;

        // The new entry is added after the insert, so existing entries at this spot must still shift.
        pendingInsert = false;

        if (!removeExistingTopic(spannable, entry) && !notifyEntryRemoved(entry)) {
            text.insert(index, spannable);
        }

        // Added at index 0 after the insert, so the watcher run for this insert never sees it.
        entries.add(0, entry);
    }

    /**
     * Inserts an emoji image span at the cursor and records a type-1 marker at the cursor's byte
     * offset.
     */
    protected void insertEmoji(EmojiItem emoji) {
        String content = getText().toString();
        content.length();
        // Refuses when the text already has more than maxLength - 2 chars.
        if (content.length() > (this.maxLength - 2)) {
            TGTToast.showToast("已达到字数上限");
            return;
        }

        // add 标识符：插入中
        pendingInsert = true;

        // bytePos holds the cursor's char index and is used as the insert index below. pos is its
        // UTF-8 byte offset.
        int bytePos = getSelectionStart();
        int pos = TextLengthUtil.utf8Length(content.substring(0, bytePos));

        String emojiString = emoji.key;
        // The entry is recorded with a length of 2 bytes whatever emoji.key holds.
        EmojiLink entry = new EmojiLink(1, pos, 2, emojiString);

        /**
         * 寻找相同位置元素
         */
        int existIndex = -1;
        for (int i = 0; i < entries.size(); i++) {
            EmojiLink entryTemp = entries.get(i);
            if (entryTemp.start == pos) {
                existIndex = i;
                break;
            }
        }
        // The new marker goes before any marker that already starts at pos. The watcher then meets
        // it first, and skips it because pendingInsert is set, while the older marker shifts.
        if (existIndex != -1) {
            entries.add(existIndex, entry);
        } else {
            entries.add(entry);
        }

        SpannableString span = EmojiSpanHelper.createResourceSpan(emoji.resId, "em");
        // The watcher run for this insert clears pendingInsert.
        getText().insert(bytePos, span);
    }

    /**
     * 删除标记
     */
    protected boolean handleBackspace() {
        // Returns false to let the normal backspace run, or true when a marker and its text were
        // removed.
        Boolean handled = false;

        // check entry
        int pos = getSelectionStart();
        // At the start of the text, or with no markers, nothing can be removed as a unit.
        if (pos == 0 || entries.size() == 0) {
            return false;
        }

        Editable text = getText();

        int bytePos = TextLengthUtil.utf8Length(text.toString().substring(0, pos));
        pos = bytePos;

        for (int i = 0; i < entries.size(); i++) {
            EmojiLink entry = entries.get(i);
            int bytePosBefore = entry.start + entry.length;
            // A mention or topic is removed when the cursor is after its start and no further than
            // its end. Example: "hi @Bob" with the cursor at byte 7 and a mention at start 3,
            // length 4 gives 3 < 7 and 7 >= 7, so chars 3 to 7 are deleted.
            if (entry.type == 16 || entry.type == 17) {
                if (entry.start < pos && bytePosBefore >= pos) {
                    entries.remove(i);
                    String content = text.toString();
                    String tmp = EmojiSpanHelper.substringByBytes(content, entry.start);
                    // Byte offsets are turned back into char indexes. A null from substringByBytes
                    // falls back to 0, and the delete runs only when the range is non-empty.
                    int delBegin = tmp == null ? 0 : tmp.length();
                    tmp = EmojiSpanHelper.substringByBytes(content, bytePosBefore);
                    int delEnd = tmp == null ? 0 : tmp.length();
                    if (delBegin < delEnd) {
                        text.delete(delBegin, delEnd);
                    }

                    handled = true;
                    break;
                }
            } else {
                // Other markers, such as emoji, are removed only when the cursor sits exactly at
                // their end.
                if (bytePosBefore == pos) {
                    entries.remove(i);
                    int tmpPos = pos;
                    String tmp = EmojiSpanHelper.substringByBytes(text.toString(), entry.start);
                    if (tmp != null) {
                        tmpPos = tmp.length();
                    } else {
                        tmpPos = 0;
                    }

                    int len = entry.length;
                    // Deletes entry.length chars starting at the marker's char start, so an emoji
                    // marker's length of 2 is used as a char count here.
                    text.delete(tmpPos, tmpPos + len);
                    handled = true;
                    break;
                }
            }
        }

        // Only the first matching marker is handled per key press.
        return handled;
    }

    /**
     * Called from afterTextChanged on every edit, after the length toast and before markers are
     * shifted.
     */
    public void setEditableListener(EditableListener textListener) {
        this.textListener = textListener;
    }

    /**
     * Told when a topic marker is replaced in CF-type gather games. isTopicActive returning true
     * blocks openTopicSelect.
     */
    public interface MentionCallback {
        void onEntryRemoved(EmojiLink entry);

        boolean isTopicActive();
    }

    private boolean topicLimited = false;

    /** Shows the text at half alpha while the page is dimmed, at full alpha otherwise. */
    public void setDimmed(boolean dimmed) {
        setAlpha(dimmed ? 0.5f : 1f);
    }

    /**
     * When true, openTopicSelect shows a toast and opens nothing.
     */
    public void setTopicLimited(boolean topicLimited) {
        this.topicLimited = topicLimited;
    }
}
