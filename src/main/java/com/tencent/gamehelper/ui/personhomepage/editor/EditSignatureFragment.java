/*
 * Edits the user's signature. The current nickname, signature and sex are read from the host
 * activity's intent, and the field is pre-filled. On submit, all three values are sent with only
 * the signature changed. The activity finishes after a successful reply, or at once if nothing
 * changed.
 */
package com.tencent.gamehelper.ui.personhomepage.editor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UpdateUserInfoScene;
import com.tencent.gamehelper.utils.SoftKeyboardHelper;

import org.json.JSONObject;

public class EditSignatureFragment extends BaseEditFragment {

    private EditText signatureEdit;
    private String nickname;
    private int sex;
    private String signature;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_private_edit_signature, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Intent intent = getActivity().getIntent();
        nickname = intent.getStringExtra("nickname");
        signature = intent.getStringExtra("signature");
        sex = intent.getIntExtra("sex", 0);

        signatureEdit = (EditText) getView().findViewById(R.id.sign_name);
        // Unlike the name editor, this does not move the caret.
        signatureEdit.setText(signature);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is requested on every resume. signatureEdit is null until onViewCreated has
        // run.
        if (signatureEdit != null) {
            SoftKeyboardHelper.showSoftInput(signatureEdit);
        }
    }

    @Override
    protected void submit() {
        String newSignature = signatureEdit.getText().toString();
        // Two nulls count as equal. A null original signature and an empty field still differ, so
        // an update with an empty signature is sent.
        if (!TextUtils.equals(newSignature, signature)) {
            UpdateUserInfoScene scene = new UpdateUserInfoScene(sex, nickname, newSignature);
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(final int errCode, int errType, String errMsg, JSONObject json, Object extras) {
                    // The reply can arrive after the fragment has left its activity. The activity
                    // is checked first, and the finish is posted to the UI thread. A failed reply
                    // leaves the page open with no message.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (errCode == 0 && errType == 0) {
                                    // Checked again, because the activity can go away between
                                    // posting and running.
                                    if (getActivity() != null)
                                        getActivity().finish();
                                }
                            }
                        });
                    }
                }
            });
            SceneCenter.getInstance().send(scene);
        } else {
            getActivity().finish();
        }
    }
}
