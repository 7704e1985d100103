package com.tencent.gamehelper.ui.chat.openblack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One setting of a team room (mode, rank, number of players...): its title, the request
 * parameter it fills and its choices, one of them selected.
 */
public class OpenBlackRoom {
    public String mTitle;
    public String mParamName;
    /** What each choice shows. */
    public List<String> mTxtNames = new ArrayList<>();
    /** What each choice sends. */
    public List<String> mTxtValues = new ArrayList<>();
    public int mSelectedIndex;

    /** The value of the selected choice, "" when there is none. */
    public String getSelectedTxtValue() {
        return mSelectedIndex >= 0 && mSelectedIndex < mTxtValues.size() ? mTxtValues.get(mSelectedIndex) : "";
    }

    /**
     * {"title", "paramName", "options": [{"name", "value"}...], "selected": index}; a choice
     * without a name shows its value.
     */
    public static OpenBlackRoom parse(JSONObject json) {
        OpenBlackRoom room = new OpenBlackRoom();
        room.mTitle = json.optString("title");
        room.mParamName = json.optString("paramName");
        JSONArray options = json.optJSONArray("options");
        if (options != null) {
            for (int i = 0; i < options.length(); i++) {
                JSONObject option = options.optJSONObject(i);
                if (option == null) {
                    continue;
                }
                String value = option.optString("value");
                String name = option.optString("name");
                room.mTxtValues.add(value);
                room.mTxtNames.add(name.isEmpty() ? value : name);
            }
        }
        room.mSelectedIndex = Math.max(0, Math.min(json.optInt("selected"), room.mTxtValues.size() - 1));
        return room;
    }
}
