/*
 * A vertical RecyclerView that shows the new-customer product list held by NewCustomerManager,
 * hiding itself whenever the adapter has no items. The constructor stores the manager and source,
 * then init sets 12dp side margins and a background, builds the adapter, hands it to the manager,
 * picks the first visibility and starts observing the manager's change LiveData. Each change
 * re-checks the item count through hideView/showView before refreshing the adapter. Both click
 * callbacks record a tracking event and open the new-customer coupon screen.
 */
package com.ss.android.huimai.pm.campaign.impl.newcustomer.view;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bytedance.common.utility.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.campaign.CampaignServiceImpl;
import com.ss.android.huimai.pm.campaign.CampaignTracker;
import com.ss.android.huimai.pm.campaign.R;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.NewCustomerCallback;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.NewCustomerManager;
import com.evsaria.android.base.model.ViewWrapper;

public class NewCustomerView extends RecyclerView implements NewCustomerCallback, ViewWrapper {

    public static ChangeQuickRedirect changeRedirect;

    private NewCustomerListAdapter adapter;
    private String source;
    private NewCustomerManager manager;

    /**
     * The fields are assigned before init because init passes source to the adapter and calls the
     * manager.
     */
    public NewCustomerView(Context context, LifecycleOwner lifecycleOwner, NewCustomerManager manager, String source) {
        super(context);
        this.source = source;
        this.manager = manager;
        init(context, lifecycleOwner);
    }

    /**
     * 初始化UI
     */
    private void init(Context context, LifecycleOwner lifecycleOwner) {
        // When PatchProxy reports a redirect for this method, it runs the call instead and the
        // body below is skipped; the same guard opens the other methods.
        if (PatchProxy.isSupport(new Object[]{context, lifecycleOwner}, this, changeRedirect, false, 2244, new Class[]{Context.class, LifecycleOwner.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, lifecycleOwner}, this, changeRedirect, false, 2244, new Class[]{Context.class, LifecycleOwner.class}, Void.TYPE);
            return;
        }
        setFocusableInTouchMode(false);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // These MarginLayoutParams replace any params given by the caller; hideView and showView
        // later cast getLayoutParams() back to MarginLayoutParams.
        MarginLayoutParams layoutParams = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) ScreenUtils.dpToPx(context, 12f);
        layoutParams.rightMargin = (int) ScreenUtils.dpToPx(context, 12f);
        layoutParams.bottomMargin = 0;
        setLayoutParams(layoutParams);
        setBackgroundResource(R.drawable.new_customer_bg_text);
        // init is private and only called from the constructor, so this block runs once per view.
        if (adapter == null) {
            adapter = new NewCustomerListAdapter(ScreenUtils.getScreenWidth(getContext()), this, source);
            // The adapter is given to the manager before its item count is read, so the first
            // show/hide decision sees whatever the manager has delivered.
            manager.deliverTo(adapter);
            setAdapter(adapter);
            if (adapter.getItemCount() == 0) {
                hideView();
            } else {
                // The page-view event is recorded only when the list starts non-empty; later
                // changes in the observer never record it.
                CampaignTracker.trackTabSpecialPageView();
                showView();
            }
            // showDefault is called whether the list started empty or not.
            manager.showDefault();
        }
        // LiveData ties the observer to lifecycleOwner, so updates stop once that owner is
        // destroyed.
        observeData(lifecycleOwner);
    }

    /**
     * 注册观察者
     */
    private void observeData(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.isSupport(new Object[]{lifecycleOwner}, this, changeRedirect, false, 2245, new Class[]{LifecycleOwner.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lifecycleOwner}, this, changeRedirect, false, 2245, new Class[]{LifecycleOwner.class}, Void.TYPE);
            return;
        }
        // 观察列表items变化
        manager.getDataChangedLiveData().observe(lifecycleOwner, new Observer<Void>() {

            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onChanged(@Nullable Void v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeRedirect, false, 2250, new Class[]{Void.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeRedirect, false, 2250, new Class[]{Void.class}, Void.TYPE);
                    return;
                }
                // Visibility and margins are updated before notifyDataSetChanged, so an emptied
                // list collapses instead of leaving a blank card.
                if (adapter.getItemCount() == 0) {
                    hideView();
                } else {
                    showView();
                }
                adapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * 隐藏UI
     */
    private void hideView() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 2246, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 2246, new Class[0], Void.TYPE);
            return;
        }
        // Acts only on a visible view, so repeated hides are no-ops. Height 0 and zero margins
        // make the hidden view take no space; showView undoes all three.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
            layoutParams.height = 0;
        }
    }

    /**
     * 显示UI
     */
    private void showView() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 2247, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 2247, new Class[0], Void.TYPE);
            return;
        }
        // Unlike hideView this runs even when already visible, resetting top to 3dp, bottom to
        // 12dp and height to WRAP_CONTENT each time. The bottom margin differs from the 0 set in
        // init.
        setVisibility(VISIBLE);
        MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        layoutParams.topMargin = (int) ScreenUtils.dpToPx(getContext(), 3f);
        layoutParams.bottomMargin = (int) ScreenUtils.dpToPx(getContext(), 12f);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * All three arguments are ignored; a product click does exactly what a top-item click does.
     */
    @Override
    public void onAction(String productId, String source, String enterFrom) {
        if (PatchProxy.isSupport(new Object[]{productId, source, enterFrom}, this, changeRedirect, false, 2248, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{productId, source, enterFrom}, this, changeRedirect, false, 2248, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        CampaignTracker.trackCheckMore();
        CampaignServiceImpl.getInstance().showNewCustomerCoupon(getContext());
    }

    @Override
    public void onTopItemClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 2249, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 2249, new Class[0], Void.TYPE);
            return;
        }
        CampaignTracker.trackCheckMore();
        CampaignServiceImpl.getInstance().showNewCustomerCoupon(getContext());
    }

    /**
     * Returns this view itself as the wrapped view.
     */
    @Override
    public RecyclerView getView() {
        return this;
    }
}
