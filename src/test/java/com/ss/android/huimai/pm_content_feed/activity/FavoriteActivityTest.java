/*
 * Tests the favourites flow against a backend that is started fresh for each test. One test
 * collects and uncollects article 8001 through ArticleApi and checks the favourites pages fetched
 * from ContentApi. The other opens the favourites screen through the feed module, waits for its
 * two rows and taps the video row to reach the article page. setUp starts the backend before the
 * lazily created application is first requested, and tearDown stops it.
 */
package com.ss.android.huimai.pm_content_feed.activity;

import static com.ss.android.huimai.pm_content_feed.ContentFeedTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsaria.android.shell.ServiceLocator;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.pi_content_feedrepo.model.ArticleModel;
import com.ss.android.huimai.pi_content_feedrepo.model.FeedCell;
import com.ss.android.huimai.pm.article.impl.ArticleDetailActivity;
import com.ss.android.huimai.pm.article.impl.api.ArticleApi;
import com.ss.android.huimai.pm.article.impl.api.response.EmptyResponse;
import com.ss.android.huimai.pm_content_feedrepo.a.ContentApi;
import com.ss.android.huimai.pi_content_feed.service.ContentFeedModule;
import com.ss.android.huimai.pm_content_feed.R;
import com.ss.android.huimai.start.StartSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FavoriteActivityTest {

    @Before
    public void setUp() {
        StartSupport.startFresh();
        // With LazyApplication on, the application is only created at this call, after startFresh.
        // Idling the main looper then runs whatever its start posted.
        RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        StartSupport.stopFresh();
    }

    /**
     * Searches depth first for a TextView whose text matches exactly and stops at the first match.
     * A view that is neither a TextView nor a ViewGroup yields false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Collects (repin) or uncollects an article as its page does, and waits for the answer. */
    private static void collect(boolean repin) {
        // The answer arrives through the callback, so an AtomicBoolean carries it to waitFor.
        // onFailure leaves the flag false, so a failed request ends in waitFor's timeout instead
        // of an immediate error.
        final AtomicBoolean done = new AtomicBoolean();
        BaseRequestCallback<EmptyResponse> callback = new BaseRequestCallback<EmptyResponse>() {
            @Override
            public void onSuccess(ApiResponse<EmptyResponse> result) {
                done.set(true);
            }

            @Override
            public void onFailure(ApiResponse<EmptyResponse> result) {
            }
        };
        if (repin) {
            // 8001 is passed as both ids, and it is the group id the newest favourite is checked
            // against.
            ArticleApi.repinArticle(8001, 8001, callback);
        } else {
            ArticleApi.unrepinArticle(8001, 8001, callback);
        }
        waitFor(done::get);
    }

    private static List<FeedCell> favourites(long before) {
        // Fetches synchronously and returns that page's items; `before` of 0 asks for the first
        // page.
        return ContentApi.fetchFavorites(before).getData().getItems();
    }

    @Test
    public void aCollectedArticleJoinsTheFavouritesNewestFirstPagedByTimeAndLeavesWhenUncollected() {
        collect(true);
        List<FeedCell> first = favourites(0);
        // After uncollecting, two favourites remain, so the backend starts with two and collecting
        // adds a third. That third one is the newest, so it comes first: for example the page is
        // [8001, a, b].
        assertEquals(3, first.size());
        assertEquals(8001, ((ArticleModel) first.get(0)).getGroupId());
        // the next page starts before the last one's time: nothing older is left
        assertEquals(0, favourites(((ArticleModel) first.get(2)).getBehotTime()).size());
        collect(false);
        assertEquals(2, favourites(0).size());
    }

    @Test
    public void listsTheFavouritesAndAVideoOneOpensTheVideoArticlePage() {
        // The application's start has started the repository and given the feed module its
        // navigator (ShareServiceImpl)
        ContentFeedModule module = ServiceLocator.getInstance().getService(ContentFeedModule.class);

        // The mine tab's favourites entry
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        module.openFavorites(mine);
        // openFavorites only starts an intent from the given activity, and Robolectric does not
        // launch it, so the test builds FavoriteActivity from the captured intent.
        Intent toFavorites = shadowOf(mine).getNextStartedActivity();
        assertNotNull(toFavorites);
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class, toFavorites).setup().get();

        final RecyclerView list = favorites.findViewById(R.id.feedui_list);
        // Both the adapter count and the attached children are awaited, because getChildAt needs
        // rows that are laid out, not only bound.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals(true, shows(list.getChildAt(0), "一锅多用的厨房好物"));

        // the video favourite opens the video article page
        list.getChildAt(1).performClick();
        // The click on the second row starts the article page from the favourites activity, and
        // that intent is captured here.
        Intent toVideo = shadowOf(favorites).getNextStartedActivity();
        Activity video = Robolectric.buildActivity(ArticleDetailActivity.class, toVideo).setup().get();
        waitFor(() -> shows(video.getWindow().getDecorView(), "不粘锅怎么挑"));
        // With two items shown, the empty-state view stays hidden.
        assertEquals(View.GONE, favorites.findViewById(R.id.myfavorite_empty).getVisibility());
    }
}
