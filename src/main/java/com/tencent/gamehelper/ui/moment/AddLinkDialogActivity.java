/*
 * Dialog-styled activity in which the user pastes a link, asks the server to parse it, and hands
 * the result back to the caller. The positive button has two states held in parseState. At 0 it
 * sends a LinkParseScene for the trimmed text; after a successful parse, at 1, it returns
 * publishData with RESULT_OK. parseCallback posts its view updates to the GameEnv handler and
 * applies a result only if the field still holds the link that was sent. Any edit to the field
 * calls updateTip, which resets the state to 0 so a changed link has to be parsed again.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.netscene.LinkParseScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.res.guide.ResourceIds;
import com.tencent.gamehelper.ui.theme.ThemeResources;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 输入链接dialog
 */

public class AddLinkDialogActivity extends Activity {

    private TextView messageView;
    private EditText linkEdit;
    private TextView positiveText;
    private LinearLayout positiveAction;
    private LinearLayout negativeAction;

    /**
     * 0 means the next positive tap parses; 1 means it returns publishData. It is set to 1 only by
     * a successful, still-current reply and set back to 0 by updateTip.
     */
    private int parseState = 0;
    private String publishData;
    /**
     * Cleared while a parse request is in flight so repeated taps do not send duplicate requests;
     * the callback sets it again.
     */
    private boolean canParse = true;
    /**
     * The trimmed text that was sent. The callback compares it with the field to discard replies
     * for a link the user has since changed.
     */
    private String parsingLink;

    /**
     * The context is cast to Activity, so it must be one; a null context returns silently. Request
     * code 9 is what the caller sees in onActivityResult, and the zero animations make the dialog
     * appear without a transition.
     */
    public static void start(Context ctx) {
        if (ctx == null) {
            return;
        }
        Intent intent = new Intent(ctx, AddLinkDialogActivity.class);
        ((Activity) ctx).startActivityForResult(intent, 9);
        ((Activity) ctx).overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which is why this precedes the
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceIds.Layouts.dialog_add_link_layout);
        // Touching outside the dialog does not close it; only the negative action cancels.
        setFinishOnTouchOutside(false);

        bindViews();
        // Sets the initial tip, the "解析" label and parse state 0.
        updateTip();
    }

    private void bindViews() {
        messageView = (TextView) (findViewById(ResourceIds.Ids.message));
        linkEdit = (EditText) findViewById(ResourceIds.Ids.edit_add_link);
        positiveText = (TextView)(findViewById(ResourceIds.Ids.positive_text));
        negativeAction = (LinearLayout) findViewById(ResourceIds.Ids.action_negative);
        positiveAction = (LinearLayout) findViewById(ResourceIds.Ids.action_positive);

        negativeAction.setOnClickListener(clickListener);
        positiveAction.setOnClickListener(clickListener);
        linkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTip();
            }
        });
    }

    private void updateTip() {
        // The tip comes from a JSON string stored in preferences. If that JSON fails to parse, the
        // catch skips both the text and the color, leaving the message view unchanged.
        String json = PrefsHelper.getDefault().getString("moment_config_params");
        try {
            JSONObject jsonObject = new JSONObject(json);
            String tip = jsonObject.optString("outLinkTip");
            // A missing or empty outLinkTip key falls back to the built-in text.
            if (TextUtils.isEmpty(tip)) {
                tip = "目前仅支持添加腾讯视频链接";
            }
            messageView.setTextColor(getResources().getColor(ThemeResources.Colors.c4));
            messageView.setText(tip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sits outside the try so the button label and parse state reset even when the stored
        // config is unreadable.
        positiveText.setText("解析");
        positiveText.setTextColor(getResources().getColor(ThemeResources.Colors.c2_pubg));
        parseState = 0;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == positiveAction) {
                if (parseState == 0) {
                    // Sends only when the trimmed field is non-empty and no earlier request is
                    // still pending.
                    if (!TextUtils.isEmpty(linkEdit.getText().toString().trim()) && canParse) {
                        parsingLink = linkEdit.getText().toString().trim();
                        LinkParseScene linkParseScene = new LinkParseScene(parsingLink);
                        linkParseScene.setCallback(parseCallback);
                        SceneCenter.getInstance().send(linkParseScene);
                        canParse = false;
                        messageView.setText("正在解析链接...");
                        messageView.setTextColor(getResources().getColor(ThemeResources.Colors.c2_pubg));
                    }
                } else {
                    // publishData may be an empty string if buildPublishData could not read the
                    // reply.
                    Intent intent = new Intent();
                    intent.putExtra("publishData", publishData);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            } else if (v == negativeAction) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    };

    NetSceneCallback parseCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int errCode, int subCode, String subReason, final JSONObject object, Object callbackObject) {
            // Cleared before any other check, so a new parse can start once any reply arrives,
            // whatever its outcome.
            canParse = true;
            if (isDestroyed()) {
                return;
            }
            if (errCode == 0 && subCode == 0) {
                // View changes run in a runnable posted to the GameEnv handler, not directly in
                // this callback.
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // If the user edited the field after sending, the reply is dropped. That
                        // edit already reset the state through updateTip.
                        if (!linkEdit.getText().toString().trim().equals(parsingLink)) {
                            return;
                        }
                        if (object != null) {
                            if (messageView != null) {
                                messageView.setText("解析成功");
                                messageView.setTextColor(getResources().getColor(ThemeResources.Colors.c10));
                            }
                            if (positiveText != null) {
                                positiveText.setText("添加");
                            }
                            parseState = 1;
                            // parseState becomes 1 together with publishData, so the next positive
                            // tap returns this data.
                            publishData = buildPublishData(object);
                        } else {
                            if (messageView != null) {
                                messageView.setText("服务器返回数据异常");
                                messageView.setTextColor(getResources().getColor(ThemeResources.Colors.c9));
                            }
                        }
                    }
                });
            } else {
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (messageView != null) {
                            messageView.setText("该链接无法解析，请重新换一个");
                            messageView.setTextColor(getResources().getColor(ThemeResources.Colors.c9));
                        }
                    }
                });
            }
        }
    };

    /**
     * The reply's "data" field holds a JSON object encoded as a string. A missing or invalid value
     * makes the JSONObject constructor throw, and the method returns "". Otherwise
     * {"title":"T","icon":"I"} becomes
     * {"summary":"T","icon":"I","button":"{\"type\":10003,\"uri\":\"<link>\"}"}, with the button
     * object nested as a string.
     */
    private String buildPublishData(JSONObject object) {
        JSONObject data = null;
        try {
            String sData = object.optString("data");
            data = new JSONObject(sData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (data != null) {
            String title = data.optString("title");
            String icon = data.optString("icon");
            JSONObject publishData = new JSONObject();
            try {
                publishData.put("summary", title);
                publishData.put("icon", icon);
                JSONObject buttonObj = new JSONObject();
                buttonObj.put("type", 10003);
                // The uri is read from the field, which the caller has just checked still equals
                // parsingLink.
                buttonObj.put("uri", linkEdit.getText().toString().trim());
                publishData.put("button", buttonObj.toString());
                return publishData.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the closing animation as well, matching the zero transition used in start.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
