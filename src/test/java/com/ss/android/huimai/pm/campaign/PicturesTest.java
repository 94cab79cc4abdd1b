package com.ss.android.huimai.pm.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evsaria.android.shell.ServiceLocator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.common.applog.AppLog;
import com.ss.android.huimai.mi.detail.service.DetailModuleApi;
import com.ss.android.huimai.module.detail.impl.detail.DetailActivity;
import com.ss.android.huimai.module.usercenter.account.AccountServiceImpl;
import com.ss.android.huimai.module.usercenter.impl.login.LoginActivity;
import com.ss.android.huimai.module.usercenter.impl.model.AccountData;
import com.ss.android.huimai.module.usercenter.impl.model.AccountModel;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.dialog.NewCustomerListDialog;
import com.ss.android.huimai.pm.campaign.impl.popup.NewCustomerProvider;
import com.ss.android.huimai.pm.campaign.impl.popup.dialog.PopupDialog;
import com.ss.android.huimai.pm_feedui.FeedTestSupport;
import com.ss.android.huimai.pm_feedui.R;
import com.ss.android.huimai.pm_feedui.search.SearchResultActivity;
import com.ss.android.huimai.pi_feed.module.FeedModuleProvider;
import com.ss.android.huimai.start.StartSupport;
import com.ss.android.shopping.base.SuperbMainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The pictures that the backend's answers name show where the app puts them: the home feed's
 * banners and goods, the image popups, the detail page's pager, search results. The image client fetches them
 * from the backend replacement and decodes them as on a phone (the start command's native memory).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartSupport.NativeMemory.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
public class PicturesTest {

    @Before
    public void setUp() {
        // a fresh process: no new-user listeners left by an earlier test's screens
        ReflectionHelpers.setField(NewCustomerProvider.getInstance(), "listeners", null);
        StartSupport.startFresh();
        RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        AppLog.a(0L);
        StartSupport.stopFresh();
    }

    /** A picture fetched and decoded for the view with that id, or for a view inside it. */
    private static boolean shown(View view, int id) {
        if (view instanceof SimpleDraweeView && (id == View.NO_ID || view.getId() == id)
                && ((SimpleDraweeView) view).getController() != null
                && ReflectionHelpers.getField(((SimpleDraweeView) view).getController(), "mFetchedImage") != null) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (shown(child, child.getId() == id ? View.NO_ID : id)) {
                return true;
            }
        }
        return false;
    }

    private static void signIn() {
        AccountData user = new AccountData();
        user.setUserId("3001");
        user.setAccessToken("token3001");
        AccountServiceImpl.getInstance().onLoginSuccess("13912345678", new AccountModel(user), "{}");
    }

    /**
     * The home screen: a banner and the feed's goods show their pictures; after the new-user
     * welcome, signing in brings the daily popup (p201) with its picture, whose tap opens its page;
     * signing out brings the once popup (p202), whose tap, signed out, asks for the sign-in.
     */
    @Test
    public void homeFeedAndPopupsShowTheirPictures() throws Exception {
        SuperbMainTabActivity main = Robolectric.buildActivity(SuperbMainTabActivity.class).setup().get();
        assertTrue("welcome", FeedTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewCustomerListDialog));
        ShadowDialog.getLatestDialog().dismiss();
        View home = main.getWindow().getDecorView();
        assertTrue("banner", FeedTestSupport.waitFor(() -> shown(home, R.id.lvp_viewpager)));
        RecyclerView list = main.findViewById(R.id.feedui_list);
        for (int step = 0; step < 20 && !shown(home, R.id.image_hot_goods); step++) {
            list.scrollBy(0, 300);
            FeedTestSupport.waitFor(() -> shown(home, R.id.image_hot_goods));
        }
        assertTrue("goods", shown(home, R.id.image_hot_goods));

        signIn();
        assertTrue("p201", FeedTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PopupDialog
                && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), View.NO_ID)));
        Dialog daily = ShadowDialog.getLatestDialog();
        ReflectionHelpers.<View>getField(daily, "imageView").performClick();
        assertFalse(daily.isShowing());
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals("https://shop.example/views/channel/special", page.getStringExtra("url"));

        AccountServiceImpl.getInstance().onLogout(null);
        assertTrue("p202", FeedTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != daily
                && ShadowDialog.getLatestDialog() instanceof PopupDialog
                && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), View.NO_ID)));
        ReflectionHelpers.<View>getField(ShadowDialog.getLatestDialog(), "imageView").performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /** Product 1001's detail page, opened as the feed opens it: its pager shows its first picture. */
    @Test
    public void detailPagerShowsItsPictures() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DetailModuleApi api = ServiceLocator.getInstance().getService(DetailModuleApi.class);
        assertNotNull(api);
        assertTrue(api.openDetailWithCampaign(from, "1001", "", null));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View screen = detail.getWindow().getDecorView();
        assertTrue(FeedTestSupport.waitFor(() -> shown(screen, com.ss.android.huimai.R.id.goods_banner_viewpager)));
    }

    /** A searched word's results show their goods' pictures (named by src alone). */
    @Test
    public void searchResultsShowTheirPictures() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.getInstance().getService(FeedModuleProvider.class).openSearchResult(from, "毛巾", "4");
        View results = Robolectric.buildActivity(SearchResultActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        assertTrue(FeedTestSupport.waitFor(() -> shown(results, R.id.feedui_iv_cell_hot_goods_avatar)));
    }
}
