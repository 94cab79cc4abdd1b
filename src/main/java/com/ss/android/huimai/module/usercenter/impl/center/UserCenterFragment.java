/*
 * Drives the user-center screen: it binds the layout's views, sizes the header around the status
 * bar, and mirrors view-model LiveData into those views. onActivityCreated runs initViews, then
 * adjustHeaderHeight, then observeViewModel, in that order because the later two read the view
 * fields the first assigns. Every click on the bound views arrives at onClick, which forwards all
 * but the update row to the view model with the host activity and logs analytics for a few. Each
 * resume re-initialises the view model and refreshes the update badge. Most methods first offer
 * their call to PatchProxy, which can take it over and skip the body.
 */
package com.ss.android.huimai.module.usercenter.impl.center;

import android.arch.lifecycle.Observer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.ies.servicemanager.ServiceFactory;
import com.bytedance.ies.uikit.util.StatusBarUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.usercenter.AnalyticsTracker;
import com.ss.android.huimai.module.usercenter.DebugEntryView;
import com.ss.android.huimai.module.usercenter.R;
import com.ss.android.huimai.module.usercenter.account.AccountServiceImpl;
import com.ss.android.huimai.module.usercenter.impl.center.net.OrderCountResult;
import com.evsaria.android.base.model.h.DisplayMetrics2;
import com.evsaria.android.pi.setting.service.SettingService;
import com.evsaria.android.pi.update.service.UpdateModule;
import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.android.uikit.base.BaseFragment;
import com.evsaria.android.utils.constants.ConstantsHM;

/**
 * The generic argument ties getViewModel() to UserCenterViewModel, and the fragment registers
 * itself as the one click listener for every tappable view it binds.
 */
public class UserCenterFragment extends BaseFragment<UserCenterViewModel> implements View.OnClickListener {
    
    /**
     * Shared by all instances and checked with a per-method index at the top of most methods; when
     * PatchProxy reports support for that index, the call is routed through accessDispatch and the
     * method body never runs.
     */
    public static ChangeQuickRedirect quickRedirect;

    private SimpleDraweeView profileImage;
    private TextView loginText;
    private TextView nameText;
    private LinearLayout voucherLayout;
    private LinearLayout addressLayout;
    private LinearLayout customerLayout;
    private LinearLayout feedbackLayout;
    private RelativeLayout cleanLayout;
    private RelativeLayout updateLayout;
    private TextView logoutText;
    private TextView copyrightText;
    private ImageView uploadBadge;
    private DebugEntryView projectEntrance;
    private TextView releaseInfoText;
    private RelativeLayout aboutLayout;
    private FrameLayout headFrame;
    private LinearLayout nameLayout;
    private TextView cacheText;
    private LinearLayout orderLayout;
    private LinearLayout favouriteLayout;
    /**
     * Each order-status row pairs a tappable RelativeLayout with a TextView badge for that
     * status's count; the order-count observer fills the badges and onClick opens the matching
     * filtered list.
     */
    private RelativeLayout pendingPaymentLayout;
    private TextView pendingPaymentText;
    private RelativeLayout deliverLayout;
    private TextView deliverText;
    private RelativeLayout receiptLayout;
    private TextView receiptText;
    private RelativeLayout evaluatedLayout;
    private TextView evaluatedText;
    private RelativeLayout afterSaleLayout;
    private TextView afterSaleText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_usercenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Index 878 identifies this method to PatchProxy; the same guard, each with its own index
        // from 878 to 891, opens every patchable method below.
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 878, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, 878, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Logs the page view once per creation; reappearing after being hidden is logged in
        // onHiddenChanged instead.
        AnalyticsTracker.trackPageViewFourth(getPageName());

        initViews();
        adjustHeaderHeight();
        observeViewModel();
    }

    private void initViews() {
        if(PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 879, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 879, new Class[0], Void.TYPE);
            return;
        }
        // getView() must already return the inflated layout, and each ID must exist in it, since
        // findViewById returns null for a missing ID and the setOnClickListener calls below would
        // then throw NullPointerException.
        headFrame = getView().findViewById(R.id.fl_uc_head);
        nameLayout = getView().findViewById(R.id.ll_uc_name);
        loginText = getView().findViewById(R.id.text_login);
        nameText = getView().findViewById(R.id.text_name);
        profileImage = getView().findViewById(R.id.image_profile);
        voucherLayout = getView().findViewById(R.id.layout_voucher);
        addressLayout = getView().findViewById(R.id.layout_address);
        customerLayout = getView().findViewById(R.id.layout_customer);
        feedbackLayout = getView().findViewById(R.id.layout_feedback);
        cleanLayout = getView().findViewById(R.id.layout_clean);
        updateLayout = getView().findViewById(R.id.layout_update);
        aboutLayout = getView().findViewById(R.id.layout_about_zhidian);
        logoutText = getView().findViewById(R.id.text_logout);
        releaseInfoText = getView().findViewById(R.id.text_setting_release_info);
        orderLayout = getView().findViewById(R.id.layout_order);
        favouriteLayout = getView().findViewById(R.id.layout_favourite);
        pendingPaymentLayout = getView().findViewById(R.id.uc_pending_payment_rl);
        pendingPaymentText = getView().findViewById(R.id.uc_tv_pending_payment);
        deliverLayout = getView().findViewById(R.id.uc_deliver_rl);
        deliverText = getView().findViewById(R.id.uc_tv_deliver);
        receiptLayout = getView().findViewById(R.id.uc_receipt_rl);
        receiptText = getView().findViewById(R.id.uc_tv_receipt);
        evaluatedLayout = getView().findViewById(R.id.uc_evaluated_rl);
        evaluatedText = getView().findViewById(R.id.uc_tv_evaluated);
        afterSaleLayout = getView().findViewById(R.id.uc_after_sale_rl);
        afterSaleText = getView().findViewById(R.id.uc_tv_after_sale);

        // The debug entry is built only when ConstantsHM.DEBUG is set, so projectEntrance stays
        // null otherwise and onResume checks for that.
        if (ConstantsHM.DEBUG) {
            ViewStub vsEntrance = getView().findViewById(R.id.vs_project_entrance);
            projectEntrance = new DebugEntryView(getView(), vsEntrance);
        }

        cacheText = getView().findViewById(R.id.txt_cache);
        copyrightText = getView().findViewById(R.id.text_setting_copyright);
        uploadBadge = getView().findViewById(R.id.uc_ic_upload_new);

        // All nineteen listeners point to this fragment; onClick tells the sources apart by
        // reference, and views left out here, such as cacheText and the count badges, never reach
        // it.
        loginText.setOnClickListener(this);
        voucherLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        customerLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        cleanLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        favouriteLayout.setOnClickListener(this);
        pendingPaymentLayout.setOnClickListener(this);
        deliverLayout.setOnClickListener(this);
        receiptLayout.setOnClickListener(this);
        evaluatedLayout.setOnClickListener(this);
        afterSaleLayout.setOnClickListener(this);
        releaseInfoText.setOnClickListener(this);
        copyrightText.setOnClickListener(this);
    }

    private void adjustHeaderHeight() {
        if(PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 880, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 880, new Class[0], Void.TYPE);
            return;
        }
        // Below API level M the layout's own header height and name margin are left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //适配状态栏高度
            ViewGroup.LayoutParams layoutParams = headFrame.getLayoutParams();
            DisplayMetrics2 displayMetrics = AccountServiceImpl.getInstance().getNavigatorSafe().getAppEnvironment().getDeviceInfo();
            // The header grows by the full status-bar height so its content starts below the bar;
            // with a 72px bar the height becomes dpToPx(222) + 72.
            layoutParams.height = displayMetrics.dpToPx(222) + StatusBarUtils.getStatusBarHeight(getContext());
            ViewGroup.MarginLayoutParams marginLayoutParams = ((ViewGroup.MarginLayoutParams) nameLayout.getLayoutParams());
            // The name row moves down by only half the bar height: with a 72px bar the margin
            // becomes dpToPx(66) + 36, and integer division drops the odd pixel, so a 75px bar
            // adds 37.
            marginLayoutParams.topMargin = displayMetrics.dpToPx(66) + StatusBarUtils.getStatusBarHeight(getContext()) / 2;
        }
    }

    private void observeViewModel() {
        if(PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 881, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 881, new Class[0], Void.TYPE);
            return;
        }
        // Each observer is tied to this fragment's lifecycle and casts the raw LiveData value to
        // the type it expects, so the view model must post exactly that type or the cast throws
        // ClassCastException.
        getViewModel().getCacheSizeData().observe(this, new Observer() {
            
            // Each anonymous observer holds its own static quickRedirect, so its helper method can
            // be patched apart from the fragment's methods.
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onChanged(@Nullable Object s) {
                setCacheText((String) s);
            }

            public void setCacheText(@Nullable String cacheText ) {
                if(PatchProxy.isSupport(new Object[]{cacheText}, this, quickRedirect, false, 886, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{cacheText}, this, quickRedirect, false, 886, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // Qualified with UserCenterFragment.this because the parameter shadows the field
                // of the same name; the name and avatar observers below do the same.
                UserCenterFragment.this.cacheText.setText(cacheText);
            }
        });

        getViewModel().getNameData().observe(this, new Observer() {
            
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onChanged(@Nullable Object s) {
                setNameText((String) s);
            }

            public void setNameText(@Nullable String nameText ) {
                if(PatchProxy.isSupport(new Object[]{nameText}, this, quickRedirect, false, 887, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{nameText}, this, quickRedirect, false, 887, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                UserCenterFragment.this.nameText.setText(nameText);
            }
        });

        getViewModel().getAvatarUrlData().observe(this, new Observer() {
            
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onChanged(@Nullable Object s) {
                setProfileImage((String) s);
            }

            public void setProfileImage(@Nullable String profileImage ) {
                if(PatchProxy.isSupport(new Object[]{profileImage}, this, quickRedirect, false, 888, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{profileImage}, this, quickRedirect, false, 888, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // The URL string goes straight to the drawee view, which loads the avatar from it.
                UserCenterFragment.this.profileImage.setImageURI(profileImage);
            }
        });

        getViewModel().getLoginStateData().observe(this, new Observer() {
            
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onChanged(@Nullable Object s) {
                updateLoginVisibility((Boolean) s);
            }

            public void updateLoginVisibility(@Nullable Boolean loggedIn ) {
                if(PatchProxy.isSupport(new Object[]{loggedIn}, this, quickRedirect, false, 889, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{loggedIn}, this, quickRedirect, false, 889, new Class[]{Boolean.class}, Void.TYPE);
                    return;
                }
                // The login prompt and the name/logout pair are mutually exclusive: true shows the
                // name and logout and hides the prompt, false does the reverse.
                loginText.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
                nameText.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
                logoutText.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
            }
        });

        getViewModel().getUnlockData().observe(this, new Observer() {
            
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onChanged(@Nullable Object s) {
                updateReleaseInfo((Boolean) s);
            }

            public void updateReleaseInfo(@Nullable Boolean aBoolean ) {
                if(PatchProxy.isSupport(new Object[]{aBoolean}, this, quickRedirect, false, 890, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{aBoolean}, this, quickRedirect, false, 890, new Class[]{Boolean.class}, Void.TYPE);
                    return;
                }
                // Only a true value writes the release-info text, using the setting key from a
                // SettingService created through ServiceFactory; false leaves whatever text was
                // already there.
                if (aBoolean) {
                    SettingService settingService = ServiceFactory.create(SettingService.class);
                    releaseInfoText.setText(settingService.getSettingKey());
                }
            }
        });

        getViewModel().getOrderCountData().observe(this, new Observer() {
            
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onChanged(@Nullable Object s) {
                updateOrderCounts((OrderCountResult) s);
            }

            public void updateOrderCounts(@Nullable OrderCountResult result ) {
                if(PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, 891, new Class[]{OrderCountResult.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, 891, new Class[]{OrderCountResult.class}, Void.TYPE);
                    return;
                }
                // Each badge shows only for a positive count, and its text caps at 99: 0 hides it,
                // 7 shows "7", 99 shows "99", 150 shows "99+". A null result hides all five badges
                // but keeps their last text.
                if (result != null) {
                    pendingPaymentText.setVisibility(result.getNotPay() > 0 ? View.VISIBLE : View.GONE);
                    pendingPaymentText.setText(result.getNotPay() > 99 ? "99+" : String.valueOf(result.getNotPay()));
                    deliverText.setVisibility(result.getStockUp() > 0 ? View.VISIBLE : View.GONE);
                    deliverText.setText(result.getStockUp() > 99 ? "99+" : String.valueOf(result.getStockUp()));
                    receiptText.setVisibility(result.getDelivery() > 0 ? View.VISIBLE : View.GONE);
                    receiptText.setText(result.getDelivery() > 99 ? "99+" : String.valueOf(result.getDelivery()));
                    evaluatedText.setVisibility(result.getComment() > 0 ? View.VISIBLE : View.GONE);
                    evaluatedText.setText(result.getComment() > 99 ? "99+" : String.valueOf(result.getComment()));
                    afterSaleText.setVisibility(result.getAfterSale() > 0 ? View.VISIBLE : View.GONE);
                    afterSaleText.setText(result.getAfterSale() > 99 ? "99+" : String.valueOf(result.getAfterSale()));
                } else {
                    pendingPaymentText.setVisibility(View.GONE);
                    deliverText.setVisibility(View.GONE);
                    receiptText.setVisibility(View.GONE);
                    evaluatedText.setVisibility(View.GONE);
                    afterSaleText.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The boolean is boxed as a Byte, 1 or 0, in the argument array, while the declared
        // parameter type stays boolean.
        if(PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 882, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 882, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(hidden);

        // A fragment brought back through show/hide gets this callback rather than onResume, so
        // the page view is logged here when it becomes visible again.
        if (!hidden) {
            AnalyticsTracker.trackPageViewFourth(getPageName());
        }
    }

    @Override
    public void onResume() {
        if(PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 883, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 883, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if (projectEntrance != null) {
            projectEntrance.updateVisibility(getContext());
        }
        // The view model is re-initialised with the host activity on every resume, not only on
        // first creation, so whatever init loads is requested again each time the screen returns.
        getViewModel().init(getActivity());
        refreshUpdateBadge();
    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 884, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 884, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Sources are matched by reference in a fixed chain, and a view matching none of the
        // branches does nothing. The login text and the avatar both start login.
        if (loginText == v) {
            getViewModel().login(getActivity());
        } else if (voucherLayout == v) {
            getViewModel().openCoupons(getActivity());
        } else if (addressLayout == v) {
            getViewModel().openAddressList(getActivity());
            // The address list logs its click after opening, while customer service logs before
            // opening; both tag the event with getPageName().
            AnalyticsTracker.trackClickAddressList(getPageName());
        } else if (customerLayout == v) {
            AnalyticsTracker.trackClickConsultButton(getPageName());
            getViewModel().openCustomerService(getActivity());
        } else if (feedbackLayout == v) {
            getViewModel().openFeedback(getActivity());
        } else if (cleanLayout == v) {
            getViewModel().loadSettings(getActivity(), true);
        } else if (updateLayout == v) {
            // The update row is the only branch that skips the view model; it calls initSetting on
            // a SettingService created through ServiceFactory.
            ServiceFactory.create(SettingService.class).initSetting(getActivity());
        } else if (aboutLayout == v) {
            getViewModel().openAbout(getActivity());
        } else if (logoutText == v) {
            getViewModel().logout(getActivity());
        } else if (copyrightText == v) {
            getViewModel().onUnlockTap();
        } else if (releaseInfoText == v) {
            getViewModel().onPluginListTap(getActivity());
        } else if (profileImage == v) {
            getViewModel().login(getActivity());
        } else if (favouriteLayout == v) {
            getViewModel().openFavorites(getActivity());
            AnalyticsTracker.trackClickMyCollect(getPageName());
        } else if (orderLayout == v) {
            getViewModel().openOrderList(getActivity());
        } else if (pendingPaymentLayout == v) {
            // The status keys passed here line up with the badge counts shown in each row: not_pay
            // with getNotPay, stock_up with getStockUp, delivery with getDelivery, comment with
            // getComment.
            getViewModel().openOrderListByStatus(getActivity(), "not_pay");
        } else if (deliverLayout == v) {
            getViewModel().openOrderListByStatus(getActivity(), "stock_up");
        } else if (receiptLayout == v) {
            getViewModel().openOrderListByStatus(getActivity(), "delivery");
        } else if (evaluatedLayout == v) {
            getViewModel().openOrderListByStatus(getActivity(), "comment");
        } else if (afterSaleLayout == v) {
            // After-sale opens its own page rather than a status-filtered order list, even though
            // its badge comes from the same count result.
            getViewModel().openAfterSale(getActivity());
        }
    }
    
    /**
     * Also callable from outside since it is public, but uploadBadge must already be bound by
     * initViews. INVISIBLE rather than GONE keeps the badge's space in the layout, so the row does
     * not shift when it toggles.
     */
    public void refreshUpdateBadge() {
        if(PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 885, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 885, new Class[0], Void.TYPE);
            return;
        }
        if (ServiceLocator.getInstance().getService(UpdateModule.class).isUpdateForced()) {
            uploadBadge.setVisibility(View.VISIBLE);
        } else {
            uploadBadge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A fixed page identifier passed to every AnalyticsTracker call in this class.
     */
    @Override
    public String getPageName() {
        return "114";
    }
}
