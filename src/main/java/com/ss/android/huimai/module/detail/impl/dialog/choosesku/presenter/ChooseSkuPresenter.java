/*
 * Builds and drives the state of a sku-choosing dialog for one product. validateSelection stores
 * the product and selection, starts an asynchronous stock request and turns the product's spec
 * groups into per-row value lists keyed by row index. Row views attached in row order report their
 * checked ids, and refreshStates joins those ids into combined keys. It looks each key up in the
 * stock data filled by the stock response, enables only the values whose combination has stock,
 * and passes the fully combined sku to the observer. canIncreaseCount and bindSkuCount use the
 * same lookups for quantity checks and for the price, stock and name shown by the view, and
 * attachActivity shows the dialog, after login if needed. Whenever PatchProxy.isSupport reports
 * true, a method returns the PatchProxy.accessDispatch result instead of running its body.
 */
package com.ss.android.huimai.module.detail.impl.dialog.choosesku.presenter;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.mi.detail.DetailAction;
import com.ss.android.huimai.mi.detail.action.DetailActionService;
import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.network.ProductApi;
import com.ss.android.huimai.module.detail.facade.DetailFacadeImpl;
import com.ss.android.huimai.module.detail.impl.DetailFormatUtils;
import com.ss.android.huimai.module.detail.impl.dialog.sku.SkuDialog;
import com.ss.android.huimai.module.detail.impl.dialog.choosesku.SkuDataSource;
import com.ss.android.huimai.module.detail.impl.dialog.choosesku.presenter2.SkuDialogContracts;
import com.ss.android.huimai.module.detail.impl.dialog.choosesku.view.SkuSpecLayout;
import com.ss.android.huimai.module.detail.model.SkuInfo;
import com.ss.android.huimai.module.detail.model.StockInfo;
import com.evsaria.android.base.model.detail.DetailGroup;
import com.evsaria.android.base.model.detail.sku.ProductSku;
import com.evsaria.android.base.model.detail.sku.SkuSelection;
import com.evsaria.android.utils.log.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One instance holds a single product's spec rows, checked state and stock data, so
 * validateSelection must run before methods that read sku, such as requestStock, getSkuName,
 * bindSkuCount and canIncreaseCount.
 */
public class ChooseSkuPresenter implements SkuDialogContracts.SkuPresenter {

    /**
     * Static hook passed to every PatchProxy call in this class; each anonymous callback below
     * declares its own.
     */
    public static ChangeQuickRedirect redirect;

    /**
     * Keeps the stock info handed to updateStock and resolves a combined spec id to its SkuInfo;
     * it also supplies the default id for unchecked rows (getSelectedSkuId) and the text placed
     * between row ids (getSkuTitle).
     */
    private SkuDataSource stockManager = new CampaignStockData();
    private SkuDialogContracts.SkuActionListener view;
    private SkuSelection selection;
    private SkuDialog dialog;
    /**
     * Spec group names keyed by row index, filled together with skuValues so both maps hold the
     * same keys.
     */
    private SparseArray<String> names = new SparseArray<>();
    /**
     * Selectable values per row, keyed by the group's index in the spec list; a group whose item
     * list is null gets no key.
     */
    private SparseArray<List<SkuSpecLayout.SkuSpecItem>> skuValues = new SparseArray<>();
    /**
     * Row views in attach order; position i must be the view for row key i, because checked ids
     * are read by list position and matched to skuValues by key.
     */
    private List<SkuItemUi> items = new ArrayList<>();
    /**
     * The single listener given the combined SkuInfo, possibly null, at the end of each
     * refreshStates that passes its size check.
     */
    private Observer<SkuInfo> observer;
    private ProductSku sku;

    /**
     * Stores the view used by every later callback and shows loading at once; only a successful
     * stock response in requestStock hides it again.
     */
    @Override
    public void setActionListener(SkuDialogContracts.SkuActionListener view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, 402, new Class[]{SkuDialogContracts.SkuActionListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, 402, new Class[]{SkuDialogContracts.SkuActionListener.class}, Void.TYPE);
            return;
        }
        this.view = view;
        this.view.showLoading();
    }

    /**
     * Returns false without storing sku or selection when the product has no spec groups.
     * Otherwise it returns what buildValues gives, which is true for any non-empty list, after
     * flags has run and refreshStates has set the first enabled states.
     */
    @Override
    public boolean validateSelection(ProductSku sku, SkuSelection selection, int buyNow, Runnable flags) {
        if (PatchProxy.isSupport(new Object[]{sku, selection, new Integer(buyNow), flags}, this, redirect, false, 403, new Class[]{ProductSku.class, SkuSelection.class, Integer.TYPE, Runnable.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{sku, selection, new Integer(buyNow), flags}, this, redirect, false, 403, new Class[]{ProductSku.class, SkuSelection.class, Integer.TYPE, Runnable.class}, Boolean.TYPE)).booleanValue();
        }
        List<DetailGroup> args = sku.getSpecInfoList();
        if (args == null || args.size() == 0) {
            return false;
        }
        this.sku = sku;
        this.selection = selection;
        // sku must be stored first because requestStock reads its product id. The stock request is
        // asynchronous, so the rows below are built before any stock arrives.
        this.requestStock(buyNow);
        return this.buildValues(args, flags);
    }

    /**
     * Creates the SkuDialog on first use and returns that same instance afterwards, so repeated
     * showDialog calls reuse one dialog.
     */
    public SkuDialog getDialog() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 404, new Class[0], SkuDialog.class)) {
            return (SkuDialog) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 404, new Class[0], SkuDialog.class);
        }
        if (this.dialog == null) {
            this.dialog = new SkuDialog();
        }
        return this.dialog;
    }

    /**
     * Returns an empty string rather than failing before validateSelection has stored a product;
     * showDialog relies on this to show nothing in that case.
     */
    @Override
    public String getProductId() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 405, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 405, new Class[0], String.class);
        }
        return this.sku != null ? this.sku.getProductId() : "";
    }

    /**
     * Requires sku to be set; bindSkuCount falls back to this name when the stock model has none.
     */
    public String getSkuName() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 406, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 406, new Class[0], String.class);
        }
        return this.sku.getName();
    }

    private SkuSelection getSkuSelection() {
        return this.selection;
    }

    @Override
    public String getSelectedSkuId() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 407, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 407, new Class[0], String.class);
        }
        return this.sku.getCover();
    }

    @Override
    public SkuSelection getSelectedSku() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 408, new Class[0], SkuSelection.class)) {
            return (SkuSelection) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 408, new Class[0], SkuSelection.class);
        }
        return this.getSkuSelection();
    }

    /**
     * Replaces the stock data that every combined-id lookup reads; it is called from the stock
     * success callback with whatever response.getData() returned.
     */
    private void updateStock(StockInfo stockInfo) {
        if (PatchProxy.isSupport(new Object[]{stockInfo}, this, redirect, false, 409, new Class[]{StockInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stockInfo}, this, redirect, false, 409, new Class[]{StockInfo.class}, Void.TYPE);
            return;
        }
        this.stockManager.setStockInfo(stockInfo);
    }

    /**
     * Only stockType 1 and 2 are forwarded, as the strings "1" and "2"; any other value sends
     * null. The current selection's key is sent when a selection is set. The request completes
     * later, so lookups made before the success callback see whatever the stock data held before.
     */
    @Override
    public void requestStock(final int stockType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(stockType)}, this, redirect, false, 410, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(stockType)}, this, redirect, false, 410, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        String productId = this.sku.getProductId();
        SkuSelection selection = this.getSkuSelection();
        String selectedSkuId = stockType == 1 ? "1" : (stockType == 2 ? "2" : null);
        ProductApi.getStock(productId, selection != null ? selection.key : null, selectedSkuId, new BaseRequestCallback<StockInfo>() {

            public static ChangeQuickRedirect redirect;

            @Override
            public void onSuccess(ApiResponse<StockInfo> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, redirect, false, 435, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, redirect, false, 435, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                StockInfo stockInfo = response.getData();
                ChooseSkuPresenter.this.updateStock(stockInfo);
                ChooseSkuPresenter.this.view.onStockLoaded();
                ChooseSkuPresenter.this.view.hideLoading();
                ChooseSkuPresenter.this.refreshSubmitState(stockInfo);
            }

            @Override
            public void onFailure(ApiResponse<StockInfo> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, redirect, false, 436, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, redirect, false, 436, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                ChooseSkuPresenter.this.view.showError();
            }
        });
    }

    /**
     * Acts only for a product in the limit case whose stock info has a non-null sku map:
     * showNewCustomerBought is called when no entry has a stock count above zero. For example, a
     * map holding a null entry and one with stock 0 triggers the call, while any entry with stock
     * 2 suppresses it.
     */
    private void refreshSubmitState(StockInfo stockInfo) {
        if (PatchProxy.isSupport(new Object[]{stockInfo}, this, redirect, false, 411, new Class[]{StockInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stockInfo}, this, redirect, false, 411, new Class[]{StockInfo.class}, Void.TYPE);
            return;
        }
        boolean needSeeDetail = true;
        if (this.isNewCustomerLimit(this.sku) && stockInfo != null) {
            Map<String, SkuInfo> map = stockInfo.getSkuInfoMap();
            if (map != null) {
                // stops at the first sku that still has stock
                Iterator<String> iterator = map.keySet().iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        SkuInfo item = map.get(iterator.next());
                        // continue re-enters the loop and takes the next key, so null entries and
                        // counts of zero or less are passed over; the loop ends at the first
                        // positive count or when the keys run out.
                        if (item == null || item.getStockNum() <= 0) {
                            continue;
                        }
                        needSeeDetail = false;
                    }
                    break;
                }
                if (needSeeDetail) {
                    this.view.showNewCustomerBought();
                }
            }
        }
    }

    /**
     * Replaces the selection without requesting stock again; the new key is sent only by the next
     * requestStock call, while bindSkuCount reads its flags at once.
     */
    @Override
    public void setSelection(SkuSelection selection) {
        this.selection = selection;
    }

    /**
     * Requires a selection to be set. The base price is the selection's value when it is selected,
     * or when it is enabled and count is exactly 1; otherwise it is the product price. A model
     * price above zero overrides both, formatted by formatPriceYuan. With selected false, enabled
     * true and count 2, the product price is used. Stock stays 0 when model is null, and the name
     * falls back to the product name when the model gives none.
     */
    @Override
    public void bindSkuCount(SkuInfo model, int count) {
        if (PatchProxy.isSupport(new Object[]{model, new Integer(count)}, this, redirect, false, 412, new Class[]{SkuInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model, new Integer(count)}, this, redirect, false, 412, new Class[]{SkuInfo.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        String unit = null;
        SkuSelection id = getSkuSelection();
        String price = !id.selected && (!id.enabled || count != 1) ? this.sku.getPrice() : id.value;
        int stock = 0;
        if (model != null) {
            if (model.getPrice() > 0) {
                price = DetailFormatUtils.formatPriceYuan(model.getPrice());
            }
            stock = model.getStockNum();
            unit = model.getSkuName();
        }
        if (TextUtils.isEmpty(unit)) {
            unit = this.getSkuName();
        }
        if (this.view != null) {
            this.view.showSkuInfo(price, stock, unit);
        }
    }

    /**
     * When the user is not logged in, showing the dialog is handed to runAfterLogin as a
     * DetailAction and the method returns; otherwise the dialog is shown at once.
     */
    @Override
    public void attachActivity(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, redirect, false, 413, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, redirect, false, 413, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        DetailActionService service = DetailFacadeImpl.getInstance().currentEventProvider();
        if (!service.isLoggedIn()) {
            service.runAfterLogin(activity, new DetailAction() {

                public static ChangeQuickRedirect redirect;

                @Override
                public void execute() {
                    if (PatchProxy.isSupport(new Object[0], this, redirect, false, 437, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, redirect, false, 437, new Class[0], Void.TYPE);
                        return;
                    }
                    ChooseSkuPresenter.this.showDialog(activity);
                }
            });
            return;
        }
        this.showDialog(activity);
    }

    /**
     * Does nothing while the product id is empty, which includes the time before validateSelection
     * stores a product; otherwise the shared dialog receives the id and is shown on the activity.
     */
    private void showDialog(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, redirect, false, 414, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, redirect, false, 414, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        String args = this.getProductId();
        if (!TextUtils.isEmpty(args)) {
            SkuDialog dialog = this.getDialog();
            dialog.setProductId(args);
            dialog.show(activity);
        }
    }

    /**
     * Uses the product's multi-select flag as the limit condition tested by canIncreaseCount and
     * refreshSubmitState.
     */
    private boolean isNewCustomerLimit(ProductSku sku) {
        if (PatchProxy.isSupport(new Object[]{sku}, this, redirect, false, 415, new Class[]{ProductSku.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{sku}, this, redirect, false, 415, new Class[]{ProductSku.class}, Boolean.TYPE)).booleanValue();
        }
        return sku.isMultiSelect();
    }

    /**
     * Checks in order. The limit case refuses at once. Next, a count at or above a non-negative
     * stock refuses. Last, a per-user limit refuses once count reaches it, with -1 or less meaning
     * no limit. Each refusal shows its own toast. With stock 5, limit 3 and count 3 the over-limit
     * toast appears; with stock 3 and count 3 the stock toast appears first.
     */
    @Override
    public boolean canIncreaseCount(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, redirect, false, 416, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, redirect, false, 416, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (this.isNewCustomerLimit(this.sku)) {
            this.view.showToast(R.string.de_toast_new_customer_limit);
            return false;
        }
        int stock = this.getStockCount();
        // Both operands of & are evaluated; because getStockCount returns 0 when no stock model is
        // found, any count of 0 or more is treated as over stock in that case.
        boolean isOverStock = count >= stock & stock >= 0;
        if (isOverStock) {
            this.view.showToast(R.string.de_toast_match_stock_count);
            return false;
        } else {
            int limit = this.getLimit();
            if (limit <= -1 || count < limit) {
                return true;
            }
            this.view.showToast(R.string.de_toast_over_limit);
            return false;
        }
    }

    /**
     * Returns -1, read as no limit, whenever any row is unchecked, because getSkuModel then finds
     * no model.
     */
    private int getLimit() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 417, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 417, new Class[0], Integer.TYPE);
        }
        SkuInfo model = this.getSkuModel();
        return model != null ? model.getUserLimit() : -1;
    }

    /**
     * Unchecked rows are filled with the default id, so a partial choice still yields a key; 0 is
     * returned when the key is empty or has no stock entry.
     */
    private int getStockCount() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 418, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 418, new Class[0], Integer.TYPE);
        }
        String checkedId = this.buildCheckedId(false);
        if (!TextUtils.isEmpty(checkedId)) {
            SkuInfo model = this.stockManager.getStock(checkedId);
            if (model != null) {
                return model.getStockNum();
            }
        }
        return 0;
    }

    /**
     * Keeps one observer; a later call replaces the earlier one.
     */
    @Override
    public void observeSkus(Observer<SkuInfo> observer) {
        this.observer = observer;
    }

    /**
     * Drops all row views; they must be attached again in row order before refreshStates can get
     * past its size check.
     */
    @Override
    public void clearSpecLayouts() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 419, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 419, new Class[0], Void.TYPE);
            return;
        }
        this.items.clear();
    }

    /**
     * Appends the view as the next row, so attach order decides which row index it serves; a
     * SkuSpecLayout is stored here as a SkuItemUi.
     */
    @Override
    public void attachSpecLayout(SkuSpecLayout view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, 420, new Class[]{SkuSpecLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, 420, new Class[]{SkuSpecLayout.class}, Void.TYPE);
            return;
        }
        this.items.add(view);
    }

    /**
     * Returns the number of spec rows built from groups with a non-null item list.
     */
    @Override
    public int getBuyCount() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 421, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 421, new Class[0], Integer.TYPE);
        }
        return this.skuValues.size();
    }

    /**
     * Resolves to a stock model only when every row is checked, since buildCheckedId(true)
     * otherwise returns an empty key and this method then returns null.
     */
    @Override
    public SkuInfo getSkuModel() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 422, new Class[0], SkuInfo.class)) {
            return (SkuInfo) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 422, new Class[0], SkuInfo.class);
        }
        String checkedIdKey = this.getCheckedIdKey();
        return !TextUtils.isEmpty(checkedIdKey) ? this.stockManager.getStock(checkedIdKey) : null;
    }

    // Joins the checked ids of all spec rows; with full set, returns "" as soon as a row is unchecked.
    private String buildCheckedId(boolean full) {
        if (PatchProxy.isSupport(new Object[]{new Byte(full ? (byte) 1 : 0)}, this, redirect, false, 424, new Class[]{Boolean.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Byte(full ? (byte) 1 : 0)}, this, redirect, false, 424, new Class[]{Boolean.TYPE}, String.class);
        }
        StringBuilder builder = new StringBuilder();
        int size = this.items.size();
        for (int i = 0; i < size; ++i) {
            SkuItemUi view = this.items.get(i);
            String id = view.getCheckedId();
            if (TextUtils.isEmpty(id)) {
                if (full) {
                    return "";
                }
                // With full false, an unchecked row contributes the stock data's default id
                // instead: checked ids a and c around an unchecked middle row, with default d and
                // separator s, give asdsc.
                builder.append(this.stockManager.getSelectedSkuId());
            } else {
                builder.append(id);
            }
            // The separator goes only between rows, never after the last one.
            if (i < size - 1) {
                builder.append(this.stockManager.getSkuTitle());
            }
        }
        return builder.toString();
    }

    /**
     * Full key for the exact sku lookup, empty while any row is unchecked.
     */
    private String getCheckedIdKey() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 425, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 425, new Class[0], String.class);
        }
        return this.buildCheckedId(true);
    }

    /**
     * Reads by row key; a row whose group had no item list returns null.
     */
    @Override
    public String getSpecTitle(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, redirect, false, 426, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, redirect, false, 426, new Class[]{Integer.TYPE}, String.class);
        }
        return this.names.get(position);
    }

    /**
     * Same keys as getSpecTitle; null for a row skipped by buildValues.
     */
    @Override
    public List<SkuSpecLayout.SkuSpecItem> getSpecItems(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, redirect, false, 427, new Class[]{Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, redirect, false, 427, new Class[]{Integer.TYPE}, List.class);
        }
        return this.skuValues.get(position);
    }

    /**
     * Clears both maps, then fills key i for group i. flags runs after the maps are filled, so
     * code it runs can read them through getSpecTitle and getSpecItems, and before refreshStates
     * computes enabled states; flags must not be null.
     */
    private boolean buildValues(List<DetailGroup> args, Runnable flags) {
        if (PatchProxy.isSupport(new Object[]{args, flags}, this, redirect, false, 428, new Class[]{List.class, Runnable.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{args, flags}, this, redirect, false, 428, new Class[]{List.class, Runnable.class}, Boolean.TYPE)).booleanValue();
        }
        if (args == null || args.size() == 0) {
            return false;
        }
        this.skuValues.clear();
        this.names.clear();
        int i = 0;
        for (int size = args.size(); i < size; i = i + 1) {
            DetailGroup group = args.get(i);
            List<SkuSpecLayout.SkuSpecItem> list = this.createValues(i, group.getList());
            if (list != null) {
                this.skuValues.put(i, list);
                this.names.put(i, group.getName());
            }
        }
        flags.run();
        this.refreshStates();
        return true;
    }

    /**
     * Each value keeps its row index alongside its id and name; a null list yields null, which
     * makes buildValues skip that row.
     */
    private List<SkuSpecLayout.SkuSpecItem> createValues(int index, List<DetailGroup.DetailItem> items) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), items}, this, redirect, false, 429, new Class[]{Integer.TYPE, List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(index), items}, this, redirect, false, 429, new Class[]{Integer.TYPE, List.class}, List.class);
        }
        if (items == null) {
            return null;
        }
        List<SkuSpecLayout.SkuSpecItem> sub = new ArrayList<>();
        for (int i = 0; i < items.size(); ++i) {
            DetailGroup.DetailItem item = items.get(i);
            String id = item.getId();
            String name = item.getName();
            SkuSpecLayout.SkuSpecItem value = new SkuSpecLayout.SkuSpecItem(index, id, name);
            sub.add(value);
        }
        return sub;
    }

    /**
     * A null single value ends the whole method before refreshStates runs. The stock key puts the
     * value at its own row and "0" at every other row, and a row without an attached view is left
     * unchecked.
     */
    @Override
    public void preselectSingleSpecs() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 430, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 430, new Class[0], Void.TYPE);
            return;
        }
        int i = 0;

        // pre-checks every spec row that offers a single in-stock value
        while (i < this.skuValues.size()) {
            List<SkuSpecLayout.SkuSpecItem> list = this.skuValues.get(i);
            if (list != null && list.size() == 1) {
                SkuSpecLayout.SkuSpecItem model = list.get(0);
                if (model == null) {
                    return;
                }

                String id = model.getId();
                String comboKey = this.buildCombinedId(id, i, this.skuValues.size(), this.stockManager.getSkuTitle());
                SkuInfo skuInfo = this.stockManager.getStock(comboKey);
                if (skuInfo != null && skuInfo.getStockNum() > 0 && i < this.items.size()) {
                    this.items.get(i).setCheckedId(id);
                }
            }
            ++i;
        }

        this.refreshStates();
    }

    /**
     * Puts currentId at position and "0" at every other position, each followed by separator, then
     * removes one trailing character. For total 3, position 1, id 12 and separator x, 0x12x0x
     * becomes 0x12x0; total 0 gives an empty string.
     */
    private String buildCombinedId(String currentId, int position, int total, String separator) {
        if (PatchProxy.isSupport(new Object[]{currentId, new Integer(position), new Integer(total), separator}, this, redirect, false, 431, new Class[]{String.class, Integer.TYPE, Integer.TYPE, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{currentId, new Integer(position), new Integer(total), separator}, this, redirect, false, 431, new Class[]{String.class, Integer.TYPE, Integer.TYPE, String.class}, String.class);
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < total; ++i) {
            if (i == position) {
                builder.append(currentId);
            } else {
                builder.append("0");
            }
            builder.append(separator);
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Returns without updating views or notifying the observer when the number of row views
     * differs from the number of value rows. Otherwise it sets each value's enabled flag, redraws
     * every row view, then passes the stock model for the current checked ids to the observer.
     */
    private void refreshStates() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 432, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 432, new Class[0], Void.TYPE);
            return;
        }
        String defId = this.stockManager.getSelectedSkuId();
        String title = this.stockManager.getSkuTitle();

        // Unchecked rows take the default id from the stock data, so every row contributes to each
        // combined key.
        int length = this.items.size();
        String[] cids = new String[length];
        for (int i = 0; i < length; ++i) {
            String id = this.items.get(i).getCheckedId();
            if (TextUtils.isEmpty(id)) {
                id = defId;
            }
            cids[i] = id;
        }

        int valueSize = this.skuValues.size();
        if (valueSize != cids.length) {
            return;
        }
        // a value is enabled when combining it with the other rows' current choices has stock
        for (int i = 0; i < valueSize; ++i) {
            List<SkuSpecLayout.SkuSpecItem> items = this.skuValues.get(i);
            if (items == null) {
                continue;
            }
            for (final SkuSpecLayout.SkuSpecItem item : items) {
                if (item == null) {
                    continue;
                }
                // For rows [a, d], where row 1 is unchecked and d is the default, value b of row 1
                // is looked up as a, separator, b, and value c of row 0 as c, separator, d.
                String verify = item.getId();
                String combinedId = "";
                for (int k = 0; k < cids.length; ++k) {
                    if (k == i) {
                        combinedId += verify;
                    } else {
                        combinedId += cids[k];
                    }
                    if (k < cids.length - 1) {
                        combinedId += title;
                    }
                }
                DebugLog.logInfo("ChooseSKUPresenter", "combinedId:" + combinedId);
                final SkuInfo skuInfo = this.stockManager.getStock(combinedId);
                if (skuInfo != null && skuInfo.getStockNum() > 0) {
                    item.setEnabled(true);
                } else {
                    item.setEnabled(false);
                }
            }
        }

        for (final SkuItemUi ui : this.items) {
            if (ui == null) {
                continue;
            }
            // refreshItems is declared to throw, so a failure on one row is logged and the remaining
            // rows are still processed.
            try {
                ui.refreshItems(false);
            } catch (Exception e) {
                DebugLog.logThrowable("ChooseSKUPresenter", e);
            }
        }

        // This key joins row ids with ";" rather than the stock data's separator, and unchecked
        // rows still carry the default id; the observer receives the lookup result even when it is
        // null.
        String id = "";
        for (int k = 0, n = cids.length; k < n; ++k) {
            id += cids[k] + ";";
        }
        if (id.length() > 0) {
            id = id.substring(0, id.length() - 1);
        }
        SkuInfo skuInfo = this.stockManager.getStock(id);
        if (this.observer != null) {
            this.observer.onChanged(skuInfo);
        }
    }

    /**
     * Recomputes enabled states and notifies the observer after a row's checked id changes.
     */
    @Override
    public void onSpecChanged() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 433, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 433, new Class[0], Void.TYPE);
            return;
        }
        this.refreshStates();
    }

    /**
     * Builds display text, unlike stockManager.getSkuTitle, which serves as the id separator.
     * While any row is unchecked the text is 请选择 followed by the unchecked rows' names joined by
     * 和; once none is unchecked it is 已选择 followed by every row's checked text joined by commas.
     * Needs at least names.size() attached views, since items is indexed by the same i.
     */
    @Override
    public String getSkuTitle() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 434, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 434, new Class[0], String.class);
        }
        int count = this.names.size();
        StringBuilder builder = new StringBuilder();
        builder.append("请选择 ");
        int unselectedSkuCount = 0;
        for (int i = 0; i < count; ++i) {
            if (TextUtils.isEmpty(this.items.get(i).getCheckedId())) {
                if (unselectedSkuCount > 0) {
                    builder.append("和");
                }
                builder.append(this.names.get(i));
                unselectedSkuCount++;
            }
        }
        if (unselectedSkuCount == 0) {
            builder = new StringBuilder();
            builder.append("已选择 ");
            for (int i = 0; i < this.items.size(); ++i) {
                builder.append(this.items.get(i).getCheckedItemText());
                if (i < this.items.size() - 1) {
                    builder.append(",");
                }
            }
        }
        return builder.toString();
    }

    /**
     * Contract for one spec row view: an empty checked id means unchecked, setCheckedId is used by
     * preselectSingleSpecs, and refreshItems(false) is called after enabled flags change.
     */
    public interface SkuItemUi {
        void refreshItems(boolean rebuild) throws Exception;

        String getCheckedId();

        String getCheckedItemText();

        void setCheckedId(String checkedId);
    }
}
