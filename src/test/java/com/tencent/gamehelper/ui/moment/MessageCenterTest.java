/*
 * Registers a recording listener through a MessageCenter on a dispatcher, and a marker listener
 * through a second center on the same dispatcher. Delivery happens off the test thread, so each
 * round dispatches the message under test followed by a marker message and waits on the marker's
 * latch. Because both go through one looper in order, the marker arriving means the earlier
 * message has been handled. The test checks a duplicate registration is refused and yields one
 * delivery, and that nothing arrives after unregistering.
 */
package com.tencent.gamehelper.ui.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.gamehelper.ui.moment.msgcenter.MessageCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageDispatcher;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageListener;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The sections of a feed row register through a MessageCenter on the row's dispatcher: each gets
 * the messages of its ids once, until it is unregistered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageCenterTest {

    /**
     * Records each message as id and data joined by a colon. The list allows writes from the
     * delivering thread, and the latch is volatile so that a replaced latch is seen by the thread
     * counting it down.
     */
    private static class Recorder implements MessageListener {
        final List<String> got = new CopyOnWriteArrayList<>();
        volatile CountDownLatch latch = new CountDownLatch(1);

        @Override
        public void onMessage(MsgId id, Object data) {
            got.add(id + ":" + data);
            latch.countDown();
        }
    }

    @Test
    public void sectionGetsMessagesOfItsIdOnceUntilUnregistered() throws Exception {
        MessageDispatcher dispatcher = new MessageDispatcher();
        Recorder section = new Recorder();
        Recorder marker = new Recorder();
        MessageCenter center = new MessageCenter(dispatcher);

        assertTrue(center.register(MsgId.MSG_TEST, section));
        // A second registration of the same listener for the same id returns false.
        assertFalse(center.register(MsgId.MSG_TEST, section));
        // The marker uses its own center on the same dispatcher and a different id, so it never
        // receives the test's messages.
        new MessageCenter(dispatcher).register(MsgId.REGION_GET_REGION_INFO, marker);

        dispatcher.dispatch(MsgId.MSG_TEST, "first");
        // Messages are handled in order on one looper: once the marker has its message, the one
        // before it has been delivered too.
        dispatcher.dispatch(MsgId.REGION_GET_REGION_INFO, "marker");
        assertTrue(marker.latch.await(5, TimeUnit.SECONDS));
        // Exactly one entry despite two register calls, so the refused duplicate added no second
        // delivery.
        assertEquals(1, section.got.size());
        assertEquals("MSG_TEST:first", section.got.get(0));

        // Unregistering goes straight through the dispatcher, and it reports true for a listener
        // the center had registered.
        assertTrue(dispatcher.unregister(MsgId.MSG_TEST, section));
        // A fresh latch is needed because the old one is already at zero and would not wait.
        marker.latch = new CountDownLatch(1);
        dispatcher.dispatch(MsgId.MSG_TEST, "second");
        dispatcher.dispatch(MsgId.REGION_GET_REGION_INFO, "marker");
        assertTrue(marker.latch.await(5, TimeUnit.SECONDS));
        // Still one entry: the second MSG_TEST was dispatched after unregistering and was not
        // delivered.
        assertEquals(1, section.got.size());
    }
}
