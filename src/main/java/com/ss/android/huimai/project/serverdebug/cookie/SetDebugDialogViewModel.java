/*
 * Lets a debug dialog set or clear a debug session through the DebugCookieManager singleton, then
 * signals completion through a LiveData that carries no payload.
 */
package com.ss.android.huimai.project.serverdebug.cookie;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;

public class SetDebugDialogViewModel extends ViewModel {

    // Posted after each cookie change so observers can react
    private MutableLiveData<Void> done = new MutableLiveData<>();

    public MutableLiveData<Void> getDone() {
        return done;
    }

    public void reset() {

    }

    public void setCookie(Context context, DebugCookieManager.CookieItem cookieConfig) {
        // Only the item's value is passed as the session; the rest of the item is not used here.
        DebugCookieManager.getInstance().setDebugSession(context, cookieConfig.getValue());
        getDone().postValue(null);
    }

    public void clearCookies(Context context) {
        DebugCookieManager.getInstance().clearDebugSession(context);
        getDone().postValue(null);
    }
}
