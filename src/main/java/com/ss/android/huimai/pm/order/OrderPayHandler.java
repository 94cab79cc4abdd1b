/*
 * Routes an order's pay info to one payment path, chosen by the payWay and subWay pair. Two pairs
 * open a payment web page and close the activity at once. Three pairs start an SDK call with a
 * SharingCallback, and that callback later opens the pay-result page and finishes the activity.
 * Each path reports a status rate: 0 when it starts, then 1, 2 or 3 for success, error or failure,
 * and 4 when the app is missing. When no payment is needed, the result page opens directly. After
 * any branch, the order presenter's campaign setup runs if a presenter exists.
 */
package com.ss.android.huimai.pm.order;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.huimai.pi.order.presenter.OrderActionPresenter;
import com.ss.android.huimai.pm.order.facade.OrderFacade;
import com.ss.android.huimai.pm.order.impl.preorder.model.OrderPayInfo;
import com.evsaria.android.base.model.f.SharingCallback;
import com.evsaria.android.shell.launch.MonitorReporter;
import com.evsaria.android.uikit.toast.ToastUtils;

import java.net.URLEncoder;
import java.util.Map;

public class OrderPayHandler {
    
    /**
     * Holds the callback of the latest SDK branch only. A new payment replaces it, and the unbind
     * method of any of these callbacks sets it back to null.
     */
    private SharingCallback payCallback;
    
    public void handlePayResult(final Activity activity, final OrderPayInfo model){
        if(model == null){
            return;
        }
        if(model.getNeedPay()){
            
            //h5微信支付
            if(model.getPayWay() == 1 && model.getSubWay() == 1){
                String url = model.getSdkUrl() + "&redirect_url=" + URLEncoder.encode(model.getCallBackUrl());
                OrderFacade.getInstance().openWebPage(activity,"",url);
                // RESULT_OK is set before the payment page reports anything, so the caller cannot
                // tell from the result code whether the payment went through.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                MonitorReporter.reportStatusRate("zhidian_weixin_h5_pay", 0,(Map) null);

            }else
                //sdk app微信支付
                if(model.getPayWay() == 1 && model.getSubWay() == 0){
                    MonitorReporter.reportStatusRate("zhidian_weixin_sdk_pay", 0,(Map) null);

                    payCallback = new SharingCallback() {
                        private Object tag;

                        @Override
                        public void onSuccess(String type) {
                            // Success, error and failure all end the same way, by opening the
                            // pay-result page and finishing. Only the reported status differs: 1,
                            // 2 or 3.
                            finishWithRedirect(activity,model.getPayResultUrl());
                            MonitorReporter.reportStatusRate("zhidian_weixin_sdk_pay", 1,(Map) null);
                        }

                        @Override
                        public void onError(String type) {
                            finishWithRedirect(activity,model.getPayResultUrl());
                            MonitorReporter.reportStatusRate("zhidian_weixin_sdk_pay", 2,(Map) null);
                        }

                        @Override
                        public void onFailure(String type) {
                            finishWithRedirect(activity,model.getPayResultUrl());
                            MonitorReporter.reportStatusRate("zhidian_weixin_sdk_pay", 3,(Map) null);
                        }

                        @Override
                        public void onAppNotInstalled() {
                            MonitorReporter.reportStatusRate("zhidian_weixin_sdk_pay", 4,(Map) null);

                            // The toast is posted to the main looper, so it shows on the UI thread
                            // whichever thread the SDK calls back on. The activity stays open so
                            // the user can choose again.
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToastText(activity, "");
                                }
                            });
                        }

                        @Override
                        public void bind(Object tag) {
                            this.tag = tag;
                        }

                        @Override
                        public void unbind() {
                            // Clearing the outer field here lets the handler drop its reference
                            // once the SDK releases the callback.
                            tag = null;
                            if (payCallback != null) {
                                payCallback = null;
                            }
                        }
                    };
                    // The seven SDK fields are passed through unchanged. From here on, results
                    // arrive only through payCallback, so the activity stays open until one of its
                    // methods finishes it.
                    OrderFacade.getInstance().payOrder(activity, model.getSdkAppId(),model.getSdkPartnerId(),model.getSdkPrepayId(),model.getSdkNonceStr(),model.getSdkTimestamp(),model.getSdkPackage(),model.getSdkSign(),payCallback);

                }else
                   //微信小程序支付
                    if(model.getPayWay() == 1 && model.getSubWay() == 4){
                        MonitorReporter.reportStatusRate("zhidian_weixin_mini_pay", 0,(Map) null);

                        payCallback = new SharingCallback() {
                            private Object tag;

                            @Override
                            public void onSuccess(String type) {
                                finishWithRedirect(activity,model.getPayResultUrl());
                                MonitorReporter.reportStatusRate("zhidian_weixin_mini_pay", 1,(Map) null);
                            }

                            @Override
                            public void onError(String type) {
                                finishWithRedirect(activity,model.getPayResultUrl());
                                MonitorReporter.reportStatusRate("zhidian_weixin_mini_pay", 2,(Map) null);
                            }

                            @Override
                            public void onFailure(String type) {
                                finishWithRedirect(activity,model.getPayResultUrl());
                                MonitorReporter.reportStatusRate("zhidian_weixin_mini_pay", 3,(Map) null);
                            }

                            @Override
                            public void onAppNotInstalled() {
                                MonitorReporter.reportStatusRate("zhidian_weixin_mini_pay", 4,(Map) null);

                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToastText(activity, "");
                                    }
                                });
                            }

                            @Override
                            public void bind(Object tag) {
                                this.tag = tag;
                            }

                            @Override
                            public void unbind() {
                                tag = null;
                                if (payCallback != null) {
                                    payCallback = null;
                                }
                            }
                        };
                        // The mini-program call takes the user name, path and program type instead
                        // of the SDK signing fields. Its callbacks behave like the branch above
                        // and report under their own key.
                        OrderFacade.getInstance().payWithType(activity, model.getUserName(),model.getPath(),model.getMiniProgramType(),payCallback);

                    }else
                       //h5支付宝支付
                        if(model.getPayWay() == 2 && model.getSubWay() == 1){
                            // Unlike the other web branch, the URL is opened as given, with no
                            // redirect parameter added.
                            String url = model.getSdkUrl();
                            OrderFacade.getInstance().openWebPage(activity,"",url);
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                            MonitorReporter.reportStatusRate("", 0,(Map) null);

                        }else
                            //sdk app支付宝付
                            if(model.getPayWay() == 2 && model.getSubWay() == 0){
                                MonitorReporter.reportStatusRate("zhidian_zhifubao_sdk_pay", 0,(Map) null);
                                payCallback = new SharingCallback() {
                                    private Object tag;

                                    @Override
                                    public void onSuccess(String type) {
                                        finishWithRedirect(activity,model.getPayResultUrl());
                                        MonitorReporter.reportStatusRate("zhidian_zhifubao_sdk_pay", 1,(Map) null);
                                    }

                                    @Override
                                    public void onError(String type) {
                                        finishWithRedirect(activity,model.getPayResultUrl());
                                        MonitorReporter.reportStatusRate("zhidian_zhifubao_sdk_pay", 2,(Map) null);
                                    }

                                    @Override
                                    public void onFailure(String type) {
                                        finishWithRedirect(activity,model.getPayResultUrl());
                                        MonitorReporter.reportStatusRate("zhidian_zhifubao_sdk_pay", 3,(Map) null);
                                    }

                                    @Override
                                    public void onAppNotInstalled() {
                                        MonitorReporter.reportStatusRate("zhidian_zhifubao_sdk_pay", 4,(Map) null);

                                        postToMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToastText(activity, "");
                                            }
                                        });
                                    }

                                    @Override
                                    public void bind(Object tag) {
                                        this.tag = tag;
                                    }

                                    @Override
                                    public void unbind() {
                                        tag = null;
                                        if (payCallback != null) {
                                            payCallback = null;
                                        }
                                    }
                                };
                                // Takes the order info string with its sign and sign type. The
                                // outcome is handled by the callback, which redirects and finishes
                                // as in the other SDK branches.
                                OrderFacade.getInstance().startPayment(activity, model.getSdkOrderInfo(),model.getSdkSign(),model.getSdkSignType(),payCallback);

                            }else {
                                // A pair that matches no branch shows a toast, reports nothing and
                                // leaves the activity open.
                                ToastUtils.showToastText(activity, "");
                            }
        }else {
            // No payment is due, so the flow goes straight to the pay-result page.
            finishWithRedirect(activity,model.getPayResultUrl());
        }

        // This runs after every branch, including those that have already called finish. A missing
        // presenter just skips the campaign setup.
        OrderActionPresenter orderActionPresenter = OrderFacade.getInstance().getService();
        if (orderActionPresenter != null) {
            orderActionPresenter.initCampaign();
        }
    }
    
    /**
     * Shared by the no-payment path and by every SDK outcome: it opens the URL through the facade,
     * marks the result OK, then finishes.
     */
    private void finishWithRedirect(Activity activity,String url){
        OrderFacade.getInstance().openWebPage(activity,"",url);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
    
    /**
     * Makes a fresh Handler on the main looper for each call, so the method works from any thread.
     */
    private void postToMainThread(Runnable runnable){
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
