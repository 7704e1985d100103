/*
 * Runs a feedback or appeal form. onCreateView inflates the shared form layout, binds its views,
 * records the current game and the group id from the launching intent, then passes the view to the
 * subclass through initView. A subclass's submit path calls postForm, which checks the text, asks
 * the subclass for the multipart body and sends it through send on a new thread. The outcome comes
 * back on the UI thread, where success calls finishActivity. The posting flag is set before each
 * send and cleared after it, so a second tap cannot start another post. The boundary ties the
 * subclass's parts to the request's content type and closing line.
 */
package com.tencent.gamehelper.feedback;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.global.ApiConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.view.TGTToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The text form of feedback and appeals: a text field, an optional game picker and a submit button.
 * Subclasses fill in the form's fields; the form is posted as multipart/form-data to the app's
 * server and the screen closes when the server accepts it.
 */
public abstract class FeedBackBaseFragment extends BaseFragment {

    /** The longest text the form accepts (the hints say 200 characters). */
    private static final int MAX_LENGTH = 200;

    /**
     * A random boundary per fragment instance. send puts it in the Content-Type header and in the
     * closing delimiter, so buildMultipartBody must separate its parts with this same value or the
     * server cannot split the body.
     */
    protected final String boundary = UUID.randomUUID().toString();

    protected EditText contentEdit;
    protected View gameListLayout;
    protected ListView gameListView;
    protected ImageView selectGameArrow;
    protected TextView gameNameText;
    protected ImageView gameIconImage;

    protected GameItem currentGame;
    protected int gameId;
    /** The group the user was removed from, for appeals (the route's GROUP_ID extra). */
    protected long groupId;

    /**
     * Dispatches clicks by view id. onCreateView attaches this listener only to the submit button,
     * so the picker and shadow branches fire only for views a subclass also gives it.
     */
    protected View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.select_game_layout) {
                onSelectGameClick(v);
            } else if (id == R.id.shadow) {
                hideGameList();
            } else if (id == R.id.submit) {
                submit();
            }
        }
    };

    /**
     * Set on the UI thread before the worker starts and cleared on the UI thread after the reply,
     * so a second submit in between sends nothing.
     */
    private boolean posting;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_feedback, container, false);
        contentEdit = (EditText) v.findViewById(R.id.content);
        gameListLayout = v.findViewById(R.id.game_list_layout);
        gameListView = (ListView) v.findViewById(R.id.game_list);
        selectGameArrow = (ImageView) v.findViewById(R.id.select_game_arrow);
        gameNameText = (TextView) v.findViewById(R.id.game_name);
        gameIconImage = (ImageView) v.findViewById(R.id.game_icon);
        v.findViewById(R.id.submit).setOnClickListener(onClickListener);

        // Without a current game, currentGame is null and gameId is 0.
        currentGame = AccountMgr.getInstance().getCurrentGameInfo();
        gameId = currentGame == null ? 0 : currentGame.f_gameId;
        if (getActivity() != null) {
            // Read only while attached to an activity; the value is 0 when the launching intent
            // has no GROUP_ID.
            groupId = getActivity().getIntent().getLongExtra("GROUP_ID", 0);
        }
        // Runs after currentGame, gameId and groupId are set, so a subclass's initView can read
        // them.
        initView(v);
        return v;
    }

    public abstract void initView(View v);

    /** The form's parts, each value as one part of the body. */
    public abstract byte[] buildMultipartBody(Map<String, Object> params);

    protected abstract void finishActivity();

    /**
     * Does nothing here; a subclass that shows the game picker overrides this and hideGameList.
     */
    public void onSelectGameClick(View view) {
    }

    public void hideGameList() {
    }

    protected void showReportTypeDialog() {
    }

    /**
     * Closes the game picker; subclasses then post their form.
     */
    public void submit() {
        hideGameList();
    }

    /**
     * Posts the form to the server path on a worker thread. An empty or too long text, or a post
     * still under way, sends nothing.
     */
    protected void postForm(final String path) {
        // Length is checked after trimming. For example, "  abc " counts as 3 characters, and a
        // field of only spaces counts as empty.
        String text = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            TGTToast.showToast("请输入内容");
            return;
        }
        // Exactly 200 characters pass; 201 are refused with a toast.
        if (text.length() > MAX_LENGTH) {
            TGTToast.showToast("内容不能超过" + MAX_LENGTH + "字");
            return;
        }
        if (posting) {
            return;
        }
        posting = true;
        final Map<String, Object> params = new HashMap<>();
        // The userId part carries the platform account's access token. Without a login the part is
        // left out.
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (loginInfo != null) {
            params.put("userId", loginInfo.accessToken);
        }
        // The body is built on the UI thread before the worker starts, so the subclass reads its
        // views here, not off the UI thread.
        final byte[] body = buildMultipartBody(params);
        showProgressDialog("正在提交...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = send(ApiConfig.getApiHost() + path, body);
                // Once the fragment has left its activity, the result is dropped and no UI work
                // runs.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        posting = false;
                        dismissProgressDialog();
                        if (ok) {
                            TGTToast.showToast("提交成功，感谢您的反馈");
                            finishActivity();
                        } else {
                            TGTToast.showToast("提交失败，请稍后再试");
                        }
                    }
                });
            }
        }).start();
    }

    /** True when the server answers 200 with result and returnCode 0. */
    private boolean send(String url, byte[] body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Both connect and read wait up to 10 seconds; a timeout throws and ends in false.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            // Appends the closing delimiter after the subclass's body, so buildMultipartBody must
            // not write it.
            out.write(("--" + boundary + "--\r\n").getBytes());
            out.close();
            // Any status other than 200 returns false without reading the reply.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            java.io.ByteArrayOutputStream reply = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                reply.write(buffer, 0, n);
            }
            in.close();
            // The reply is decoded as UTF-8 and must be a JSON object; anything else throws and is
            // caught below.
            JSONObject json = new JSONObject(reply.toString("UTF-8"));
            // A missing result defaults to -1 and fails; a missing returnCode defaults to 0 and
            // passes. For example, {"result":0} is true, while {"result":0,"returnCode":5} is
            // false.
            return json.optInt("result", -1) == 0 && json.optInt("returnCode") == 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
