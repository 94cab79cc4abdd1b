package com.ss.android.huimai.pm.order.impl.preorder;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.bytedance.common.utility.l;
import com.ss.android.huimai.pm.order.R;
import com.ss.android.huimai.pm.order.facade.OrderFacade;
import com.ss.android.huimai.pm.order.impl.preorder.adapter.OrderListener;
import com.ss.android.huimai.pm.order.impl.preorder.adapter.PreorderAdapter;
import com.evsaria.android.base.model.IOrderProduct;
import com.evsaria.android.uikit.base.fragment.BaseLoadingFragment;
import com.evsaria.android.uikit.view.LoadLayout;
import com.evsaria.android.uikit.view.PriceView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Order confirmation screen. It renders PreOrderInfo rows through PreorderAdapter and forwards
 * every user action to the view model.
 */
public class PreOrderFragment extends BaseLoadingFragment<PreOrderViewModel> implements View.OnClickListener, OrderListener, LoadLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PriceView priceView;
    private TextView submitView;
    private TextView addressView;
    private PreorderAdapter adapter;

    private HashMap<String, String> statistics;
    private ArrayList<IOrderProduct> products;

    private int screenWidth = l.a(getContext());
    private boolean keyboardShowing;
    public void confirmLeave() {
        getViewModel().showLeaveDialog(getActivity());
    }

    /**
     * The floating address bar is shown only once the first row is scrolled out of view.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (layoutManager.findFirstVisibleItemPosition() != 0) {
                addressView.setVisibility(View.VISIBLE);
            } else {
                addressView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Infers keyboard state from the visible frame. Example: root 1920, frame top 60, bottom 1100
     * gives a keyboard height of 880, and 880 − 60 = 820, which is over 150, so it counts as
     * showing. The keyboardShowing flag makes each transition fire once.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getView().getWindowVisibleDisplayFrame(r);
            int screenHeight = getView().getRootView().getHeight();
            int statusBarHeight = r.top;
            int keyboardHeight = screenHeight - (r.bottom - r.top);
            if (keyboardShowing) {
                // Hidden again once the gap above the status bar height drops under 150 px.
                // Adapter rows are reattached then.
                if (keyboardHeight - statusBarHeight < 150) {
                    keyboardShowing = false;
                    if (adapter != null) {
                        adapter.attachAll();
                    }
                }
            } else {
                if (keyboardHeight - statusBarHeight > 150) {
                    keyboardShowing = true;
                    if (adapter != null) {
                        // Rows are detached while the keyboard is up and reattached by attachAll
                        // when it hides.
                        adapter.detachAll();
                    }
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_order;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be read before initData, which takes products and statistics. Views must
        // be bound before setupRecycler uses recyclerView.
        readArguments();
        bindViews();
        getViewModel().initData(getPageName(), products, statistics);
        setupRecycler();
        observeViewModel();
    }

    private void readArguments() {
        // products may be null if the argument is absent. Only statistics gets an empty default.
        products = (ArrayList<IOrderProduct>) getArguments().get("product_list");
        statistics = (HashMap<String, String>) getArguments().get("statistic_info");
        if (statistics == null) {
            statistics = new HashMap<>();
        }
    }

    private void bindViews() {
        getToolBar().setTitle("确认订单");
        recyclerView = getView().findViewById(R.id.recyclerView);
        priceView = getView().findViewById(R.id.text_total);
        submitView = getView().findViewById(R.id.text_submit);
        addressView = getView().findViewById(R.id.text_address);
        getLoadLayout().setOnRefreshListener(this);
        submitView.setOnClickListener(this);
        addressView.setOnClickListener(this);
    }

    private void setupRecycler() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PreorderAdapter(screenWidth, this);
        recyclerView.setAdapter(adapter);
        // The view model gets the adapter before the observers are registered.
        getViewModel().bindTo(adapter);
    }

    private void observeViewModel() {
        // A data change only redraws the list.
        getViewModel().getDataChangedLiveData().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void value) {
                adapter.notifyDataSetChanged();
            }
        });

        getViewModel().getErrorLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String value) {
                getViewModel().showCancelDialog(getActivity(), value);
            }
        });

        getViewModel().getCaptchaLiveData().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void value) {
                getViewModel().showCaptcha(getActivity(), getChildFragmentManager());
            }
        });

        getViewModel().getTotalLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String value) {
                priceView.setPriceText(value);
            }
        });

        getViewModel().getAddressLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String value) {
                // Empty values are ignored, so the bar keeps its last address text.
                if (!TextUtils.isEmpty(value)) {
                    addressView.setText(value);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added here and removed in onPause, so each resume registers the listeners only once.
        recyclerView.addOnScrollListener(scrollListener);
        getView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        recyclerView.removeOnScrollListener(scrollListener);
        getView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getViewModel().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAddressClick() {
        // Each user action first checks the double-tap flag and does nothing on a second quick tap.
        if (OrderFacade.getInstance().getService().getAppEnvironment().getFlags().isOn()) {
            return;
        }

        // A tap on the address row or on the floating address bar opens the address list.
        getViewModel().openAddressList(getActivity());
    }

    @Override
    public void onPaywaySelected(int payType, int payWay) {
        if (OrderFacade.getInstance().getService().getAppEnvironment().getFlags().isOn()) {
            return;
        }

        getViewModel().updateSelection(payType, payWay);
    }

    @Override
    public void onShopVoucherClick(int shopPos) {
        if (OrderFacade.getInstance().getService().getAppEnvironment().getFlags().isOn()) {
            return;
        }

        getViewModel().openShopCouponList(getActivity(), shopPos);
    }

    @Override
    public void onPlatformVoucherClick() {
        if (OrderFacade.getInstance().getService().getAppEnvironment().getFlags().isOn()) {
            return;
        }

        getViewModel().openCouponList(getActivity());
    }

    @Override
    public void onRefresh() {
        if (OrderFacade.getInstance().getService().getAppEnvironment().getFlags().isOn()) {
            return;
        }

        getViewModel().refresh();
    }

    @Override
    public void onClick(View v) {
        if (OrderFacade.getInstance().getService().getAppEnvironment().getFlags().isOn()) {
            return;
        }

        if (submitView == v) {
            getViewModel().submitOrder(getActivity(), null, false);
        } else if (addressView == v) {
            // Reuses the address-list callback; the double-tap check runs again there.
            onAddressClick();
        }
    }

    @Override
    public String getPageName() {
        return "112";
    }

    @Override
    public boolean isUseToolBar() {
        return true;
    }
}
