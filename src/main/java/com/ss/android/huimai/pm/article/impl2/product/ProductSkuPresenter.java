/*
 * Drives a product's sku dialog for a fragment. It opens the dialog in cart or buy mode and, once
 * registered as the dialog's listener, turns the dialog's add-to-cart and order actions into
 * service calls. Those calls depend on login, and when the selection is enabled they wait for a
 * confirmation dialog first. The show methods store the product id and selection key.
 * onActivityResult and the post-login callback in onOrderProduct reuse the stored ids to request
 * the detail again; the answer feeds a new selection back into the dialog and is forwarded to
 * detailCallback. The fragment is held weakly, so the show methods return false once it has been
 * collected.
 */
package com.ss.android.huimai.pm.article.impl2.product;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl2.ShoppingGuideHelper;
import com.ss.android.huimai.pm.article.navigation.ShoppingGuideNavigatorImpl;
import com.ss.android.huimai.pi.article.resource.ArticleDataService;
import com.evsaria.android.base.model.callback.Callback;
import com.evsaria.android.base.model.detail.SaleCampaign;
import com.evsaria.android.base.model.detail.sku.OrderProduct;
import com.evsaria.android.base.model.detail.sku.ProductSku;
import com.evsaria.android.base.model.detail.sku.SkuCallback;
import com.evsaria.android.base.model.detail.sku.SkuDialogListener;
import com.evsaria.android.base.model.detail.sku.SkuInfo;
import com.evsaria.android.base.model.detail.sku.SkuSelection;
import com.evsaria.android.base.model.e.ActionCallback;
import com.evsaria.android.base.model.listener.Listener;
import com.evsaria.android.uikit.dialog.DialogHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ProductSkuPresenter implements SkuCallback, SkuDialogListener.CartListener {
    /**
     * Every method hands this field to PatchProxy.isSupport; when that check passes,
     * accessDispatch supplies the result and the method's own body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A weak reference, so the presenter does not keep the fragment alive; getFragment returns
     * null once it is collected.
     */
    private WeakReference<Fragment> fragmentRef;
    /**
     * Created once in the constructor, which registers this presenter on it through
     * setOrderListener.
     */
    private SkuDialogListener skuService;

    /**
     * Passed unchanged to every addToCart call, including the one made from the confirmation
     * dialog; it stays null until setAddCartCallback is called.
     */
    private Listener<Integer, String> addCartCallback;
    /**
     * Receives the outcome of every reloadDetail request; while it is null, a result only updates
     * the sku dialog.
     */
    private Listener<SaleCampaign, String> detailCallback;
    /**
     * A single instance is made in the constructor and shared by every openOrderPage call.
     */
    private LoginCallback loginCallback;

    /**
     * The reference is stored as given, so later changes to the same map show up in SkuInfo extras
     * and order-page calls made afterwards.
     */
    private HashMap<String, String> extraParams;
    /**
     * Set by showSkuDialogForCart and showSkuDialogForBuy. onActivityResult and the share-dialog
     * callback read it. It is null before either show method has run.
     */
    private String productId;
    /**
     * Paired with productId by the show methods; onActivityResult passes both fields to
     * reloadDetail.
     */
    private String campaignId;

    /**
     * Returns null both when no reference was set and when the fragment has been garbage
     * collected.
     */
    public Fragment getFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1987, new Class[0], Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1987, new Class[0], Fragment.class);
        } else if (fragmentRef != null) {
            return fragmentRef.get();
        } else {
            return null;
        }
    }

    /**
     * Fetches the sku controller from the shared navigator service and registers this presenter on
     * it, so getService() must return non-null at construction time.
     */
    public ProductSkuPresenter(Fragment fragment) {
        fragmentRef = new WeakReference<>(fragment);

        skuService = ShoppingGuideNavigatorImpl.getInstance().getService().createSkuController();
        skuService.setOrderListener(this);
        loginCallback = new LoginCallback();
    }

    public void setExtraParams(HashMap<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    @Override
    public void setAddCartCallback(Listener<Integer, String> callback) {
        addCartCallback = callback;
    }

    @Override
    public void setDetailCallback(Listener<SaleCampaign, String> callback) {
        detailCallback = callback;
    }

    /**
     * When the fragment is gone, returns false and leaves the stored ids unchanged. Otherwise it
     * stores the ids and returns whatever showForCart returns. selection.key is read directly, so
     * selection must not be null.
     */
    @Override
    public boolean showSkuDialogForCart(ProductSku product, SkuSelection selection) {
        if (PatchProxy.isSupport(new Object[]{product, selection}, this, changeQuickRedirect, false, 1988, new Class[]{ProductSku.class, SkuSelection.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{product, selection}, this, changeQuickRedirect, false, 1988, new Class[]{ProductSku.class, SkuSelection.class}, Boolean.TYPE);
        }
        Fragment fragment = getFragment();
        if (fragment == null) {
            return false;
        }
        productId = product.getProductId();
        campaignId = selection.key;
        // The constructor argument is 2 here and 1 in showSkuDialogForBuy. Otherwise the two show
        // paths differ only in the service call.
        SkuInfo skuInfo = new SkuInfo(2);
        // Both show methods mark the SkuInfo as selected and attach the current extraParams map.
        skuInfo.setSelected(true);
        skuInfo.setExtras(extraParams);
        return skuService.showForCart(fragment, product, selection, skuInfo);
    }

    /**
     * Uses the same fragment guard and id bookkeeping as showSkuDialogForCart, so a later
     * onActivityResult reloads whichever product was shown last.
     */
    @Override
    public boolean showSkuDialogForBuy(ProductSku product, SkuSelection selection) {
        if (PatchProxy.isSupport(new Object[]{product, selection}, this, changeQuickRedirect, false, 1989, new Class[]{ProductSku.class, SkuSelection.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{product, selection}, this, changeQuickRedirect, false, 1989, new Class[]{ProductSku.class, SkuSelection.class}, Boolean.TYPE);
        }
        Fragment fragment = getFragment();
        if (fragment == null) {
            return false;
        }
        productId = product.getProductId();
        campaignId = selection.key;

        SkuInfo skuInfo = new SkuInfo(1);
        skuInfo.setSelected(true);
        skuInfo.setExtras(extraParams);
        return skuService.showForBuy(fragment, product, selection, skuInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 1990, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 1990, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
            return;
        }

        // Request code 1 is the one passed to openOrderPage. Both OK and cancel request the detail
        // again with the stored ids and refresh the sku dialog's count. Other codes are ignored.
        if (requestCode == 1) {
            // If neither show method has run, both stored ids are still null and are passed to
            // reloadDetail as null.
            if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                reloadDetail(productId, campaignId);
                // refreshCount is called as soon as reloadDetail returns, without waiting for its
                // listener to deliver the new campaign.
                skuService.refreshCount();
            }
        }
    }

    /**
     * The parameters shadow the productId and campaignId fields; the request uses only the
     * arguments, and the fields are not updated here.
     */
    @Override
    public void reloadDetail(String productId, String campaignId) {
        if (PatchProxy.isSupport(new Object[]{productId, campaignId}, this, changeQuickRedirect, false, 1991, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{productId, campaignId}, this, changeQuickRedirect, false, 1991, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }

        // The answer comes back through the listener: a campaign in onInput or an error string in
        // onResult. Each is forwarded to detailCallback if one is set.
        ShoppingGuideNavigatorImpl.getInstance().getService().requestDetail(productId, campaignId, new Listener<SaleCampaign, String>() {
            @Override
            public void onResult(String result) {
                handleError(result);
            }

            @Override
            public void onInput(SaleCampaign input) {
                handleCampaign(input);
            }

            // On a non-null campaign, converts it to a selection and passes it to the dialog
            // together with the campaign's primary and secondary actions.
            void handleCampaign(SaleCampaign campaign) {
                if (PatchProxy.isSupport(new Object[]{campaign}, this, changeQuickRedirect, false, 1994, new Class[]{SaleCampaign.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{campaign}, this, changeQuickRedirect, false, 1994, new Class[]{SaleCampaign.class}, Void.TYPE);
                    return;
                }

                // A null campaign leaves the sku dialog as it is, but it is still forwarded to
                // detailCallback.
                if (campaign != null) {
                    SkuSelection selection = ShoppingGuideHelper.toSkuSelection(campaign);
                    skuService.onSelectionChanged(selection, campaign.getPrimaryAction(), campaign.getSecondaryAction());
                }
                if (detailCallback != null) {
                    detailCallback.onInput(campaign);
                }
            }

            // An error leaves the sku dialog untouched and is only forwarded.
            void handleError(String error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 1995, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 1995, new Class[]{String.class}, Void.TYPE);
                    return;
                }

                if (detailCallback != null) {
                    detailCallback.onResult(error);
                }
            }
        });
    }

    /**
     * fragment must not be null, because getActivity is called on it directly. The method returns
     * quietly when there is no activity or no service. A logged-in user goes to the order page
     * either directly or through a confirmation dialog; otherwise login is started.
     */
    @Override
    public void onOrderProduct(final Fragment fragment, final OrderProduct orderProduct, SkuSelection selection) {
        if (PatchProxy.isSupport(new Object[]{fragment, orderProduct, selection}, this, changeQuickRedirect, false, 1992, new Class[]{Fragment.class, OrderProduct.class, SkuSelection.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, orderProduct, selection}, this, changeQuickRedirect, false, 1992, new Class[]{Fragment.class, OrderProduct.class, SkuSelection.class}, Void.TYPE);
            return;
        }

        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }

        final ArticleDataService service = ShoppingGuideNavigatorImpl.getInstance().getService();
        // A null selection gives an empty key; the key is used only by the login callback below.
        final String key = selection == null ? "" : selection.key;
        if (service != null) {
            if (service.isLoggedIn()) {
                // Captures the map that is current now, so a confirmation accepted later still
                // uses it even if setExtraParams has replaced the field in the meantime.
                final HashMap<String, String> extras = extraParams;
                if (selection == null || !selection.enabled) {
                    // Request code 1 is the code onActivityResult checks before reloading the
                    // detail.
                    service.openOrderPage(fragment, 1, orderProduct, extras, loginCallback);
                } else {
                    // The cancel button gets no listener here, so only the confirm button goes on
                    // to the order page.
                    int negativeId = R.string.cancel;
                    DialogHelper.createDialogFromResIds(activity, R.string.prompt, R.string.dialog_text_campaign_not_begin_buy, R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 1996, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 1996, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                                return;
                            }

                            service.openOrderPage(fragment, 1, orderProduct, extras, loginCallback);
                        }
                    }, negativeId, null, true).show();
                }
            } else {
                // When not logged in, the callback requests the detail using the productId field,
                // not the ordered product, and then refreshes the sku dialog's count.
                service.login(activity, new Callback() {
                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1997, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1997, new Class[0], Void.TYPE);
                            return;
                        }

                        // Pairs the productId field with this call's selection key, not with the
                        // campaignId field; campaignId keeps its older value for a later
                        // onActivityResult.
                        reloadDetail(productId, key);
                        skuService.refreshCount();
                    }
                });
            }
        }
    }

    /**
     * Returns true once a logged-in user's request is sent or the confirmation dialog is shown,
     * before the cart result is known. It returns false when there is no activity, no service, or
     * the user is not logged in.
     */
    @Override
    public boolean onAddCart(Fragment fragment, String id, String skuId, int quantity, SkuSelection selection) {
        if (PatchProxy.isSupport(new Object[]{fragment, id, skuId, quantity, selection}, this, changeQuickRedirect, false, 1993, new Class[]{Fragment.class, String.class, String.class, int.class, SkuSelection.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{fragment, id, skuId, quantity, selection}, this, changeQuickRedirect, false, 1993, new Class[]{Fragment.class, String.class, String.class, int.class, SkuSelection.class}, Boolean.TYPE);
        }

        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return false;
        }
        final ArticleDataService service = ShoppingGuideNavigatorImpl.getInstance().getService();
        if (service != null) {
            if (service.isLoggedIn()) {
                // The productId local shadows the productId field, so adding to cart never
                // updates the stored ids. They are final so the dialog listener can capture them.
                final String productId = id;
                final String comboId = skuId;
                final String selectionKey = selection == null ? "" : selection.key;
                final int selectQuantity = quantity;
                if (selection == null || !selection.enabled) {
                    service.addToCart(productId, comboId, selectQuantity, selectionKey, addCartCallback);
                } else {
                    int negativeId = R.string.cancel;
                    DialogHelper.createDialogFromResIds(activity, R.string.prompt, R.string.dialog_text_campaign_not_begin_add_cart, R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 1998, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 1998, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                                return;
                            }

                            service.addToCart(productId, comboId, selectQuantity, selectionKey, addCartCallback);
                        }
                    }, negativeId, null, true).show();
                }
                // The actual cart outcome arrives only through addCartCallback.
                return true;
            } else {
                // The login callback is empty, so after logging in nothing is added; the user has
                // to tap add-to-cart again.
                service.login(activity, new Callback() {
                    @Override
                    public void call() {

                    }
                });
            }
        }
        return false;
    }


    /**
     * An inner class, so it reaches the enclosing presenter's skuService. onPrimary does nothing,
     * and onSecondary dismisses the sku dialog if it is showing.
     */
    public class LoginCallback implements ActionCallback {
        @Override
        public void onPrimary() {
        }

        @Override
        public void onSecondary() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1999, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1999, new Class[0], Void.TYPE);
                return;
            }

            skuService.dismissIfShowing();
        }
    }
}
