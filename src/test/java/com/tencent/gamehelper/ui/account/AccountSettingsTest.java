package com.tencent.gamehelper.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.SignedIn;
import com.tencent.gamehelper.feedback.AppealActivity;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.localserver.Store;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.account.deactive.DeactiveAgreementActivity;
import com.tencent.gamehelper.ui.account.deactive.DeactiveIntroductionActivity;
import com.tencent.gamehelper.ui.account.deactive.PhoneCheckActivity;
import com.tencent.gamehelper.ui.account.deactive.UserDataConfirmActivity;
import com.tencent.gamehelper.ui.account.deactive.view.PasswordInputView;
import com.tencent.gamehelper.ui.main.SetActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.ui.personhomepage.PrivateInfoActivity;
import com.tencent.gamehelper.ui.personhomepage.editor.EditActivity;

import java.util.Map;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The account's own settings. The private info that the main menu's edit button opens: a new name
 * is kept by the server and shown. Deactivating the account from the settings: the confirmation, the introduction, the agreement,
 * the server's conditions, the phone check (a malformed number first) and the data choice, after
 * which the user is signed out and the server no longer knows the account. An appeal against being
 * put out of a chat, from a main-menu entry that the server offers, is kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AccountSettingsTest extends SignedIn {

    @BeforeClass
    public static void offerAppeal() throws Exception {
        LocalServer.start().getStore().addMenuEntry(10005, "申诉", AppealActivity.class.getName());
    }

    @Test
    public void appealFromTheMenuIsKeptByTheServer() throws Exception {
        AppealActivity appeal = (AppealActivity) AppSteps.openFromMenu(screens, main, AppealActivity.class);
        ((EditText) appeal.findViewById(R.id.content)).setText("我没有刷屏");
        appeal.findViewById(R.id.submit).performClick();
        screens.await("the main screen again", () -> screens.top() == main, AppSteps.SHORT);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        String userId = String.valueOf(AccountMgr.getInstance().getMyselfUserId());
        JSONArray kept = LocalServer.start().getStore().handle("/game/getkickoutuser", Map.of("userId", userId))
                .getJSONObject("data").getJSONArray("list");
        assertEquals("我没有刷屏", kept.getJSONObject(0).getString("reason"));
    }

    @Test
    public void renamedUserIsKeptAndShownInThePrivateInfo() throws Exception {
        main.toggleDrawer();
        screens.settle();
        main.findViewById(R.id.iv_info_edit).performClick();
        screens.await("the private info", () -> screens.top() instanceof PrivateInfoActivity, AppSteps.SHORT);
        PrivateInfoActivity info = (PrivateInfoActivity) screens.top();
        screens.settle();
        info.findViewById(R.id.name_item).performClick();
        screens.await("the editor", () -> screens.top() instanceof EditActivity, AppSteps.SHORT);
        screens.settle();
        ((EditText) screens.top().findViewById(R.id.edit_name)).setText("新名字");
        screens.top().findViewById(R.id.funcation).performClick();
        // the editor closes once the server took the name, and the page reads it back
        screens.await("the private info again", () -> screens.top() == info, AppSteps.SHORT);
        screens.await("the new name", () -> "新名字".contentEquals(((TextView) info.findViewById(R.id.nick_name)).getText()), AppSteps.SHORT);
    }

    /** The name editor made again from its saved state, as on a turn of the screen, still holds its field. */
    @Test
    public void aRecreatedNameEditorStillHoldsItsField() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("type", 1);
        ActivityController<EditActivity> editor = Robolectric.buildActivity(EditActivity.class, intent).setup();
        editor.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(editor.get().findViewById(R.id.edit_name));
    }

    /** While the code request is pending, editing the number leaves the request button off. */
    @Test
    public void theCodeButtonStaysOffWhileTheRequestIsPending() throws Exception {
        PhoneCheckActivity check = openPhoneCheck();
        EditText phone = check.findViewById(R.id.phone_input);
        phone.setText("13800138000");
        check.findViewById(R.id.request_verify_code).performClick();
        phone.setText("13800138001");
        assertFalse(check.findViewById(R.id.request_verify_code).isEnabled());
    }

    /** From the settings through the deactivation's confirmation, introduction and agreement. */
    private PhoneCheckActivity openPhoneCheck() throws Exception {
        AppSteps.openFromMenu(screens, main, SetActivity.class).findViewById(R.id.tgt_btn_unactive_account).performClick();
        screens.settle();
        screens.click("确认继续注销");
        screens.await("the introduction", () -> screens.top() instanceof DeactiveIntroductionActivity, AppSteps.SHORT);
        screens.settle();
        screens.top().findViewById(R.id.next).performClick();
        screens.await("the agreement", () -> screens.top() instanceof DeactiveAgreementActivity, AppSteps.SHORT);
        screens.settle();
        screens.top().findViewById(R.id.agree).performClick();
        screens.top().findViewById(R.id.next).performClick();
        // the server names no unmet condition: the phone check follows
        screens.await("the phone check", () -> screens.top() instanceof PhoneCheckActivity, AppSteps.SHORT);
        screens.settle();
        return (PhoneCheckActivity) screens.top();
    }

    @Test
    public void deactivatingFromTheSettingsSignsOut() throws Exception {
        String userId = String.valueOf(AccountMgr.getInstance().getMyselfUserId());
        // no number is bound: the user types one, and a malformed one is refused
        PhoneCheckActivity check = openPhoneCheck();
        EditText phone = check.findViewById(R.id.phone_input);
        phone.setText("1380013");
        assertFalse(check.findViewById(R.id.request_verify_code).isEnabled());
        check.requestVerifyCode();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("13800138000");
        check.findViewById(R.id.request_verify_code).performClick();
        screens.settle();
        ((PasswordInputView) check.findViewById(R.id.verification_code_input)).setText("123456");
        screens.await("the data choice", () -> screens.top() instanceof UserDataConfirmActivity, AppSteps.SHORT);
        screens.settle();
        screens.top().findViewById(R.id.delete_all).performClick();
        screens.top().findViewById(R.id.next).performClick();
        screens.settle();
        screens.click("确认");
        screens.await("the welcome screen", () -> screens.top() instanceof WelcomeActivity, AppSteps.SHORT);
        // the server no longer knows the account
        assertEquals(Store.NOT_FOUND, LocalServer.start().getStore().handle("/user/deluser", Map.of("userId", userId)).getInt("returnCode"));
    }
}
