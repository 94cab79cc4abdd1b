package com.evsaria.android.module.baseshare.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evsaria.android.base.model.article.impl.ArticleContent;
import com.ss.android.huimai.R;
import com.ss.android.huimai.pm.article.impl.ArticleTestHost;
import com.ss.android.huimai.pm.article.impl.article.ArticleDetailViewModel;
import com.ss.android.huimai.pm.article.impl.report.ReportArticleActivity;
import com.ss.android.huimai.start.StartSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/** The share panel of an article, from the program's start: its options show, 举报 opens the report page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShareDialogTest {

    @Before
    public void setUp() {
        StartSupport.startFresh();
        RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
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
        ArticleTestHost.waitFor(() -> viewModel.getArticleInfo() != null);

        viewModel.shareArticle(activity);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.layout_option).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.ll_copy_url).getVisibility());
        panel.findViewById(R.id.layout_report).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportArticleActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(8001, report.getLongExtra("group_id", 0));
    }
}
