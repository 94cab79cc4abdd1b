/*
 * Turns list actions into DebugCookieManager calls and then posts a null value to changeNotifier.
 * The Void value carries nothing, and observers use each post only as a signal to redraw.
 */
package com.ss.android.huimai.project.serverdebug.cookie;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;

public class ChooseServerViewModel extends ViewModel {
    private MutableLiveData<Void> changeNotifier = new MutableLiveData<>();  //观察者

    public MutableLiveData<Void> getChangeNotifier() {
        return changeNotifier;
    }

    public void selectItem(Context context, DebugCookieManager.CookieItem item) {
        DebugCookieManager.getInstance().setDebugSession(context, item.getLabel());
        // postValue delivers to observers on the main thread, so this may be called from any
        // thread.
        getChangeNotifier().postValue(null);
    }

    public void clearCookie(Context context) {
        DebugCookieManager.getInstance().clearDebugSession(context);
        getChangeNotifier().postValue(null);
    }

    public void reset() {
    }
}
