/*
 * Checks StartActivity's first-launch policy panel, both declined and accepted, the policy link
 * whose page shows text loaded from the server, and that UnCeHandler passes a crash on to the
 * default handler.
 */
package com.sylerix.shihuisx.api;

import android.view.View;
import android.widget.TextView;

import com.sylerix.shihuisx.api.app.UnCeHandler;
import com.sylerix.shihuisx.api.ui.activity.MainActivity;
import com.sylerix.shihuisx.api.ui.activity.StartActivity;
import com.sylerix.shihuisx.api.ui.activity.settings.ProtocolActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first launch, the rule texts and the splash. */
public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchShowsPolicyUntilAccepted() {
        StartActivity start = launch(StartActivity.class, null);
        assertEquals(View.VISIBLE, start.findViewById(R.id.ll_policy).getVisibility());
        click(start, R.id.later);
        // Declining closes the start page without opening anything else.
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());

        StartActivity again = launch(StartActivity.class, null);
        // The panel shows again because it was never accepted.
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_policy).getVisibility());
        click(again, R.id.now);
        MainActivity main = next(again, MainActivity.class);
        assertEquals("首页", ((TextView) main.findViewById(R.id.tv_home)).getText().toString());
    }

    @Test
    public void crashGoesOnToTheSystemsHandler() {
        Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handed = new ArrayList<>();
        // The recording handler is set before UnCeHandler is built, so it is in place whether that
        // handler reads it then or at the crash.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handed.add(e));
        try {
            IllegalStateException crash = new IllegalStateException("crash");
            new UnCeHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(List.of(crash), handed);
        } finally {
            // Restores the runner's handler for the tests after this one.
            Thread.setDefaultUncaughtExceptionHandler(system);
        }
    }

    @Test
    public void policyLinkShowsTheServersText() {
        StartActivity start = launch(StartActivity.class, null);
        click(start, R.id.tv_private_policy);
        ProtocolActivity protocol = next(start, ProtocolActivity.class);
        TextView text = protocol.findViewById(R.id.tv_content);
        waitUntil(() -> text.getText().length() > 0);
        // The text itself is the failure message, so a failure shows what was loaded.
        assertTrue(text.getText().toString(), text.getText().toString().contains("隐私"));
    }
}
