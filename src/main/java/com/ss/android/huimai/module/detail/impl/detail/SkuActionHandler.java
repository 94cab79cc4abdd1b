/*
 * Drives the SKU selection panel for one detail fragment and turns its cart and order choices into
 * actions. Each show method stores the product id, campaign key and buy type before opening the
 * panel: 1 for buy, 2 for cart. reloadDetail uses that buy type to choose which campaign action
 * refreshes the panel, and onActivityResult reuses the stored ids. Order and add-cart requests
 * check login through the facade's DetailActionService and may first show a confirmation dialog.
 * Add-cart results go to addCartCallback and reload results to detailCallback.
 */
package com.ss.android.huimai.module.detail.impl.detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.mi.detail.DetailAction;
import com.ss.android.huimai.mi.detail.action.DetailActionService;
import com.ss.android.huimai.module.detail.facade.DetailFacadeImpl;
import com.ss.android.huimai.module.detail.impl.DetailFormatUtils;
import com.evsaria.android.base.model.detail.SaleCampaign;
import com.evsaria.android.base.model.detail.sku.OrderProduct;
import com.evsaria.android.base.model.detail.sku.ProductSku;
import com.evsaria.android.base.model.detail.sku.SkuCallback;
import com.evsaria.android.base.model.detail.sku.SkuDialogListener;
import com.evsaria.android.base.model.detail.sku.SkuInfo;
import com.evsaria.android.base.model.detail.sku.SkuSelection;
import com.evsaria.android.base.model.listener.Listener;
import com.evsaria.android.uikit.dialog.DialogHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class SkuActionHandler implements SkuCallback, SkuDialogListener.CartListener {

    private String productId;
    private Listener<Integer, String> addCartCallback;
    /**
     * When set, it receives the campaign or the error from every reloadDetail; when null, reloads
     * only update the panel.
     */
    private Listener<SaleCampaign, String> detailCallback;

    public Fragment getFragment() {
        if (fragmentRef != null) {
            return fragmentRef.get();
        }
        return null;
    }

    private SkuDialogListener skuPanel;

    private WeakReference<Fragment> fragmentRef;
    /**
     * Stays 0 until a show method runs, then holds the type of the most recent call.
     */
    private int buyType;
    private String campaignId;
    /**
     * Raw map from the constructor, handed unchanged to showOrderDialog.
     */
    private HashMap enterEventMap;

    public SkuActionHandler(Fragment fragment, HashMap<String, String> enterEventMap) {
        // Weak, so the handler does not keep the fragment alive; the show methods return false
        // once it is collected.
        fragmentRef = new WeakReference<>(fragment);
        this.enterEventMap = enterEventMap;

        skuPanel = DetailFacadeImpl.getInstance().createSkuController();
        // The panel reports order and add-cart choices back through onOrderProduct and onAddCart.
        skuPanel.setOrderListener(this);
    }

    @Override
    public void setAddCartCallback(Listener<Integer, String> listener) {
        addCartCallback = listener;
    }

    @Override
    public void setDetailCallback(Listener<SaleCampaign, String> listener) {
        detailCallback = listener;
    }

    @Override
    public boolean showSkuDialogForCart(ProductSku productSku, SkuSelection summary) {
        Fragment fragment = getFragment();
        if (fragment == null) {
            return false;
        }

        productId = productSku.getProductId();
        // The campaign id is taken from the selection's key, not from the product.
        campaignId = summary.key;
        // The cart flow clears the default selection, while the buy flow below clears the last
        // selection.
        productSku.clearDefaultSelection();
        // 打开sku详情选择对话框，由用户选择sku
        buyType = 2;
        SkuInfo skuInfo = new SkuInfo(buyType);
        return skuPanel.showForCart(fragment, productSku, summary, skuInfo);
    }

    @Override
    public boolean showSkuDialogForBuy(ProductSku productSku, SkuSelection summary) {
        Fragment fragment = getFragment();
        if (fragment == null) {
            return false;
        }

        productId = productSku.getProductId();
        campaignId = summary.key;
        productSku.clearLastSelection();
        // 打开sku详情选择对话框，由用户选择sku
        buyType = 1;
        SkuInfo skuInfo = new SkuInfo(buyType);
        return skuPanel.showForBuy(fragment, productSku, summary, skuInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both OK and CANCELED reload with the last stored ids. If neither show method ran
        // yet, both ids are null.
        if (requestCode == 1 && (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED)) {
            reloadDetail(productId, campaignId);

            // Called right after the reload request is made, whatever that request later returns.
            skuPanel.refreshCount();
        }
    }

    @Override
    public void reloadDetail(String productId, String campaignId) {
        // Errors arrive in onResult and campaigns in onInput. Both go to detailCallback when it is
        // set.
        DetailFacadeImpl.getInstance().requestDetail(productId, campaignId, new Listener<SaleCampaign, String>() {
            @Override
            public void onResult(String s) {
                handleError(s);
            }

            @Override
            public void onInput(SaleCampaign saleCampaign) {
                handleCampaign(saleCampaign);
            }

            public void handleCampaign(SaleCampaign campaign) {
                // A null campaign skips the panel update, but detailCallback still gets
                // onInput(null).
                if (campaign != null) {
                    SkuSelection skuSelection = DetailFormatUtils.buildSkuSummary(campaign);
                    // Any buyType other than 1 or 2 leaves the panel unchanged, but detailCallback
                    // is still notified.
                    if (buyType == 1) {
                        // The buy flow passes only the primary action and the cart flow only the
                        // secondary; the other slot is null.
                        skuPanel.onSelectionChanged(skuSelection, campaign.getPrimaryAction(), null);
                    } else if (buyType == 2) {
                        skuPanel.onSelectionChanged(skuSelection, null, campaign.getSecondaryAction());
                    }
                }

                if (detailCallback != null) {
                    detailCallback.onInput(campaign);
                }
            }

            public void handleError(String error) {
                if (detailCallback != null) {
                    detailCallback.onResult(error);
                }
            }
        });
    }

    @Override
    public void onOrderProduct(Fragment fragment, OrderProduct product, SkuSelection selection) {
        // Without an action service, the method does nothing at all.
        DetailActionService actionService = DetailFacadeImpl.getInstance().getEventProvider();
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }

        if (actionService != null) {
            if (actionService.isLoggedIn()) {
                // An enabled selection first shows a confirmation dialog; only the confirm button
                // places the order, and cancel has no listener.
                if (null != selection && selection.enabled) {
                    DialogHelper.createDialogFromResIds(activity,
                            R.string.prompt, R.string.dialog_text_campaign_not_begin_buy,
                            R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The order dialog gets the entry event map given to the
                                    // constructor.
                                    actionService.showOrderDialog(fragment, 1, product, enterEventMap);
                                }
                            }, R.string.cancel, null, true)
                            .show();
                } else {
                    actionService.showOrderDialog(fragment, 1, product, enterEventMap);
                }
            } else {
                // When ordering is not allowed, the detail page is opened, and afterwards the
                // product is reloaded and the panel's count refreshed.
                actionService.runAfterLogin(activity, new DetailAction() {
                    @Override
                    public void execute() {
                        // Reloads with the ids carried by the ordered product, not the ids stored
                        // by the show methods.
                        reloadDetail(product.getProductId(), product.getCampaignId());
                        skuPanel.refreshCount();
                    }
                });
            }
        }
    }

    @Override
    public boolean onAddCart(Fragment fragment, String productId, String skuId, int quantity, SkuSelection selection) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return false;
        }

        DetailActionService actionService = DetailFacadeImpl.getInstance().getEventProvider();
        if (actionService != null) {
            if (actionService.isLoggedIn()) {
                // A null selection sends an empty key. The key is computed before the dialog so
                // the click listener can capture it.
                String skuKey = selection == null ? "" : selection.key;
                if (null != selection && selection.enabled) {
                    DialogHelper.createDialogFromResIds(activity,
                            R.string.prompt, R.string.dialog_text_campaign_not_begin_add_cart,
                            R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DetailFacadeImpl.getInstance().addToCart(productId, skuId, quantity, skuKey, addCartCallback);
                                }
                            }, R.string.cancel, null, true)
                            .show();
                } else {
                    DetailFacadeImpl.getInstance().addToCart(productId, skuId, quantity, skuKey, addCartCallback);
                }
                // True means the add was started or its confirmation dialog shown; the outcome
                // arrives through addCartCallback.
                return true;
            } else {
                // When not logged in, login is requested, nothing runs after it, and the method
                // returns false.
                actionService.runAfterLogin(activity, new DetailAction() {
                    @Override
                    public void execute() {
                    }
                });
            }
        }
        // Also reached when there is no action service.
        return false;
    }
}
