/*
 * Holds the state for the captcha dialog: LiveData for the resend button's text and enabled flag,
 * plus a 60-second countdown. requestCaptcha stores phone and preId before sending, and resend
 * reuses them, so it must come first. Each send disables the button and starts the countdown
 * before the network call. A failure cancels the countdown and re-enables the button. onCleared
 * stops the timer.
 */
package com.ss.android.huimai.pm.order.impl.preorder.captcha;

import android.arch.lifecycle.MutableLiveData;
import android.os.CountDownTimer;

import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.pm.order.impl.preorder.net.PreOrderApi;
import com.evsaria.android.uikit.base.BaseViewModel;

public class CaptchaViewModel extends BaseViewModel {
    private MutableLiveData<String[]> promptsLiveData;
    private MutableLiveData<String> buttonTextLiveData;
    private MutableLiveData<Boolean> enabledLiveData; //控制按钮的可用状态
    private boolean resendEnabled = true; //是否可以重发 == button是否enabled

    private String phone;
    private String preId;

    /**
     * Ticks every 1000 ms for 60000 ms; integer division makes 59400 ms show "59S后重发".
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // postValue lets these updates come from any thread.
            getButtonTextLiveData().postValue((millisUntilFinished / 1000) + "S后重发");
        }

        @Override
        public void onFinish() {
            getButtonTextLiveData().postValue("重新获取");
            setResendEnabled(true);
        }
    };

    /**
     * Each LiveData getter creates its object on first call, so the observer and the timer share
     * one instance.
     */
    public MutableLiveData<String[]> getPromptsLiveData() {
        if (promptsLiveData == null) {
            promptsLiveData = new MutableLiveData<>();
        }
        return promptsLiveData;
    }


    public MutableLiveData<String> getButtonTextLiveData() {
        if (buttonTextLiveData == null) {
            buttonTextLiveData = new MutableLiveData<>();
        }
        return buttonTextLiveData;
    }

    public MutableLiveData<Boolean> getEnabledLiveData() {
        if (enabledLiveData == null) {
            enabledLiveData = new MutableLiveData<>();
        }
        return enabledLiveData;
    }

    public void requestCaptcha(String phone, String preId) {
        this.phone = phone;
        this.preId = preId;

        sendCaptcha();
    }

    public void resend() {
        sendCaptcha();
    }

    public void sendCaptcha() {

        // Starting the countdown first disables the button while the request is still pending.
        startCountDown();

        PreOrderApi.requestSendSmsCode(phone, preId, new BaseRequestCallback<Object>() {
            @Override
            public void onSuccess(ApiResponse<Object> response) {
                setTitle("验证码已发送，可能会有延迟，请耐心等待");
            }

            @Override
            public void onFailure(ApiResponse<Object> response) {
                setTitle("获取验证码失败");

                resetCountDown();
            }
        });

    }

    /**
     * start count down, and disable button
     */
    private void startCountDown() {
        setResendEnabled(false);

        // Cancelling first lets a new send restart the 60 seconds from full.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    private void resetCountDown() {
        setResendEnabled(true);

        // The null check covers a failure callback that arrives after onCleared has cleared the
        // timer.
        if (countDownTimer != null) countDownTimer.cancel();
        getButtonTextLiveData().postValue("重新获取");
    }

    private void setResendEnabled(boolean enabled) {
        this.resendEnabled = enabled;
        getEnabledLiveData().postValue(resendEnabled);
    }

    @Override
    public void onCleared() {
        super.onCleared();

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
