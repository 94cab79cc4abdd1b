/*
 * Backs the user-center screen: it exposes lazily created LiveData for cache size, name, avatar,
 * login state, unlock state and order counts, and fills them from the user-center service, the
 * account singleton and the settings service. Most navigation methods first check login and
 * otherwise fall back to login(), whose success callback calls refreshUserInfo. refreshUserInfo is
 * the single place that writes login, name, avatar and order-count data, and on a logged-in user
 * it also starts requestOrderCount. The two tap handlers share one counter, one timestamp and one
 * unlocked flag, so the second handler only counts once the first has reached its threshold.
 */
package com.ss.android.huimai.module.usercenter.impl.center;

import android.annotation.SuppressLint;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.bytedance.ies.servicemanager.d;
import com.bytedance.router.i;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.mi.usercenter.UserCenterProvider;
import com.ss.android.huimai.mi.usercenter.UserCenterStateListener;
import com.ss.android.huimai.mi.usercenter.UserCenterCallback;
import com.ss.android.huimai.mi.usercenter.service.UserCenterService;
import com.ss.android.huimai.module.usercenter.R;
import com.ss.android.huimai.module.usercenter.account.AccountServiceImpl;
import com.ss.android.huimai.module.usercenter.impl.address.AddressNavigator;
import com.ss.android.huimai.module.usercenter.impl.center.net.OrderCountRequester;
import com.ss.android.huimai.module.usercenter.impl.center.net.OrderCountResult;
import com.evsaria.android.base.model.ShareInfo;
import com.evsaria.android.pi.setting.service.SettingService;
import com.evsaria.android.uikit.base.fragment.LoadingViewModel;
import com.evsaria.android.uikit.dialog.DialogHelper;

public class UserCenterViewModel extends LoadingViewModel {
    /**
     * Robust hot-fix field; each method below first asks PatchProxy.isSupport whether a loaded
     * patch handles its method, and if so returns the patch's result instead of running its own
     * body.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * All six LiveData fields start null and are built on first access by their getters, so views
     * and background callbacks reach them only through the getters and then share the same
     * instance.
     */
    private MutableLiveData<String> cacheSizeData = null;
    private MutableLiveData<String> nameData = null;
    private MutableLiveData<String> avatarUrlData = null;
    private MutableLiveData<Boolean> loginStateData = null;
    private MutableLiveData<Boolean> unlockData = null;
    private MutableLiveData<OrderCountResult> orderCountData = null;
    /**
     * tapCount and lastTapTime are shared by onUnlockTap and onPluginListTap, so counting carries
     * over from the unlock sequence into the plugin-list sequence.
     */
    private int tapCount = 0;
    private long lastTapTime = 0;
    /**
     * Set to true once in onUnlockTap and never reset in this class, so it permanently switches
     * which of the two tap handlers does anything.
     */
    private boolean unlocked = false;

    /**
     * Lazy getter; no locking is done, so creation assumes callers do not race on the first call.
     */
    public MutableLiveData<String> getCacheSizeData() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 892, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 892, new Class[0], MutableLiveData.class);
        }
        if (this.cacheSizeData == null) {
            this.cacheSizeData = new MutableLiveData<>();
        }
        return this.cacheSizeData;
    }

    public MutableLiveData<String> getNameData() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 893, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 893, new Class[0], MutableLiveData.class);
        }
        if (this.nameData == null) {
            this.nameData = new MutableLiveData<>();
        }
        return this.nameData;
    }

    public MutableLiveData<String> getAvatarUrlData() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 894, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 894, new Class[0], MutableLiveData.class);
        }
        if (this.avatarUrlData == null) {
            this.avatarUrlData = new MutableLiveData<>();
        }
        return this.avatarUrlData;
    }

    public MutableLiveData<Boolean> getLoginStateData() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 895, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 895, new Class[0], MutableLiveData.class);
        }
        if (this.loginStateData == null) {
            this.loginStateData = new MutableLiveData<>();
        }
        return this.loginStateData;
    }

    public MutableLiveData<Boolean> getUnlockData() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 896, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 896, new Class[0], MutableLiveData.class);
        }
        if (this.unlockData == null) {
            this.unlockData = new MutableLiveData<>();
        }
        return this.unlockData;
    }

    public MutableLiveData<OrderCountResult> getOrderCountData() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 897, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 897, new Class[0], MutableLiveData.class);
        }
        if (this.orderCountData == null) {
            this.orderCountData = new MutableLiveData<>();
        }
        return this.orderCountData;
    }

    /**
     * Posts the current user state first, then asks the settings service for its result in
     * non-dialog mode, which ends with a value in cacheSizeData.
     */
    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 898, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 898, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        refreshUserInfo(context);
        loadSettings(context, false);
    }

    /**
     * Login gate shared by most open methods: a logged-in user goes straight to the target page,
     * anyone else is sent through login(), and the original page is not opened after login
     * succeeds.
     */
    public void openOrderList(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 899, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 899, new Class[]{Context.class}, Void.TYPE);
        } else if (AccountServiceImpl.getInstance().isLogin()) {
            AccountServiceImpl.getInstance().openOrderCenter(context);
        } else {
            login(context);
        }
    }

    public void openFavorites(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 900, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 900, new Class[]{Context.class}, Void.TYPE);
        } else if (AccountServiceImpl.getInstance().isLogin()) {
            AccountServiceImpl.getInstance().openFavorites(context);
        } else {
            login(context);
        }
    }

    /**
     * The tab string is passed through unchanged to the account service, which chooses the order
     * tab to show.
     */
    public void openOrderListByStatus(Context context, String tab) {
        if (PatchProxy.isSupport(new Object[]{context, tab}, this, redirect, false, 901, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, tab}, this, redirect, false, 901, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        if (AccountServiceImpl.getInstance().isLogin()) {
            AccountServiceImpl.getInstance().openOrderTab(context, tab);
        } else {
            login(context);
        }
    }

    public void openAfterSale(Context context) {
        if (AccountServiceImpl.getInstance().isLogin()) {
            AccountServiceImpl.getInstance().openRefundOrders(context);
        } else {
            login(context);
        }
    }

    public void openCoupons(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 902, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 902, new Class[]{Context.class}, Void.TYPE);
        } else if (AccountServiceImpl.getInstance().isLogin()) {
            AccountServiceImpl.getInstance().openCouponList(context);
        } else {
            login(context);
        }
    }

    public void openWallet(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 903, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 903, new Class[]{Context.class}, Void.TYPE);
        } else if (AccountServiceImpl.getInstance().isLogin()) {
            // No wallet service exists in the app, so a logged-in user sees nothing happen here.
        } else {
            login(context);
        }
    }

    public void openAddressList(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 904, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 904, new Class[]{Context.class}, Void.TYPE);
        } else if (AccountServiceImpl.getInstance().isLogin()) {
            // The address page opens only when the account service has a navigator provider set;
            // with none, the tap does nothing.
            if (AccountServiceImpl.getInstance().getNavigatorSafe() != null) {
                AddressNavigator.getInstance().openAddressList(context);
            }
        } else {
            login(context);
        }
    }

    @SuppressLint({"StringFormatInvalid"})
    public void openCustomerService(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 905, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 905, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The customer-service page is opened by the provider itself, so a logged-in user with no
        // provider set sees no response.
        AccountServiceImpl accountService = AccountServiceImpl.getInstance();
        if (accountService.isLogin()) {
            UserCenterProvider provider = accountService.getNavigatorSafe();
            if (provider != null) {
                provider.openCustomerService(context);
            }
        } else {
            login(context);
        }
    }

    public void openFeedback(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 907, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 907, new Class[]{Context.class}, Void.TYPE);
        } else {
            // Feedback needs no login, unlike the other entries; it opens the route
            // "//user/feedback".
            i.a(context, "//user/feedback").a();
        }
    }

    /**
     * isClearCacheDialog is passed through to the settings service unchanged; init uses false, and
     * callers wanting the clear-cache variant pass true.
     */
    public void loadSettings(Context context, boolean isClearCacheDialog) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isClearCacheDialog ? (byte) 1 : 0)}, this, redirect, false, 908, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(isClearCacheDialog ? (byte) 1 : 0)}, this, redirect, false, 908, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The settings result is posted rather than set, so the callback may arrive on any thread.
        // The string it delivers goes into cacheSizeData.
        d.a(SettingService.class).showSettingDialog(context, isClearCacheDialog, new SettingService.SettingCallback() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onSettingResult(String str) {
                if (PatchProxy.isSupport(new Object[]{str}, this, redirect, false, 917, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{str}, this, redirect, false, 917, new Class[]{String.class}, Void.TYPE);
                } else {
                    UserCenterViewModel.this.getCacheSizeData().postValue(str);
                }
            }
        });
    }

    public void openAbout(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 909, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 909, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Reads the URL each time, so a value changed in the account service is picked up on the
        // next tap; the page opens with a fixed title.
        String aboutUrl = AccountServiceImpl.getInstance().getAboutUrl();
        // The page opens only for a non-empty URL, a non-null context and a set provider.
        if (!TextUtils.isEmpty(aboutUrl) && context != null && AccountServiceImpl.getInstance().getNavigatorSafe() != null) {
            AccountServiceImpl.getInstance().getNavigatorSafe().openWebPage(context, "关于值点", aboutUrl);
        }
    }

    // Five quick taps (less than a second apart) unlock the hidden entry.
    public void onUnlockTap() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 910, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 910, new Class[0], Void.TYPE);
            return;
        }
        // Once unlocked this handler does nothing, leaving further taps to onPluginListTap.
        if (!this.unlocked) {
            long currentTimeMillis = System.currentTimeMillis();
            // A tap within 1000 ms of the previous one extends the run, and the very first tap
            // (lastTapTime still 0) counts as 1; a gap of 1000 ms or more restarts at 1. Taps at
            // 100, 500, 900, 1300 and 1700 ms reach 5, while a tap at 3000 ms after 1700 resets
            // the count to 1.
            if (currentTimeMillis - this.lastTapTime < 1000 || this.lastTapTime == 0) {
                this.tapCount++;
            } else {
                this.tapCount = 1;
            }
            // postValue delivers true to observers on the main thread, while the flag is set at
            // once so the next tap already goes to onPluginListTap.
            if (this.tapCount >= 5) {
                getUnlockData().postValue(true);
                this.unlocked = true;
            }
            // Stored on every counted tap, so the 1000 ms window is measured from the last tap,
            // not from the first of the run.
            this.lastTapTime = currentTimeMillis;
        }
    }

    // Once unlocked, continued quick taps open the plugin list.
    public void onPluginListTap(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 911, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 911, new Class[]{Context.class}, Void.TYPE);
        } else if (this.unlocked) {
            long currentTimeMillis = System.currentTimeMillis();
            // tapCount is still 5 from the unlock run, so if the taps stay quick, five more (6
            // through 10) reach the threshold. If the gap after the unlock tap is 1000 ms or more,
            // the count restarts at 1 and ten quick taps are needed.
            if (currentTimeMillis - this.lastTapTime < 1000 || this.lastTapTime == 0) {
                this.tapCount++;
            } else {
                this.tapCount = 1;
            }
            // The count is never reset after reaching 10, so each further quick tap opens the
            // plugin-list route again.
            if (this.tapCount >= 10) {
                i.a(context, "//pluginList").a();
            }
            this.lastTapTime = currentTimeMillis;
        }
    }

    public void login(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 912, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 912, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        UserCenterService userCenterService = d.a(UserCenterService.class);
        // Checks login through the user-center service rather than the account singleton used by
        // the open methods, and does nothing if that service already reports a logged-in user.
        if (!userCenterService.isLogin()) {
            userCenterService.login(context, new UserCenterCallback() {
                public static ChangeQuickRedirect redirect;

                @Override
                public void onLoginSuccess() {
                    if (PatchProxy.isSupport(new Object[0], this, redirect, false, 918, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, redirect, false, 918, new Class[0], Void.TYPE);
                        return;
                    }
                    // Success is the only handled outcome; it reposts user info so the name,
                    // avatar and order counts appear without reopening the screen.
                    UserCenterViewModel.this.refreshUserInfo(context);
                }

                // Logout and refresh events during the login flow are ignored here; logout()
                // handles its own state separately.
                @Override
                public void onLogout() {
                }

                @Override
                public void onRefresh() {
                }
            });
        }
    }

    public void logout(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 913, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 913, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        UserCenterService userCenterService = d.a(UserCenterService.class);
        // The logout request runs only after the user confirms in the dialog; the cancel button
        // has no listener, so cancelling changes nothing.
        DialogHelper.createDialogFromResIds(context, 0, R.string.uc_logout_msg, R.string.uc_ok, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(which)}, this, redirect, false, 919, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(which)}, this, redirect, false, 919, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Loading is set before the service call, and both listener paths below call
                // postShow, so either outcome follows the loading state with that call.
                UserCenterViewModel.this.setLoading(true);
                userCenterService.logout(context, new UserCenterStateListener() {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void onStateChanged(int i) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, redirect, false, 921, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, redirect, false, 921, new Class[]{Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // A state code of 0 is not passed to setIntValue; any other code is stored
                        // before postShow runs.
                        if (i != 0) {
                            UserCenterViewModel.this.setIntValue(i);
                        }
                        UserCenterViewModel.this.postShow();
                    }

                    @Override
                    public void onSuccess() {
                        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 920, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 920, new Class[0], Void.TYPE);
                            return;
                        }
                        // The service now reports logged out, so refreshUserInfo takes its
                        // logged-out branch and clears name, avatar and order counts.
                        UserCenterViewModel.this.refreshUserInfo(context);
                        UserCenterViewModel.this.postShow();
                    }
                });
            }
        }, R.string.uc_cancel, null, true).show();
    }

    private void refreshUserInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 914, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 914, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        UserCenterService userCenterService = d.a(UserCenterService.class);
        ShareInfo userInfo = userCenterService.getUserInfo();
        // userInfo is read before the login check, so both branches use the same snapshot of the
        // service state.
        if (userCenterService.isLogin()) {
            getLoginStateData().postValue(true);
            getNameData().postValue(userInfo.getDesc());
            // The avatar comes from the account singleton's user account, not from userInfo, so
            // the two sources must agree about the current user.
            getAvatarUrlData().postValue(AccountServiceImpl.getInstance().getUser().getAccount().getAvatarUrl());
            // The user id string is parsed as a long; a non-numeric id throws
            // NumberFormatException here, before requestOrderCount runs.
            AppLog.a(Long.parseLong(userInfo.getUserId()));
            AppLog.d(userInfo.getShareUrl());
            // Order counts are fetched only on the logged-in branch; their result arrives later
            // through requestOrderCount's callback.
            requestOrderCount();
            return;
        }
        // The logged-out branch passes 0 where the logged-in branch passes the parsed user id.
        AppLog.a(0L);
        if (userInfo != null) {
            AppLog.d(userInfo.getShareUrl());
        }
        // Nulls are posted so observers can tell the logged-out state apart and clear the values
        // they show.
        getLoginStateData().postValue(false);
        getNameData().postValue(null);
        getAvatarUrlData().postValue(null);
        getOrderCountData().postValue(null);
    }

    private void requestOrderCount() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 915, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 915, new Class[0], Void.TYPE);
        } else {
            // Each call sends a new request; nothing here cancels an earlier one, so the last
            // response to arrive is the value that stays.
            OrderCountRequester.getInstance().fetchOrderCount(new BaseRequestCallback<OrderCountResult>() {
                public static ChangeQuickRedirect redirect;

                // A failure leaves orderCountData untouched, so the screen keeps whatever count it
                // last had, or null after a logout.
                @Override
                public void onFailure(ApiResponse<OrderCountResult> apiResponse) {
                }

                @Override
                public void onSuccess(ApiResponse<OrderCountResult> apiResponse) {
                    if (PatchProxy.isSupport(new Object[]{apiResponse}, this, redirect, false, 922, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{apiResponse}, this, redirect, false, 922, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }
                    // A success without data is ignored the same way as a failure, so only a
                    // non-null result replaces the shown counts.
                    OrderCountResult result = apiResponse.getData();
                    if (result != null) {
                        UserCenterViewModel.this.getOrderCountData().postValue(result);
                    }
                }
            });
        }
    }
}
