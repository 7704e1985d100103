/*
 * Lets the user pick a topic for a moment and return it to the caller. The list starts with recent
 * topics from preferences, or the server's topic list when none are stored. Typing searches the
 * server after a 500 ms pause. Tapping a row or pressing Done sends the topic to a server check,
 * and only a passed topic is saved as recent and returned. The fields searching and searchKeyword
 * are shared by searchRunnable, the text watcher and netCallback, and netCallback handles both the
 * list request and the search.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.res.values.ResourceIds.IdRes;
import com.tencent.gamehelper.res.values.ResourceIds.LayoutRes;
import com.tencent.gamehelper.res.values.ResourceIds.StringIds;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.netscene.GetTopicListScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SearchTopicScene;
import com.tencent.gamehelper.netscene.TopicCheckScene;
import com.tencent.gamehelper.utils.ActivityUtil;
import com.tencent.gamehelper.utils.SoftKeyboardHelper;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MomentTopicSelectActivity extends BaseActivity {

    private ListView topicList;

    private TopicAdapter adapter;

    private EditText inputEdit;

    private ArrayList<String> selectedTopics;

    /**
     * On the IME Done action this hides the keyboard, wraps the typed text in '#' and hands it to
     * createTopic. Empty text is consumed and nothing happens. Other actions return false, so
     * default handling still runs.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (SoftKeyboardHelper.isKeyboardVisible(inputEdit)) {
                    SoftKeyboardHelper.hideKeyboard(inputEdit);
                }
                if (inputEdit.getText() == null) {
                    handled = true;
                } else {
                    String topic = inputEdit.getText().toString();
                    if (TextUtils.isEmpty(topic)) {

                        handled = true;
                    } else {
                        if (!TextUtils.isEmpty(topic)) {
                            // Wrapping example: "game" becomes "#game#" and "#game" becomes
                            // "#game#". A lone "#" stays "#", and createTopic then rejects it as
                            // too short.
                            if (topic.startsWith("#") == false) {
                                topic = "#" + topic;
                            }
                            if (topic.endsWith("#") == false) {
                                topic = topic + "#";
                            }
                        }
                        createTopic(topic);
                        handled = true;
                    }
                }
            }
            return handled;
        }
    };

    /**
     * getView sets each row's tag to its displayed text, which is already wrapped in '#', so a tap
     * checks that text directly.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (view != null && view.getTag() != null && view.getTag() instanceof CharSequence) {
                CharSequence tag = (CharSequence) view.getTag();
                createTopic(tag.toString());
            }
        }
    };

    /**
     * searching is true from the moment searchRunnable starts a search until netCallback handles
     * the reply. searchKeyword holds the query being searched during that time.
     */
    private boolean searching;
    private String searchKeyword;

    /**
     * One callback serves both requestTopicList and searchTopic. When the reply is for a search,
     * the wrapped keyword becomes the first row, ahead of the server's names.
     */
    private NetSceneCallback netCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int errCode, final int errSubCode, final String errMsg, final JSONObject jsonResponse, Object passData) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The keyword is copied before the reset below, so the row it adds still has a
                    // value.
                    String topic = searchKeyword;
                    if (!TextUtils.isEmpty(topic)) {
                        if (topic.startsWith("#") == false) {
                            topic = "#" + topic;
                        }
                        if (topic.endsWith("#") == false) {
                            topic = topic + "#";
                        }
                    }

                    // Clearing the flag here lets the next debounced searchRunnable start a new
                    // search.
                    if (searching) {
                        searching = false;
                        searchKeyword = "";
                    }

                    // Search results arriving after the field was cleared are dropped, so the
                    // default list stays.
                    if (!TextUtils.isEmpty(topic) && TextUtils.isEmpty(inputEdit.getText())) {
                        return;
                    }

                    // On success the rows are the keyword row, if any, followed by each non-empty
                    // "name" in data.list, wrapped in '#'. Example: a search for "cf" returning
                    // "cfm" and "#cf2" shows "#cf#", "#cfm#", "#cf2#".
                    if (errCode == 0 && errSubCode == 0) {

                        List<String> topics = new ArrayList<>();
                        if (!TextUtils.isEmpty(topic)) {
                            topics.add(topic);
                        }
                        JSONObject jsonData = jsonResponse.optJSONObject("data");
                        // A missing data object or list still replaces the rows: the keyword row
                        // alone, or an empty list when there is no keyword.
                        if (jsonData == null) {
                            adapter.setItems(topics);
                        } else {
                            JSONArray jsonArray = jsonData.optJSONArray("list");
                            if (jsonArray == null) {
                                adapter.setItems(topics);
                            } else {

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.optJSONObject(i);
                                    if (obj == null || TextUtils.isEmpty(obj.optString("name"))) {
                                        continue;
                                    }
                                    String name = obj.optString("name");
                                    if (name.startsWith("#") == false) {
                                        name = "#" + name;
                                    }
                                    if (name.endsWith("#") == false) {
                                        name = name + "#";
                                    }
                                    topics.add(name);
                                }
                                adapter.setItems(topics);
                            }
                        }
                    } else {

                        // On a failed reply the current rows stay as they are and the error
                        // message is shown.
                        TGTToast.showToast("" + errMsg);
                    }
                }
            });
        }
    };

    /**
     * The text watcher posts this runnable with a delay. It does nothing while a search is in
     * flight. With an empty field it restores the default list; otherwise it sets searching and
     * starts a search for the current text.
     */
    private Runnable searchRunnable = new Runnable() {

        @Override
        public void run() {
            if (!searching) {
                String key = inputEdit.getText().toString();
                if (TextUtils.isEmpty(key)) {
                    adapter.setItems(null);

                    initData();
                } else {
                    searching = true;
                    searchTopic(key);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setTitle(StringIds.moment_topiclist_title);
        setContentView(LayoutRes.moment_toplist_layout);

        // initViews must run before initData, because initData's loadLocalTopics writes into the
        // adapter that initViews creates.
        initViews();

        initData();
    }

    private void initViews() {

        inputEdit = (EditText) findViewById(IdRes.input);

        ActivityUtil.setInputFocus(inputEdit, true);

        topicList = (ListView) findViewById(IdRes.list);
        adapter = new TopicAdapter();
        topicList.setAdapter(adapter);
        topicList.setOnItemClickListener(itemClickListener);

        inputEdit.setOnEditorActionListener(editorActionListener);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Clearing the field resets the list right away, with no delay, and reloads recent
                // topics or the server list.
                if (s.length() == 0) {
                    adapter.setItems(null);

                    initData();
                } else {
                    // While a search is in flight, any edit is replaced by the keyword being
                    // searched. The listener is removed around setText so that restoring the text
                    // does not call this method again.
                    if (searching && !TextUtils.isEmpty(searchKeyword)) {
                        inputEdit.removeTextChangedListener(this);
                        inputEdit.setText(searchKeyword);
                        inputEdit.setSelection(searchKeyword.length());
                        inputEdit.addTextChangedListener(this);
                    } else {
                        // Remove-then-post is a debounce: only the last edit within 500 ms runs a
                        // search. Typing "a", "ab", "abc" quickly gives one search for "abc".
                        GameEnv.getInstance().getHandler().removeCallbacks(searchRunnable);
                        GameEnv.getInstance().getHandler().postDelayed(searchRunnable, 500);
                    }
                }
            }
        });
    }

    /**
     * Shows stored recent topics if there are any, otherwise asks the server for its list. It also
     * reads the "topics" extra, which isTopicSelected uses to tick the checkboxes.
     */
    private void initData() {

        if (!loadLocalTopics()) {
            requestTopicList();
        }
        Intent intent = getIntent();
        if (intent != null) {
            selectedTopics = (ArrayList<String>) intent.getSerializableExtra("topics");
        }
    }

    /**
     * Matching ignores case, so "#CF#" counts as selected for "#cf#". A null or empty item, or no
     * selected topics, gives false.
     */
    private boolean isTopicSelected(String item) {
        if (TextUtils.isEmpty(item)) {
            return false;
        }
        if (selectedTopics == null || selectedTopics.size() <= 0) {
            return false;
        }
        for (String topic : selectedTopics) {
            if (!TextUtils.isEmpty(topic)) {
                if (topic.equalsIgnoreCase(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false when the stored string does not parse or the array is empty, so initData falls
     * back to the server. It returns true whenever the array has at least one element, even if
     * every element is empty and skipped.
     */
    private boolean loadLocalTopics() {

        String jsonTopicString = PrefsHelper.getDefault().getString3("MOMENT_TOPIC_LIST");
        JSONArray topicArray = null;
        try {
            topicArray = new JSONArray(jsonTopicString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (topicArray != null && topicArray.length() > 0) {

            List<String> topics = new ArrayList<>();
            for (int i = 0; i < topicArray.length(); i++) {
                String after = topicArray.optString(i);
                if (!TextUtils.isEmpty(after)) {
                    if (after.startsWith("#") == false) {
                        after = "#" + after;
                    }
                    if (after.endsWith("#") == false) {
                        after = after + "#";
                    }
                    topics.add(after);
                }
            }

            adapter.setItems(topics);

            return true;
        }

        return false;
    }

    private void requestTopicList() {

        GetTopicListScene scene = new GetTopicListScene();
        scene.setCallback(netCallback);
        SceneCenter.getInstance().send(scene);
    }

    /**
     * searchKeyword is set before sending so that netCallback can add the keyword as the first
     * row.
     */
    private void searchTopic(String query) {

        searchKeyword = query;

        SearchTopicScene scene = new SearchTopicScene(query);
        scene.setCallback(netCallback);
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Accepts only text longer than 2 characters that starts and ends with '#'. "#a#" passes,
     * while "##" and "#a" show the invalid-input toast. Empty text is ignored. A valid topic is
     * checked by the server along with the current game id. On success the save runs on the UI
     * thread, unless the activity is already destroyed; on failure the server message is shown.
     */
    private void createTopic(final String topic) {

        if (!TextUtils.isEmpty(topic)) {
            if (topic.length() > 2 && topic.startsWith("#") && topic.endsWith("#")) {
                showProgress("请稍后...");
                TopicCheckScene scene = new TopicCheckScene(topic, AccountMgr.getInstance().getCurrentGameId());
                scene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject jsonResponse, Object passData) {

                        hideProgress();

                        if (errCode == 0 && errSubCode == 0) {

                            if (!isDestroyed_()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        saveTopicAndFinish(topic);
                                    }
                                });
                            }
                        } else {

                            showToast("" + errMsg);
                        }
                    }
                });
                SceneCenter.getInstance().send(scene);
            } else {
                TGTToast.showToast("非法输入");
            }
        }
    }

    /**
     * Puts a new topic at the front of the stored recent list, leaves the order alone if the topic
     * is already there, and keeps at most 20 entries. It then returns the topic in the "key" extra
     * with RESULT_OK and finishes. Stored text that does not parse is treated as an empty list.
     */
    private void saveTopicAndFinish(String topic) {

        String jsonTopicString = PrefsHelper.getDefault().getString3("MOMENT_TOPIC_LIST");
        JSONArray topicArray = null;
        try {
            topicArray = new JSONArray(jsonTopicString);
        } catch (JSONException e) {
            topicArray = new JSONArray();
        }

        boolean contains = false;
        for (int i = 0; i < topicArray.length(); i++) {
            String item = topicArray.optString(i);
            // This comparison is exact and case-sensitive, unlike isTopicSelected, so "#CF#" and
            // "#cf#" are stored as two entries.
            if (TextUtils.equals(topic, item)) {
                contains = true;
            }
        }
        JSONArray newArray = null;

        if (contains == false) {

            newArray = new JSONArray();

            newArray.put(topic + "");
            for (int i = 0; i < topicArray.length(); i++) {
                newArray.put(topicArray.opt(i));
            }
        } else {
            newArray = topicArray;
        }

        // Example: 20 stored topics plus a new one make 21, so only the first 20 are kept and the
        // oldest, last entry is dropped.
        if (newArray.length() > 20) {
            JSONArray cutArray = new JSONArray();
            for (int i = 0; i < 20; i++) {
                try {
                    cutArray.put(newArray.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            newArray = cutArray;
        }

        PrefsHelper.getDefault().putString2("MOMENT_TOPIC_LIST", newArray.toString());

        Intent intent = new Intent();
        intent.putExtra("key", topic);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Holds the displayed topic strings. getItem returns null and getItemId returns 0, so the
     * click listener reads the row's tag instead of looking up the position.
     */
    private class TopicAdapter extends BaseAdapter {

        private List<String> items = new ArrayList<String>();

        /**
         * The given list is copied into the adapter's own list, and null just empties it.
         */
        public void setItems(List<String> content) {
            items.clear();
            if (content != null) {
                items.addAll(content);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            return items.size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(GameEnv.getInstance().getContext()).inflate(LayoutRes.topic_list_item, null);
            }
            TextView itemView = ((TextView) convertView.findViewById(IdRes.topic_name));
            itemView.setText(items.get(position));
            // The tag is the text the TextView actually shows, which is what itemClickListener
            // passes to createTopic.
            convertView.setTag(itemView.getText());

            CheckBox check = (CheckBox) convertView.findViewById(IdRes.topic_check);
            // The checkbox is changed only when isCFTypeGatherGame is true; otherwise it keeps its
            // inflated state. Selected topics are checked. Unselected ones are unchecked, and also
            // hidden under isDNFIP.
            if (GameManager.isCFTypeGatherGame()) {
                check.setVisibility(View.VISIBLE);
                if (isTopicSelected(items.get(position))) {
                    check.setChecked(true);
                } else {
                    if (GameManager.isDNFIP()) {
                        check.setVisibility(View.GONE);
                    }
                    check.setChecked(false);
                }
            }
            return convertView;
        }
    }
}
