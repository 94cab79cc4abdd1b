/*
 * Decides which new-customer campaign popup to show, and shows it. After init stores a context, a
 * NewCustomerManager and the customer list data, an observer on the manager's data calls
 * showDialog on each change. showDialog picks a branch from the coupon count, the product list and
 * the coupon section in that data, from the incoming tag and from the login state. Branches that
 * claim coupons go through requestCoupon first, and every popup is shown through a main-looper
 * Handler whose message code selects the dialog. Shared state is a weak context, a weak reference
 * to the list dialog while it is up, and the "lastShowTime" stamp that shouldShowToday reads.
 */
package com.ss.android.huimai.pm.campaign.impl.newcustomer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.api.log.ApiLog;
import com.ss.android.huimai.pi.campaign.actions.CampaignActions;
import com.ss.android.huimai.pm.campaign.CampaignPrefs;
import com.ss.android.huimai.pm.campaign.CampaignServiceImpl;
import com.ss.android.huimai.pm.campaign.CampaignTracker;
import com.ss.android.huimai.pm.campaign.impl.popup.NewCustomerProvider;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.NewCustomerManager;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.ui.DefaultEntry;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.ui.GainDialog;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.ui.coupon.CouponDialog;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.view.NewCustomerListData;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class NewCustomerDialogManager {

    /**
     * Read by each PatchProxy.isSupport check below. When a patch is installed for a method,
     * accessDispatch runs the patch and the method returns its result without running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The instance is created when SingletonHolder is first touched, which is in getInstance.
     * Class initialization makes that creation happen once across threads.
     */
    private static class SingletonHolder {
        private static NewCustomerDialogManager instance = new NewCustomerDialogManager();
    }

    private NewCustomerDialogManager() {
    }

    public static NewCustomerDialogManager getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 2186, new Class[]{}, NewCustomerDialogManager.class)) {
            return (NewCustomerDialogManager) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 2186, new Class[]{}, NewCustomerDialogManager.class);
        }
        return SingletonHolder.instance;
    }

    /**
     * Set only by the first init call, and its non-null value makes every later init call return
     * early.
     */
    private NewCustomerManager manager;
    /**
     * Data from the first init. Each of the four has/is checks below returns false when it is
     * null.
     */
    private NewCustomerListData customerData;
    /**
     * Replaced by init and by every showDialog call. Because the reference is weak, it does not
     * keep an Activity alive, and getContext yields null once the context is collected.
     */
    private WeakReference<Context> contextRef;
    /**
     * Points at the product or coupon list dialog once it is shown, and that dialog's
     * OnDismissListener clears it. While the dialog is showing, showDialog returns early.
     */
    private WeakReference<? extends Dialog> dialogRef;

    /**
     * Only the first call takes effect. Once manager is set, later calls change no context, data
     * or observer, so a second lifecycleOwner is never observed. The observer is registered last,
     * after the fields it reads are assigned.
     */
    public void init(Context context, LifecycleOwner lifecycleOwner, NewCustomerManager newCustomerManager, NewCustomerListData customerData) {
        if (PatchProxy.isSupport(new Object[]{context, lifecycleOwner, newCustomerManager, customerData}, this, changeQuickRedirect, false, 2187, new Class[]{Context.class, LifecycleOwner.class, NewCustomerManager.class, NewCustomerListData.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, lifecycleOwner, newCustomerManager, customerData}, this, changeQuickRedirect, false, 2187, new Class[]{Context.class, LifecycleOwner.class, NewCustomerManager.class, NewCustomerListData.class}, void.class);
            return;
        }
        if (manager != null) return;
        contextRef = new WeakReference<>(context);
        manager = newCustomerManager;
        this.customerData = customerData;
        observeData(lifecycleOwner);
    }

    private void observeData(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.isSupport(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 2188, new Class[]{LifecycleOwner.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 2188, new Class[]{LifecycleOwner.class}, void.class);
            return;
        }
        // The observer is tied to lifecycleOwner. Each emitted value becomes showDialog's data,
        // and only a value equal to "tag_from_new_customer_login" gets special handling there.
        manager.getObjectData().observe(lifecycleOwner, new Observer<Object>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@Nullable Object data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 2206, new Class[]{Object.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 2206, new Class[]{Object.class}, void.class);
                    return;
                }
                Context context = getContext();
                // Skips the update when no context was stored or the weak context has been
                // collected.
                if (context == null) return;

                showDialog(context, data);
            }
        });
    }

    /**
     * Branches in order. With coupons and products, the login tag claims coupons and opens the
     * coupon page, and any other data sends message 1 at most once a day. Failing that, a
     * first-time logged-in user gets message 2 after a successful claim. Otherwise only the login
     * tag acts. Example: count 2, three products, a coupon section, a null tag and a show already
     * today does nothing.
     */
    public void showDialog(Context context, Object data) {
        if (PatchProxy.isSupport(new Object[]{context, data}, this, changeQuickRedirect, false, 2189, new Class[]{Context.class, Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, data}, this, changeQuickRedirect, false, 2189, new Class[]{Context.class, Object.class}, void.class);
            return;
        }
        // Stored before the showing check, so even an early return leaves getContext pointing at
        // this latest context for later handler messages and callbacks.
        contextRef = new WeakReference<>(context);

        // Only the product and coupon list dialogs are recorded in dialogRef, so this check sees
        // those two and no other popup.
        if (getDialog() != null && getDialog().isShowing()) return;

        final CampaignActions actions = CampaignServiceImpl.getInstance().fetchListener();
        if (hasCouponsAndProduct()) {
            if (Objects.equals(data, "tag_from_new_customer_login")) {
                // The coupon page opens only after the claim request succeeds. On failure,
                // requestCoupon toasts the server message instead and this runnable never runs.
                requestCoupon(new Runnable() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2207, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2207, new Class[0], void.class);
                            return;
                        }
                        actions.showToast("恭喜您领取两张八折券");
                        CampaignServiceImpl.getInstance().showNewCustomerCoupon(getContext());
                    }
                });
            } else {
                if (shouldShowToday()) {
                    // Message 1 lets the handler choose between the product and coupon list
                    // dialogs. The day stamp is written only after one of them is shown, so a show
                    // that throws leaves today open.
                    handler.sendEmptyMessage(1);
                }
            }
        } else if (isFirstTimeUser() && actions.isUserLoggedIn()) {
            // The reward dialog needs both a first-time user and a logged-in one, and it opens only
            // after the coupon request succeeds.
            requestCoupon(new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2208, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2208, new Class[0], void.class);
                        return;
                    }
                    // Message 2 makes the handler show the reward CouponDialog on the main looper.
                    handler.sendEmptyMessage(2);
                }
            });
        } else {
            // With neither earlier case matched, only the login tag leads anywhere, and any other
            // data value does nothing here.
            if (Objects.equals(data, "tag_from_new_customer_login")) {
                if (hasCouponsNoProduct()) {
                    // The toast is queued on the handler as message 4 with its text in obj. The
                    // coupon page call below runs immediately on the calling thread rather than
                    // through the handler.
                    Message.obtain(handler, 4, "您已经领取过优惠券了").sendToTarget();
                    CampaignServiceImpl.getInstance().showNewCustomerCoupon(getContext());
                } else {
                    if (isNewUser()) {
                        // Reached when count is 0 and there is no coupon section. Message 3 shows
                        // GainDialog.
                        handler.sendEmptyMessage(3);
                    }
                }
            }
        }
    }

    /**
     * Returns null both before any context was stored and after the referent is collected. The
     * observer and the show methods check for null before use.
     */
    public Context getContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2190, new Class[0], Context.class)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2190, new Class[0], Context.class);
        }
        if (contextRef != null) {
            return contextRef.get();
        }
        return null;
    }

    /**
     * Null when no list dialog has been shown, after dismissal clears the reference, or after the
     * dialog is collected.
     */
    private Dialog getDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2191, new Class[0], Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2191, new Class[0], Dialog.class);
        }
        if (dialogRef != null) {
            return dialogRef.get();
        }
        return null;
    }

    /**
     * Needs count above 0, a non-empty product list and a coupon section. hasCouponsNoProduct is
     * the same except that the section must be null. Example: count 1, two products and a section
     * give true here and false there.
     */
    private boolean hasCouponsAndProduct() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2192, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2192, new Class[0], Boolean.TYPE)).booleanValue();
        }

        return customerData != null && customerData.getCount() > 0
                && customerData.getProducts() != null && customerData.getProducts().size() > 0
                && customerData.getCouponSection() != null;
    }

    /**
     * Count 0 with a coupon section. It ignores products, and it never overlaps
     * hasCouponsAndProduct, which needs count above 0.
     */
    private boolean isFirstTimeUser() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2193, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2193, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return customerData != null && customerData.getCount() == 0 && customerData.getCouponSection() != null;
    }

    private boolean hasCouponsNoProduct() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2194, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2194, new Class[0], Boolean.TYPE)).booleanValue();
        }

        return customerData != null && customerData.getCount() > 0
                && customerData.getProducts() != null && customerData.getProducts().size() > 0
                && customerData.getCouponSection() == null;
    }

    /**
     * Count 0 and no coupon section. Together with isFirstTimeUser, it covers every count-0 case
     * when data is non-null.
     */
    private boolean isNewUser() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2195, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2195, new Class[0], Boolean.TYPE)).booleanValue();
        }

        return customerData != null && customerData.getCount() == 0 && customerData.getCouponSection() == null;
    }


    /**
     * Returns the list held by customerData, or null when there is no data. The result is passed
     * as is to bindProducts.
     */
    private List<NewCustomerListData.ProductItem> getProductList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2196, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2196, new Class[0], List.class);
        }

        if (customerData != null) {
            return customerData.getProducts();
        }
        return null;
    }

    /**
     * Shows NewCustomerListDialog2 only for an Activity context; other or collected contexts show
     * nothing. show runs first, and only then are the day stamp, the page view and dialogRef
     * recorded. If show throws, all three are skipped and the exception is logged under the tag.
     */
    private void showProductDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2197, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2197, new Class[0], Void.TYPE);
            return;
        }

        try {
            Context context = getContext();
            if (context == null) return;
            if (context instanceof Activity) {
                List<NewCustomerListData.ProductItem> list = getProductList();

                NewCustomerListDialog2 dialog = new NewCustomerListDialog2(context);
                dialog.bindProducts(list);

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 2209, new Class[]{DialogInterface.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 2209, new Class[]{DialogInterface.class}, void.class);
                            return;
                        }
                        // Empties the same WeakReference that getDialog reads, so the next
                        // showDialog is no longer blocked.
                        dialogRef.clear();
                    }
                });

                dialog.show();
                // Records the show time that shouldShowToday compares by calendar day.
                CampaignPrefs.markShown("lastShowTime");
                CampaignTracker.trackPageView();

                dialogRef = new WeakReference<>(dialog);
            }
        } catch (Exception e) {
            ApiLog.logError("NewCustomerProductDialogManager", e);
        }
    }

    /**
     * Bound to the main looper, so dialogs and toasts are created on the main thread whatever
     * thread sends the message. Codes: 1 is a list dialog, 2 the reward CouponDialog, 3
     * GainDialog, and 4 a toast whose text is the String in obj. Other codes are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2205, new Class[]{Message.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2205, new Class[]{Message.class}, void.class);
                return;
            }
            switch (msg.what) {
                case 1:
                    // A setting exactly equal to "1" selects the product list. Any other value,
                    // null included, selects the coupon list dialog.
                    if (TextUtils.equals(CampaignServiceImpl.getInstance().fetchListener().getNewUserDialogSetting(), "1")) {
                        showProductDialog();
                    } else {
                        showCouponDialog();
                    }
                    break;
                case 2:
                    showRewardDialog();
                    break;
                case 3:
                    showBonusDialog();
                    break;
                case 4:
                    String message = (String)msg.obj;
                    CampaignServiceImpl.getInstance().fetchListener().showToast(message);
                    break;
            }
        }
    };

    /**
     * Same checks, order and bookkeeping as showProductDialog, but it uses NewCustomerListDialog,
     * which takes no product list.
     */
    private void showCouponDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2198, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2198, new Class[0], Void.TYPE);
            return;
        }

        try {
            Context context = getContext();
            if (context == null) return;
            if (context instanceof Activity) {

                Dialog dialog = new NewCustomerListDialog(context);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 2210, new Class[]{DialogInterface.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 2210, new Class[]{DialogInterface.class}, void.class);
                            return;
                        }
                        dialogRef.clear();
                    }
                });

                dialog.show();
                CampaignPrefs.markShown("lastShowTime");
                CampaignTracker.trackPageView();

                dialogRef = new WeakReference<>(dialog);
            }
        } catch (Exception e) {
            ApiLog.logError("NewCustomerProductDialogManager", e);
        }
    }

    /**
     * Skips a finishing Activity. This dialog is not stored in dialogRef and writes no day stamp,
     * so it neither blocks showDialog nor counts toward the daily limit.
     */
    private void showRewardDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2199, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2199, new Class[0], Void.TYPE);
            return;
        }
        try {
            Context context = getContext();
            if (context == null) return;
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                new CouponDialog(context).show();
                CampaignTracker.trackHomePageView();
            }
        } catch (Exception e) {
            ApiLog.logError("NewCustomerProductDialogManager", e);
        }

    }

    /**
     * Shows GainDialog for an Activity that is not finishing. It records no page view, no day
     * stamp and no dialogRef.
     */
    private void showBonusDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2200, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2200, new Class[0], Void.TYPE);
            return;
        }
        try {
            Context context = getContext();
            if (context == null) return;
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                new GainDialog(context).show();
            }
        } catch (Exception e) {
            ApiLog.logError("NewCustomerProductDialogManager", e);
        }
    }


    /**
     * Returns true whenever the listener reports isLoading. Otherwise it returns true only while
     * no show time from today has been recorded under "lastShowTime".
     */
    public boolean shouldShowToday() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2201, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2201, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // When isDebugNewCustomer reports true, the date check is skipped, and the daily popup may
        // show on every call.
        if (CampaignServiceImpl.getInstance().fetchListener().isDebugNewCustomer()) {
            return true;
        } else {
            long lastShown = CampaignPrefs.getShownTime("lastShowTime");
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
            // Days are compared as yyyyMMdd strings in the default time zone, so the limit resets
            // at local midnight, and a value of 0 counts as never shown. Example: a stamp from
            // 23:50 yesterday gives a different string and returns true, while one from 08:00
            // today matches and returns false.
            return lastShown == 0 || !day.format(new Date(lastShown)).equals(day.format(new Date()));
        }
    }

    /**
     * Tells whether showDialog would attempt a popup, without claiming coupons or posting
     * messages. It mirrors the first two branches only, so the login-tag toast and GainDialog
     * cases return false. Example: count 2 with products and a section, a null tag and a show
     * already today falls through to isFirstTimeUser, which needs count 0, and returns false.
     */
    public boolean canShowDialog(Object data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 2202, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 2202, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        if (hasCouponsAndProduct()) {
            if (Objects.equals(data, "tag_from_new_customer_login")
                    || shouldShowToday()) {
                return true;
            }
        }

        CampaignActions actions = CampaignServiceImpl.getInstance().fetchListener();
        return isFirstTimeUser() && actions.isUserLoggedIn();
    }

    public void gotoCouponPage(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2203, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2203, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // A signed-out user signs in first; the login's tag brings showDialog to claim the coupons,
        // and the coupon page follows the claim.
        CampaignActions actions = CampaignServiceImpl.getInstance().fetchListener();
        if (!actions.isLoggedIn()) {
            actions.login(context, null, "tag_from_new_customer_login", true);
            return;
        }
        // A logged-in user goes straight to the coupon page without a claim request.
        CampaignServiceImpl.getInstance().showNewCustomerCoupon(context);
    }

    /**
     * Posts a DefaultEntry to the new-user coupon endpoint. On success it calls refreshCustomer
     * and then runs the callback, which may be null. On failure the callback is dropped, and the
     * error message is toasted only when it is non-empty.
     */
    private void requestCoupon(final Runnable callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 2204, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 2204, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        ApiFactory.newJsonRequest("/coupon/newUserApplyCoupon").send(new DefaultEntry(),
                new BaseRequestCallback<Object>() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(ApiResponse<Object> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 2211, new Class[]{ApiResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 2211, new Class[]{ApiResponse.class}, Void.TYPE);
                            return;
                        }
                        NewCustomerProvider.getInstance().refreshCustomer();
                        if (callback != null) {
                            callback.run();
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<Object> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 2212, new Class[]{ApiResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 2212, new Class[]{ApiResponse.class}, Void.TYPE);
                            return;
                        }
                        String message = response.getError().getMessage();
                        if (!TextUtils.isEmpty(message)) {
                            CampaignServiceImpl.getInstance().fetchListener().showToast(message);
                        }
                    }

                });
    }

}
