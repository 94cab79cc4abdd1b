/*
 * Shows the SKU choice dialog on the product detail page and turns the user's add-to-cart or buy
 * tap into a call on the registered CartListener. showForCart and showForBuy both go through
 * showDialog. showDialog builds a new ChooseSkuDialog, closes any earlier one and keeps only a
 * weak reference to the new one. dismissIfShowing, refreshCount and onSelectionChanged then act on
 * that dialog only while it is reachable and showing. Every method except setOrderListener first
 * asks PatchProxy whether to dispatch the call elsewhere, and returns that result instead of
 * running its own body.
 */
package com.ss.android.huimai.module.detail.impl.dialog.choosesku;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.facade.DetailFacadeImpl;
import com.ss.android.huimai.module.detail.impl.dialog.choosesku.presenter.ChooseSkuDialog;
import com.ss.android.huimai.module.detail.impl.dialog.choosesku.presenter2.SkuDialogContracts.SkuPresenter;
import com.ss.android.huimai.module.detail.model.SkuInfo;
import com.evsaria.android.base.model.detail.sku.OrderProduct;
import com.evsaria.android.base.model.detail.sku.ProductSku;
import com.evsaria.android.base.model.detail.sku.SkuButton;
import com.evsaria.android.base.model.detail.sku.SkuDialogListener;
import com.evsaria.android.base.model.detail.sku.SkuSelection;

import java.lang.ref.WeakReference;

public class ChooseSkuController implements SkuDialogListener {
    /**
     * Passed to PatchProxy at the top of each guarded method; when PatchProxy reports support, its
     * dispatch result replaces the method body.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Weak, so the controller never keeps a dialog alive by itself; once the dialog is collected,
     * getDialog() yields null and the calls that depend on it do nothing.
     */
    private WeakReference<ChooseSkuDialog> dialogRef;
    /**
     * Receives order and add-to-cart requests; it is null until setOrderListener is called, and
     * while it is null notifySkuChosen still runs its checks but forwards nothing.
     */
    private SkuDialogListener.CartListener callback;


    /**
     * Returns null both when no dialog was ever shown and when the weak reference has been
     * cleared, so callers must check for null.
     */
    private ChooseSkuDialog getDialog() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 359, new Class[0], ChooseSkuDialog.class)) {
            return (ChooseSkuDialog) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 359, new Class[0], ChooseSkuDialog.class);
        }
        if (dialogRef != null) {
            return dialogRef.get();
        }
        return null;
    }

    /**
     * The cart and buy entry points behave the same: both open the same dialog, and the button the
     * user taps, not the entry point, decides whether an order call or a cart call follows.
     */
    @Override
    public boolean showForCart(Fragment fragment, ProductSku productSku, SkuSelection selection, com.evsaria.android.base.model.detail.sku.SkuInfo config) {
        if (PatchProxy.isSupport(new Object[]{fragment, productSku, selection, config}, this, quickRedirect, false, 360, new Class[]{Fragment.class, ProductSku.class, SkuSelection.class, com.evsaria.android.base.model.detail.sku.SkuInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fragment, productSku, selection, config}, this, quickRedirect, false, 360, new Class[]{Fragment.class, ProductSku.class, SkuSelection.class, com.evsaria.android.base.model.detail.sku.SkuInfo.class}, Boolean.TYPE)).booleanValue();
        }
        return showDialog(fragment, productSku, selection, config);
    }

    @Override
    public boolean showForBuy(Fragment fragment, ProductSku productSku, SkuSelection selection, com.evsaria.android.base.model.detail.sku.SkuInfo config) {
        if (PatchProxy.isSupport(new Object[]{fragment, productSku, selection, config}, this, quickRedirect, false, 361, new Class[]{Fragment.class, ProductSku.class, SkuSelection.class, com.evsaria.android.base.model.detail.sku.SkuInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fragment, productSku, selection, config}, this, quickRedirect, false, 361, new Class[]{Fragment.class, ProductSku.class, SkuSelection.class, com.evsaria.android.base.model.detail.sku.SkuInfo.class}, Boolean.TYPE)).booleanValue();
        }
        return showDialog(fragment, productSku, selection, config);
    }

    /**
     * A visible dialog is dismissed and true is returned; otherwise it returns false.
     */
    @Override
    public boolean dismissIfShowing() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 362, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 362, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // A cleared reference and a hidden dialog are both treated as nothing to dismiss.
        ChooseSkuDialog dialog = getDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        dialog.dismiss();
        return true;
    }

    /**
     * Returns false and shows nothing when productSku is null, when the fragment has no activity,
     * or when the dialog rejects the data; returns true once the new dialog is shown.
     */
    public boolean showDialog(final Fragment fragment, ProductSku productSku, @Nullable SkuSelection selection, com.evsaria.android.base.model.detail.sku.SkuInfo config) {
        if (PatchProxy.isSupport(new Object[]{fragment, productSku, selection, config}, this, quickRedirect, false, 363, new Class[]{Fragment.class, ProductSku.class, SkuSelection.class, com.evsaria.android.base.model.detail.sku.SkuInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fragment, productSku, selection, config}, this, quickRedirect, false, 363, new Class[]{Fragment.class, ProductSku.class, SkuSelection.class, com.evsaria.android.base.model.detail.sku.SkuInfo.class}, Boolean.TYPE)).booleanValue();
        } else if (productSku == null) {
            return false;
        } else {
            // The dialog is built with the activity as its context, so a fragment without an
            // activity gets no dialog.
            FragmentActivity activity = fragment.getActivity();
            if (activity == null) {
                return false;
            }
            final ChooseSkuDialog dialog = new ChooseSkuDialog(activity);
            // A dialog that rejected its data is dropped before it replaces the tracked one, so
            // any earlier dialog stays open and tracked.
            if (!dialog.applySelection(productSku, selection, config)) {
                return false;
            }
            // This runs while dialogRef still points at the earlier dialog, so it refreshes that
            // dialog only if it is still showing; the new dialog is not tracked yet.
            refreshCount();
            ChooseSkuDialog previous = getDialog();
            if (previous != null && previous.isShowing()) {
                previous.dismiss();
            }
            // The reference is replaced only after bindData accepts the data, and the previous
            // dialog is closed first.
            this.dialogRef = new WeakReference<>(dialog);
            // The listener captures fragment, so every callback reports the fragment that opened
            // this dialog; add-to-cart maps to action 1 and buy to action 2.
            dialog.setListener(new ChooseSkuDialog.OnActionListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onAddToCartClick(ChooseSkuDialog dialog, SkuSelection selection) {
                    if (PatchProxy.isSupport(new Object[]{dialog, selection}, this, quickRedirect, false, 367, new Class[]{ChooseSkuDialog.class, SkuSelection.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, selection}, this, quickRedirect, false, 367, new Class[]{ChooseSkuDialog.class, SkuSelection.class}, Void.TYPE);
                    } else {
                        notifySkuChosen(fragment, dialog, selection, 1);
                    }
                }

                @Override
                public void onBuyClick(ChooseSkuDialog dialog, SkuSelection selection) {
                    if (PatchProxy.isSupport(new Object[]{dialog, selection}, this, quickRedirect, false, 368, new Class[]{ChooseSkuDialog.class, SkuSelection.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, selection}, this, quickRedirect, false, 368, new Class[]{ChooseSkuDialog.class, SkuSelection.class}, Void.TYPE);
                    } else {
                        notifySkuChosen(fragment, dialog, selection, 2);
                    }
                }
            });
            dialog.show();
            return true;
        }
    }

    /**
     * Checks the chosen SKU and quantity, then forwards the request. It returns false only when
     * the dialog is null or hidden, and true otherwise, even when a toast stopped the request. The
     * checks run in this order: a SKU must be selected, the count must fit the stock, then the
     * per-user limit, then a listener must be set.
     */
    private boolean notifySkuChosen(Fragment context, ChooseSkuDialog dialog, SkuSelection selection, int actionType) {
        if (PatchProxy.isSupport(new Object[]{context, dialog, selection, new Integer(actionType)}, this, quickRedirect, false, 364, new Class[]{Fragment.class, ChooseSkuDialog.class, SkuSelection.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, dialog, selection, new Integer(actionType)}, this, quickRedirect, false, 364, new Class[]{Fragment.class, ChooseSkuDialog.class, SkuSelection.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (dialog == null || !dialog.isShowing()) {
            return false;
        } else {
            SkuPresenter presenter = dialog.getPresenter();
            SkuInfo info = dialog.getSelectedSku();
            if (info != null) {
                // For the two checks below, the count is raised to at least 1; with a buy count of
                // 0 and a stock of 0, the check sees 1 > 0 and shows the stock toast.
                int count = dialog.getBuyCount();
                if (count < 1) {
                    count = 1;
                }
                if (count > info.getStockNum()) {
                    DetailFacadeImpl.getInstance().getEventProvider().showToast(R.string.de_toast_stock_not_enough);
                    return true;
                }
                // The limit applies only when hasUserLimit() is true; with a limit of 2, a count
                // of 3 shows the over-limit toast and a count of 2 passes.
                int limit = info.getUserLimit();
                if (info.hasUserLimit() && count > limit) {
                    DetailFacadeImpl.getInstance().getEventProvider().showToast(R.string.de_toast_over_limit);
                    return true;
                } else if (this.callback == null) {
                    return true;
                } else {
                    String selectionKey = selection == null ? "" : selection.key;
                    // Buy sends an OrderProduct and leaves the dialog open. Add-to-cart closes the
                    // dialog only when onAddCart returns true, so a refused cart call keeps the
                    // user's choice on screen.
                    if (actionType == 2) {
                        this.callback.onOrderProduct(context, new OrderProduct(presenter.getProductId(), info.getId(), selectionKey, presenter.getSelectedSkuId(), dialog.getBuyCount()), selection);
                        return true;
                    } else if (actionType != 1 || !this.callback.onAddCart(context, presenter.getProductId(), info.getId(), dialog.getBuyCount(), presenter.getSelectedSku())) {
                        return true;
                    } else {
                        dialog.dismiss();
                        return true;
                    }
                }
            } else {
                DetailFacadeImpl.getInstance().getEventProvider().showToast(R.string.de_toast_spec_invalid);
                return true;
            }
        }
    }

    /**
     * Replaces any earlier listener; setting null stops later taps from reaching a listener.
     */
    @Override
    public void setOrderListener(SkuDialogListener.CartListener callback) {
        this.callback = callback;
    }

    @Override
    public void refreshCount() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 365, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 365, new Class[0], Void.TYPE);
            return;
        }
        // Goes through getDialog(), so a cleared reference or a hidden dialog makes this a no-op.
        ChooseSkuDialog dialog = getDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.refreshCount();
        }
    }

    /**
     * Passes the new selection and both buttons to the tracked dialog's resetState; the change is
     * ignored when no dialog is tracked, the dialog was collected, or it is hidden.
     */
    @Override
    public void onSelectionChanged(SkuSelection current, SkuButton changedButton, SkuButton selectedButton) {
        if (PatchProxy.isSupport(new Object[]{current, changedButton, selectedButton}, this, quickRedirect, false, 366, new Class[]{SkuSelection.class, SkuButton.class, SkuButton.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{current, changedButton, selectedButton}, this, quickRedirect, false, 366, new Class[]{SkuSelection.class, SkuButton.class, SkuButton.class}, Void.TYPE);
        } else if (this.dialogRef != null) {
            ChooseSkuDialog dialog = this.dialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.resetState(current, changedButton, selectedButton);
            }
        }
    }
}
