/*
 * Holds the payment screen's state as lazily created LiveData values plus the chosen payment way.
 * PayActivity observes the LiveData and calls initFromIntent once at creation. It reports row
 * clicks through selectWechat and selectAlipay, which set the way that confirmPay reads.
 */
package com.ss.android.huimai.module.pay.impl;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Intent;

public class PayViewModel extends ViewModel {
    private MutableLiveData<String> orderLive = null;
    private MutableLiveData<String> moneyLive = null;

    private MutableLiveData<String> statusLive = null;

    private MutableLiveData<String> errorLive = null;
    private MutableLiveData<String> tipLive = null;

    private MutableLiveData<String> hintLive = null;
    private MutableLiveData<String> resultLive = null;

    // 1 = WeChat, 2 = Alipay
    private int payWay = 0;

    /**
     * Each getter creates its LiveData on the first call and returns that same object afterwards,
     * so observers and posters always share one instance per view model.
     */
    public MutableLiveData<String> getOrderLive() {
        if (orderLive == null) {
            orderLive = new MutableLiveData<>();
        }
        return orderLive;
    }

    public MutableLiveData<String> getMoneyLive() {
        if (moneyLive == null) {
            moneyLive = new MutableLiveData<>();
        }
        return moneyLive;
    }

    public MutableLiveData<String> getStatusLive() {
        if (statusLive == null) {
            statusLive = new MutableLiveData<>();
        }
        return statusLive;
    }

    public MutableLiveData<String> getErrorLive() {
        if (errorLive == null) {
            errorLive = new MutableLiveData<>();
        }
        return errorLive;
    }

    public MutableLiveData<String> getTipLive() {

        if (tipLive == null) {
            tipLive = new MutableLiveData<>();
        }
        return tipLive;
    }

    public MutableLiveData<String> getHintLive() {
        if (hintLive == null) {
            hintLive = new MutableLiveData<>();
        }
        return hintLive;
    }

    public MutableLiveData<String> getResultLive() {
        if (resultLive == null) {
            resultLive = new MutableLiveData<>();
        }
        return resultLive;
    }

    public void initFromIntent(Intent intent) {
        // postValue delivers null to the observers later, on the main thread, not during this
        // call; the intent argument is not read.
        getOrderLive().postValue(null);
        getMoneyLive().postValue(null);

    }

    public void selectWechat() {
        // Until one of the select methods runs, payWay keeps its starting value 0, which matches
        // neither way.
        payWay = 1;
    }

    public void selectAlipay() {
        payWay = 2;
    }

    public void confirmPay() {
        if (payWay != 1) {
            int selectedWay = payWay;
        }
    }
}
