/*
 * Backs the pre-order confirmation page: it asks the server for a quote on the chosen products,
 * stores the answer in a PreOrderInfo repository and signals the page through LiveData that is
 * created on first use. initData must run first: it stores the products and starts the first load,
 * and refresh later re-requests from the repository's current JSON so coupon, address and payment
 * choices are included. loadPreOrder, refresh and submitOrder return early while the requesting
 * flag is set, and each network callback clears it. Coupon and address pickers are started through
 * OrderFacade with request codes 1, 2 and 3, and onActivityResult sends their results into the
 * repository, refreshing only when it reports a change.
 */
package com.ss.android.huimai.pm.order.impl.preorder;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.log.ApiLog;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.pm.order.OrderPayHandler;
import com.ss.android.huimai.pm.order.OrderStatistics;
import com.ss.android.huimai.pm.order.OrderUtils;
import com.ss.android.huimai.pm.order.facade.OrderFacade;
import com.ss.android.huimai.pm.order.impl.preorder.net.PreOrderApi;
import com.ss.android.huimai.pm.order.impl.preorder.adapter.DataBinder;
import com.ss.android.huimai.pm.order.impl.preorder.captcha.CaptchaDialogFragment;
import com.ss.android.huimai.pm.order.impl.preorder.model.OrderPayInfo;
import com.evsaria.android.base.model.IOrderProduct;
import com.evsaria.android.base.model.ReceiverAddress;
import com.evsaria.android.base.model.e.ActionCallback;
import com.evsaria.android.uikit.base.fragment.LoadingViewModel;
import com.evsaria.android.uikit.dialog.DialogHelper;
import com.evsaria.android.utils.TaskManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PreOrderViewModel extends LoadingViewModel {
    // 用来做数据存储的类
    private PreOrderInfo repository = new PreOrderInfo();
    /**
     * Page id given to initData; it is passed to every statistics report.
     */
    private String sourcePageId;
    private ArrayList<IOrderProduct> products; // 产品列表
    private HashMap<String, String> statisticInfo; // 上报的信息
    /**
     * These are filled with postValue, because the network callbacks may run off the main thread.
     */
    private MutableLiveData<Void> dataChangedLiveData;
    private MutableLiveData<String> errorLiveData;
    private MutableLiveData<Void> captchaLiveData;
    private MutableLiveData<String> totalLiveData;
    private MutableLiveData<String> addressLiveData;
    /**
     * Set before each request and cleared in every success and failure callback; while it is true
     * a new load, refresh or submit is ignored.
     */
    private boolean requesting = false;
    /**
     * Created once and reused for the pre-order request, the order submit and the captcha dialog.
     */
    private String requestId;

    /**
     * Replaced on each successful submit; the field keeps the latest handler referenced.
     */
    private OrderPayHandler resultHandler;

    /**
     * The fields are set before loadPreOrder because its background task reads products.
     */
    public void initData(String pageId, ArrayList<IOrderProduct> list, HashMap<String, String> statisticInfo) {
        sourcePageId = pageId;
        products = list;
        this.statisticInfo = statisticInfo;

        loadPreOrder();
        OrderStatistics.reportPageView(sourcePageId);
    }

    public MutableLiveData<Void> getDataChangedLiveData() {
        if (dataChangedLiveData == null) {
            dataChangedLiveData = new MutableLiveData<>();
        }
        return dataChangedLiveData;
    }

    public MutableLiveData<String> getErrorLiveData() {
        if (errorLiveData == null) {
            errorLiveData = new MutableLiveData<>();
        }
        return errorLiveData;
    }

    public MutableLiveData<Void> getCaptchaLiveData() {
        if (captchaLiveData == null) {
            captchaLiveData = new MutableLiveData<>();
        }
        return captchaLiveData;
    }

    public MutableLiveData<String> getTotalLiveData() {
        if (totalLiveData == null) {
            totalLiveData = new MutableLiveData<>();
        }
        return totalLiveData;
    }

    public MutableLiveData<String> getAddressLiveData() {
        if (addressLiveData == null) {
            addressLiveData = new MutableLiveData<>();
        }
        return addressLiveData;
    }

    public void bindTo(DataBinder binder) {
        binder.bind(repository);
    }

    /**
     * The first load builds its JSON from the product list alone and calls setLoading(false),
     * while refresh and submitOrder call setLoading(true).
     */
    private void loadPreOrder() {
        if (requesting) {
            return;
        }
        requesting = true;

        setLoading(false);

        TaskManager.getInstance().runTask(new Runnable() {
            @Override
            public void run() {
                String json = OrderUtils.buildShopListJson(products);
                requestPreOrder(json);
            }
        });
    }

    public void refresh() {
        if (requesting) {
            return;
        }
        requesting = true;

        setLoading(true);

        TaskManager.getInstance().runTask(new Runnable() {
            @Override
            public void run() {
                // The repository JSON carries the user's current selections; when it is empty, as
                // before any quote has loaded, the request falls back to the raw product list.
                String json = repository.toJson();
                if (TextUtils.isEmpty(json)) {
                    json = OrderUtils.buildShopListJson(products);
                }

                requestPreOrder(json);
            }
        });
    }

    /**
     * On success the quote is applied and the page shown. On failure, code 2002 only posts the
     * message to the error LiveData, 2003 shows the message as title and still applies the
     * returned data, and any other code hides the page. Every branch clears requesting.
     */
    private void requestPreOrder(String shopListJson) {
        PreOrderApi.requestPreOrder(shopListJson, getRequestId(), new BaseRequestCallback<com.ss.android.huimai.pm.order.impl.preorder.model.PreOrderInfo>() {
            @Override
            public void onSuccess(ApiResponse<com.ss.android.huimai.pm.order.impl.preorder.model.PreOrderInfo> response) {
                applyPreOrder(response.getData());
                postShow();

                requesting = false;
            }

            @Override
            public void onFailure(ApiResponse<com.ss.android.huimai.pm.order.impl.preorder.model.PreOrderInfo> response) {
                if (response.getError().getCode() == 2002) {
                    getErrorLiveData().postValue(response.getError().getMessage());
                } else if (response.getError().getCode() == 2003) {
                    setTitle(response.getError().getMessage());
                    applyPreOrder(response.getData());
                    postShow();
                } else {
                    // 错误
                    postHide();
                }

                requesting = false;
            }
        });
    }

    /**
     * Stores the quote first, so the total and address posted after it are read from the new data.
     */
    private void applyPreOrder(com.ss.android.huimai.pm.order.impl.preorder.model.PreOrderInfo data) {
        repository.setData(data);

        getDataChangedLiveData().postValue(null);
        getTotalLiveData().postValue(repository.getDiscountText());
        getAddressLiveData().postValue(repository.getAddress().addressText);
    }

    /**
     * The first call creates the token and later calls return the same value, so the server sees
     * one id for the whole page.
     */
    private String getRequestId() {
        if (requestId == null) {
            synchronized (this) {
                if (requestId == null) {
                    requestId = OrderUtils.createRequestToken();
                }
            }
        }

        return requestId;
    }

    /**
     * Returns null for a null or empty list or a null first entry; the result is used only for
     * statistics.
     */
    private String getFirstProductId() {
        if (products != null && products.size() > 0) {
            IOrderProduct product = products.get(0);
            if (product != null) {
                return product.getProductId();
            }
        }
        return null;
    }

    /**
     * The listener's onPrimary runs before each attempt, retries included, but the submit click is
     * reported only when isRetry is false. The order is built from the repository JSON, so it
     * matches the last quote the user saw.
     */
    public void submitOrder(final Activity activity, final String captcha, final boolean isRetry) {
        if (requesting) {
            return;
        }

        final String productId = getFirstProductId();
        if (!isRetry) {
            OrderStatistics.reportClickOrderSubmit(sourcePageId, productId, statisticInfo);
        }
        ActionCallback callback = OrderFacade.getInstance().getListener();
        if (callback != null) {
            callback.onPrimary();
        }


        requesting = true;
        setLoading(true);

        TaskManager.getInstance().runTask(new Runnable() {
            @Override
            public void run() {
                PreOrderApi.requestOrder(repository.toJson(), getRequestId(), captcha, statisticInfo, new BaseRequestCallback<OrderPayInfo>() {
                    @Override
                    public void onSuccess(ApiResponse<OrderPayInfo> response) {
                        // 成功
                        OrderStatistics.reportOrderSubmitSuccess(sourcePageId, productId, response.getData().getOrderId(), statisticInfo);
                        // A payment-handling exception is logged and swallowed, so postShow still
                        // runs and requesting is cleared.
                        ActionCallback callback = OrderFacade.getInstance().getListener();
                        if (callback != null) {
                            callback.onSecondary();
                        }
                        try {
                            resultHandler = new OrderPayHandler();
                            resultHandler.handlePayResult(activity, response.getData());
                        } catch (Exception e) {
                            ApiLog.logError("", e);
                        }
                        postShow();

                        requesting = false;
                    }

                    // Code 2001 posts to the captcha LiveData; 2002 sends the message to the error
                    // LiveData; every other code shows the message as title. All cases show the
                    // page and clear requesting.
                    @Override
                    public void onFailure(ApiResponse<OrderPayInfo> response) {
                        // 提交订单错误
                        if (response.getError().getCode() == 2001) {
                            getCaptchaLiveData().postValue(null);
                        } else if (response.getError().getCode() == 2002) {
                            getErrorLiveData().postValue(response.getError().getMessage());
                        } else if (response.getError().getCode() == 2003) {
                            setTitle(response.getError().getMessage());
                        } else {
                            setTitle(response.getError().getMessage());
                        }
                        postShow();

                        requesting = false;
                    }
                });
            }
        });
    }

    /**
     * Request code 3 routes the picker's result to handleAddressResult.
     */
    public void openAddressList(Context context) {
        PreOrderInfo.AddressInfo addressInfo = repository.getAddress();
        OrderFacade facade = OrderFacade.getInstance();
        facade.openEditAddress(context, 3, addressInfo.addressId);
    }

    /**
     * The choice is stored right away, but the new quote is skipped if a request is already in
     * flight.
     */
    public void updateSelection(int payType, int payWay) {
        repository.setPayWay(payType, payWay);
        refresh();
    }

    /**
     * Request code 1, with the shop position as the source string; handleShopCouponResult parses
     * it back, so position 2 is sent as "2" and read back as 2.
     */
    public void openShopCouponList(Context context, int shopPos) {
        PreOrderInfo.ShopCoupon shopCoupon = repository.getShopCoupon(shopPos);
        String couponUrl = OrderUtils.buildCouponUrl(repository.toJson(), shopCoupon.shopId, "1", shopCoupon.couponId);
        OrderFacade facade = OrderFacade.getInstance();
        facade.openBrowserForResult(context, 1, String.valueOf(shopPos), "", couponUrl);
    }

    /**
     * Request code 2 with no source, since only one platform coupon applies.
     */
    public void openCouponList(Context context) {
        PreOrderInfo.PlatformCoupon platformCoupon = repository.getPlatformCoupon();
        String couponUrl = OrderUtils.buildCouponUrl(repository.toJson(), null, "2", platformCoupon.couponId);
        OrderFacade facade = OrderFacade.getInstance();
        facade.openBrowserForResult(context, 2, null, "", couponUrl);
    }

    /**
     * The dialog uses the address's phone and the shared request id; an entered code resubmits
     * with isRetry true, so the click is not reported twice.
     */
    public void showCaptcha(final Activity activity, FragmentManager manager) {
        CaptchaDialogFragment fragment = CaptchaDialogFragment.newInstance(
                repository.getAddress().phone,
                getRequestId(),
                new CaptchaDialogFragment.CaptchaListener() {
                    @Override
                    public void onCaptchaInput(String captcha) {
                        submitOrder(activity, captcha, true);
                    }
                }
        );
        fragment.show(manager, "CaptchaDialog");
    }

    /**
     * Confirming marks the activity result as canceled before notifyFinish, so the caller sees no
     * order.
     */
    public void showCancelDialog(final Activity activity, String message) {
        DialogHelper.createDialogFromStrings(
                activity,
                null,
                message,
                "",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.setResult(Activity.RESULT_CANCELED);
                        notifyFinish();
                    }
                },
                null,
                null,
                false
        ).show();
    }

    /**
     * Only the positive button ends the page, and it sets no result; the negative button just
     * closes the dialog.
     */
    public void showLeaveDialog(final Context context) {
        DialogHelper.createDialogFromStrings(
                context,
                null,
                "",
                "",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyFinish();
                    }
                },
                "",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                },
                true
        ).show();
    }

    /**
     * Canceled results still reach the handlers, and each handler returns early only when data is
     * null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // only OK and canceled results are handled
        if (resultCode != Activity.RESULT_OK && resultCode != Activity.RESULT_CANCELED) {
            return;
        }

        if (requestCode == 1) {
            handleShopCouponResult(data);
        } else if (requestCode == 2) {
            handlePlatformCouponResult(data);
        } else if (requestCode == 3) {
            handleAddressResult(data);
        }
    }

    private void handleShopCouponResult(Intent data) {
        if (data == null) {
            return;
        }

        String couponJsonResult = data.getStringExtra("result");
        // The source extra must be the numeric position given at launch; a missing or non-numeric
        // value makes parseInt throw NumberFormatException.
        int shopPos = Integer.parseInt(data.getStringExtra("source"));
        String chooseCouponId = "";
        String chooseMetaId = "";

        // If the result is not valid JSON, both ids stay empty and are still passed to the
        // repository.
        try {
            JSONObject couponJson = new JSONObject(couponJsonResult);
            chooseCouponId = couponJson.optString("", "");
            chooseMetaId = couponJson.optString("metaId", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A refresh happens only when the repository reports that the selection differs.
        boolean changed = repository.updateShopCoupon(shopPos, chooseCouponId, chooseMetaId);
        if (changed) {
            refresh();
        }
    }

    private void handlePlatformCouponResult(Intent data) {
        if (data == null) {
            return;
        }

        String couponIdJsonResult = data.getStringExtra("result");
        String chooseCouponId = "";
        String chooseMetaId = "";

        try {
            JSONObject couponJson = new JSONObject(couponIdJsonResult);
            chooseCouponId = couponJson.optString("", "");
            chooseMetaId = couponJson.optString("metaId", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean changed = repository.updatePlatformCoupon(chooseCouponId, chooseMetaId);
        if (changed) {
            refresh();
        }
    }

    private void handleAddressResult(Intent data) {
        if (data == null) {
            return;
        }

        // A missing address clears the repository's address by passing nulls for every field.
        ReceiverAddress addressInfo = (ReceiverAddress)data.getSerializableExtra("data");

        boolean changed = false;
        if (addressInfo != null) {
            changed = repository.updateAddress(
                    addressInfo.getId(),
                    addressInfo.getReceiverName(),
                    addressInfo.getPhone(),
                    addressInfo.getWholeAddress()
            );
        } else {
            changed = repository.updateAddress(null, null, null, null);
        }

        if (changed) {
            // The change is posted before refresh, so the page shows the new address even if
            // refresh is skipped while a request runs.
            getDataChangedLiveData().postValue(null);
            refresh();
        }
    }
}
