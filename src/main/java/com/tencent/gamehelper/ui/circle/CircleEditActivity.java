/*
 * Shows an editable text that starts with the "text" extra and returns the edited text to the
 * caller. The confirm button sends back a non-empty text with RESULT_OK and closes the screen. An
 * empty entry shows a toast and keeps the screen open.
 */
package com.tencent.gamehelper.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.view.ClearEditText;
import com.tencent.gamehelper.view.TGTToast;

public class CircleEditActivity extends BaseActivity {
    @BindView(AppResources.ViewIds.edit_name) protected ClearEditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.fragment_private_edit_name);
        ButterKnife.bind(this);

        String text = getIntent().getStringExtra("text");
        String descMaxWc = getIntent().getStringExtra("descMaxWc");
        // The "" concatenation turns an absent extra into the four characters "null", so the hint
        // and text never receive a null reference.
        mEditText.setHint("" + descMaxWc);
        mEditText.setText("" + text);
        // Puts the cursor after the last character, using the same concatenated string so the
        // index matches what setText received.
        mEditText.setSelection(("" + text).length());
        mEditText.setMaxLines(5);

        setTitle("修改介绍");

        // getFunctionView may return null; then no confirm button is wired, and the screen can
        // only close without a result.
        TextView confirmButton = getFunctionView();
        if (confirmButton != null) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText("完成");
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editable et = mEditText.getText();
                    // A null Editable makes the click do nothing. Only a non-empty string is
                    // returned, under the same "text" key it arrived with.
                    if (et != null) {
                        String txt = et.toString();
                        if (TextUtils.isEmpty(txt)) {
                            TGTToast.showToast("请输入有效信息");
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("text", txt);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
