package com.tencent.gamehelper.ui.moment;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The classify labels of a moment: the dialog that sets them (SetClassifyDialog) and the label
 * groups it shows, one group a row of the server's answer ({name, labels: [{labelId, name}]}).
 */
public class ClassifySetHelper {

    /** Opens the dialog that sets the labels of the moment; labels are the ones it has now. */
    public static void showSetClassifyDialog(Activity activity, int type, long momentId, List<Integer> labels) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new SetClassifyDialog(activity, momentId, labels != null ? labels : new ArrayList<Integer>(), type).show();
    }

    public static class LabelGroup {
        public String name;
        public final List<LabelItem> items = new ArrayList<>();

        /** Null for a null object; a group without labels has an empty list. */
        public static LabelGroup fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            LabelGroup group = new LabelGroup();
            group.name = json.optString("name");
            JSONArray labels = json.optJSONArray("labels");
            for (int i = 0; labels != null && i < labels.length(); i++) {
                JSONObject label = labels.optJSONObject(i);
                if (label != null) {
                    LabelItem item = new LabelItem();
                    item.labelId = label.optInt("labelId");
                    item.name = label.optString("name");
                    group.items.add(item);
                }
            }
            return group;
        }
    }

    public static class LabelItem {
        public int labelId;
        public String name;
        public boolean selected;
    }
}
