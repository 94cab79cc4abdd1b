/*
 * Reuses the address list flow as an editing screen: it swaps in ManageAddressViewModel and an
 * edit item binder, keeps only a back action in the toolbar, and passes false for adding. Before
 * the base setup runs, it takes the selecting list stored in AddressHolder and keeps it behind a
 * WeakReference. After a reload, deletion, selection or save, it calls refresh on that list so the
 * screen behind stays current.
 */
package com.ss.android.huimai.module.usercenter.impl.address.list.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ss.android.huimai.module.usercenter.AnalyticsTracker;
import com.ss.android.huimai.module.usercenter.impl.address.AddressHolder;
import com.ss.android.huimai.module.usercenter.impl.address.list.binder.AddressEditBinder;
import com.ss.android.huimai.module.usercenter.impl.address.bean.AddressBean;
import com.ss.android.huimai.module.usercenter.impl.address.list2.AddressListNavigator;
import com.ss.android.huimai.module.usercenter.impl.address.list.callback.Refreshable;
import com.evsaria.android.uikit.view.ToolBar;

import java.lang.ref.WeakReference;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 管理地址列表
 */
public class ManageAddressFragment extends AddressListFragment {

    /**
     * Weak so this screen does not keep the selecting list alive; get returns null once that list
     * has been collected.
     */
    private WeakReference<Refreshable> listenerRef;

    /**
     * Same call as the base, but it resolves to the overridden getListViewModel, so the provider
     * creates a ManageAddressViewModel.
     */
    @Override
    public ViewModel createViewModel() {
        return getListViewModel();
    }

    /**
     * Every base-class call to getAddressListViewModel, including the binder and the observers it
     * sets up, now gets the ManageAddressViewModel.
     */
    @Override
    public AddressListViewModel getAddressListViewModel() {
        return getManageViewModel();
    }

    @Override
    public ViewModel getViewModel() {
        return getManageViewModel();
    }

    /**
     * No "address_id" is stored, so readArguments leaves addressId null.
     */
    public static ManageAddressFragment newInstance() {
        ManageAddressFragment fragment = new ManageAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        fragment.setArguments(bundle);
        return fragment;
    }

    public Refreshable getListener() {
        if (listenerRef != null) {
            return  listenerRef.get();
        }
        return null;
    }

    @Override
    public void initToolBar(){
        ToolBar toolBar = getToolBar();
        if (toolBar != null) {
            toolBar.setTitle("管理收货地址");
            toolBar.setBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = getContext();
                    if (context instanceof AddressListNavigator) {
                        ((AddressListNavigator) context).onBackPressed();
                    }
                }
            });
        }
    }

    @Override
    public AddressListViewModel getListViewModel() {
        return ViewModelProviders.of(this).get(ManageAddressViewModel.class);
    }

    public ManageAddressViewModel getManageViewModel() {
        // super.getAddressListViewModel bypasses the override above and so avoids endless
        // recursion; the cast holds as long as the view model came from getListViewModel.
        return (ManageAddressViewModel) super.getAddressListViewModel();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The listener is taken before super.onActivityCreated, because that call registers
        // observers whose callbacks read getListener.
        Refreshable listener = AddressHolder.getInstance().takeManageAddressList();
        if (listener != null) {
            listenerRef = new WeakReference<>(listener);
        }
        super.onActivityCreated(savedInstanceState);
        AnalyticsTracker.trackPageViewSecond(getPageName());
    }

    @Override
    public void observeViewModel() {
        super.observeViewModel();
        // Each value emitted by the LiveData from loadAddressList refreshes the selecting list.
        getManageViewModel().loadAddressList().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void v) {
                handleLoadResult(v);
            }

            public void handleLoadResult(@Nullable Void v) {
                Refreshable listener = getListener();
                if (listener != null) {
                    listener.refresh();
                }
            }
        });
        getManageViewModel().getDeleteFinished().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void v) {
                handleDeleteFinished(v);
            }

            public void handleDeleteFinished(@Nullable Void v) {
                // After a delete, the adapter is redrawn, this list reloads, and the selecting
                // list is refreshed too.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getManageViewModel().refreshAddressList();
                Refreshable listener = getListener();
                if (listener != null) {
                    listener.refresh();
                }
            }
        });
    }


    @Override
    public void registerAddressItem(final MultiTypeAdapter adapter){
        if (adapter != null) {
            adapter.register(AddressBean.class, new AddressEditBinder(getManageViewModel()));
        }
    }

    @Override
    public void onAddressSelected(AddressBean bean) {
        getManageViewModel().refreshAddressList();
        Refreshable listener = getListener();
        if (listener != null) {
            listener.refresh();
        }
    }

    @Override
    public void onAddressSaved(AddressBean bean) {
        getManageViewModel().refreshAddressList();
        Refreshable listener = getListener();
        if (listener != null) {
            listener.refresh();
        }
    }

    @Override
    public String getPageName() {
        return "113";
    }

    /**
     * False here, passed to openEditAddress and requestAddAddress in place of the base's true.
     */
    @Override
    public boolean isAddAddressEnabled() {
        return false;
    }
}
