/*
 * Opens a report screen for a user and sends the report as a multipart form. launch stores the
 * user id, the type and the key as intent extras. The fragment reads them back from the host
 * activity's intent when it builds the body, adds the typed reason, and posts the form to
 * "/user/report".
 */
package com.tencent.gamehelper.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.feedback.FeedBackBaseFragment;

import java.util.Map;

/**
 * Reports a user to the server: type 1 reports one of the user's avatars (the extra "key" names
 * it), type 2 the user (the extra "key" holds the nickname shown). The user writes the reason in
 * the feedback form.
 */
public class ReportActivity extends BaseActivity {

    public static void launch(Context context, String userId, int type, String key) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("type", type);
        intent.putExtra("key", key);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, String userId, int type, String nickname) {
        // The nickname is sent on as the "key" extra.
        launch(context, userId, type, nickname);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        setTitle("举报");
        // The fragment is added only on first creation, because after a recreation the fragment
        // manager restores it and adding it again would stack a second form.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, new ReportFragment()).commitAllowingStateLoss();
        }
    }

    public static class ReportFragment extends FeedBackBaseFragment {

        @Override
        public void initView(View v) {
            contentEdit.setHint("请输入举报理由(200字内)");
            v.findViewById(R.id.select_game_layout).setVisibility(View.GONE);
        }

        @Override
        public void submit() {
            super.submit();
            postForm("/user/report");
        }

        @Override
        public byte[] buildMultipartBody(Map<String, Object> params) {
            // These extras are the ones launch put on the intent; a missing "type" reads as 0.
            Intent intent = getActivity().getIntent();
            params.put("reportUserId", intent.getStringExtra("userId"));
            params.put("type", intent.getIntExtra("type", 0));
            params.put("key", intent.getStringExtra("key"));
            params.put("reason", contentEdit.getText().toString());
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                // Null values are sent as empty strings.
                String value = param.getValue() == null ? "" : param.getValue().toString();
                // Each part is the boundary line, a Content-Disposition header naming the field, a
                // blank line and then the value. For example, reason "spam" with boundary B gives
                // "--B\r\nContent-Disposition: form-data;name=\"reason\"\r\n\r\nspam\r\n".
                body.append("--").append(boundary).append("\r\n");
                body.append("Content-Disposition: form-data;name=\"").append(param.getKey()).append("\"")
                        .append("\r\n\r\n");
                body.append(value).append("\r\n");
            }
            return body.toString().getBytes();
        }

        @Override
        protected void finishActivity() {
            // getActivity() is null once the fragment is detached, so there is no activity to
            // finish.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
