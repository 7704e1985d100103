/*
 * Runs ClubFeedAdapter on a ListView inside a Robolectric activity. Feed JSON goes through
 * parseItems into setItems, the list is laid out at a fixed size, and the child count or a row's
 * text is checked. The event tests hand a storage event to eventProc and then idle the main
 * looper, so that any work the adapter posted there runs before the assertion.
 */
package com.tencent.gamehelper.personcenter.club;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.storage.FeedStorage;
import com.tencent.gamehelper.storage.FreshDatabase;
import com.tencent.gamehelper.ui.moment.ContextWrapper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The club page's feed list shows its "more" and article rows again when the feed is refreshed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClubFeedAdapterTest {

    /**
     * ListView only creates its child views during layout, so without this measure and layout at
     * exactly 360 by 640, getChildCount would stay 0.
     */
    private static void layout(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 640);
    }

    /**
     * GameEnv is initialised with the application before the adapter is built. The list's context
     * is the activity it was created with, which is why the cast to Activity holds.
     */
    private static ClubFeedAdapter adapter(ListView list) {
        GameEnv.getInstance().init(RuntimeEnvironment.getApplication());
        ContextWrapper wrapper = new ContextWrapper();
        wrapper.init(10001, 0, 8);
        return new ClubFeedAdapter((Activity) list.getContext(), list, wrapper);
    }

    @Test
    public void refreshedFeedWithMoreRowsAndArticlesLaysOutAgain() throws Exception {
        ListView list = new ListView(Robolectric.buildActivity(Activity.class).setup().get());
        ClubFeedAdapter adapter = adapter(list);
        // more moments than shown, and an article with more after it
        JSONObject feed = new JSONObject("{\"momentInfos\":{\"list\":[],\"hasMore\":1},"
                + "\"article\":{\"isFinish\":1,\"list\":[{\"iInfoId\":1,\"sTitle\":\"t\"}]}}");
        list.setAdapter(adapter);
        // Builds rows from a feed with no moments, "hasMore" 1 and one finished article, which the
        // next assert expects to be three rows.
        adapter.setItems("", adapter.parseItems(feed));
        layout(list);
        assertEquals(3, list.getChildCount());

        // Sets a freshly parsed copy of the same feed; the rows must be laid out again, with the
        // count neither growing nor dropping from 3.
        adapter.setItems("", adapter.parseItems(feed));
        layout(list);

        assertEquals(3, list.getChildCount());
    }

    @Test
    public void aMomentDeletedElsewhereLeavesTheClubFeed() throws Exception {
        ListView list = new ListView(Robolectric.buildActivity(Activity.class).setup().get());
        ClubFeedAdapter adapter = adapter(list);
        adapter.setItems("", adapter.parseItems(new JSONObject(
                "{\"momentInfos\":{\"list\":[{\"momentId\":7},{\"momentId\":8}],\"hasMore\":0}}")));
        // The count is read rather than fixed, because the adapter may hold rows besides the two
        // moments; only the drop by one is asserted.
        int rows = adapter.getCount();

        // The deleted moment's id goes in as a boxed Long, 7L, and matches the first moment, so
        // exactly one row should leave.
        adapter.eventProc(EventId.ON_STG_FEED_ITEM_DEL, 7L);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(rows - 1, adapter.getCount());
    }

    @Test
    public void aLikedMomentShowsItsNewCountInTheClubFeed() throws Exception {
        // Creates the feed table, so that FeedStorage.add below has somewhere to write in this
        // test's database.
        FreshDatabase.open("club", "club-test", FeedItem.CREATE_TABLE);
        ListView list = new ListView(Robolectric.buildActivity(Activity.class).setup().get());
        ContextWrapper wrapper = new ContextWrapper();
        wrapper.init(10001, 0, 8);
        wrapper.momentUIType = 1;
        ClubFeedAdapter adapter = new ClubFeedAdapter((Activity) list.getContext(), list, wrapper);
        adapter.setItems("", adapter.parseItems(new JSONObject(
                "{\"momentInfos\":{\"list\":[{\"momentId\":7,\"likeTotal\":\"0\"}],\"hasMore\":0}}")));
        // The adapter is attached after its items are set, so the first layout already shows the
        // moment row with a like count of "0".
        list.setAdapter(adapter);
        layout(list);
        FeedItem liked = FeedItem.initFromJson(new JSONObject("{\"momentId\":7,\"isLike\":1,\"likeTotal\":\"1\"}"));
        // The liked item is stored before the event is sent, so storage and the event carry the
        // same count of "1".
        FeedStorage.getInstance().add(liked);

        adapter.eventProc(EventId.ON_STG_FEED_LIKE_MOD, liked);
        shadowOf(Looper.getMainLooper()).idle();

        // Child 0 is the moment row; its like count must now read "1" instead of "0".
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.feed_attach_like)).getText().toString());
    }
}
