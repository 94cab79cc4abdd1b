/*
 * Drives LoginActivity through two payload-free LiveData events. requestLogin posts the login
 * event, and the activity reacts by showing the quick-login fragment; the register event switches
 * it to password login. routeByLoginState, which the activity calls from finish, releases the
 * account service's pending login callback if the user is logged in and cancels it otherwise.
 */
package com.ss.android.huimai.module.usercenter.impl.login;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.usercenter.account.AccountServiceImpl;

public class LoginViewModel extends ViewModel {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both event fields stay null until their getters first run, so code should reach them through
     * getLoginEvent and getRegisterEvent.
     */
    private MutableLiveData<Void> loginEvent;
    private MutableLiveData<Void> registerEvent;

    public void requestLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 959,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 959,
                    new Class[0], void.class);
            return;
        }
        postLoginEvent();
    }

    /**
     * Creating the event lazily and returning the same instance afterwards means the activity's
     * observer and postLoginEvent share one LiveData.
     */
    public MutableLiveData<Void> getLoginEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 960,
                new Class[0], MutableLiveData.class)) {
            return (MutableLiveData<Void>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 960,
                    new Class[0], MutableLiveData.class);
        }
        if (loginEvent == null) {
            loginEvent = new MutableLiveData<>();
        }
        return loginEvent;
    }

    public MutableLiveData<Void> getRegisterEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 961,
                new Class[0], MutableLiveData.class)) {
            return (MutableLiveData<Void>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 961,
                    new Class[0], MutableLiveData.class);
        }
        if (registerEvent == null) {
            registerEvent = new MutableLiveData<>();
        }
        return registerEvent;
    }

    public void postLoginEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 962,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 962,
                    new Class[0], void.class);
            return;
        }
        // postValue may be called from any thread and delivers on the main thread. The null value
        // means nothing; only the notification counts, and several posts made before delivery
        // collapse into one.
        getLoginEvent().postValue(null);
    }

    public void routeByLoginState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 964,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 964,
                    new Class[0], void.class);
            return;
        }
        // The decision reads the account state at the moment of the call.
        if (AccountServiceImpl.getInstance().isLoggedIn()) {
            AccountServiceImpl.getInstance().releaseLoginCallback();
        } else {
            AccountServiceImpl.getInstance().cancelLoginCallback();
        }
    }
}
