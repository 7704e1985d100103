/*
 * Appeal form built on the shared feedback base. It hides the game picker; on submit it runs the
 * base step, then posts to the appeal path. The request body is built by hand as multipart
 * form-data from the base params plus game, reason, group and recent crash logs.
 */
package com.tencent.gamehelper.feedback;

import android.view.View;

import com.tencent.gamehelper.CrashReporter;
import com.tencent.gamehelper.R;

import java.util.Map;

/**
 * 申诉
 */
public class AppealFragment extends FeedBackBaseFragment {

    @Override
    public void initView(View v) {
        contentEdit.setHint("请输入您的申诉理由↖(^ω^)↗(200字内)");
        v.findViewById(R.id.select_game_layout).setVisibility(View.GONE);
    }

    @Override
    public void submit() {
        super.submit();
        postForm("/game/appealkickoutuser");
    }

    @Override
    public byte[] buildMultipartBody(Map<String, Object> params) {
        String des = contentEdit.getText().toString();
        params.put("gameId", gameId);
        params.put("reason", des);
        params.put("groupId", groupId);
        params.put("crashlog", CrashReporter.readRecentCrashLogs());

        // Each entry becomes one part: a boundary line, a Content-Disposition header naming the
        // key, a blank line, then the value. The result is encoded with the platform default
        // charset.
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            String key = param.getKey();
            String value = param.getValue().toString();

            stringBuilder.append("--").append(boundary).append("\r\n");
            stringBuilder.append("Content-Disposition: form-data;name=\"").append(key).append("\"")
                    .append("\r\n")
                    .append("\r\n");
            stringBuilder.append(value).append("\r\n");
        }
        return stringBuilder.toString().getBytes();
    }

    @Override
    protected void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
