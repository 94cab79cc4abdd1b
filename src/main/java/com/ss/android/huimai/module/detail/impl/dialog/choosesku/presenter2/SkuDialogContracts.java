/*
 * Groups two interfaces for a SKU chooser dialog. SkuPresenter takes an Activity, an Observer of
 * SkuInfo, spec layouts, a SkuSelection and a buy count, and hands back spec items, ids, titles
 * and the selected SKU. SkuActionListener is a set of display callbacks for price, stock, toasts,
 * and loading, error and new-customer states. The two meet through setActionListener, which gives
 * the presenter a listener to call.
 */
package com.ss.android.huimai.module.detail.impl.dialog.choosesku.presenter2;

import android.app.Activity;
import android.arch.lifecycle.Observer;

import com.ss.android.huimai.module.detail.impl.dialog.choosesku.view.SkuSpecLayout;
import com.ss.android.huimai.module.detail.model.SkuInfo;
import com.evsaria.android.base.model.detail.sku.ProductSku;
import com.evsaria.android.base.model.detail.sku.SkuSelection;

import java.util.List;

public class SkuDialogContracts {

    public interface SkuPresenter {

        void attachActivity(Activity activity);

        void observeSkus(Observer<SkuInfo> owner);

        List<SkuSpecLayout.SkuSpecItem> getSpecItems(int layoutIndex);

        String getSelectedSkuId();

        String getProductId();

        void setSelection(SkuSelection selection);

        boolean canIncreaseCount(int count);

        int getBuyCount();

        SkuSelection getSelectedSku();

        SkuInfo getSkuModel();

        String getSkuTitle();

        void requestStock(int stockType);

        void bindSkuCount(SkuInfo skuGroupList, int buyCount);

        /**
         * In these contracts this is the only method that takes a SkuActionListener, so it is how
         * the presenter reaches the display callbacks below.
         */
        void setActionListener(SkuActionListener actionListener);

        void preselectSingleSpecs();

        void onSpecChanged();

        void attachSpecLayout(SkuSpecLayout specLayout);

        void clearSpecLayouts();

        String getSpecTitle(int layoutIndex);

        /**
         * Takes the product, the selection and the count together with a Runnable, so the check
         * needs all three at once rather than reading them from the presenter's own state.
         */
        boolean validateSelection(ProductSku productSku, SkuSelection selection, int buyCount, Runnable failAction);

    }


    public interface SkuActionListener {

        void showSkuInfo(String price, int stock, String unit);

        void showToast(int messageRes);

        void onStockLoaded();

        void hideLoading();

        void showError();

        void showNewCustomerBought();

        void showLoading();
    }
}
