/*
 * Declares navigation, payment and identity operations on top of UiBridge: opening address-edit,
 * browser and web screens, three payment entry points that each report through a SharingCallback,
 * and reads of the install id and user token.
 */
package com.ss.android.huimai.pi.order.presenter;

import android.app.Activity;
import android.content.Context;

import com.evsaria.android.base.model.f.SharingCallback;
import com.evsaria.android.base.model.h.UiBridge;

public interface OrderActionPresenter extends UiBridge {

    void openEditAddress(Context context, int requestCode, String addressId);

    void openBrowserForResult(Context context, int requestCode, String source, String title, String url);

    void openWebPage(Context context, String title, String url);

    void payWithType(Context context, String userName, String path, int miniProgramType, SharingCallback callback);

    void initCampaign();

    /**
     * Takes the pre-signed order fields as separate strings; sign is passed through as given.
     */
    void payOrder(Context context, String appId, String partnerId, String prepayId, String nonceStr, String timeStamp,
                  String packageValue, String sign, SharingCallback callback);

    String getInstallId();

    String getUserToken();

    /**
     * Unlike the other payment calls, this one needs an Activity rather than a Context.
     */
    void startPayment(Activity activity, String orderInfo, String sign, String signType, SharingCallback callback);
}
