/*
 * Checks that the adapter picks each row's holder by the row's item type. A TOOL_BAR row is built
 * by the registered TitleHolder, and handing its view back as the convert view reuses that view
 * and binds it again. A CALENDAR row, whose type has no registered holder, gets a view that is not
 * the holder's TextView, and its view type differs from a TOOL_BAR row's view type.
 */
package com.tencent.gamehelper.personcenter.battle.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A battle list row gets the holder registered for its type, a recycled row view keeps its holder,
 * and a row whose type has no holder shows an empty view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseItemAdapterTest {

    /**
     * Registered by class, so the adapter creates it itself. It makes its own TextView and writes
     * the type name followed by the position, so one string shows both which type and which
     * position were bound last, e.g. "TOOL_BAR1".
     */
    public static class TitleHolder extends BaseItemAdapter.BaseItemViewHolder<BaseAdapterItemData> {
        @Override
        protected void initViews() {
            itemView = new TextView(getContext());
        }

        @Override
        protected void bindData(int adapterPosition, BaseAdapterItemData data) {
            ((TextView) itemView).setText(data.itemViewType.name() + adapterPosition);
        }
    }

    @Test
    public void rowsUseTheirTypesHolder() {
        BaseItemAdapter adapter = new BaseItemAdapter(RuntimeEnvironment.application)
                .register(BaseAdapterItemData.ItemViewType.TOOL_BAR, TitleHolder.class);
        adapter.add(new BaseAdapterItemData(BaseAdapterItemData.ItemViewType.TOOL_BAR));
        adapter.add(new BaseAdapterItemData(BaseAdapterItemData.ItemViewType.TOOL_BAR));
        adapter.add(new BaseAdapterItemData(BaseAdapterItemData.ItemViewType.CALENDAR));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.application);

        View first = adapter.getView(0, null, parent);
        assertEquals("TOOL_BAR0", ((TextView) first).getText().toString());

        // Passing the first row's view as convertView for row 1 must return that same object,
        // rebound from "TOOL_BAR0" to "TOOL_BAR1".
        View recycled = adapter.getView(1, first, parent);
        assertSame(first, recycled);
        assertEquals("TOOL_BAR1", ((TextView) recycled).getText().toString());

        // The TOOL_BAR view is offered again for the CALENDAR row, but the adapter must not reuse
        // it there, since the row's type has no holder.
        View unregistered = adapter.getView(2, first, parent);
        assertFalse(unregistered instanceof TextView);
        assertTrue(adapter.getItemViewType(0) != adapter.getItemViewType(2));
    }
}
