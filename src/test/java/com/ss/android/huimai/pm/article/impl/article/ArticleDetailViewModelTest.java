/*
 * Runs ArticleDetailViewModel against an in-process backend, with the network service, the event
 * log's user id, the HandyKit environment and a proxied share service all set in setUp before any
 * view model is built. Each test loads article 8001, then waits on the view model's live data or
 * comment model until the backend's answers land. It then drives actions through the pieces the
 * page binds: the like row, the comment editor dialog and the delete confirm dialog. Both the view
 * state and the rows stored in the backend's tables are checked. tearDown clears the log user and
 * stops the backend.
 */
package com.ss.android.huimai.pm.article.impl.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.evsaria.android.base.model.article.IArticleContent;
import com.evsaria.android.base.model.h.AppEnvironment;
import com.ss.android.huimai.pm.handykit.config.HandyKitConfig;
import com.evsaria.android.base.model.listener.Listener;
import com.ss.android.huimai.api.HostApiContext;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.backend.BackendNetwork;
import com.ss.android.huimai.pi.article.resource.ArticleShareService;
import com.ss.android.common.applog.AppLog;
import com.ss.android.huimai.pm.api.net.NetApiService;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.article.binders.LikeArticleBinder;
import com.ss.android.huimai.pm.article.impl.model.CommentItem;
import com.ss.android.huimai.pm.article.impl.model.PositionHolder;
import com.ss.android.huimai.pm.article.impl.model.SelectableItem;
import com.ss.android.huimai.pm.article.navigation.ArticleNavigatorImpl;

import com.ss.android.huimai.pm.article.impl.ArticleTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The article page's view model as the detail fragment drives it: the article and its comments
 * load, the article is liked (through its like row) and collected, a comment is liked; a posted
 * and a deleted comment move the counts, and only a comment's poster deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ArticleDetailViewModelTest {

    /**
     * The backend BackendNetwork.start returns; tests read its tables through list(name) as JSON
     * arrays to check what the view model's requests stored.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // Gives NetApiService a config built from the Robolectric application, so the view model's
        // requests have a context to run with.
        NetApiService.getInstance().setConfig(new HostApiContext(RuntimeEnvironment.getApplication(), false).context);
        backend = BackendNetwork.start();
        // the signed-in user, handed to the event log as the mine tab does
        AppLog.a(3002L);
        // One environment instance goes both to HandyKitConfig and to the share proxy's
        // getAppEnvironment, so both see the same object.
        final AppEnvironment environment = ArticleTestHost.host(AppEnvironment.class);
        // the host's environment, as the application sets it up (logging goes nowhere)
        HandyKitConfig.getInstance().setConfig(environment);
        // the host's share service, as the application hands it in; a signed-in user
        ArticleNavigatorImpl.getInstance().setShareService((ArticleShareService) Proxy.newProxyInstance(
                ArticleShareService.class.getClassLoader(), new Class[]{ArticleShareService.class},
                (proxy, method, args) -> {
                    // The proxy answers by method name alone: both login checks say true, and
                    // getUserId gives "3002", the same id handed to AppLog above, so the code that
                    // checks a comment's poster sees this user as signed in.
                    switch (method.getName()) {
                        case "isUserLoggedIn":
                        case "isLoggedIn":
                            return true;
                        case "getUserId":
                            return "3002";
                        case "getAppEnvironment":
                            return environment;
                        default:
                            // Every other method gets a default by return type: false for boolean,
                            // 0 for int, null for anything else.
                            if (method.getReturnType() == boolean.class) {
                                return false;
                            }
                            return method.getReturnType() == int.class ? (Object) 0 : null;
                    }
                }));
    }

    @After
    public void tearDown() {
        // Sets the log's user back to 0, undoing the id handed in setUp, before the backend is
        // stopped.
        AppLog.a(0L);
        BackendNetwork.stop();
    }

    /** A feed article without its body, so the page fetches it. */
    private static IArticleContent feedArticle() {
        // Only the two ids, both 8001 as the tests pass to setArticleData, and the category
        // answer; long getters give 0L, int getters 0 and the rest null.
        return (IArticleContent) Proxy.newProxyInstance(IArticleContent.class.getClassLoader(),
                new Class[]{IArticleContent.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getGroupId":
                        case "getItemId":
                            return 8001L;
                        case "getCategoryName":
                            return "content";
                        default:
                            if (method.getReturnType() == long.class) {
                                return 0L;
                            }
                            return method.getReturnType() == int.class ? (Object) 0 : null;
                    }
                });
    }

    /**
     * The flag is set on onInput only; onResult leaves it untouched, so a test waiting on it waits
     * for the onInput path.
     */
    private static Listener<Void, Void> done(AtomicBoolean succeeded) {
        return new Listener<Void, Void>() {
            @Override
            public void onInput(Void input) {
                succeeded.set(true);
            }

            @Override
            public void onResult(Void result) {
            }
        };
    }

    @Test
    public void theArticleLoadsWithItsCommentsAndIsLikedCollectedAndACommentLiked() throws Exception {
        ArticleDetailViewModel viewModel = new ArticleDetailViewModel();
        viewModel.setArticleData(8001, 8001, feedArticle(), "content");
        // Comments and content are waited for one after the other, first a comment count of 2 and
        // then a non-null content value; the like count 12 read here is the count the row is bound
        // with below.
        ArticleTestHost.waitFor(() -> viewModel.getCommentModel().getCommentCount() == 2);
        ArticleTestHost.waitFor(() -> viewModel.getContentLiveData().getValue() != null);
        assertTrue(viewModel.getContentLiveData().getValue().getText().contains("通勤包先看容量"));
        assertEquals(12, viewModel.getArticleInfo().getLikeCount());

        // the like row as the page binds it: the like the backend takes stays
        AtomicBoolean liked = new AtomicBoolean();
        // onLike forwards to the view model and wraps the row's rollback listener, so the row
        // still gets either callback and either one sets liked.
        LikeArticleBinder binder = new LikeArticleBinder(new LikeArticleBinder.LikeListener() {
            @Override
            public void onLike(SelectableItem item, Listener<Void, Void> rollback) {
                viewModel.onLike(item, new Listener<Void, Void>() {
                    @Override
                    public void onInput(Void input) {
                        rollback.onInput(input);
                        liked.set(true);
                    }

                    @Override
                    public void onResult(Void result) {
                        rollback.onResult(result);
                        liked.set(true);
                    }
                });
            }

            @Override
            public void onPositionSelected(int position) {
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The row is bound with SelectableItem(12, false), a count of 12 not yet selected; the
        // click goes through the LikeListener above.
        LikeArticleBinder.LikeArticleViewHolder row = binder.onCreateViewHolder(LayoutInflater.from(activity), new FrameLayout(activity));
        binder.onBindViewHolder(row, new SelectableItem(12, false));
        row.likeCountButton.performClick();
        ArticleTestHost.waitFor(liked::get);
        // After the like, the first stored article has like_count 13 (12 + 1), and the button's
        // text reads "13", matching the backend.
        assertEquals(13, backend.list("article_articles").getJSONObject(0).getInt("like_count"));
        assertEquals("13", row.likeCountButton.getText().toString());

        AtomicBoolean collected = new AtomicBoolean();
        // The share proxy reports a login, so runIfLoggedIn runs the callback; the stored
        // user_repin of 1 shows the article was collected.
        viewModel.runIfLoggedIn(RuntimeEnvironment.getApplication(), true, () -> collected.set(true), null);
        ArticleTestHost.waitFor(collected::get);
        assertEquals(1, backend.list("article_articles").getJSONObject(0).getInt("user_repin"));

        // Likes the comment at index 1 of the model and waits on onInput through done; the first
        // row of article_comments then has digg_count 3.
        CommentItem comment = viewModel.getCommentModel().getComments().get(1);
        AtomicBoolean commentLiked = new AtomicBoolean();
        viewModel.likeComment(comment, done(commentLiked));
        ArticleTestHost.waitFor(commentLiked::get);
        assertEquals(3, backend.list("article_comments").getJSONObject(0).getInt("digg_count"));
    }

    @Test
    public void aPostedAndADeletedCommentMoveTheCountsAndOnlyThePosterDeletes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the editor and confirm dialogs are built on this activity, so
        // they get an AppCompat theme.
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        ArticleDetailViewModel viewModel = new ArticleDetailViewModel();
        viewModel.setArticleData(8001, 8001, feedArticle(), "content");
        // Waits for the count live data to read 2, then records the stored comment total as
        // seeded; later checks compare against it instead of a fixed number.
        ArticleTestHost.waitFor(() -> Integer.valueOf(2).equals(viewModel.getCommentCountLiveData().getValue()));
        int seeded = backend.list("article_comments").length();

        // ShadowDialog.getLatestDialog returns the most recently shown dialog, here the editor, so
        // the text field and publish button are looked up on it.
        viewModel.openCommentEditor(activity);
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.edit_comment_text)).setText("我也买了一个");
        box.findViewById(R.id.text_publish).performClick();
        // Posting raises the count to 3; item 1 of the model's items is a PositionHolder whose
        // position follows the count, 3 here and 2 after the delete below.
        ArticleTestHost.waitFor(() -> Integer.valueOf(3).equals(viewModel.getCommentCountLiveData().getValue()));
        assertEquals(3, ((PositionHolder) viewModel.getCommentModel().getItems().get(1)).getPosition());

        // 阿青's comment stays: only its poster deletes it
        viewModel.onDeleteComment(activity, viewModel.getCommentModel().getComments().get(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.text_positive).performClick();
        ArticleTestHost.waitFor(() -> viewModel.getTitleLiveData().getValue() != null);
        assertEquals(seeded + 1, backend.list("article_comments").length());

        // Index 0 now holds the comment posted above by the signed-in user; confirming deletes it,
        // the count goes back to 2 and the table back to seeded.
        viewModel.onDeleteComment(activity, viewModel.getCommentModel().getComments().get(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.text_positive).performClick();
        ArticleTestHost.waitFor(() -> Integer.valueOf(2).equals(viewModel.getCommentCountLiveData().getValue()));
        assertEquals(2, ((PositionHolder) viewModel.getCommentModel().getItems().get(1)).getPosition());
        assertEquals(seeded, backend.list("article_comments").length());
    }
}
