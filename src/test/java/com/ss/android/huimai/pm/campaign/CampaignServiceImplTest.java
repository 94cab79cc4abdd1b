/*
 * Drives the campaign service singleton in a Robolectric process started fresh against a local
 * backend, checking the home feed's widgets, the popup sequence and the new-user coupon claim.
 * Each test takes its widgets or manager from the service before calling init, then polls with
 * waitFor, which sleeps and drains the main looper so that responses posted there get delivered.
 * setUp clears the new-user provider's listeners and starts the app fresh; tearDown unbinds the
 * service's actions and stops the fresh start, so state held in singletons does not carry into the
 * next test.
 */
package com.ss.android.huimai.pm.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ss.android.common.applog.AppLog;
import com.ss.android.huimai.R;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.module.usercenter.account.AccountServiceImpl;
import com.ss.android.huimai.module.usercenter.impl.model.AccountData;
import com.ss.android.huimai.module.usercenter.impl.model.AccountModel;
import com.ss.android.huimai.module.usercenter.impl.login.LoginActivity;
import com.ss.android.huimai.pi.campaign.service.CampaignService;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.dialog.NewCustomerListDialog;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.NewCustomerManager;
import com.ss.android.huimai.pm.campaign.impl.popup.NewCustomerProvider;
import com.ss.android.huimai.pm.campaign.impl.popup.dialog.PopupDialog;
import com.ss.android.huimai.start.StartSupport;
import com.ss.android.shopping.base.SuperbMainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * The campaign service as the home feed uses it: its widgets filled from the backend, the popups
 * by their frequency rules and the new-user coupon claim.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CampaignServiceImplTest {

    /**
     * Handle on the backend that startFresh returns; the claim test reads its data while holding
     * the lock on data(), because backend threads change it.
     */
    private Backend backend;
    private FragmentActivity activity;
    /**
     * One instance shared by every test, which is why tearDown has to unbind its actions.
     */
    private final CampaignService service = CampaignServiceImpl.getInstance();

    @Before
    public void setUp() {
        // a fresh process: no new-user listeners left by an earlier test's screens
        ReflectionHelpers.setField(NewCustomerProvider.getInstance(), "listeners", null);
        // the program's start: BaseApplication binds the host's actions (ModuleBridge)
        backend = StartSupport.startFresh();
        // With lazy loading on, this call creates the application before the activity is built.
        RuntimeEnvironment.getApplication();
        // Runs the startup work posted to the main looper before the activity is built.
        shadowOf(Looper.getMainLooper()).idle();
        // A plain activity is enough to host the widgets and dialogs that the service creates.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clears the host actions bound at start, so the next test's start binds its own.
        service.bindActions(null);
        AppLog.a(0L);
        StartSupport.stopFresh();
    }

    /**
     * Polls up to 500 times at 10 ms intervals, about 5 seconds; when time runs out it returns
     * without failing, so the assert that follows reports the failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Each try drains the main looper, where the backend's answers are posted.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void refreshFillsTheHomeFeedWidgets() throws Exception {
        // The widgets are taken before init, so the refresh fills views that already exist.
        RecyclerView kingKong = (RecyclerView) service.createCampaignDelegateForActivity(activity).getCampaignDetail(activity).getView();
        View seckill = service.createCampaignControllerForActivity(activity).getCampaignState(activity).getView();
        RecyclerView newCustomer = (RecyclerView) service.createCampaignActivityFactory(activity).getCampaignData(activity).getView();
        service.init();

        // The assert repeats the wait's condition because waitFor never fails on its own.
        waitFor(() -> kingKong.getAdapter() != null && kingKong.getAdapter().getItemCount() == 4);
        assertEquals(4, kingKong.getAdapter().getItemCount());

        // Name view of the first product slot in the seckill widget.
        TextView firstGoods = seckill.findViewById(R.id.single1).findViewById(R.id.name_product);
        waitFor(() -> "保温杯 500ml".equals(firstGoods.getText().toString()));
        assertEquals("保温杯 500ml", firstGoods.getText().toString());
        // The seckill widget is visible once it has been filled.
        assertEquals(View.VISIBLE, seckill.getVisibility());

        // title row plus one row of three products
        waitFor(() -> newCustomer.getAdapter() != null && newCustomer.getAdapter().getItemCount() == 2);
        assertEquals(2, newCustomer.getAdapter().getItemCount());
    }

    @Test
    public void popupsShowByTheirFrequencyOnlyOnce() throws Exception {
        // The factory returned for the activity is the NewCustomerManager; each showDefault call
        // on it shows the next popup that is due.
        NewCustomerManager manager = (NewCustomerManager) service.createCampaignActivityFactory(activity);
        service.init();
        // Both the popup group and the customer data must be loaded before the first dialog can
        // appear.
        waitFor(() -> NewCustomerProvider.getInstance().getPopupGroup() != null
                && NewCustomerProvider.getInstance().getCustomerData().getCount() > 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        // first the new-user welcome (once), then the daily popup, then the once-only popup
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome instanceof NewCustomerListDialog);
        welcome.dismiss();

        // Idling after showDefault lets the dialog be shown before the latest dialog is read.
        manager.showDefault();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog daily = ShadowDialog.getLatestDialog();
        assertTrue(daily instanceof PopupDialog);
        daily.dismiss();

        manager.showDefault();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog once = ShadowDialog.getLatestDialog();
        assertTrue(once instanceof PopupDialog);
        // A different instance shows the once-only popup came up, not the daily one again.
        assertNotSame(daily, once);
        once.dismiss();

        // each has had its show: nothing more today
        manager.showDefault();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is still the once-only popup, so no new dialog was shown.
        assertSame(once, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theWelcomeShowsAgainOnALaterDay() throws Exception {
        // the welcome last shown two days ago
        RuntimeEnvironment.getApplication().getSharedPreferences("Campaign", 0).edit()
                .putLong("lastShowTime", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L).commit();
        service.createCampaignActivityFactory(activity);
        service.init();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome instanceof NewCustomerListDialog);
        welcome.dismiss();
    }

    /**
     * Signed out, the new-user popup's 领取新人礼包 asks for login; the sign-in claims the coupons
     * (kept by the backend) and opens the coupon page, and a later refresh offers no claim again.
     */
    @Test
    public void newUserCouponsAreClaimedOnLogin() throws Exception {
        // Building the main tab activity is enough to load the campaign data and show the welcome;
        // this test does not call init first.
        SuperbMainTabActivity main = Robolectric.buildActivity(SuperbMainTabActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewCustomerListDialog);
        // Tapping the dialog's content while signed out starts the login screen instead of
        // claiming.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_content).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // the login screen's sign-in, as its view model hands it to the account service
        AccountData user = new AccountData();
        user.setUserId("3001");
        user.setAccessToken("token3001");
        AccountServiceImpl.getInstance().onLoginSuccess("13912345678", new AccountModel(user), "{}");
        // the main screen hands the signed-in user to the event log (the requests' user_id)
        assertEquals("3001", AppLog.k());
        waitFor(() -> ShadowToast.showedToast("恭喜您领取两张八折券"));

        assertTrue(ShadowToast.showedToast("恭喜您领取两张八折券"));
        // Locked on the data object because backend threads write to it.
        synchronized (backend.data()) {
            assertTrue(backend.data().getJSONObject("campaign_state").getBoolean("new_user_coupons_claimed"));
            // Two coupon entries are stored for this user.
            assertEquals(2, backend.list("campaign_user_coupons").length());
        }
        // One-element array so that the lambda can set the flag.
        boolean[] opened = {false};
        waitFor(() -> {
            // Each poll drains every started intent, since other screens may start before the
            // coupon page; the OR keeps a match once it has been seen.
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                opened[0] |= "https://shop.example/views/coupon/new".equals(next.getStringExtra("url"));
            }
            return opened[0];
        });
        assertTrue(opened[0]);

        // A second refresh: with the claim recorded, the customer data comes back without a coupon
        // section.
        service.init();
        waitFor(() -> NewCustomerProvider.getInstance().getCustomerData().getCouponSection() == null);
        assertNull(NewCustomerProvider.getInstance().getCustomerData().getCouponSection());
    }
}
