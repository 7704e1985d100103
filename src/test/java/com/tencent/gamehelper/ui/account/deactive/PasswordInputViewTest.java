/*
 * Builds the view directly and records every code its completion listener receives. It then checks
 * that five digits fire nothing, the sixth fires the listener once with the whole code, and a
 * seventh neither fires it again nor changes the text.
 */
package com.tencent.gamehelper.ui.account.deactive;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.gamehelper.ui.account.deactive.view.PasswordInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The deactivation phone check: a code is checked once its sixth digit is typed, not before. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordInputViewTest {

    @Test
    public void theWholeCodeIsHandedOnOnce() {
        PasswordInputView view = new PasswordInputView(RuntimeEnvironment.getApplication());
        final List<String> codes = new ArrayList<>();
        view.setOnInputCompleteListener(new PasswordInputView.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String inputContent) {
                codes.add(inputContent);
            }
        });
        // Five digits is one short of a full code, so the listener must stay silent.
        view.setText("12345");
        assertEquals(0, codes.size());
        view.append("6");
        // A digit after the code is complete is dropped: the assertions below expect one call and
        // the text still "123456".
        view.append("7");
        assertEquals("[123456]", codes.toString());
        assertEquals("123456", view.getText().toString());
    }
}
