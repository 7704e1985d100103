/*
 * Lets the user pick male (1) or female (2), then confirms a change through DialogConfirmSex
 * before sending it. Nickname, signature, sex and userId come from the intent. selectedSex starts
 * as the original value, and onClick updates it together with the two check marks. submit reads
 * the user's cached AppContact for f_sexTimes, passes that count to the dialog, and sends the
 * update only while the count is positive.
 */
package com.tencent.gamehelper.ui.personhomepage.editor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.app.Activity;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UpdateUserInfoScene;
import com.tencent.gamehelper.ui.personhomepage.DialogConfirmSex;

import org.json.JSONObject;

public class EditSexFragment extends BaseEditFragment implements View.OnClickListener {

    private String nickname;
    private String signature;
    private int originalSex;
    private int selectedSex;
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_private_edit_sex, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Intent intent = getActivity().getIntent();
        nickname = intent.getStringExtra("nickname");
        originalSex = intent.getIntExtra("sex", 0);
        userId = intent.getStringExtra("userId");
        signature = intent.getStringExtra("signature");
        selectedSex = originalSex;
        getActivity().findViewById(R.id.male_item).setOnClickListener(this);
        getActivity().findViewById(R.id.female_item).setOnClickListener(this);
        // Any value other than 1 or 2, such as the default 0, turns on no check mark here.
        switch (selectedSex) {
            case 1:
                getView().findViewById(R.id.male_selected).setVisibility(View.VISIBLE);
                break;
            case 2:
                getView().findViewById(R.id.female_selected).setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void submit() {
        if (selectedSex != originalSex) {

            // The string userId is parsed to a long. With no cached contact, submit returns
            // silently and the page stays open.
            final AppContact contact = AppContactManager.getInstance().getAppContact(JsonUtil.parseLong(userId));
            if (contact == null) {
                return;
            }
            DialogConfirmSex dialog = new DialogConfirmSex();
            // The dialog gets the chosen sex and the remaining change count to show.
            dialog.configure(selectedSex, contact.f_sexTimes, new DialogConfirmSex.SexConfirmListener() {
                @Override
                public void onConfirm(DialogFragment dialogFragment) {
                    // The count is read when confirm is tapped. At zero, confirming sends nothing
                    // and the page stays open.
                    if (contact.f_sexTimes > 0) {
                        UpdateUserInfoScene scene = new UpdateUserInfoScene(selectedSex, nickname, signature);
                        scene.setCallback(new NetSceneCallback() {
                            @Override
                            public void onNetEnd(int errCode, int errType, String errMsg, JSONObject json, Object extras) {
                                final Activity activity = getActivity();
                                // success is worked out on the callback's thread, and the activity
                                // is captured before posting. run then finishes the captured
                                // activity without asking the fragment again.
                                final boolean success = errCode == 0 && errType == 0;
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (success) {
                                                activity.finish();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        SceneCenter.getInstance().send(scene);
                    }
                }

                @Override
                public void onCancel(DialogFragment dialogFragment) {

                }
            });
            // The dialog is shown through the activity's fragment manager under the tag
            // sex_confirm.
            dialog.show(getActivity().getSupportFragmentManager(), "sex_confirm");
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap sets selectedSex and both marks together, so only one mark is ever visible
        // after a tap.
        int id = v.getId();
        if (id == R.id.male_item) {
            getView().findViewById(R.id.male_selected).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.female_selected).setVisibility(View.GONE);
            selectedSex = 1;
        } else if (id == R.id.female_item) {
            getView().findViewById(R.id.male_selected).setVisibility(View.GONE);
            getView().findViewById(R.id.female_selected).setVisibility(View.VISIBLE);
            selectedSex = 2;
        }
    }
}
