/*
 * A dialog where the user pastes an external video link. It checks that the text is a URL, asks
 * the server to resolve it through VideoInfoScene, and hands the resolved cover image, video id,
 * url and original link to an InsertCallback. A notes line under the input shows the
 * supported-link tip by default and switches to parsing, success or error text during a request.
 * It returns to the tip whenever the input is emptied. When no callback is set, a successful parse
 * only closes the dialog.
 */
package com.tencent.gamehelper.ui.moment.publish;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.bible.skin.SkinResources;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.VideoInfoScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONObject;

public class OuterVideoDialog extends Dialog {

    private EditText mEditText;
    private TextView mTvAdd;
    private TextView mTvNotes;
    private Context mContext;
    private InsertCallback mInsertOuterVideoCallback;

    /**
     * Uses the loading_dialog style and builds the views immediately, so the dialog is ready
     * before show is called.
     */
    public OuterVideoDialog(@NonNull Context context) {
        super(context, AppResources.style.loading_dialog);
        mContext = context;
        init();
    }

    /**
     * Wires the insert, cancel and clear buttons to one click listener and the input to the text
     * watcher, and shows the default tip once at the start.
     */
    private void init() {
        int layoutId = AppResources.layout.outer_video_dialog;
        setContentView(layoutId);

        mTvAdd = (TextView)findViewById(AppResources.id.insert_link);
        mTvNotes = (TextView)findViewById(AppResources.id.link_tips);
        mEditText = (EditText)findViewById(AppResources.id.link_input);

        mTvAdd.setOnClickListener(mOnClickListener);
        mEditText.addTextChangedListener(mTextWatcher);

        displayAddTips();

        findViewById(AppResources.id.cancel).setOnClickListener(mOnClickListener);
        findViewById(AppResources.id.clear).setOnClickListener(mOnClickListener);
    }

    public void setInsertOuterVideoCallback(InsertCallback callback) {
        mInsertOuterVideoCallback = callback;
    }

    /**
     * Dispatches on view id. Insert resolves the link. Clear empties the input, which restores the
     * tip through the watcher. Cancel closes the dialog without calling the callback.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == AppResources.id.insert_link) {
                insertVideo();

            } else if (id == AppResources.id.clear) {
                mEditText.setText("");

            } else if (id == AppResources.id.cancel) {
                dismiss();

            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only emptying the input resets the notes. Typing leaves any error or success message
            // in place until the next insert.
            if (s.length() == 0) {
                displayAddTips();
            }
        }
    };

    /**
     * Renders the tip as the support text in color c4, followed by the tx_video_link text colored
     * c9 by a span over its whole length.
     */
    private void displayAddTips() {
        mTvNotes.setTextColor(mContext.getResources().getColor(AppResources.color.c4));
        String support = mContext.getString(AppResources.string.link_support_notes);
        mTvNotes.setText(support);
        String tx = mContext.getString(AppResources.string.tx_video_link);
        SpannableString spannableString = new SpannableString(tx);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(AppResources.color.c9)),
                0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvNotes.append(spannableString);
    }

    /**
     * Looks the color up through SkinResources so it follows the current skin, whereas the default
     * tip reads its colors straight from resources.
     */
    private void updateNotes(int color, String notes) {
        mTvNotes.setTextColor(SkinResources.getColor(mContext, color));
        mTvNotes.setText(notes);
    }

    /**
     * An empty input only shows a toast. An input that JsonUtil rejects as a URL shows the
     * invalid-link note and sends nothing. Otherwise the parsing note is shown and the request is
     * sent.
     */
    private void insertVideo() {
        String input = mEditText.getText().toString();
        if (TextUtils.isEmpty(input)) {
            TGTToast.showToast(AppResources.string.moment_publish_url_input_tips);
            return;
        }

        if (!JsonUtil.isValidUrl(input)) {
            updateNotes(AppResources.color.c9, mContext.getString(AppResources.string.link_invalid));
            return;
        }
        //开始解析视频信息
        updateNotes(AppResources.color.skin_comm_text_color, mContext.getString(AppResources.string.link_parsing));
        // The text is captured in a final local so the callback reports the link exactly as
        // submitted, even if the field is edited meanwhile.
        final String link = input = mEditText.getText().toString();
        VideoInfoScene scene = new VideoInfoScene(1, input);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseObj, Object request) {
                if (errType == 0 && errCode == 0) {
                    if (responseObj != null) {
                        JSONObject data = responseObj.optJSONObject("data");
                        final FormData formData = new FormData();
                        // optString returns an empty string for a missing key, so absent fields
                        // become empty rather than null.
                        formData.imageUrl = data.optString("imageUrl");
                        formData.videoId = data.optString("vid");
                        formData.url = data.optString("url");
                        formData.link = link;
                        GameEnv.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                updateNotes(AppResources.color.skin_comm_text_color, mContext.getString(AppResources.string.link_parse_success));
                                // The dialog is dismissed before onInsert runs, so the publisher's
                                // layout receives the video after the dialog has closed.
                                dismiss();
                                if (mInsertOuterVideoCallback != null) {
                                    mInsertOuterVideoCallback.onInsert(formData);
                                }
                            }
                        });
                    }

                } else {
                    // On failure the dialog stays open and shows the server message as the note;
                    // the same message is also shown as a toast.
                    GameEnv.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            updateNotes(AppResources.color.c9, "" + errMsg);
                        }
                    });
                    TGTToast.showToast("" + errMsg);
                }

            }
        });
        SceneCenter.getInstance().send(scene);
    }

    public interface InsertCallback {
        void onInsert(FormData formData);
    }
}
