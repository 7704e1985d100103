/*
 * Rich-text section of the post with at most one topic: an editor for text, emoji, mentions and
 * links, plus a topic bar shown above the text. The editor reports a chosen topic through the
 * mention callback. That callback sets topicSelected, pads the editor down to clear the bar,
 * notifies the TopicListener and registers a visibility event, and the close button reverses each
 * step. toJson turns the editor text and its non-topic links into the sent text, a links string
 * and a comma-joined mention list, shifting link offsets to match. The class extends the raw
 * BaseForm, so data is cast to FormData where used.
 */
package com.tencent.gamehelper.ui.moment.publish.form;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.resources.app.R;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;
import com.tencent.gamehelper.ui.chat.emoji.EmojiSpanHelper;
import com.tencent.gamehelper.ui.moment.MomentInputComponent;
import com.tencent.gamehelper.ui.moment.SubmitLongMomentFragment;
import com.tencent.gamehelper.ui.moment.publish.FormData;
import com.tencent.gamehelper.ui.moment.publish.PublishConfig;
import com.tencent.gamehelper.utils.TextLengthUtil;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InputForm extends BaseForm {

    public interface TopicListener {
        void onTopicToggled(boolean selected);
    }

    private MomentInputComponent editor;
    private View topicView;
    private TextView topicName;
    private View topicClose;
    private TopicListener topicCallback;

    private MomentInputComponent.MentionCallback inputListener = new MomentInputComponent.MentionCallback() {
        @Override
        public boolean isTopicActive() {
            if (topicSelected) {
                TGTToast.showToast(getContext(), "只可使用一个话题");
            }
            return topicSelected;
        }

        @Override
        public void onEntryRemoved(EmojiLink entry) {
            if (entry != null) {
                topicView.setVisibility(View.VISIBLE);
                topicName.setText(entry.content);
                int padding = DisplayUtil.dpToPx(getContext(), 12.0F);
                int topPadding = DisplayUtil.dpToPx(getContext(), 48.0F);
                editor.setPadding(padding, topPadding, padding, padding);
                topicSelected = true;
                if (topicCallback != null) {
                    topicCallback.onTopicToggled(true);
                }
                EventCenter.getInstance().register(new SubmitLongMomentFragment.VisibilityEvent(true));
            }
        }
    };
    /**
     * True while a topic is shown; read by isTopicActive and onHide.
     */
    private boolean topicSelected = false;

    public InputForm(@NonNull Context context) {
        super(context);
    }

    public InputForm(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InputForm(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.input_form;
    }

    @Override
    public void bindPublish(PublishConfig config) {
        super.bindPublish(config);
        editor = findViewById(R.id.input_form_edit);
        editor.setOnClickListener(editClickListener);
        // Focus is requested before the focus listener is set, so this initial focus does not open
        // the input panel.
        editor.requestFocus();
        editor.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showInputPanel();
                }
            }
        });
        editor.setMentionCallback(inputListener);

        topicName = findViewById(R.id.input_form_edit_topic_name);
        topicView = findViewById(R.id.input_form_edit_topic_name_view);
        topicClose = findViewById(R.id.input_form_edit_topic_name_close);
        topicClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                topicView.setVisibility(View.GONE);
                topicName.setText("");
                int padding = DisplayUtil.dpToPx(getContext(), 12.0F);
                editor.setPadding(padding, padding, padding, padding);
                topicSelected = false;
                if (topicCallback != null) {
                    topicCallback.onTopicToggled(false);
                }
                // The editor's topic entries are removed as well, so the text and the bar agree.
                editor.removeTopics();
                EventCenter.getInstance().register(new SubmitLongMomentFragment.VisibilityEvent(false));
            }
        });
        topicView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.openTopicSelect();
            }
        });
    }

    @Override
    public void onHide() {
        if (topicSelected) {
            topicSelected = false;
            EventCenter.getInstance().register(new SubmitLongMomentFragment.VisibilityEvent(false));
        }
    }

    private OnClickListener editClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.input_form_edit){
                showInputPanel();
            }
        }
    };

    /**
     * Creates a RICH_TEXT FormData on first use and copies the current editor text into it on each
     * call, so getData returns the live text.
     */
    public FormData collectData() {
        if (data == null) {
            data = new FormData();
            ((FormData) data).type = FormData.Form.RICH_TEXT;
        }
        ((FormData) data).text = editor.getText().toString();
        return (FormData) data;
    }

    /**
     * The raw base type gives setData(Object), and this forwards to the typed overload, which
     * stores the value.
     */
    @Override
    public void setData(Object data) {
        setData((FormData) data);
    }

    @Override
    public Object getData() {
        return collectData();
    }

    public void setData(FormData formData) {
        super.setData(formData);
    }

    /**
     * Puts the topic name, unchanged and without a separator, in front of the text. An empty name
     * leaves the text as is.
     */
    private String prependTopic(String input) {
        String topicString = topicName.getText().toString();
        StringBuilder builder = new StringBuilder(input);
        if (!TextUtils.isEmpty(topicString)) {
            builder.insert(0, topicString);
        }
        return builder.toString();
    }

    @Override
    public JSONObject toJson() {
        String text = editor.getText().toString();
        // Only on CF gather games does the sent text carry the topic name at its front.
        if (GameManager.isCFTypeGatherGame() && text != null) {
            text = prependTopic(text);
        }
        // skip is the length, in TextLengthUtil units, of the leading whitespace. Every
        // link start moves left by it. E.g. skip 2 turns start 5 into 3, and on DNF a 4-long topic
        // then makes it 7.
        int skip = TextLengthUtil.getLength(EmojiSpanHelper.leadingWhitespace(text));
        List<EmojiLink> entries = editor.getNonTopicEntries();
        // Entries are copied so the shifts below do not move the editor's own offsets.
        List<EmojiLink> clonedEntries = new ArrayList<>();
        // copies of the links with their offsets shifted to match the text that is sent
        for (EmojiLink entry : entries) {
            EmojiLink cloned = new EmojiLink(entry.type, entry.start, entry.length, entry.content);
            cloned.start = cloned.start - skip;
            // On DNF or CF gather games, each start also moves right by the topic name's length.
            if (GameManager.isDNFIP() || GameManager.isCFTypeGatherGame()) {
                String topic = topicName.getText().toString();
                if (!TextUtils.isEmpty(topic)) {
                    cloned.start = cloned.start + TextLengthUtil.getLength(topic);
                }
            }
            clonedEntries.add(cloned);
        }
        String trulyText = EmojiSpanHelper.buildPlainText(text, clonedEntries);
        String json = EmojiSpanHelper.serializeTags(clonedEntries);
        // Returns null when there is neither text nor a link, so an empty editor contributes
        // nothing.
        if (TextUtils.isEmpty(trulyText) && clonedEntries.size() == 0) {
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("type", getFormType());
            object.put("text", trulyText);
            object.put("links", json);

            List ids = editor.getMentionUserIds();
            if (ids != null && ids.size() > 0) {
                // For example, ids 11, 22 and 33 give "11,22,33". No key is written when the list
                // is null or empty.
                StringBuilder builder = new StringBuilder("" + ids.get(0));
                for (int i = 1; i < ids.size(); i++) {
                    builder.append(",").append(ids.get(i));
                }
                object.put("atUserList", builder.toString());
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return object;
    }

    @Override
    public int getFormType() {
        return FormData.Form.RICH_TEXT.value;
    }

    /**
     * Does nothing until bindPublish has supplied a config with a listener.
     */
    private void showInputPanel() {
        if (publish != null && publish.listener != null) {
            publish.listener.onComponentEdit(editor);
            editor.requestFocus();
        }
    }
}
