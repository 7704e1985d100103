/*
 * Tests two singletons: ShareDispatcher sends a request only to the handler registered for its
 * type, and ShareCallbackRegistry gives a registered callback back once. It also tests
 * QQShareListener's mapping of QQ results onto a ShareCallback. Recorder writes each callback call
 * as a string, so the order and the number of calls are checked with one toString comparison.
 */
package com.tencent.gamehelper.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import com.tencent.tauth.UiError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A share request goes to the handler registered for its platform type; results come back
 * through the callback registered for the request, once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareDispatcherTest {

    /**
     * Records every callback as text; a failure keeps its message after "failure:", so a null or
     * empty message shows as "failure:".
     */
    private static class Recorder implements ShareCallback {
        final List<String> got = new ArrayList<>();

        @Override
        public void onSuccess() {
            got.add("success");
        }

        @Override
        public void onFailure(String msg) {
            got.add("failure:" + msg);
        }

        @Override
        public void onCancel() {
            got.add("cancel");
        }
    }

    @Test
    public void requestReachesTheHandlerOfItsTypeOnly() {
        final List<String> runs = new ArrayList<>();
        // The handler for 1001 records the type it was run with and reports success through the
        // callback it was handed.
        ShareDispatcher.getInstance().register(1001, new ShareHandler(1001, "a", new ShareHandler.ShareAction() {
            @Override
            public void run(Context activity, int type, ShareParams params, ShareCallback callback) {
                runs.add("a" + type);
                callback.onSuccess();
            }
        }));
        Recorder recorder = new Recorder();
        // Context and params go in as null, since the registered action uses neither.
        ShareDispatcher.getInstance().dispatch(null, 1001, null, recorder);
        // 1002 has no handler, so nothing runs and no callback is made; the lists stay at one
        // entry each. Both singletons outlive this test, so this relies on no other test
        // registering 1002.
        ShareDispatcher.getInstance().dispatch(null, 1002, null, recorder);
        assertEquals("[a1001]", runs.toString());
        assertEquals("[success]", recorder.got.toString());
    }

    @Test
    public void registeredCallbackIsTakenOnce() {
        Recorder recorder = new Recorder();
        ShareCallbackRegistry.getInstance().register(5, recorder);
        // take returns the callback and removes it, so the second take for 5 gets null.
        assertSame(recorder, ShareCallbackRegistry.getInstance().take(5));
        assertNull(ShareCallbackRegistry.getInstance().take(5));
    }

    @Test
    public void qqResultsMapToTheCallback() {
        Recorder recorder = new Recorder();
        QQShareListener listener = new QQShareListener(recorder);
        // onComplete gives success; onError with a UiError gives its message; onError(null) gives
        // a failure with an empty message; onCancel gives cancel.
        listener.onComplete(null);
        listener.onError(new UiError(-6, "QQ is not installed", null));
        listener.onError(null);
        listener.onCancel();
        assertEquals("[success, failure:QQ is not installed, failure:, cancel]", recorder.got.toString());
    }
}
