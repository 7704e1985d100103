/*
 * Joins NetbarRankAdapter to a ViewList the way the circle header does. It feeds the adapter rows
 * that NetbarRankItem.fromJson parsed from a rankList array. It then checks that each row becomes
 * one child view showing its name and desc, and that a click reports the row's position to the
 * ViewList's rank listener. It also checks that netbarId keeps its raw JSON text, and that a later
 * setData replaces the earlier rows.
 */
package com.tencent.gamehelper.ui.netbar.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.netbar.model.NetbarRankItem;
import com.tencent.gamehelper.view.ViewList;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A net bar circle's rank list, joined as the circle header joins it: the rows of the reply's
 * rankList show in the ViewList, a click names the row (whose command the header opens), and a
 * later reply replaces the rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetbarRankAdapterTest {

    /**
     * One NetbarRankItem per array entry, in the array's order.
     */
    private static List<NetbarRankItem> rows(String json) throws Exception {
        JSONArray array = new JSONArray(json);
        List<NetbarRankItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(NetbarRankItem.fromJson(array.optJSONObject(i)));
        }
        return items;
    }

    /**
     * Reads the name text shown by the given child of the list.
     */
    private static String name(ViewList list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.netbar_rank_name)).getText().toString();
    }

    @Test
    public void rankRowsShowAndClick() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ViewList list = new ViewList(app);
        // A one-element array lets the anonymous listener record the position; -1 means no click
        // has arrived yet.
        final int[] clicked = {-1};
        list.setOnRankItemClickListener(new ViewList.OnRankItemClickListener() {
            @Override
            public void onRankItemClick(View v, int position) {
                clicked[0] = position;
            }
        });
        NetbarRankAdapter adapter = new NetbarRankAdapter(app);
        // The adapter is attached before any data, so the children checked below appear only
        // because setData refreshes the list.
        list.setAdapter(adapter);
        // The second row has no netbarId, so one row without that field still shows.
        List<NetbarRankItem> items = rows("[{\"name\":\"Top bar\",\"desc\":\"120\",\"netbarId\":\"{\\\"type\\\":1}\"},"
                + "{\"name\":\"Second\",\"desc\":\"80\"}]");
        adapter.setData(items);

        assertEquals(2, list.getChildCount());
        assertEquals("Top bar", name(list, 0));
        assertEquals("80", ((TextView) list.getChildAt(1).findViewById(R.id.netbar_rank_desc)).getText().toString());
        // Clicking the second child reports position 1.
        list.getChildAt(1).performClick();
        assertEquals(1, clicked[0]);
        // netbarId is a string holding JSON; the source's escapes reduce it to {"type":1}.
        assertEquals("{\"type\":1}", items.get(0).netbarId);

        // The one-row reply replaces both earlier rows, so the count drops from 2 to 1.
        adapter.setData(rows("[{\"name\":\"Only\"}]"));
        assertEquals(1, list.getChildCount());
        assertEquals("Only", name(list, 0));
    }
}
