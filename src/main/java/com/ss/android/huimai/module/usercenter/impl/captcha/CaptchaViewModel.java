/*
 * Supplies captcha images to CaptchaDialogFragment through one LiveData of two-element string
 * arrays. init obtains accountService from c.a using the application context. refreshCaptcha then
 * passes 24 and captchaCallback to accountService.a, so it has to come after init, because
 * accountService is null until init runs. The callback posts arrays whose index 0 the fragment
 * decodes as the image and whose index 1 it shows as the error, or as no error when empty.
 */
package com.ss.android.huimai.module.usercenter.impl.captcha;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.bytedance.sdk.account.a.a.d;
import com.bytedance.sdk.account.a.e;
import com.bytedance.sdk.account.c.c;
import com.bytedance.sdk.account.d.b.a.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.uikit.base.BaseViewModel;

public class CaptchaViewModel extends BaseViewModel {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created lazily by getCaptchaResult; the field is always read through that getter so it is
     * never null where it is used.
     */
    private MutableLiveData<String[]> captchaResult;
    private e accountService;
    private b captchaCallback = new b() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void b(d<com.bytedance.sdk.account.d.a.d> result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, 876, new Class[]{d.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, 876, new Class[]{d.class}, Void.TYPE);
                return;
            }
            // postValue lets this callback run off the main thread, and observers still receive
            // the value on the main thread. On success the second element is empty, so the
            // fragment shows its prompt rather than an error.
            CaptchaViewModel.this.getCaptchaResult().postValue(CaptchaViewModel.this.toStringArray(result.e.f, ""));
        }

        @Override
        public void a(d<com.bytedance.sdk.account.d.a.d> error, String smsCode) {
        }

        @Override
        public void a(d<com.bytedance.sdk.account.d.a.d> error, int countDown) {
            if (PatchProxy.isSupport(new Object[]{error, new Integer(countDown)}, this, patchRedirect, false, 877, new Class[]{d.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{error, new Integer(countDown)}, this, patchRedirect, false, 877, new Class[]{d.class, Integer.TYPE}, Void.TYPE);
            } else if (error.e.b()) {
                CaptchaViewModel.this.getCaptchaResult().postValue(CaptchaViewModel.this.toStringArray(error.e.f, error.e.b));
            }
        }
    };

    public CaptchaViewModel() {
    }

    public MutableLiveData<String[]> getCaptchaResult() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 873, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 873, new Class[0], MutableLiveData.class);
        } else {
            if (this.captchaResult == null) {
                this.captchaResult = new MutableLiveData<>();
            }
            return this.captchaResult;
        }
    }

    /**
     * The fragment calls this at the end of onActivityCreated, which is before any click can reach
     * refreshCaptcha.
     */
    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 874, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 874, new Class[]{Context.class}, Void.TYPE);
        } else {
            this.accountService = c.a(context.getApplicationContext());
        }
    }

    public void refreshCaptcha() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 875, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 875, new Class[0], Void.TYPE);
        } else {
            // The outcome arrives through captchaCallback and is not returned.
            this.accountService.a(24, this.captchaCallback);
        }
    }
}
