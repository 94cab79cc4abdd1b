/*
 * Drives a phone-number login by verification code through the account SDK's AccountApi and
 * exposes the screen state as LiveData. initialize must run first: it creates accountApi, records
 * the mobile and the toast flag, and prefills the number held by AccountServiceImpl.
 * onInputChanged turns typed text into enabled flags, sendVerificationCode starts a 60-second
 * countdown and requests a code, and login calls quickLogin. The timer posts countdown text and
 * clears codeSending when it ends, the two callbacks stage messages and call postShow, and a
 * successful login hands the account to AccountServiceImpl and fires loginSuccess.
 */
package com.ss.android.huimai.module.usercenter.impl.login;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.bytedance.sdk.account.api.AccountApi;
import com.bytedance.sdk.account.api.call.ApiResponse;
import com.bytedance.sdk.account.impl.AccountApiFactory;
import com.bytedance.sdk.account.mobile.query.QuickLoginQuery;
import com.bytedance.sdk.account.mobile.query.SendCodeQuery;
import com.bytedance.sdk.account.mobile.task.callback.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.task.callback.SendCodeCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.usercenter.AnalyticsTracker;
import com.ss.android.huimai.module.usercenter.R;
import com.ss.android.huimai.module.usercenter.account.AccountServiceImpl;
import com.ss.android.huimai.module.usercenter.impl.ErrorMessageMapper;
import com.ss.android.huimai.module.usercenter.impl.model.AccountModel;
import com.ss.android.huimai.module.usercenter.impl.parser.UserResponseParser;
import com.evsaria.android.uikit.base.fragment.LoadingViewModel;

public class QuickLoginViewModel extends LoadingViewModel {

    /**
     * Shared by all instances of this class; the anonymous timer and callbacks below each declare
     * their own redirect, so each of them is dispatched separately.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //account api
    protected AccountApi accountApi;

    /**
     * Each LiveData field stays null until its getter first creates it, so code should always go
     * through the getters rather than the fields.
     */
    private MutableLiveData<String> mobileNumber;
    private MutableLiveData<String> loginErrorMessage;
    private MutableLiveData<String> sendCodeErrorMessage;
    private MutableLiveData<Boolean> submitEnabled;
    private MutableLiveData<Boolean> sendCodeEnabled;
    private MutableLiveData<String> countdownText;
    private MutableLiveData<Boolean> mobileNotEmpty;

    /**
     * The number given to initialize is used only for analytics here; login and
     * sendVerificationCode take their own number argument.
     */
    private String mobile;
    private boolean showLoginToast;
    /**
     * Carries no payload; posting null is the signal that a login has finished successfully.
     */
    private MutableLiveData<Void> loginSuccess;

    //send verification code
    private boolean codeSending = false;
    /**
     * Runs for 60 seconds with one tick per second. onCleared sets it to null, which is why every
     * user checks for null first. codeSending stays true from a send until onFinish or a send
     * error, and during that time onInputChanged keeps the send button disabled.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTick(long l) {
            if (PatchProxy.isSupport(new Object[]{new Long(l)}, this, changeQuickRedirect, false, 1020, new Class[]{long.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(l)}, this, changeQuickRedirect, false, 1020, new Class[]{long.class}, Void.TYPE);
                return;
            }
            // Shows whole seconds left through integer division: a tick with 45300 ms remaining
            // gives 45, followed by the suffix.
            getCountdownText().postValue((l / 1000) + "S后重发");
        }

        @Override
        public void onFinish() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1021, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1021, new Class[0], Void.TYPE);
                return;
            }
            // A null text marks the countdown as over for observers, and clearing codeSending lets
            // the next onInputChanged call enable sending again.
            getCountdownText().postValue(null);
            codeSending = false;
        }
    };

    /**
     * Handles the three outcomes of a code request; success only stages a confirmation, because
     * sendVerificationCode has already started the countdown.
     */
    private SendCodeCallback sendCodeCallback = new SendCodeCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSuccess(ApiResponse<SendCodeQuery> response) {
            if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 1024, new Class[]{ApiResponse.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 1024, new Class[]{ApiResponse.class}, Void.TYPE);
                return;
            }
            // A reply can arrive after the view model is cleared; returning here keeps it from
            // posting anything to a screen that is gone.
            if (isCleared()) {
                return;
            }

            setIntValue(R.string.uc_verify_succeed);
            postShow();
        }

        @Override
        public void onError(ApiResponse<SendCodeQuery> response, int errorType) {
            if (PatchProxy.isSupport(new Object[]{response, new Integer(errorType)}, this, changeQuickRedirect, false, 1025, new Class[]{ApiResponse.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{response, new Integer(errorType)}, this, changeQuickRedirect, false, 1025, new Class[]{ApiResponse.class, int.class}, Void.TYPE);
                return;
            }
            if (isCleared()) {
                return;
            }

            // ErrorMessageMapper returns 0 when it has no resource for the response; in that case
            // the server's own message is used, or a generic send-error string when that message
            // is empty.
            int messageRes = ErrorMessageMapper.toErrorMessageRes(response);
            if (messageRes == 0) {
                if (TextUtils.isEmpty(response.data.errorMessage)) {
                    setIntValue(R.string.uc_send_code_api_error);
                } else {
                    setTitle(response.data.errorMessage);
                }
            } else {
                setIntValue(messageRes);
            }

            // A failed send stops the countdown and clears codeSending at once, so the user can
            // request a new code without waiting out the minute; the null check covers a timer
            // dropped by onCleared.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            getCountdownText().postValue(null);
            codeSending = false;
            postShow();
        }

        @Override
        public void onErrorMessage(ApiResponse<SendCodeQuery> response, String message) {
            if (PatchProxy.isSupport(new Object[]{response, message}, this, changeQuickRedirect, false, 1026, new Class[]{ApiResponse.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{response, message}, this, changeQuickRedirect, false, 1026, new Class[]{ApiResponse.class, String.class}, Void.TYPE);
                return;
            }
            if (isCleared()) {
                return;
            }

            // Unlike onError, this path posts the text to sendCodeErrorMessage and leaves the
            // countdown and codeSending as they are.
            getSendCodeErrorMessage().postValue(message);
            postShow();
        }
    };

    /**
     * Handles the quickLogin outcomes. Every path that is not cut off by isCleared ends with
     * postShow, and errors go either to a staged message or to loginErrorMessage.
     */
    private QuickLoginCallback loginCallback = new QuickLoginCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSuccess(ApiResponse<QuickLoginQuery> response) {
            if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 1027, new Class[]{ApiResponse.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 1027, new Class[]{ApiResponse.class}, Void.TYPE);
                return;
            }
            if (isCleared()) {
                return;
            }

            UserResponseParser userResponseParser = new UserResponseParser();
            // Parses the raw user data; a null AccountModel is not treated as a login, and is
            // reported under a fixed title instead.
            AccountModel accountModel = userResponseParser.parseUserResponse(response.data.userInfo.getRawData());

            if (accountModel != null) {
                // The stored login uses the number returned in the response, while the analytics
                // call below uses the number given to initialize.
                AccountServiceImpl.getInstance().onLoginSuccess(response.data.mobile, accountModel, response.data.userInfo.getRawData().toString());
                AnalyticsTracker.trackLoginSuccess(mobile, "phone-number");
                // The toast flag only decides whether the success message is staged; postShow and
                // the loginSuccess signal are posted in both cases.
                if (showLoginToast) {
                    setIntValue(R.string.uc_login_succeed);
                }
                postShow();
                getLoginSuccess().postValue(null);
            } else {
                setTitle("未知异常");
                postShow();
            }
        }

        @Override
        public void onError(ApiResponse<QuickLoginQuery> response, int errorType) {
            if (PatchProxy.isSupport(new Object[]{response, new Integer(errorType)}, this, changeQuickRedirect, false, 1028, new Class[]{ApiResponse.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{response, new Integer(errorType)}, this, changeQuickRedirect, false, 1028, new Class[]{ApiResponse.class, int.class}, Void.TYPE);
                return;
            }
            if (isCleared()) {
                return;
            }

            int messageRes = ErrorMessageMapper.toErrorMessageRes(response);
            // With no mapped resource, the server's errorMessage becomes the title as it is,
            // without the empty-text fallback that the send-code path has.
            if (messageRes == 0) {
                setTitle(response.data.errorMessage);
            } else {
                setIntValue(messageRes);
            }
            postShow();
        }

        @Override
        public void onErrorMessage(ApiResponse<QuickLoginQuery> response, String message) {
            if (PatchProxy.isSupport(new Object[]{response, message}, this, changeQuickRedirect, false, 1029, new Class[]{ApiResponse.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{response, message}, this, changeQuickRedirect, false, 1029, new Class[]{ApiResponse.class, String.class}, Void.TYPE);
                return;
            }
            if (isCleared()) {
                return;
            }

            // Posts the given text for the screen to show, then calls postShow, just as the other
            // error path does.
            getLoginErrorMessage().postValue(message);
            postShow();
        }
    };

    /**
     * Must be called before sendVerificationCode or login, because both use accountApi. The shown
     * number is prefilled from AccountServiceImpl's stored number, not from the mobile argument,
     * which only feeds analytics.
     */
    public void initialize(Context context, String mobile, boolean showLoginToast) {
        if (PatchProxy.isSupport(new Object[]{context, mobile, new Byte(showLoginToast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1003, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, mobile, new Byte(showLoginToast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1003, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mobile = mobile;
        AnalyticsTracker.trackPageView(mobile);
        this.showLoginToast = showLoginToast;
        accountApi = AccountApiFactory.create(context.getApplicationContext());
        String defaultMobile = AccountServiceImpl.getInstance().getMobile();
        getMobileNumber().postValue(defaultMobile);
    }

    @Override
    public void onCleared() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1004, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1004, new Class[0], Void.TYPE);
            return;
        }
        super.onCleared();
        // Cancelling and dropping the timer stops any further ticks from posting after the view
        // model is gone; the null checks in sendVerificationCode and the send error path depend on
        // this.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Created on first call, and the same instance is returned after that, so whatever observes
     * and whatever posts always share one LiveData.
     */
    public MutableLiveData<String> getMobileNumber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1005, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1005, new Class[0], MutableLiveData.class);
        }
        if (mobileNumber == null) {
            mobileNumber = new MutableLiveData<>();
        }
        return mobileNumber;
    }

    public MutableLiveData<String> getLoginErrorMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1006, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1006, new Class[0], MutableLiveData.class);
        }
        if (loginErrorMessage == null) {
            loginErrorMessage = new MutableLiveData<>();
        }
        return loginErrorMessage;
    }

    public MutableLiveData<String> getSendCodeErrorMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1007, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1007, new Class[0], MutableLiveData.class);
        }
        if (sendCodeErrorMessage == null) {
            sendCodeErrorMessage = new MutableLiveData<>();
        }
        return sendCodeErrorMessage;
    }

    public MutableLiveData<Boolean> getSubmitEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1008, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1008, new Class[0], MutableLiveData.class);
        }
        if (submitEnabled == null) {
            submitEnabled = new MutableLiveData<>();
        }
        return submitEnabled;
    }

    public MutableLiveData<Boolean> getSendCodeEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1009, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1009, new Class[0], MutableLiveData.class);
        }
        if (sendCodeEnabled == null) {
            sendCodeEnabled = new MutableLiveData<>();
        }
        return sendCodeEnabled;
    }

    public MutableLiveData<String> getCountdownText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1010, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1010, new Class[0], MutableLiveData.class);
        }
        if (countdownText == null) {
            countdownText = new MutableLiveData<>();
        }
        return countdownText;
    }

    public MutableLiveData<Boolean> getMobileNotEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1011, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1011, new Class[0], MutableLiveData.class);
        }
        if (mobileNotEmpty == null) {
            mobileNotEmpty = new MutableLiveData<>();
        }
        return mobileNotEmpty;
    }

    public MutableLiveData<Void> getLoginSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1012, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1012, new Class[0], MutableLiveData.class);
        }
        if (loginSuccess == null) {
            loginSuccess = new MutableLiveData<>();
        }
        return loginSuccess;
    }

    /**
     * Recomputes the enabled flags from the current text in three stages, returning at the first
     * stage that fails. For example, '12345678901' with password 'abc' enables sending when no
     * code is pending but leaves submit off, because the password is shorter than 4; with 'abcd'
     * submit is enabled too.
     */
    public void onInputChanged(String mobile, String password) {
        if (PatchProxy.isSupport(new Object[]{mobile, password}, this, changeQuickRedirect, false, 1013, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mobile, password}, this, changeQuickRedirect, false, 1013, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // An empty number turns off submit and sending and sets mobileNotEmpty to false.
        if (TextUtils.isEmpty(mobile)) {
            getSubmitEnabled().postValue(false);
            getMobileNotEmpty().postValue(false);
            getSendCodeEnabled().postValue(false && !codeSending);
            return;
        } else {
            getMobileNotEmpty().postValue(true);
        }
        // A number passes only if it is exactly 11 characters long and starts with '1'; anything
        // else turns off both submit and sending. Sending also stays off while codeSending is
        // true.
        if (mobile.length() == 11 && mobile.startsWith("1")) {
            getSendCodeEnabled().postValue(true && !codeSending);
        } else {
            getSubmitEnabled().postValue(false);
            getSendCodeEnabled().postValue(false && !codeSending);
            return;
        }

        // Submit needs a password of at least 4 characters; the number has already passed the
        // checks above.
        if (TextUtils.isEmpty(password)) {
            getSubmitEnabled().postValue(false);
        } else if (password.length() < 4) {
            getSubmitEnabled().postValue(false);
        } else {
            getSubmitEnabled().postValue(true);
        }
    }

    /**
     * An empty number stages an error and returns without setting loading or calling postShow.
     * Otherwise loading starts, the countdown restarts from a full minute, and the send button is
     * disabled before the request goes out, so repeated taps cannot send again during the wait.
     * After onCleared the timer is null and no request is made.
     */
    public void sendVerificationCode(String mobile, String ticket) {
        if (PatchProxy.isSupport(new Object[]{mobile, ticket}, this, changeQuickRedirect, false, 1014, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mobile, ticket}, this, changeQuickRedirect, false, 1014, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            setIntValue(R.string.uc_mobile_null);
            return;
        }
        setLoading(true);

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
            getSendCodeEnabled().postValue(false);
            codeSending = true;
            accountApi.sendCode(mobile, ticket, 24, sendCodeCallback);
        }
    }

    public void login(String mobile, String code, String ticket) {
        if (PatchProxy.isSupport(new Object[]{mobile, code, ticket}, this, changeQuickRedirect, false, 1017, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mobile, code, ticket}, this, changeQuickRedirect, false, 1017, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Loading is switched on before validation, so each early return below stages its message
        // and then calls postShow. The ticket is passed on to quickLogin without any check.
        setLoading(true);
        if (TextUtils.isEmpty(mobile)) {
            setIntValue(R.string.uc_mobile_null);
            postShow();
            return;
        }

        if (TextUtils.isEmpty(code)) {
            setIntValue(R.string.uc_verify_null);
            postShow();
            return;
        }
        accountApi.quickLogin(mobile, code, ticket, loginCallback);
    }

    /**
     * Opens a fixed agreement page through the navigator from AccountServiceImpl, with the title
     * taken from a string resource.
     */
    public void openUserAgreement(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1018, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1018, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        String title = context.getString(R.string.uc_agreement_user);
        String url = "https://shop.example/views/user/agreement";
        AccountServiceImpl.getInstance().getNavigatorSafe().openWebPage(context, title, url);
    }

    /**
     * Works like openUserAgreement, but uses the privacy title resource and the privacy page.
     */
    public void openPrivacyPolicy(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1019, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1019, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        String title = context.getString(R.string.uc_agreement_private);
        String url = "https://shop.example/views/privacy/protection";
        AccountServiceImpl.getInstance().getNavigatorSafe().openWebPage(context, title, url);
    }

}
