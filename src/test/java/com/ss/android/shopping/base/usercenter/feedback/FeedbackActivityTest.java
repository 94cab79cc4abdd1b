/*
 * Exercises the feedback screen's text field. The commit button becomes clickable only once the
 * text reaches five characters, a tap while it is off shows no toast, and an insertion in the
 * middle keeps the cursor after the inserted character. The tap helper sends touch events through
 * the activity's window instead of calling performClick, so the button's own clickable state
 * decides whether anything happens.
 */
package com.ss.android.shopping.base.usercenter.feedback;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.android.huimai.R;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.start.StartSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FeedbackActivityTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** Four characters leave the commit button off, so a tap sends nothing; five turn it on. */
    @Test
    public void tooShortTextIsRefused() {
        StartSupport.startBackend();
        RuntimeEnvironment.getApplication();
        // setup runs create, start and resume, so the views and their listeners are in place
        // before the text changes.
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText text = activity.findViewById(R.id.profile_et_my_feedback);
        TextView commit = activity.findViewById(R.id.profile_tx_feedback_commit);

        // Four characters is one short of the five needed, so the button stays not clickable.
        text.setText("太短了吧");
        assertFalse(commit.isClickable());
        tap(activity, commit);
        // A toast is taken as the sign that something was sent, so no toast means the tap did
        // nothing.
        assertNull("nothing sent", ShadowToast.getLatestToast());

        text.setText("这样就够了");
        assertTrue(commit.isClickable());
    }

    /** A character typed inside the text leaves the cursor right after it. */
    @Test
    public void typingInsideTheTextKeepsTheCursorThere() {
        StartSupport.startBackend();
        RuntimeEnvironment.getApplication();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText text = activity.findViewById(R.id.profile_et_my_feedback);
        text.setText("这样就够了");
        // Inserting one character at index 2 of the five-character text should leave the cursor at
        // 2 + 1 = 3, not at the end of the six-character result.
        text.getText().insert(2, "也");
        assertEquals(3, text.getSelectionStart());
    }

    /** A finger's tap: down and up at the view's centre, through the window. */
    private static void tap(Activity activity, View view) {
        // Idle first so layout and posted work finish and the view has a real position and size.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre is the window location plus half the size; for example, a view at (100, 200)
        // sized 80 by 40 is tapped at (140, 220).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share one down time, with the up 50 ms later, so the pair reads as one short
        // press.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idle again so any click handling the view posted runs before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
