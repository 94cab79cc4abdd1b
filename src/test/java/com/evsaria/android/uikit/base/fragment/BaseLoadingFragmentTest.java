/*
 * Drives a BaseLoadingFragment through its load states by posting to its LoadingViewModel. Each
 * step checks the visibility of the LoadLayout, of the error panel inside it and of the page's own
 * root view. PageFragment registers itself as the layout's refresh listener once the activity
 * exists, and each refresh posts show, so the retry path ends on content. Every state change is
 * posted, so each step idles the main looper before asserting.
 */
package com.evsaria.android.uikit.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.evsaria.android.uikit.R;
import com.evsaria.android.uikit.view.LoadLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A loading page driven by its LoadingViewModel: the error view whose refresh button asks the page
 * to load again, then the content with the load layer gone, then the spinner while loading.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseLoadingFragmentTest {

    /**
     * Minimal page: a fixed layout and a count of how often refresh was asked for.
     */
    public static class PageFragment extends BaseLoadingFragment<LoadingViewModel> implements LoadLayout.OnRefreshListener {
        int refreshCount;

        @Override
        public int getLayoutId() {
            return R.layout.dialog_simple_msg;
        }

        @Override
        public void onActivityCreated(android.os.Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Without this listener the refresh button would reach nothing, and the retry step's
            // count would stay at 0.
            getLoadLayout().setOnRefreshListener(this);
        }

        View content() {
            // rootView is the page's content, read for its own visibility apart from the load
            // layout.
            return rootView;
        }

        @Override
        public void onRefresh() {
            refreshCount++;
            // Posting show is what turns the retry into the content state checked after the click.
            getViewModel().postShow();
        }
    }

    @Test
    public void errorThenRetryThenContent() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFragment fragment = new PageFragment();
        // commitNow attaches the fragment before returning, so its view model and load layout can
        // be read on the next lines.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        LoadingViewModel viewModel = fragment.getViewModel();
        LoadLayout loadLayout = fragment.getLoadLayout();

        // postHide with no loading in progress gives the error state: the layer is shown, the
        // error panel is visible, and the content is INVISIBLE rather than GONE.
        viewModel.postHide();
        shadowOf(Looper.getMainLooper()).idle();
        View error = loadLayout.findViewById(R.id.text_error);
        assertEquals(View.VISIBLE, loadLayout.getVisibility());
        // The error text's parent is the panel whose visibility changes, so the parent is checked
        // rather than the text itself.
        assertEquals(View.VISIBLE, ((View) error.getParent()).getVisibility());
        assertEquals(View.INVISIBLE, fragment.content().getVisibility());

        loadLayout.findViewById(R.id.text_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragment.refreshCount);
        assertEquals(View.GONE, loadLayout.getVisibility());
        assertEquals(View.VISIBLE, fragment.content().getVisibility());

        // Loading shows the layer again but hides the error panel, leaving only the spinner.
        viewModel.setLoading(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, loadLayout.getVisibility());
        assertEquals(View.GONE, ((View) error.getParent()).getVisibility());

        viewModel.setLoading(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing loading after content was shown drops the layer back to GONE.
        assertEquals(View.GONE, loadLayout.getVisibility());
    }
}
