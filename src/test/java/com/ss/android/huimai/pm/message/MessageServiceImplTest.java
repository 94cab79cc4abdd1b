/*
 * Tests the messages tab fragment from MessageServiceImpl against a local backend started by
 * BackendNetwork, with Fresco initialized for its images. The singleton service is enabled and
 * given a listener that records in unread[0] whether the count badge is shown. showTab adds the
 * fragment to a fresh activity; waitFor polls the adapter's count while idling the main looper,
 * then measures and lays out the list at 720 × 1280 so that getChildAt returns rows. Deletions are
 * checked in the backend's content_messages list as well as in the adapter.
 */
package com.ss.android.huimai.pm.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.backend.BackendNetwork;
import com.ss.android.huimai.pi.message.service.listener.MessageCountListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageServiceImplTest {
    private Backend backend;
    /**
     * One-element array so that the anonymous listener can write to it.
     */
    private final boolean[] unread = new boolean[1];

    @Before
    public void setUp() {
        // Starts the local backend that serves the conversations and takes the deletes.
        backend = BackendNetwork.start();
        // Fresco's native loader reads the library folder, which the host leaves unset
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        Fresco.initialize(RuntimeEnvironment.getApplication());
        // The app comes to the foreground, as ActivityTracker tells the service.
        MessageServiceImpl.getInstance().setEnabled(true);
        MessageServiceImpl.getInstance().setListener(new MessageCountListener() {
            @Override
            public void showMessageCount() {
                unread[0] = true;
            }

            @Override
            public void hideMessageCount() {
                unread[0] = false;
            }
        });
    }

    @After
    public void tearDown() {
        BackendNetwork.stop();
    }

    private static void waitFor(RecyclerView list, int count) throws InterruptedException {
        // Up to 100 tries at 50 ms, about 5 seconds, and it returns without failing when time runs
        // out.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() != count); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A RecyclerView creates its row views only during layout; without this, getChildAt(0)
        // would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    private FragmentActivity showTab() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        Fragment fragment = MessageServiceImpl.getInstance().createFragment();
        // commitNow creates the fragment's views at once, so findViewById finds the list right
        // after.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return controller.get();
    }

    @Test
    public void messagesTabListsConversationsAndSwipeDeleteRemovesOne() throws Exception {
        FragmentActivity activity = showTab();
        RecyclerView list = activity.findViewById(R.id.message_list);
        // two conversations and the end footer
        waitFor(list, 3);
        assertEquals(3, list.getAdapter().getItemCount());
        TextView name = list.getChildAt(0).findViewById(R.id.message_shop_name);
        assertEquals("好物小铺", name.getText().toString());
        assertTrue("an unread conversation shows the count", unread[0]);

        // Deletes the first conversation through its row's delete button.
        list.getChildAt(0).findViewById(R.id.message_delete).performClick();
        // Polls the backend's list, without idling, until the delete has reached it.
        for (int i = 0; i < 100 && backend.list("content_messages").length() != 1; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, backend.list("content_messages").length());
        assertEquals("502", ((JSONObject) backend.list("content_messages").get(0)).getString("shop_id"));
        // One conversation plus the footer remain.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue("no unread conversation left", !unread[0]);

        // Deleting the last conversation leaves only the footer: the empty state shows.
        waitFor(list, 2);
        // Clicks delete on the remaining conversation, leaving only the footer.
        list.getChildAt(0).findViewById(R.id.message_delete).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.message_empty).getVisibility());
    }

    @Test
    public void emptyListShowsTheEmptyState() throws Exception {
        synchronized (backend.data()) {
            // Replaces the conversations with an empty array before the tab opens, so the first
            // load returns none.
            backend.data().put("content_messages", new org.json.JSONArray());
        }
        FragmentActivity activity = showTab();
        RecyclerView list = activity.findViewById(R.id.message_list);
        View empty = activity.findViewById(R.id.message_empty);
        for (int i = 0; i < 100 && empty.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        // With no conversations the adapter holds nothing, not even the footer.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
