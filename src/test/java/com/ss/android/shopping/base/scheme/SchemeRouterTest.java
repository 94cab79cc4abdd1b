/*
 * Checks deep links end to end. A view intent handed to the jump activity, or a scheme string
 * given straight to the router, must start the matching screen with the link's query values as
 * extras. Each test starts the backend and then fetches the lazily created application; the
 * backend is stopped afterwards.
 */
package com.ss.android.shopping.base.scheme;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.pm_feedui.activity.TopicFeedActivity;
import com.ss.android.huimai.start.StartSupport;
import com.ss.android.shopping.base.push.JumpSchemaActivity;
import com.ss.android.shopping.base.usercenter.feedback.FeedbackActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SchemeRouterTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** A topic list link, as the system delivers it, reaches the feed module, which opens the topic screen. */
    @Test
    public void deepLinkReachesItsModule() {
        StartSupport.startBackend();
        RuntimeEnvironment.getApplication();
        // The title is percent-encoded in the link and is expected back decoded in the extra.
        // channel=push is sent but not checked.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("snssdk1331://topiclist?topic_id=7&title=%E5%A5%BD%E7%89%A9&channel=push"));
        // setup drives the jump activity through its lifecycle, where it reads the link. The idle
        // then runs anything it posted to the main looper before the started intent is read.
        Robolectric.buildActivity(JumpSchemaActivity.class, link).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(TopicFeedActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7", opened.getStringExtra("topic_id"));
        assertEquals("好物", opened.getStringExtra("title"));
    }

    /** The goto_feedback link reaches the feedback form through its route; other schemes are not taken. */
    @Test
    public void deepLinkReachesItsScreen() {
        StartSupport.startBackend();
        RuntimeEnvironment.getApplication();
        // openScheme returns whether it took the link, so true means the app's own scheme with the
        // goto_feedback host was routed.
        assertTrue(SchemeRouter.openScheme(RuntimeEnvironment.getApplication(), "snssdk1331://goto_feedback"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(FeedbackActivity.class.getName(), opened.getComponent().getClassName());

        // The same host under https is refused, so routing depends on the scheme and not only on
        // the host.
        assertFalse(SchemeRouter.openScheme(RuntimeEnvironment.getApplication(), "https://goto_feedback"));
    }

    /** The web link opens its url as given, a plus sign in the page's own query kept. */
    @Test
    public void webLinkOpensItsUrlAsGiven() {
        StartSupport.startBackend();
        RuntimeEnvironment.getApplication();
        // The url parameter is encoded once. Decoding it gives a page url whose own query is
        // q=a+b, where %2B becomes a literal plus that must not turn into a space.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("snssdk1331://web?url=https%3A%2F%2Fmall.example%2Fweb%2Fhelp.html%3Fq%3Da%2Bb"));
        Robolectric.buildActivity(JumpSchemaActivity.class, link).setup();
        // There is no idle here, unlike the topic test, so the started intent must already be
        // recorded when setup returns.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://mall.example/web/help.html?q=a+b", opened.getStringExtra("url"));
    }
}
