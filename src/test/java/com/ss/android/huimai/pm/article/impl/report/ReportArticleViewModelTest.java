/*
 * Submits a report on article 8001 through ReportArticleViewModel against an in-process backend
 * and checks the row stored in article_reports: its group id, report type and free text.
 */
package com.ss.android.huimai.pm.article.impl.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.android.huimai.api.HostApiContext;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.backend.BackendNetwork;
import com.ss.android.huimai.pm.api.net.NetApiService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

/** Reporting an article with a reason and the free text, as the report screen submits it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReportArticleViewModelTest {

    /**
     * The in-process backend from BackendNetwork.start; its article_reports table is read after
     * the report.
     */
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

    @Test
    public void anArticleIsReportedWithItsReasonAndText() throws Exception {
        ReportArticleViewModel viewModel = new ReportArticleViewModel();
        viewModel.setIds(8001, 8001);
        AtomicBoolean done = new AtomicBoolean();
        // Report type 0 and the text must come back as report_type and report_content, with
        // group_id 8001 from setIds.
        viewModel.reportArticle(0, "标题党", () -> done.set(true));
        // Polls up to 500 times, 10 ms apart (about 5 seconds), idling the main looper each round
        // so tasks Robolectric holds there can run and deliver the callback.
        for (int i = 0; i < 500 && !done.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.get());
        JSONObject report = backend.list("article_reports").getJSONObject(0);
        assertEquals(8001, report.getLong("group_id"));
        assertEquals(0, report.getInt("report_type"));
        assertEquals("标题党", report.getString("report_content"));
    }
}
