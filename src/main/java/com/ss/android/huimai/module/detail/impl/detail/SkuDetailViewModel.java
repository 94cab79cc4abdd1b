/*
 * Drives a product detail page from two parallel requests, one for dynamic data and one for static
 * data, that are merged into one shared Product. Results reach the page through lazily created
 * LiveData fields: events, button pairs, cart count and countdown text. Once campaign price info
 * is known, a countdown timer runs against server time, and this view model is its own tick
 * listener. UI actions are routed to the SKU action handler, the facade's event provider or the
 * tracker. initialize must run before any other public method, because it creates productData,
 * skuPresenter and skuDialog, which the others read without null checks.
 */
package com.ss.android.huimai.module.detail.impl.detail;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.bytedance.router.h;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.mi.detail.DetailAction;
import com.ss.android.huimai.mi.detail.DetailCallback;
import com.ss.android.huimai.mi.detail.action.DetailActionService;
import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.network.ProductApi;
import com.ss.android.huimai.module.detail.facade.DetailFacadeImpl;
import com.ss.android.huimai.module.detail.impl.CountDownController;
import com.ss.android.huimai.module.detail.impl.DetailEventTracker;
import com.ss.android.huimai.module.detail.impl.DetailFormatUtils;
import com.ss.android.huimai.module.detail.impl.adapter.DataCallback;
import com.ss.android.huimai.module.detail.impl.adapter.DetailItemBuilder;
import com.ss.android.huimai.module.detail.impl.dialog.sku.SkuDialog;
import com.ss.android.huimai.module.detail.impl.dialog.service.ServiceIntroDialog;
import com.ss.android.huimai.module.detail.impl.dialog.info.FormatInfoDialog;
import com.ss.android.huimai.module.detail.model.DetailModel;
import com.ss.android.huimai.module.detail.model.GoodsListPage;
import com.ss.android.huimai.module.detail.model.Product;
import com.ss.android.huimai.module.detail.model.ProductComment;
import com.ss.android.huimai.module.detail.model.SkuPair;
import com.ss.android.huimai.module.detail.model.net.ProductDynamic;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.ImageUrlModel;
import com.evsaria.android.base.model.ServerTime;
import com.evsaria.android.base.model.detail.ProductStatic;
import com.evsaria.android.base.model.detail.SaleCampaign;
import com.evsaria.android.base.model.detail.sku.ProductSku;
import com.evsaria.android.base.model.detail.sku.SkuButton;
import com.evsaria.android.base.model.detail.sku.SkuCallback;
import com.evsaria.android.base.model.detail.sku.SkuSelection;
import com.evsaria.android.base.model.g.PresenterView;
import com.evsaria.android.base.model.listener.Listener;
import com.evsaria.android.base.model.stastic.StatisticInfo;
import com.evsaria.android.mi.baseshare.ShareRequest;
import com.evsaria.android.uikit.base.fragment.LoadingViewModel;
import com.evsaria.android.utils.log.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the countdown listener so that startCountDown can register this instance on each new
 * timer it creates.
 */
public class SkuDetailViewModel extends LoadingViewModel implements CountDownController.CountDownListener {
    /**
     * Redirect consulted by the PatchProxy guard at the top of each method; when a patch reports
     * support, the patched call runs and the body below is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    private SkuDialog skuDialog;
    /**
     * Backing fields for the LiveData getters; each stays null until its getter is first called,
     * and the Void-typed ones carry events that are posted with null.
     */
    private MutableLiveData<Integer> cartCount;
    private MutableLiveData<Void> invalidStatus;
    private MutableLiveData<SkuPair> buttonState;
    private MutableLiveData<DetailModel> countdownState;
    private MutableLiveData<Void> productValidEvent;
    private MutableLiveData<Void> refreshEvent;
    /**
     * The only running timer, if any; stopCountDown detaches and nulls it, and startCountDown
     * always stops the old one before replacing it.
     */
    private CountDownController countDownTimer;
    /**
     * Paging flag for recommendations; it starts true so the first loadVersionInfo call goes out,
     * and turns false once the server repeats the cursor it was sent.
     */
    private boolean needUpdate = true;

    private String productId;
    private String productKey;
    /**
     * Cursor sent with the next recommendation page request; it starts at 0 and is overwritten
     * with each returned cursor.
     */
    private long lastVersion;
    /**
     * Null until the first product response arrives; either request callback creates it, so its
     * dynamic and static parts can be set in either order.
     */
    private Product product;
    /**
     * Map supplied by the caller; applyCampaign writes "activity_id" into this same map, and it is
     * passed to the trackers and to the SKU handler.
     */
    private HashMap<String, String> extraParams;
    private SkuCallback skuPresenter;
    /**
     * Item builder created in initialize; it holds the product, the campaign, description images
     * and recommendations, and its price info drives the countdown and stock tracking.
     */
    private DetailItemBuilder productData;
    /**
     * Last share request built by share; it is kept as a field and dropped in onCleared.
     */
    private ShareRequest shareHelper;
    private String source;

    /**
     * Stores the identifiers, then creates the builder and the SKU handler and binds its listeners
     * before any request is sent, so campaign and cart results have somewhere to go. The page view
     * is tracked right after the requests are dispatched, without waiting for their results.
     */
    public void initialize(Fragment fragment, String productId, String productKey, String source,  HashMap<String, String> extraParams) {
        // When a patch is installed for this method, the call is handed to it and the setup below
        // does not run.
        if (PatchProxy.isSupport(new Object[]{fragment, productId, productKey,source, extraParams}, this, quickRedirect, false, 290, new Class[]{Fragment.class, String.class, String.class, String.class, HashMap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, productId, productKey,source, extraParams}, this, quickRedirect, false, 290, new Class[]{Fragment.class, String.class, String.class,String.class, HashMap.class}, Void.TYPE);
            return;
        }
        this.productId = productId;
        this.source = source;
        this.productKey = productKey;
        this.extraParams = extraParams;
        this.productData = new DetailItemBuilder();
        // Receives the field rather than the parameter, which is the same map reference that
        // applyCampaign later adds "activity_id" to.
        this.skuPresenter = new SkuActionHandler(fragment, this.extraParams);
        bindSkuCallbacks(skuPresenter);
        skuDialog = new SkuDialog();
        skuDialog.setProductId(productId);
        loadProductData();
        DetailEventTracker.trackPageView(source, productId, extraParams);
    }

    /**
     * Attaches two listeners to the SKU handler: one for add-to-cart results and one for campaign
     * updates. Both write into this view model's LiveData and its shared product.
     */
    private void bindSkuCallbacks(SkuCallback skuCallback) {
        if (PatchProxy.isSupport(new Object[]{skuCallback}, this, quickRedirect, false, 291, new Class[]{SkuCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{skuCallback}, this, quickRedirect, false, 291, new Class[]{SkuCallback.class}, Void.TYPE);
            return;
        }
        // onInput receives the new cart count after a successful add; onResult receives an error
        // message.
        skuCallback.setAddCartCallback(new Listener<Integer, String>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onResult(String message) {
                showError(message);
            }

            @Override
            public void onInput(Integer input) {
                showAddCartSuccess(input);
            }

            // Publishes the returned count to the cart badge and posts the fixed success text to
            // the subtitle LiveData inherited from the base class.
            public void showAddCartSuccess(Integer result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, 334, new Class[]{Integer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, 334, new Class[]{Integer.class}, Void.TYPE);
                    return;
                }
                getCartCount().postValue(result);
                getSubtitleLiveData().postValue("添加成功\n在购物车等你哦");
            }

            public void showError(String message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, quickRedirect, false, 335, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, quickRedirect, false, 335, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // A null or empty message becomes "", so setTitle never receives null.
                if (TextUtils.isEmpty(message)) {
                    message = "";
                }

                setTitle(message);
            }
        });

        // Campaign listener: onInput gets a SaleCampaign, possibly null, and onResult gets a
        // message.
        skuCallback.setDetailCallback(new Listener<SaleCampaign, String>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onResult(String message) {
                onMessage(message);
            }

            @Override
            public void onInput(SaleCampaign input) {
                applyCampaignData(input);
            }

            public void applyCampaignData(SaleCampaign input) {
                if (PatchProxy.isSupport(new Object[]{input}, this, quickRedirect, false, 337, new Class[]{SaleCampaign.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{input}, this, quickRedirect, false, 337, new Class[]{SaleCampaign.class}, Void.TYPE);
                    return;
                }
                // Runs even for null input, so the builder's campaign is replaced and the
                // countdown is restarted or stopped before the null check. Only a non-null
                // campaign updates the buttons.
                applySaleCampaign(input);
                if (input != null) {
                    SkuButton mainAction = input.getPrimaryAction();
                    SkuButton deputyAction = input.getSecondaryAction();
                    // Requires product to exist already, which holds once a load response has
                    // created it; the primary action goes to the add-cart button and the secondary
                    // action to the buy button.
                    product.updateAddCartButton(mainAction);
                    product.updateBuyButton(deputyAction);

                    // Pairs are built in the same order as in dispatchProductState (add-cart
                    // first, buy second), so observers can read both sources the same way.
                    SkuPair buttons = new SkuPair(mainAction, deputyAction);
                    SkuDetailViewModel.this.getButtonState().postValue(buttons);
                }
            }

            // Campaign messages are accepted and ignored.
            public void onMessage(String message) {
            }
        });
    }

    /**
     * Copies the campaign id into extraParams under "activity_id" only when the id is non-empty,
     * the map exists and the key is missing or empty. For example, a map holding "activity_id" =
     * "A1" keeps "A1", while a map holding "" gets the campaign's id. A null record or null
     * campaign changes nothing.
     */
    private void applyCampaign(ProductDynamic record) {
        if (PatchProxy.isSupport(new Object[]{record}, this, quickRedirect, false, 292, new Class[]{ProductDynamic.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{record}, this, quickRedirect, false, 292, new Class[]{ProductDynamic.class}, Void.TYPE);
            return;
        }
        if (record != null) {
            SaleCampaign saleCampaign = record.getCampaignInfo();
            if (saleCampaign != null) {
                String couponId = saleCampaign.getCampaignId();
                if (!TextUtils.isEmpty(couponId) && extraParams != null && TextUtils.isEmpty(extraParams.get("activity_id"))) {
                    extraParams.put("activity_id", couponId);
                }
            }
        }
    }

    /**
     * Picks the page state for a merged product. A valid product whose static status is 0 and
     * whose check_status is 3 gets campaign params, tracking, the valid event and its button pair.
     * A valid product failing that test gets the invalid event. Both of those cases end in
     * postShow. A missing or invalid product ends in postHide.
     */
    private void dispatchProductState() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 293, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 293, new Class[0], Void.TYPE);
            return;
        }
        if (product != null && product.isValid()) {
            if (product.getStaticInfo() != null && product.getStaticInfo().getStatus() == 0 && product.getStaticInfo().getCheck_status() == 3) {
                // Dynamic data is read here and used directly for the buttons, so this branch
                // relies on the dynamic part being present.
                ProductDynamic dynamic = product.getDynamic();
                applyCampaign(dynamic);
                // Tracking comes first because it stores the product in productData and restarts
                // the countdown, which must happen before observers react to the valid event.
                trackProduct(product);
                getProductValidEvent().postValue(null);

                SkuPair buttons = new SkuPair(dynamic.getAddCartButton(), dynamic.getBuyButton());
                getButtonState().postValue(buttons);
            } else {
                getInvalidStatus().postValue(null);
            }
            // The page is shown in both branches, so an invalid product is displayed in its
            // invalid state rather than hidden.
            postShow();
        } else {
            postHide();
        }
    }

    /**
     * Sends the dynamic and static requests at the same time without ordering them. Each success
     * merges its part into product and runs dispatchProductState whenever the merged product
     * reports valid, so the state can be dispatched once per response. Any failure hides the page.
     */
    private void loadProductData() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 294, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 294, new Class[0], Void.TYPE);
            return;
        }
        // The base class loading flag is cleared before the requests go out.
        setLoading(false);

        ProductApi.getProductDynamic(productId, productKey, new BaseRequestCallback<ProductDynamic>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onSuccess(ApiResponse<ProductDynamic> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, quickRedirect, false, 338, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, quickRedirect, false, 338, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                // A null response is ignored entirely and neither shows nor hides the page.
                if (response != null) {
                    ProductDynamic dynamic = response.getData();
                    if (product == null) {
                        product = new Product();
                    }
                    // The payload is stored even when it is null, replacing any dynamic data from
                    // an earlier load.
                    product.setDynamic(dynamic);
                    if (product.isValid()) {
                        dispatchProductState();
                    }
                }
            }

            @Override
            public void onFailure(ApiResponse<ProductDynamic> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, quickRedirect, false, 339, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, quickRedirect, false, 339, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                // A failure of either request hides the page, even if the other request has
                // already succeeded.
                SkuDetailViewModel.this.postHide();
            }
        });

        ProductApi.getProductStatic(productId, productKey, new BaseRequestCallback<ProductStatic>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onSuccess(ApiResponse<ProductStatic> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, quickRedirect, false, 340, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, quickRedirect, false, 340, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                if (response != null) {
                    ProductStatic detailInfo = response.getData();
                    if (product == null) {
                        product = new Product();
                    }
                    product.setStaticInfo(detailInfo);
                    // Description images are built before the null check, so the builder also
                    // receives a null payload.
                    List<DetailItemBuilder.DescImage> descImages = productData.buildDescImages(detailInfo);
                    if (detailInfo != null) {
                        // The main image list and the description images are preloaded together,
                        // only when static data is present.
                        ProductApi.preloadImages(detailInfo.getImg_list(), descImages);
                    }
                    if (product.isValid()) {
                        dispatchProductState();
                    }
                }
            }

            @Override
            public void onFailure(ApiResponse<ProductStatic> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, quickRedirect, false, 341, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, quickRedirect, false, 341, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                SkuDetailViewModel.this.postHide();
            }
        });
    }

    /**
     * Loads the next page of recommendations. Example: with lastVersion 0 the server returns
     * cursor 20, so needUpdate stays true and lastVersion becomes 20; the next call sends 20, and
     * if the server returns 20 again, needUpdate becomes false and every later call returns at the
     * check below. A failure leaves both fields unchanged, so the same page can be requested
     * again.
     */
    public void loadVersionInfo() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 295, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 295, new Class[0], Void.TYPE);
            return;
        }
        if (!needUpdate) {
            return;
        }
        ProductApi.getTopicList(productId, lastVersion, new BaseRequestCallback<GoodsListPage>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onSuccess(ApiResponse<GoodsListPage> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, quickRedirect, false, 342, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, quickRedirect, false, 342, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                // The response is dereferenced without a null check, so success callbacks are
                // expected to carry a response.
                GoodsListPage goodsList = response.getData();
                if (goodsList != null) {
                    // a repeated cursor means there is nothing more to load
                    needUpdate = lastVersion != goodsList.getCursor();
                    // Tells the builder whether more pages may follow. The items from the final
                    // page are still appended below.
                    productData.setLoading(needUpdate);
                    productData.addRecommends(goodsList.getGoodsItems());
                    // The cursor is saved only after the comparison above; saving it first would
                    // make every comparison equal and stop paging after one page.
                    lastVersion = goodsList.getCursor();
                    getRefreshEvent().postValue(null);
                }
            }

            @Override
            public void onFailure(ApiResponse<GoodsListPage> response) {
            }
        });
    }

    /**
     * Runs both product requests again; the existing product object is reused, and each response
     * overwrites only its own part.
     */
    public void reload() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 296, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 296, new Class[0], Void.TYPE);
            return;
        }
        loadProductData();
    }

    /**
     * Refreshes the cart badge. Success posts the count, and an error posts null, so observers of
     * getCartCount must handle a null value.
     */
    public void loadCartCount() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 297, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 297, new Class[0], Void.TYPE);
            return;
        }
        ProductApi.getCartCount(new DetailCallback<Integer>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onSuccess(Integer result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, 343, new Class[]{Integer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, 343, new Class[]{Integer.class}, Void.TYPE);
                    return;
                }
                getCartCount().postValue(result);
            }

            @Override
            public void onError(String message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, quickRedirect, false, 344, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, quickRedirect, false, 344, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                getCartCount().postValue(null);
            }
        });
    }

    /**
     * Lazily creates the event that dispatchProductState posts, with null, for a product that
     * passes the status check; later calls return the same instance.
     */
    public MutableLiveData<Void> getProductValidEvent() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 298, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 298, new Class[0], MutableLiveData.class);
        }
        if (productValidEvent == null) {
            productValidEvent = new MutableLiveData<>();
        }
        return productValidEvent;
    }

    /**
     * Lazily created, shared by the add-cart listener and loadCartCount; values may be null after
     * a count request fails.
     */
    public MutableLiveData<Integer> getCartCount() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 299, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 299, new Class[0], MutableLiveData.class);
        }
        if (cartCount == null) {
            cartCount = new MutableLiveData<>();
        }
        return cartCount;
    }

    /**
     * Lazily created event posted, with null, when a valid product fails the status test in
     * dispatchProductState.
     */
    public MutableLiveData<Void> getInvalidStatus() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 300, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 300, new Class[0], MutableLiveData.class);
        }
        if (invalidStatus == null) {
            invalidStatus = new MutableLiveData<>();
        }
        return invalidStatus;
    }

    /**
     * Lazily created holder for the add-cart and buy button pair, written both by
     * dispatchProductState and by the campaign listener.
     */
    public MutableLiveData<SkuPair> getButtonState() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 301, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 301, new Class[0], MutableLiveData.class);
        }
        if (buttonState == null) {
            buttonState = new MutableLiveData<>();
        }
        return buttonState;
    }

    /**
     * Lazily created holder for the formatted remaining time, posted on every timer tick.
     */
    public MutableLiveData<DetailModel> getCountdownState() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 302, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 302, new Class[0], MutableLiveData.class);
        }
        if (countdownState == null) {
            countdownState = new MutableLiveData<>();
        }
        return countdownState;
    }

    /**
     * Lazily created event posted after each recommendation page is appended to productData.
     */
    public MutableLiveData<Void> getRefreshEvent() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 303, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 303, new Class[0], MutableLiveData.class);
        }
        if (refreshEvent == null) {
            refreshEvent = new MutableLiveData<>();
        }
        return refreshEvent;
    }

    /**
     * Stores the product in the builder, then reports a special page view carrying the promotion's
     * stock as text, or "" when there is no price info; for example, a stock of 15 is sent as
     * "15". The report is skipped when static info is missing. The countdown is then restarted
     * from the new price info.
     */
    private void trackProduct(Product product) {
        if (PatchProxy.isSupport(new Object[]{product}, this, quickRedirect, false, 304, new Class[]{Product.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{product}, this, quickRedirect, false, 304, new Class[]{Product.class}, Void.TYPE);
            return;
        }
        productData.setProduct(product);
        DetailItemBuilder.ActivityInfo promotion = productData.getPriceInfo();
        if (promotion != null) {
            if (this.product != null && this.product.getStaticInfo() != null) {
                DetailEventTracker.trackSpecialPageView(source,
                        this.product.getStaticInfo().getProduct_id(), String.valueOf(promotion.stock));
            }
        } else {
            if (this.product != null && this.product.getStaticInfo() != null) {
                DetailEventTracker.trackSpecialPageView(source,
                        this.product.getStaticInfo().getProduct_id(), "");
            }
        }
        startCountDown();
    }

    /**
     * Same tracking flow as trackProduct, but it stores a campaign in the builder instead of a
     * product, so the reported stock and the restarted countdown reflect the latest campaign.
     */
    private void applySaleCampaign(SaleCampaign input) {
        if (PatchProxy.isSupport(new Object[]{input}, this, quickRedirect, false, 305, new Class[]{SaleCampaign.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{input}, this, quickRedirect, false, 305, new Class[]{SaleCampaign.class}, Void.TYPE);
            return;
        }
        productData.setCampaign(input);
        DetailItemBuilder.ActivityInfo promotion = productData.getPriceInfo();

        if (promotion != null) {
            if (this.product != null && this.product.getStaticInfo() != null) {
                DetailEventTracker.trackSpecialPageView(source,
                        this.product.getStaticInfo().getProduct_id(), String.valueOf(promotion.stock));
            }
        } else {
            if (this.product != null && this.product.getStaticInfo() != null) {
                DetailEventTracker.trackSpecialPageView(source,
                        this.product.getStaticInfo().getProduct_id(), "");
            }
        }
        startCountDown();
    }

    /**
     * Hands the shared item builder to the callback synchronously; the callback must not be null.
     */
    public void applyFilter(DataCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, quickRedirect, false, 306, new Class[]{DataCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, quickRedirect, false, 306, new Class[]{DataCallback.class}, Void.TYPE);
        } else {
            callback.onResult(productData);
        }
    }

    /**
     * After an add-to-cart, refetches the badge count and restarts the timer from the builder's
     * current price info.
     */
    public void refreshAfterAddToCart() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 307, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 307, new Class[0], Void.TYPE);
        } else {
            loadCartCount();
            startCountDown();
        }
    }

    /**
     * Stops the timer. Only the campaign, product and add-to-cart paths start a new one; nothing
     * in this class restarts it on resume.
     */
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 308, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 308, new Class[0], Void.TYPE);
        } else {
            stopCountDown();
        }
    }

    /**
     * Forwards results unchanged to the SKU handler, so initialize must have created skuPresenter
     * first.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, quickRedirect, false, 309, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, quickRedirect, false, 309, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            skuPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Replaces any running timer with one that counts down to the promotion deadline. A missing
     * promotion, or a deadline of 0 or less, leaves no timer running. Example: a deadline of 1000
     * seconds gives 1,000,000 ms; with a server time of 940,000 ms the timer starts at 60,000 ms
     * and ticks every 1000 ms.
     */
    private void startCountDown() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 310, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 310, new Class[0], Void.TYPE);
            return;
        }
        DetailItemBuilder.ActivityInfo promotion = productData.getPriceInfo();
        stopCountDown();
        if (promotion != null && promotion.deadline > 0) {
            // deadline is given in seconds
            final long endtime = promotion.deadline * 1000L;
            countDownTimer = new CountDownController(endtime - ServerTime.getServerTime(), 1000L);
            countDownTimer.setListener(SkuDetailViewModel.this);
            countDownTimer.start();
        }
    }

    private void stopCountDown() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 311, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 311, new Class[0], Void.TYPE);
            return;
        }
        // The field is cleared before the old timer is stopped, and its listener is detached, so
        // the old timer no longer references this view model.
        CountDownController timer = countDownTimer;
        countDownTimer = null;
        if (timer != null) {
            timer.setListener(null);
            timer.stop();
        }
    }

    /**
     * Converts the remaining milliseconds into a display model and posts it; postValue allows the
     * tick to arrive on any thread.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, quickRedirect, false, 312, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, quickRedirect, false, 312, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        DetailModel detailModel = DetailFormatUtils.formatCountdown(millisUntilFinished);
        getCountdownState().postValue(detailModel);
    }

    /**
     * When the countdown reaches zero, the detail is reloaded through the SKU handler with the
     * current campaign id.
     */
    @Override
    public void onFinish() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 313, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 313, new Class[0], Void.TYPE);
            return;
        }
        buyNow();
    }

    /**
     * Opens the SKU picker for adding to the cart. It returns silently while no product has loaded
     * and otherwise needs static info for tracking. The SKU data comes from the product and the
     * summary from the builder's campaign; if the handler refuses to show the picker, a fixed
     * error text is posted to the title LiveData.
     */
    public void addToCartFromSku(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, quickRedirect, false, 314, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, quickRedirect, false, 314, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        if (product == null) {
            return;
        }
        DetailEventTracker.trackClickBuyRightNowButton(source, product.getStaticInfo().getProduct_id(), extraParams);

        ProductSku sku = DetailFormatUtils.buildSkuInfo(product);
        SkuSelection summary = DetailFormatUtils.buildSkuSummary(productData.getCampaign());

        if (!skuPresenter.showSkuDialogForCart(sku, summary)) {
            getTitleLiveData().postValue("商品信息有误");
        }
    }

    /**
     * Same flow as addToCartFromSku, but it asks the handler for the buy variant of the picker and
     * records a different click event.
     */
    public void buyFromSku(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, quickRedirect, false, 315, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, quickRedirect, false, 315, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        if (product == null) {
            return;
        }
        DetailEventTracker.trackClickAddShoppingCartButton(source, product.getStaticInfo().getProduct_id());

        ProductSku sku = DetailFormatUtils.buildSkuInfo(product);
        SkuSelection summary = DetailFormatUtils.buildSkuSummary(productData.getCampaign());


        if (!skuPresenter.showSkuDialogForBuy(sku, summary)) {
            getTitleLiveData().postValue("商品信息有误");
        }

    }

    /**
     * Builds and keeps a share request for the current product. Success, failure and cancel all
     * clear the title with "", and success also reports the share with the returned message. A
     * null share request clears the title immediately.
     */
    public void share(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, 316, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, 316, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        DetailEventTracker.trackClickShareGoods(source,productId);

        shareHelper = DetailFormatUtils.buildShareInfo(context, product, new PresenterView() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onShareSuccess(String message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, quickRedirect, false, 345, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, quickRedirect, false, 345, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                setTitle("");
                DetailEventTracker.trackShareGoods(source, productId,message);
            }

            @Override
            public void onShareFailed() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 346, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 346, new Class[0], Void.TYPE);
                    return;
                }
                setTitle("");
            }

            @Override
            public void onShareCancelled() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 347, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 347, new Class[0], Void.TYPE);
                    return;
                }
                setTitle("");
            }

            @Override
            public void onAppNotInstalled() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 348, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 348, new Class[0], Void.TYPE);
                    return;
                }
                // Posts a string resource id instead of text when the target app is missing.
                setIntValue(R.string.toast_not_installed);
            }
        });
        if (shareHelper == null) {
            setTitle("");
        }
    }

    /**
     * Opens the shop page through the event provider, using the shop name as the title and the
     * shop id in the address. It requires product and static info; the click is tracked even when
     * no provider is registered.
     */
    public void openShop(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, 317, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, 317, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (DetailFacadeImpl.getInstance().getEventProvider() != null) {
            DetailFacadeImpl.getInstance().getEventProvider().openUrl(context, product.getStaticInfo().getShop_name(), "https://shop.example/views/shop/index?id=" + product.getStaticInfo().getShop_id());
        }


        DetailEventTracker.trackClickShopPage(source,product.getStaticInfo().getShop_id(),product.getStaticInfo().getProduct_id());
    }

    /**
     * Tracks the consult click, then opens the shop chat if the user is logged in. Otherwise it
     * shows a login prompt and registers an action that opens the chat after login. Without an
     * event provider, only the tracking happens.
     */
    public void checkLoginForShop(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, 318, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, 318, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        DetailEventTracker.trackClickConsultButton(source,productId);

        DetailActionService actionService = DetailFacadeImpl.getInstance().getEventProvider();
        if (null != actionService) {
            if (actionService.isLoggedIn()) {
                openShopChat(context);
            } else {
                setIntValue(R.string.toast_login_first);
                DetailAction action = new DetailAction() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void execute() {
                        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 349, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 349, new Class[0], Void.TYPE);
                            return;
                        }
                        openShopChat(context);
                    }
                };
                actionService.runAfterLogin(context, action);
            }
        }

    }

    /**
     * Passes the shop name, product id, shop phone and shop id to the provider's chat screen. It
     * fetches the provider again without a null check, so both callers only reach it after
     * confirming that a provider exists.
     */
    private void openShopChat(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, 319, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, 319, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        DetailFacadeImpl.getInstance().getEventProvider()
                .openChat(context, product.getStaticInfo().getShop_name(),
                        productId, product.getStaticInfo().getShopTel(),
                        product.getStaticInfo().getShop_id());
    }

    /**
     * Reads the campaign id from dynamic data, using "" when there is no campaign, and asks the
     * SKU handler to reload the detail for this product. It requires product and its dynamic part
     * to be loaded.
     */
    private void buyNow() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 322, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 322, new Class[0], Void.TYPE);
            return;
        }
        SaleCampaign campaign = product.getDynamic().getCampaignInfo();
        String campaignId = campaign != null ? campaign.getCampaignId() : "";
        skuPresenter.reloadDetail(productId, campaignId);
    }

    /**
     * Tracks the cart icon click. A logged-in user goes straight to the cart list; otherwise an
     * action that runs buyNow is handed to runAfterLogin. Without a provider, only the tracking
     * happens.
     */
    public void checkLoginForBuy(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, 321, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, 321, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        DetailEventTracker.trackClickShoppingCartIcon(source,product.getStaticInfo().getProduct_id());
        DetailActionService actionService = DetailFacadeImpl.getInstance().getEventProvider();
        if (null != actionService) {
            if (actionService.isLoggedIn()) {
                actionService.openCartList(context);
            } else {
                DetailAction action = new DetailAction() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void execute() {
                        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 336, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 336, new Class[0], Void.TYPE);
                            return;
                        }
                        buyNow();
                    }
                };
                actionService.runAfterLogin(context, action);
            }
        }

    }

    /**
     * Wraps each banner URL in an ImageModel holding a single ImageUrlModel, keeping list order,
     * so position indexes the same image in the gallery. A null or empty list opens nothing, but
     * the click is still tracked. The position is passed on without range checks.
     */
    public void previewBannerImages(Context context, int position) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(position)}, this, quickRedirect, false, 323, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(position)}, this, quickRedirect, false, 323, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        List<String> urls = product.getStaticInfo().getImg_list();
        if (urls != null && urls.size() > 0) {
            ArrayList<ImageModel> images = new ArrayList<>();
            for (String url : urls) {
                ImageUrlModel imageUrl = new ImageUrlModel();
                imageUrl.setUrl(url);
                ImageModel imageModel = new ImageModel();
                List<ImageUrlModel> imageUrls = new ArrayList<>();
                imageUrls.add(imageUrl);
                imageModel.setUrlList(imageUrls);
                images.add(imageModel);
            }
            openImageGallery(context, images, position);
        }
        DetailEventTracker.trackClickMainImage(source, productId, position);
    }

    /**
     * Shows the dialog created in initialize, which already holds this product id.
     */
    public void showCouponDialog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, 324, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, 324, new Class[]{Context.class}, Void.TYPE);
        } else {
            skuDialog.show(context);
        }
    }

    /**
     * Shows the product's service entries in a new dialog, or logs an error when static info has
     * not loaded yet.
     */
    public void showServiceDialog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, 325, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, 325, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (product != null && product.getStaticInfo() != null) {
            ServiceIntroDialog serviceIntroDialog = new ServiceIntroDialog(context);
            serviceIntroDialog.addSkuInfos(product.getStaticInfo().getProductService());
            serviceIntroDialog.show();
        } else {
            DebugLog.logError("SkuDetailViewModel", "");
        }
    }

    /**
     * The dialog is shown only when fillInfo accepts the format data, but the click is tracked
     * whenever static info exists.
     */
    public void showParamsDialog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, 326, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, 326, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (product != null && product.getStaticInfo() != null) {
            FormatInfoDialog formatInfoDialog = new FormatInfoDialog(context);
            if (formatInfoDialog.fillInfo(product.getStaticInfo().getProductormat())) {
                formatInfoDialog.show();
            }
            DetailEventTracker.trackClickProductParams(source,productId);
        } else {
            DebugLog.logError("SkuDetailViewModel", "");
        }
    }

    /**
     * Opens the product's full comment list through the event provider with an empty title; it
     * requires static info, while the tracking runs regardless of the provider.
     */
    public void openCommentList(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, 327, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, 327, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (DetailFacadeImpl.getInstance().getEventProvider() != null) {
            DetailFacadeImpl.getInstance().getEventProvider().openUrl(context, "", "https://shop.example/views/comment/itemlist?id=" + product.getStaticInfo().getProduct_id());
        }
        DetailEventTracker.trackClickAllComment(source, productId);
    }

    /**
     * comment indexes the dynamic comment list and must be in range, because List.get throws
     * otherwise. That comment's photos are wrapped one per ImageModel, and the gallery opens at
     * position. No click is tracked here.
     */
    public void previewCommentImages(Context context, int comment, int position) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(comment), new Integer(position)}, this, quickRedirect, false, 328, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(comment), new Integer(position)}, this, quickRedirect, false, 328, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        List<ProductComment.CommentPhoto> urls = product.getDynamic().getComments().getComments().get(comment).getPhotos();
        if (urls != null && urls.size() > 0) {
            ArrayList<ImageModel> images = new ArrayList<>();
            for (ProductComment.CommentPhoto url : urls) {
                ImageUrlModel imageUrl = new ImageUrlModel();
                imageUrl.setUrl(url.getUrl());
                ImageModel imageModel = new ImageModel();
                List<ImageUrlModel> imageUrls = new ArrayList<>();
                imageUrls.add(imageUrl);
                imageModel.setUrlList(imageUrls);
                images.add(imageModel);
            }
            openImageGallery(context, images, position);
        }
    }

    /**
     * Same behaviour as openCommentList: same address, same empty title and same tracking event.
     */
    public void openAllComments(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, 329, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, 329, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (DetailFacadeImpl.getInstance().getEventProvider() != null) {
            DetailFacadeImpl.getInstance().getEventProvider().openUrl(context, "", "https://shop.example/views/comment/itemlist?id=" + product.getStaticInfo().getProduct_id());
        }
        DetailEventTracker.trackClickAllComment(source, productId);
    }

    /**
     * Uses the description images that the static-data callback built in productData, so nothing
     * opens before that response arrives.
     */
    public void previewDescImages(Context context, int position) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(position)}, this, quickRedirect, false, 330, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(position)}, this, quickRedirect, false, 330, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        ArrayList<DetailItemBuilder.DescImage> urls = productData.getDescImages();
        if (urls != null && urls.size() > 0) {
            ArrayList<ImageModel> images = new ArrayList<>();
            for (DetailItemBuilder.DescImage url : urls) {
                ImageUrlModel imageUrl = new ImageUrlModel();
                imageUrl.setUrl(url.url);
                ImageModel imageModel = new ImageModel();
                List<ImageUrlModel> imageUrls = new ArrayList<>();
                imageUrls.add(imageUrl);
                imageModel.setUrlList(imageUrls);
                images.add(imageModel);
            }
            openImageGallery(context, images, position);
        }
    }

    /**
     * Shared by the three preview methods; each passes its list of single-URL ImageModels and the
     * tapped index unchanged.
     */
    private void openImageGallery(Context context, ArrayList<ImageModel> imageData, int position) {
        if (PatchProxy.isSupport(new Object[]{context, imageData, new Integer(position)}, this, quickRedirect, false, 331, new Class[]{Context.class, ArrayList.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, imageData, new Integer(position)}, this, quickRedirect, false, 331, new Class[]{Context.class, ArrayList.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        h router = com.bytedance.router.i.a(context, "//activity_image_gallery");
        router.a("images", imageData);
        router.a("position", position);
        router.a();
    }

    /**
     * Always returns false.
     */
    public boolean isLoadingEnabled() {
        return false;
    }

    /**
     * Looks up the recommendation at position in the builder; a null result is ignored. Otherwise
     * the recommended goods id is opened through the facade, with statistic info that carries the
     * current product id and the item's provider value.
     */
    public void openRecommendedProduct(Context context, int position) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(position)}, this, quickRedirect, false, 332, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(position)}, this, quickRedirect, false, 332, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        DetailItemBuilder.RecommendItem item = productData.getRecommend(position);
        if (item != null) {
            StatisticInfo statisticInfo = new StatisticInfo("106", productData.getProductId(), "1008", item.provider.getValue(), "");
            DetailFacadeImpl.getInstance().openDetail(context, item.goodsId, statisticInfo);
        }
    }

    /**
     * Calls the base cleanup first, then stops the timer so no ticks are posted after the view
     * model is gone, and drops the share request.
     */
    @Override
    public void onCleared() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 333, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 333, new Class[0], Void.TYPE);
            return;
        }
        super.onCleared();
        stopCountDown();
        shareHelper = null;
    }

}
