/*
 * Builds a checkbox and an optional button in code. The checkbox starts from the stored privacy
 * value, and each toggle stores the new value and marks the guide as seen. The button marks it as
 * seen too, then opens the uri through UriRouter. The view reads the stored value only when it is
 * created, so refreshData has nothing to reload.
 */
package com.tencent.gamehelper.ui.window;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.ui.main.BaseContentFragment;

/**
 * The battle info guide (tab "battle_info_guide", function 10022): whether the user's battle info
 * is shown to others ("player_privacy_info", 1 shown, the default, or 0), the choice the main
 * screen's battle info dialog asks for; choosing here settles the guide
 * (FIRST_SHOW_BATTLE_INFO_GUIDE). With a uri, "去看看" opens the function's page.
 */
public class BattleInfoGuideFragment extends BaseContentFragment {

    /**
     * The same key names the intent extra in launch and in the activity, and the fragment's
     * argument.
     */
    public static final String KEY_URI = "uri";

    /** Opens the guide on its own page, with the function's uri. */
    public static void launch(Context context, String uri) {
        Intent intent = new Intent(context, BattleInfoGuideActivity.class);
        intent.putExtra(KEY_URI, uri);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels; at density 2.0 this is 32px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        CheckBox show = new CheckBox(context);
        show.setText("向其他玩家展示我的战绩信息");
        // A missing value reads as 1 and shows checked; any value other than 1 shows unchecked.
        show.setChecked(GlobalPrefs.getInstance().getInt("player_privacy_info", 1) == 1);
        // The listener is attached after setChecked, so setting the first state writes nothing to
        // the preferences.
        show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a real toggle settles the guide; just opening the page leaves
                // FIRST_SHOW_BATTLE_INFO_GUIDE as it was.
                GlobalPrefs.getInstance().putInt("player_privacy_info", isChecked ? 1 : 0);
                GlobalPrefs.getInstance().putBoolean("FIRST_SHOW_BATTLE_INFO_GUIDE", false);
            }
        });
        root.addView(show);

        // A fragment created with no arguments, as a tab, has no uri and shows no button.
        final String uri = getArguments() != null ? getArguments().getString(KEY_URI) : null;
        if (!TextUtils.isEmpty(uri)) {
            Button go = new Button(context);
            go.setText("去看看");
            go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guide counts as settled before the uri opens, even if opening does
                    // nothing.
                    GlobalPrefs.getInstance().putBoolean("FIRST_SHOW_BATTLE_INFO_GUIDE", false);
                    UriRouter.open(v.getContext(), uri);
                }
            });
            root.addView(go);
        }
        return root;
    }

    @Override
    public void refreshData() {
    }
}
