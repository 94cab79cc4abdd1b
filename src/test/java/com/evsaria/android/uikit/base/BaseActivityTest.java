package com.evsaria.android.uikit.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evsaria.android.uikit.R;
import com.evsaria.android.uikit.view.ToolBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * A screen on BaseActivity: its layout under the tool bar (a page's own view in the bar leaving its
 * buttons to a finger), its view model's messages as toasts, and its view model's finish closing it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseActivityTest {

    public static class PageActivity extends BaseActivity<BaseViewModel> {
        @Override
        public int getLayoutId() {
            return R.layout.dialog_simple_msg;
        }

        @Override
        public boolean hasToolBar() {
            return true;
        }
    }

    @Test
    public void toolBarViewModelMessagesAndFinish() {
        PageActivity activity = Robolectric.buildActivity(PageActivity.class).setup().get();
        ToolBar toolBar = activity.getToolBar();
        assertNotNull(toolBar);
        assertNotNull(activity.findViewById(R.id.text_title));
        toolBar.setTitle("我的订单");
        assertEquals("我的订单", ((TextView) toolBar.findViewById(R.id.toolbar_title)).getText().toString());

        // a page's own full-width box goes between the back button and the right-hand buttons: a
        // finger on the right-hand button reaches it
        int[] taps = new int[1];
        TextView right = toolBar.addRightTextButton(R.string.uikit_refresh, v -> taps[0]++);
        toolBar.addView(new EditText(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int[] at = new int[2];
        right.getLocationInWindow(at);
        float x = at[0] + right.getWidth() / 2f;
        float y = at[1] + right.getHeight() / 2f;
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, taps[0]);

        activity.getViewModel().setTitle("已保存");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        activity.getViewModel().notifyFinish();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
