/*
 * Shows the user's shipping addresses in a RecyclerView so one can be chosen, with links out to
 * the add, edit and manage screens. On activity creation it reads the preselected address id, sets
 * up the toolbar, binds views, creates the adapter and registers LiveData observers, and only then
 * asks the view model to load into that adapter. The hosting context does the navigation when it
 * implements AddressListNavigator. Before leaving for another screen, the fragment stores itself
 * in AddressHolder. Subclasses change the behaviour by overriding the view-model getters,
 * registerAddressItem, initToolBar and isAddAddressEnabled.
 */
package com.ss.android.huimai.module.usercenter.impl.address.list.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.huimai.module.usercenter.R;
import com.ss.android.huimai.module.usercenter.impl.address.AddressHolder;
import com.ss.android.huimai.module.usercenter.impl.address.list.binder.AddressSelectBinder;
import com.ss.android.huimai.module.usercenter.impl.address.bean.AddressBean;
import com.ss.android.huimai.module.usercenter.impl.address.list2.AddressListNavigator;
import com.ss.android.huimai.module.usercenter.impl.address.list.callback.AddressCallback;
import com.ss.android.huimai.module.usercenter.impl.address.list.callback.Refreshable;
import com.evsaria.android.uikit.base.fragment.BaseLoadingFragment;
import com.evsaria.android.uikit.view.LoadLayout;
import com.evsaria.android.uikit.view.ToolBar;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 选择收货地址列表
 */
public class AddressListFragment extends BaseLoadingFragment implements View.OnClickListener, AddressCallback,
        Refreshable, LoadLayout.OnRefreshListener {

    /**
     * Created in setupRecyclerView and handed to the view model in onActivityCreated, so it is
     * null until bindViews has run; subclass observers also read it.
     */
    protected MultiTypeAdapter adapter;

    private ViewGroup emptyLayout;
    private RelativeLayout contentLayout2;
    private RecyclerView addressRecyclerView;
    private TextView addAddressView1;
    private TextView addAddressView2;

    /**
     * Id of the address to preselect, read from the "address_id" argument; stays null when there
     * are no arguments.
     */
    private String addressId;

    /**
     * Set only through enableSlideAnimation; while false, onCreateAnimation falls back to the
     * default transition.
     */
    private boolean slideAnimationEnabled;

    private RecyclerView.LayoutManager layoutManager = null;

    /**
     * Goes through the overridable getListViewModel, so a subclass also changes which view model
     * class is requested from ViewModelProviders.
     */
    @Override
    public ViewModel createViewModel() {
        return getListViewModel();
    }

    @Override
    public ViewModel getViewModel() {
        return getAddressListViewModel();
    }

    /**
     * readArguments later reads back the "address_id" entry.
     */
    public static AddressListFragment newInstance(String addressId) {
        AddressListFragment fragment = new AddressListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("address_id", addressId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_address_list;
    }

    // 开启左右滑动的转场动画
    public void enableSlideAnimation() {
        slideAnimationEnabled = true;
    }

    /**
     * The flag must be set before the transaction that shows or removes this fragment runs:
     * entering slides in from the right, leaving slides out to the right.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (!slideAnimationEnabled) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        if (enter) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
        } else {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right);
        }
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            addressId = arguments.getString("address_id");
        }
    }

    /**
     * Public and overridable so a subclass can replace the title and drop the manage action. The
     * manage action stores this fragment in AddressHolder before navigating. Both actions do
     * nothing when the context is not an AddressListNavigator.
     */
    public void initToolBar(){
        ToolBar toolBar = getToolBar();
        if (toolBar != null) {
            toolBar.setTitle("选择收货地址");
            toolBar.setRightText(R.string.uc_address_title_manage, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddressHolder.getInstance().putManageAddressList(AddressListFragment.this);
                    Context context = getContext();
                    if (context instanceof AddressListNavigator) {
                        ((AddressListNavigator) context).openManageAddress();
                    }
                }
            });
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

    /**
     * ViewModelProviders returns the same instance for the same class on repeated calls while this
     * fragment lives.
     */
    public AddressListViewModel getListViewModel() {
        return ViewModelProviders.of(this).get(AddressListViewModel.class);
    }

    /**
     * Casts the base class's view model, so it throws ClassCastException unless that model is an
     * AddressListViewModel.
     */
    public AddressListViewModel getAddressListViewModel() {
        return (AddressListViewModel) super.getViewModel();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: addressId must be read before initAddressList uses it, and bindViews
        // creates the views and the adapter that the observers and initAddressList touch.
        readArguments();
        initToolBar();
        bindViews();
        observeViewModel();
        getAddressListViewModel().initAddressList(addressId, adapter);
    }

    private void bindViews() {
        emptyLayout = (ViewGroup) findView(R.id.layout_no_address);
        contentLayout2 = (RelativeLayout) findView(R.id.rl_address_list);
        addressRecyclerView = (RecyclerView) findView(R.id.recycler_address_list);
        addAddressView1 = (TextView) findView(R.id.text_add_address1);
        addAddressView2 = (TextView) findView(R.id.text_add_address2);
        getLoadLayout().setOnRefreshListener(this);
        addAddressView1.setOnClickListener(this);
        addAddressView2.setOnClickListener(this);

        setupRecyclerView();
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        addressRecyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter();
        // The item binder is registered before the adapter is attached, through an overridable
        // method so a subclass can swap the binder for AddressBean.
        registerAddressItem(adapter);
        addressRecyclerView.setAdapter(adapter);
    }

    public void registerAddressItem(final MultiTypeAdapter adapter) {
        if (adapter != null) {
            adapter.register(AddressBean.class, new AddressSelectBinder(getAddressListViewModel()));
        }
    }

    /**
     * Both observers are tied to this fragment's lifecycle: one switches between the empty layout
     * and the list, the other opens the edit screen whenever the view model reports a selected
     * address.
     */
    public void observeViewModel() {
        getAddressListViewModel().getHasAddressLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                this.handleLoading(aBoolean);
            }

            public void handleLoading(@Nullable Boolean aBoolean) {
                // A null value counts as false, so the empty layout shows until the view model
                // reports addresses.
                if (aBoolean != null && aBoolean) {
                    emptyLayout.setVisibility(View.GONE);
                    contentLayout2.setVisibility(View.VISIBLE);
                    // The item list is not set here, so the adapter is only told to redraw.
                    adapter.notifyDataSetChanged();
                } else  {
                    emptyLayout.setVisibility(View.VISIBLE);
                    contentLayout2.setVisibility(View.GONE);
                }
                // The host is given the current selection, none once the list is empty.
                AddressListNavigator host = getAddressListHost();
                if (host != null) {
                    host.setSelectedAddress(getAddressListViewModel().getSelectedAddress());
                }
            }
        });

        getAddressListViewModel().getSelectedAddressLiveData().observe(this, new Observer<AddressBean>() {
            @Override
            public void onChanged(@Nullable AddressBean bean) {
                handleAddressChanged(bean);
            }

            public void handleAddressChanged(@Nullable AddressBean bean) {
                // As in onClick, this fragment is stored in AddressHolder before the edit screen
                // opens; the flag passed along is true here and false in ManageAddressFragment.
                AddressHolder.getInstance().putEditAddress(AddressListFragment.this);
                AddressListNavigator host = getAddressListHost();
                if (host != null) {
                    host.openEditAddress(bean, isAddAddressEnabled());
                }
            }
        });
    }

    /**
     * Returns null when the fragment is detached or its context is not an AddressListNavigator, so
     * callers check before use.
     */
    public AddressListNavigator getAddressListHost() {
        Context context = getContext();
        if (context instanceof AddressListNavigator) {
            return  (AddressListNavigator) context;
        }
        return  null;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored once the fragment has no activity.
        if (getActivity() == null) {
            return;
        }
        AddressListNavigator host = null;
        Context context = getContext();
        if (context instanceof AddressListNavigator) {
            host = (AddressListNavigator) context;
        }
        // The first add button opens the new-address screen directly; the second leaves the
        // decision to the view model, which receives the host even when it is null.
        if (view == addAddressView1) {
            AddressHolder.getInstance().putEditAddress(this);
            if (host != null) {
                host.openNewAddress();
            }
        } else if (view == addAddressView2) {
            AddressHolder.getInstance().putEditAddress(this);
            getAddressListViewModel().requestAddAddress(host, isAddAddressEnabled());
        }
    }

    @Override
    public void onRefresh() {
        getAddressListViewModel().retryLoad();
    }

    @Override
    public void onAddressSelected(AddressBean bean) {
        getAddressListViewModel().startAddressEdit(getActivity(), bean);
    }

    @Override
    public void onAddressSaved(AddressBean bean) {
        // A saved address that is now the default becomes the selection: its id is stored and
        // onSelect is called. Any other save, including a null bean, only reloads the list.
        if (bean != null && bean.isDefault()) {
            getAddressListViewModel().setAddressId(bean.getId());
            getAddressListViewModel().onSelect(getActivity(), bean);
        } else {
            getAddressListViewModel().refreshAddressList();
        }
    }

    @Override
    public void refresh() {
        getAddressListViewModel().refreshAddressList();
    }

    /**
     * No page name here; ManageAddressFragment returns one that it logs as a page view.
     */
    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public boolean isUseToolBar() {
        return true;
    }

    public boolean isAddAddressEnabled() {
        return true;
    }
}
