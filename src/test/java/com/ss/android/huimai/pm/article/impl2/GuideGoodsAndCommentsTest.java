/*
 * Starts the whole app on a fresh backend, signs in through QuickLoginViewModel and hosts the
 * content feed fragment in an activity. It taps the first video and builds ShoppingGuideActivity
 * from the intent that tap started. Tests act on the guide's decor view: they add goods to the
 * cart through the SKU choice dialog and post and delete a video comment. One test calls
 * ArticleApi directly for the refused cases, and the backend's tables are checked each time.
 * @LazyApplication defers creating the application until RuntimeEnvironment.getApplication is
 * first called, after StartSupport.startFresh.
 */
package com.ss.android.huimai.pm.article.impl2;

import static com.ss.android.huimai.pm_content_feed.ContentFeedTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evsaria.android.shell.ServiceLocator;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.common.applog.AppLog;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.module.usercenter.impl.login.QuickLoginViewModel;
import com.ss.android.huimai.pi_content_feed.service.ContentFeedModule;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.api.ArticleApi;
import com.ss.android.huimai.start.StartSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The shopping guide opened from the content tab, signed in: a guide's goods go into the cart
 * through the SKU choice, and a comment on a guide video is posted, listed first and deleted.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GuideGoodsAndCommentsTest {
    private Backend backend;
    /**
     * Decor view of the guide activity built in setUp; the tests find their views through it.
     */
    private View guide;
    /**
     * The feed's list; one test taps its first row again to open a second guide.
     */
    private RecyclerView videos;

    @Before
    public void setUp() {
        // The backend starts before the lazy application is created; idling the main looper then
        // runs the tasks startup posted there before the login.
        backend = StartSupport.startFresh();
        RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        // Signs in through the quick-login view model; nothing here waits on the login's answer.
        QuickLoginViewModel login = new QuickLoginViewModel();
        login.initialize(RuntimeEnvironment.getApplication(), null, true);
        login.login("13912345678", "1234", null);
        // the signed-in user, handed to the event log as the main screen does
        AppLog.a(13912345678L);
        // the content tab, and a tap on its first video (夏季穿搭一周不重样)
        Fragment tab = ServiceLocator.getInstance().getService(ContentFeedModule.class).createFragment();
        // The theme is set on the controller's activity before setup; commitNow adds the tab at
        // once, so its list can be looked up right after.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        videos = controller.get().findViewById(R.id.recycler_content);
        waitFor(() -> videos.getChildCount() > 0);
        videos.getChildAt(0).performClick();
        // getNextStartedActivity returns the intent the row's click started, and the guide
        // activity is built from it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        guide = Robolectric.buildActivity(ShoppingGuideActivity.class, next).setup().get().getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        AppLog.a(0L);
        StartSupport.stopFresh();
    }

    /** Opens the SKU choice of the row-th goods of the guide's first video, once it shows the stock. */
    private View skuChoice(int row, String stock) {
        // Waits until the goods list shows exactly 2 rows; the chosen row's add-to-cart text is
        // clicked, then the wait continues until the latest dialog shows the stock text.
        waitFor(() -> {
            RecyclerView goods = guide.findViewById(R.id.hmar_product_list);
            return goods != null && goods.getChildCount() == 2;
        });
        RecyclerView goods = guide.findViewById(R.id.hmar_product_list);
        StartSupport.findText(goods.getChildAt(row), "加入购物车").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && StartSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), stock) != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void aGuideGoodsGoesIntoTheCartWithTheSpecChosen() throws Exception {
        // Two spec choices and one "+" give combo_num 2 in the single cart item, so the quantity
        // starts at 1 and "+" adds one.
        View choice = skuChoice(0, "库存33件");
        StartSupport.findText(choice, "白色").performClick();
        StartSupport.findText(choice, "标准款").performClick();
        StartSupport.findText(choice, "+").performClick();
        choice.findViewById(R.id.tv_add_cart_product).performClick();
        waitFor(() -> backend.list("content_cart").length() == 1);
        JSONObject item = backend.list("content_cart").getJSONObject(0);
        assertEquals("1001", item.getString("product_id"));
        assertEquals("100111", item.getString("combo_id"));
        assertEquals(2, item.getInt("combo_num"));
    }

    /** A guide video with one goods: its 立即购买 button opens the SKU choice. */
    @Test
    public void theBuyButtonOfAGuideVideosOneGoodsOpensItsSkuChoice() throws Exception {
        // Changes the stored guide goods row to list one id, then taps the same feed row again;
        // the new guide built from the next intent shows the single-goods button.
        backend.list("article_guide_goods").getJSONObject(0).put("goods_ids", new JSONArray().put("1001"));
        videos.getChildAt(0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        View single = Robolectric.buildActivity(ShoppingGuideActivity.class, next).setup().get().getWindow().getDecorView();
        waitFor(() -> StartSupport.findText(single, "立即购买") != null);
        StartSupport.findText(single, "立即购买").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && StartSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "库存33件") != null);
    }

    @Test
    public void aCommentOnAGuideVideoIsListedFirstCountedAndDeleted() throws Exception {
        // The header count goes from 3 to 4 on the post and back to 3 on the delete, in step with
        // content_videos' comment_count.
        waitFor(() -> guide.findViewById(R.id.ll_comment) != null);
        guide.findViewById(R.id.ll_comment).performClick();
        waitFor(() -> StartSupport.findText(guide, "评论 (3)") != null);
        guide.findViewById(R.id.text_comment_text).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.edit_comment_text)).setText("这套真好看");
        box.findViewById(R.id.text_publish).performClick();
        waitFor(() -> StartSupport.findText(guide, "评论 (4)") != null);
        // the new comment's row is the list's first
        View row = StartSupport.findText(guide, "这套真好看");
        // Climbs from the matched text view to the direct child of the RecyclerView, whose adapter
        // position must be 0.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertEquals(0, ((RecyclerView) row.getParent()).getChildAdapterPosition(row));
        assertEquals(4, backend.list("content_videos").getJSONObject(0).getInt("comment_count"));

        StartSupport.findText(row, "删除").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_positive).performClick();
        waitFor(() -> StartSupport.findText(guide, "评论 (3)") != null);
        assertNull(StartSupport.findText(guide, "这套真好看"));
        assertEquals(3, backend.list("content_videos").getJSONObject(0).getInt("comment_count"));
    }

    /** The towel, which only the feed lists, offers the one spec its detail answer gives. */
    @Test
    public void aGoodsOnlyTheFeedListsOffersItsOneSpec() {
        // Row 1 of the goods list is the second goods; its dialog shows a stock of 99 and one
        // spec.
        assertNotNull(StartSupport.findText(skuChoice(1, "库存99件"), "默认"));
    }

    /**
     * Writes "success" or the error's message into into[index]; the test polls until both slots
     * are non-null.
     */
    private static <T> BaseRequestCallback<T> outcome(String[] into, int index) {
        return new BaseRequestCallback<T>() {
            @Override
            public void onSuccess(ApiResponse<T> response) {
                into[index] = "success";
            }

            @Override
            public void onFailure(ApiResponse<T> response) {
                into[index] = response.getError().getMessage();
            }
        };
    }

    /** Another user's comment on the video stays, its count too; a group that no video or article has takes no comment. */
    @Test
    public void anotherUsersCommentStaysAndAnUnknownGroupTakesNoComment() throws Exception {
        String[] outcomes = new String[2];
        // Deleting comment 70005, which the signed-in user did not post, is not a success; a
        // comment on group 7999 is refused with the backend's message, and the video's
        // comment_count stays 3.
        ArticleApi.deleteComment(70005, outcome(outcomes, 0));
        ArticleApi.postComment(7999, 7999, "没有这个视频", outcome(outcomes, 1));
        waitFor(() -> outcomes[0] != null && outcomes[1] != null);
        assertNotEquals("success", outcomes[0]);
        assertEquals("文章不存在", outcomes[1]);
        assertEquals(3, backend.list("content_videos").getJSONObject(0).getInt("comment_count"));
    }
}
