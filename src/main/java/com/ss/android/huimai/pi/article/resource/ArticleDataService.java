/*
 * Describes what the article screens ask of the host for commerce work: login, sharing, product
 * and order pages, cart and detail requests, display metrics, a formatter and a sku controller.
 * Because it extends UiBridge, implementers also supply that interface's members.
 */
package com.ss.android.huimai.pi.article.resource;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.evsaria.android.base.model.IOrderProduct;
import com.evsaria.android.base.model.listener.Listener;
import com.evsaria.android.base.model.detail.DetailFormatter;
import com.evsaria.android.base.model.detail.SaleCampaign;
import com.evsaria.android.base.model.detail.sku.SkuDialogListener;
import com.evsaria.android.base.model.e.ActionCallback;
import com.evsaria.android.base.model.g.PresenterView;
import com.evsaria.android.base.model.h.DisplayMetrics2;
import com.evsaria.android.base.model.h.UiBridge;
import com.evsaria.android.base.model.stastic.IStatisticInfo;
import com.evsaria.android.base.model.callback.Callback;
import com.evsaria.android.mi.baseshare.ShareRequest;

import java.util.HashMap;

public interface ArticleDataService extends UiBridge {
    /**
     * The annotation allows the callback to be null.
     */
    void login(Context context, @Nullable Callback callback);

    /**
     * Has the same signature as showSharePanel in ArticleShareService.
     */
    ShareRequest showSharePanel(Activity activity, String articleId, String title, String coverUrl, String shareUrl, Runnable callback, PresenterView presenterView);

    void openProductDetail(Context context, String productId, String campaignId, IStatisticInfo statisticInfo);

    /**
     * Takes a Fragment and a request code rather than a Context, and reports back through an
     * ActionCallback.
     */
    void openOrderPage(Fragment fragment, int requestCodeBuy, IOrderProduct orderProduct, HashMap<String, String> extraParams, ActionCallback actionCallback);

    /**
     * Like requestDetail, this delivers its result through a Listener rather than a return value,
     * typed Integer/String here and SaleCampaign/String there.
     */
    void addToCart(String productId, String comboId, int comboNum, String campaignId, Listener<Integer, String> listener);

    void requestDetail(String productId, String source, Listener<SaleCampaign, String> listener);

    DisplayMetrics2 getDisplayMetrics(Context context);

    DetailFormatter getDetailFormatter();

    SkuDialogListener createSkuController();

}
