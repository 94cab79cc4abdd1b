package com.ss.android.huimai.pm_feedui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsaria.android.shell.ServiceLocator;
import com.ss.android.huimai.pi_feed.module.FeedModuleProvider;
import com.ss.android.huimai.pm_feedui.FeedTestSupport;
import com.ss.android.huimai.pm_feedui.R;
import com.ss.android.huimai.pm_feedui.search.SearchResultActivity;
import com.ss.android.huimai.start.StartSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TopicFeedActivityTest {

    private FeedModuleProvider provider;

    @Before
    public void setUp() {
        // the program's start: BaseApplication hands the feed module its host (HuimaiServiceBridge)
        StartSupport.startFresh();
        RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        provider = ServiceLocator.getInstance().getService(FeedModuleProvider.class);
    }

    @After
    public void tearDown() {
        StartSupport.stopFresh();
    }

    /** A topiclist deep link opens the topic page with its title and the topic's list from the backend. */
    @Test
    public void topicDeepLinkOpensTheTopicList() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(provider.handleUri(from, Uri.parse("snssdk1331://topiclist?topic_id=3282161394623077437&title=居家专题")));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TopicFeedActivity.class.getName(), started.getComponent().getClassName());

        final TopicFeedActivity topic = Robolectric.buildActivity(TopicFeedActivity.class, started).setup().get();
        assertTrue(hasText(topic.getWindow().getDecorView(), "居家专题"));
        final Fragment page = topic.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        assertTrue("topic list", FeedTestSupport.waitFor(() -> page.getView() != null
                && ((RecyclerView) page.getView().findViewById(R.id.feedui_list)).getAdapter().getItemCount() > 0));
        // The topic's first block title heads its list.
        RecyclerView list = page.getView().findViewById(R.id.feedui_list);
        assertTrue(FeedTestSupport.waitFor(() -> hasText(list, "家居好物")));
    }

    /** A searched word opens the results page, whose first tab asks for the first page of the goods that hold the word. */
    @Test
    public void searchedWordListsItsGoods() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        provider.handleScheme(from, "毛巾", "4");
        Intent started = shadowOf(from).getNextStartedActivity();
        final Activity results = Robolectric.buildActivity(SearchResultActivity.class, started).setup().get();
        assertTrue(FeedTestSupport.waitFor(() -> hasText(results.getWindow().getDecorView(), "纯棉毛巾 三条装")));
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
