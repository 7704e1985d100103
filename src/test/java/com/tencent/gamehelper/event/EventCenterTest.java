/*
 * Exercises the singleton EventCenter with listeners that record what they get and count down
 * latches, since delivery is awaited for up to five seconds. One test registers through an
 * EventRegistrar, then unregisters it, and uses a marker event on a third id to prove the later
 * post was dropped. Another checks that an object posted by itself reaches the listener of its
 * class. A third round-trips a Bundle through ParcelableCacheUtil by the name save returns.
 */
package com.tencent.gamehelper.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * EventCenter hands each event to the listeners of its key on its own thread, in the order the
 * events were posted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventCenterTest {

    /** Records what it gets; each call counts the latch down. */
    private static class Recorder implements EventListener2 {
        /**
         * Copy-on-write, so the delivering thread can add while the test thread reads.
         */
        final List<Object> got = new CopyOnWriteArrayList<>();
        /**
         * Starts at one, so await returns after the first call. volatile makes a reassigned latch
         * visible across threads.
         */
        volatile CountDownLatch latch = new CountDownLatch(1);

        @Override
        public void eventProc(EventId eventId, Object object) {
            // Stored as "ID:payload", the form the assertions compare against, e.g.
            // ON_STG_MSG_ADD:first.
            got.add(eventId + ":" + object);
            latch.countDown();
        }
    }

    @Test
    public void registrarGetsEventsOfItsIdsUntilUnregistered() throws Exception {
        Recorder recorder = new Recorder();
        Recorder marker = new Recorder();
        EventRegistrar registrar = new EventRegistrar();
        registrar.register(EventId.ON_STG_MSG_ADD, recorder);
        // The marker is registered on the center directly, not through the registrar, so
        // unregisterAll leaves it listening.
        EventCenter.getInstance().register(EventId.ON_STG_MSG_DEL, marker);

        // Posted to an id neither listener is registered for. The size check at the end shows it
        // never reached the recorder.
        EventCenter.getInstance().post(EventId.ON_STG_MSG_MOD, "other");
        EventCenter.getInstance().post(EventId.ON_STG_MSG_ADD, "first");
        assertTrue(recorder.latch.await(5, TimeUnit.SECONDS));

        registrar.unregisterAll();
        EventCenter.getInstance().post(EventId.ON_STG_MSG_ADD, "second");
        // Events are handled in order on one thread: once the marker has its event, the one
        // before it has been handled too.
        EventCenter.getInstance().post(EventId.ON_STG_MSG_DEL, "marker");
        assertTrue(marker.latch.await(5, TimeUnit.SECONDS));

        // Exactly one entry: neither the MOD event nor the ADD posted after unregisterAll reached
        // the recorder.
        assertEquals(1, recorder.got.size());
        assertEquals("ON_STG_MSG_ADD:first", recorder.got.get(0));
        // The center is a singleton shared by all tests, so the marker is removed to keep it out
        // of later tests.
        EventCenter.getInstance().unregister(EventId.ON_STG_MSG_DEL, marker);
    }

    @Test
    public void classKeyedEventReachesListenerOfItsClass() throws Exception {
        final List<String> got = new CopyOnWriteArrayList<>();
        final CountDownLatch latch = new CountDownLatch(1);
        EventListener<String> listener = new EventListener<String>() {
            @Override
            public void onEvent(String event) {
                got.add(event);
                latch.countDown();
            }
        };
        EventCenter.getInstance().register(String.class, listener);

        // Called with only an object, register delivers it to listeners of that object's class,
        // here String.class, as the latch shows.
        EventCenter.getInstance().register("login changed");
        assertTrue(latch.await(5, TimeUnit.SECONDS));

        assertEquals("login changed", got.get(0));
        // Removes the listener from every key, keeping the shared center clean for other tests.
        EventCenter.getInstance().unregisterAll(listener);
    }

    @Test
    public void aParcelableSavedForAnotherProcessLoadsBackByItsName() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle data = new Bundle();
        data.putString("msg", "hello");

        // save returns a name, and load with that name gives the stored object back; it is cast to
        // Bundle here.
        String name = ParcelableCacheUtil.save(app, data);
        Bundle back = (Bundle) ParcelableCacheUtil.load(app, name);

        // The null check turns a missing result into an assertion failure instead of a
        // NullPointerException.
        assertEquals("hello", back == null ? null : back.getString("msg"));
    }
}
