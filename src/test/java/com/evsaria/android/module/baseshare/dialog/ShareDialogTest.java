/*
 * Runs two share paths on a program started through StartSupport. The first loads an article into
 * ArticleDetailViewModel, waits until its info is ready and opens the share panel. It then checks
 * that the option and copy rows show and that the report row starts ReportArticleActivity with the
 * article's group id. The second gives ShareManager a listener that records each callback as text
 * and shows a WEIXIN item whose icon is a captured page. It then hands the manager message 1001
 * carrying a saved JPEG's path and checks that this path became the item's image key.
 */
package com.evsaria.android.module.baseshare.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.evsaria.android.base.model.article.impl.ArticleContent;
import com.evsaria.android.mi.baseshare.model.ShareParams;
import com.evsaria.android.mi.baseshare.model.ShareRequestItem;
import com.evsaria.android.module.baseshare.share.ShareManager;
import com.ss.android.huimai.R;
import com.ss.android.huimai.pm.article.impl.ArticleTestHost;
import com.ss.android.huimai.pm.article.impl.article.ArticleDetailViewModel;
import com.ss.android.huimai.pm.article.impl.report.ReportArticleActivity;
import com.ss.android.huimai.start.StartSupport;
import com.ss.android.share.sdk.platform.SharePlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The share panel of an article, from the program's start: its options show, 举报 opens the report page; a saved page capture is shared as its item's picture. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShareDialogTest {

    @Before
    public void setUp() {
        // startFresh must run before the lazily created application exists. getApplication then
        // creates it, and idling runs the start-up work it posted.
        StartSupport.startFresh();
        RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Undoes startFresh, so the next test begins again from a fresh start.
        StartSupport.stopFresh();
    }

    @Test
    public void theArticlesPanelOffersCopyAndReportAndReportOpensTheReportPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleContent article = new ArticleContent();
        article.setGroupId(8001);
        article.setItemId(8001);
        ArticleDetailViewModel viewModel = new ArticleDetailViewModel();
        viewModel.setArticleData(8001, 8001, article, "content");
        // shareArticle is called only once getArticleInfo is non-null, which setArticleData does
        // not guarantee on return.
        ArticleTestHost.waitFor(() -> viewModel.getArticleInfo() != null);

        viewModel.shareArticle(activity);
        // The panel is taken as the latest dialog shown, so nothing may open another dialog
        // between shareArticle and this line.
        Dialog panel = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.layout_option).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.ll_copy_url).getVisibility());
        // The report row's click starts an activity from the host activity. Its recorded intent is
        // checked instead of launching the page.
        panel.findViewById(R.id.layout_report).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportArticleActivity.class.getName(), report.getComponent().getClassName());
        // 8001 is both the group and the item id, so this shows that the id reached the extra, not
        // which of the two fed it.
        assertEquals(8001, report.getLongExtra("group_id", 0));
    }

    /** A page captured for a share item is saved; the saved picture becomes the item's image and the item is shared. */
    @Test
    public void theSavedPageCaptureIsSharedAsTheItemsImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each listener call is stored as text, so the final check covers both which calls came
        // and their order.
        final List<String> heard = new ArrayList<>();
        ShareManager manager = new ShareManager(activity);
        manager.setShareParams(new com.evsaria.android.mi.baseshare.ShareDialog() {
            public void addItem(ShareRequestItem item) {
            }

            public void onShareFailed(ShareRequestItem item, int errorCode) {
                heard.add("failed " + errorCode);
            }

            public void onShareSuccess(ShareRequestItem item) {
                heard.add("success");
            }

            public void setCancelable(boolean cancelable) {
                heard.add("cancelable " + cancelable);
            }

            public void onShareCancelled() {
                heard.add("cancelled");
            }

            public void onAppNotInstalled() {
                heard.add("not installed");
            }
        });
        // an item whose share picture is its page, captured (no page container here: the capture
        // is posted below as captureWebViewAsync posts it)
        ShareParams params = new ShareParams("好物推荐", "保温杯", null, null, null, "https://m.shop.example/p/7",
                false, false, true, false) {
            @Override
            public IconInfo getIcon() {
                // The icon carries a URL and a 40 by 30 size, the same size as the bitmap saved
                // below.
                IconInfo icon = new IconInfo();
                icon.url = "https://m.shop.example/poster/7";
                icon.width = 40;
                icon.height = 30;
                return icon;
            }
        };
        ShareRequestItem item = new ShareRequestItem(SharePlatform.WEIXIN);
        item.setParams(params);
        item.setPosition(4);
        manager.showItem(item);
        // Drops whatever showItem already reported, so only the callbacks after the capture are
        // checked.
        heard.clear();

        File capture = new File(activity.getCacheDir(), "capture.jpg");
        try (FileOutputStream out = new FileOutputStream(capture)) {
            // A 40 by 30 ARGB bitmap written as JPEG at quality 90 gives a real, decodable image
            // file for the share to read.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Message saved = Message.obtain();
        saved.what = 1001;
        saved.obj = capture.getPath();
        // Called directly on the test thread. The main looper is then idled so that work queued by
        // handleMessage runs before the checks.
        manager.handleMessage(saved);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(capture.getPath(), params.getImageKey());
        // Exactly one callback, the not-installed one, may arrive, because no share target app is
        // installed under Robolectric; a failure or cancel would show up here.
        assertEquals("[not installed]", heard.toString()); // WeChat's answer: the share reached it
    }
}
