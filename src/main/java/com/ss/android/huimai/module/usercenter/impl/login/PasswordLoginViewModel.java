/*
 * Checks a mobile number and password for password login and reports outcomes as string resource
 * ids through setIntValue. Once both are non-empty, it queues a TaskManager task that posts the
 * login-succeed string. It also exposes four payload-free LiveData events, each created on first
 * access, so every getter returns the same instance to all its observers.
 */
package com.ss.android.huimai.module.usercenter.impl.login;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.usercenter.R;
import com.evsaria.android.uikit.base.fragment.LoadingViewModel;
import com.evsaria.android.utils.TaskManager;

public class PasswordLoginViewModel extends LoadingViewModel {

    public static ChangeQuickRedirect changeQuickRedirect12;

    /**
     * Each event field stays null until its getter is first called.
     */
    private MutableLiveData<Void> loginEvent;
    private MutableLiveData<Void> mobileEmptyEvent;
    private MutableLiveData<Void> passwordEmptyEvent;
    private MutableLiveData<Void> successEvent;

    public MutableLiveData<Void> getLoginEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect12, false, 971,
                new Class[0], MutableLiveData.class)) {
            return (MutableLiveData<Void>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect12, false, 971,
                    new Class[0], MutableLiveData.class);
        }
        if (loginEvent == null) {
            loginEvent = new MutableLiveData<>();
        }
        return loginEvent;
    }

    public MutableLiveData<Void> getMobileEmptyEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect12, false, 972,
                new Class[0], MutableLiveData.class)) {
            return (MutableLiveData<Void>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect12, false, 972,
                    new Class[0], MutableLiveData.class);
        }
        if (mobileEmptyEvent == null) {
            mobileEmptyEvent = new MutableLiveData<>();
        }
        return mobileEmptyEvent;
    }

    public MutableLiveData<Void> getPasswordEmptyEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect12, false, 973,
                new Class[0], MutableLiveData.class)) {
            return (MutableLiveData<Void>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect12, false, 973,
                    new Class[0], MutableLiveData.class);
        }
        if (passwordEmptyEvent == null) {
            passwordEmptyEvent = new MutableLiveData<>();
        }
        return passwordEmptyEvent;
    }

    public MutableLiveData<Void> getSuccessEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect12, false, 974,
                new Class[0], MutableLiveData.class)) {
            return (MutableLiveData<Void>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect12, false, 974,
                    new Class[0], MutableLiveData.class);
        }
        if (successEvent == null) {
            successEvent = new MutableLiveData<>();
        }
        return successEvent;
    }

    public void loginWithPassword(String mobile, String password) {
        // A PatchProxy redirect for id 975 takes the mobile and password and replaces the checks
        // below.
        if (PatchProxy.isSupport(new Object[]{mobile, password}, this, changeQuickRedirect12, false, 975,
                new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{mobile, password}, this, changeQuickRedirect12, false, 975,
                    new Class[]{String.class, String.class}, void.class);
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so a null mobile is rejected the same
        // way as an empty one. The mobile is checked first, so with both fields empty only
        // uc_mobile_null is posted.
        if (TextUtils.isEmpty(mobile)) {
            setIntValue(R.string.uc_mobile_null);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            setIntValue(R.string.uc_password_null);
            return;
        }
        // The task is queued only when both checks pass, and setIntValue is then called from
        // whatever thread TaskManager runs it on.
        TaskManager.getInstance().runTask(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 976,
                        new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 976,
                            new Class[0], void.class);
                    return;
                }
                setIntValue(R.string.uc_login_succeed);
            }
        });
    }
}
