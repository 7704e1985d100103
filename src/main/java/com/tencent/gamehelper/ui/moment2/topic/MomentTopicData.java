/*
 * Parses one response into the label list and the topic block. parseLabels builds LabelItems
 * through parseFunction and moves type 1 labels to the front. parseTopic builds LabelItems through
 * parseTopicItem, may swap in local icons, and swaps the third and fourth topics. Either field
 * ends up null when its section, or the list inside it, is missing or empty.
 */
package com.tencent.gamehelper.ui.moment2.topic;

import com.tencent.gamehelper.guide.ResourceIds.AppResources;
import com.tencent.gamehelper.manager.GameManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MomentTopicData {
    public List<LabelItem> labels;
    public LobbyTopicData topic;

    public MomentTopicData(JSONObject json) {
        labels = parseLabels(json);
        topic = parseTopic(json);
    }

    private List<LabelItem> parseLabels(JSONObject json) {
        List<LabelItem> labels = new ArrayList<>();
        JSONObject labelObj = json.optJSONObject("label");
        if (labelObj != null) {
            JSONArray labelsJson = labelObj.optJSONArray("list");
            // A missing or empty list returns null, but a list made only of non-object entries
            // returns an empty list.
            if (labelsJson == null || labelsJson.length() == 0) {
                return null;
            }
            for (int i = 0; i < labelsJson.length(); ++i) {
                JSONObject itemJson = labelsJson.optJSONObject(i);
                if (itemJson == null) {
                    continue;
                }

                LabelItem item = LabelItem.parseFunction(itemJson);
                // Each type 1 label goes to the front, so several of them come out reversed:
                // [A(1), B(0), C(1)] becomes [C, A, B].
                if (item.type == 1) {
                    labels.add(0, item);
                } else {
                    labels.add(item);
                }
            }
            return labels;
        }

        return null;
    }

    private LobbyTopicData parseTopic(JSONObject json) {
        LobbyTopicData data = new LobbyTopicData();
        JSONObject topicObj = json.optJSONObject("topic");
        if (topicObj != null) {
            data.title = topicObj.optString("title");
            data.titleIcon = topicObj.optString("titleIcon");

            JSONArray topicJson = topicObj.optJSONArray("list");
            List<LabelItem> topics = new ArrayList<>();
            if (topicJson == null || topicJson.length() == 0) {
                return null;
            }

            for (int i = 0; i < topicJson.length(); ++i) {
                JSONObject itemJson = topicJson.optJSONObject(i);
                if (itemJson == null) {
                    continue;
                }

                LabelItem item = LabelItem.parseTopicItem(itemJson);

                // Icons are chosen by raw array index i, which counts skipped entries, and index 0
                // keeps its server icon. The swap below runs afterwards, so with no skipped
                // entries the icon set at i == 2 ends up at position 3.
                if (GameManager.isNewCommon()) {
                    if (i == 1) {
                        item.icon = "drawable://" + AppResources.DrawableRes2.moment_topic_first_icon;
                    } else if(i == 2) {
                        item.icon = "drawable://" + AppResources.DrawableRes2.moment_topic_second_icon;
                    } else if (i == 3) {
                        item.icon = "drawable://" + AppResources.DrawableRes2.moment_topic_third_icon;
                    } else if (i == 4) {
                        item.icon = "drawable://" + AppResources.DrawableRes2.moment_topic_more_icon;
                    }
                }



                topics.add(item);
            }

            LabelItem label3 = null;
            LabelItem label4 = null;

            for(int i = 0;i< topics.size();i++){
                if(i == 2){
                    label3=topics.get(i);
                }
                if(i==3){
                    label4= topics.get(i);
                }
            }

            // Swapping only when more than three topics exist keeps label4 non-null: [T0, T1, T2,
            // T3, T4] becomes [T0, T1, T3, T2, T4].
            if(topics.size()>3){
                // 交换位置
                topics.set(2,label4);
                topics.set(3,label3);
            }

            data.items = topics;
            return data;
        }

        return null;
    }
}
