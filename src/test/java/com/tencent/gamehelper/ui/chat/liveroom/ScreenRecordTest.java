/*
 * Robolectric tests drive the screen-recording push activity on a signed-in account, then check it
 * through toasts, the drawables of its buttons, and the overlay views held by the shadow window
 * manager. open() has to run first in every test that uses `screens` or `controller`, because it
 * creates both and later lifecycle calls go through that controller. Moving the activity to the
 * background with pause/stop makes the overlays appear, and bringing it back removes them.
 * Messages reach the overlays through MsgStorage, so the tests add messages there and wait for
 * their text to show.
 */
package com.tencent.gamehelper.ui.chat.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen-recording live push of a group room. Nothing in the app opens it yet, so each job
 * signs in and opens it by its manifest entry with the extras it reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ScreenRecordTest {

    /**
     * Room id sent as GROUPID and at the end of the push URL; GROUP + 1 stands for another room
     * whose messages must not show.
     */
    private static final long GROUP = 7001;

    /**
     * JUnit makes a new test instance per test, so this field and the next stay null until open()
     * sets them.
     */
    private StartApp.Screens screens;
    private ActivityController<TCScreenRecordActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test in the class, ahead of the sign-in done by open().
        LocalServer.start();
    }

    private TCScreenRecordActivity open() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        AppSteps.signIn(screens);
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), TCScreenRecordActivity.class.getName())
                .putExtra("CLARITYTYPE", 1200).putExtra("PUSHURL", "rtmp://localhost/live/" + GROUP)
                .putExtra("GROUPID", GROUP).putExtra("GAMEID", 20001);
        // Resolving the intent first makes a missing manifest entry fail here with this message
        // rather than somewhere inside buildActivity.
        assertTrue("in the manifest", RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) != null);
        // setup() takes the activity through create, start and resume; settle() then runs the work
        // those steps queued.
        controller = Robolectric.buildActivity(TCScreenRecordActivity.class, intent).setup();
        screens.settle();
        return controller.get();
    }

    private static boolean shows(View view, int drawable) {
        // Drawables loaded from the same resource share one ConstantState, so this tells which
        // resource the ImageView shows without comparing pixels; a view with no drawable throws
        // instead of returning false.
        return ((ImageView) view).getDrawable().getConstantState() == view.getContext().getDrawable(drawable).getConstantState();
    }

    /** The views in windows of their own (the overlays), by class. */
    private static <T extends View> T overlay(Class<T> type) {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
        // Returns the first window view of the class, or null, so a null result means that overlay
        // was removed or never added.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only TextViews are checked for visibility, so the children of a hidden ViewGroup are
        // still collected; texts come back in depth-first order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * hostType is 1 for the host's messages and 0 for viewers' in these tests; the empty JSON
     * array gives each message parseable emoji links.
     */
    private static MsgInfo message(long group, int hostType, String name, String content) {
        MsgInfo msg = new MsgInfo();
        msg.f_groupId = group;
        msg.f_hostType = hostType;
        msg.f_fromRoleName = name;
        msg.f_content = content;
        msg.f_emojiLinks = "[]";
        return msg;
    }

    @Test
    public void privacyAndCameraSwitchAndBackAsksBeforeLeaving() throws Exception {
        TCScreenRecordActivity screen = open();
        View privacy = screen.findViewById(R.id.private_mode);

        // Each click flips the mode, so the second click checks the way back to off, with its own
        // toast and icon.
        privacy.performClick();
        assertEquals("隐私模式已开启", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(privacy, R.drawable.lock_on));
        privacy.performClick();
        assertEquals("隐私模式已关闭", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(privacy, R.drawable.lock_off));

        // the camera's preview floats over the recorded screen while it is on
        View camera = screen.findViewById(R.id.camera);
        camera.performClick();
        // Turning the camera on must add the floating preview window, and turning it off must
        // remove it.
        assertTrue(shows(camera, R.drawable.camera_on) && overlay(FloatingCameraView.class) != null);
        camera.performClick();
        assertTrue(shows(camera, R.drawable.camera_off) && overlay(FloatingCameraView.class) == null);

        screen.onBackPressed();
        screens.settle();
        assertTrue(screens.texts().contains("当前正在直播，是否退出直播？"));
        // The dialog must hold the activity open; it finishes only after "确认" is clicked.
        assertFalse(screen.isFinishing());
        screens.click("确认");
        assertTrue(screen.isFinishing());
        // Destroying after the finish must leave none of the overlay windows behind.
        controller.pause().stop().destroy();
        assertTrue(overlay(FloatingView.class) == null && overlay(DanmakuFloatingView.class) == null);
    }

    @Test
    public void inTheBackgroundTheRoomsMessagesShowOverTheScreen() throws Exception {
        open();
        // Going to the background is what adds the floating button and the danmaku window.
        controller.pause().stop();
        screens.settle();
        FloatingView button = overlay(FloatingView.class);
        DanmakuFloatingView danmaku = overlay(DanmakuFloatingView.class);
        assertTrue(button != null && danmaku != null);

        // a host's text goes to the floating button's bubble, a viewer's chat to the danmaku lines,
        // another room's message nowhere
        MsgStorage.getInstance().add(message(GROUP, 1, "主播", "大家好"));
        MsgStorage.getInstance().add(message(GROUP, 0, "观众", "加油"));
        MsgStorage.getInstance().add(message(GROUP + 1, 0, "别处", "不该显示"));
        // The danmaku line is "name：content", e.g. "观众：加油"; the host's bubble reads "主播说： 大家好".
        screens.await("the messages", () -> texts(danmaku).contains("观众：加油"), AppSteps.SHORT);
        screens.await("the host's text", () -> texts(button).contains("主播说： 大家好"), AppSteps.SHORT);
        // Searching the list's string form catches the other room's text even when it sits inside
        // a longer line.
        assertFalse(texts(danmaku).toString().contains("不该显示"));

        // a tap on the button opens its menu, whose switch turns the chat lines off; the choice is
        // kept for the next push
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart, sharing one down time, act as a tap on
        // the button.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The popup counts as open once its content view has a parent.
        assertTrue(button.getPopupContentView().getParent() != null);
        TextView chatSwitch = button.getPopupContentView().findViewById(R.id.pb_chat_msg);
        assertEquals("屏蔽聊天消息", chatSwitch.getText().toString());
        chatSwitch.performClick();
        assertEquals("开启聊天消息", chatSwitch.getText().toString());
        // Default true, so reading false proves the switch stored its choice.
        assertFalse(PrefsHelper.getDefault().getBoolean3("LIVEROOM_MSHOWCHATMSG", true));
        MsgStorage.getInstance().add(message(GROUP, 0, "观众", "第二句"));
        // settle() is used here instead of await, because the check is that the text is absent and
        // there is nothing to wait for.
        screens.settle();
        assertFalse(texts(danmaku).contains("观众：第二句"));

        // Back in the foreground, both overlays must go.
        controller.start().resume();
        screens.settle();
        assertTrue(overlay(FloatingView.class) == null && overlay(DanmakuFloatingView.class) == null);
    }

    @Test
    public void aBatchStartingWithAnotherRoomsMessageStillShowsTheRoomsMessages() throws Exception {
        open();
        controller.pause().stop();
        screens.settle();
        DanmakuFloatingView danmaku = overlay(DanmakuFloatingView.class);
        List<MsgInfo> batch = new ArrayList<>();
        batch.add(message(GROUP + 1, 0, "别处", "不该显示"));
        batch.add(message(GROUP, 0, "观众", "加油"));
        // The other room's message comes first in the batch, so the room's message must still be
        // shown even though the batch's first entry belongs elsewhere.
        MsgStorage.getInstance().addList(batch);
        screens.await("the room's message", () -> texts(danmaku).contains("观众：加油"), AppSteps.SHORT);
        assertFalse(texts(danmaku).toString().contains("不该显示"));
    }

    @Test
    public void onlyEmojiWithoutNoAniAreAnimated() {
        MsgInfo emoji = message(GROUP, 0, "观众", "");
        // The type and the link layout are taken as they stand; whether the emoji animates depends
        // only on the fourth field of the first link and on the room.
        emoji.f_type = 39;
        emoji.f_emojiLinks = "[[\"a\",\"b\",\"c\",\"{\\\"noAni\\\":1}\"]]";
        assertFalse(TCScreenRecordActivity.isAnimatedEmojiMsg(emoji, GROUP));
        emoji.f_emojiLinks = "[[\"a\",\"b\",\"c\",\"{}\"]]";
        assertTrue(TCScreenRecordActivity.isAnimatedEmojiMsg(emoji, GROUP));
        // Links that cannot be parsed still count as animated for the room.
        emoji.f_emojiLinks = "not json";
        assertTrue(TCScreenRecordActivity.isAnimatedEmojiMsg(emoji, GROUP));
        // The same message counts as not animated when asked about a different room.
        assertFalse(TCScreenRecordActivity.isAnimatedEmojiMsg(emoji, GROUP + 1));
    }
}
