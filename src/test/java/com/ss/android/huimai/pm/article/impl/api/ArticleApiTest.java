/*
 * Drives ArticleApi against a backend that BackendNetwork starts for each test, and assembles the
 * comment list with CommentItems the way the article screen does. await turns each callback-based
 * call into a returned response by polling the main looper, and loadList fetches the article
 * detail and then pages comments by the count already loaded until hasMore is false. The tests
 * post, like and delete comments and replies, then reload to see what the backend now holds; the
 * detail and reply-list fetches are synchronous calls that return their response directly.
 */
package com.ss.android.huimai.pm.article.impl.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.android.huimai.api.HostApiContext;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.backend.BackendNetwork;
import com.ss.android.huimai.pm.api.net.NetApiService;
import com.ss.android.huimai.pm.article.impl.api.response.ArticleResponse;
import com.ss.android.huimai.pm.article.impl.api.response.DongtaiCommentIds;
import com.ss.android.huimai.pm.article.impl.api.response.EmptyResponse;
import com.ss.android.huimai.pm.article.impl.api.response.PagedCommentList;
import com.ss.android.huimai.pm.article.impl.api.response.TagGroupResponse;
import com.ss.android.huimai.pm.article.impl.article.CommentItems;
import com.ss.android.huimai.pm.article.impl.model.ArticleSocial;
import com.ss.android.huimai.pm.article.impl.model.CommentItem;
import com.ss.android.huimai.pm.article.impl.model.ReplyComment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The article page's requests as the article and reply screens make them (ArticleApi), against
 * the backend replacement: the comment list as CommentItems builds it (paging by the loaded count,
 * a posted comment first, delete), likes and collects, and replies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ArticleApiTest {

    /**
     * The article id passed as both ids to every call; its stored data gives the counts asserted
     * below.
     */
    private static final long GROUP = 8001;

    private Backend backend;

    @Before
    public void setUp() {
        NetApiService.getInstance().setConfig(new HostApiContext(RuntimeEnvironment.getApplication(), false).context);
        backend = BackendNetwork.start();
    }

    @After
    public void tearDown() {
        BackendNetwork.stop();
    }

    /** Runs an asynchronous ArticleApi call and gives its response, null for a failure. */
    private interface Call<T> {
        void run(BaseRequestCallback<T> callback);
    }

    private static <T> ApiResponse<T> await(Call<T> call) throws InterruptedException {
        final AtomicReference<ApiResponse<T>> result = new AtomicReference<>();
        // A separate done flag is needed because a failure leaves result null, and that has to
        // stay distinct from having no answer yet.
        final AtomicReference<Boolean> done = new AtomicReference<>(false);
        call.run(new BaseRequestCallback<T>() {
            @Override
            public void onSuccess(ApiResponse<T> response) {
                result.set(response);
                done.set(true);
            }

            @Override
            public void onFailure(ApiResponse<T> response) {
                done.set(true);
            }
        });
        // Up to 500 rounds of 10 ms, about five seconds, idling the main looper so that callbacks
        // posted there run.
        for (int i = 0; i < 500 && !done.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", done.get());
        return result.get();
    }

    private CommentItems loadList() throws Exception {
        // The detail's social part is set before any pages, and later pages are added to it
        // through setComments.
        ArticleSocial social = ArticleApi.fetchArticleDetail(GROUP, GROUP).getData().getArticle();
        CommentItems items = new CommentItems();
        items.setSources(null, social);
        do {
            // The offset is how many comments are loaded so far: 0 for the first page, then 20 for
            // the second when 21 exist.
            final int offset = items.getCommentCount();
            ApiResponse<CommentList> page = await(cb -> ArticleApi.loadComments(GROUP, GROUP, offset, cb));
            assertNotNull(page);
            items.setComments(page.getData());
        } while (items.hasMore());
        return items;
    }

    @Test
    public void commentsPageByLoadedCountAndAPostedCommentShowsFirstUntilDeleted() throws Exception {
        // 2 seeded comments and 19 posted ones: the first page holds 20, the next one the rest
        for (int i = 0; i < 19; i++) {
            final String text = "评论" + i;
            // The cast fixes the response type for the lambda, because await cannot infer T from
            // the lambda alone.
            assertNotNull(await((Call<TagGroupResponse>) cb -> ArticleApi.postComment(GROUP, GROUP, text, cb)));
        }
        ApiResponse<CommentList> first = await(cb -> ArticleApi.loadComments(GROUP, GROUP, 0, cb));
        assertEquals(20, first.getData().getComments().size());
        assertTrue(first.getData().getHasMore());

        CommentItems items = loadList();
        // Once every page is in, the loaded count and the backend's total both come to 21.
        assertEquals(21, items.getCommentCount());
        assertEquals(21, items.getTotalCount());
        CommentItem newest = items.getComments().get(0);
        // The last posted comment, number 18, is listed first.
        assertEquals("评论18", newest.text);
        // the like row, the section header, then the comments
        assertEquals(23, items.getItems().size());

        // Deleting it drops both the loaded count and the total by one, from 21 to 20.
        assertNotNull(await((Call<DongtaiCommentIds>) cb -> ArticleApi.deleteComment(newest.id, cb)));
        assertEquals(20, loadList().getCommentCount());
        assertEquals(20, loadList().getTotalCount());
    }

    @Test
    public void aCommentLikeCountsOnceAndTheArticleIsLikedAndCollected() throws Exception {
        // Index 1 is comment 70001, which starts out not liked, with 2 likes.
        CommentItem comment = loadList().getComments().get(1);
        assertEquals(70001, comment.id);
        assertFalse(comment.userDigg);
        assertEquals(2, comment.getLikeCount());
        assertNotNull(await((Call<EmptyResponse>) cb -> ArticleApi.diggComment(comment.id, GROUP, GROUP, cb)));
        CommentItem liked = loadList().getComments().get(1);
        assertTrue(liked.userDigg);
        // One like raises the count from 2 to 3, and cancelling it brings the count back to 2.
        assertEquals(3, liked.getLikeCount());
        assertNotNull(await((Call<EmptyResponse>) cb -> ArticleApi.cancelDiggComment(comment.id, GROUP, GROUP, cb)));
        assertEquals(2, loadList().getComments().get(1).getLikeCount());

        assertNotNull(await((Call<EmptyResponse>) cb -> ArticleApi.likeArticle(GROUP, GROUP, cb)));
        assertNotNull(await((Call<EmptyResponse>) cb -> ArticleApi.repinArticle(GROUP, GROUP, cb)));
        ArticleSocial social = ArticleApi.fetchArticleDetail(GROUP, GROUP).getData().getArticle();
        assertTrue(social.isLiked());
        // After one like and one repin, the article shows 13 likes and 4 repins.
        assertEquals(13, social.getLikeCount());
        assertEquals(4, social.getRepinCount());
        // a second like is refused
        assertEquals(null, await((Call<EmptyResponse>) cb -> ArticleApi.likeArticle(GROUP, GROUP, cb)));
    }

    @Test
    public void aReplyIsPostedListedLikedAndDeleted() throws Exception {
        assertNotNull(await((Call<com.ss.android.huimai.pm.article.impl.api.response.CommentResponse>)
                cb -> ArticleApi.replyComment(70001, "我也这么觉得", 0, "3004", cb)));
        // A total of 2 means one reply existed before this one, and the new reply is listed first.
        PagedCommentList replies = ArticleApi.fetchCommentReplyList(70001, 0).getData();
        assertEquals(2, replies.getTotalCount());
        ReplyComment reply = replies.getComments().get(0);
        assertEquals("我也这么觉得", reply.getText());

        assertNotNull(await((Call<EmptyResponse>) cb -> ArticleApi.diggReply(70001, reply.getId(), cb)));
        ReplyComment liked = ArticleApi.fetchCommentReplyList(70001, 0).getData().getComments().get(0);
        assertTrue(liked.isUserDigg());
        // The like sets userDigg and brings the reply's count to 1.
        assertEquals(1, liked.getDiggCount());

        assertNotNull(await((Call<com.ss.android.huimai.pm.article.impl.api.response.CommentReplyIds>)
                cb -> ArticleApi.deleteReply(70001, reply.getId(), cb)));
        // Deleting the reply brings the total back to 1.
        assertEquals(1, ArticleApi.fetchCommentReplyList(70001, 0).getData().getTotalCount());
    }
}
