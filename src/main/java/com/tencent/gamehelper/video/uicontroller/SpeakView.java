package com.tencent.gamehelper.video.uicontroller;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.video.Resources2;
import com.tencent.gamehelper.video.vicontroller.ControllerConfig;

/**
 * Panel of the full-screen layout where the user types a danmaku: send shows it over the video
 * and closes the panel, a tap outside the input closes it too.
 */
public class SpeakView extends BasicView implements View.OnClickListener {

    private final ControllerConfig playerController;
    private final EditText editText;

    public SpeakView(Context context, ControllerConfig playerController) {
        super(context);
        this.playerController = playerController;
        LayoutInflater.from(context).inflate(Resources2.LayoutRes.live_speak_view, this, true);
        editText = (EditText) findViewById(R.id.edit_text);
        findViewById(R.id.send).setOnClickListener(this);
        findViewById(R.id.container).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send) {
            String content = editText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            playerController.sendDanmaku(content);
            editText.setText("");
        }
        setVisibility(GONE);
    }
}
