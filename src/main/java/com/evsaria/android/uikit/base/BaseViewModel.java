/*
 * ViewModel base that carries screen commands to its activity through LiveData: a title string, an
 * int value and a finish signal, plus subtitle and message channels. Each LiveData is created on
 * first access and kept for the view model's life. The setters and the observers in BaseActivity
 * therefore share the same instances, whichever side asks first. The setters use postValue, so
 * they can be called from any thread, and observers receive the value on the main thread.
 * onCleared sets a flag that work still running can check through isCleared.
 */
package com.evsaria.android.uikit.base;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * All five LiveData fields start null and are reached only through their lazy getters.
     */
    private MutableLiveData<String> titleLiveData;
    private MutableLiveData<Integer> intLiveData;
    private MutableLiveData<String> subtitleLiveData;
    private MutableLiveData<String> messageLiveData;
    private MutableLiveData<Void> finishLiveData;
    private boolean cleared = false;

    /**
     * Lazily creates the title LiveData; BaseActivity shows each value it receives as a toast.
     */
    public final MutableLiveData<String> getTitleLiveData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4660, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4660, new Class[0], MutableLiveData.class);
        } else {
            if (this.titleLiveData == null) {
                this.titleLiveData = new MutableLiveData<>();
            }

            return this.titleLiveData;
        }
    }

    public final MutableLiveData<Integer> getIntLiveData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4661, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4661, new Class[0], MutableLiveData.class);
        } else {
            if (this.intLiveData == null) {
                this.intLiveData = new MutableLiveData<>();
            }

            return this.intLiveData;
        }
    }

    /**
     * Created on demand like the others; nothing in this class posts to it.
     */
    public final MutableLiveData<String> getSubtitleLiveData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4662, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4662, new Class[0], MutableLiveData.class);
        } else {
            if (this.subtitleLiveData == null) {
                this.subtitleLiveData = new MutableLiveData<>();
            }

            return this.subtitleLiveData;
        }
    }

    /**
     * Created on demand like the others; nothing in this class posts to it.
     */
    public final MutableLiveData<String> getMessageLiveData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4663, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4663, new Class[0], MutableLiveData.class);
        } else {
            if (this.messageLiveData == null) {
                this.messageLiveData = new MutableLiveData<>();
            }

            return this.messageLiveData;
        }
    }

    public final MutableLiveData<Void> getFinishLiveData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4664, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4664, new Class[0], MutableLiveData.class);
        } else {
            if (this.finishLiveData == null) {
                this.finishLiveData = new MutableLiveData<>();
            }

            return this.finishLiveData;
        }
    }

    /**
     * postValue hands the value to the main thread; if several posts happen before it runs,
     * observers see only the last one.
     */
    public final void setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 4665, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 4665, new Class[]{String.class}, Void.TYPE);
        } else {
            this.getTitleLiveData().postValue(title);
        }
    }

    /**
     * Boxed before posting; BaseActivity passes the received int to ToastUtils.showToast.
     */
    public final void setIntValue(int intValue) {
        if (PatchProxy.isSupport(new Object[]{new Integer(intValue)}, this, changeQuickRedirect, false, 4666, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(intValue)}, this, changeQuickRedirect, false, 4666, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.getIntLiveData().postValue(Integer.valueOf(intValue));
        }
    }

    /**
     * Posts null as the payload; observers fire on any post, null included, and BaseActivity
     * responds by calling finish.
     */
    public final void notifyFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4667, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4667, new Class[0], Void.TYPE);
        } else {
            this.getFinishLiveData().postValue(null);
        }
    }

    public boolean isCleared() {
        return this.cleared;
    }

    /**
     * super.onCleared runs first, then the flag is set; nothing here sets it back to false.
     */
    @Override
    public void onCleared() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4668, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4668, new Class[0], Void.TYPE);
        } else {
            super.onCleared();
            this.cleared = true;
        }
    }

    /**
     * Returns the varargs array itself, so a comma-separated argument list becomes a String[];
     * passing an existing array returns that same array.
     */
    public final String[] toStringArray(String... args) {
        return args;
    }
}
