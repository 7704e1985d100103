/*
 * Builds one EmptyStateView on the Robolectric application and sets two infos on it in turn. The
 * first info has a title, button text and a click listener. The second keeps the button text but
 * has no listener, so the checks show the title updating and the button turning GONE.
 */
package com.tencent.gamehelper.cfip;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The empty state view shows each info set on it: its title, and its button only when the button
 * has text and a listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmptyStateViewTest {

    @Test
    public void eachInfoSetIsShown() {
        EmptyStateView view = new EmptyStateView(RuntimeEnvironment.getApplication());
        EmptyStateView.EmptyStateInfo.EmptyStateInfoBuilder builder =
                new EmptyStateView.EmptyStateInfo.EmptyStateInfoBuilder().setTitle("No roles").setButtonText("Add");
        // The listener is set through the builder's field rather than a setter. An empty body is
        // enough, since only its presence matters.
        builder.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        view.setInfo(builder.build());
        // Both views are looked up once and reused after the second setInfo, so the test also
        // shows that setInfo updates these same child views.
        TextView hint = (TextView) view.findViewById(R.id.hint_view);
        TextView button = (TextView) view.findViewById(R.id.btn_view);
        assertEquals("No roles", hint.getText().toString());
        assertEquals(View.VISIBLE, button.getVisibility());

        // Same button text but no listener: text alone does not make the button visible.
        view.setInfo(new EmptyStateView.EmptyStateInfo.EmptyStateInfoBuilder().setTitle("Empty").setButtonText("Add").build());
        assertEquals("Empty", hint.getText().toString());
        assertEquals(View.GONE, button.getVisibility());
    }
}
