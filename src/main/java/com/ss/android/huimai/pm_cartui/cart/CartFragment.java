/*
 * Drives a shopping-cart screen: a swipe-to-refresh list of shop rows, product rows and expired
 * rows fed by CartViewModel, plus a bottom bar whose button either checks out or deletes,
 * depending on edit mode. A tap first changes the product and shop selection flags and the
 * selectedItems set locally, then sends the change through the view model. LiveData observers
 * registered in onActivityCreated clear the busy flags, hide the progress bar and report errors
 * when the results arrive. The scans treat the product rows directly after a shop row, up to the
 * first other row, as that shop's products. Products in a pre-sale window are left out of checkout
 * and, outside edit mode, out of bulk selection.
 */
package com.ss.android.huimai.pm_cartui.cart;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.ScreenUtils;
import com.bytedance.ies.uikit.statusbar.StatusBarUtils;
import com.bytedance.ies.uikit.lifecycle.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ss.android.huimai.pi_cart.model.EditCartData;
import com.ss.android.huimai.pi_cart.model.ShoppingCart;
import com.ss.android.huimai.pm_cartui.CartUiServiceImpl;
import com.ss.android.huimai.pm_cartui.R;
import com.ss.android.huimai.pm_cartui.dialog.settlement.SettlementDialog;
import com.ss.android.huimai.pm_cartui.dialog.settlement.impl.SettlementDialogImpl;
import com.ss.android.huimai.pm_cartui.adapter.CartAdapter;
import com.ss.android.huimai.pm_cartui.event.PageEvents;
import com.ss.android.huimai.pm_cartui.viewmodel.CartViewModel;
import com.evsaria.android.uikit.base.fragment.LoadingCallback;
import com.evsaria.android.uikit.dialog.DialogHelper;
import com.evsaria.android.uikit.toast.ToastUtils;
import com.evsaria.android.utils.ApiResult;
import com.evsaria.android.utils.format.NumberFormatter;
import com.evsaria.android.utils.log.DebugLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the refresh listener for its own SwipeRefreshLayout and as the listener for the
 * settlement dialog's payment choice. It is also a LoadingCallback, whose notifyDataSetChanged
 * only scrolls the list back to the top.
 */
public class CartFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SettlementDialogImpl.DialogListener, LoadingCallback {

    /**
     * Obtained in onActivityCreated, so every callback that uses it assumes the activity has been
     * created; initViewModel both assigns and returns it.
     */
    private CartViewModel viewModel;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View bottomBar;
    private View emptyView;
    private View networkErrorView;
    private View refreshTextView;
    private View backView;
    private View titleBar;
    private TextView goodsNumView;
    private ProgressBar progressBar;

    private TextView editView;
    private CheckedTextView selectAllCheck;
    private TextView totalPriceView;
    private TextView priceDescView;
    private View priceRoot;
    private TextView settlementView;

    /**
     * Handed to CartAdapter at creation. The selection, shop and expired-row scans below read this
     * list by index, while the delete observers edit adapter.getData().
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    private CartAdapter adapter;

    /**
     * Holds the selected product rows; every add in the code adds a CartProduct. It is rebuilt
     * from the server flags on each successful load and edited by the toggle methods. Outside edit
     * mode updateSettlementText prunes pre-sale products from it, so its size drives both the
     * delete count and the checkout count.
     */
    private HashSet<MultiItemEntity> selectedItems = new HashSet<>();

    /**
     * When true, the settlement button deletes instead of checking out, the price block is hidden,
     * pull-to-refresh is refused and pre-sale products can be selected.
     */
    private boolean isEditMode;

    //防止服务端请求时间过长，用户点击过快
    private boolean isUpdating;
    /**
     * Set by the plus and minus buttons and cleared when the quantity result arrives. isUpdating is
     * set by the selection methods and cleared when the selection result arrives.
     */
    private boolean isComboUpdating;
    /**
     * Set only through setLoading. loadCart returns early while it is true and handleCartResult
     * clears it, so overlapping resume, unhide and pull triggers issue a single refresh.
     */
    private boolean isLoading;
    /**
     * Checked by the edit, settlement and item-click handlers, and cleared by the delete-result
     * observer whatever the outcome.
     */
    private boolean isDeleting;

    /**
     * Created with the fragment. onActivityCreated registers this fragment as its listener, so
     * onOnlineClick or onDeliveryClick opens the pay page after the user picks a payment type.
     */
    private SettlementDialog settlementDialog = new SettlementDialogImpl();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root parameters are not resolved against
        // container. All view lookups happen in initViews before the view is returned.
        View view = inflater.inflate(com.ss.android.huimai.pm_cartui.R.layout.cartui__fragment, null);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        settlementDialog.setListener(this);
        // The observers are registered before the adapter is created further down. LiveData
        // delivers to a lifecycle owner only once it is started, which comes after this method, so
        // adapter is already set when the first value arrives.
        viewModel = initViewModel();
        viewModel.getCartItems().observe(this, new Observer<ApiResult<List<MultiItemEntity>>>() {
            @Override
            public void onChanged(@Nullable ApiResult<List<MultiItemEntity>> result) {
                handleCartResult(result);
            }
        });

        viewModel.getTotalAmount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // The total amount arrives as an integer, is formatted by
                // NumberFormatter.formatPrice and is prefixed with ¥.
                totalPriceView.setText("¥ " + NumberFormatter.formatPrice(integer));
            }
        });

        viewModel.getTotalDiscount().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String desc) {
                priceDescView.setText(desc);
            }
        });

        viewModel.getExpiredDeleteResult().observe(this, new Observer<ApiResult<Void>>() {
            @Override
            public void onChanged(@Nullable ApiResult<Void> expiredDeleteResult) {
                progressBar.setVisibility(View.GONE);
                // A null or failed result only shows a toast. On success with rows present, the
                // expired rows are stripped locally instead of reloading the cart.
                if (expiredDeleteResult == null || !expiredDeleteResult.isSuccess()) {
                    showError(expiredDeleteResult);
                } else if (adapter.getData().size() > 0) {
                    // Walks backwards so that removing row i never shifts a row not yet visited;
                    // rows whose item type is 4 or 5 are removed.
                    for (int i = adapter.getData().size() - 1; i >= 0; i--) {
                        if (adapter.getData().get(i).getItemType() == 5 ||
                                adapter.getData().get(i).getItemType() == 4) {
                            adapter.getData().remove(adapter.getData().get(i));
                        }
                    }
                    // The title shows the product count when any products remain, otherwise the
                    // plain cart title; the same choice is made after loading and after deletion.
                    if (adapter.getProductCount() > 0) {
                        goodsNumView.setText(getString(R.string.cartui_tv_cart_title_goods_num, adapter.getProductCount()));
                    }else {
                        goodsNumView.setText(getString(R.string.cartui_tv_cart_title));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    showError(expiredDeleteResult);
                }
                // Runs on every branch, so the bottom bar, edit button and empty view follow the
                // remaining rows and the progress bar is hidden.
                updateEmptyState();
            }
        });

        viewModel.getSelectionResult().observe(this, new Observer<ApiResult<EditCartData>>() {
            @Override
            public void onChanged(@Nullable ApiResult<EditCartData> updateResult) {
                // Clearing the flag here, on success or failure, is what re-enables selection,
                // edit and item taps after a selection request. On failure the locally flipped
                // flags are left as they are.
                isUpdating = false;
                progressBar.setVisibility(View.GONE);
                if (updateResult == null) {
                    showError(null);
                }else if(!updateResult.isSuccess()){
                    showError(updateResult);
                }
            }
        });

        viewModel.getCouponMap().observe(this, new Observer<Map<String, String>>() {
            @Override
            public void onChanged(@Nullable Map<String, String> map) {
                // Passes the map straight to the adapter; how the coupons are shown is up to
                // CartAdapter.
                adapter.updateCoupons(map);
            }
        });

        viewModel.getQuantityResult().observe(this, new Observer<ApiResult<EditCartData>>() {
            @Override
            public void onChanged(@Nullable ApiResult<EditCartData> updateResult) {
                progressBar.setVisibility(View.GONE);
                // Re-enables the plus and minus buttons whatever the outcome; the count on screen
                // was already set before the request.
                isComboUpdating = false;
                if (updateResult == null || !updateResult.isSuccess()) {
                    showError(updateResult);
                }
            }
        });

        viewModel.getPreviousQuantityMap().observe(this, new Observer<Map<String, Integer>>() {
            @Override
            public void onChanged(@Nullable Map<String, Integer> map) {
                // Restores the quantity of the first product whose cart id is a key in the map,
                // then stops, so only one entry is applied per emission even if the map holds
                // several.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof ShoppingCart.CartProduct &&
                            map.containsKey(((ShoppingCart.CartProduct) items.get(i)).getCartId())) {
                        ((ShoppingCart.CartProduct) items.get(i)).setComboNum(map.get(((ShoppingCart.CartProduct) items.get(i)).getCartId()));
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });

        viewModel.getDeleteResult().observe(this, new Observer<ApiResult<EditCartData>>() {
            @Override
            public void onChanged(@Nullable ApiResult<EditCartData> updateResult) {
                progressBar.setVisibility(View.GONE);
                // Cleared before the result is checked, so a failed delete also releases the
                // handlers that test this flag.
                isDeleting = false;
                if (updateResult == null || !updateResult.isSuccess()) {
                    showError(updateResult);
                } else {
                    // On success, the rows in selectedItems are removed from the adapter and the
                    // set is emptied, so the button falls back to the plain delete label.
                    adapter.removeItems(selectedItems);
                    selectedItems.clear();
                    settlementView.setText(getString(R.string.cartui_user_del));
                    if(adapter.getProductCount() > 0){
                        goodsNumView.setText(getString(R.string.cartui_tv_cart_title_goods_num, adapter.getProductCount()));
                    }else {
                        goodsNumView.setText(getString(R.string.cartui_tv_cart_title));
                    }
                }
                updateEmptyState();
            }
        });

        // The adapter is created after all the observers are registered. bindToRecyclerView lets
        // getViewByPosition find child views of a row in the click handler.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CartAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        // Starts the first load. onResume calls loadCart again, and that call is ignored while
        // this load is still running.
        loadCart();

        // Page id 107 is the same value that is passed to submitEvent and openDetail below.
        PageEvents.logPageView(107);
    }

    /**
     * Handles each cart emission. On success with data, it replaces the adapter rows, hides the
     * error view and rebuilds selectedItems from the products the server marks as selected. Any
     * failure, or null data, shows the error view and clears the select-all box. The title count,
     * the empty state and the loading flag are refreshed on every path.
     */
    protected void handleCartResult(ApiResult<List<MultiItemEntity>> result){
        if (result != null && result.isSuccess()) {
            if (result.getData() != null) {
                adapter.replaceItems(result.getData());
                networkErrorView.setVisibility(View.GONE);
                // Selection is rebuilt from scratch, so local choices not yet confirmed by the
                // server are replaced by the server's flags.
                selectedItems.clear();
                boolean isAllSelected = true;
                for (MultiItemEntity entity : result.getData()) {
                    if (entity instanceof ShoppingCart.CartProduct) {
                        if (((ShoppingCart.CartProduct) entity).isSelected()) {
                            selectedItems.add(entity);
                        } else {
                            isAllSelected = false;
                        }
                    }
                }
                // Checked only when no product is unselected. For example, two products with one
                // selected leave the box unchecked. A result with no product rows keeps the flag
                // true, though updateEmptyState unchecks the box when the list is empty.
                if (isAllSelected) {
                    selectAllCheck.setChecked(true);
                } else {
                    selectAllCheck.setChecked(false);
                }
            } else {
                selectAllCheck.setChecked(false);
                networkErrorView.setVisibility(View.VISIBLE);
            }
        } else {
            selectAllCheck.setChecked(false);
            networkErrorView.setVisibility(View.VISIBLE);
        }
        if(adapter.getProductCount() > 0){
            goodsNumView.setText(getString(R.string.cartui_tv_cart_title_goods_num, adapter.getProductCount()));
        }else {
            goodsNumView.setText(getString(R.string.cartui_tv_cart_title));
        }
        updateEmptyState();
        // Clearing the loading flag last lets the next loadCart call through and stops the refresh
        // spinner.
        setLoading(false);
    }


    /**
     * Returns without touching the spinner when the state is unchanged; otherwise copies the new
     * state onto the refresh indicator.
     */
    protected void setLoading(boolean loading) {
        if (isLoading == loading) {
            return;
        }
        isLoading = loading;
        if (loading) {
            setRefreshing(true);
        } else {
            setRefreshing(false);
        }
    }

    protected void setRefreshing(boolean refresh) {
        refreshLayout.setRefreshing(refresh);
    }

    protected CartViewModel initViewModel() {
        // Scoped to this fragment through ViewModelProviders, so the same instance survives
        // configuration changes of the fragment.
        viewModel = ViewModelProviders.of(this).get(CartViewModel.class);
        return viewModel;
    }

    @Override
    public void onRefresh() {
        // In edit mode a pull is cancelled at once, because a reload would replace the rows and
        // reset selectedItems while the user is choosing what to delete.
        if (!isEditMode) {
            loadCart();
        } else {
            setRefreshing(false);
        }

    }

    private void loadCart() {
        // Keeps refreshes from stacking; setLoading(true) both sets the flag and shows the spinner
        // before the request starts.
        if (isLoading) {
            return;
        }
        setLoading(true);
        viewModel.refreshCart();
    }

    /**
     * Shows a toast for a failed result and adjusts the network-error view. The message is the
     * server's text when present, otherwise a string chosen by error code, with unknown as the
     * fallback. A null result gives the unknown message and leaves the error view alone. The
     * method does nothing once the activity is gone or the view is not created.
     */
    private <T> void showError(ApiResult<T> errorResult) {
        Activity act = getActivity();
        if (act == null || !isViewCreated()) {
            return;
        }
        String msg;
        if (errorResult == null) {
            msg = act.getString(R.string.error_unknown);
        } else {
            int code = errorResult.getErrorCode();
            msg = errorResult.getErrorMessage();
            if (TextUtils.isEmpty(msg)) {
                switch (code) {
                    case ApiResult.CODE_NETWORK_ERROR:
                        msg = act.getString(R.string.error_network_error);
                        break;
                    case ApiResult.CODE_NETWORK_UNAVAILABLE:
                        msg = act.getString(R.string.error_network_unavailable);
                        break;
                    case ApiResult.CODE_UNKNOWN:
                        msg = act.getString(R.string.error_unknown);
                        break;
                    default:
                        msg = act.getString(R.string.error_unknown);
                }
            }
            // A no-data error without a payload shows the error view only when the list is empty,
            // so rows already shown stay visible; any other error hides the view.
            if (code == ApiResult.CODE_NO_DATA && errorResult.getData() == null) {
                if (adapter.getData().size() == 0) {
                    networkErrorView.setVisibility(View.VISIBLE);
                }
            } else {
                networkErrorView.setVisibility(View.GONE);
            }
        }
        ToastUtils.showToastText(act, msg);
    }


    /**
     * Looks up every view and installs the click handlers. It must run before onActivityCreated,
     * because the observers and loadCart use these fields.
     */
    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.feedui_swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.orange_fa704a);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = view.findViewById(R.id.cartui_list);
        bottomBar = view.findViewById(R.id.cartui_bottom);
        emptyView = view.findViewById(R.id.empty_cart);
        networkErrorView = view.findViewById(R.id.network_error);
        refreshTextView = networkErrorView.findViewById(R.id.text_refresh);

        titleBar = view.findViewById(R.id.cartui_title);
        adjustTitleBarPadding();
        backView = view.findViewById(R.id.cartui_back);
        Bundle args = getArguments();
        // The back arrow shows only when the arguments set is_show_back to true; missing arguments
        // hide it.
        if (args != null && args.getBoolean("is_show_back")) {
            backView.setVisibility(View.VISIBLE);
        } else {
            backView.setVisibility(View.GONE);
        }
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        goodsNumView = titleBar.findViewById(R.id.cartui_goods_num);
        progressBar = view.findViewById(R.id.cartui_progress);
        editView = titleBar.findViewById(R.id.cartui_tv_edit);
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode changes are refused while a delete or selection request is outstanding.
                if (isDeleting || isUpdating) {
                    return;
                }
                // Leaving edit mode, the label is first set from the raw set size.
                // updateSettlementText then recounts without pre-sale products, and
                // updateShopSelection unchecks shops that hold pre-sale products.
                if (isEditMode) {
                    isEditMode = false;
                    if (selectedItems.size() > 0) {
                        settlementView.setText(getString(R.string.cartui_user_settlement_num, selectedItems.size()));
                    } else {
                        settlementView.setText(R.string.cartui_user_settlement);
                    }
                    priceRoot.setVisibility(View.VISIBLE);
                    editView.setText(getString(com.ss.android.huimai.pm_cartui.R.string.cartui_tv_cart_edit));
                    adapter.setShowCampaignPreview(false);
                    updateSettlementText();
                    updateShopSelection();
                } else {
                    // Entering edit mode switches the button to delete, showing the current
                    // selection count, and hides the price block.
                    isEditMode = true;
                    adapter.setShowCampaignPreview(true);
                    if (selectedItems.size() > 0) {
                        settlementView.setText(getString(R.string.cartui_user_del_num, selectedItems.size()));
                    } else {
                        settlementView.setText(R.string.cartui_user_del);
                    }
                    priceRoot.setVisibility(View.GONE);
                    editView.setText(getString(R.string.cartui_tv_cart_edit_complete));
                }
                // Redraws every row after the mode and the campaign-preview flag change.
                adapter.notifyDataSetChanged();
            }
        });

        selectAllCheck = bottomBar.findViewById(R.id.cartui_ctv_select_all_goods);
        priceRoot = bottomBar.findViewById(R.id.cartui_rl_price_root);
        totalPriceView = bottomBar.findViewById(R.id.cartui_tv_total);
        priceDescView = bottomBar.findViewById(R.id.cartui_tv_price_des);
        selectAllCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is required, because a bulk selection change is sent to the server.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils.showToast(getActivity(), R.string.error_network_unavailable);
                    return;
                }

                // The box state before the tap decides the direction. The box flips only when
                // selectAll changed at least one product; otherwise the pre-sale tip is shown and
                // the box keeps its state.
                if (selectAllCheck.isChecked()) {
                    if (selectAll(false)) {
                        selectAllCheck.setChecked(false);
                    } else {
                        ToastUtils.showToast(getActivity(), R.string.cartui_pre_campain_tips);
                    }
                } else {
                    if (selectAll(true)) {
                        selectAllCheck.setChecked(true);
                    } else {
                        //当前没有选中的商品或者全是预售商品时，可能出现点击全选但是状态没有改变的问题
                        ToastUtils.showToast(getActivity(), R.string.cartui_pre_campain_tips);
                    }
                }
            }
        });

        settlementView = bottomBar.findViewById(R.id.cartui_tv_settlement);
        settlementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode this button deletes the selected products; otherwise it starts
                // checkout.
                if (isEditMode) {
                    if (isDeleting) {
                        return;
                    }
                    if (selectedItems.size() == 0) {
                        ToastUtils.showToast(getActivity(), R.string.cartui_edit_tips);
                        return;
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    // Cart ids and shop ids are joined in the same order, each followed by a
                    // comma; for selected carts a and b the ids string is a,b, with a trailing
                    // comma.
                    StringBuilder ids = new StringBuilder();
                    StringBuilder shopids = new StringBuilder();
                    for (MultiItemEntity entity : selectedItems) {
                        if (entity instanceof ShoppingCart.CartProduct) {
                            ids.append(((ShoppingCart.CartProduct) entity).getCartId()).append(",");
                            shopids.append(((ShoppingCart.CartProduct) entity).getShopId()).append(",");
                        }
                    }
                    viewModel.deleteCarts(getActivity(), ids.toString(), shopids.toString());
                } else {
                    if (selectedItems.size() == 0) {
                        ToastUtils.showToast(getActivity(), R.string.cartui_edit_tips);
                        return;
                    }
                    // Looks for any selected product outside a pre-sale window with pay type 2. If
                    // one exists, the settlement dialog asks for a payment type; otherwise the pay
                    // page opens directly with -1.
                    boolean hasDeliveryPayTypeCart = false;
                    for (MultiItemEntity entity : selectedItems) {
                        ShoppingCart.CartProduct cartProduct = (ShoppingCart.CartProduct) entity;
                        if (!isPreCampaign(cartProduct) && (entity instanceof ShoppingCart.CartProduct) && cartProduct.getPayType() == 2) {
                            hasDeliveryPayTypeCart = true;
                            break;
                        }
                    }
                    PageEvents.submitEvent(107);
                    if (hasDeliveryPayTypeCart) {
                        // The dialog receives the images of the same products that triggered it:
                        // those with pay type 2 outside a pre-sale window.
                        settlementDialog.showDialog(getContext(), getPreSaleImages());
                    } else {
                        viewModel.openPayPage(getContext(), getString(R.string.cartui_user_settlement), "-1");
                    }
                }

            }
        });

        // Handles taps on child views inside rows and dispatches by view id. The position indexes
        // adapter.getData(), and each branch casts the row to the type that owns the tapped view.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils.showToast(getActivity(), R.string.error_network_unavailable);
                    return;
                }

                // A pending selection request blocks every child action, including quantity
                // changes and opening details.
                if (isUpdating) {
                    return;
                }
                if (isDeleting) {
                    return;
                }
                // The shop checkbox flips all of that shop's products, the shop name opens the
                // shop page, the product checkbox flips one product, and the pre-sale status box
                // only shows a tip.
                if (view.getId() == R.id.cartui_ctv_mall) {
                    final ShoppingCart shop = (ShoppingCart) CartFragment.this.adapter.getData().get(position);
                    toggleShopSelection(shop);
                } else if (view.getId() == R.id.cartui_tv_mall_name) {
                    ShoppingCart shop = (ShoppingCart) CartFragment.this.adapter.getData().get(position);
                    viewModel.openShopPage(getActivity(), shop.getShopName(), shop.getShopId());
                } else if (view.getId() == R.id.cartui_ctv_goods) {
                    final ShoppingCart.CartProduct product = (ShoppingCart.CartProduct) CartFragment.this.adapter.getData().get(position);
                    toggleProductSelection(product);
                } else if (view.getId() == R.id.cartui_ctv_goods_campaign_preview_status) {
                    ToastUtils.showToast(getActivity(), R.string.cartui_pre_campain_tips);
                } else if (view.getId() == R.id.cartui_tv_goods_sub) {
                    // The quantity buttons are also blocked while an earlier quantity request is
                    // pending.
                    if (isComboUpdating) {
                        return;
                    }
                    TextView numView = (TextView) adapter.getViewByPosition(CartFragment.this.recyclerView, position, R.id.cartui_tv_goods_count);
                    // The current count is read from the row's text view, not from the product, so
                    // the displayed number is what gets changed.
                    int num = Integer.parseInt(numView.getText().toString().trim());
                    // One is the floor: tapping minus at 1 does nothing and does not show the
                    // progress bar.
                    if (num == 1) {
                        return;
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    isComboUpdating = true;
                    if (num > 1) {
                        num--;
                        numView.setText(String.valueOf(num));
                        ShoppingCart.CartProduct product = (ShoppingCart.CartProduct) CartFragment.this.adapter.getData().get(position);
                        product.setComboNum(num);
                        int isChecked = product.isSelected() ? 1 : 0;
                        // Sends the new count and the count before the tap; for example, 3 becomes
                        // 2 and the call gets 2 and 3.
                        viewModel.updateQuantity(getContext(), product.getCartId(), num, isChecked, num + 1);
                    }
                } else if (view.getId() == R.id.cartui_tv_goods_add) {
                    if (isComboUpdating) {
                        return;
                    }
                    TextView numView = (TextView) adapter.getViewByPosition(CartFragment.this.recyclerView, position, R.id.cartui_tv_goods_count);
                    int num = Integer.parseInt(numView.getText().toString().trim());
                    ShoppingCart.CartProduct product = (ShoppingCart.CartProduct) CartFragment.this.adapter.getData().get(position);
                    // A product in a campaign may not exceed the smaller of its user limit and its
                    // remaining stock; with a limit of 2 and 5 left in stock, the count stops at
                    // 2.
                    if (product.isInCampaign() && num >= Math.min(product.getUserLimit(), product.getLeftStock())) {
                        ToastUtils.showToast(getActivity(), R.string.cartui_user_limit_tips);
                        return;
                    }
                    // Every product is also capped at its stock or 200, whichever is smaller; with
                    // 500 in stock the plus button stops at 200.
                    if (num >= Math.min(product.getStockNum(), 200)) {
                        ToastUtils.showToast(getActivity(), R.string.cartui_user_limit_tips);
                        return;
                    }
                    num++;
                    progressBar.setVisibility(View.VISIBLE);
                    isComboUpdating = true;
                    // The count view and the product are updated before the request is sent.
                    // isComboUpdating blocks further plus and minus taps until the quantity result
                    // arrives.
                    numView.setText(String.valueOf(num));
                    product.setComboNum(num);
                    int isChecked = product.isSelected() ? 1 : 0;
                    // The last argument is the count before the tap, so 4 becomes 5 and the call
                    // gets 5 and 4.
                    viewModel.updateQuantity(getContext(), product.getCartId(), num, isChecked, num - 1);
                } else if (view.getId() == R.id.cartui_tv_del_expire) {
                    // Collects the cart ids of every invalid product row, each followed by a
                    // comma, before asking for confirmation; the request is sent only if the user
                    // confirms.
                    final StringBuilder cartIds = new StringBuilder();
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i) instanceof ShoppingCart.CartInvalidProduct) {
                            cartIds.append(((ShoppingCart.CartInvalidProduct) items.get(i)).getCartId()).append(",");
                        }
                    }
                    DialogHelper.createDialogFromResIds(getActivity(), 0,
                            R.string.cartui_dialog_del_expire_carts, R.string.cartui_dialog_del_del, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    viewModel.deleteExpiredCarts(cartIds.toString());
                                }
                            }, R.string.cartui_dialog_del_cancel, null, true).show();
                } else if (view.getId() == R.id.root) {
                    ShoppingCart.CartProduct product = (ShoppingCart.CartProduct) CartFragment.this.adapter.getData().get(position);
                    // Opens the product detail with page id 107 and two empty strings.
                    CartUiServiceImpl.getInstance().getNavigator().openDetail(getActivity(), String.valueOf(107), "", "" ,product.getProductId());
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    /**
     * From Android M on, the title bar grows by the status bar height on top of a 40 dp bar and is
     * padded down by the same amount; older versions keep the layout's size.
     */
    private void adjustTitleBarPadding() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        titleBar.getLayoutParams().height = (int) (StatusBarUtils.getStatusBarHeight(getContext()) + ScreenUtils.dpToPx(getContext(), 40));
        titleBar.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
    }

    /**
     * Flips a shop's selection, reading the target state before any change. setShopSelected
     * applies it locally to the shop's products. If none of them could change, the busy flag and
     * progress bar are reset, a pre-sale tip is shown and nothing is sent. Otherwise the shop flag
     * and select-all box follow, and the change is sent for the shop's products outside a pre-sale
     * window.
     */
    private void toggleShopSelection(final ShoppingCart shop) {
        isUpdating = true;
        progressBar.setVisibility(View.VISIBLE);
        boolean isSelect = !shop.isSelected();
        if (shop.isSelected()) {
            if (setShopSelected(shop, false)) {
                shop.setSelected(false);
                selectAllCheck.setChecked(false);
            } else {
                isUpdating = false;
                progressBar.setVisibility(View.GONE);
                ToastUtils.showToast(getActivity(), R.string.cartui_pre_campain_tips);
                return;
            }
        } else {
            if (setShopSelected(shop, true)) {
                shop.setSelected(true);
                // Selecting may complete the whole cart, so the box asks the adapter; deselecting
                // always clears it.
                selectAllCheck.setChecked(adapter.isAllSelected());
            } else {
                isUpdating = false;
                progressBar.setVisibility(View.GONE);
                ToastUtils.showToast(getActivity(), R.string.cartui_pre_campain_tips);
                return;
            }
        }
        adapter.notifyDataSetChanged();
        //sync to network
        StringBuilder ids = new StringBuilder();
        StringBuilder shopIds = new StringBuilder();
        // Pre-sale products are skipped even in edit mode, where setShopSelected did change them
        // locally, so their selection is not sent from here.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ShoppingCart.CartProduct && isPreCampaign((ShoppingCart.CartProduct) items.get(i))) {
                continue;
            }
            if (items.get(i) instanceof ShoppingCart.CartProduct &&
                    shop.getShopId().equals(((ShoppingCart.CartProduct) items.get(i)).getShopId())) {
                ids.append(((ShoppingCart.CartProduct) items.get(i)).getCartId()).append(",");
                shopIds.append(((ShoppingCart.CartProduct) items.get(i)).getShopId()).append(",");
            }
        }

        // When every product of the shop is pre-sale, no request is made, and the busy state is
        // released here instead of by the selection observer.
        if (TextUtils.isEmpty(ids.toString())) {
            isUpdating = false;
            progressBar.setVisibility(View.GONE);
        } else {
            viewModel.updateSelection(getActivity(), ids.toString(), shopIds.toString(), isSelect ? 1 : 0);
        }
    }

    /**
     * Flips one product and updates selectedItems and the select-all box. It then recomputes the
     * shop's flag from the product rows that directly follow the shop row, stopping at the first
     * other row. In edit mode a pre-sale product changes only locally and releases the busy state.
     * Otherwise its single cart id and shop id are sent, without commas.
     */
    private void toggleProductSelection(final ShoppingCart.CartProduct product) {
        progressBar.setVisibility(View.VISIBLE);
        isUpdating = true;
        boolean isSelect = !product.isSelected();
        if (product.isSelected()) {
            product.setSelected(false);
            selectAllCheck.setChecked(false);
            selectedItems.remove(product);
        } else {
            product.setSelected(true);
            selectedItems.add(product);
            selectAllCheck.setChecked(adapter.isAllSelected());
        }
        //change shop state
        boolean selectAll = true;
        // Finds the shop row matching this product's shop id. selectAll stays true unless a
        // following product of that shop is unselected; for example, p1 selected and p2 not leaves
        // the shop unselected.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ShoppingCart &&
                    product.getShopId().equals(((ShoppingCart) items.get(i)).getShopId())) {
                for (int j = i + 1; j < items.size(); j++) {
                    if (items.get(j) instanceof ShoppingCart.CartProduct) {
                        if (((ShoppingCart.CartProduct) items.get(j)).getShopId().equals(((ShoppingCart) items.get(i)).getShopId())) {
                            if (!((ShoppingCart.CartProduct) items.get(j)).isSelected()) {
                                selectAll = false;
                                break;
                            }
                        }
                    } else {
                        break;
                    }
                }
                ((ShoppingCart) items.get(i)).setSelected(selectAll);
                break;
            }
        }
        adapter.notifyDataSetChanged();
        // Pre-sale products in edit mode are selected only for deletion, so no selection request
        // is made for them.
        if (isEditMode && isPreCampaign(product)) {
            progressBar.setVisibility(View.GONE);
            isUpdating = false;
        } else {
            viewModel.updateSelection(getContext(), product.getCartId(), product.getShopId(), isSelect ? 1 : 0);
        }

        // Refreshes the label; outside edit mode this also drops pre-sale products from
        // selectedItems.
        updateSettlementText();
    }

    /**
     * change the selection state of the shop's products
     *
     * @return return true if select shop is successful, return false otherwise
     */
    private boolean setShopSelected(ShoppingCart shop, boolean isSelect) {
        // Turns true once any product of the shop is changed. Outside edit mode pre-sale products
        // are left alone, so a shop holding only pre-sale products returns false.
        boolean result = false;
        for (int i = 0; i < items.size(); i++) {
            if (!(items.get(i) instanceof ShoppingCart.CartProduct)) {
                continue;
            }
            if (shop.getShopId().equals(((ShoppingCart.CartProduct) items.get(i)).getShopId())) {
                ShoppingCart.CartProduct product = (ShoppingCart.CartProduct) items.get(i);
                //商品是预售的时候,在非编辑模式下,点击商品所在店铺和全选按钮,不进行任何操作
                if (isEditMode || !isPreCampaign(product)) {
                    ((ShoppingCart.CartProduct) items.get(i)).setSelected(isSelect);
                    // selectedItems is kept in step with each flag change, so the counts and the
                    // deletion use the same products.
                    if (isSelect) {
                        if (items.get(i) instanceof ShoppingCart.CartProduct) {
                            selectedItems.add((ShoppingCart.CartProduct) items.get(i));
                        }
                    } else {
                        if (items.get(i) instanceof ShoppingCart.CartProduct) {
                            selectedItems.remove((ShoppingCart.CartProduct) items.get(i));
                        }
                    }
                    result = true;
                }
            }
        }
        // Refreshes the button label, which outside edit mode also removes pre-sale products from
        // selectedItems.
        updateSettlementText();
        return result;
    }

    /**
     * 全选
     */
    private boolean selectAll(boolean isSelectAll) {
        // Sets every eligible product row and shop row to the given state, then sends one request
        // for the products outside a pre-sale window. Outside edit mode, pre-sale products are
        // skipped, and a shop whose following products include a pre-sale one is left unselected.
        // Returns whether any product changed. If no non-pre-sale id was collected, nothing is
        // sent and the busy state is released here.
        isUpdating = true;
        progressBar.setVisibility(View.VISIBLE);
        StringBuilder ids = new StringBuilder();
        StringBuilder shopIds = new StringBuilder();
        //是否有商品的选中状态被改变
        boolean hasChangedProduct = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ShoppingCart.CartProduct) {
                ShoppingCart.CartProduct product = (ShoppingCart.CartProduct) items.get(i);
                //非编辑模式下，预售中商品不可点击
                if (!isEditMode) {
                    if (isPreCampaign(product)) {
                        continue;
                    }
                }
                ((ShoppingCart.CartProduct) items.get(i)).setSelected(isSelectAll);
                if (isSelectAll) {
                    selectedItems.add((ShoppingCart.CartProduct) items.get(i));
                } else {
                    selectedItems.remove((ShoppingCart.CartProduct) items.get(i));
                }
                //不在预售中，才请求接口
                if(!isPreCampaign(product)){
                    // Ids are collected only for products outside a pre-sale window; in edit mode
                    // pre-sale products change locally but are not sent.
                    ids.append(((ShoppingCart.CartProduct) items.get(i)).getCartId()).append(",");
                    shopIds.append(((ShoppingCart.CartProduct) items.get(i)).getShopId()).append(",");
                }
                hasChangedProduct = true;
            }
            // Shop rows take the same state, then are checked against the product rows that follow
            // them, up to the first other row.
            if (items.get(i) instanceof ShoppingCart) {
                ShoppingCart cart = ((ShoppingCart) items.get(i));
                cart.setSelected(isSelectAll);

                if (!isEditMode) {
                    for (int j = i + 1; j < items.size(); j++) {
                        if (items.get(j) instanceof ShoppingCart.CartProduct) {
                            ShoppingCart.CartProduct cartProduct = ((ShoppingCart.CartProduct) items.get(j));
                            // The same window test as isPreCampaign: any following pre-sale
                            // product forces the shop unselected.
                            if (cartProduct.isInCampaign() && cartProduct.getCampaignPreBeginTime() < cartProduct.getCurrentTime()
                                    && cartProduct.getCurrentTime() < cartProduct.getCampaignBeginTime()) {
                                ((ShoppingCart) items.get(i)).setSelected(false);
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        }

        updateSettlementText();
        // hasChangedProduct can be true with no ids when every changed product is pre-sale, as in
        // edit mode; then nothing is sent.
        if (hasChangedProduct && !TextUtils.isEmpty(ids.toString())) {
            viewModel.updateSelection(getContext(), ids.toString(), shopIds.toString(), isSelectAll ? 1 : 0);
        } else {
            isUpdating = false;
            progressBar.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        return hasChangedProduct;
    }

    /**
     * Hides the bottom bar and edit button when the list is empty, or when its first row is the
     * expired-goods title. It always finishes by refreshing the label and hiding the progress bar.
     */
    private void updateEmptyState() {
        if (adapter.getData().size() == 0) {
            bottomBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            editView.setVisibility(View.GONE);
            selectAllCheck.setChecked(false);
        } else {
            if (adapter.getData().get(0) instanceof ShoppingCart.ExpireGoodsTitle) {
                bottomBar.setVisibility(View.GONE);
                editView.setVisibility(View.GONE);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
                editView.setVisibility(View.VISIBLE);
            }
            emptyView.setVisibility(View.GONE);
        }
        updateSettlementText();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * In edit mode the label shows the plain set size. Outside it, pre-sale products are removed
     * from selectedItems while counting, so the label and later checkout use only the rest. For
     * example, three selected with one pre-sale gives a count of 2 and leaves two entries in the
     * set.
     */
    private void updateSettlementText() {
        if (isEditMode) {
            if (selectedItems.size() > 0) {
                settlementView.setText(getString(R.string.cartui_user_del_num, selectedItems.size()));
            } else {
                settlementView.setText(R.string.cartui_user_del);
            }
        } else {
            if (selectedItems.size() > 0) {
                int selectedCount = 0;
                Iterator<MultiItemEntity> iterator = selectedItems.iterator();
                while (iterator.hasNext()) {
                    MultiItemEntity entity = iterator.next();
                    if (entity instanceof ShoppingCart.CartProduct) {
                        if (isPreCampaign(((ShoppingCart.CartProduct) entity))) {
                            // Removal goes through the iterator, which is how entries are dropped
                            // from a HashSet during iteration without a
                            // ConcurrentModificationException.
                            iterator.remove();
                        } else {
                            selectedCount++;
                        }
                    }
                }
                if (selectedCount > 0) {
                    settlementView.setText(getString(R.string.cartui_user_settlement_num, selectedCount));
                } else {
                    settlementView.setText(R.string.cartui_user_settlement);
                }
            } else {
                settlementView.setText(R.string.cartui_user_settlement);
            }
        }
    }


    /**
     * A product is pre-sale only when it is in a campaign and the current time lies strictly
     * between the pre-sale start and the campaign start. With pre-start 100, current 150 and start
     * 200 it is pre-sale; at current 200 it is not. Null counts as not pre-sale.
     */
    private boolean isPreCampaign(ShoppingCart.CartProduct product) {
        if (product == null) {
            return false;
        }
        return product.isInCampaign() && product.getCampaignPreBeginTime() < product.getCurrentTime() &&
                product.getCurrentTime() < product.getCampaignBeginTime();
    }


    /**
     * 如果店铺下有预售商品，全选按钮不选中
     */
    private void updateShopSelection() {
        // Only ever clears flags: a shop with a pre-sale product among the rows after it is
        // unselected, together with the select-all box, and other shops keep their state.
        for (int i = 0; i < items.size(); i++) {
            if ((items.get(i) instanceof ShoppingCart)) {
                boolean selectAll = true;
                for (int j = i + 1; j < items.size(); j++) {
                    if (items.get(j) instanceof ShoppingCart.CartProduct) {
                        if (isPreCampaign((ShoppingCart.CartProduct) items.get(j))) {
                            selectAll = false;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (!selectAll) {
                    ((ShoppingCart) items.get(i)).setSelected(selectAll);
                    selectAllCheck.setChecked(false);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The progress bar shows even if loadCart returns early because a load is already running;
        // that load's result hides it again through updateEmptyState.
        progressBar.setVisibility(View.VISIBLE);
        loadCart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again reloads the cart as onResume does, and also logs another page
        // view.
        if (!hidden) {
            progressBar.setVisibility(View.VISIBLE);
            loadCart();
            PageEvents.logPageView(107);
        }
    }


    /**
     * Collects the image of each selected product outside a pre-sale window whose pay type is 2:
     * the same products that make the settlement click open the dialog.
     */
    private List<String> getPreSaleImages() {
        List<String> imgs = new ArrayList<>();
        for (MultiItemEntity entity : selectedItems) {
            if ((entity instanceof ShoppingCart.CartProduct) && isPreCampaign(((ShoppingCart.CartProduct) entity))) {
                continue;
            }
            if (entity instanceof ShoppingCart.CartProduct) {
                ShoppingCart.CartProduct cartProduct = (ShoppingCart.CartProduct) entity;
                if (cartProduct.getPayType() == 2) {
                    imgs.add(cartProduct.getImg());
                }
            }
        }

        return imgs;
    }

    @Override
    public void onOnlineClick() {
        DebugLog.logInfo("CartFragment", "用户选择在线支付");
        viewModel.openPayPage(getActivity(), getString(R.string.cartui_user_settlement), "1");
    }

    @Override
    public void onDeliveryClick() {
        DebugLog.logInfo("CartFragment", "用户选择货到付款");

        viewModel.openPayPage(getActivity(), getString(R.string.cartui_user_settlement),"0");
    }


    @Override
    public void notifyDataSetChanged() {
        // Only scrolls the list to the top; the null check covers calls made before initViews has
        // run.
        if(recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

}
