package com.ss.android.huimai.module.detail.impl.dialog.choosesku.presenter2;

import android.app.Activity;
import android.arch.lifecycle.Observer;

import com.ss.android.huimai.module.detail.impl.dialog.choosesku.view.SkuSpecLayout;
import com.ss.android.huimai.module.detail.model.SkuInfo;
import com.evsaria.android.base.model.detail.sku.ProductSku;
import com.evsaria.android.base.model.detail.sku.SkuSelection;

import java.util.List;

/**
 * Contracts for the SKU chooser dialog. SkuPresenter holds the selection and buy count, and
 * SkuActionListener receives the dialog's user actions.
 */
public class SkuDialogContracts {

    public interface SkuPresenter {

        void attachActivity(Activity activity);

        void observeSkus(Observer<SkuInfo> owner);

        List<SkuSpecLayout.SkuSpecItem> getSpecItems(int layoutIndex);

        String getSelectedSkuId();

        String getSectionTitle();

        void setSelection(SkuSelection selection);

        boolean isSpecEnabled(int layoutIndex);

        int getBuyCount();

        SkuSelection getSelectedSku();

        SkuInfo getSkuModel();

        String getSkuTitle();

        void selectSpec(int layoutIndex);

        void bindSkuCount(SkuInfo skuGroupList, int buyCount);

        void setActionListener(SkuActionListener actionListener);

        void onShow();

        void onDismissed();

        void attachSpecLayout(SkuSpecLayout specLayout);

        void refreshSpecs();

        String getSpecTitle(int layoutIndex);

        /**
         * Returns a boolean for the given sku, selection and count, and takes failAction as a
         * separate callback.
         */
        boolean validateSelection(ProductSku productSku, SkuSelection selection, int buyCount, Runnable failAction);

    }


    public interface SkuActionListener {

        void onSkuChanged(String skuId, int buyCount, String from);

        void onCountChanged(int buyCount);

        void onConfirm();

        void onAddToCart();

        void onBuyNow();

        void onOpenDetail();

        void onDismiss();
    }
}
