package com.evsaria.android.uikit.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.evsaria.android.uikit.R;
import com.evsaria.android.uikit.view.ToolBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A screen on BaseActivity: its layout under the tool bar, its view model's messages as toasts, and
 * its view model's finish closing it.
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

        activity.getViewModel().setTitle("已保存");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        activity.getViewModel().notifyFinish();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
